/*
 * Shows the current user's students in a pull-to-refresh list, filtered by subject, grade and a
 * name keyword. A tapped student is either returned to the caller or opened in FindWrongActivity.
 * onCreate reads the intent type, builds the views and the filter PopupWindow, then requests the
 * unfiltered list. Every later filter change (popup confirm or cancel, search result) calls
 * loadStudentsList again with the shared subject_id, grade_id and student_name fields. Subject and
 * grade options are fetched the first time the popup opens, and the chosen grid positions are kept
 * so the popup highlights them again.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class FindVolumeActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {


    private TextView title_center_tv;//标题栏中间显示文字
    private TextView title_right_tv;//标题栏右侧文字显示
    private ImageView title_left_iv;//标题栏左侧显示图片
    private RelativeLayout search_rl;//搜索关键字显示区域布局
    private ImageView search_img;//搜索关键字显示图片区域
    private TextView search_tv;//搜索关键字的显示文字区域
    private TextView search_content;//搜索的内容区域

    private PullToRefreshListView plv;//可以下拉刷新的ListView
    private SelectSubAdapter selectStuAdapter;//GridView科目mAdapter
    private SelectSubAdapter gradeStuAdapter;//GridView年级mAdapter
    private SelstuPlvadapter selstuPlvadapter;//选择学生的PullListView的mAdapter
    private Intent intent;
    private PopupWindow popupWindow;//弹出选择学生条件窗口
    private GridView gv_subject;//科目
    private GridView gv_grage;//年级
    private TextView cancla_tv;//取消
    private TextView right_tv;//确定

    private HttpQueryStudentInfo httpQueryStudentInfo;//获取学生、科目或者年级
    private List<StudentInfo> subjectList = new ArrayList<>();//所有科目
    private List<StudentInfo> gradeList = new ArrayList<>();//所有年级

    private List<StudentInfo> plvList = new ArrayList<>();//所有学生
    private ArrayList<String> searchList = new ArrayList<>();
    /**
     * 1 makes a tapped student be returned as this activity's result; 0 (the default when the
     * extra is missing) or any other value opens FindWrongActivity instead.
     */
    private int intentType;
    /**
     * Read once in onCreate and sent with every student-list request.
     */
    private long user_id;
    private int subject_id;//科目索引
    private int grade_id;//年级索引
    private String student_name = "";//学生名字
    /**
     * Grid positions of the chosen subject and grade, -1 when nothing is chosen; they are
     * reapplied to the adapters each time the popup opens so the highlight matches the filters in
     * use.
     */
    private int curSubjectPosition = -1;
    private int curGradePosition = -1;
    private Stringutils stringutils = new Stringutils();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student);
        // Order matters: initView must run before getDatas because loadStudentsList touches plv,
        // and getPopupWindow finds the search views that onActivityResult later toggles.
        user_id = UserDao.getCurrentUser().getUser_id();
        getIntentDate();
        initView();
        getPopupWindow();
        getDatas();
    }

    /**
     * 获取传递的内容信息
     */
    private void getIntentDate() {

        intent = getIntent();
        // getIntExtra falls back to 0 when the caller sent no type, which leads to the
        // FindWrongActivity branch on item clicks.
        intentType = intent.getIntExtra("intentType", 0);

    }

    /**
     * 获取学生信息
     */
    private void getDatas() {
        loadStudentsList(subject_id, grade_id, student_name);
    }

    private void initView() {

        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.sel_title_center_volume);
        title_right_tv = (TextView) findViewById(R.id.title_right_text);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.sel_title_right);
        title_right_tv.setOnClickListener(this);
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        search_rl = (RelativeLayout) findViewById(R.id.sel_stu_search_rl);
        search_rl.setOnClickListener(this);

        plv = (PullToRefreshListView) findViewById(R.id.sel_stu_pull_lv);

        // List positions are offset by one from plvList, so position 0 maps to no student and
        // position 1 maps to plvList[0].
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //intentType为1时返回所选学生，否则进入找错本(FindWrongActivity)
                if (position - 1 >= 0 && plvList.get(position - 1) != null) {

                    switch (intentType) {

                        case 1://将选中的学生返回
                            intent = new Intent();
                            // The cast requires StudentInfo to implement Parcelable, otherwise it
                            // throws at runtime.
                            intent.putExtra("studentInfo", (Parcelable) plvList.get(position - 1));
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        default:
                            // Passes the tapped student's ids and name so FindWrongActivity can
                            // query that student's wrong questions; intent_type is fixed at 0
                            // here.
                            intent = new Intent(FindVolumeActivity.this, FindWrongActivity.class);
                            intent.putExtra("intent_type", 0);
                            intent.putExtra("student_id", plvList.get(position - 1).getStudent_id());//学生Id
                            intent.putExtra("education_phase", plvList.get(position - 1).getEducation_phase());//学段Id
                            intent.putExtra("school_id", plvList.get(position - 1).getSchool_id());//学校Id
                            intent.putExtra("subject_id", plvList.get(position - 1).getSubject_id());//科目Id
                            intent.putExtra("grade_id", plvList.get(position - 1).getGrade_id());//年级Id
                            intent.putExtra("name", plvList.get(position - 1).getStudent_name());//名字
                            startActivity(intent);
                            break;


                    }


                }

            }




        });

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            //标题右侧
            case R.id.title_right_text:
                // Grades (type 3) and subjects (type 2) are loaded only while their lists are
                // empty; the requests are asynchronous, so the popup opens first and the grids
                // fill when the callbacks set their adapters. An empty or failed response leaves
                // the list empty, so the next open retries.
                if (gradeList.isEmpty()) {
                    loadSubjectsOrGrades(3);
                }
                if (subjectList.isEmpty()) {
                    loadSubjectsOrGrades(2);
                }
                // The adapters may not exist yet on the first open, hence the null checks; on
                // later opens this restores the highlight from the saved positions.
                if (selectStuAdapter != null) {
                    selectStuAdapter.setCurrentNum(curSubjectPosition);
                }
                if (gradeStuAdapter != null) {
                    gradeStuAdapter.setCurrentNum(curGradePosition);
                }
                popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
                break;
            case R.id.sel_stu_search_rl://搜索记录
                // Fills searchList with the names currently shown, so the search screen can offer
                // them.
                getSearchDatas();
                intent = new Intent(FindVolumeActivity.this, SearchAllActivity.class);
                intent.putExtra("str_name", student_name);
                intent.putExtra("strList", searchList);
                // Request code 10 is the one onActivityResult checks before reading the keyword.
                startActivityForResult(intent, 10);
                break;
            case R.id.title_left_img_back://在appBar中的返回按钮
                finish();
                break;
            case R.id.sel_pop_cancle://popupWindow中取消
                //将选中的条件清空

                subject_id = 0;//科目索引
                grade_id = 0;//年级索引
                // Positions go back to -1 so neither grid shows a highlight; the name keyword in
                // student_name is kept for the reload below.
                curGradePosition = -1;
                curSubjectPosition = -1;
                if (selectStuAdapter != null) {
                    selectStuAdapter.setCurrentNum(curSubjectPosition);
                }
                if (gradeStuAdapter != null) {
                    gradeStuAdapter.setCurrentNum(curGradePosition);
                }

                popupWindow.dismiss();
                //重新发送请求
                loadStudentsList(subject_id, grade_id, student_name);
                break;
            // Grid taps already wrote subject_id and grade_id in onItemClick, so confirming only
            // needs to close the popup and reload.
            case R.id.sel_pop_right://popupWindow中确定
                popupWindow.dismiss();
                //重新发送请求
                loadStudentsList(subject_id, grade_id, student_name);
                break;

        }

    }

    /**
     * Rebuilds the list of names from plvList in list order; clearing first stops names from
     * earlier searches piling up.
     */
    private void getSearchDatas() {

        searchList.clear();
        if (plvList != null) {
            for (int i = 0; i < plvList.size(); i++) {

                searchList.add(plvList.get(i).getStudent_name());
            }


        } else {
            toastCommon.ToastShowSHORT(this, "搜索不到数据，请检查您的网络！");
        }


    }


    /**
     * 初始化popuptWindow
     */
    protected void initPopuptWindow() {
        // 获取自定义布局文件的视图
        View popupWindow_view = getLayoutInflater().inflate(
                R.layout.fragment_select, null, false);

        // 创建PopupWindow实例,高度和屏幕同高,宽度根据屏幕大小来定义5分之4
        int width = stringutils.getScreenWidth(this);
        // Integer math divides before multiplying, e.g. 1080 / 5 = 216, times 4 = 864 pixels; 1083
        // gives the same 864 because the remainder is dropped.
        if (width != 0) {
            //获取当前屏幕的宽度
            width = width / 5 * 4;
        }
        // Height fills the screen and the last argument makes the popup focusable.
        popupWindow = new PopupWindow(popupWindow_view, width,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupWindow_view);
        //设置进出动画
        popupWindow.setAnimationStyle(R.style.selpopwindow_anim_style);
        //初始化课程
        gv_subject = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_subject);
        gv_subject.setOnItemClickListener(this);
        //初始化年级
        gv_grage = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_grade);
        gv_grage.setOnItemClickListener(this);
        //取消
        cancla_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_cancle);
        cancla_tv.setOnClickListener(this);
        //确定
        right_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_right);
        right_tv.setOnClickListener(this);


        //---------就是为了对选择学生那里面的布局进行单独的操作
        search_img = (ImageView) findViewById(R.id.sel_stu_search_img);
        search_tv = (TextView) findViewById(R.id.sel_stu_search_tv);
        search_content = (TextView) findViewById(R.id.sel_stu_search_content);
    }

    /**
     * 获取popuptWindow
     */
    private void getPopupWindow() {
        // Builds the popup only when none exists; with a popup already present it just dismisses
        // it. onCreate is the only caller shown, so it builds the popup once.
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both grids share this listener, so the parent id tells subject taps from grade taps.
        switch (parent.getId()) {

            case R.id.sel_stu_gv_subject://科目显示
                if (selectStuAdapter != null) {
                    selectStuAdapter.setCurrentNum(position);
                    // Stores the subject's id, while the grade branch below stores
                    // getGrade_number, so grade_id carries the grade number that the request
                    // receives.
                    subject_id = subjectList.get(position).getSubject_id();
                    curSubjectPosition = position;
                }
                break;
            case R.id.sel_stu_gv_grade://年级显示
                if (gradeStuAdapter != null) {
                    gradeStuAdapter.setCurrentNum(position);
                    grade_id = gradeList.get(position).getGrade_number();
                    curGradePosition = position;
                }
                break;


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting plv to null is what the student-list callbacks check, so a response arriving
        // after destruction returns early; the subject/grade request is passed to autoCancelHttp
        // instead.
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

    /**
     * 获取搜索框传递的信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == 10) {
            if (data != null) {

                // A non-null keyword equal to the current one returns without reloading, e.g.
                // current "abc" and result "abc"; a missing keyword falls to the else branch
                // below.
                if (data.getStringExtra("searchContent") != null && student_name.equals(data.getStringExtra("searchContent")))

                    return;

                student_name = data.getStringExtra("searchContent");

                if (student_name != null) {

                    search_img.setVisibility(View.GONE);
                    search_tv.setVisibility(View.GONE);
                    search_content.setVisibility(View.VISIBLE);
                    search_content.setText(student_name);
                } else {

                    // No keyword resets the filter to an empty name, shows the search hint again
                    // and still reloads, so clearing the search restores the full list.
                    student_name = "";
                    search_img.setVisibility(View.VISIBLE);
                    search_tv.setVisibility(View.VISIBLE);
                    search_content.setVisibility(View.GONE);
                }
                loadStudentsList(subject_id, grade_id, student_name);
            }
        }
    }

    /**
     * 请求学生列表
     */
    private void loadStudentsList(int subject_id, int grade_id, String student_name) {
        // Makes the list visible again, since an earlier empty or failed result may have hidden
        // it.
        plv.setVisibility(View.VISIBLE);
        loadingView.show();
        //1：学生列表
        httpQueryStudentInfo = new HttpQueryStudentInfo(1);
        httpQueryStudentInfo.setParams(user_id, subject_id, grade_id, student_name);
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(StudentList data) {
                super.onSuccess(data);
                if (plv == null) {
                    return;
                }
                loadingView.dismiss();
                if (data != null && data.getData() != null && data.getData().size() != 0) {

                    // plvList is replaced by the response list, so the item click offsets and the
                    // search names follow what the adapter now shows.
                    plvList = (List<StudentInfo>) data.getData();
                    //还没有设置数据源
                    if (selstuPlvadapter == null) {
                        // The list adapter is created on the first non-empty response and later
                        // only gets new data; the third argument 2 is passed as given.
                        selstuPlvadapter = new SelstuPlvadapter(FindVolumeActivity.this, plvList, 2);
                        plv.setAdapter(selstuPlvadapter);
                    } else {
                        selstuPlvadapter.setDatas(plvList);
                    }
                } else {
                    // An empty response hides the list but keeps the old plvList, so searchList
                    // can still hold the previous names.
                    plv.setVisibility(View.GONE);
                    toastCommon.ToastShowSHORT(FindVolumeActivity.this, "暂时没有符合该条件的数据...");
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                if (plv == null) {
                    return;
                }
                loadingView.dismiss();
                toastCommon.ToastShowSHORT(FindVolumeActivity.this, status.getMsg());
                // On failure the message from the server status is shown and the list is hidden;
                // plvList keeps its last contents.
                plv.setVisibility(View.GONE);
            }
        });
        httpQueryStudentInfo.request();
    }


    /**
     * 请求科目(type为2)或年级(type为3)
     */
    private void loadSubjectsOrGrades(final int type) {
        // type 2 fills the subject grid and type 3 the grade grid; each success builds a new
        // adapter, which is why onClick reapplies the saved positions on every open.
        loadingView.show();
        httpQueryStudentInfo = new HttpQueryStudentInfo(type);
        autoCancelHttp(httpQueryStudentInfo);
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {

            @Override
            public void onSuccess(StudentList data) {
                super.onSuccess(data);
                loadingView.dismiss();
                // An empty response sets no adapter and leaves the list empty, so the next popup
                // open requests it again.
                if (data != null && data.getData() != null && data.getData().size() != 0) {
                    if (type == 2) {
                        subjectList = (List<StudentInfo>) data.getData();
                        selectStuAdapter = new SelectSubAdapter(subjectList, FindVolumeActivity.this, type);
                        gv_subject.setAdapter(selectStuAdapter);
                    } else if (type == 3) {
                        gradeList = (List<StudentInfo>) data.getData();
                        gradeStuAdapter = new SelectSubAdapter(gradeList, FindVolumeActivity.this, 3);
                        gv_grage.setAdapter(gradeStuAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
                toastCommon.ToastShowSHORT(FindVolumeActivity.this, status.getMsg());

            }
        });
        httpQueryStudentInfo.request();
    }
}
