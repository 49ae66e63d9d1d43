/*
 * Lists students for the current user and routes a tapped student according to the "intentType"
 * extra. onCreate reads that extra, wires the views, builds the filter popup once and then loads
 * the list. loadStudentsList picks the query form from intentType and fills the pull-to-refresh
 * list, or shows an error view with a retry. The popup holds subject and grade grids that
 * loadSubjectsOrGrades fetches on first open; tapping a grid cell only records a filter value, and
 * the popup's confirm or cancel button reloads the list. A search screen started for request 10
 * returns a name that narrows the list. The fields subject_id, grade_id, student_name and plvList
 * carry this state between the paths.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.lw.a59wrong_t.ui.search.SearchAllActivity;
import com.lw.a59wrong_t.utils.Stringutils;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学生界面
 * 
 */
public class SelectStudentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	//返回、标题、右括号
	private TextView title_center_tv, title_right_tv;
	private ImageView title_left_iv;
//	右括号弹窗
	private PopupWindow popupWindow;
	private GridView gv_subject, gv_grage;
	private SelectSubAdapter selectStuAdapter, gradeStuAdapter;
//	搜索框
	private RelativeLayout search_rl;
	/**
	 * Reused for every outgoing Intent; it holds the launching Intent only until the first
	 * navigation replaces it.
	 */
	private Intent intent;
	/**
	 * Shared by list loads and grid loads; each call replaces it with a new request object.
	 */
	private HttpQueryStudentInfo httpQueryStudentInfo;
//	学生列表
	private PullToRefreshListView plv;
	private SelstuPlvadapter selstuPlvadapter;

//	当前用户信息
	private long user_id;
	/**
	 * Rows for the subject grid; the list stays empty until a type 2 query returns data.
	 */
	private List<StudentInfo> subjectList = new ArrayList<StudentInfo>();
	private List<StudentInfo> gradeList = new ArrayList<StudentInfo>();
	/**
	 * Current list rows; list position p maps to plvList index p - 1 because of the header row.
	 */
	private List<StudentInfo> plvList = new ArrayList<StudentInfo>();
