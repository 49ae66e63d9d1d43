/*
 * Displays three counts (class hours, lesson plans, wrong questions) for the current user over a
 * period chosen either with three preset buttons or with start and end dates from a calendar
 * dialog. Preset clicks go through choose, which highlights one button, sets seach_type and
 * requests at once. Calendar picks are checked against today and against the other bound, switch
 * seach_type to the custom code 4, and request once both ends are set. Every request runs through
 * getStatistics, whose callback ends in onLoginComplete whether the call succeeds or fails. Each
 * bound is kept twice: as a dashed string sent to the server and as a digit-only integer used for
 * comparisons.
 */
package com.lw.a59wrong_t.ui.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.HttpGetTeaCourseWrongClassCount;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.CourseWrongClassCount;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.GetTime;
import com.lw.a59wrong_t.utils.dialog.CalendarDialog;

import java.util.ArrayList;
import java.util.List;

public class MineStatisticsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView title_back;
	private TextView title_ll;
	private TextView tv_classhours;
	private TextView tv_jiaoan;
	private TextView tv_wrong;
	private Button bt_week;
	private Button bt_month;
	private Button bt_lastmonth;
	private Button bt_start_time;
	private Button bt_end_time;
	private Button bt_quer;
	private LinearLayout my_statistics_ll_custom;
	private ArrayAdapter<String> arr_adapter;
	// 4:自定义
	// 1:本学期
	// 2:本周
	// 3:本月
	private int user_id;
	/**
	 * Today's date with its dashes removed; it is not changed after initView and is reparsed as
	 * the latest allowed date in every calendar check.
	 */
	private String str_starttime;
	/**
	 * Integer forms of the custom bounds, both starting at today; they compare correctly as
	 * numbers because every picked date is built as year, two-digit month, two-digit day.
	 */
	private int starttime;
	private int endtime;
	/**
	 * Dashed bound strings that are actually sent to the server; preset choices do not reset them,
	 * so a preset request still carries the last custom dates or today.
	 */
	private String start_time;
	private String end_time;
	private String[] str_time;
	/**
	 * List order matches the index passed to choose: 0 week, 1 month, 2 semester.
	 */
	private List<Button> buttonList=new ArrayList<Button>();
	/**
	 * Starts as the week code, but initView replaces it with the month code through choose(1)
	 * before any request is sent.
	 */
	private int seach_type=2;
	/**
	 * handler 消息处理
	 */
	@SuppressWarnings("unused")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {

			}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_statistics);
		// user_id is read once here and sent with every request; initView must follow
		// setContentView because it looks up the layout's views.
		user_id = UserDao.getCurrentUser().getUser_id();
		initView();
	}

	private void initView() {
		//头部
		title_ll = (TextView) findViewById(R.id.title_center_text);
		title_ll.setVisibility(View.VISIBLE);
		title_ll.setText("统计");

		title_back = (ImageView) findViewById(R.id.title_left_img_back);
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(this);

		tv_classhours = (TextView) findViewById(R.id.my_statistics_classhours);//课时数量
		tv_jiaoan = (TextView) findViewById(R.id.my_statistics_jiaoan);//教案数量
		tv_wrong = (TextView) findViewById(R.id.my_statistics_wrong);//错题数量

		bt_start_time = (Button) findViewById(R.id.my_statistics_bt_starttime);//选择开始时间
		bt_start_time.setOnClickListener(this);
		bt_end_time = (Button) findViewById(R.id.my_statistics_bt_endtime);//选择结束时间
		bt_end_time.setOnClickListener(this);

		bt_week = (Button) findViewById(R.id.my_statistics_bt_weeks);//本周
		bt_week.setOnClickListener(this);
		bt_month = (Button) findViewById(R.id.my_statistics_bt_month);//本月
		bt_month.setOnClickListener(this);
		bt_lastmonth = (Button) findViewById(R.id.my_statistics_bt_lastmonth);//本学期
		bt_lastmonth.setOnClickListener(this);

		buttonList.add(bt_week);
		buttonList.add(bt_month);
		buttonList.add(bt_lastmonth);

		//初始化text
		bt_start_time.setText("");
		// Empty button text is how the calendar logic tells whether a bound has been chosen yet.
		bt_end_time.setText("");
		
		start_time=GetTime.getToday();
		end_time=GetTime.getToday();
		str_time= GetTime.getToday().split("-");
		
		// Concatenates the dash-separated pieces of today's date, in order, into one digit string.
		for (int i = 0; i < str_time.length; i++) {
			if (i==0) {
				str_starttime=str_time[i];
			}else {
				str_starttime=str_starttime+str_time[i];
			}
		}
		
		starttime= Integer.parseInt(str_starttime);
		endtime= Integer.parseInt(str_starttime);
		
		//获取选择时间段
		choose(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_statistics_bt_starttime:// 选择开始时间
			calendar(1);
			break;
		case R.id.my_statistics_bt_endtime:// 选择结束时间
			calendar(2);
			break;
		case R.id.my_statistics_bt_weeks:// 选择一周
			choose(0);
			break;
		case R.id.my_statistics_bt_month:// 选择一月
			choose(1);
			break;
		case R.id.my_statistics_bt_lastmonth:// 选择一个学期
			choose(2);
			break;
		case R.id.title_left_img_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a button index to a server code: 0 gives 2, 1 gives 3 and 2 gives 1, while any other
	 * index keeps the previous code. Clearing both date buttons marks the custom range as unset
	 * again.
	 */
	private void choose(int i) {
		bt_start_time.setText("");
		bt_end_time.setText("");
		for (int y = 0; y < buttonList.size(); y++) {
			if (i==y) {
				buttonList.get(y).setTextColor(getResources().getColor(R.color.red_f59e78));
				buttonList.get(y).setBackgroundResource(R.drawable.shap_stroke_selected);
			}else {
				buttonList.get(y).setTextColor(getResources().getColor(R.color.black));
				buttonList.get(y).setBackgroundResource(R.drawable.shap_stroke_default);
			}
		}
		if (i==0) {
			seach_type=2;
		}else if (i==1) {
			seach_type=3;
		}else if (i==2) {
			seach_type=1;
		}
		
		getStatistics();
	}

	// seach_type=4;自定义
	// seach_type=1;//本学期
	// seach_type=2;//本周
	// seach_type=3;//本月
	private void getStatistics() {

		// The loading view shown here is dismissed in onLoginComplete, which both callback
		// branches reach; a failure passes null.
		loadingView.show("正在获取最新数据.......");

		final HttpGetTeaCourseWrongClassCount httpGetTeaCourseWrongClassCount = new HttpGetTeaCourseWrongClassCount();
		httpGetTeaCourseWrongClassCount
				.setHttpCallback(new SimpleHttpCallback<CourseWrongClassCount>() {
					@Override
					public void onSuccess(CourseWrongClassCount status) {
						super.onSuccess(status);
						MineStatisticsActivity.this.onLoginComplete(status);
					}

					@Override
					public void onFailure(Status status) {
						super.onFailure(status);
						MineStatisticsActivity.this.onLoginComplete(null);
					}
				});
		httpGetTeaCourseWrongClassCount.setParams(""+user_id, start_time,
				end_time, seach_type);
		httpGetTeaCourseWrongClassCount.request();
	}

	/**
	 * The three counts are updated only when HttpHelper accepts the result; otherwise a toast
	 * reports it and the previous counts stay on screen.
	 */
	private void onLoginComplete(CourseWrongClassCount status) {
		loadingView.dismiss();

		if (!HttpHelper.isSuccess(status)) {
			HttpHelper.toast(status);
		} else {
			tv_classhours.setText(status.getData().getClass_count()+"");
			tv_jiaoan.setText(status.getData().getCourse_count()+"");
			tv_wrong.setText(status.getData().getWrong_count()+"");
		}
	}

	private void calendar(final int type) {
		CalendarDialog calendarDialog = new CalendarDialog(this);
		calendarDialog.setOnGetData(new CalendarDialog.OnGetData() {
			@Override
			public void onGetDate(CalendarDialog dialog, int year, int month,
					int day) {
				String str_year = "" + year;
				String str_month;
				String str_day;
				// Month and day are zero-padded to two digits, so 2 and 9 become "02" and "09",
				// which keeps the concatenated integer comparable with endtime and today.
				if (month < 10) {
					str_month = "0" + month;
				} else {
					str_month = "" + month;
				}
				if (day < 10) {
					str_day = "0" + day;
				} else {
					str_day = "" + day;
				}
				if (type==1) {
					// 1为开始时间
					int old_starttime = starttime;
					starttime= Integer.parseInt(str_year+str_month+str_day);
					// A start date is accepted only when it is not after the current end bound. On
					// rejection, starttime falls back to its previous value.
					if (endtime>=starttime) {
						bt_start_time.setText(str_year + "-" + str_month + "-"
								+ str_day);
						
						start_time=str_year + "-" + str_month + "-"
								+ str_day;
						seach_type=4;
						for (int y = 0; y < buttonList.size(); y++) {
							buttonList.get(y).setTextColor(getResources().getColor(R.color.black));
							buttonList.get(y).setBackgroundResource(R.drawable.shap_stroke_default);
						}
						// A fetch needs both ends, so a start pick requests only when an end date
						// is already shown.
						if (!bt_end_time.getText().equals("")) {
							getStatistics();
						}
					}else {
						// The start came after the end bound; the message depends on whether it is
						// also after today.
						if (starttime> Integer.parseInt(str_starttime)) {
							toastCommon.ToastShowSHORT(MineStatisticsActivity.this, "时间不能晚于当前时间！");
						}else {
							toastCommon.ToastShowSHORT(MineStatisticsActivity.this, "结束时间不能早于起始时间！");
						}
						starttime= old_starttime;
					}
				}
				if (type==2) {
					// 2为结束时间
					int old_endtime = endtime;
					endtime= Integer.parseInt(str_year+str_month+str_day);
					// An end after today is rejected outright, and endtime is restored.
					if (endtime>Integer.parseInt(str_starttime)) {
						toastCommon.ToastShowSHORT(MineStatisticsActivity.this, "时间不能晚于当前时间！");
						endtime= old_endtime;
					}else {
						// With no start shown yet, the end is stored without comparing it to
						// starttime, and no request is made here.
						if (bt_start_time.getText().equals("")) {
							bt_end_time.setText(str_year + "-" + str_month + "-"
									+ str_day);
							end_time=str_year + "-" + str_month + "-"
									+ str_day;
							seach_type=4;
							for (int y = 0; y < buttonList.size(); y++) {
								buttonList.get(y).setTextColor(getResources().getColor(R.color.black));
								buttonList.get(y).setBackgroundResource(R.drawable.shap_stroke_default);
							}
							if (!bt_start_time.getText().equals("")) {
								getStatistics();
							}
						}else {
							// With a start already shown, the end must not come before it; an
							// accepted end completes the range and requests at once.
							if (endtime>=starttime) {
								bt_end_time.setText(str_year + "-" + str_month + "-"
										+ str_day);
								end_time=str_year + "-" + str_month + "-"
										+ str_day;
								seach_type=4;
								for (int y = 0; y < buttonList.size(); y++) {
									buttonList.get(y).setTextColor(getResources().getColor(R.color.black));
									buttonList.get(y).setBackgroundResource(R.drawable.shap_stroke_default);
								}
								getStatistics();
							}else {
								if (endtime> Integer.parseInt(str_starttime)) {
									toastCommon.ToastShowSHORT(MineStatisticsActivity.this, "时间不能晚于当前时间！");
								}else {
									toastCommon.ToastShowSHORT(MineStatisticsActivity.this, "结束时间不能早于起始时间！");
								}
								endtime= old_endtime;
							}
						}
						
					}
				}
				
			}
		});
		calendarDialog.show();
	}

	
	
}
