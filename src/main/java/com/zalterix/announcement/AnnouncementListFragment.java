/*
 * Adds nothing to NVListFragment: a plain ListView page that can scroll back to its top.
 */
package com.zalterix.announcement;

import com.zalterix.list.NVListFragment;

public class AnnouncementListFragment extends NVListFragment {
}
