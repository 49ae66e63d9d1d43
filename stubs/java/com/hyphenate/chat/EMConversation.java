// Stand-in for the Hyphenate (EaseMob) chat SDK, which can't be had here: the messages exchanged
// with one user. The whole history is kept by EMChatManager ("the DB"); only its newest part is
// "in memory" (getAllMessages) until older pages are loaded with loadMoreMsgFromDB.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final EMChatManager manager;
    private final String username;
    /** Whole history, oldest first. */
    final List<EMMessage> history = new ArrayList<>();
    /** Index in history of the oldest message held in memory. */
    int cacheStart;

    EMConversation(EMChatManager manager, String username) {
        this.manager = manager;
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    /** The messages held in memory, oldest first. */
    public List<EMMessage> getAllMessages() {
        synchronized (manager) {
            return new ArrayList<>(history.subList(cacheStart, history.size()));
        }
    }

    /** All stored messages, in memory or not. */
    public int getAllMsgCount() {
        synchronized (manager) {
            return history.size();
        }
    }

    public EMMessage getLastMessage() {
        synchronized (manager) {
            return history.isEmpty() ? null : history.get(history.size() - 1);
        }
    }

    public int getUnreadMsgCount() {
        synchronized (manager) {
            int count = 0;
            for (EMMessage message : history) {
                if (message.unread) {
                    count++;
                }
            }
            return count;
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (manager) {
            boolean changed = false;
            for (EMMessage message : history) {
                if (message.unread) {
                    message.unread = false;
                    changed = true;
                }
            }
            if (changed) {
                manager.save();
            }
        }
    }

    /**
     * Brings up to pageSize messages older than startMsgId (or the newest ones when startMsgId is
     * null) into memory and returns them, oldest first. Empty when there are none.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (manager) {
            int end = history.size();
            if (startMsgId != null) {
                end = indexOf(startMsgId);
                if (end < 0) {
                    return new ArrayList<>();
                }
            }
            int start = Math.max(0, end - Math.max(0, pageSize));
            cacheStart = Math.min(cacheStart, start);
            return new ArrayList<>(history.subList(start, end));
        }
    }

    /** Adds a message in time order, or replaces the stored one with the same id; keeps it in memory. */
    void put(EMMessage message) {
        int index = indexOf(message.getMsgId());
        if (index >= 0) {
            history.set(index, message);
            return;
        }
        int at = history.size();
        while (at > 0 && history.get(at - 1).getMsgTime() > message.getMsgTime()) {
            at--;
        }
        history.add(at, message);
        cacheStart = Math.min(cacheStart, at);
    }

    private int indexOf(String msgId) {
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
