/*
 * Small Calendar and Date helpers that wrap SimpleDateFormat and Calendar field arithmetic.
 */
package com.lw.a59wrong_t.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 根据输入日期返回日期加上特定天数的日期
     * @param startDate 开始日期
     * @param DateAdd   添加天数
     * @return 最后结果日期
     */
    public static Calendar getNewDateAddDays(Calendar startDate, int DateAdd) {
        // Changes the Calendar passed in and returns that same object. A lenient Calendar (the
        // default) rolls overflow into later months: day 30 plus 5 in a 31-day month gives the 4th
        // of the next month.
        startDate.set(Calendar.DAY_OF_MONTH, startDate.get(Calendar.DAY_OF_MONTH) + DateAdd);
        return startDate;
    }

    /**
     * Takes a month from 1 to 12. Hours, minutes and seconds keep the current time of day.
     */
    public static Calendar getDate(int year,int month,int day){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
//        数字 是从0开始的、
        calendar.set(Calendar.MONTH,month-1);
        calendar.set(Calendar.DAY_OF_MONTH,day);
        return calendar;
    }
    /**
     * Builds a new SimpleDateFormat with the default locale on each call.
     */
    public static String format(String pattern,Date date){
        SimpleDateFormat format = new SimpleDateFormat(pattern);
       return format.format(date);


    }

    public static Calendar getDate(String pattern,String time){
        // If the text does not match the pattern, the stack trace is printed and the Calendar
        // still holds the current time.
        Calendar calendar = Calendar.getInstance();
        try {
//            设置格式 设置日期
            calendar.setTime(new SimpleDateFormat(pattern).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

}
