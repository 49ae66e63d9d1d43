/*
 * An event object carrying an int type code, with EVENT_TYPE_CREATE (1) as its only named code.
 */
package com.lw.a59wrong_t.utils.eventbus.events;

/**
 * A courseware was created or changed.
 */
public class CoursewareChangedEvent {
    public static final int EVENT_TYPE_CREATE = 1;

    private int eventType;

    public CoursewareChangedEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
