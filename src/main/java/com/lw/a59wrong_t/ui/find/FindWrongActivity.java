/*
 * Shows a student's wrong questions for one subject in a paged pull-to-refresh list, lets the
 * teacher pick rows, and in mode 0 sends the picks to the server to build a paper. onCreate reads
 * the launch extras, builds the views and adapter, and then loads page 1. Pull-down reloads page 1
 * and pull-up asks for the next page, both through loadErrorListDatas, which appends to or
 * replaces allPlvList. The picks live in numList, which the check-all box, row taps, the
 * picked-list screen, and the mode 2 and 3 preselection all edit before it is handed back to the
 * adapter. The search and filter screens return new query state that is stored in fields, after
 * which the list reloads from page 1.
 */
package com.lw.a59wrong_t.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.ErrorListAdapter;
import com.lw.a59wrong_t.customHttp.HttpCreateCourseware;
import com.lw.a59wrong_t.customHttp.HttpPaperCreateTeacher;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryErrorsInfo;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorIsPoint;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.ErrorCheckedInfo;
import com.lw.a59wrong_t.model.PaperCreateInfo;
import com.lw.a59wrong_t.model.PaperCreateTeacher;
import com.lw.a59wrong_t.model.PaperCreateTeacherInfo;
import com.lw.a59wrong_t.model.WrongList;
import com.lw.a59wrong_t.model.WrongsInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.ui.prepareErrors.CheckedErrorsListActivity;
import com.lw.a59wrong_t.ui.prepareErrors.ErrorsSeletorActivity;
import com.lw.a59wrong_t.ui.search.SearchAllActivity;
import com.lw.a59wrong_t.utils.Stringutils;
import com.lw.a59wrong_t.utils.json.JsonGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题列表
 */
public class FindWrongActivity extends BaseActivity implements View.OnClickListener {
    //标题栏左键，右键，中间文字
    private ImageView title_left_iv;
    private TextView title_center_tv;
    private TextView title_right_tv;
    private Intent intent;//意图
    private HttpQueryErrorsInfo httpQueryErrorsInfo;
    private HttpCreateCourseware httpCreateCourseware;
    private HttpUpdateErrorIsPoint httpUpdateErrorIsPoint;
    private long courseware_id;//课件id
    /**
     * Ids passed in by the caller as already chosen; modes 2 and 3 match them against each loaded
     * page to preselect rows, and mode 3 also locks them.
     */
    private ArrayList<Integer> checkedErrorIdList;//已选择的错题id
    private CustomPullToRefreshListView plv;

    /**
     * Rows of the page last returned by the server; after a refresh this is the same list object
     * as allPlvList, so clearing one also clears the other.
     */
    private List<WrongsInfo> plvList = new ArrayList<WrongsInfo>();//现实的错题数据
    /**
     * Every row loaded since the last refresh, in list order; positions stored in ErrorCheckedInfo
     * index into this list.
     */
    private List<WrongsInfo> allPlvList = new ArrayList<WrongsInfo>();//现实的所有错题数据
    private ErrorListAdapter errorListAdapter;
    private ErrorCheckedInfo errorCheckedInfo;
    /**
     * Current selection, one entry per picked row, matched by error id when a row is unpicked; its
     * size drives the count label and the check-all icon.
     */
    private ArrayList<ErrorCheckedInfo> numList = new ArrayList<ErrorCheckedInfo>();//已选错题的集合
    /**
     * Tracks the check-all icon state; it is reset to false on every refresh and recomputed after
     * each row tap.
     */
    private boolean isCheckedAll;//是否全选
    /**
     * Only mode 0 gives the bottom button an action; modes 2 and 3 change preselection, and the
     * mode also picks the button label.
     */
    private int intentType;//意图代号：0代表创建课件，1代表查看课件,2代表修改课件,3代表设置重点错题

    private RelativeLayout error_list_check_all_rl;//全选按钮父布局
    private ImageView error_list_check_all_iv;//全选按钮图标
    private TextView error_list_checked_num;//已经选择的错题数
    private Button error_list_bottom_btn;//底部按钮（生成/修改/查看课件、设置重点）
    /**
     * Page number sent with the next query; it starts at 1, is raised before a load-more, and is
     * stepped back when a load fails or returns nothing.
     */
    private int indexPage = 1;
    /**
     * Page count reported by the last successful response; when indexPage reaches it, the footer
     * stops asking for more.
     */
    private int pages;//总页数
    /**
     * Both flags are recomputed from typeNumList by getEmphasesFlgData before a load; 2 is the
     * value kept when the filter does not pick exactly one side.
     */
    private int emphases_flg = 2;//个性重点、学业重点
    private int capture = 2;//我的收藏、未收藏

