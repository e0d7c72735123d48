/*
 * Adds nothing to NVListFragment: a plain ListView page that can scroll back to its top.
 */
package com.zalterix.master.explorer;

import com.zalterix.list.NVListFragment;

public class CommunitySearchListFragment extends NVListFragment {
}
