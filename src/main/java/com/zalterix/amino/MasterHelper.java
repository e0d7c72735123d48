/*
 * Maps segment numbers, starting at 1, to the names in the segment_names string array, so array
 * entry 0 is stored under key 1.
 */
package com.zalterix.amino;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class MasterHelper {
    private final SparseArray<String> segmentNameMapper = new SparseArray<>();

    public MasterHelper(Fragment fragment) {
        String[] names = fragment.getResources().getStringArray(R.array.segment_names);
        for (int i = 0; i < names.length; i++) {
            segmentNameMapper.put(i + 1, names[i]);
        }
    }

    public SparseArray<String> getSegmentNameMapper() {
        return segmentNameMapper;
    }
}
