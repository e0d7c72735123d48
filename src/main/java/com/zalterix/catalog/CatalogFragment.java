/*
 * Adds nothing to NVFragment, so it has no view and its scroll-to-top does nothing.
 */
package com.zalterix.catalog;

import com.zalterix.app.NVFragment;

public class CatalogFragment extends NVFragment {
}
