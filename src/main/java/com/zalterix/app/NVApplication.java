/*
 * Creates the app-wide services once at startup and keeps them in a map under the keys config,
 * account, chat and api; getService returns null for any other key. The config service gets its
 * community id and primary color from resources.
 */
package com.zalterix.app;

import android.app.Application;

import com.zalterix.account.AccountService;
import com.zalterix.amino.R;
import com.zalterix.api.CommunityServer;
import com.zalterix.chat.util.ChatService;
import com.zalterix.config.ConfigService;

import java.util.HashMap;
import java.util.Map;

public class NVApplication extends Application {
    private final Map<String, Object> services = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        services.put("config", new ConfigService(this, getResources().getInteger(R.integer.community_id),
                new ConfigService.Theme(getResources().getColor(R.color.colorPrimary))));
        services.put("account", new AccountService());
        services.put("chat", new ChatService());
        services.put("api", new CommunityServer());
    }

    public Object getService(String name) {
        return services.get(name);
    }
}
