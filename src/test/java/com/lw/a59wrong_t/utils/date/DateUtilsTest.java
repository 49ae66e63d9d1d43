package com.lw.a59wrong_t.utils.date;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import org.junit.Test;

/** The timetable asks the server for the day picked in the calendar (month counted from 1). */
public class DateUtilsTest {

    @Test
    public void pickedDayIsFormattedWithOneBasedMonth() {
        assertEquals("2026-12-31", DateUtils.format("yyyy-MM-dd", DateUtils.getDate(2026, 12, 31).getTime()));
    }

    @Test
    public void addingDaysRollsIntoTheNextMonth() {
        Calendar jan30 = DateUtils.getDate("yyyy-MM-dd", "2026-01-30");
        assertEquals("2026-02-04", DateUtils.format("yyyy-MM-dd", DateUtils.getNewDateAddDays(jan30, 5).getTime()));
    }
}
