/*
 * Shows a paged list of a student's wrong questions and lets the teacher pick some of them.
 * Depending on intent_type, the picks then create a courseware, rewrite the questions of an
 * existing courseware, or go back to the caller as new similar questions. onCreate reads the
 * extras, binds the views and starts two requests: one fetches the details of the ids already in
 * the courseware into numList, the other loads page one into allPlvList. numList is the one
 * selection state, shared by item taps, check-all, the adapter and every finishing action. The
 * search, filter, detail and selected-list screens come back through onActivityResult, which
 * updates filters or data and usually reloads from page one.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.ErrorListAdapter;
import com.lw.a59wrong_t.customHttp.HttpCreateCourseware;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryCheckedErrorsInfo;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryErrorsInfo;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorIsPoint;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.model.CreateCourseware;
import com.lw.a59wrong_t.model.ErrorCheckedInfo;
import com.lw.a59wrong_t.model.WrongList;
import com.lw.a59wrong_t.model.WrongsInfo;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.model.prepareErrors.CheckedWrongsInfo;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.ui.search.SearchAllActivity;
import com.lw.a59wrong_t.utils.Stringutils;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.eventbus.events.CoursewareChangedEvent;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 错题列表<br>
 * intent_type：0-生成教案；2-修改教案中的错题；3-添加相似题
 */