//	搜索数据集合
	private ArrayList<String> searchList = new ArrayList<String>();
	/**
	 * 0 until a grid cell is tapped, and reset to 0 by the popup's cancel button; only the query
	 * form used when intentType is not 0 or 3 sends them.
	 */
	private int subject_id, grade_id;
	/**
	 * Reset to "" when search returns null, so it is never null when passed on or compared in
	 * onActivityResult.
	 */
	private String student_name = "";

	private TextView cancla_tv, right_tv, search_tv, search_content;
	private ImageView search_img;
	
	private FrameLayout errorFl;
	private ErrorInfoView errorInfoView;
	
	/**
	 * 0 and 3 open ClassNoteListActivity, 1 returns the tapped student as the result, any other
	 * value opens ErrorsListActivity; defaults to 0 when the extra is absent.
	 */
	private int intentType;
	
	/**
	 * -1 means no highlighted cell; these are passed to the adapters' setCurrentNum to restore the
	 * highlight each time the popup opens.
	 */
	private int curSubjectPosition = -1,curGradePosition = -1;
	
	/**
	 * Used here only to read the screen width for the popup.
	 */
	private Stringutils stringutils = new Stringutils();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_student);
		
		// Read once; a logged-in user must exist before this screen opens.
		user_id = UserDao.getCurrentUser().getUser_id();

		// intentType must be set before initView, which hides the filter and search views based on
		// it, and initView must run before getDatas because loading uses plv and errorInfoView.
		getIntentDate();//获取传递参数
		
		initView();//初始化界面
	
		getPopupWindow();
		getDatas();
	}

	/**
	 * 获取传递参数
	 */
	private void getIntentDate(){
		intent = getIntent();  
		intentType = intent.getIntExtra("intentType", 0);
		
	}
	
	private void getDatas(){

		loadStudentsList(subject_id, grade_id, student_name);
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		/**加载TITLE*/
		title_center_tv = (TextView) findViewById(R.id.title_center_text);
		title_center_tv.setVisibility(View.VISIBLE);
		title_center_tv.setText(R.string.sel_title_center);
		title_right_tv = (TextView) findViewById(R.id.title_right_text);
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText(R.string.sel_title_right);
		title_right_tv.setOnClickListener(this);
		title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
		title_left_iv.setVisibility(View.VISIBLE);
		title_left_iv.setOnClickListener(this);
		
		errorFl =(FrameLayout) findViewById(R.id.errorFl);
		errorInfoView = new ErrorInfoView(this, errorFl);
		
		
		search_rl = (RelativeLayout) findViewById(R.id.sel_stu_search_rl);
		search_rl.setOnClickListener(this);

		// Types 0 and 3 query with only the user id and a flag, so the filter button and search
		// bar would have no effect and are hidden.
		if (intentType == 0 || intentType == 3) {
			title_right_tv.setVisibility(View.GONE);
			search_rl.setVisibility(View.GONE);
		}

		plv = (PullToRefreshListView) findViewById(R.id.sel_stu_pull_lv);
		plv.setMode(PullToRefreshBase.Mode.DISABLED);
		plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表第一项为下拉刷新头部
				if ((position - 1) < 0)
					return;
				if (plvList.get(position - 1) == null)
					return;
				// The tapped row is read from plvList at position - 1.
				switch (intentType) {

				case 0:
					intent = new Intent(SelectStudentActivity.this, ClassNoteListActivity.class);
					intent.putExtra("student_id", plvList.get(position - 1).getStudent_id());
					intent.putExtra("intentType", 0);
					startActivity(intent);
					break;
				case 1:
					intent = new Intent();
					// The cast relies on StudentInfo implementing Parcelable, so the caller
					// started with a request code gets the whole record.
					intent.putExtra("studentInfo", (Parcelable) plvList.get(position - 1));
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
				case 3:
					intent = new Intent(SelectStudentActivity.this, ClassNoteListActivity.class);
					intent.putExtra("student_id", plvList.get(position - 1).getStudent_id());
					intent.putExtra("intentType", 1);
					startActivity(intent);
					break;

				default:
					// Covers intentType 2 and every value not handled above, passing the student's
					// phase, school, subject and grade along.
					intent = new Intent(SelectStudentActivity.this, ErrorsListActivity.class);
					intent.putExtra("intent_type", 0);
					intent.putExtra("student_id", plvList.get(position - 1).getStudent_id());
					intent.putExtra("education_phase", plvList.get(position - 1).getEducation_phase());
					intent.putExtra("school_id", plvList.get(position - 1).getSchool_id());
					intent.putExtra("subject_id", plvList.get(position - 1).getSubject_id());
					intent.putExtra("grade_id", plvList.get(position - 1).getGrade_id());
					startActivity(intent);

					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sel_stu_search_rl:  //跳转到搜索界面
			
			// Refreshes searchList from the rows shown now, so the search screen gets the current
			// names.
			getSearchDatas();
			
			intent = new Intent(this, SearchAllActivity.class);
			intent.putExtra("str_name", student_name);
			intent.putExtra("strList", searchList);
			// Request code 10 is the one onActivityResult matches.
			startActivityForResult(intent, 10);
			break;
		case R.id.sel_pop_cancle:
			// Cancel clears both filters and highlights, then reloads filtered by name only.
			subject_id = 0;
			grade_id = 0;
			curGradePosition = -1;
			curSubjectPosition = -1;
			if(selectStuAdapter != null){
				selectStuAdapter.setCurrentNum(curSubjectPosition);
			}
			if(gradeStuAdapter != null){
				gradeStuAdapter.setCurrentNum(curGradePosition);
			}
			popupWindow.dismiss();
			loadStudentsList(subject_id, grade_id, student_name);
			break;
		// Confirm applies whatever subject_id and grade_id the grid taps recorded.
		case R.id.sel_pop_right:
			popupWindow.dismiss();
			loadStudentsList(subject_id, grade_id, student_name);
			break;
		case R.id.title_left_img_back:
			finish();
			break;
		case R.id.title_right_text:
			// Grids are fetched only while empty; type 3 is grades and type 2 is subjects. The
			// popup opens at once and the grids fill when the replies arrive.
			if (gradeList.isEmpty()) {
				loadSubjectsOrGrades(3);
			}
			if (subjectList.isEmpty()) {
				loadSubjectsOrGrades(2);
			}
				if(selectStuAdapter != null){
					selectStuAdapter.setCurrentNum(curSubjectPosition);
				}
				if(gradeStuAdapter != null){
					gradeStuAdapter.setCurrentNum(curGradePosition);
				}
			popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);// 显示窗口

			break;
		default:
			break;
		}

	}
	
