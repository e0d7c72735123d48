/*
 * Wraps a list of communities in one public field, which is null until set.
 */
package com.zalterix.community;

import com.zalterix.model.Community;

import java.util.List;

public class MyCommunityListResponse {
    public List<Community> communityList;
}