    /**
     * 搜索框父布局
     */
    private RelativeLayout search_rl;
    /**
     * 搜索图标
     */
    private ImageView search_iv;
    /**
     * 搜索文字
     */
    private TextView search_tv;
    /**
     * 搜索的内容
     */
    private TextView search_con_tv;
    /**
     * 搜索的内容
     */
    private String search_content;
    /**
     * Row index that a result for request 51 replaces in allPlvList.
     */
    private int errPosition = -1;//错题位置
    private long user_id;
    private Stringutils stringutils = new Stringutils();
    private ArrayList<Integer> addNumList = new ArrayList<Integer>();//增加list
    private ArrayList<Integer> delNumList = new ArrayList<Integer>();//删除list
    private PaperCreateTeacherInfo paperCreateTeacherInfo = new PaperCreateTeacherInfo();
    private ArrayList<PaperCreateTeacherInfo.test> testList = new ArrayList<PaperCreateTeacherInfo.test>();
    private PaperCreateInfo paperCreateInfo = new PaperCreateInfo();
    private String wrongIdStr;
    private long student_id;
    private long school_id;
    private String studentname;
    private int subject_id;//学科id
    /**
     * Paper body built by setInfo and sent by createCourseware, so setInfo must run first.
     */
    JsonObject jsonObject;
    private int grade_id;
    private String typeStr;//题型名集合
    private String eduStr;//学段名

