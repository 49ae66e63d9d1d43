/*
 * Lets the user pick a start date and an end date, then returns both to the calling screen.
 * Incoming "startDate" and "endDate" extras in yyyy-MM-dd form are split into year, month and day
 * strings, and these seed the two wheel popups. A missing date is shown as today. Confirming
 * splits the current strings again and compares year, then month, then day as numbers. If the
 * start is after the end it shows a toast and stays open; otherwise it returns both dates and a
 * combined "start到end" label with RESULT_OK.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.CustomTimeWheelViewPopWindow;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 添加日期选择dialog
 * 
 */

public class SetDateActivity extends BaseActivity implements View.OnClickListener{
	private TextView title_center_tv,title_right_tv,start_tv,end_tv;
	private ImageView title_left_iv;
	private CustomTimeWheelViewPopWindow customTimeWheelViewPopWindow,endCustomTimePopWindow;
	/**
	 * startDateStr and endDateStr hold the dates currently shown as yyyy-MM-dd; the popups and
	 * today's default update them, and confirm returns them.
	 */
	private String startDateStr,endDateStr,dateStr;
	private Intent intent;
	/**
	 * Parts of the start date (_a) and the end date (_b). getTimeDate overwrites them only when a
	 * string splits into exactly three parts.
	 */
	private String year_a,month_a,day_a;
	private String year_b,month_b,day_b;
	private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_date);
		getIntentDate();
		initView();
	}
	
	/**
	 * 获得传递过来的数据
	 */
	private void getIntentDate(){
		intent=getIntent();
		startDateStr=intent.getStringExtra("startDate");
		endDateStr=intent.getStringExtra("endDate");
		// Dates are split only when both arrive. If only one arrives, all six parts stay null, and
		// both popups are built with null parts.
		if (startDateStr!=null&&endDateStr!=null) {
			getTimeDate();
		}
	}
	/**
	 * 得到日期
	 */
	private void getTimeDate(){
		String startdate[]=startDateStr.split("-");
		String enddate[]=endDateStr.split("-");
		// split never returns null, so the length check is what skips a malformed string. For
		// example "2017-03-05" gives ["2017","03","05"].
		if (startdate!=null&&startdate.length==3) {
			year_a=startdate[0];
			month_a=startdate[1];
			day_a=startdate[2];
		}
		if (enddate!=null&&enddate.length==3) {
			year_b=enddate[0];
			month_b=enddate[1];
			day_b=enddate[2];
		}
	}
	
	private void initView(){		
		title_center_tv=(TextView) findViewById(R.id.title_center_text);
		title_center_tv.setVisibility(View.VISIBLE);
		title_center_tv.setText(R.string.selet_date);
		title_left_iv=(ImageView) findViewById(R.id.title_left_img_back);
		title_left_iv.setVisibility(View.VISIBLE);
		title_left_iv.setOnClickListener(this);
		title_right_tv=(TextView) findViewById(R.id.title_right_text);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText(R.string.ok_text);
		title_right_tv.setOnClickListener(this);
		start_tv=(TextView) findViewById(R.id.set_date_start_tv);
		end_tv=(TextView) findViewById(R.id.set_date_end_tv);
		start_tv.setOnClickListener(this);
		end_tv.setOnClickListener(this);
		// With no incoming date, today's date formatted as yyyy-MM-dd is shown and stored, so
		// confirm always has two strings to compare.
		if (startDateStr==null) {
			startDateStr=dateFormat.format(new Date());
		}
		start_tv.setText(startDateStr);
		if (endDateStr==null) {
			endDateStr=dateFormat.format(new Date());
		}
		end_tv.setText(endDateStr);
		customTimeWheelViewPopWindow=new CustomTimeWheelViewPopWindow(this, year_a, month_a, day_a);
		customTimeWheelViewPopWindow.setOnPopWindowClickListener(new CustomTimeWheelViewPopWindow.OnPopWindowClickListener() {
			
			@Override
			public void onClickView(String birthDayStr, String year, String month, String day) {
				// A non-null pick updates both the label and the field, so confirm works on the
				// latest choice rather than the incoming extra.
				if(birthDayStr!=null){
					start_tv.setText(birthDayStr);
					startDateStr=birthDayStr;
				}
			}
		});
		endCustomTimePopWindow=new CustomTimeWheelViewPopWindow(this, year_b, month_b, day_b);
		endCustomTimePopWindow.setOnPopWindowClickListener(new CustomTimeWheelViewPopWindow.OnPopWindowClickListener() {
			
			@Override
			public void onClickView(String birthDayStr, String year, String month, String day) {
				if(birthDayStr!=null){
					end_tv.setText(birthDayStr);
					endDateStr=birthDayStr;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			if (endDateStr!=null&&startDateStr!=null) {
				// Splits again so the comparison uses the dates picked in the popups, not the ones
				// passed in.
				getTimeDate();
				// Example: start 2017-03-05 and end 2017-02-28 have equal years, and month 3 > 2
				// gives the toast. Equal dates pass every check.
				if (Integer.parseInt(year_a)>Integer.parseInt(year_b)) {
					T.t("结束时间不可小于开始时间，请重新设定！");
					// break leaves the switch before setResult, so the screen stays open and the
					// user can change a date.
					break;
				}else if (Integer.parseInt(year_a)==Integer.parseInt(year_b)) {
					if (Integer.parseInt(month_a)>Integer.parseInt(month_b)) {
						T.t("结束时间不可小于开始时间，请重新设定！");
						break;
					}
					if (Integer.parseInt(month_a)==Integer.parseInt(month_b)) {
						if (Integer.parseInt(day_a)>Integer.parseInt(day_b)) {
							T.t("结束时间不可小于开始时间，请重新设定！");
							break;
						}
					}
				}
			}
			if (String.valueOf(start_tv.getText())!=null&&String.valueOf(end_tv.getText())!=null) {
				// Builds the label from the shown texts, for example "2017-03-01到2017-03-05".
				dateStr=start_tv.getText()+"到"+end_tv.getText();
			}
			intent=new Intent();
			intent.putExtra("startDate", startDateStr);
			intent.putExtra("endDate", endDateStr);
			intent.putExtra("dateStr", dateStr);
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.title_left_img_back:
			finish();
			// Back closes with a slide animation and sets no result, so the caller receives
			// RESULT_CANCELED.
			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
			break;
		case R.id.set_date_start_tv:
			customTimeWheelViewPopWindow.showPopwindow(2);
			break;
		case R.id.set_date_end_tv:
			endCustomTimePopWindow.showPopwindow(2);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		endCustomTimePopWindow=null;
		customTimeWheelViewPopWindow=null;
		intent=null;
		dateFormat=null;
	}

}
