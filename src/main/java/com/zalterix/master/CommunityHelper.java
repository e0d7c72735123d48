/*
 * Builds the intent that opens CommunityDetailFragment in FragmentWrapperActivity, carrying the
 * community's id and name and the given source. The extras are added last, so any key they share
 * with id, name or source overwrites it.
 */
package com.zalterix.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalterix.app.FragmentWrapperActivity;
import com.zalterix.community.CommunityDetailFragment;
import com.zalterix.model.Community;

public class CommunityHelper {
    public CommunityHelper(Fragment fragment) {
    }

    public Intent communityDetailIntent(Community community, String source, Bundle extras) {
        Intent intent = FragmentWrapperActivity.intent(CommunityDetailFragment.class);
        intent.putExtra("id", community.id);
        intent.putExtra("name", community.name);
        intent.putExtra("source", source);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
