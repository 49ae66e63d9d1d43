// Stand-in for the Hyphenate (EaseMob) chat SDK, which can't be had here (the served AAR ships
// native libraries and lacks members the app calls): one chat message, kept in the on-device chat
// store (see EMChatManager).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds one message for the on-device chat store, which saves it with Java serialization, so a
 * message read back from the store has no status callback. Unlike Hyphenate's EMMessage, ChatType
 * here holds only Chat, with no GroupChat or ChatRoom. Type holds only TXT, IMAGE and VOICE, with
 * no video, location, file or command messages.
 */
public class EMMessage implements Serializable {

    public enum ChatType {
        Chat
    }

    public enum Type {
        TXT, IMAGE, VOICE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        CREATE, INPROGRESS, SUCCESS, FAIL
    }

    private String msgId = UUID.randomUUID().toString();
    private long msgTime = System.currentTimeMillis();
    private final Type type;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private String from;
    private String to;
    private EMMessageBody body;
    /** Attributes; JSON objects are kept as their text so the message can be saved. */
    private final HashMap<String, Object> ext = new HashMap<>();
    /** Received and not yet read. */
    boolean unread;
    private transient EMCallBack messageStatusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT, username);
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage, String username) {
        EMMessage message = createSendMessage(Type.IMAGE, username);
        message.body = new EMImageMessageBody(new File(imagePath), sendOriginalImage);
        return message;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        EMMessage message = createSendMessage(Type.VOICE, username);
        message.body = new EMVoiceMessageBody(new File(filePath), timeLength);
        return message;
    }

    private static EMMessage createSendMessage(Type type, String username) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        return message;
    }

    /**
     * A message coming in from another user; fill it with setFrom, setTo and addBody, then hand it
     * to EMChatManager.receiveMessage.
     */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMClient.getInstance().getCurrentUser();
        message.unread = true;
        return message;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

    public void setAttribute(String attribute, JSONObject value) {
        ext.put(attribute, value.toString());
    }

    public Map<String, Object> ext() {
        return ext;
    }

    public JSONObject getJSONObjectAttribute(String attribute) throws HyphenateException {
        Object value = ext.get(attribute);
        if (value == null) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + attribute + " not found");
        }
        try {
            return new JSONObject(value.toString());
        } catch (JSONException e) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + attribute + " is not a JSON object");
        }
    }

    /** The user on the other side of the conversation this message belongs to. */
    String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    @Override
    public String toString() {
        return "EMMessage{" + msgId + " " + type + " " + direct + " " + from + "->" + to + " " + status + "}";
    }
}
