/*
 * Holds a fixed community id and theme, plus a JSON config that the server's sync replaces. A
 * config for any other community is not stored, but the COMMUNITY_CHANGED local broadcast carrying
 * the id is sent for every change, so receivers must compare the id themselves. Until the first
 * matching sync, getNode returns null for every name.
 */
package com.zalterix.config;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.JsonNode;

/** Keeps the current community's id, theme and config. */
public class ConfigService {
    private final Context context;
    private final int communityId;
    private final Theme theme;
    private JsonNode config;

    public ConfigService(Context context, int communityId, Theme theme) {
        this.context = context;
        this.communityId = communityId;
        this.theme = theme;
    }

    public int getCommunityId() {
        return communityId;
    }

    public Theme getTheme() {
        return theme;
    }

    public JsonNode getNode(String name) {
        // JsonNode.get also returns null for a missing field, so callers cannot tell a missing
        // config from a missing field.
        return config == null ? null : config.get(name);
    }

    /** Called by the server's sync. */
    public void onCommunityConfigChanged(int id, JsonNode newConfig) {
        if (id == communityId) {
            config = newConfig;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.zalterix.action.COMMUNITY_CHANGED").putExtra("id", id));
    }

    public static class Theme {
        private final int colorPrimary;

        public Theme(int colorPrimary) {
            this.colorPrimary = colorPrimary;
        }

        public int colorPrimary() {
            return colorPrimary;
        }
    }
}
