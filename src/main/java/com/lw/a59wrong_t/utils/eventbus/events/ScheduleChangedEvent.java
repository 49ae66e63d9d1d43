package com.lw.a59wrong_t.utils.eventbus.events;

import com.lw.a59wrong_t.model.Schedule_Info;

/**
 * A lesson of the schedule changed (courseware bound, rated, finished).
 */
public class ScheduleChangedEvent {
    private Schedule_Info schedule_info;

    public ScheduleChangedEvent(Schedule_Info schedule_info) {
        this.schedule_info = schedule_info;
    }

    public Schedule_Info getSchedule_info() {
        return schedule_info;
    }
}
