/*
 * Returns dates relative to the current moment as strings, in yyyy-MM-dd form except getMonth,
 * which uses yyyy-MM. Each method builds its own Calendar and SimpleDateFormat with the default
 * time zone and locale, so the methods share no state.
 */
package com.lw.a59wrong_t.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GetTime {

    public static String getToday() {

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();

        String datetime = df.format(date);

        return datetime;

    }

    public static String getMonth() {

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");

        Date date = new Date();

        String datetime = df.format(date);

        return datetime;

    }


    public static String getMonday() {

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        // Which Monday this gives depends on the first day of the week in the default locale,
        // because the day is set within the current week as that locale counts it.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        String datetime = df.format(cal.getTime());

        return datetime;

    }

    public static String getSunday() {

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        // Where the week starts on Sunday, setting SUNDAY lands on the start of the current week,
        // and the added week moves it to the following Sunday.
        cal.add(Calendar.WEEK_OF_YEAR, 1);

        String datetime = df.format(cal.getTime());

        return datetime;

    }

    /**
     * 获取当前月第一天
     */
    public static String getMonthFirst() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = null;
        cale = Calendar.getInstance();
        cale.set(Calendar.DAY_OF_MONTH, 1);
        String monthFirst = format.format(cale.getTime());
        return monthFirst;
    }

    /**
     * 获取当前月最后一天
     */
    public static String getMonthLast() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        // Adding a month first clamps a late day such as the 31st to the next month's length, so
        // setting day 0 below still falls back to the last day of the current month.
        cal_1.add(Calendar.MONTH, 1);
        cal_1.set(Calendar.DAY_OF_MONTH, 0);//设置为0号,即上个月的最后一天
        String monthLast = format.format(cal_1.getTime());
        return monthLast;
    }

    /**
     * 获取上个月第一天
     */
    public static String getLastMonthFirst() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        cal_1.add(Calendar.MONTH, -1);
        cal_1.set(Calendar.DAY_OF_MONTH, 1);//设置为1号
        String lastMonthFirst = format.format(cal_1.getTime());
        return lastMonthFirst;
    }

    /**
     * 获取上个月最后一天
     */
    public static String getLastMonthLast() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cale = null;
        cale = Calendar.getInstance();//获取当前日期
        // Day 0 is outside the month, and the lenient Calendar rolls it back to the last day of
        // the previous month.
        cale.set(Calendar.DAY_OF_MONTH, 0);
        String lastMonthLast = format.format(cale.getTime());
        return lastMonthLast;
    }

}
