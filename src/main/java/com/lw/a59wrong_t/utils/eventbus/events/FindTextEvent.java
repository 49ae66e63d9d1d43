package com.lw.a59wrong_t.utils.eventbus.events;

/**
 * A question of the paper was tapped; eventType is its index in TextAnswer.EachTestList.
 */
public class FindTextEvent {
    public int eventType;

    public FindTextEvent(int eventType) {
        this.eventType = eventType;
    }
}
