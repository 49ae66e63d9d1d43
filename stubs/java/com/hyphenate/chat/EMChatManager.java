// Stand-in for the Hyphenate (EaseMob) chat SDK, which can't be had here (the served AAR ships
// native libraries and lacks members the app calls): the chat store on this device. Each logged-in
// user's conversations are kept in memory and saved with Java serialization to
// <files dir>/hyphenate/<user>.chat. There is no chat service: a sent message is stored and
// reported sent; messages from others come in only through receiveMessage.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** The user whose conversations are loaded, or null. */
    private String loadedUser;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Reads the logged-in user's saved conversations, each with its newest message in memory. */
    public synchronized void loadAllConversations() {
        String user = client.getCurrentUser();
        if (user == null || user.equals(loadedUser)) {
            return;
        }
        conversations.clear();
        loadedUser = user;
        File file = storeFile(user);
        if (file == null || !file.isFile()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            @SuppressWarnings("unchecked")
            Map<String, ArrayList<EMMessage>> saved = (Map<String, ArrayList<EMMessage>>) in.readObject();
            for (Map.Entry<String, ArrayList<EMMessage>> entry : saved.entrySet()) {
                EMConversation conversation = new EMConversation(this, entry.getKey());
                conversation.history.addAll(entry.getValue());
                conversation.cacheStart = Math.max(0, conversation.history.size() - 1);
                conversations.put(entry.getKey(), conversation);
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            client.log("chat store " + file + " unreadable, starting empty: " + e);
            conversations.clear();
        }
    }

    /** Forgets the loaded conversations (they stay saved). */
    synchronized void unload() {
        conversations.clear();
        loadedUser = null;
    }

    public synchronized EMConversation getConversation(String username, boolean createIfNotExists) {
        loadAllConversations();
        EMConversation conversation = conversations.get(username);
        if (conversation == null && createIfNotExists && username != null) {
            conversation = new EMConversation(this, username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        loadAllConversations();
        return new LinkedHashMap<>(conversations);
    }

    /** Removes the conversation with its whole history. */
    public synchronized boolean deleteConversation(String username) {
        boolean removed = conversations.remove(username) != null;
        if (removed) {
            save();
        }
        return removed;
    }

    /**
     * Stores the message in the conversation with its receiver. Its status callback hears
     * onSuccess, or onError when nobody is logged in or its file is missing.
     */
    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        String user = client.getCurrentUser();
        int error = 0;
        String errorText = null;
        if (user == null) {
            error = EMError.USER_NOT_LOGIN;
            errorText = "not logged in";
        } else if (message.getTo() == null || message.getTo().length() == 0) {
            error = EMError.INVALID_USER_NAME;
            errorText = "no receiver";
        } else if (message.getBody() instanceof EMFileMessageBody
                && !new File(((EMFileMessageBody) message.getBody()).getLocalUrl()).isFile()) {
            error = EMError.MESSAGE_INVALID;
            errorText = "file not found: " + ((EMFileMessageBody) message.getBody()).getLocalUrl();
        }
        synchronized (this) {
            if (user != null) {
                if (message.getFrom() == null) {
                    message.setFrom(user);
                }
                message.setStatus(error == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
                if (message.getTo() != null && message.getTo().length() > 0) {
                    getConversation(message.getTo(), true).put(message);
                    save();
                }
            } else {
                message.setStatus(EMMessage.Status.FAIL);
            }
        }
        client.log("send " + message + (error == 0 ? "" : " failed: " + errorText));
        if (callback != null) {
            if (error == 0) {
                callback.onSuccess();
            } else {
                callback.onError(error, errorText);
            }
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    /**
     * A message from another user arriving for the logged-in user. Nothing on this device sends
     * one; whatever stands in for the chat service (a test, a tool) hands it in here. It is stored
     * unread and the message listeners hear onMessageReceived.
     */
    public void receiveMessage(EMMessage message) {
        synchronized (this) {
            String user = client.getCurrentUser();
            if (user == null || message.getFrom() == null) {
                return;
            }
            if (message.getTo() == null) {
                message.setTo(user);
            }
            message.setStatus(EMMessage.Status.SUCCESS);
            getConversation(message.getFrom(), true).put(message);
            save();
        }
        client.log("received " + message);
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }

    /** Writes the loaded user's conversations to their file. */
    synchronized void save() {
        if (loadedUser == null) {
            return;
        }
        File file = storeFile(loadedUser);
        if (file == null) {
            return;
        }
        LinkedHashMap<String, ArrayList<EMMessage>> saved = new LinkedHashMap<>();
        for (EMConversation conversation : conversations.values()) {
            saved.put(conversation.getUserName(), new ArrayList<>(conversation.history));
        }
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(saved);
        } catch (IOException e) {
            client.log("could not save chat store " + file + ": " + e);
        }
    }

    private File storeFile(String user) {
        Context context = client.getContext();
        if (context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "hyphenate"), user + ".chat");
    }
}
