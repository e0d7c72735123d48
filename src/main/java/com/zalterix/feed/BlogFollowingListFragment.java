/*
 * Adds nothing to NVListFragment: a plain ListView page that can scroll back to its top.
 */
package com.zalterix.feed;

import com.zalterix.list.NVListFragment;

public class BlogFollowingListFragment extends NVListFragment {
}
