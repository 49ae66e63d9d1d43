package com.lw.a59wrong_t.utils.eventbus.events;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Chat messages changed. msgType 1: messages received, 3: read, 4: delivered, 5: changed. It
 * carries either one message or a list of them.
 */
public class EMMessageEvent {
    private int msgType;
    private EMMessage emMessage;
    private List list;

    public EMMessageEvent(int msgType, EMMessage emMessage) {
        this.msgType = msgType;
        this.emMessage = emMessage;
    }

    public EMMessageEvent(int msgType, List list) {
        this.msgType = msgType;
        this.list = list;
    }

    public int getMsgType() {
        return msgType;
    }

    public EMMessage getEmMessage() {
        return emMessage;
    }

    public List getList() {
        return list;
    }
}
