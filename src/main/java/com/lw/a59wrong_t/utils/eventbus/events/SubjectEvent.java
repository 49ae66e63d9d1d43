/*
 * An event object carrying an int type code, with EVENT_TYPE_CREATE (1) as its only named code.
 */
package com.lw.a59wrong_t.utils.eventbus.events;

/**
 * The teacher's subjects changed.
 */
public class SubjectEvent {
    public static final int EVENT_TYPE_CREATE = 1;

    private int eventType;

    public SubjectEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
