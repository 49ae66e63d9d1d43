package com.lw.a59wrong_t.utils.eventbus.events;

import com.lw.a59wrong_t.model.ClassNoteInfo;

/**
 * A courseware was edited; carries its updated list entry.
 */
public class CoursewareUpdateEvent {
    private ClassNoteInfo classNoteInfo;

    public CoursewareUpdateEvent(ClassNoteInfo classNoteInfo) {
        this.classNoteInfo = classNoteInfo;
    }

    public ClassNoteInfo getClassNoteInfo() {
        return classNoteInfo;
    }
}
