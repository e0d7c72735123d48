/*
 * Holds a single unread-thread count, starting at zero, and calls each registered listener
 * synchronously, in registration order, whenever the count is set, even to the same value.
 */
package com.zalterix.chat.util;

import java.util.ArrayList;
import java.util.List;

/** Keeps the count of unread chat threads; the chat server's push sets it. */
public class ChatService {
    public interface ChatInfoListener {
        void onUnreadThreadCountChanged(int count);
    }

    private final List<ChatInfoListener> listeners = new ArrayList<>();
    private int unreadThreadCount;

    public void addChatInfoListener(ChatInfoListener listener) {
        listeners.add(listener);
    }

    public void removeChatInfoListener(ChatInfoListener listener) {
        listeners.remove(listener);
    }

    public int getUnreadThreadCount() {
        return unreadThreadCount;
    }

    public void setUnreadThreadCount(int count) {
        unreadThreadCount = count;
        // A listener must not add or remove listeners from this callback, because the list is
        // iterated directly.
        for (ChatInfoListener listener : listeners) {
            listener.onUnreadThreadCountChanged(count);
        }
    }
}
