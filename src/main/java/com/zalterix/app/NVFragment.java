/*
 * Base fragment that looks up the application's services by name and registers receivers with the
 * local broadcast manager; smoothScrollToTop does nothing here.
 */
package com.zalterix.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

public class NVFragment extends Fragment {
    /**
     * The cast is unchecked, so a caller that assigns the result to the wrong type gets a
     * ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(String name) {
        return (T) ((NVApplication) getContext().getApplicationContext()).getService(name);
    }

    public void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    public void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    public void smoothScrollToTop() {
    }
}
