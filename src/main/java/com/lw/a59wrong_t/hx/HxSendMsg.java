/*
 * Builds outgoing text, image and voice messages through the Hyphenate SDK factory methods and
 * sends them. The get* methods only create a message, and nothing goes out until the message is
 * passed to sendMsg.
 */
package com.lw.a59wrong_t.hx;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * 环信消息的创建与发送
 */
public class HxSendMsg {

    public static EMMessage getTxt(String text, String toUser) {
        return EMMessage.createTxtSendMessage(text, toUser);
    }

    /**
     * @param sendOriginal 是否发送原图
     */
    public static EMMessage getImg(String localPath, boolean sendOriginal, String toUser) {
        return EMMessage.createImageSendMessage(localPath, sendOriginal, toUser);
    }

    /**
     * @param seconds 语音时长(秒)
     */
    public static EMMessage getAudio(String filePath, int seconds, String toUser) {
        return EMMessage.createVoiceSendMessage(filePath, seconds, toUser);
    }

    /**
     * 发送消息, 结果通过callback回调(不一定在主线程)
     */
    public static void sendMsg(EMMessage emMessage, EMMessage.ChatType chatType, EMCallBack callBack) {
        // Chat type and status callback are set on the message before sendMessage hands it to the
        // SDK.
        emMessage.setChatType(chatType);
        emMessage.setMessageStatusCallback(callBack);
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }
}
