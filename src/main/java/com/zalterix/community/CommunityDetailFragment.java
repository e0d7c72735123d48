/*
 * Adds nothing to NVFragment, so it has no view and its scroll-to-top does nothing.
 */
package com.zalterix.community;

import com.zalterix.app.NVFragment;

public class CommunityDetailFragment extends NVFragment {
}
