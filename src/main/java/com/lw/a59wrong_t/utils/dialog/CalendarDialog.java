/*
 * A date picker dialog built on a month pager. The caller sets the default date and the OnGetData
 * listener before the first show; onCreate then binds the views, falls back to today if no date
 * was set, and highlights that day. The arrows page months and every page change rewrites the
 * title. Tapping a day only moves the highlight; OK reports the pager's current selection and
 * dismisses.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.lw.a59wrong_t.widget.calendar.CalendarViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日历弹窗
 */
public class CalendarDialog extends Dialog implements View.OnClickListener {

    /**
     * 默认日期
     */
    private int defaultYear;
    /**
     * Month is 1-based, matching the +1 the fallback applies to Calendar.MONTH.
     */
    private int defaultMonth;
    private int defaultDay;
    /**
     * Only consulted when OK is pressed; cancelling by back or outside touch gives no callback.
     */
    private OnGetData onGetData;

    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;
    @BindView(R.id.imgBackMonth)
    ImageView imgBackMonth;
    @BindView(R.id.imgForwardMonth)
    ImageView imgForwardMonth;
    @BindView(R.id.calendarViewPager) CalendarViewPager calendarViewPager;
    @BindView(R.id.tvToday) TextView tvToday;
    @BindView(R.id.btnOk) TextView btnOk;

    public CalendarDialog(Context context) {
        this(context, R.style.calendarDialogStyle);
    }

    public CalendarDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);
        resetParams();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Must follow setContentView, since the bound views are looked up in the content view;
        // before it every @BindView field is null.
        ButterKnife.bind(this);
        initTitle();

        // Runs before setSelectedDate so that an unset date is replaced by today before the pager
        // is told to select it.
        setDefaultDate();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 turns a raw value of 2 into month 3.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Month and day are not zero-padded here, unlike the yyyy-MM title.
        tvToday.setText("\u4eca\u5929:" + year + "-" + month + "-" + day);
        calendarViewPager.setSelectedDate(defaultYear, defaultMonth, defaultDay);

        imgBackMonth.setOnClickListener(this);
        imgForwardMonth.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        calendarViewPager.setCalendarViewPagerListener(new CalendarViewPager.CalendarViewPagerListener() {
            @Override
            public void onPageChanged(CalendarViewPager views, int year, int month) {
                // The month here is not zero-padded either, so the title's format changes from
                // yyyy-MM to a form like year-3 after the first page change.
                headerTitleLayout.setTitle(year + "-" + month);
            }

            @Override
            public void onClicedItem(CalendarViewPager views, int year, int month, int day) {
                // Only the highlight moves; nothing is reported until OK.
                views.setSelectedDate(year, month, day);
            }
        });
    }

    /**
     * 设置默认选中的日期
     */
    public void setDefaultSelectedDate(int defaultYear, int defaultMonth, int defaultDay) {
        // onCreate reads these only on the first show, so calls made after that do not change the
        // selection.
        this.defaultYear = defaultYear;
        this.defaultMonth = defaultMonth;
        this.defaultDay = defaultDay;
    }

    private void setDefaultDate() {
        // Only the year is checked: any year of 0 or below, including the unset default, replaces
        // all three values with today, while a bad month or day is passed on as given.
        if (defaultYear <= 0) {
            Calendar calendar = Calendar.getInstance();
            defaultYear = calendar.get(Calendar.YEAR);
            defaultMonth = calendar.get(Calendar.MONTH) + 1;
            defaultDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
    }

    private void resetParams() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        getWindow().setAttributes(params);
    }

    private void initTitle() {
        // The title starts from the current month, not from the default date.
        headerTitleLayout.setTitle(new SimpleDateFormat("yyyy-MM").format(new Date()));
        headerTitleLayout.setRightBtnVisible(false);
        headerTitleLayout.setImgBackVisible(View.INVISIBLE);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackMonth:
                calendarViewPager.scrollBack();
                break;
            case R.id.imgForwardMonth:
                calendarViewPager.scrollForward();
                break;
            case R.id.btnOk:
                if (onGetData != null) {
                    onGetData.onGetDate(CalendarDialog.this, calendarViewPager
                            .getSelectedYear(), calendarViewPager.getSelectedMonth(),
                            calendarViewPager.getSelectedDay());
                }
                // Dismisses even when no listener is set.
                dismiss();
                break;
        }
    }


    /**
     * <br> 功能简述:获取年月日
     */
    public interface OnGetData {
        void onGetDate(CalendarDialog dialog, int year, int month, int day);
    }

    public void setOnGetData(OnGetData onGetData) {
        this.onGetData = onGetData;
    }


}
