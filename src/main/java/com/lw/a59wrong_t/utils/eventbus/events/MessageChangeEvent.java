package com.lw.a59wrong_t.utils.eventbus.events;

/**
 * Unread messages changed: type 1 there are unread messages, type 2 there are none.
 */
public class MessageChangeEvent {
    private int type;

    public MessageChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