public class ErrorsListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Launch mode from the intent_type extra: 0 creates a courseware, 2 edits its questions and 3
     * adds similar questions; 1 only changes the bottom button label.
     */
    private int intentType;
    private long courseware_id;
    /**
     * Ids of questions already in the courseware, from the errorIdList extra; null when the caller
     * passes none.
     */
    private ArrayList<Integer> checkedErrorIdList;
    private ImageView title_left_iv, error_list_check_all_iv, search_iv;
    private TextView title_center_tv, title_right_tv, error_list_checked_num, search_con_tv, search_tv;
    private Button error_list_bottom_btn;
    private RelativeLayout error_list_check_all_rl, search_rl;
    private CustomPullToRefreshListView plv;
    private ErrorListAdapter errorListAdapter;
    private HttpQueryErrorsInfo httpQueryErrorsInfo;
    /**
     * Items of the most recent page response; after a refresh this is the same list object as
     * allPlvList.
     */
    private List<WrongsInfo> plvList = new ArrayList<>();
    /**
     * Every item loaded so far across pages, in display order; positions carried in item tags and
     * in errPosition index into this list.
     */
    private List<WrongsInfo> allPlvList = new ArrayList<>();
    /**
     * Current selection, one ErrorCheckedInfo per chosen question with its id and item; an
     * isClickable value of 1 marks a question locked because it is already in the courseware.
     */
    private ArrayList<ErrorCheckedInfo> numList = new ArrayList<>();
    private Intent intent;
    private String checkedNumStr;
    private ErrorCheckedInfo errorCheckedInfo;
    /**
     * indexPage is the page to request and is overwritten with the server's page number after each
     * response; pages is the page count the server reports.
     */
    private int indexPage = 1, pages;
    // 属于强调（1）和非强调(0)
    private int emphases_flg = 2;
    // 属于拍摄（1）和手写题（0）
    private int capture = 2;
    /**
     * Whether the check-all icon is in its chosen state; check-all toggles it, and it is
     * recomputed after each item tap.
     */
    private boolean isCheckedAll;
    private long student_id, school_id, user_id;
    private int education_phase, subject_id, grade_id;
    private HttpUpdateErrorIsPoint httpUpdateErrorIsPoint;
    /**
     * Position in allPlvList of the item whose detail screen was opened; the detail result writes
     * the edited item back into this slot.
     */
    private int errPosition = -1;
    private Stringutils stringutils = new Stringutils();
    private ArrayList<Integer> addNumList = new ArrayList<>();
    private ArrayList<Integer> delNumList = new ArrayList<>();
    /**
     * Launch values, written once in getIntentData, that the filter result falls back to when it
     * returns no phase or grade list.
     */
    private HashMap<String, Object> intentData=new HashMap<>();
    /**
     * Filter state from the selector screen, handed back to it on the next open so it starts from
     * the previous choice.
     */
    private ArrayList<String> knowNumList;
    private ArrayList<String> knowNameList;
    private ArrayList<Integer> gradeNumList;
    private ArrayList<Integer> typeNumList;
    private String eduStr;
    private String typeStr;
    private String dateStr;
    private String endDate;
    private String startDate;
    /**
     * Knowledge filter sent with the list query; null until the selector screen returns one.
     */
    private String knowIntStr;
    /**
     * Education phase sent with the list query as text; null when the launch phase is 0 and no
     * filter has set it.
     */
    private String eduPhaseIntStr;
    private HttpCreateCourseware httpCreateCourseware;
    private String wrongIdStr;
    private HttpQueryCheckedErrorsInfo httpQueryCheckedErrorsInfo;
    private ErrorInfoView errorInfoView;
    private FrameLayout errorFl;
    /**
     * Current search text; null until the search screen first returns, and a non-null string from
     * then on.
     */
    private String search_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errors_list);
        loadingView.show();
        user_id = UserDao.getCurrentUser().getUser_id();
        // Order matters: getIntentData supplies the ids the requests send, and initView must
        // create plv and errorInfoView before getDatas touches them.
        getIntentData();
        initView();
        getDatas();
    }

    /**
     * 得到意图数据
     */
    private void getIntentData() {
        intent = getIntent();
        intentType = intent.getIntExtra("intent_type", 0);
        education_phase = intent.getIntExtra("education_phase", 0);
        student_id = intent.getLongExtra("student_id", 0);
        school_id = intent.getLongExtra("school_id", 0);
        courseware_id = intent.getLongExtra("courseware_id", 0);
        checkedErrorIdList = intent.getIntegerArrayListExtra("errorIdList");
        subject_id = intent.getIntExtra("subject_id", 0);
        grade_id = intent.getIntExtra("grade_id", 0);
        // A launch phase of 0 leaves eduPhaseIntStr null, so the first list query is sent without
        // a phase value.
        if (education_phase != 0) {
            eduPhaseIntStr = String.valueOf(education_phase);
        }
        if (gradeNumList == null) {
            gradeNumList = new ArrayList<>();
        }
        // Seeds the grade list with grade_id minus one; for example grade_id 7 gives 6, and a
        // missing extra (0) gives -1.
        gradeNumList.add(grade_id - 1);
        // The filter result reads education_phase and gradeNumList back from this map when the
        // selector returns none.
        intentData.put("intentType", intentType);
        intentData.put("education_phase", education_phase);
        intentData.put("student_id", subject_id);
        intentData.put("school_id", school_id);
        intentData.put("courseware_id", courseware_id);
        intentData.put("checkedErrorIdList", checkedErrorIdList);
        intentData.put("subject_id", subject_id);
        intentData.put("grade_id", grade_id);
        intentData.put("eduPhaseIntStr", eduPhaseIntStr);
        intentData.put("gradeNumList", gradeNumList);
    }

    /**
     * 得到数据
     */
    private void getDatas() {
        // getEmphasesFlgData must run before the list query because it sets the capture and
        // emphases_flg values that the query sends.
        queryCheckedErrorsByIds(stringutils.appendStrByIntList(checkedErrorIdList));
        getEmphasesFlgData();
        // Resets to page 1 and uses mode 1, which appends to the still empty allPlvList.
        indexPage=1;
        loadErrorListDatas(1,search_content,knowIntStr);
    }

    /**
     * 得到Emphases_flg的数值
     */
    private void getEmphasesFlgData() {
        // Both flags reset to 2 and change only when exactly one value of a pair is chosen. Values
        // 0 and 1 drive capture in reverse: [0] gives capture 1 and [1] gives 0. Values 2 and 3
        // drive emphases_flg: [2] gives 1 and [3] gives 0. For example [0,3] gives capture 1 and
        // emphases_flg 0, while [0,1,2] gives capture 2 and emphases_flg 1.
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
     */
    private void loadErrorListDatas(final int type, final String search_content, final String knowIntStr) {
        // Mode 1 appends the returned page to allPlvList (first load and load-more). Mode 2
        // replaces everything (pull refresh, search, filter). Each call shows the list again and
        // hides any error view before the request goes out.
        plv.setVisibility(View.VISIBLE);
        errorInfoView.dismiss();
        if (httpQueryErrorsInfo == null)
            httpQueryErrorsInfo = new HttpQueryErrorsInfo();
        autoCancelHttp(httpQueryErrorsInfo);
        // Page, type flags, phase and dates are read from fields, so callers set indexPage and the
        // filters before calling; the search text and knowledge filter come from the arguments.
        httpQueryErrorsInfo.setParams(student_id, subject_id, eduPhaseIntStr,
                emphases_flg, capture, indexPage, search_content, knowIntStr,
                startDate, endDate);
        httpQueryErrorsInfo.setHttpCallback(new SimpleHttpCallback<WrongList>() {
            @Override
            public void onSuccess(WrongList wrongList) {
                super.onSuccess(wrongList);
                // hasMoreData becomes true only for a successful reply that carries data, then
                // drops back to false on the last page.
                boolean hasMoreData = false;
                loadingView.dismiss();
                if (wrongList != null
                        && wrongList.getCode().equals("+1000")) {
                    if (wrongList.getData() != null) {
                        hasMoreData = true;
                        pages = wrongList.getData().getPages();
                        indexPage = wrongList.getData().getPageNum();
                        // No further pages when there is only one, or when the returned page is
                        // the last: pages 3 with pageNum 3 turns loading off, while pageNum 2
                        // leaves it on.
                        if (pages == 1 || indexPage == pages) {
                            hasMoreData = false;
                            plv.setAutoHideFooterLoadingWhenNoMoreData(true);
                            plv.onRefreshComplete(hasMoreData);
                        }
                        // A count of zero pages hides the list behind the empty message; tapping
                        // that message retries in the same mode.
                        if (pages == 0) {
                            plv.setVisibility(View.GONE);
                            errorInfoView.show("暂无符合该条件的数据...", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.show();
                                    // The retry reads the activity's current search and knowledge
                                    // fields rather than the values captured at the first call, so
                                    // it uses the latest filters.
                                    loadErrorListDatas(type,ErrorsListActivity.this.search_content,ErrorsListActivity.this.knowIntStr);
                                }
                            });
                        }
                        switch (type) {
                            case 1:
                                // Load-more adds the page to allPlvList, while the adapter
                                // receives only this page's list through setDatas.
                                plvList = wrongList.getData().getList();
                                // A null page list becomes an empty one and triggers the no-data
                                // toast, so the code below never sees null.
                                if (plvList == null) {
                                    plvList = new ArrayList<>();
                                    T.t(R.string.no_data);
                                }
                                allPlvList.addAll(plvList);
                                pages = wrongList.getData().getPages();
                                if (errorListAdapter == null) {
                                    errorListAdapter = new ErrorListAdapter(
                                            ErrorsListActivity.this, plvList,
                                            ErrorsListActivity.this);
                                    plv.setAdapter(errorListAdapter);
                                } else {
                                    errorListAdapter.setDatas(plvList);
                                }
                                // In edit and similar modes the adapter is handed numList after
                                // every load; other modes do not pass the selection here.
                                if (intentType == 2 || intentType == 3) {
                                    errorListAdapter.setCurrentPosition(numList);
                                }
                                break;
                            case 2:
                                // Refresh mode drops all loaded items before taking the new first
                                // page.
                                allPlvList.clear();
                                plvList = wrongList.getData().getList();
                                if (plvList == null) {
                                    plvList = new ArrayList<>();
                                    T.t(R.string.no_data);
                                }
                                // From here allPlvList and plvList refer to the same list object,
                                // so a change made through either is seen through both.
                                allPlvList = plvList;
                                pages = wrongList.getData().getPages();
                                if (errorListAdapter == null) {
                                    errorListAdapter = new ErrorListAdapter(
                                            ErrorsListActivity.this, plvList,
                                            ErrorsListActivity.this);
                                    plv.setAdapter(errorListAdapter);
                                } else {
                                    errorListAdapter.setCurrentData(allPlvList);
                                }
                                if (intentType == 2 || intentType == 3) {
                                    errorListAdapter.setCurrentPosition(numList);
                                }
                                // A refresh resets the check-all icon to unchecked but leaves
                                // numList as it was, so earlier selections survive a reload.
                                isCheckedAll = false;
                                error_list_check_all_iv
                                        .setBackgroundResource(R.mipmap.unch);
                                break;
                        }
                    }
                } else {
                    // A null response or a code other than "+1000" hides the list and shows the
                    // empty message with a retry.
                    plv.setVisibility(View.GONE);
                    errorInfoView.show("暂无符合该条件的数据...", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.show();
                            loadErrorListDatas(type,ErrorsListActivity.this.search_content,ErrorsListActivity.this.knowIntStr);
                        }
                    });
                }
                // Reports completion with the final hasMoreData on every success, including when
                // the last-page branch above has already reported.
                plv.onRefreshComplete(hasMoreData);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // On failure the list is hidden and the error view shows the failure status, with
                // a retry.
                plv.setVisibility(View.GONE);
                loadingView.dismiss();
                plv.onRefreshComplete(false);
                errorInfoView.show(status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.show();
                        loadErrorListDatas(type,ErrorsListActivity.this.search_content,ErrorsListActivity.this.knowIntStr);
                    }
                });
            }
        });
        httpQueryErrorsInfo.request();
    }

    /**
     * 设置已经选择的错题设置不能点击
     */
    private void setCheckedErrorsUnableClick() {
        // Compares every loaded item with every launch id and appends a locked entry, carrying the
        // item's position, for each match. The adapter must already exist, because it is updated
        // even when there are no launch ids.
        if (checkedErrorIdList != null && checkedErrorIdList.size() != 0) {
            for (int i = 0; i < allPlvList.size(); i++) {
                for (int j = 0; j < checkedErrorIdList.size(); j++) {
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
        errorListAdapter.setCurrentPosition(numList);
        checkedNumStr = "已选择错题数："+numList.size()+"道";
        error_list_checked_num
                .setText(stringutils.getSpecialString(checkedNumStr));
    }

    /**
     * 当修改教案时，需要将已经选中的错题进行选中<br>
     * 设置能进行点击
     */
    private void isCheckedErrorForUpdateCourseware() {
        // Same matching as above, but the entries are not locked, so they can be deselected. The
        // adapter and the count are updated only when launch ids exist, and the adapter must
        // already exist.
        if (checkedErrorIdList != null && checkedErrorIdList.size() != 0) {
            for (int i = 0; i < allPlvList.size(); i++) {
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
            errorListAdapter.setCurrentPosition(numList);
            checkedNumStr = "已选择错题数："+numList.size()+"道";
            error_list_checked_num
                    .setText(stringutils.getSpecialString(checkedNumStr));
        }
    }

    /**
     * 根据ids查询选题中已经选中的错题详情
     */
    private void queryCheckedErrorsByIds(String errorIds) {
        if (httpQueryCheckedErrorsInfo == null)
            httpQueryCheckedErrorsInfo = new HttpQueryCheckedErrorsInfo();
        // errorIds is the launch id list joined by appendStrByIntList.
        httpQueryCheckedErrorsInfo.setParams(errorIds);
        httpQueryCheckedErrorsInfo.setHttpCallback(new SimpleHttpCallback<CheckedWrongsInfo>() {
            @Override
            public void onSuccess(CheckedWrongsInfo checkedWrongsInfo) {
                super.onSuccess(checkedWrongsInfo);
                if (checkedWrongsInfo != null && checkedWrongsInfo.getCode().equals("+1000")
                        && checkedWrongsInfo.getData() != null && !checkedWrongsInfo.getData().isEmpty()) {
                    // A successful non-empty reply replaces numList; an empty or failed reply
                    // leaves it as it was.
                    numList.clear();
                    for (WrongsInfo bean : checkedWrongsInfo.getData()) {
                        // Mode 2 adds each returned question as a selectable entry and mode 3 as a
                        // locked one (isClickable 1). Other modes add nothing, so in create mode
                        // numList ends up empty. None of these entries carry a list position.
                        switch (intentType) {
                            case 2:
                                errorCheckedInfo = new ErrorCheckedInfo();
                                errorCheckedInfo.setChecked(true);
                                errorCheckedInfo.setWrongsInfo(bean);
                                errorCheckedInfo.setError_id(bean.getId());
                                numList.add(errorCheckedInfo);
                                break;
                            case 3:
                                errorCheckedInfo = new ErrorCheckedInfo();
                                errorCheckedInfo.setChecked(true);
                                errorCheckedInfo.setWrongsInfo(bean);
                                errorCheckedInfo.setError_id(bean.getId());
                                errorCheckedInfo.setIsClickable(1);
                                numList.add(errorCheckedInfo);
                                break;
                            default:
                                break;
                        }
                    }
                    checkedNumStr = "已选择错题数：" + numList.size() + "道";
                    error_list_checked_num
                            .setText(stringutils.getSpecialString(checkedNumStr));
                }
            }

            @Override
            public void onFailure(Status status) {
                // A failure only reaches the base callback, leaving the selection and its count
                // unchanged.
                super.onFailure(status);
            }
        });
        httpQueryCheckedErrorsInfo.request();
    }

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
        errorFl = (FrameLayout) findViewById(R.id.errorFl);
        errorInfoView = new ErrorInfoView(this, errorFl);
        error_list_check_all_rl = (RelativeLayout) findViewById(R.id.error_list_check_all_rl);
        error_list_check_all_iv = (ImageView) findViewById(R.id.error_list_check_all_iv);
        error_list_checked_num = (TextView) findViewById(R.id.error_list_checked_num);
        error_list_bottom_btn = (Button) findViewById(R.id.error_list_bottom_btn);
        error_list_check_all_rl.setOnClickListener(this);
        error_list_bottom_btn.setOnClickListener(this);
        // Button label by mode: 1 shows "完成", 2 and 3 show "确定", and any other value shows "生成教案".
        if (intentType == 1) {
            error_list_bottom_btn.setText("完成");
        } else if (intentType == 2 || intentType == 3) {
            error_list_bottom_btn.setText("确定");
        } else {
            error_list_bottom_btn.setText("生成教案");
        }
        error_list_checked_num.setOnClickListener(this);
        // numList is still empty at this point, so the count starts at zero until the checked-ids
        // query returns.
        checkedNumStr = "已选择错题数：" + numList.size() + "道";
        error_list_checked_num
                .setText(stringutils.getSpecialString(checkedNumStr));
        search_rl = (RelativeLayout) findViewById(R.id.error_list_search_rl);
        search_iv = (ImageView) findViewById(R.id.error_list_search_img);
        search_tv = (TextView) findViewById(R.id.error_list_search_tv);
        search_con_tv = (TextView) findViewById(R.id.error_list_search_content);
        search_rl.setOnClickListener(this);
        plv = (CustomPullToRefreshListView) findViewById(R.id.error_list_plv);
        plv.setOnRefreshListener(new CustomRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-to-refresh asks for page 1 again and replaces the whole list (mode 2).
                indexPage = 1;
                loadErrorListDatas(2, search_content, knowIntStr);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                // Load-more steps from the page number the server last returned and appends the
                // result (mode 1).
                indexPage += 1;
                loadErrorListDatas(1, search_content, knowIntStr);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_list_search_rl:
                // Passes the current search text so the search screen can show it; the result
                // comes back as request 52.
                intent = new Intent(ErrorsListActivity.this, SearchAllActivity.class);
                intent.putExtra("str_name", search_content);
                intent.putExtra("strList", "");
                startActivityForResult(intent, 52);
                break;
            case R.id.error_list_check_all_rl:
                // Selecting all rebuilds numList with one entry per loaded item, so selected
                // questions that are not loaded, such as those from queryCheckedErrorsByIds, are
                // dropped. In mode 3, entries whose id is a launch id are locked. Pressing again
                // clears the whole selection, locked entries included.
                if (!isCheckedAll) {
                    numList.clear();
                    isCheckedAll = true;
                    error_list_check_all_iv
                            .setBackgroundResource(R.mipmap.choose);
                    for (int i = 0; i < allPlvList.size(); i++) {
                        errorCheckedInfo = new ErrorCheckedInfo();
                        errorCheckedInfo.setPosition(i);
                        errorCheckedInfo.setChecked(true);
                        errorCheckedInfo.setError_id(allPlvList.get(i).getId());
                        errorCheckedInfo.setWrongsInfo(allPlvList.get(i));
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
                    error_list_check_all_iv
                            .setBackgroundResource(R.mipmap.unch);
                    numList.clear();
                }
                errorListAdapter.setCurrentPosition(numList);
                checkedNumStr = "已选择错题数："+numList.size()+"道";
                error_list_checked_num
                        .setText(stringutils.getSpecialString(checkedNumStr));
                break;
            case R.id.error_list_checked_num:
                // Opens the selected-list screen with numList; its result (request 53) replaces
                // the selection.
                intent = new Intent(ErrorsListActivity.this,
                        CheckedErrorsListActivity.class);
                intent.putParcelableArrayListExtra("checkedErrorList", numList);
                startActivityForResult(intent, 53);
                break;
            case R.id.error_list_bottom_btn:
                // Mode 0 joins the chosen ids into wrongIdStr before creating. Mode 2 needs at
                // least one selection. Mode 3 does nothing when the selection is empty. Mode 1 has
                // no case, so the button does nothing there.
                switch (intentType) {
                    case 0:
                        if (numList == null || numList.size() == 0) {
                            T.t("您还没有选择错题哦！");
                        } else {
                            wrongIdStr = stringutils.appendStrByErrorCheckList(numList);
                            createCourseware();
                        }
                        break;
                    case 2:
                        if (numList == null || numList.size() == 0) {
                            T.t("您还没有选择错题哦！");
                        } else {
                            updateCoursewareErrors();
                        }
                        break;
                    case 3:
                        if (numList != null && numList.size() != 0) {
                            addCoursewareSimilars();
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.error_item_is_checked_ll:
                // The tapped row's tag holds its ErrorCheckedInfo; a value of 1 in isClickable
                // means the question is already in the courseware, so the tap only shows a toast.
                ErrorCheckedInfo infos = (ErrorCheckedInfo) v.getTag();
                if (infos != null) {
                    if (infos.getIsClickable() == 1) {
                        T.t("该错题已存在讲义中，不可重复添加！");
                    } else {
                        // An unchecked entry is marked checked, and that same object is appended
                        // to numList.
                        if (!infos.isChecked()) {
                            infos.setChecked(true);
                            numList.add(infos);
                        } else {
                            // Deselection matches on error id rather than on list position.
                            for (int i = 0; i < numList.size(); i++) {
                                if (numList.get(i).getError_id() == infos
                                        .getError_id()) {
                                    numList.remove(i);
                                }
                            }
                        }
                    }
                }
                if (errorListAdapter != null) {
                    errorListAdapter.setCurrentPosition(numList);
                }
                // The check-all icon is shown as chosen only when every loaded item is selected.
                // Any other count resets it.
                if (numList.size() == allPlvList.size()) {
                    error_list_check_all_iv.setBackgroundResource(R.mipmap.choose);
                    isCheckedAll = true;
                } else {
                    error_list_check_all_iv.setBackgroundResource(R.mipmap.unch);
                    isCheckedAll = false;
                }
                checkedNumStr = "已选择错题数："+numList.size()+"道";
                error_list_checked_num.setText(stringutils.getSpecialString(checkedNumStr));
                break;
            case R.id.error_item_image_ll:
                // The tag is the item's position in allPlvList; it is kept in errPosition so the
                // detail result can replace that slot.
                errPosition = (int) v.getTag();
                intent = new Intent(ErrorsListActivity.this,
                        ErrorsDetailActivity.class);
                WrongsInfo wrongsInfo = allPlvList.get(errPosition);
                if (wrongsInfo != null) {
                    intent.putExtra("error_info", (Parcelable) wrongsInfo);
                    startActivityForResult(intent, 51);
                } else {
                    toastCommon.ToastShowSHORT(ErrorsListActivity.this,
                            "该错题无法获取详细信息，请稍后再试！");
                }
                break;
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.title_right_text:
                intent = new Intent(ErrorsListActivity.this,
                        ErrorsSeletorActivity.class);
                Bundle bundle = new Bundle();
                // A subject of 0 falls back to the first loaded item's subject when at least one
                // item is in the list.
                if (subject_id==0 && !allPlvList.isEmpty()) {
                    subject_id = allPlvList.get(0).getSubject_id();
                }
                bundle.putInt("subject_id", subject_id);
                bundle.putString("typeString", typeStr);
                bundle.putString("gradeString", eduStr);
                bundle.putIntegerArrayList("gradeNumList", gradeNumList);
                bundle.putIntegerArrayList("typeNumList", typeNumList);
                bundle.putStringArrayList("knowNumList", knowNumList);
                bundle.putStringArrayList("knowNameList", knowNameList);
                intent.putExtra("bundle", bundle);
                intent.putExtra("startDate", startDate);
                intent.putExtra("endDate", endDate);
                intent.putExtra("dateStr", dateStr);
                // A phase chosen in the filter takes precedence over the launch phase and is
                // parsed back to an int, so "3" is sent as 3.
                if (eduPhaseIntStr!=null) {
                    intent.putExtra("education_phase", Integer.parseInt(eduPhaseIntStr));
                }else {
                    intent.putExtra("education_phase", education_phase);
                }
                // The selector's choices come back as request 61.
                startActivityForResult(intent, 61);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    /**
     * 添加相似题
     */
    private void addCoursewareSimilars() {
        // Returns only entries whose isClickable is 0, meaning questions picked here and not
        // already in the courseware. For example, locked 5 and 6 plus a new 9 return just item 9.
        // When the launch ids are null nothing happens and the screen stays open.
        if (checkedErrorIdList != null && numList != null) {
            ArrayList<WrongsInfo> similarWrongsInfoList = new ArrayList<>();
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

    /**
     * 修改教案选题
     */
    private void updateCoursewareErrors() {
        // An edited courseware must keep at least one question, so an empty selection only shows
        // this message.
        if (numList == null || numList.size() == 0) {
            T.t("教案中需至少含一道错题，请重新设置...");
        } else {
            if (checkedErrorIdList != null && numList != null) {
                loadingView.show();
                // Fills addNumList and delNumList before they are joined into the two request
                // parameters.
                getAddAndDelNumList();
                String addStr = stringutils.appendStrByIntList(addNumList);
                String delStr = stringutils.appendStrByIntList(delNumList);
                httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(5);
                httpUpdateErrorIsPoint.setParams(courseware_id, addStr, delStr);
                httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
                    @Override
                    public void onSuccess(CommonHttpResult commonHttpResult) {
                        super.onSuccess(commonHttpResult);
                        loadingView.dismiss();
                        // On "+1000" the caller gets a ClassNoteInfo whose wrong_count is the
                        // final selection size, and the screen closes; any other code only shows a
                        // toast.
                        if (commonHttpResult != null
                                && commonHttpResult.getCode().equals("+1000")) {
                            T.t("修改成功！");
                            ClassNoteInfo classNoteInfo = new ClassNoteInfo();
                            classNoteInfo.setCourse_id(courseware_id);
                            classNoteInfo.setGrade(grade_id);
                            classNoteInfo.setStudent_id((int) student_id);
                            classNoteInfo.setSubject_id(subject_id);
                            classNoteInfo.setWrong_count(numList.size());
                            intent = new Intent();
                            intent.putExtra("classNoteInfo", (Serializable) classNoteInfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            toastCommon.ToastShowSHORT(
                                    ErrorsListActivity.this,
                                    "修改失败！");
                        }
                    }

                    @Override
                    public void onFailure(Status status) {
                        // A failure hides the loading view and keeps the screen open with the
                        // selection unchanged.
                        loadingView.dismiss();
                        super.onFailure(status);
                    }
                });
                httpUpdateErrorIsPoint.request();
            }
        }
    }

    /**
     * 得到增加和要删除的list
     */
    private void getAddAndDelNumList() {
        // Compares the selection with the launch ids. Ids that were launched but are no longer
        // selected go to delNumList, and selected ids that were not launched go to addNumList. For
        // example, launch [1,2,3] with selection [2,3,4] gives del [1] and add [4]. Error ids are
        // narrowed to int so contains matches the Integer launch list.
        ArrayList<Integer> intNumList = new ArrayList<>();
        // Both lists are cleared first, so repeated presses do not add to the previous result.
        addNumList.clear();
        delNumList.clear();
        int i;
        for (i = 0; i < numList.size(); i++) {
            intNumList.add((int) numList.get(i).getError_id());
        }
        for (i = 0; i < checkedErrorIdList.size(); i++) {
            if (!intNumList.contains(checkedErrorIdList.get(i))) {
                delNumList.add(checkedErrorIdList.get(i));
            }
        }
        for (i = 0; i < intNumList.size(); i++) {
            if (!checkedErrorIdList.contains(intNumList.get(i))) {
                addNumList.add(intNumList.get(i));
            }
        }
    }

    /**
     * 创建一次讲义
     */
    private void createCourseware() {
        loadingView.show();
        // Parameters and callback are attached only when the request object is first built; later
        // presses send that same request with the values bound at that time.
        if (httpCreateCourseware == null) {
            httpCreateCourseware = new HttpCreateCourseware();
            httpCreateCourseware.setParams(user_id, student_id, education_phase, subject_id, grade_id, wrongIdStr, school_id);
            httpCreateCourseware.setHttpCallback(new SimpleHttpCallback<CreateCourseware>() {
                @Override
                public void onSuccess(CreateCourseware createCourseware) {
                    super.onSuccess(createCourseware);
                    loadingView.dismiss();
                    // Success needs code "+1000" and data. The new courseware id is stored and a
                    // create-type CoursewareChangedEvent is posted on the default EventBus before
                    // CreateClassNote opens and this screen closes.
                    if (createCourseware != null && createCourseware.getCode().equals("+1000")
                            && createCourseware.getData() != null) {
                        ClassNoteInfo classNoteInfo = new ClassNoteInfo();
                        classNoteInfo.setCourse_id(createCourseware.getData().getCourse_id());
                        classNoteInfo.setCourse_name(createCourseware.getData().getName());
                        classNoteInfo.setGrade(createCourseware.getData().getGrade_number());
                        classNoteInfo.setGrade_name(createCourseware.getData().getName());
                        classNoteInfo.setStudent_id(createCourseware.getData().getStudent_id());
                        courseware_id = createCourseware.getData().getCourse_id();
                        intent = new Intent(ErrorsListActivity.this, CreateClassNote.class);
                        intent.putExtra("classNoteInfo", (Parcelable) classNoteInfo);
                        EventBus.getDefault().post(new CoursewareChangedEvent(CoursewareChangedEvent.EVENT_TYPE_CREATE));
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other reply, like a failure below, shows a toast and closes this
                        // screen as well.
                        toastCommon.ToastShowSHORT(ErrorsListActivity.this, "生成教案失败，请稍后再试！");
                        finish();
                    }
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                    toastCommon.ToastShowSHORT(ErrorsListActivity.this, status.getMsg());
                    finish();
                }
            });
        }
        httpCreateCourseware.request();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the lists, adapter, views and saved launch data after the base class has run
        // its teardown.
        errorListAdapter = null;
        intent = null;
        plvList = null;
        plv = null;
        allPlvList = null;
        errorCheckedInfo = null;
        numList = null;
        networkManager = null;
        intentData = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when the called screen returns RESULT_OK with data.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 51:
                    // Detail result: a deleted question is removed from allPlvList by id;
                    // otherwise the returned item replaces the slot at errPosition. The adapter is
                    // then given the whole list.
                    if (data.getParcelableExtra("wrongsInfo") != null) {
                        WrongsInfo wrongsInfo = data
                                .getParcelableExtra("wrongsInfo");
                        boolean isDeleted = data.getBooleanExtra("isDeleted",
                                false);
                        if (isDeleted) {
                            for (int i = 0; i < allPlvList.size(); i++) {
                                if (allPlvList.get(i).getId() == wrongsInfo
                                        .getId()) {
                                    allPlvList.remove(i);
                                }
                            }
                        } else {
                            allPlvList.set(errPosition, wrongsInfo);
                        }
                        errorListAdapter.setCurrentData(allPlvList);
                    }
                    break;
                case 52:
                    // An empty or null search text is stored as "" and the placeholder icon and
                    // hint come back; otherwise the text replaces the hint.
                    search_content = data.getStringExtra("searchContent");
                    if (search_content != null && !search_content.isEmpty()) {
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
                    // A new search always reloads from page 1 in replace mode.
                    loadingView.show();
                    indexPage=1;
                    loadErrorListDatas(2, search_content, knowIntStr);
                    break;
                case 53:
                    // The returned list replaces the contents of numList, and the same numList
                    // object is given back to the adapter.
                    if (data.getParcelableArrayListExtra("checkedErrorList") != null) {
                        numList.clear();
                        ArrayList<ErrorCheckedInfo> tempList = data.getParcelableArrayListExtra("checkedErrorList");
                        numList.addAll(tempList);
                        errorListAdapter.setCurrentPosition(numList);
                        checkedNumStr = "已选择错题数："+numList.size()+"道";
                        error_list_checked_num.setText(stringutils.getSpecialString(checkedNumStr));
                    }
                    break;
                case 61:
                    // A non-zero phase from the filter wins; otherwise the launch phase saved in
                    // intentData is used.
                    if (data.getIntExtra("education_phase",0)!=0) {
                        education_phase = data.getIntExtra("education_phase",0);
                    } else if (intentData!=null) {
                        education_phase = (int) intentData.get("education_phase");
                    }
                    startDate = data.getStringExtra("startDate");
                    endDate = data.getStringExtra("endDate");
                    dateStr = data.getStringExtra("dateStr");
                    Bundle bundle = data.getBundleExtra("bundle");
                    if (bundle != null) {
                        typeStr = bundle.getString("typeString");
                        eduStr = bundle.getString("gradeString");
                        typeNumList = bundle.getIntegerArrayList("typeNumList");
                        gradeNumList = bundle.getIntegerArrayList("gradeNumList");
                        // A filter without a grade list falls back to the launch grade list.
                        if (gradeNumList==null) {
                            gradeNumList = (ArrayList<Integer>) intentData.get("gradeNumList");
                        }
                        // The phase text comes from "graIntStr", or otherwise from
                        // education_phase, so a phase of 2 becomes "2".
                        eduPhaseIntStr = bundle.getString("graIntStr");
                        if (eduPhaseIntStr==null) {
                            eduPhaseIntStr=String.valueOf(education_phase);
                        }
                        knowIntStr = bundle.getString("knowString");
                        knowNumList = bundle.getStringArrayList("knowNumList");
                        knowNameList = bundle.getStringArrayList("knowNameList");
                        // Without a "knowString" value, the knowledge filter is built by joining
                        // knowNumList.
                        if (knowIntStr==null) {
                            knowIntStr = stringutils.appendStrByStrList(knowNumList);
                        }
                        // Both lists are cleared and the type flags recomputed, so the reload
                        // below starts from empty with the new flags.
                        allPlvList.clear();
                        plvList.clear();
                        getEmphasesFlgData();
                    }
                    // The reload runs even when no bundle came back, using the old filters
                    // together with the new date range.
                    loadingView.show();
                    indexPage=1;
                    loadErrorListDatas(2,search_content,knowIntStr);
                    break;
                default:
                    break;
			}
		}
	}
	/**
	 * @param requestCode >0 时以startActivityForResult启动，否则直接启动
	 */
	public static void startSelf(Activity activity,long courseware_id,ArrayList<Integer> errorIdList,
								 long student_id,int subject_id,int education_phase,int intentType,int requestCode){
		Intent intent=new Intent(activity,ErrorsListActivity.class);
		// No school_id or grade_id is put here, so getIntentData reads 0 for both.
		intent.putExtra("courseware_id",courseware_id);
		intent.putIntegerArrayListExtra("errorIdList",errorIdList);
		intent.putExtra("intent_type",intentType);
		intent.putExtra("education_phase",education_phase);
		intent.putExtra("student_id",student_id);
		intent.putExtra("subject_id",subject_id);
        if(requestCode>0){
            activity.startActivityForResult(intent, requestCode);
        }else {
            activity.startActivity(intent);
        }
	}
}
