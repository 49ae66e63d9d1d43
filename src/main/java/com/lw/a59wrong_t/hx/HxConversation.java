/*
 * Static helpers over the Hyphenate chat manager's conversations, each keyed by the other side's
 * user name. Reading and loading go through getConversation, which creates a conversation that
 * does not exist. markAsRead, getUnreadCount and deleteConversation look one up without creating
 * it. When marking or deleting takes the unread total across all conversations to zero, a
 * MessageChangeEvent(2) is posted through HxHelper.postEvent.
 */
package com.lw.a59wrong_t.hx;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lw.a59wrong_t.utils.eventbus.events.MessageChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 环信会话的封装: 单聊会话以对方的环信用户名为准
 */
public class HxConversation {

    /**
     * 获取与userName的会话, 没有就新建
     */
    public static EMConversation getConversation(String userName) {
        // The true flag asks the SDK to create the conversation when none exists.
        return EMClient.getInstance().chatManager().getConversation(userName, true);
    }

    /**
     * 所有有消息的会话, 最近有消息的在前
     */
    public static ArrayList<EMConversation> getAllConversations() {
        ArrayList<EMConversation> list = new ArrayList<>();
        // Conversations without a last message are left out, which also keeps the comparator below
        // from calling getMsgTime on null.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                long l = lhs.getLastMessage().getMsgTime();
                long r = rhs.getLastMessage().getMsgTime();
                // Compares explicitly instead of subtracting, since a long difference cast to int
                // could flip sign. A newer time gives -1, so lhs 200 against rhs 100 puts lhs
                // first.
                return l == r ? 0 : (l > r ? -1 : 1);
            }
        });
        return list;
    }

    /**
     * 内存中的聊天记录(旧的在前)
     */
    public static List<EMMessage> getAllMsgsFromCache(String userName) {
        // Goes through getConversation, so asking about an unknown user creates an empty
        // conversation.
        return getConversation(userName).getAllMessages();
    }

    /**
     * 从数据库加载startMsgId之前的pageSize条记录; startMsgId为null时加载最新的
     */
    public static List<EMMessage> loadMsgsFromDb(String userName, String startMsgId, int pageSize) {
        // Also creates the conversation if it is missing, before loading from the database.
        return getConversation(userName).loadMoreMsgFromDB(startMsgId, pageSize);
    }

    /**
     * 会话置为已读; 如果所有会话都没有未读了, 通知未读消息已清空
     */
    public static void markAsRead(String userName) {
        // The false flag avoids creating a conversation just to mark it read; a missing or
        // already-read conversation does nothing.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName, false);
        if (conversation != null && conversation.getUnreadMsgCount() > 0) {
            conversation.markAllMessagesAsRead();
            // The total is taken after marking, so the event fires only when this was the last
            // conversation with unread messages.
            if (getAllUnreadCount() == 0) {
                HxHelper.postEvent(new MessageChangeEvent(2));
            }
        }
    }

    public static int getUnreadCount(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName, false);
        // An unknown user reports 0, and no conversation is created.
        return conversation == null ? 0 : conversation.getUnreadMsgCount();
    }

    /**
     * 删除会话及其聊天记录
     */
    public static void deleteConversation(String userName) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName, false);
        // Read before deleting, since the count cannot be taken once the conversation is gone.
        boolean hadUnread = conversation != null && conversation.getUnreadMsgCount() > 0;
        EMClient.getInstance().chatManager().deleteConversation(userName);
        if (hadUnread && getAllUnreadCount() == 0) {
            HxHelper.postEvent(new MessageChangeEvent(2));
        }
    }

    /**
     * Sums unread counts over every loaded conversation, including those that getAllConversations
     * above leaves out for lacking a last message.
     */
    private static int getAllUnreadCount() {
        int count = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
