/*
 * Decides which toast to report through the listener, but neither shows it nor saves anything. It
 * reports status 1 with the newest announcement Blog, or status 2 with the suggested-community
 * response. It reads the shown times kept by SharedPreferencesHelper and asks the api service for
 * data, leaving it to whoever handles the status to write those times back. It reports nothing
 * when a toast was shown within the last day.
 */
package com.zalterix.master;

import com.zalterix.api.CommunityServer;
import com.zalterix.app.NVFragment;
import com.zalterix.community.MyCommunityListResponse;
import com.zalterix.config.ConfigService;
import com.zalterix.model.Blog;
import com.zalterix.util.SharedPreferencesHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Picks the feed's bottom toast: the newest announcement, else suggested communities. */
public class BottomDrawerHelper {
    public static final long GLOBAL_INTERVAL = TimeUnit.DAYS.toMillis(1);
    public static final long SUGGEST_COMMUNITY_INTERVAL = TimeUnit.DAYS.toMillis(7);

    public interface OnStatusChangeListener {
        void onStatusChanged(int status, Object data);
    }

    private final NVFragment fragment;
    private final OnStatusChangeListener listener;

    public BottomDrawerHelper(NVFragment fragment, OnStatusChangeListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public void startCheckBottomDrawer() {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(fragment);
        long now = System.currentTimeMillis();
        // A stored time of 0 means never shown, so the first check always passes.
        if (now - prefs.getBottomDrawerGlobalShownTime() < GLOBAL_INTERVAL) {
            return;
        }
        ConfigService config = fragment.getService("config");
        CommunityServer server = fragment.getService("api");
        List<Blog> announcements = server.getAnnouncements(config.getCommunityId());
        if (!announcements.isEmpty()) {
            Blog newest = Collections.max(announcements, Comparator.comparing(blog -> blog.createdTime));
            // Example: newest id new at 2000 against a last shown id of other and a toast time of
            // 2000 fails the strictly-later test, so the check falls through to suggestions.
            if (!newest.blogId.equals(prefs.getLastAnnouncementShownId())
                    && newest.createdTime.getTime() > prefs.getLastAnnouncementToastTime()) {
                listener.onStatusChanged(1, newest);
                return;
            }
        }
        MyCommunityListResponse suggested = server.getSuggestedCommunities();
        // Uses >=, so exactly seven days since the last suggestion is enough.
        if (!suggested.communityList.isEmpty()
                && now - prefs.getLastSuggestCommunityShowTime() >= SUGGEST_COMMUNITY_INTERVAL) {
            listener.onStatusChanged(2, suggested);
        }
    }
}
