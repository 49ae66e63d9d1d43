/*
 * Bottom popup with year, month and day wheels for picking a date. The constructor fills the
 * wheels and starts them at the given date, using today for any part that cannot be parsed.
 * showPopwindow chooses whether the day wheel appears and stores that mode. On OK, onClick turns
 * wheel positions back into numbers, clamps the day to the month's length, formats a date string
 * and hands it with its parts to the listener. Either button then closes the popup.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.wheel.WheelView;
import com.lw.a59wrong_t.widget.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * 底部弹出的滚轮日期选择：年、月、日三个滚轮，确定后回调 yyyy-MM-dd 及两位的月、日
 */
public class CustomTimeWheelViewPopWindow extends PopupWindow implements View.OnClickListener {
    /** showPopwindow(TYPE_YEAR_MONTH) hides the day wheel. */
    private static final int TYPE_YEAR_MONTH = 1;

    private final Activity activity;
    private final View contentView;
    private final WheelView wheelYear;
    private final WheelView wheelMonth;
    private final WheelView wheelDay;
    private final int minYear;
    private int type;
    private OnPopWindowClickListener onPopWindowClickListener;

    /**
     * @param year  e.g. "2017"; null or unreadable parts start at today
     * @param month 1-12, e.g. "08"
     * @param day   e.g. "05"
     */
    public CustomTimeWheelViewPopWindow(Activity activity, String year, String month, String day) {
        super(activity);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.custom_time_wheel_view_pop_window, null);
        wheelYear = (WheelView) contentView.findViewById(R.id.wheelYear);
        wheelMonth = (WheelView) contentView.findViewById(R.id.wheelMonth);
        wheelDay = (WheelView) contentView.findViewById(R.id.wheelDay);
        contentView.findViewById(R.id.tvOK).setOnClickListener(this);
        contentView.findViewById(R.id.tvCancel).setOnClickListener(this);

        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        // With this year as Y, the year wheel runs from Y-20 (row 0) to Y+10 (row 30), so a row
        // index is year minus minYear.
        minYear = thisYear - 20;
        wheelYear.setViewAdapter(new NumericWheelAdapter(activity, minYear, thisYear + 10) {
            @Override
            public CharSequence getItemText(int index) {
                return super.getItemText(index) + "年";
            }
        });
        wheelMonth.setViewAdapter(new TwoDigitsAdapter(activity, 1, 12, "月"));
        wheelDay.setViewAdapter(new TwoDigitsAdapter(activity, 1, 31, "日"));
        // Wheel rows are zero-based: the year row is year minus minYear, and the month and day
        // rows are value minus 1, e.g. month "08" selects row 7.
        wheelYear.setCurrentItem(parse(year, thisYear) - minYear);
        wheelMonth.setCurrentItem(parse(month, today.get(Calendar.MONTH) + 1) - 1);
        wheelDay.setCurrentItem(parse(day, today.get(Calendar.DAY_OF_MONTH)) - 1);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and outside-touchable, so a tap outside or the back key closes it
        // without calling the listener.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.selpopwindow_anim_style);
    }

    private static int parse(String value, int defaultValue) {
        try {
            // A null value throws on trim and a non-number throws NumberFormatException, and both
            // cases return the default.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * @param type 2: year, month and day; 1: year and month
     */
    public void showPopwindow(int type) {
        this.type = type;
        // Any type other than TYPE_YEAR_MONTH shows the day wheel, and onClick reads the stored
        // type to decide the output format.
        wheelDay.setVisibility(type == TYPE_YEAR_MONTH ? View.GONE : View.VISIBLE);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void setOnPopWindowClickListener(OnPopWindowClickListener onPopWindowClickListener) {
        this.onPopWindowClickListener = onPopWindowClickListener;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or OK with no listener set, just closes the popup.
        if (v.getId() == R.id.tvOK && onPopWindowClickListener != null) {
            int year = minYear + wheelYear.getCurrentItem();
            int month = wheelMonth.getCurrentItem() + 1;
            String yearStr = String.valueOf(year);
            // Pads the month to two digits, e.g. 8 becomes "08".
            String monthStr = String.format(Locale.US, "%02d", month);
            if (type == TYPE_YEAR_MONTH) {
                // Year-month mode passes a string such as "Y-08" and a null day.
                onPopWindowClickListener.onClickView(yearStr + "-" + monthStr, yearStr, monthStr, null);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // clear() drops the current time so that only the set year, the zero-based month
                // and day 1 remain. The month's real length can then be read, e.g. row 30 in
                // February of a non-leap year gives min(31, 28) = 28.
                calendar.set(year, month - 1, 1);
                // The day wheel always has 31 rows; 31 in a 30-day month becomes the 30th.
                int day = Math.min(wheelDay.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                String dayStr = String.format(Locale.US, "%02d", day);
                onPopWindowClickListener.onClickView(yearStr + "-" + monthStr + "-" + dayStr, yearStr, monthStr, dayStr);
            }
        }
        // Runs for both buttons, after any listener call.
        dismiss();
    }

    /**
     * Numbers shown with two digits and a unit, e.g. "08月".
     */
    private static class TwoDigitsAdapter extends NumericWheelAdapter {
        private final String unit;

        TwoDigitsAdapter(Activity activity, int minValue, int maxValue, String unit) {
            super(activity, minValue, maxValue);
            this.unit = unit;
        }

        @Override
        public CharSequence getItemText(int index) {
            // Indices outside the range return null instead of a number.
            if (index < 0 || index >= getItemsCount()) return null;
            // minValue comes from NumericWheelAdapter, e.g. on the day wheel index 0 gives "01日".
            return String.format(Locale.US, "%02d", minValue + index) + unit;
        }
    }

    /**
     * Receives the formatted date and its parts, with day null in year-month mode.
     */
    public interface OnPopWindowClickListener {
        void onClickView(String dateString, String year, String month, String day);
    }
}
