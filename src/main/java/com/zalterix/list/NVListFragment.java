/*
 * A page whose whole view is a ListView created in code; smoothScrollToTop animates it back to row
 * 0.
 */
package com.zalterix.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalterix.app.NVFragment;

public class NVListFragment extends NVFragment {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getContext());
        return listView;
    }

    /**
     * Returns null until onCreateView has run.
     */
    public ListView getListView() {
        return listView;
    }

    @Override
    public void smoothScrollToTop() {
        // Needs the view to exist, because listView is null before onCreateView.
        listView.smoothScrollToPosition(0);
    }
}
