/*
 * Draws one month as a 7-column grid: the top row holds weekday names, and six rows below hold the
 * dates of showMonth. showMonth is kept on the 1st at midnight, so its DAY_OF_WEEK gives the
 * starting column. onDraw and onClickAt share the same geometry, with each cell width/7 wide and
 * height/7 tall, so a tap maps back to the day drawn there. Tapping a date sets checkedDate,
 * redraws and notifies the listener; setCheckedDate and the month buttons move showMonth.
 */
package com.lw.a59wrong_t.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 月历：一次显示一个月（星期行 + 6行日期），可翻到上/下一个月，点击日期选中并回调
 */
public class CalendarView extends View {
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows fit any month: 31 days starting in column 6 end at cell 36, which is row 5.
     */
    private static final int ROWS = 6;

    /** First day of the month shown. */
    private final Calendar showMonth = Calendar.getInstance();
    /** The checked day, or null. */
    private Calendar checkedDate;
    private OnItemClickListener onItemClickListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        toFirstDay(showMonth);
    }

    private static void toFirstDay(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public void clickLeftMonth() {
        // showMonth sits on day 1, so adding months never clamps the day. January goes back to
        // December of the previous year.
        showMonth.add(Calendar.MONTH, -1);
        invalidate();
    }

    public void clickRightMonth() {
        showMonth.add(Calendar.MONTH, 1);
        invalidate();
    }

    /**
     * @return the month shown, e.g. "2017年08月"
     */
    public String getYearAndmonth() {
        return new SimpleDateFormat("yyyy年MM月").format(showMonth.getTime());
    }

    /**
     * @param date yyyy-MM-dd; the view turns to its month. An unreadable date is ignored.
     */
    public void setCheckedDate(String date) {
        try {
            // A null date throws NullPointerException and an unreadable one throws ParseException.
            // Both are caught, leaving the view unchanged.
            Date parsed = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            checkedDate = Calendar.getInstance();
            checkedDate.setTime(parsed);
            showMonth.setTime(parsed);
            toFirstDay(showMonth);
            invalidate();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private float cellHeight() {
        return getHeight() / (float) (ROWS + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (320 * getResources().getDisplayMetrics().density);
        }
        // Asks for each row to be 80% of a column's width. A width of 700 gives 100 per column, 80
        // per row and 560 for all seven rows, which resolveSize then fits to the parent's limit.
        int wanted = (int) (width / 7f * 0.8f * (ROWS + 1));
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    /**
     * Column of the 1st of the shown month (Sunday = 0).
     */
    private int firstColumn() {
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so a month whose 1st falls on
        // Wednesday (4) starts in column 3.
        return showMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        // ascent is negative and descent is positive, so subtracting their mean from y centres the
        // glyphs on y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        textPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * (i + 0.5f), cellHeight / 2 - textOffset, textPaint);
        }

        Calendar today = Calendar.getInstance();
        int days = showMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        int first = firstColumn();
        int year = showMonth.get(Calendar.YEAR);
        int month = showMonth.get(Calendar.MONTH);
        for (int day = 1; day <= days; day++) {
            // With first at 3, day 10 is cell 12: column 5, date row 1, centred at 2.5 row heights
            // because the header takes the first row.
            int cell = first + day - 1;
            float cx = cellWidth * (cell % 7 + 0.5f);
            float cy = cellHeight * (cell / 7 + 1.5f);
            boolean checked = checkedDate != null && checkedDate.get(Calendar.YEAR) == year
                    && checkedDate.get(Calendar.MONTH) == month && checkedDate.get(Calendar.DAY_OF_MONTH) == day;
            boolean isToday = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month
                    && today.get(Calendar.DAY_OF_MONTH) == day;
            // A checked day is drawn white on a red circle even if it is today; only unchecked
            // days use the today colour.
            if (checked) {
                circlePaint.setColor(0xFFE8403D);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.42f, circlePaint);
                textPaint.setColor(0xFFFFFFFF);
            } else {
                textPaint.setColor(isToday ? 0xFFE8403D : 0xFF333333);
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
                return true;
            case MotionEvent.ACTION_UP:
                // DOWN is consumed so that UP is delivered. A press that moved less than the touch
                // slop on both axes counts as a tap.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    onClickAt(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onClickAt(float x, float y) {
        // Subtracting 1 skips the header, so taps there give -1 and are rejected.
        int row = (int) (y / cellHeight()) - 1;
        int column = (int) (x / (getWidth() / 7f));
        if (row < 0 || row >= ROWS || column < 0 || column > 6) return;
        // This reverses the draw formula: with first at 3, row 1 column 5 gives 7 + 5 - 3 + 1 =
        // 10. Blank cells before the 1st or after the last day fall outside 1..max and are
        // ignored.
        int day = row * 7 + column - firstColumn() + 1;
        if (day < 1 || day > showMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) return;
        // The checked date is a clone, so later month changes leave it alone; it keeps showMonth's
        // midnight time.
        checkedDate = (Calendar) showMonth.clone();
        checkedDate.set(Calendar.DAY_OF_MONTH, day);
        invalidate();
        if (onItemClickListener != null) {
            onItemClickListener.OnItemClick(checkedDate.getTime());
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(Date date);
    }
}
