/*
 * Holds one day of the schedule as plain fields with getters and setters, plus the list of that
 * day's lessons; nothing is computed here, and every field stays null until it is set.
 */
package com.lw.a59wrong_t.model.httpModel;

import java.util.List;

/**
 * One day of the schedule with its lessons.
 */
public class HttpScheduleModel {
    private String school_time;
    private String school_time_day;
    private String week_time;
    /**
     * Lessons of the day; the getter hands out this same list, not a copy, so changes made through
     * it change this model.
     */
    private List<HttpScheduleItemModel> timetableDetailList;

    public String getSchool_time() {
        return school_time;
    }

    public void setSchool_time(String school_time) {
        this.school_time = school_time;
    }

    public String getSchool_time_day() {
        return school_time_day;
    }

    public void setSchool_time_day(String school_time_day) {
        this.school_time_day = school_time_day;
    }

    public String getWeek_time() {
        return week_time;
    }

    public void setWeek_time(String week_time) {
        this.week_time = week_time;
    }

    public List<HttpScheduleItemModel> getTimetableDetailList() {
        return timetableDetailList;
    }

    public void setTimetableDetailList(List<HttpScheduleItemModel> timetableDetailList) {
        this.timetableDetailList = timetableDetailList;
    }
}