    private String dateStr;//时间段名
    private String startDate;//开始时间
    private String endDate;//结束时间
    /**
     * Grade filter sent to and returned from the selector screen; it starts with one entry taken
     * from the launch extras.
     */
    private ArrayList<Integer> gradeNumList;
    /**
     * Education phase as a string for the query; it stays null when the launch phase is 0 and is
     * replaced by the filter screen's graIntStr.
     */
    private String eduPhaseIntStr;
    private ArrayList<String> knowNumList;
    private ArrayList<String> knowNameList;
    private String knowIntStr;
    private int education_phase;
    /**
     * Type filter indices from the selector; indices 0 and 1 drive capture and indices 2 and 3
     * drive emphases_flg.
     */
    private ArrayList<Integer> typeNumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errors_list);
        // The loading view is dismissed by the query callback, whether it succeeds or fails.
        loadingView.show();
        user_id = UserDao.getCurrentUser().getUser_id();
        // Extras must be read before initView, which uses intentType for the button label, and
        // initView must run before getDatas, which touches plv and the adapter.
        getIntentData();
        initView();
        getDatas();
    }

    /**
     * 获取意图传过来的数据
     */
    private void getIntentData() {
        intent = getIntent();
        intentType = intent.getIntExtra("intent_type", 0);
        education_phase = intent.getIntExtra("education_phase",0);
        student_id = intent.getLongExtra("student_id", 0);
        school_id = intent.getLongExtra("school_id", 0);
        courseware_id = intent.getLongExtra("courseware_id", 0);
        checkedErrorIdList = intent.getIntegerArrayListExtra("errorIdList");
        subject_id = intent.getIntExtra("subject_id", 0);
        grade_id = intent.getIntExtra("grade_id", 0);
        studentname = intent.getStringExtra("name");
        // A phase of 0 means none was passed, so eduPhaseIntStr stays null and the query gets no
        // phase.
        if(education_phase!=0){
            eduPhaseIntStr=String.valueOf(education_phase);
        }
        if (gradeNumList == null) {
            gradeNumList = new ArrayList<Integer>();
        }
        // Stores one less than the passed grade id; for example, grade_id 5 adds 4. startSelf puts
        // no grade_id extra, so a launch through it reads 0 here.
        gradeNumList.add(grade_id - 1);
    }

    /**
     * 获取（加载）数据
     */
    private void getDatas() {
        // Flags are derived from the current type filter before the query reads them.
        getEmphasesFlgData();
        indexPage = 1;
        // Type 1 is used here even though this is a first load: with nothing loaded yet, appending
        // page 1 gives the same list as replacing.
        loadErrorListDatas(1, search_content,knowIntStr);
    }

    /**
     * 获取是否需要收藏、重点
     */
    private void getEmphasesFlgData() {
        // Worked case: typeNumList [0, 3] sets capture to 1 and emphases_flg to 0, while [0, 1] or
        // an empty list leaves both at 2.
        capture = 2;
        emphases_flg = 2;
        if (typeNumList != null && typeNumList.size() != 0) {
            if (typeNumList.contains(0) && !typeNumList.contains(1)) {
                capture = 1;
            } else if (!typeNumList.contains(0) && typeNumList.contains(1)) {
                capture = 0;
            }

            if (typeNumList.contains(2) && !typeNumList.contains(3)) {
                emphases_flg = 1;
            } else if (!typeNumList.contains(2) && typeNumList.contains(3)) {
                emphases_flg = 0;
            }
        }
    }

    /**
     * 加载错题列表数据
     *
     * @param type           1代表上拉加载更多，2代表刷新
     * @param search_content 搜索的关键字
     */
    private void loadErrorListDatas(final int type, String search_content,String knowIntStr) {
        // The list is shown again before each query because the empty and failure paths hide it.
        plv.setVisibility(View.VISIBLE);

        if (httpQueryErrorsInfo == null) {
            httpQueryErrorsInfo = new HttpQueryErrorsInfo();
        }
        // The request object is reused, so its params and callback are replaced on every call; the
        // callback captures type to know whether to append or replace.
        httpQueryErrorsInfo.setParams(student_id, subject_id, eduPhaseIntStr,
                emphases_flg, capture, indexPage, search_content,knowIntStr,startDate,endDate);
        httpQueryErrorsInfo.setHttpCallback(new SimpleHttpCallback<WrongList>() {
            @Override
            public void onSuccess(WrongList wrongList) {
                super.onSuccess(wrongList);
                // onDestroy nulls plv, so a response that arrives after the screen is gone returns
                // here without touching views.
                if (plv == null) {
                    return;
                }
                loadingView.dismiss();
                boolean hasMoreData = false;
                // A page counts as loaded only when every level of the response is present and the
                // list has at least one row; otherwise the empty branch below runs.
                if (wrongList != null && wrongList.getData() != null && wrongList.getData().getList() != null && wrongList.getData().getList().size() != 0) {
                    switch (type) {
                        case 1:
                            hasMoreData = true;
                            plvList = wrongList.getData().getList();
                            if (plvList == null) {
                                plvList = new ArrayList<WrongsInfo>();
                                toastCommon.ToastShowSHORT(FindWrongActivity.this, "暂无该数据！");
                            }

                            // Load-more keeps the earlier pages: for example, 10 loaded rows plus
                            // a 10-row page give allPlvList 20 rows, with the new page at indices
                            // 10 to 19.
                            allPlvList.addAll(plvList);
                            pages = wrongList.getData().getPages();
                            if (errorListAdapter == null) {
                                errorListAdapter = new ErrorListAdapter(FindWrongActivity.this, plvList, FindWrongActivity.this);
                                plv.setAdapter(errorListAdapter);
                            } else {
                                errorListAdapter.setDatas(plvList);
                            }
                            // In modify mode the preselected errors of the new page are added to
                            // the selection, so the teacher's picks on earlier pages stay.
                            if (intentType == 2) {//修改时错题列表加载时判断是否选中
                                isCheckedErrorForUpdateCourseware();
                            }
                            // In mode 3 the preselected errors of the new page are added and
                            // marked as not clickable.
                            if (intentType == 3) {
                                setCheckedErrorsUnableClick();
                            }

                            // For example, with pages 3 the footer stops once indexPage reaches 3;
                            // a single-page result stops at once.
                            if (pages == 1 || indexPage == pages) {
                                hasMoreData = false;
                                plv.setAutoHideFooterLoadingWhenNoMoreData(true);
                            }
                            break;
                        case 2:
                            hasMoreData = true;

                            // Refresh drops all earlier pages, then allPlvList becomes the very
                            // list just returned, not a copy.
                            allPlvList.clear();
                            plvList = wrongList.getData().getList();
                            if (plvList == null) {
                                plvList = new ArrayList<WrongsInfo>();
                                toastCommon.ToastShowSHORT(FindWrongActivity.this, "暂无该数据！");
                            }
                            allPlvList = plvList;
                            pages = wrongList.getData().getPages();
                            if (errorListAdapter == null) {
                                errorListAdapter = new ErrorListAdapter(FindWrongActivity.this, plvList, FindWrongActivity.this);
                                plv.setAdapter(errorListAdapter);
                            } else {
                                errorListAdapter.setCurrentData(plvList);
                            }
                            if (intentType == 2) {//修改时错题列表加载时判断是否选中
                                // Selection is rebuilt from scratch on refresh, because the old
                                // positions no longer match the new rows.
                                numList.clear();
                                isCheckedErrorForUpdateCourseware();
                            }
                            if (intentType == 3) {
                                numList.clear();
                                setCheckedErrorsUnableClick();
                            }
                            // Check-all is reset because the fresh page has not been selected as a
                            // whole.
                            isCheckedAll = false;
                            error_list_check_all_iv.setBackgroundResource(R.mipmap.unch);
                            if (pages == 1 || indexPage == pages) {
                                hasMoreData = false;
                                plv.setAutoHideFooterLoadingWhenNoMoreData(true);
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    // Steps back the page raised by onLoadMore, so the next pull-up asks for the
                    // same page again.
                    indexPage--;
                    if (type == 2) {
                        allPlvList.clear();
                        // The adapter exists here because initView creates it before the first
                        // query is made.
                        errorListAdapter.setCurrentData(allPlvList);
                        isCheckedAll = false;
                        error_list_check_all_iv.setBackgroundResource(R.mipmap.unch);
                    }
                    plv.setVisibility(View.GONE);
                    toastCommon.ToastShowSHORT(FindWrongActivity.this, "暂时没有符合该条件的数据...");
                }
                // Passing hasMoreData lets the list decide whether to keep offering load-more.
                plv.onRefreshComplete(hasMoreData);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                if (plv == null) {
                    return;
                }
                // The page is stepped back for the same reason as on an empty result, and the
                // server message is shown.
                indexPage--;
                plv.setVisibility(View.GONE);
                loadingView.dismiss();
                toastCommon.ToastShowSHORT(FindWrongActivity.this, status.getMsg());
                plv.onRefreshComplete(false);
            }
        });
        httpQueryErrorsInfo.request();

    }

    /**
     * 设置已选错题不可点击并集合化
     */
    private void setCheckedErrorsUnableClick() {
        // In mode 3, preselected rows are marked with isClickable 1, which the row tap handler
        // checks to refuse unpicking them.
        if (checkedErrorIdList != null && checkedErrorIdList.size() != 0) {
            // Only the rows of the page just loaded: after a refresh that is every row.
            for (int i = allPlvList.size() - plvList.size(); i < allPlvList.size(); i++) {
                for (int j = 0; j < checkedErrorIdList.size(); j++) {
                    // Outer index i is a position in allPlvList, so each stored position stays
                    // valid across later appended pages until the next refresh.
                    if (checkedErrorIdList.get(j) == allPlvList.get(i).getId()) {
                        errorCheckedInfo = new ErrorCheckedInfo();
                        errorCheckedInfo.setChecked(true);
                        errorCheckedInfo.setWrongsInfo(allPlvList.get(i));
                        errorCheckedInfo.setPosition(i);
                        errorCheckedInfo.setError_id(allPlvList.get(i).getId());
                        errorCheckedInfo.setIsClickable(1);
                        numList.add(errorCheckedInfo);
                    }
                }
            }
        }
        // Unlike the mode 2 version, the adapter and count are updated even when no ids were
        // passed in.
        errorListAdapter.setCurrentPosition(numList);
        error_list_checked_num.setText("已选择错题数：" + numList.size() + "道");
    }

    /**
     * 集合化选中的错题
     */
    private void isCheckedErrorForUpdateCourseware() {
        // Same matching as the mode 3 method but without locking, so the teacher can unpick these
        // rows while editing.
        if (checkedErrorIdList != null && checkedErrorIdList.size() != 0) {
            // Only the rows of the page just loaded: after a refresh that is every row.
            for (int i = allPlvList.size() - plvList.size(); i < allPlvList.size(); i++) {
                for (int j = 0; j < checkedErrorIdList.size(); j++) {
                    if (checkedErrorIdList.get(j) == allPlvList.get(i).getId()) {
                        errorCheckedInfo = new ErrorCheckedInfo();
                        errorCheckedInfo.setChecked(true);
                        errorCheckedInfo.setWrongsInfo(allPlvList.get(i));
                        errorCheckedInfo.setPosition(i);
                        errorCheckedInfo.setError_id(allPlvList.get(i).getId());
                        numList.add(errorCheckedInfo);
                    }
                }
            }
            // Inside the guard, so with no ids passed in, the adapter and count label are left
            // unchanged.
            errorListAdapter.setCurrentPosition(numList);
            error_list_checked_num.setText("已选择错题数：" + numList.size() + "道");
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        title_center_tv.setText(R.string.errors_title_center);
        title_right_tv = (TextView) findViewById(R.id.title_right_text);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.sel_title_right);
        title_right_tv.setOnClickListener(this);
        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);

        error_list_check_all_rl = (RelativeLayout) findViewById(R.id.error_list_check_all_rl);
        error_list_check_all_iv = (ImageView) findViewById(R.id.error_list_check_all_iv);
        error_list_checked_num = (TextView) findViewById(R.id.error_list_checked_num);
        error_list_bottom_btn = (Button) findViewById(R.id.error_list_bottom_btn);
        error_list_check_all_rl.setOnClickListener(this);
        error_list_bottom_btn.setOnClickListener(this);
        // Button label follows the mode: 1 gets a done label, 2 and 3 get a confirm label, and
        // anything else gets the generate-paper label.
        if (intentType == 1) {
            error_list_bottom_btn.setText("完成");
        } else if (intentType == 2 || intentType == 3) {
            error_list_bottom_btn.setText("确定");
        } else {
            error_list_bottom_btn.setText("生成试卷");
        }
        // Tapping the count opens the picked-list screen.
        error_list_checked_num.setOnClickListener(this);

        search_rl = (RelativeLayout) findViewById(R.id.error_list_search_rl);
        search_iv = (ImageView) findViewById(R.id.error_list_search_img);
        search_tv = (TextView) findViewById(R.id.error_list_search_tv);
        search_con_tv = (TextView) findViewById(R.id.error_list_search_content);
        search_rl.setOnClickListener(this);

        plv = (CustomPullToRefreshListView) findViewById(R.id.error_list_plv);
        plv.setOnRefreshListener(new CustomRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts from page 1 and replaces the list.
                indexPage = 1;
                loadErrorListDatas(2, search_content,knowIntStr);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the load; the callbacks lower it again if nothing
                // arrives.
                indexPage++;
                loadErrorListDatas(1, search_content,knowIntStr);
            }

        });
        // At this point the adapter is null on first creation, so it is built over the still-empty
        // plvList.
        if (errorListAdapter == null) {
            errorListAdapter = new ErrorListAdapter(this, plvList, this);
            plv.setAdapter(errorListAdapter);
        } else {
            errorListAdapter.setCurrentData(plvList);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.error_list_search_rl://搜索
                // The current keyword is passed so the search screen can show it; the answer comes
                // back as request 52.
                intent = new Intent(FindWrongActivity.this, SearchAllActivity.class);
                intent.putExtra("str_name", search_content);
                intent.putExtra("strList", "");
                startActivityForResult(intent, 52);
                break;
            case R.id.error_list_check_all_rl:
                // Check-all selects only rows loaded so far, not pages not yet fetched; a second
                // tap clears every pick, including preselected ones.
                if (isCheckedAll == false) {
                    numList.clear();
                    isCheckedAll = true;
                    error_list_check_all_iv.setBackgroundResource(R.mipmap.choose);
                    for (int i = 0; i < allPlvList.size(); i++) {
                        errorCheckedInfo = new ErrorCheckedInfo();
                        errorCheckedInfo.setPosition(i);
                        errorCheckedInfo.setChecked(true);
                        errorCheckedInfo.setError_id(allPlvList.get(i).getId());
                        errorCheckedInfo.setWrongsInfo(allPlvList.get(i));
                        // In mode 3, rows whose ids were passed in keep their lock when check-all
                        // rebuilds their entries.
                        if (intentType == 3 && checkedErrorIdList != null) {
                            for (int j = 0; j < checkedErrorIdList.size(); j++) {
                                if (checkedErrorIdList.get(j) == allPlvList.get(i).getId()) {
                                    errorCheckedInfo.setIsClickable(1);
                                }
                            }
                        }
                        numList.add(errorCheckedInfo);
                    }
                } else {
                    isCheckedAll = false;
                    error_list_check_all_iv.setBackgroundResource(R.mipmap.unch);
                    numList.clear();
                }
                errorListAdapter.setCurrentPosition(numList);
                error_list_checked_num.setText("已选择错题数：" + numList.size() + "道");
                break;
            case R.id.error_list_checked_num:
                intent = new Intent(FindWrongActivity.this, CheckedErrorsListActivity.class);
                // The result comes back as request 53 and replaces numList as a whole.
                intent.putParcelableArrayListExtra("checkedErrorList", numList);
                startActivityForResult(intent, 53);
                break;
            case R.id.error_list_bottom_btn:
                // Only mode 0 reacts to the bottom button; other modes fall through with no
                // action.
                switch (intentType) {
                    case 0://创建课件
                        if (numList == null || numList.size() == 0) {
                            toastCommon.ToastShowSHORT(FindWrongActivity.this, "您还没有选择错题哦！");
                        } else {
                            // setInfo must run before createCourseware, since the request sends
                            // the jsonObject built there.
                            wrongIdStr = stringutils.appendStrByErrorCheckList(numList);
                            setInfo();
                            createCourseware();
                        }
                        break;

                    default:
                        break;
                }
                break;
            case R.id.error_item_is_checked_ll:
                // The row's selection entry is carried as the view's tag, set by the adapter.
                ErrorCheckedInfo errorCheckedInfo = (ErrorCheckedInfo) v.getTag();
                if (errorCheckedInfo != null) {
                    if (errorCheckedInfo.getIsClickable() == 1) {
                        toastCommon.ToastShowSHORT(FindWrongActivity.this, "该错题已存在讲义中，不可重复添加！");
                        // A locked row leaves the switch here, so the adapter, check-all icon and
                        // count are not refreshed.
                        break;
                    } else {
                        if (!errorCheckedInfo.isChecked()) {
                            errorCheckedInfo.setChecked(true);
                            numList.add(errorCheckedInfo);
                        } else {
                            for (int i = 0; i < numList.size(); i++) {
                                // Unpicking matches by error id rather than by object, because
                                // numList holds entries rebuilt on each load and by check-all.
                                if (numList.get(i).getError_id() == errorCheckedInfo.getError_id()) {
                                    numList.remove(i);
                                }
                            }
                        }

                    }
                }
                if (errorListAdapter != null) {
                    errorListAdapter.setCurrentPosition(numList);
                }
                // Check-all shows as on only when every loaded row is picked; for example, 10
                // picks of 10 loaded rows turn it on, while 9 turn it off.
                if (numList.size() == allPlvList.size()) {
                    error_list_check_all_iv.setBackgroundResource(R.mipmap.choose);
                    isCheckedAll = true;
                } else {
                    error_list_check_all_iv.setBackgroundResource(R.mipmap.unch);
                    isCheckedAll = false;
                }
                error_list_checked_num.setText("已选择错题数：" + numList.size() + "道");
                break;
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.title_right_text:
                // Sends the current filter state so the selector can show it; the new filters come
                // back as request 61.
                intent = new Intent(FindWrongActivity.this, ErrorsSeletorActivity.class);
                Bundle bundle = new Bundle();
                // When no subject was passed, the subject of the first loaded row is used, if a
                // row is loaded.
                if (subject_id == 0 && allPlvList.size() != 0) {
                    subject_id = allPlvList.get(0).getSubject_id();
                }
                bundle.putInt("subject_id", subject_id);//传学科id
                bundle.putString("typeString", typeStr);//传题型名集合
                bundle.putString("gradeString", eduStr);//传学段名
                bundle.putIntegerArrayList("gradeNumList", gradeNumList);
                bundle.putIntegerArrayList("typeNumList", typeNumList);
                bundle.putStringArrayList("knowNumList", knowNumList);
                bundle.putStringArrayList("knowNameList", knowNameList);
                intent.putExtra("bundle", bundle);

                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("dateStr", dateStr);
                // eduPhaseIntStr must hold a plain integer here, or Integer.parseInt throws
                // NumberFormatException.
                if(eduPhaseIntStr!=null){
                    intent.putExtra("education_phase", Integer.parseInt(eduPhaseIntStr));
                }else{
                    intent.putExtra("education_phase", education_phase);
                }

                startActivityForResult(intent, 61);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    /**
     * 修改课件时添加习题
     */
    private void addCoursewareSimilars() {
        // Returns to the caller only the picked rows that are not locked (isClickable 0), then
        // closes; it does nothing if either list is null.
        if (checkedErrorIdList != null && numList != null) {
            ArrayList<WrongsInfo> similarWrongsInfoList = new ArrayList<WrongsInfo>();
            for (int i = 0; i < numList.size(); i++) {
                if (numList.get(i).getIsClickable() == 0) {
                    similarWrongsInfoList.add(numList.get(i).getWrongsInfo());
                }
            }
            intent = new Intent();
            intent.putExtra("similarWrongsInfoList", similarWrongsInfoList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void setInfo() {
        JsonGetter.JArray array = JsonGetter.array();
        for (int i = 0; i < numList.size(); i++) {
            // Each picked row becomes one question entry with its id, its title type, a fixed
            // score of 5 and an empty answer, kept in numList order.
            array.add(JsonGetter.object().add("question_id", numList.get(i).getWrongsInfo().getId()).add("type", numList.get(i).getWrongsInfo().getTitletype()).add("score", 5).add("answer", "").get());
        }
        JsonArray jArray = array.get();
        // answer_time and remark are read from paperCreateInfo, which this class only creates and
        // does not fill in.
        jsonObject = JsonGetter.object()
                .add("subject_id", subject_id)
                .add("grade_id", grade_id)
                .add("answer_time", paperCreateInfo.getAnswer_time())
                .add("remark", paperCreateInfo.getRemark())
                .add("examinationQuestionPO", jArray)
                .get();
    }


    /**
     * 生成试卷
     */
    private void createCourseware() {
        // Success and failure both go to onLoginComplete, with null on failure, so one method
        // dismisses the loading view and handles both outcomes.
        loadingView.show();
        HttpPaperCreateTeacher paperCreateTeacher = new HttpPaperCreateTeacher();
        paperCreateTeacher.setParams(user_id, student_id, jsonObject);
        paperCreateTeacher.setHttpCallback(new SimpleHttpCallback<PaperCreateTeacher>() {
            @Override
            public void onSuccess(PaperCreateTeacher studentList) {
                super.onSuccess(studentList);
                onLoginComplete(studentList);

            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                onLoginComplete(null);
            }
        });
        paperCreateTeacher.request();
    }

    private void onLoginComplete(PaperCreateTeacher status) {
        loadingView.dismiss();
        // The paper id is sent on as a string, along with the paper name and the student name from
        // the launch extras.
        if (!HttpHelper.isSuccess(status)) {
            HttpHelper.toast(status);
        } else {
            intent = new Intent(FindWrongActivity.this, FindVolumeSuccessActivity.class);
            intent.putExtra("paperid", status.getData().getPaper_id() + "");
            intent.putExtra("paper_name", status.getData().getPaper_name());
            intent.putExtra("name", studentname);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These fields are nulled so that pending query callbacks see plv as null and return
        // early.
        errorListAdapter = null;
        intent = null;
        plvList = null;
        plv = null;
        allPlvList = null;
        errorCheckedInfo = null;
        numList = null;
        networkManager = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 51:
                    // Request 51 returns one edited or deleted row: a deletion removes rows by id,
                    // while an edit replaces the row at errPosition.
                    if (data.getParcelableExtra("wrongsInfo") != null) {
                        WrongsInfo wrongsInfo = data.getParcelableExtra("wrongsInfo");
                        boolean isDeleted = data.getBooleanExtra("isDeleted", false);
                        if (isDeleted) {
                            for (int i = 0; i < allPlvList.size(); i++) {
                                if (allPlvList.get(i).getId() == wrongsInfo.getId()) {
                                    allPlvList.remove(i);
                                }
                            }
                        } else {
                            allPlvList.set(errPosition, wrongsInfo);
                        }
                        errorListAdapter.setCurrentData(allPlvList);
                    }
                    break;
                case 52://课件搜索后结果
                    // A null keyword is stored as an empty string and the search hint is shown
                    // again; either way the list reloads from page 1.
                    search_content = data.getStringExtra("searchContent");
                    if (search_content != null) {
                        search_iv.setVisibility(View.GONE);
                        search_tv.setVisibility(View.GONE);
                        search_con_tv.setVisibility(View.VISIBLE);
                        search_con_tv.setText(search_content);
                    } else {
                        search_content = "";
                        search_iv.setVisibility(View.VISIBLE);
                        search_tv.setVisibility(View.VISIBLE);
                        search_con_tv.setVisibility(View.GONE);
                    }
                    loadingView.show();
                    indexPage = 1;
                    loadErrorListDatas(2, search_content,knowIntStr);
                    break;
                case 53:
                    // Replaces the selection with the list returned by the picked-list screen, so
                    // unpicks made there carry over.
                    if (data.getParcelableArrayListExtra("checkedErrorList") != null) {
                        numList.clear();
                        ArrayList<ErrorCheckedInfo> tempList = data.getParcelableArrayListExtra("checkedErrorList");
                        numList.addAll(tempList);
                        errorListAdapter.setCurrentPosition(numList);
                        error_list_checked_num.setText("已选择错题数：" + numList.size() + "道");
                    }
                    break;
                case 61://筛选后的结果
                    // Phase is updated only when the selector returns a non-zero one.
                    if (data.getIntExtra("education_phase", 0) != 0) {
                        education_phase = data.getIntExtra("education_phase", 0);
                    }
                    // Dates are overwritten even when absent, so a missing extra clears the date
                    // range.
                    startDate = data.getStringExtra("startDate");
                    endDate = data.getStringExtra("endDate");
                    dateStr = data.getStringExtra("dateStr");
                    Bundle bundle1 = data.getBundleExtra("bundle");
                    // Without a bundle the earlier type, grade and knowledge filters stay, and
                    // only the dates change.
                    if (bundle1 != null) {
                        typeStr = bundle1.getString("typeString");//学段名
                        eduStr = bundle1.getString("gradeString");//学段名
                        typeNumList = bundle1.getIntegerArrayList("typeNumList");
                        gradeNumList = bundle1.getIntegerArrayList("gradeNumList");
                        eduPhaseIntStr = bundle1.getString("graIntStr");
                        knowIntStr = bundle1.getString("knowString");
                        knowNumList = bundle1.getStringArrayList("knowNumList");
                        knowNameList = bundle1.getStringArrayList("knowNameList");
                        // Rows are cleared and the flags recomputed before the refresh, so the
                        // query uses the new type filter.
                        allPlvList.clear();
                        plvList.clear();
                        getEmphasesFlgData();
                    }
                    loadingView.show();
                    indexPage = 1;
                    loadErrorListDatas(2, search_content,knowIntStr);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 启动本Activity
     * @param activity
     * @param courseware_id 课件id
     * @param errorIdList 已选择的错题id集合
     * @param student_id 学生id
     * @param subject_id 学科id
     * @param intentType 意图，0代表创建课件，1代表查看课件，2代表修改课件，3代表设置重点
     * @param requestCode 代号（requestCode小于等于0，就不是startActivityForResult）
     */
    public static void startSelf(Activity activity, long courseware_id,
                                 ArrayList<Integer> errorIdList, long student_id, int subject_id, int education_phase, int intentType,
                                 int requestCode) {
        // startSelf puts no grade_id or name extras, so a screen launched this way reads grade_id
        // 0 and a null student name.
        Intent intent = new Intent(activity, FindWrongActivity.class);
        intent.putExtra("courseware_id", courseware_id);
        intent.putIntegerArrayListExtra("errorIdList", errorIdList);
        intent.putExtra("intent_type", intentType);
        intent.putExtra("education_phase", education_phase);
        intent.putExtra("student_id", student_id);
        intent.putExtra("subject_id", subject_id);
        // A request code of 0 or less starts the screen without waiting for a result.
        if (requestCode > 0)
            activity.startActivityForResult(intent, requestCode);
        else
            activity.startActivity(intent);
    }
}
