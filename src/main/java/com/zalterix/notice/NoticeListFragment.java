/*
 * Adds nothing to NVListFragment: a plain ListView page that can scroll back to its top.
 */
package com.zalterix.notice;

import com.zalterix.list.NVListFragment;

public class NoticeListFragment extends NVListFragment {
}
