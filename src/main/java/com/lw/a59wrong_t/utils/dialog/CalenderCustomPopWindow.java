/*
 * Inflates a calendar layout with month arrows and a close button, and shows it in a separate
 * PopupWindow that showPopwindow creates; this instance only holds the views and handles their
 * clicks. Call setCurrentDate to mark a day, then showPopwindow, which shows the popup at the
 * bottom and sends each tapped day to the listener as a yyyy-MM-dd string plus the Date. The close
 * button dismisses that inner window, so it relies on showPopwindow having run.
 */
package com.lw.a59wrong_t.utils.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.utils.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalenderCustomPopWindow extends PopupWindow implements View.OnClickListener {

	private View conentView;
	private TextView calendar__centent_text;// 显示年月的textview
	private ImageView calendar_imageView_lift;// 翻到上一页
	private ImageView calendar_imageView_right;// 翻到下一页
	private Button cancel;// 关闭按钮
	private CalendarView calendarView;
	private String curDate;
	/**
	 * Stays null until showPopwindow, and each call replaces it with a new window.
	 */
	private PopupWindow window;// 在showPopwindow中创建

	public CalenderCustomPopWindow(Context context) {
		conentView = LayoutInflater.from(context).inflate(R.layout.set_date_window, null);
		cancel = (Button) conentView.findViewById(R.id.calendar_cancel);
		calendar_imageView_lift = (ImageView) conentView.findViewById(R.id.calendarLeft);
		calendar_imageView_right = (ImageView) conentView.findViewById(R.id.calendarRight);
		calendar__centent_text = (TextView) conentView.findViewById(R.id.calendarCenter);
		calendarView = (CalendarView) conentView.findViewById(R.id.calendar);
		// The header starts from whatever month the CalendarView shows at first and is refreshed
		// after each arrow tap.
		calendar__centent_text.setText(calendarView.getYearAndmonth());
		cancel.setOnClickListener(this);
		calendar_imageView_lift.setOnClickListener(this);
		calendar_imageView_right.setOnClickListener(this);

	}

	private OnPopWindowItemClickListener clickListener ;

	public void setOnPopWindowItemClickListener(OnPopWindowItemClickListener clickListener) {
		this.clickListener = clickListener;
	}


	public  interface OnPopWindowItemClickListener {
		void onClickView(String dateStr, Date date);
	}

	/**
	 * 传一个格式yyyy-MM-dd的日期进来作为选中日期
	 */
	public void setCurrentDate(String curDate) {
		// Stored and applied at once; a null date leaves the current check mark alone.
		this.curDate = curDate;
		showCurDate();
	}

	/**
	 * 显示传进来的选中日期
	 */
	private void showCurDate() {
		if (curDate != null) {
			calendarView.setCheckedDate(curDate);
		}
	}

	public void showPopwindow() {

		// Full width and a fixed height of 550 pixels, not dp, so the height on screen differs
		// between screen densities.
		window = new PopupWindow(conentView, WindowManager.LayoutParams.MATCH_PARENT, 550);
		// A focusable window with a background drawable is closed by the back key and by touches
		// outside it.
		window.setFocusable(true);

		//设置popupwindow背景为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(conentView, Gravity.BOTTOM, 0, 0);

		//日期点击事件监听
		calendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
			@Override
			public void OnItemClick(Date date) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				String dateStr = dateFormat.format(date);
				clickListener.onClickView(dateStr,date);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.calendar_cancel: {
				window.dismiss();
			}
			break;
			case R.id.calendarLeft: {
				calendarView.clickLeftMonth();
				calendar__centent_text.setText(calendarView.getYearAndmonth());
			}
			break;
			case R.id.calendarRight: {
				calendarView.clickRightMonth();
				calendar__centent_text.setText(calendarView.getYearAndmonth());
			}
			break;
		}
	}
}
