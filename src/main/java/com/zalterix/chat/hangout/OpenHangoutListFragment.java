/*
 * Adds nothing to NVListFragment: a plain ListView page that can scroll back to its top.
 */
package com.zalterix.chat.hangout;

import com.zalterix.list.NVListFragment;

public class OpenHangoutListFragment extends NVListFragment {
}
