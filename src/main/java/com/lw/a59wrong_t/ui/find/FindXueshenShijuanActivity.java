/*
 * Shows two tabbed fragments and a right-side filter popup that narrows a student list. Tab clicks
 * set fragmentNum, and seleteFragmentShow hides the previous fragment and shows the new one,
 * adding it if needed. The title-bar action fetches subject and grade options through
 * loadSubjectsOrGrades the first time it is needed. Grid taps in onItemClick store the chosen ids
 * and positions, and the popup's confirm or cancel button passes those ids to loadStudentsList,
 * whose results fill the student grid inside the same popup. Every request goes through
 * HttpQueryStudentInfo with a type: 1 for students, 2 for subjects, 3 for grades.
 */
package com.lw.a59wrong_t.ui.find;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SelectSubAdapter;
import com.lw.a59wrong_t.adapter.SelstuPlvadapter;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryStudentInfo;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.StudentList;
import com.lw.a59wrong_t.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FindXueshenShijuanActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView title_ll,tv_xueshengshijuan,tv_xueshengshijuanok;
	private TextView tv_xueshengshijuan_,tv_xueshengshijuanok_;
	private TextView title_right_text;
	private GridView gv_subject,gv_grage, gv_city;
	private TextView cancla_tv;//取消按钮
	private TextView right_tv;//确定按钮
	private HttpQueryStudentInfo httpQueryStudentInfo;
	private ImageView title_back;
	/**
	 * Index into fragList of the fragment the last click asks for. Non-tab clicks leave it
	 * unchanged, so the call at the end of onClick then switches nothing.
	 */
	private int fragmentNum;
	/**
	 * Index of the fragment now shown. It starts at 0 because initFragment adds and shows fragList
	 * entry 0.
	 */
	private int preFragmentNum;
	private List<Fragment> fragList = new ArrayList<>();
	private FindXueshengShijuanFragment xueshengshijuanFragment;
	private FindXueshengShijuanOkFragment xueshengshijuanOkFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private PopupWindow popupWindow;
	private SelectSubAdapter selectStuAdapter;
	private List<StudentInfo> subjectList = new ArrayList<>();
	private SelectSubAdapter gradeStuAdapter;
	private List<StudentInfo> gradeList = new ArrayList<>();

	/**
	 * Grid position of the highlighted subject, or -1 for none. It is handed back to the adapter
	 * each time the popup opens, so the highlight survives re-showing.
	 */
	private int curSubjectPosition = -1;
	private int curGradePosition = -1;
	private long user_id ;
	/**
	 * Filter values sent with the student query. They are 0 before any pick and after cancel.
	 * grade_id holds the grade number of the picked grade item.
	 */
	private int subject_id;
	private int grade_id;
	private String student_name = "";
	private SelstuPlvadapter selstuPlvadapter;
	private List<StudentInfo> plvList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_xueshengshijuan);
		initView();
		// initView has already built popupWindow, so this call takes the dismiss branch instead of
		// creating a second popup.
		getPopupWindow();
		// user_id is read only by loadStudentsList, which runs from popup button clicks, so
		// setting it after the views are built is enough.
		user_id = UserDao.getCurrentUser().getUser_id();

	}

	private void initView() {
		// 标题栏
		title_ll = (TextView) findViewById(R.id.title_center_text);
		title_ll.setVisibility(View.VISIBLE);
		title_ll.setText("学生测试卷");
		title_back = (ImageView) findViewById(R.id.title_left_img_back);
		title_back.setVisibility(View.VISIBLE);
		title_back.setOnClickListener(this);
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setVisibility(View.VISIBLE);
		title_right_text.setOnClickListener(this);

		// 切换标签
		tv_xueshengshijuan = (TextView) findViewById(R.id.find_xueshengshijuan);
		tv_xueshengshijuan_= (TextView) findViewById(R.id.find_xueshengshijuan_);
		tv_xueshengshijuan.setOnClickListener(this);
		tv_xueshengshijuanok=(TextView)findViewById(R.id.find_xueshengshijuanok);
		tv_xueshengshijuanok_= (TextView) findViewById(R.id.find_xueshengshijuanok_);
		tv_xueshengshijuanok.setOnClickListener(this);


		initFragment();

		View popupWindow_view = getLayoutInflater().inflate(R.layout.fragment_select, null, false);
		// The popup has a fixed 600-pixel width, full height, and is focusable, so it takes focus
		// while shown.
		popupWindow = new PopupWindow(popupWindow_view,
				600, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(popupWindow_view);
		// 选择年级
		gv_grage = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_grade);
		gv_grage.setOnItemClickListener(this);
		// 选择学科
		gv_subject = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_subject);
		gv_subject.setOnItemClickListener(this);
		// 选择学生 视图 显示
		gv_city = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_city);
		gv_city.setOnItemClickListener(this);
		// The third grid shows students loaded by loadStudentsList. Its clicks reach onItemClick
		// but match no case there.
		gv_city.setVisibility(View.VISIBLE);
		//取消和确定
		cancla_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_cancle);
		cancla_tv.setOnClickListener(this);
		right_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_right);
		right_tv.setOnClickListener(this);
	}

	private void initFragment() {
		xueshengshijuanFragment= new FindXueshengShijuanFragment();
		fragList.add(xueshengshijuanFragment);
		xueshengshijuanOkFragment = new FindXueshengShijuanOkFragment();
		fragList.add(xueshengshijuanOkFragment);

		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Only the first fragment is added at start. The second is added on the first switch in
		// seleteFragmentShow.
		fragmentTransaction.add(R.id.find_interaction_fragment, fragList.get(0)).show(fragList.get(0)).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_xueshengshijuan:
				fragmentNum = 0;
				tv_xueshengshijuan_.setBackgroundColor(getResources().getColor(R.color.white));
				tv_xueshengshijuanok_.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
				break;
			case R.id.find_xueshengshijuanok:
				tv_xueshengshijuan_.setBackgroundColor(getResources().getColor(R.color.backgroundcolor));
				tv_xueshengshijuanok_.setBackgroundColor(getResources().getColor(R.color.white));
				fragmentNum = 1;
				break;


			// Cancel clears both filters and both highlights, then still reloads the student list
			// with ids of 0.
			case R.id.sel_pop_cancle:
				subject_id = 0;
				grade_id = 0;
				//取消选中项
				curGradePosition = -1;
				curSubjectPosition = -1;
				if (selectStuAdapter != null) {
					selectStuAdapter.setCurrentNum(curSubjectPosition);
				}
				if (gradeStuAdapter != null) {
					gradeStuAdapter.setCurrentNum(curGradePosition);
				}
				popupWindow.dismiss();
				loadStudentsList(subject_id,grade_id, student_name);
				break;
			// Confirm sends whatever ids onItemClick last stored. With no pick they are still 0.
			case R.id.sel_pop_right:
				popupWindow.dismiss();
				loadStudentsList(subject_id,grade_id,student_name);
				break;
			case R.id.title_left_img_back:
				finish();
				break;
			//标题栏
			case R.id.title_right_text://右上角选择学生
			// The option lists stay empty until a load succeeds, so each opening retries only the
			// list that has not arrived yet. Results fill the grids asynchronously, after the
			// popup is already shown.
			if (gradeList.isEmpty()) {
				loadSubjectsOrGrades(3);
			}
			if (subjectList.isEmpty()) {
				loadSubjectsOrGrades(2);
			}
			// Re-apply the stored positions so the highlights match the last picks.
			if (selectStuAdapter != null) {
				selectStuAdapter.setCurrentNum(curSubjectPosition);
			}
			if (gradeStuAdapter != null) {
				gradeStuAdapter.setCurrentNum(curGradePosition);
			}
			popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
			break;
		}
		// Runs for every click, but only the two tab cases change fragmentNum.
		seleteFragmentShow(fragmentNum);
	}
	private void seleteFragmentShow(int fragmentNum) {
		// Example: on tab 0, clicking the second tab gives 1 != 0. Fragment 0 is hidden, fragment
		// 1 is added once and shown, then preFragmentNum becomes 1. A repeat click finds the two
		// equal and does nothing.
		if (preFragmentNum != fragmentNum) {
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			switch (fragmentNum) {
				default:
					fragmentTransaction.hide(fragList.get(preFragmentNum));
					if (!fragList.get(fragmentNum).isAdded()) {
						fragmentTransaction.add(R.id.find_interaction_fragment, fragList.get(fragmentNum));
					}
					fragmentTransaction.show(fragList.get(fragmentNum)).commit();
					break;
			}
		} else {
			switch (fragmentNum) {
			}
		}
		preFragmentNum = fragmentNum;
	}
	/**
	 * popupwindow动画
	 */
	protected void initPopuptWindow() {
		// Builds a popup from the same layout with the selpopwindow animation style and wires only
		// cancel and confirm. It runs only when getPopupWindow finds popupWindow null.
		View popupWindow_view = getLayoutInflater().inflate(R.layout.fragment_select, null, false);

		popupWindow = new PopupWindow(popupWindow_view,
				600, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(popupWindow_view);
		popupWindow.setAnimationStyle(R.style.selpopwindow_anim_style);
		cancla_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_cancle);
		cancla_tv.setOnClickListener(this);
		right_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_right);
		right_tv.setOnClickListener(this);
	}

	/**
	 * 已有popupwindow时关闭，否则创建
	 */
	private void getPopupWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 根据选择学科 年级等条件加载学生列表
	 * @param subject_id
	 * @param grade_id
	 * @param student_name
	 */
	private void loadStudentsList(int subject_id, int grade_id, String student_name) {
		// Both callbacks dismiss the loading view, so every request ends by hiding it.
		loadingView.show();
		// Type 1 selects the student query. The method parameters shadow the fields of the same
		// names.
		httpQueryStudentInfo = new HttpQueryStudentInfo(1);
		httpQueryStudentInfo.setParams(user_id, subject_id,grade_id, student_name);
		httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>(){
			@Override
			public void onSuccess(StudentList studentList) {
				super.onSuccess(studentList);
				loadingView.dismiss();
				// A missing or empty result only shows a toast and keeps whatever the student grid
				// already displays.
				if (studentList == null || studentList.getArray() == null||studentList.getArray().size() == 0) {
					toastCommon.ToastShowSHORT(FindXueshenShijuanActivity.this,"暂时没有符合该条件的数据...");
					return;
				}
				plvList = studentList.getArray();
				// The adapter is created on the first non-empty result and afterwards only given
				// the new list.
				if (selstuPlvadapter == null) {
					selstuPlvadapter = new SelstuPlvadapter(FindXueshenShijuanActivity.this, plvList, 2);
					gv_city.setAdapter(selstuPlvadapter);
				}else {
					selstuPlvadapter.setDatas(plvList);
				}
			}
			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				loadingView.dismiss();
				toastCommon.ToastShowSHORT(FindXueshenShijuanActivity.this,status.getMsg());
			}
		});
		httpQueryStudentInfo.request();
	}
	/**
	 * 根据操作标志符 加载年级或科目 信息
	 * @param type  2科目 3年级
	 */
	private void loadSubjectsOrGrades(final int type) {
		// Each call replaces the field's request, but each callback keeps its own captured type.
		httpQueryStudentInfo = new HttpQueryStudentInfo(type);
		httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>(){
			@Override
			public void onSuccess(StudentList studentList) {
				super.onSuccess(studentList);
				// This reads getData, not getArray. An empty result returns silently, without a
				// toast.
				if (studentList == null || studentList.getData() == null||studentList.getData().size() == 0 ) {
					return;
				}
				// Each success builds a fresh adapter for its grid. The saved position is
				// re-applied the next time the popup opens.
				if (type == 2) {
					subjectList = studentList.getData();
					selectStuAdapter = new SelectSubAdapter(subjectList, FindXueshenShijuanActivity.this, type);
					gv_subject.setAdapter(selectStuAdapter);
				}else if (type == 3) {
					gradeList = studentList.getData();
					gradeStuAdapter = new SelectSubAdapter(gradeList, FindXueshenShijuanActivity.this, 3);
					gv_grage.setAdapter(gradeStuAdapter);
				}

			}
			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				toastCommon.ToastShowSHORT(FindXueshenShijuanActivity.this,status.getMsg());
			}
		});
		httpQueryStudentInfo.request();
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		switch (adapterView.getId()) {
			case R.id.sel_stu_gv_subject:
				// The adapter exists only after the option list has loaded, so the position
				// indexes that list.
				if (selectStuAdapter != null) {
					selectStuAdapter.setCurrentNum(position);
					subject_id = subjectList.get(position).getSubject_id();
					curSubjectPosition = position;
				}
				break;
			case R.id.sel_stu_gv_grade:
				if (gradeStuAdapter != null) {
					gradeStuAdapter.setCurrentNum(position);
					// The grade filter takes the item's grade number.
					grade_id = gradeList.get(position).getGrade_number();
					curGradePosition = position;
				}
				break;
		}
	}
}
