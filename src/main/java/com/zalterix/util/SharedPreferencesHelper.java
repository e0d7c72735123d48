/*
 * Each instance opens the private bottom_drawer preferences file through the fragment's context,
 * so every helper, in the app or in tests, sees the same values. Times are stored as longs and
 * read back as 0 when absent, and the last announcement id reads back as null. Writes use apply,
 * so they reach memory at once and disk later.
 */
package com.zalterix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

/** Keeps when the feed's bottom toasts were last shown. */
public class SharedPreferencesHelper {
    private final SharedPreferences prefs;

    public SharedPreferencesHelper(Fragment fragment) {
        // Needs an attached fragment, because getContext is null before attach.
        prefs = fragment.getContext().getSharedPreferences("bottom_drawer", Context.MODE_PRIVATE);
    }

    public void saveBottomDrawerGlobalShownTime(long time) {
        prefs.edit().putLong("globalShownTime", time).apply();
    }

    public long getBottomDrawerGlobalShownTime() {
        return prefs.getLong("globalShownTime", 0);
    }

    public void saveLastAnnouncementShownId(String blogId) {
        prefs.edit().putString("lastAnnouncementShownId", blogId).apply();
    }

    public String getLastAnnouncementShownId() {
        return prefs.getString("lastAnnouncementShownId", null);
    }

    public void saveLastAnnouncementToastTime(long time) {
        prefs.edit().putLong("lastAnnouncementToastTime", time).apply();
    }

    public long getLastAnnouncementToastTime() {
        return prefs.getLong("lastAnnouncementToastTime", 0);
    }

    public void saveLastSuggestCommunityShowTime(long time) {
        prefs.edit().putLong("lastSuggestCommunityShowTime", time).apply();
    }

    public long getLastSuggestCommunityShowTime() {
        return prefs.getLong("lastSuggestCommunityShowTime", 0);
    }
}
