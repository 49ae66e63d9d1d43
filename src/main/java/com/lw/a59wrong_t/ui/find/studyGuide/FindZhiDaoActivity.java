/*
 * Shows a list of the current user's students, filtered by subject, grade and a name entered on a
 * search screen, and opens a detail screen for the tapped student. onCreate reads the user id and
 * the incoming intent, builds the views and the filter popup, then runs a first student query with
 * no filter. The filter fields subject_id, grade_id and student_name are shared by the popup
 * buttons, the search result handler and the retry buttons, and every reload reads them. Subject
 * and grade options are fetched when the popup opens while their lists are empty, using the same
 * HttpQueryStudentInfo class with type 2 or 3; type 1 fetches students.
 */
package com.lw.a59wrong_t.ui.find.studyGuide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Acts as click listener for the title bar, search bar and popup buttons, and as item listener for
 * the two popup grids; the student list uses its own anonymous listener.
 */
public class FindZhiDaoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    /**
     * Holds the latest request only; each load replaces it. Student queries are not passed to
     * autoCancelHttp, so their callbacks check plv for null instead, which onDestroy sets.
     */
    private HttpQueryStudentInfo httpQueryStudentInfo;
    /** title */
    /**
     * 标题栏中间字符
     */
    private TextView title_center_tv;
    /**
     * 标题栏右边字符
     */
    private TextView title_right_tv;
    /**
     * 标题栏左边back
     */
    private ImageView title_left_iv;
    /** 错误信息的容器 */
    private FrameLayout errorFl;
    /**
     * 错误信息提示
     */
    private ErrorInfoView errorInfoView;

    /** 科目列表 */
    private List<StudentInfo> subjectList = new ArrayList<StudentInfo>();
    /** 年级列表 */
    private List<StudentInfo> gradeList = new ArrayList<StudentInfo>();
    /** 列表 */
    private List<StudentInfo> plvList = new ArrayList<StudentInfo>();
    /** 搜索list */
    private ArrayList<String> searchList = new ArrayList<String>();
    /**
     * First holds the incoming intent, then is overwritten by each outgoing intent to the detail
     * or search screen.
     */
    private Intent intent;
    /** 学生列表 */
    private PullToRefreshListView plv;
    /** 选择条件的弹窗 */
    private PopupWindow popupWindow;
    /** popupwindow选择叉 */
    private TextView cancla_tv;
    /** popupwindow右对号 */
    private TextView right_tv;
    /** popupwindow相对应的gridview-科目 */
    private GridView gv_subject;
    /** popupwindow相对应的gridview-年级 */
    private GridView gv_grage;
    /** 选择科目adapter */
    private SelectSubAdapter selectStuAdapter;
    /** 选择年级adapter */
    private SelectSubAdapter gradeStuAdapter;
    /** 固定的显示listView的adapter */
    private SelstuPlvadapter selstuPlvadapter;
    /** 进入搜索界面的条 */
    private RelativeLayout search_rl;
    /** 搜索放大镜 */
    private ImageView search_img;
    /** 搜索字符说明 */
    private TextView search_tv;
    /**
     * Shows the active name filter in place of the search icon and hint; onActivityResult switches
     * between the two.
     */
    private TextView search_content;
    /** 传递给searchall的name，用来判断是否需要重新查询接口 */
    private String student_name = "";
    /** 默认未选中 */
    private int curSubjectPosition = -1;
    /** 默认未选中 */
    private int curGradePosition = -1;
    /** 记录传递的intenttype */
    private int intentType;
    /** 选择条件时候记录科目id 设置默认为0 */
    private int subject_id;
    /** 选择条件时候记录年级id 设置默认为0 */
    private int grade_id;
    /** 记录userid */
    private long user_id;
    /**
     * Used only to read the screen width for the popup size.
     */
    private Stringutils stringutils = new Stringutils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student);
        // user_id is sent with every student query, so it must be set before getDatas runs.
        user_id = UserDao.getCurrentUser().getUser_id();
        getIntentDate();
        initView();
        // The popup must exist before any click, because onClick calls showAtLocation and dismiss
        // on it without a null check.
        getPopupWindow();
        // Runs the first student query with 0, 0 and "" as the filter values.
        getDatas();
    }

    /** 获取上一个页面传递的数据 */
    private void getIntentDate() {
        intent = getIntent();
        // Defaults to 0 when the caller passed no "intentType" extra.
        intentType = intent.getIntExtra("intentType", 0);
    }

    /**
     * 加载数据
     */
    private void getDatas() {
        // 加载学生信息
        loadStudentsList(subject_id, grade_id, student_name);
    }

    private void initView() {

        // 标题栏中间字符
        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.syudy_guide_title_center);
        /** 标题栏右边字符 */
        title_right_tv = (TextView) findViewById(R.id.title_right_text);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.sel_title_right);
        title_right_tv.setOnClickListener(this);
        /** 标题栏左边back */
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);

        errorFl = (FrameLayout) findViewById(R.id.errorFl);
        errorInfoView = new ErrorInfoView(this, errorFl);

        // other view

        search_rl = (RelativeLayout) findViewById(R.id.sel_stu_search_rl);
        search_rl.setOnClickListener(this);
        plv = (PullToRefreshListView) findViewById(R.id.sel_stu_pull_lv);
        // Pull-to-refresh is off; the list reloads only through the filter popup, the search
        // screen or a retry tap.
        plv.setMode(PullToRefreshBase.Mode.DISABLED);
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from plvList, so position 1 maps to index 0 and
                // position 0 is ignored.
                if (position - 1 >= 0 && plvList.get(position - 1) != null) {
                    intent = new Intent(FindZhiDaoActivity.this, StudyGuideDetailActivity.class);
                    // StudentInfo must implement Parcelable for this cast to succeed.
                    intent.putExtra("studentInfo", (Parcelable) plvList.get(position - 1));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_img_back :
                finish();
                break;
            case R.id.title_right_text :
                // Grade (type 3) and subject (type 2) options load only while their lists are
                // empty. The requests are asynchronous, so the popup opens at once and the grids
                // fill in when the callbacks set their adapters.
                if (gradeList.isEmpty()) {

                    loadSubjectsOrGrades(3);
                }
                if (subjectList.isEmpty()) {
                    loadSubjectsOrGrades(2);
                }
                // Adapters stay null until the first successful option fetch; when present, they
                // re-highlight the last chosen cells.
                if (selectStuAdapter != null) {
                    selectStuAdapter.setCurrentNum(curSubjectPosition);
                }
                if (gradeStuAdapter != null) {
                    gradeStuAdapter.setCurrentNum(curGradePosition);
                }
                popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
                break;
            case R.id.sel_stu_search_rl :
                // The names of the students currently listed are handed to the search screen;
                // request code 10 is matched in onActivityResult.
                getSearchDatas();
                intent = new Intent(this, SearchAllActivity.class);
                intent.putExtra("str_name", student_name);
                intent.putExtra("strList", searchList);
                startActivityForResult(intent, 10);
                break;
            // Cancel clears both filters and their highlights, then reloads with only the name
            // filter still applied.
            case R.id.sel_pop_cancle :
                subject_id = 0;
                grade_id = 0;
                curGradePosition = -1;
                curSubjectPosition = -1;
                if (selectStuAdapter != null) {
                    selectStuAdapter.setCurrentNum(curSubjectPosition);
                }
                if (gradeStuAdapter != null) {
                    gradeStuAdapter.setCurrentNum(curGradePosition);
                }
                popupWindow.dismiss();
                // 加载学生信息
                loadStudentsList(subject_id, grade_id, student_name);
                break;
            // Confirm just reloads, because grid taps already wrote subject_id and grade_id.
            case R.id.sel_pop_right :
                popupWindow.dismiss();
                // 加载学生信息
                loadStudentsList(subject_id, grade_id, student_name);
                break;
            default :
                break;
        }
    }

    private void getSearchDatas() {
        searchList.clear();
        // plvList is null only after onDestroy; an empty list simply yields an empty searchList.
        if (plvList != null) {
            for (int i = 0; i < plvList.size(); i++) {
                searchList.add(plvList.get(i).getStudent_name());
            }

        } else {
            toastCommon.ToastShowSHORT(this, "搜索不到数据，请检查您的网络！");
        }
    }

    protected void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.fragment_select, null, false);

        // Integer division runs before the multiply: a width of 1080 gives 1080 / 5 * 4 = 864, and
        // 1081 also gives 864. A width of 0 stays 0.
        int width = stringutils.getScreenWidth(this);
        if (width != 0) {
            width = width / 5 * 4;
        }
        // The focusable flag passed here is overridden by the later setFocusable(false).
        popupWindow = new PopupWindow(popupWindow_view, width, LinearLayout.LayoutParams.MATCH_PARENT, true);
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

        // These search-bar views belong to the activity layout, not the popup, but are looked up
        // here.
        search_img = (ImageView) findViewById(R.id.sel_stu_search_img);
        search_tv = (TextView) findViewById(R.id.sel_stu_search_tv);
        search_content = (TextView) findViewById(R.id.sel_stu_search_content);

        // PopupWindow不获取焦点，触摸弹窗内容时关闭弹窗
        popupWindow.setFocusable(false);
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow != null && popupWindow.isShowing()) {

                    popupWindow.dismiss();
                }
                // Returning false leaves the touch event unconsumed after the popup is dismissed.
                return false;
            }
        });
    }

    /**
     * Creates the popup on the first call; if one already exists it only dismisses it. onCreate is
     * the only caller here.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * A grid tap sets the filter value at once but does not reload; a later cancel, confirm,
     * search result or retry uses it. If the popup is closed by a touch or back key, the choice
     * still stays in effect.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.sel_stu_gv_subject :
                if (selectStuAdapter != null) {
                    selectStuAdapter.setCurrentNum(position);
                    // Grid positions index subjectList directly, since a GridView has no header
                    // row.
                    subject_id = subjectList.get(position).getSubject_id();
                    curSubjectPosition = position;
                }
                break;
            case R.id.sel_stu_gv_grade :
                if (gradeStuAdapter != null) {
                    gradeStuAdapter.setCurrentNum(position);
                    // For grades the value sent as grade_id is the item's grade number.
                    grade_id = gradeList.get(position).getGrade_number();
                    curGradePosition = position;
                }
                break;

            default :
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing plv makes any pending student query callback return without touching the views.
        popupWindow = null;
        plv = null;
        plvList = null;
        intent = null;
        selectStuAdapter = null;
        gradeStuAdapter = null;
        selstuPlvadapter = null;
        gradeList = null;
        searchList = null;
        subjectList = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索返回的数据的处理
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (null != data) {
                // An unchanged non-null name skips the query; for example, searching "Li" twice
                // reloads only once. A null result always takes the else branch.
                if (data.getStringExtra("searchContent") != null && student_name.equals(data.getStringExtra("searchContent"))) {
                    // 搜索内容未变化，不重新查询
                } else {
                    student_name = data.getStringExtra("searchContent");
                    if (student_name != null) {
                        search_img.setVisibility(View.GONE);
                        search_tv.setVisibility(View.GONE);
                        search_content.setVisibility(View.VISIBLE);
                        search_content.setText(student_name);
                    } else {
                        // A null result resets the name filter to "" and restores the icon and
                        // hint, then still reloads.
                        student_name = "";
                        search_img.setVisibility(View.VISIBLE);
                        search_tv.setVisibility(View.VISIBLE);
                        search_content.setVisibility(View.GONE);
                    }
                    // 加载学生信息
                    loadStudentsList(subject_id, grade_id, student_name);
                }

            }
        }
    }

    /**
     * 加载学生列表的方法
     */
    private void loadStudentsList(int subject_id, int grade_id, String student_name) {

        // Each load hides any earlier error, shows the list and starts the loading indicator.
        errorInfoView.dismiss();
        plv.setVisibility(View.VISIBLE);
        loadingView.show();
        // type:1 是学生查询接口 2是科目查询接口 3年级查询接口
        httpQueryStudentInfo = new HttpQueryStudentInfo(1);
        httpQueryStudentInfo.setParams(user_id, subject_id, grade_id, student_name);
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(StudentList dataStructureMap) {
                super.onSuccess(dataStructureMap);
                // plv is null only after onDestroy.
                if (plv == null) {
                    return;
                }
                loadingView.dismiss();
                // A null response, null data or an empty list hides the list and shows a message
                // whose retry reads the current filter fields, not the values this call was made
                // with.
                if (dataStructureMap == null || dataStructureMap.getData() == null || dataStructureMap.getData().size() == 0) {
                    // 没有数据
                    plv.setVisibility(View.GONE);
                    errorInfoView.show("暂无符合该条件的数据...", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            loadingView.show();
                            // 加载学生信息
                            loadStudentsList(FindZhiDaoActivity.this.subject_id, FindZhiDaoActivity.this.grade_id,
                                    FindZhiDaoActivity.this.student_name);
                        }
                    });

                } else {
                    // The server list replaces plvList; the adapter is created once with mode 2
                    // and later only given new data.
                    plvList = dataStructureMap.getData();
                    if (selstuPlvadapter == null) {
                        selstuPlvadapter = new SelstuPlvadapter(FindZhiDaoActivity.this, plvList, 2);
                        plv.setAdapter(selstuPlvadapter);
                    } else {
                        selstuPlvadapter.setDatas(plvList);
                    }
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                if (plv == null) {
                    return;
                }
                loadingView.dismiss();
                plv.setVisibility(View.GONE);
                // Failures show the status with the same retry behaviour as the empty case.
                errorInfoView.show(status, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadingView.show();
                        // 加载学生信息
                        loadStudentsList(FindZhiDaoActivity.this.subject_id, FindZhiDaoActivity.this.grade_id,
                                FindZhiDaoActivity.this.student_name);
                    }
                });

            }
        });
        httpQueryStudentInfo.request();
    }

    /**
     * 加载科目年级的方法
     */
    private void loadSubjectsOrGrades(int type) {
        loadingView.show();
        // type:1 是学生查询接口 2是科目查询接口 3年级查询接口
        httpQueryStudentInfo = new HttpQueryStudentInfo(type);
        // Option requests are registered with autoCancelHttp from the base class, unlike student
        // queries.
        autoCancelHttp(httpQueryStudentInfo);
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(StudentList dataStructureMap) {
                super.onSuccess(dataStructureMap);
                loadingView.dismiss();
                // With no data the list stays empty, so the next popup opening fetches it again.
                if (dataStructureMap == null || dataStructureMap.getData() == null || dataStructureMap.getData().size() == 0) {
                    // 没有数据
                } else {
                    // Type 2 fills the subject grid and type 3 the grade grid; a new adapter is
                    // built each time.
                    if (type == 2) {
                        subjectList = dataStructureMap.getData();
                        selectStuAdapter = new SelectSubAdapter(subjectList, FindZhiDaoActivity.this, type);
                        gv_subject.setAdapter(selectStuAdapter);
                    } else if (type == 3) {
                        gradeList = dataStructureMap.getData();
                        gradeStuAdapter = new SelectSubAdapter(gradeList, FindZhiDaoActivity.this,
                                3);
                        gv_grage.setAdapter(gradeStuAdapter);
                    }

                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                // A failure only shows a toast; the empty list makes the next popup opening retry.
                toastCommon.ToastShowSHORT(FindZhiDaoActivity.this, status.getMsg());

            }
        });
        httpQueryStudentInfo.request();
    }

    /**
     * 增加了对popwindow中点击返回键的处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The popup is not focusable, so the back key reaches the activity. The first press closes
        // an open popup and returns false; only when no popup is showing does the base class
        // handle it.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                flag = false;
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            // Keys other than back go straight to the base class.
            return super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
