package com.lw.a59wrong_t.utils.eventbus.events;

/**
 * Errors were added (type 1) or changed (type 2).
 */
public class ErrorsChangeEvent {
    private int type;

    public ErrorsChangeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
