/*
 * Holds the signed-in user's profile and a notification count. Each setter stores its value and
 * then calls every registered ProfileListener synchronously, in registration order, even when the
 * value has not changed. A null profile means no account, which is what hasAccount reports.
 */
package com.zalterix.account;

import com.zalterix.model.User;

import java.util.ArrayList;
import java.util.List;

/** Keeps the account and its notification count, as sign-in and the server's push set them. */
public class AccountService {
    public interface ProfileListener {
        void onProfileChanged(User userProfile);

        void onNotificationCountChanged(int newNotificationCount);
    }

    private final List<ProfileListener> listeners = new ArrayList<>();
    private User profile;
    private int notificationCount;

    public void addProfileListener(ProfileListener listener) {
        listeners.add(listener);
    }

    public void removeProfileListener(ProfileListener listener) {
        listeners.remove(listener);
    }

    public boolean hasAccount() {
        return profile != null;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setProfile(User profile) {
        this.profile = profile;
        // Listeners must not add or remove listeners from inside this callback, because the list
        // is iterated directly.
        for (ProfileListener listener : listeners) {
            listener.onProfileChanged(profile);
        }
    }

    public void setNotificationCount(int count) {
        notificationCount = count;
        for (ProfileListener listener : listeners) {
            listener.onNotificationCountChanged(count);
        }
    }
}