//	搜索数据集合，填充搜索数据集合
	private void getSearchDatas() {
		// Cleared first so names from earlier searches do not pile up.
		searchList.clear();
		if(plvList != null){
			for (int i = 0; i < plvList.size(); i++) {
				searchList.add(plvList.get(i).getStudent_name());
			}
		}else {
			toastCommon.ToastShowSHORT(SelectStudentActivity.this, "搜索不到数据，请检查您的网络！");
		}
		
	}

	/**
	 * 初始化pop窗口
	 */
	protected void initPopuptWindow() {

		View popupWindow_view = getLayoutInflater().inflate(R.layout.fragment_select, null, false);
		
		// 弹窗宽度为屏幕宽度的4/5
		int width = stringutils.getScreenWidth(this);
		if(width != 0){
			width = width /5 *4;
		}
		// Created focusable, but setFocusable(false) below overrides it, so key events still reach
		// the activity and onKeyDown closes the popup on back.
		popupWindow = new PopupWindow(popupWindow_view, width, LayoutParams.MATCH_PARENT, true);
		popupWindow.setContentView(popupWindow_view);
		popupWindow.setAnimationStyle(R.style.selpopwindow_anim_style);

		gv_subject = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_subject);
		gv_subject.setOnItemClickListener(this);
		gv_grage = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_grade);
		gv_grage.setOnItemClickListener(this);
		cancla_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_cancle);
		cancla_tv.setOnClickListener(this);
		right_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_right);
		right_tv.setOnClickListener(this);
		// These three views come from the activity layout, not the popup; onActivityResult relies
		// on this method having assigned them.
		search_img = (ImageView) findViewById(R.id.sel_stu_search_img);
		search_tv = (TextView) findViewById(R.id.sel_stu_search_tv);
		search_content = (TextView) findViewById(R.id.sel_stu_search_content);
		
		popupWindow.setFocusable(false);
		
		// A touch that reaches the popup's root view dismisses it; returning false lets the event
		// continue.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popupWindow != null){

					if(popupWindow.isShowing()){
						popupWindow.dismiss();
					}
				}
				
				return false;
			}
		});

	}
	
	/**
	 * 关闭已有的pop窗口，没有则初始化
	 */
	private void getPopupWindow(){
		// onCreate calls this while popupWindow is null, so there it always builds the popup.
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopuptWindow();// 初始化pop窗口
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both grids share this listener and are told apart by id. A tap only records the id and
		// position and highlights the cell; no reload happens until confirm.
		switch (parent.getId()) {
		case R.id.sel_stu_gv_subject:
			if(selectStuAdapter != null){
				selectStuAdapter.setCurrentNum(position);
				subject_id = subjectList.get(position).getSubject_id();
				curSubjectPosition = position;
		
			}

			break;
		case R.id.sel_stu_gv_grade:
			if(gradeStuAdapter != null){
				gradeStuAdapter.setCurrentNum(position);
				// The grade filter takes the grade number, not an id field.
				grade_id = gradeList.get(position).getGrade_number();
				curGradePosition = position;

			}
			
			break;
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Drops view and list references once the activity is destroyed.
		popupWindow = null;
		plv = null;
		plvList = null;
		intent = null;
		selectStuAdapter = null;
		gradeStuAdapter = null;
		selstuPlvadapter = null;
		gradeList = null;
		searchList = null;
		subjectList= null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 搜索界面返回搜索内容
			case 10:
				if(data != null ){
					// Reloads only when the returned name differs from the current one or is null;
					// returning the same text again causes no request. A null result clears the
					// search and shows the placeholder again.
					if(data.getStringExtra("searchContent") == null || !student_name.equals(data.getStringExtra("searchContent"))){
						student_name = data.getStringExtra("searchContent");
						if(student_name != null){
							search_img.setVisibility(View.GONE);
							search_tv.setVisibility(View.GONE);
							search_content.setVisibility(View.VISIBLE);
							search_content.setText(student_name);
						}else{
							student_name = "";
							search_img.setVisibility(View.VISIBLE);
							search_tv.setVisibility(View.VISIBLE);
							search_content.setVisibility(View.GONE);
						}
						loadStudentsList(subject_id, grade_id,student_name);
					}
				}
			
			default:
				break;
			}
		}

	}

	/**
	 * 加载学生列表
	 */
	private void loadStudentsList(int subject_id, int grade_id, String student_name) {
		
		// Clears any earlier error view and shows the list again before each request.
		errorInfoView.dismiss();
		plv.setVisibility(View.VISIBLE);
		
		loadingView.show();
		
		// Type 0 sends flag 0 and type 3 sends flag 1 with query type 5; every other intentType
		// uses query type 1 with the subject, grade and name filters.
		if(intentType == 0){
			httpQueryStudentInfo = new HttpQueryStudentInfo(5);
			httpQueryStudentInfo.setParams(user_id, 0);
		}else if(intentType == 3){
			httpQueryStudentInfo = new HttpQueryStudentInfo(5);
			httpQueryStudentInfo.setParams(user_id, 1);
		}else {
			httpQueryStudentInfo = new HttpQueryStudentInfo(1);//1代表学生
			httpQueryStudentInfo.setParams(user_id, subject_id, grade_id, student_name);

		}
		autoCancelHttp(httpQueryStudentInfo);

		httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
			@Override
			public void onSuccess(StudentList studentList) {
				super.onSuccess(studentList);
				loadingView.dismiss();
				// A null or empty reply clears the rows, hides the list and shows a message whose
				// retry reloads with the same filters.
				if (studentList == null || studentList.getData() == null || studentList.getData().size() == 0) {
					plvList = new ArrayList<StudentInfo>();
					if (selstuPlvadapter != null) {
						selstuPlvadapter.setDatas(plvList);
					}
					plv.setVisibility(View.GONE);
					errorInfoView.show("暂无符合该条件的数据...", new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							loadingView.show();
							// Retry reads the fields rather than the parameters, so it uses the
							// filters set at the moment of the retry.
							loadStudentsList(SelectStudentActivity.this.subject_id, SelectStudentActivity.this.grade_id, SelectStudentActivity.this.student_name);
						}
					});
					return;
				} else {
					plvList = studentList.getData();
					// The adapter is created on the first non-empty reply with intentType; later
					// replies only swap its data.
					if (selstuPlvadapter == null) {
						selstuPlvadapter = new SelstuPlvadapter(SelectStudentActivity.this, plvList,intentType);
						plv.setAdapter(selstuPlvadapter);
					} else {
							selstuPlvadapter.setDatas(plvList);
						}
					}
			}
			
			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				
				loadingView.dismiss();
				plv.setVisibility(View.GONE);
				// A failure shows the status in the error view, with the same retry.
				errorInfoView.show(status, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						loadingView.show();
						loadStudentsList(SelectStudentActivity.this.subject_id, SelectStudentActivity.this.grade_id, SelectStudentActivity.this.student_name);
						
					}
				});
			}
		});
		httpQueryStudentInfo.request();
	}

	/**
	 * 加载gried列表数据
	 */
	private void loadSubjectsOrGrades(final int type) {
		loadingView.show();
		httpQueryStudentInfo = new HttpQueryStudentInfo(type);//3为年级，2为学科
		httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
			@Override
			public void onSuccess(StudentList studentList) {
				super.onSuccess(studentList);
				loadingView.dismiss();
				if (studentList != null && studentList.getData() != null) {
					if(studentList.getData().size() != 0){
						if (type == 2) {
							subjectList = studentList.getData();
							selectStuAdapter = new SelectSubAdapter(subjectList, SelectStudentActivity.this,type);
							gv_subject.setAdapter(selectStuAdapter);
						} else if (type == 3) {
							gradeList = studentList.getData();
							gradeStuAdapter = new SelectSubAdapter(gradeList, SelectStudentActivity.this,3);
							
							gv_grage.setAdapter(gradeStuAdapter);
						}
					}
				}
			}

			@Override
			public void onFailure(Status status) {
				super.onFailure(status);
				loadingView.dismiss();
				toastCommon.ToastShowSHORT(SelectStudentActivity.this, status.getMsg());
			}
		});
		httpQueryStudentInfo.request();
	}

	/**
	 * A requestCode above 0 starts for result, which the intentType 1 path needs to return a
	 * student; 0 or less starts plainly.
	 */
	public static void startSelf(Activity activity, int intentType, int requestCode) {
		Intent intent = new Intent(activity, SelectStudentActivity.class);
		intent.putExtra("intentType", intentType);
		if (requestCode > 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}

	/**
	 * With a requestCode above 0 the result is delivered to the fragment rather than to its
	 * activity.
	 */
	public static void startSelf(Fragment fragment, int intentType, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), SelectStudentActivity.class);
		intent.putExtra("intentType", intentType);
		if (requestCode > 0) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			fragment.getActivity().startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean supDown;
		// Back first closes an open popup and returns false; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			supDown = false;
		} else {
			supDown = super.onKeyDown(keyCode, event);
		}
		return supDown;
	}


	
}
