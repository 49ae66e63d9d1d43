/*
 * Shows a question list filled with two hard-coded Questions_Info entries, along with a filter
 * popup that slides in from the right. Tapping a list row starts FindLongwentikuDetailsActivity
 * without passing any extras. The title's right text opens the popup. Each time it opens, it
 * requests subjects and error types only while their lists are still empty, then gives the last
 * tapped grid positions back to the adapters. Taps in the subject and topic grids reach
 * onItemClick, which stores the chosen position and subject id in fields; the cancel and done
 * buttons only dismiss the popup.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.SelectSubAdapter;
import com.lw.a59wrong_t.adapter.SelectTopicAdapter;
import com.lw.a59wrong_t.adapter.SelstuPlvadapter;
import com.lw.a59wrong_t.customHttp.HttpQueryErrorTypes;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryStudentInfo;
import com.lw.a59wrong_t.model.Questions_Info;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.StudentList;
import com.lw.a59wrong_t.model.prepareErrors.ErrorTypesInfo;
import com.lw.a59wrong_t.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 龙文题库
 */
public class FindLongwentikuActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //    初始化控件
    private TextView title_ll;
    private TextView title_right_text;
    private TextView cancla_tv;
    private TextView right_tv;
    private GridView gv_year;
    private GridView gv_topic;
    private GridView gv_subject;
    /**
     * Rows for the question list, filled by setData before initView hands the list to the adapter.
     */
    private List<Questions_Info> mList = new ArrayList<>();
    private FindlongwenTikuAda findShitiAda;
    private PullToRefreshListView mListView;
    private ImageView title_back;
    private PopupWindow popupWindow;
    private List<StudentInfo> subjectList = new ArrayList<>();
    private SelectTopicAdapter selectTopicAdapter;
    private SelectSubAdapter selectStuAdapter;
    /**
     * Position last tapped in the subject grid, -1 until a tap. onClick passes it back to the
     * subject adapter each time the popup opens, so the highlight survives dismissal.
     */
    private int curSubjectPosition = -1;
    /**
     * Despite the grade name, this holds the position last tapped in the topic (error type) grid.
     * It is -1 until a tap and is reapplied the same way on each opening.
     */
    private int curGradePosition = -1;
    private long user_id;
    private String student_name = "";
    private HttpQueryStudentInfo httpQueryStudentInfo;
    /**
     * Subject id of the last tapped subject grid item, 0 until one is tapped.
     */
    private int subject_id;
    private int grade_id;
    private List<StudentInfo> plvList = new ArrayList<>();
    private Intent intent;
    private SelstuPlvadapter selstuPlvadapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_longwentiku);
        // setData must run before initView so the two sample entries are already in mList when the
        // list adapter is constructed.
        setData();
        initView();
        // The popup is built once here, so onClick can call showAtLocation on a non-null window.
        getPopupWindow();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No extras are put on the intent, so the details screen gets no information about
                // which row was tapped.
                intent = new Intent(FindLongwentikuActivity.this, FindLongwentikuDetailsActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //右上角
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setOnClickListener(this);
        title_ll.setText("龙文题库");
        //        返回
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.find_shiti_lv);
        // Pull-to-refresh is disabled, so the widget behaves as a plain list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        findShitiAda = new FindlongwenTikuAda(this, mList);
        mListView.setAdapter(findShitiAda);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListView = null;
    }

    /**
     * 设置数据
     */
    private void setData() {
        Questions_Info questions_info = new Questions_Info();
        questions_info.setWrongid("10086666666");
        questions_info.setTime("2012");
        questions_info.setSubject("数学");
        questions_info.setType("选择题");
        questions_info.setKnowledge("三角函数");
        mList.add(questions_info);
        Questions_Info questions_info1 = new Questions_Info();
        questions_info1.setWrongid("1111000");
        questions_info1.setTime("2012");
        questions_info1.setSubject("化学");
        questions_info1.setType("选择题");
        questions_info1.setKnowledge("元素周期表");
        mList.add(questions_info1);
    }

    /**
     * 点击弹窗按钮
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            右上角弹窗按钮
            case R.id.title_right_text:
                // An empty list means the subjects were never loaded, or the last load failed or
                // returned nothing, so each opening retries until data arrives.
                if (subjectList.isEmpty()) {
                    //获取学科信息
                    loadSubjectsOrGrades(2);
                }
                // Same retry rule for error types: loadQueryErrorType leaves errorTypeList
                // untouched on empty or failed responses.
                if (errorTypeList.isEmpty()) {
                    loadQueryErrorType();
                }
                // The adapters exist only after a first successful load; before that the grids
                // have no adapter and the saved positions are not applied.
                if (selectStuAdapter != null) {//更新选中状态
                    selectStuAdapter.setCurrentNum(curSubjectPosition);
                }

                if (selectTopicAdapter != null) {//更新选中状态
                    selectTopicAdapter.setCurrentNum(curGradePosition);
                }
                // Gravity.RIGHT with zero offsets pins the 600-pixel-wide, full-height popup to
                // the right edge of the window.
                popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
                break;
//            返回按钮
            case R.id.title_left_img_back:
                finish();
                break;
//            取消按钮
            case R.id.sel_pop_cancle:
                popupWindow.dismiss();
                break;
//            完成
            case R.id.sel_pop_right:

                // Done dismisses exactly like cancel; the selection stays only in the fields set
                // by onItemClick.
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 弹窗数据
     */
    protected void initPopuptWindow() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupWindow_view = layoutInflater.inflate(R.layout.fragment_select, null, false);
        // Width is a fixed 600 pixels and height fills the parent. The last argument makes the
        // popup focusable, so it takes touch and back-key input while shown.
        popupWindow = new PopupWindow(popupWindow_view, 600, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setAnimationStyle(R.style.selpopwindow_anim_style);
        cancla_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_cancle);
        cancla_tv.setOnClickListener(this);
        right_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_right);
        right_tv.setOnClickListener(this);
        gv_topic = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_topic);
        // All three grids report to this activity's onItemClick, which tells them apart by view
        // id.
        gv_topic.setOnItemClickListener(this);
        gv_year = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_year);
        gv_year.setOnItemClickListener(this);
        gv_subject = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_subject);
        gv_subject.setOnItemClickListener(this);
    }

    /**
     * Builds the popup on the first call; if it already exists, the call only dismisses it.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            return;
        } else {
            initPopuptWindow();
        }
    }

    private HttpQueryErrorTypes httpQueryErrorTypes;
    private List<ErrorTypesInfo.DataBean> errorTypeList = new ArrayList<>();

    /**
     * Requests error types with the fixed parameters 1 and 2; the success callback fills the topic
     * grid.
     */
    private void loadQueryErrorType() {
        httpQueryErrorTypes = new HttpQueryErrorTypes();
        httpQueryErrorTypes.setParams(1, 2);
        httpQueryErrorTypes.setHttpCallback(new SimpleHttpCallback<ErrorTypesInfo>() {
            @Override
            public void onSuccess(ErrorTypesInfo errorTypesInfo) {
                super.onSuccess(errorTypesInfo);
                gv_subject.setVisibility(View.VISIBLE);
                // A null or empty response keeps errorTypeList empty, so the next popup opening
                // requests again.
                if (errorTypesInfo == null || errorTypesInfo.getData() == null || errorTypesInfo.getData().size() == 0) {
                    toastCommon.ToastShowSHORT(FindLongwentikuActivity.this, "获取数据失败，请稍后再试！");
                    return;
                }
                errorTypeList = errorTypesInfo.getData();
                for (int i = 0; i < errorTypeList.size(); i++) {
//                    错题类型

                }
                errorTypeList = errorTypesInfo.getData();
                // A fresh adapter replaces any earlier one, so the saved topic position is only
                // reapplied on the next onClick.
                selectTopicAdapter = new SelectTopicAdapter(errorTypeList, FindLongwentikuActivity.this, 3);
                gv_topic.setAdapter(selectTopicAdapter);

            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // A failure shows the status message as a short toast and leaves the list empty
                // for a retry.
                toastCommon.ToastShowSHORT(FindLongwentikuActivity.this, status.getMsg());
            }
        });
        httpQueryErrorTypes.request();
    }

    //    获取学科信息
    private void loadSubjectsOrGrades(int type) {
        httpQueryStudentInfo = new HttpQueryStudentInfo(type);
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(StudentList studentList) {
                super.onSuccess(studentList);
                // Empty answers return silently without a toast, unlike loadQueryErrorType, and
                // leave subjectList empty for a retry.
                if (studentList == null || studentList.getData() == null || studentList.getData().size() == 0) {
                    return;
                }
                // type is captured by the anonymous callback, so the language requires it to stay
                // unchanged (effectively final) within this method.
                if (type == 2) {
                    subjectList = studentList.getData();
                    selectStuAdapter = new SelectSubAdapter(subjectList, FindLongwentikuActivity.this, type);
                    gv_subject.setAdapter(selectStuAdapter);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                toastCommon.ToastShowSHORT(FindLongwentikuActivity.this, status.getMsg());

            }
        });
        httpQueryStudentInfo.request();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The subject and topic grids are handled, so taps in gv_year do nothing.
        switch (parent.getId()) {
            case R.id.sel_stu_gv_subject:
                if (selectStuAdapter != null) {//更新选中状态

                    selectStuAdapter.setCurrentNum(position);

                    // Example: tapping the third subject stores position 2 and that item's subject
                    // id. The index matches the adapter's items because subjectList and the
                    // adapter are replaced together in loadSubjectsOrGrades.
                    subject_id = subjectList.get(position).getSubject_id();

                    curSubjectPosition = position;
                }
                break;
            case R.id.sel_stu_gv_topic://点击题型
                if (selectTopicAdapter != null) {
                    selectTopicAdapter.setCurrentNum(position);//更新默认的数据
                    // The position is kept in curGradePosition and handed back to the topic
                    // adapter on the next popup opening.
                    curGradePosition = position;
                }
                break;
        }


    }
}
