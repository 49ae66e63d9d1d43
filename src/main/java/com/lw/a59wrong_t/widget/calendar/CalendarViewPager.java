/*
 * Month calendar pager: the adapter offers one page per month from January 1900 for 200 years, and
 * each page is a MonthView drawn on a seven-column grid. pageOf, yearOf and monthOf convert
 * between page index and year/month (1-12). The selected date is kept in the outer pager and read
 * by every MonthView while drawing, so changing it must redraw the attached pages. Page changes
 * and taps on a day go to the one CalendarViewPagerListener, and construction selects today and
 * turns to its month.
 */
package com.lw.a59wrong_t.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * 可左右翻页的月历：每页一个月（月份从1开始），点击日期回调，选中的日期画成圆点
 */
public class CalendarViewPager extends ViewPager {
    /** Page 0 is January of this year; pages run for 200 years. */
    private static final int FIRST_YEAR = 1900;
    /**
     * 2400 pages, so the last page, 2399, is 1900 + 199 = 2099, month 2399 % 12 + 1 = 12.
     */
    private static final int PAGE_COUNT = 200 * 12;

    /**
     * Selected date, month 1-12; every MonthView compares it with its own year and month to decide
     * where the dot goes.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private CalendarViewPagerListener calendarViewPagerListener;

    public CalendarViewPager(Context context) {
        this(context, null);
    }

    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to keep months 1-12 everywhere in this
        // class.
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        setAdapter(new MonthPagerAdapter());
        // Called after setAdapter so the pager knows its page count; false jumps without
        // animation.
        setCurrentItem(pageOf(selectedYear, selectedMonth), false);
        // Added after the initial setCurrentItem, so the jump to today's month is not reported to
        // the listener.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (calendarViewPagerListener != null) {
                    calendarViewPagerListener.onPageChanged(CalendarViewPager.this, yearOf(position), monthOf(position));
                }
            }
        });
    }

    private static int pageOf(int year, int month) {
        // Example: May 2024 gives (2024 - 1900) * 12 + 5 - 1 = 1492. Years outside the range clamp
        // to the first or last page, while the selected fields keep the given values.
        return Math.max(0, Math.min(PAGE_COUNT - 1, (year - FIRST_YEAR) * 12 + month - 1));
    }

    private static int yearOf(int page) {
        // Inverse of pageOf: page 1492 gives 1900 + 124 = 2024, and monthOf gives 1492 % 12 + 1 =
        // 5.
        return FIRST_YEAR + page / 12;
    }

    private static int monthOf(int page) {
        return page % 12 + 1;
    }

    /**
     * @param month 1-12; the pager turns to that month
     */
    public void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        setCurrentItem(pageOf(year, month), false);
        // Only pages already attached need redrawing; pages created later read the new date in
        // their own onDraw.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    /** 上一个月 */
    public void scrollBack() {
        // At the first or last page ViewPager keeps the index inside the adapter's range, so the
        // page stays put.
        setCurrentItem(getCurrentItem() - 1, true);
    }

    /** 下一个月 */
    public void scrollForward() {
        setCurrentItem(getCurrentItem() + 1, true);
    }

    public void setCalendarViewPagerListener(CalendarViewPagerListener calendarViewPagerListener) {
        this.calendarViewPagerListener = calendarViewPagerListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap-content height: six week rows plus the weekday row, a bit flatter than square cells.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: width 700 gives cells 100 wide, rows 80 high, total 560; an exact height
            // from the parent is left untouched.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / 7f * 0.8f * 7), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Builds a new MonthView for each page and uses that view itself as the page key, which
     * isViewFromObject compares by identity.
     */
    private class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MonthView monthView = new MonthView(getContext(), yearOf(position), monthOf(position));
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One month: the weekday row and six week rows (Sunday first).
     */
    private class MonthView extends View {
        private final String[] weekNames = {"日", "一", "二", "三", "四", "五", "六"};
        private final int year;
        private final int month;
        /**
         * Column of day 1, 0-6 with Sunday 0, because DAY_OF_WEEK runs from Calendar.SUNDAY (1) to
         * 7.
         */
        private final int firstColumn;
        private final int days;
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int touchSlop;
        private float downX, downY;

        MonthView(Context context, int year, int month) {
            super(context);
            this.year = year;
            this.month = month;
            Calendar calendar = Calendar.getInstance();
            // Clears the time fields so only the date set next decides the weekday and month
            // length.
            calendar.clear();
            calendar.set(year, month - 1, 1);
            firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            // Number of days in this month, 28 to 31.
            days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            textPaint.setTextAlign(Paint.Align.CENTER);
            // 15 scaled pixels converted to pixels with the font scale.
            textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        }

        private float cellHeight() {
            // Seven equal rows: the weekday header and six weeks.
            return getHeight() / 7f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float cellHeight = cellHeight();
            // ascent is negative, so subtracting this average puts the text's vertical middle on
            // the given y.
            float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
            textPaint.setColor(0xFF999999);
            for (int i = 0; i < 7; i++) {
                canvas.drawText(weekNames[i], cellWidth * (i + 0.5f), cellHeight / 2 - textOffset, textPaint);
            }
            Calendar today = Calendar.getInstance();
            boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;
            for (int day = 1; day <= days; day++) {
                // Example: firstColumn 3, day 10 gives cell 12, column 5, week row 1, drawn in
                // grid row 2 (row 0 is the header) at cellHeight * 2.5.
                int cell = firstColumn + day - 1;
                float cx = cellWidth * (cell % 7 + 0.5f);
                float cy = cellHeight * (cell / 7 + 1.5f);
                // The selected day gets a red circle with white text; otherwise today is red and
                // other days dark grey.
                boolean selected = selectedYear == year && selectedMonth == month && selectedDay == day;
                if (selected) {
                    circlePaint.setColor(0xFFE8403D);
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.42f, circlePaint);
                    textPaint.setColor(0xFFFFFFFF);
                } else {
                    textPaint.setColor(thisMonth && today.get(Calendar.DAY_OF_MONTH) == day ? 0xFFE8403D : 0xFF333333);
                }
                canvas.drawText(String.valueOf(day), cx, cy - textOffset, textPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    // Consuming DOWN is needed to receive the matching UP.
                    return true;
                case MotionEvent.ACTION_UP:
                    // Counts as a tap only when the finger moved less than the touch slop on both
                    // axes.
                    if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                        onClickAt(event.getX(), event.getY());
                    }
                    return true;
            }
            return super.onTouchEvent(event);
        }

        private void onClickAt(float x, float y) {
            // Subtracting 1 skips the header, so a touch in the weekday row gives -1 and is
            // ignored.
            int row = (int) (y / cellHeight()) - 1;
            int column = (int) (x / (getWidth() / 7f));
            if (row < 0 || row > 5 || column < 0 || column > 6) return;
            // Inverse of the drawing layout: row 1, column 5 with firstColumn 3 gives 7 + 5 - 3 +
            // 1 = 10.
            int day = row * 7 + column - firstColumn + 1;
            // Blank cells before day 1 or after the last day report nothing.
            if (day < 1 || day > days) return;
            if (calendarViewPagerListener != null) {
                calendarViewPagerListener.onClicedItem(CalendarViewPager.this, year, month, day);
            }
        }
    }

    public interface CalendarViewPagerListener {
        void onPageChanged(CalendarViewPager views, int year, int month);

        /**
         * @param month 1-12
         */
        void onClicedItem(CalendarViewPager views, int year, int month, int day);
    }
}
