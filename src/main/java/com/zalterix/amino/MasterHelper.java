package com.zalterix.amino;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class MasterHelper {
    private final Fragment fragment;

    public MasterHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public SparseArray<String> getSegmentNameMapper() {
        String[] names = fragment.getResources().getStringArray(R.array.segment_names);
        SparseArray<String> mapper = new SparseArray<>();
        for (int i = 0; i < names.length; i++) {
            mapper.put(i + 1, names[i]);
        }
        return mapper;
    }
}
