package com.lw.a59wrong_t.utils.eventbus.events;

/**
 * The chat connection changed; conflict is true when the account logged in somewhere else.
 */
public class HxConnectedChangedEvent {
    private boolean conflict;

    public HxConnectedChangedEvent(boolean conflict) {
        this.conflict = conflict;
    }

    public boolean isConflict() {
        return conflict;
    }
}
