/*
 * Shows a list of locally built question entries under the title "我的题库" and opens a filter popup
 * from the title bar's right button. onCreate fills mList, builds the list and its adapter from
 * it, then creates the popup and its grids, so every later click or network callback finds those
 * views in place. The first time the popup opens, subjects and error types are requested from the
 * server, and each successful response installs an adapter on its grid. Taps in the grids are kept
 * in position fields, and those positions are pushed back into the adapters every time the popup
 * is shown again.
 */
package com.lw.a59wrong_t.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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

public class FindMytikuActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView title_ll;
    private TextView title_right_text;
    private ImageView title_back;
    private PullToRefreshListView mListView;
    private FindMyTikuAda findShitiAda;
    private PopupWindow popupWindow;
    private TextView cancla_tv, right_tv;
    private Intent intent;
    private long user_id; //用户id
    private GridView gv_subject;//科目
    private GridView gv_topic; //题型
    private GridView gv_year;//年级
    private SelstuPlvadapter selstuPlvadapter;
    private List<StudentInfo> plvList = new ArrayList<>();
    /**
     * Backs the list adapter. It has to be filled before initView, because the adapter receives
     * this list when it is constructed.
     */
    private List<Questions_Info> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_longwentiku);
        setData();
        initView();
        // Must run before any title-bar click, because onClick calls popupWindow without a null
        // check.
        getPopupWindow();
        // The tapped position is ignored, so every row opens the same details screen with no
        // extras.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(FindMytikuActivity.this, FindMytikuDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        title_ll = (TextView) findViewById(R.id.title_center_text);
        title_ll.setVisibility(View.VISIBLE);
        title_right_text = (TextView) findViewById(R.id.title_right_text);
        title_right_text.setVisibility(View.VISIBLE);
        title_right_text.setOnClickListener(this);
        title_ll.setText("我的题库");
        title_back = (ImageView) findViewById(R.id.title_left_img_back);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.find_shiti_lv);
        // With pull gestures disabled, the refresh list behaves like a plain list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        findShitiAda = new FindMyTikuAda(this, mList);
        mListView.setAdapter(findShitiAda);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListView = null;
    }

    private void setData() {
        Questions_Info c1 = new Questions_Info();
        c1.setWrongid("10086666666");
        c1.setTime("2012");
        c1.setSubject("数学");
        c1.setType("选择题");
        c1.setKnowledge("三角函数");
        mList.add(c1);
        Questions_Info c2 = new Questions_Info();
        c2.setWrongid("1111000");
        c2.setTime("2012");
        c2.setSubject("化学");
        c2.setType("选择题");
        c2.setKnowledge("元素周期表");
        mList.add(c2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and done both only dismiss the popup. The tapped positions stay in their
            // fields either way, so they are shown again the next time the popup opens.
            case R.id.sel_pop_cancle://取消
                popupWindow.dismiss();
                break;
            case R.id.sel_pop_right://完成
                popupWindow.dismiss();
                break;
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.title_right_text:
                // Both lists start empty, so the first open sends both requests. A failed or empty
                // response leaves its list empty, and the next open requests it again. The
                // requests answer later, so the popup can appear before its grids have adapters.
                if (subjectList.isEmpty()) {
                    loadSubjectsOrGrades(2);
                }
                if (errorTypeList.isEmpty()) {
                    loadQueryErrorType();
                }
                // Restores the last tapped cells. The positions stay -1 until a cell has been
                // tapped.
                if (selectStuAdapter != null) {
                    selectStuAdapter.setCurrentNum(curSubjectPosition);//更新默认的数据
                }
                if (selectTopicAdapter != null) {
                    selectTopicAdapter.setCurrentNum(curGradePosition);//更新默认的数据
                }
                // Gravity.RIGHT with zero offsets pins the 600-pixel-wide, full-height popup to
                // the right edge of the window.
                popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化PopupWindow
     */
    protected void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.fragment_select, null, false);
        // The last argument makes the popup focusable; its width is fixed at 600 pixels and its
        // height matches the parent.
        popupWindow = new PopupWindow(popupWindow_view, 600, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //把布局添加到window中
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setAnimationStyle(R.style.selpopwindow_anim_style); //设置动画
        cancla_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_cancle);
        cancla_tv.setOnClickListener(this);
        right_tv = (TextView) popupWindow_view.findViewById(R.id.sel_pop_right);
        right_tv.setOnClickListener(this);
        // The activity itself handles item clicks from all three grids, and onItemClick tells them
        // apart by the grid's id.
        gv_topic = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_topic);
        gv_topic.setOnItemClickListener(this);
        gv_year = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_year);
        gv_year.setOnItemClickListener(this);
        gv_subject = (GridView) popupWindow_view.findViewById(R.id.sel_stu_gv_subject);
        gv_subject.setOnItemClickListener(this);
    }

    /**
     * 得到PopupWindow
     */
    private void getPopupWindow() {
        // The only call is from onCreate, where popupWindow is still null, so this builds it.
        if (null != popupWindow) {
            popupWindow.dismiss();
        } else {
            initPopuptWindow();
        }
    }

    private HttpQueryErrorTypes httpQueryErrorTypes;//错题类型
    private SelectSubAdapter selectStuAdapter;
    private SelectTopicAdapter selectTopicAdapter;

    /**
     * Replaced wholesale by the server's list on a non-empty response, so its emptiness is what
     * onClick checks before requesting again.
     */
    private List<ErrorTypesInfo.DataBean> errorTypeList = new ArrayList<>();

    private void loadQueryErrorType() {
        httpQueryErrorTypes = new HttpQueryErrorTypes();
        httpQueryErrorTypes.setParams(1, 2);
        httpQueryErrorTypes.setHttpCallback(new SimpleHttpCallback<ErrorTypesInfo>() {
            @Override
            public void onSuccess(ErrorTypesInfo errorTypesInfo) {
                super.onSuccess(errorTypesInfo);
                // The topic grid is made visible before the response is checked, so it shows even
                // when the data is missing.
                gv_topic.setVisibility(View.VISIBLE);
                // Only a non-null, non-empty list replaces errorTypeList and gets an adapter.
                // Otherwise a toast appears and the list stays empty, so the next open retries.
                if (errorTypesInfo != null && errorTypesInfo.getData() != null && errorTypesInfo.getData().size() != 0) {
                    errorTypeList = errorTypesInfo.getData();
                    for (int i = 0; i < errorTypeList.size(); i++) {
                    }
                    errorTypeList = errorTypesInfo.getData();
                    selectTopicAdapter = new SelectTopicAdapter(errorTypeList, FindMytikuActivity.this, 3);
                    gv_topic.setAdapter(selectTopicAdapter);
                } else {
                    toastCommon.ToastShowSHORT(FindMytikuActivity.this, "获取数据失败，请稍后再试！");
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                toastCommon.ToastShowSHORT(FindMytikuActivity.this, status.getMsg());
            }
        });
        // Sends the request. The grid is filled only later, inside the callback above.
        httpQueryErrorTypes.request();
    }

    private HttpQueryStudentInfo httpQueryStudentInfo; //加载学生的基础信息

    /**
     * 加载科目、年级
     *
     * @param type 2：科目
     */
    private void loadSubjectsOrGrades(final int type) {
        // The type is passed to the request and checked again in onSuccess; only type 2 (subjects)
        // is handled there.
        httpQueryStudentInfo = new HttpQueryStudentInfo(type);
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(StudentList studentList) {
                super.onSuccess(studentList);
                // A null or empty successful response changes nothing and shows no toast. Only
                // onFailure shows a message.
                if (studentList != null && studentList.getData() != null && studentList.getData().size() != 0) {
                    if (type == 2) {
                        subjectList = studentList.getData();
                        selectStuAdapter = new SelectSubAdapter(subjectList, FindMytikuActivity.this, type);
                        gv_subject.setAdapter(selectStuAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                toastCommon.ToastShowSHORT(FindMytikuActivity.this, status.getMsg());
            }
        });
        httpQueryStudentInfo.request();
    }

    /**
     * onItemClick indexes this list by grid position, which lines up because the subject adapter
     * is built from this same list.
     */
    private List<StudentInfo> subjectList = new ArrayList<>();
    private int subject_id;
    private int grade_id;
    /**
     * Both positions stay -1 until a cell is tapped. curGradePosition holds the position tapped in
     * the topic grid.
     */
    private int curSubjectPosition = -1;
    private int curGradePosition = -1;
    private String student_name = "";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter null checks mean a tap is recorded only after that grid's data has arrived.
        // For example, tapping the third subject cell gives position 2, so subject_id becomes
        // subjectList.get(2).getSubject_id() and curSubjectPosition becomes 2. Taps in gv_year
        // fall to the default case.
        switch (parent.getId()) {
            case R.id.sel_stu_gv_subject://点击科目
                if (selectStuAdapter != null) {
                    selectStuAdapter.setCurrentNum(position);//更新默认的数据
                    subject_id = subjectList.get(position).getSubject_id();
                    curSubjectPosition = position;
                }
                break;
            case R.id.sel_stu_gv_topic://点击题型
                if (selectTopicAdapter != null) {
                    selectTopicAdapter.setCurrentNum(position);//更新默认的数据
                    curGradePosition = position;
                }
                break;
            default:
                break;
        }
    }
}
