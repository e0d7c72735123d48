package com.zalterix.api;

import com.zalterix.community.MyCommunityListResponse;
import com.zalterix.model.Blog;
import com.zalterix.model.Community;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the community server, which can't be had here. It answers the app's requests for a
 * community's announcements and for the suggested communities from what has been posted to it; it
 * starts empty.
 */
public class CommunityServer {
    private final Map<Integer, List<Blog>> announcements = new HashMap<>();
    private final List<Community> suggestedCommunities = new ArrayList<>();

    public void postAnnouncement(int communityId, Blog blog) {
        announcements.computeIfAbsent(communityId, id -> new ArrayList<>()).add(blog);
    }

    public void postSuggestedCommunity(Community community) {
        suggestedCommunities.add(community);
    }

    public List<Blog> getAnnouncements(int communityId) {
        return new ArrayList<>(announcements.getOrDefault(communityId, Collections.<Blog>emptyList()));
    }

    public MyCommunityListResponse getSuggestedCommunities() {
        MyCommunityListResponse response = new MyCommunityListResponse();
        response.communityList = new ArrayList<>(suggestedCommunities);
        return response;
    }
}
