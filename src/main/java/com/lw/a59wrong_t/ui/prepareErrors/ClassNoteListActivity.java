/*
 * Shows a paged, pull-to-refresh list of courseware entries for one student, in evaluation mode or
 * preparation mode as chosen by the launching intent. onCreate reads the intent, builds the views
 * and the filter popup, then fetches page 1. Pull-down reloads from page 1 and replaces the list.
 * Pull-up fetches the next page and appends it to allPlvList, which every click, swipe, rename and
 * event handler indexes into. The side popup edits shared filter fields that its confirm and reset
 * buttons feed into a fresh page-1 load, and rename, delete and posted update events change the
 * rows.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.ClassNoteListAdapter;
import com.lw.a59wrong_t.adapter.ClassNoteTypeAdapter;
import com.lw.a59wrong_t.adapter.SelectSubAdapter;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryCoursewareInfo;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpQueryStudentInfo;
import com.lw.a59wrong_t.customHttp.prepareErrors.HttpUpdateErrorIsPoint;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.model.ClassNoteList;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.StudentList;
import com.lw.a59wrong_t.model.httpModel.CommonHttpResult;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshSwipeListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.ui.teachPlan.CoursewareDetailedActivity;
import com.lw.a59wrong_t.utils.Stringutils;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.dialog.CustomTimeWheelViewPopWindow;
import com.lw.a59wrong_t.utils.dialog.EditCustomDialog;
import com.lw.a59wrong_t.utils.eventbus.events.CoursewareUpdateEvent;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for the title bar, popup buttons and row name areas, as the item
 * listener for both filter grids, and as the rename dialog's listener, dispatching on view id,
 * parent id or the dialog's type code.
 */
public class ClassNoteListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, EditCustomDialog.OnDialogCancleOrRightClickListener {
    private TextView title_center_tv, title_right_tv;
    private ImageView title_left_iv;
    private FrameLayout errorFl;
    private CustomPullToRefreshSwipeListView plv;
    private SwipeMenuListView swipeMenuListView;
    /**
     * Holds only the page most recently returned by the server and is replaced on every successful
     * load.
     */
    private List<ClassNoteInfo> plvList = new ArrayList<>();
    /**
     * All rows currently shown: load-more pages are appended, while refreshes replace it. Row
     * clicks, swipe delete, rename and the update event all index into this list, so it must stay
     * in step with what the adapter displays.
     */
    private List<ClassNoteInfo> allPlvList = new ArrayList<>();
    private ClassNoteListAdapter classnoteListAdapter;
    private Intent intent;
    /**
     * Picks the title, the default status filter, the popup labels, whether the date row and swipe
     * menu exist, and how status grid taps are mapped.
     */
    private int intentType;
    private long user_id, student_id;
    private HttpUpdateErrorIsPoint httpUpdateErrorIsPoint;
    private HttpQueryCoursewareInfo httpQueryCoursewareInfo;
    private HttpQueryStudentInfo httpQueryStudentInfo;
    /**
     * Filter ids sent with every list query; reset puts subject_id back to 0, and grade_id keeps
     * its initial 0 because nothing here assigns it.
     */
    private int subject_id = 0, grade_id = 0;
    /**
     * pageIndex is the page to request next and is overwritten with the server's page number on
     * success; pages is the total page count from the last response.
     */
    private int pageIndex = 1, pages;
    /**
     * course_status is the status filter string sent with each query. The dates are yyyy-MM-dd
     * strings that stay null until picked or confirmed in evaluation mode, and confirm in
     * preparation mode sets them back to null.
     */
    private String course_status, startDateStr, endDateStr;
    /**
     * Ensures the subject list request is sent only on the first opening of the filter popup.
     */
    private boolean isFirstChecked = true;
    private TextView cancla_tv, right_tv, pop_type_tv;
    private GridView gv_subject, gv_isBk;
    private SelectSubAdapter subjectAdapter;
    private ClassNoteTypeAdapter isBkAdapter;
    private List<StudentInfo> subjectList = new ArrayList<>();
    /**
     * Two status labels for the current mode, filled in loadDatas; their positions decide which
     * status value a tap sets.
     */
    private List<String> isbkList = new ArrayList<>();
    /**
     * Built once by getPopupWindow during onCreate and reused for every opening of the filter
     * panel.
     */
    private PopupWindow popupWindow;
    /**
     * Formats today's date in the same yyyy-MM-dd shape that getTimeDate splits on '-'.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Stringutils stringutils = new Stringutils();
    /**
     * The status grid sets 1 or 0, and reset restores 2 in evaluation mode.
     */
    private int assessment_status = 2;//默认为 全部
    /**
     * Start and end date pickers; both are created only when initTimeInfo builds the date row.
     */
    private CustomTimeWheelViewPopWindow endCustomTimePopWindow, customTimeWheelViewPopWindow;
    private TextView start_tv, end_tv;
    /**
     * Year, month and day parts of the start (a) and end (b) dates, filled by getTimeDate for the
     * range check and passed to the wheel pickers when those are built.
     */
    private String year_a, month_a, day_a, year_b, month_b, day_b;
    private EditCustomDialog editCustomDialog;
    private String classnoteName;
    /**
     * Row index of the name being edited, read from the clicked view's tag and later used to look
     * up the course id in allPlvList.
     */
    private int currentPosition;
    private ErrorInfoView errorInfoView;
    private LinearLayout time_ll;

    /**
     * Order matters here: the intent must be read before initView and the popup use intentType,
     * and initView must create errorInfoView, plv and the inner list before loadDatas starts the
     * first request and fills gv_isBk, which the popup creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_note_list);
        user_id = UserDao.getCurrentUser().getUser_id();
        // Stays visible until the first list response or failure dismisses it.
        loadingView.show();
        // Subscribes to CoursewareUpdateEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        getIntentData();
        initView(intentType);//初始化所有控件
        getPopupWindow();
        loadDatas();

    }

    /**
     * Starts the first load in append mode (type 1), so page 1 lands in the empty allPlvList. It
     * then fills the status grid with two labels for the current mode, whose order onItemClick
     * relies on when mapping positions 0 and 1 to status values.
     */
    private void loadDatas() {
        loadClassNoteList(1, subject_id, grade_id);
        switch (intentType) {
            case 0:
                isbkList.add("已评价");
                isbkList.add("未评价");
                break;
            case 1:
                isbkList.add("已备课");
                isbkList.add("未备课");
                break;
        }
        isBkAdapter = new ClassNoteTypeAdapter(isbkList, this);
        gv_isBk.setAdapter(isBkAdapter);
    }

    /**
     * Fetches the subject list once and binds it to gv_subject. A null or empty result leaves
     * subjectList and the grid unchanged, and subject taps then do nothing because subjectAdapter
     * stays null.
     */
    private void loadSubjectList() {
        loadingView.show();
        httpQueryStudentInfo = new HttpQueryStudentInfo(2);
        httpQueryStudentInfo.setHttpCallback(new SimpleHttpCallback<StudentList>() {
            @Override
            public void onSuccess(StudentList o) {
                super.onSuccess(o);
                loadingView.dismiss();
                if (o != null && o.getData() != null && o.getData().size() != 0) {
                    subjectList = o.getData();
                    subjectAdapter = new SelectSubAdapter(subjectList, ClassNoteListActivity.this, 2);
                    gv_subject.setAdapter(subjectAdapter);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        httpQueryStudentInfo.request();
    }

    /**
     * Requests page pageIndex with the current filters and applies the result by type: 1 appends
     * the page to allPlvList for load-more, and 2 replaces allPlvList for refresh, filter changes,
     * rename and delete. Callers set pageIndex first. The subject and grade parameters shadow the
     * fields, so the retry handlers read the fields again to pick up later filter changes.
     */
    private void loadClassNoteList(final int type, int subject_id, int grade_id) {
        errorInfoView.dismiss();
        if (httpQueryCoursewareInfo == null) {
            httpQueryCoursewareInfo = new HttpQueryCoursewareInfo();
        }
        autoCancelHttp(httpQueryCoursewareInfo);
        httpQueryCoursewareInfo.setParams(user_id, student_id, subject_id, grade_id, pageIndex, startDateStr, endDateStr, course_status, assessment_status);
        httpQueryCoursewareInfo.setHttpCallback(new SimpleHttpCallback<ClassNoteList>() {
            @Override
            public void onSuccess(ClassNoteList classNoteList) {
                super.onSuccess(classNoteList);
                loadingView.dismiss();
                boolean hasMoreData = false;
                // Any response that fails HttpHelper.isSuccess or carries a code other than
                // "+1000" hides the list and shows the empty message, with a retry that reloads
                // using the same type.
                if (!HttpHelper.isSuccess(classNoteList) || !classNoteList.getCode().equals("+1000")) {
                    plv.setVisibility(View.GONE);
                    errorInfoView.show("暂无符合该条件的数据...", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.show();
                            loadClassNoteList(type, ClassNoteListActivity.this.subject_id, ClassNoteListActivity.this.grade_id);
                        }
                    });
                } else {
                    // When a success response has no data, nothing changes and hasMoreData stays
                    // false, so the final onRefreshComplete ends loading.
                    if (classNoteList.getData() != null) {
                        plv.setVisibility(View.VISIBLE);
                        // Page counters are taken from the server here, so they also apply if type
                        // matches neither case.
                        pageIndex = classNoteList.getData().getPageNum();
                        pages = classNoteList.getData().getPages();
                        switch (type) {
                            case 1:
                                hasMoreData = true;
                                plvList = classNoteList.getData().getList();
                                pageIndex = classNoteList.getData().getPageNum();
                                pages = classNoteList.getData().getPages();
                                // A missing list becomes empty; the toast appears only while more
                                // pages remain, such as page 2 of 4.
                                if (plvList == null) {
                                    plvList = new ArrayList<>();
                                    if (pageIndex < pages) {
                                        toastCommon.ToastShowSHORT(ClassNoteListActivity.this, "暂时无法查到符合条件的数据...");
                                    }
                                }
                                // Appending keeps earlier pages visible and indexable by position.
                                allPlvList.addAll(plvList);//将所有数据全部添加
                                // The first response creates the adapter with this page's list;
                                // later responses hand it the whole allPlvList.
                                if (classnoteListAdapter == null) {
                                    classnoteListAdapter = new ClassNoteListAdapter(plvList, ClassNoteListActivity.this, ClassNoteListActivity.this, intentType);
                                    swipeMenuListView.setAdapter(classnoteListAdapter);
                                } else {
                                    classnoteListAdapter.setCurrentData(allPlvList);
                                }
                                // With pages 3, loading page 2 keeps hasMoreData true so pull-up
                                // can fetch page 3, while loading page 3 sets it false and hides
                                // the loading footer.
                                if (pages == 1 || pageIndex == pages) {
                                    hasMoreData = false;
                                    plv.setAutoHideFooterLoadingWhenNoMoreData(true);
                                    plv.onRefreshComplete(hasMoreData);
                                }
                                // Zero pages means there are no rows at all, so the list is hidden
                                // and the empty message shown even though the call succeeded.
                                if (pages == 0) {
                                    hasMoreData = false;
                                    plv.setVisibility(View.GONE);
                                    errorInfoView.show("暂无符合该条件的数据...", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadingView.show();
                                            loadClassNoteList(type, ClassNoteListActivity.this.subject_id, ClassNoteListActivity.this.grade_id);
                                        }
                                    });
                                }
                                break;
                            case 2:
                                hasMoreData = true;
                                // Empties the current list object, after which allPlvList is
                                // pointed at this page's list, so the refreshed list holds only
                                // this page.
                                allPlvList.clear();
                                pageIndex = classNoteList.getData().getPageNum();
                                pages = classNoteList.getData().getPages();
                                plvList = classNoteList.getData().getList();
                                if (plvList == null) {
                                    plvList = new ArrayList<>();
                                    if (pageIndex < pages) {
                                        toastCommon.ToastShowSHORT(ClassNoteListActivity.this, "暂时无法查到符合条件的数据...");
                                    }
                                }
                                // From here on, allPlvList and plvList refer to the same list, so
                                // a following load-more appends into it.
                                allPlvList = plvList;
                                if (classnoteListAdapter == null) {
                                    classnoteListAdapter = new ClassNoteListAdapter(plvList, ClassNoteListActivity.this, ClassNoteListActivity.this, intentType);
                                    swipeMenuListView.setAdapter(classnoteListAdapter);
                                } else {
                                    classnoteListAdapter.setCurrentData(allPlvList);
                                }
                                if (pages == 1 || pageIndex == pages) {
                                    hasMoreData = false;
                                    plv.setAutoHideFooterLoadingWhenNoMoreData(true);
                                    plv.onRefreshComplete(hasMoreData);
                                }
                                if (pages == 0) {
                                    hasMoreData = false;
                                    plv.setVisibility(View.GONE);
                                    errorInfoView.show("暂无符合该条件的数据...", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadingView.show();
                                            loadClassNoteList(type, ClassNoteListActivity.this.subject_id, ClassNoteListActivity.this.grade_id);
                                        }
                                    });
                                }
                                break;
                        }
                    }
                }
                // Reached on every success path, including the error-code and null-data paths
                // where hasMoreData stays false.
                plv.onRefreshComplete(hasMoreData);
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // Undoes the increment made by onLoadMore so a retry asks for the same page; page
                // 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                loadingView.dismiss();
                plv.onRefreshComplete(false);
                plv.setVisibility(View.GONE);
                // The retry reloads with the original type and the current filter fields.
                errorInfoView.show(status, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingView.show();
                        loadClassNoteList(type, ClassNoteListActivity.this.subject_id, ClassNoteListActivity.this.grade_id);
                    }
                });
            }
        });
        httpQueryCoursewareInfo.request();
    }

    /**
     * 修改课件
     *
     * @param course_id
     * @param course_name
     */
    private void updateClassNoteName(long course_id, String course_name) {
        // Sends the new name for one course. On the success code it closes the dialog and reloads
        // page 1 as a refresh. Any other code shows a toast and keeps the dialog open, so the user
        // can edit and confirm again.
        loadingView.show();
        httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(2);
        httpUpdateErrorIsPoint.setParams(course_id, course_name);
        httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
            @Override
            public void onSuccess(CommonHttpResult o) {
                super.onSuccess(o);
                loadingView.dismiss();
                // getCode is only called on a non-null result, and the dialog is closed only on
                // success.
                if (o != null && o.getCode().equals("+1000")) {
                    editCustomDialog.dismiss();
                    //修改后重新加载一遍
                    pageIndex = 1;
                    loadClassNoteList(2, subject_id, grade_id);
                } else {
                    T.t(R.string.query_failed);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                // On failure only the loading view goes away; the list and the dialog are left as
                // they were.
                loadingView.dismiss();
            }
        });
        httpUpdateErrorIsPoint.request();
    }

    /**
     * 删除备课
     *
     * @param courseid
     */
    private void deleteClassNote(long courseid) {
        // Deletes one course by id. On the success code it reloads page 1 in refresh mode, so
        // allPlvList no longer holds the removed row; any other code shows a toast and leaves the
        // list untouched.
        loadingView.show();
        httpUpdateErrorIsPoint = new HttpUpdateErrorIsPoint(3);
        httpUpdateErrorIsPoint.setParams(courseid);
        httpUpdateErrorIsPoint.setHttpCallback(new SimpleHttpCallback<CommonHttpResult>() {
            @Override
            public void onSuccess(CommonHttpResult o) {
                super.onSuccess(o);
                loadingView.dismiss();
                if (o != null && o.getCode().equals("+1000")) {
                    //重新加载一遍
                    pageIndex = 1;
                    loadClassNoteList(2, subject_id, grade_id);
                } else {
                    T.t(R.string.query_failed);
                }
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        httpUpdateErrorIsPoint.request();
    }

    /**
     * Both extras default to 0 when absent, which selects evaluation mode and sends a student id
     * of 0.
     */
    private void getIntentData() {
        intent = getIntent();
        intentType = intent.getIntExtra("intentType", 0);//0表示评价   1表示备课
        student_id = intent.getLongExtra("student_id", 0);
    }

    /**
     * Splits both date strings on '-', and only a three-part result updates the stored parts; any
     * other shape keeps the previous values. Both strings must be non-null before this runs, which
     * the confirm handler ensures.
     */
    private void getTimeDate() {
        String[] starts = startDateStr.split("-");
        String[] ends = endDateStr.split("-");
        if (starts != null && starts.length == 3) {
            year_a = starts[0];
            month_a = starts[1];
            day_a = starts[2];
        }
        if (ends != null && ends.length == 3) {
            year_b = ends[0];
            month_b = ends[1];
            day_b = ends[2];
        }
    }

    /**
     * 初始化所有控件
     */
    private void initView(int intentType) {
        // Sets up the title bar, error frame and list, chooses the title and default status filter
        // by mode, and wires the click and pull listeners.
        title_center_tv = (TextView) findViewById(R.id.title_center_text);
        title_center_tv.setVisibility(View.VISIBLE);
        // Preparation mode starts with status "1,2" and evaluation mode with "3"; reset restores
        // "1,2" only in preparation mode.
        if (intentType == 1) {
            title_center_tv.setText(R.string.class_note_center2);
            course_status = "1,2";
        } else {
            title_center_tv.setText(R.string.class_note_center);
            course_status = "3";
        }

        title_right_tv = (TextView) findViewById(R.id.title_right_text);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText(R.string.sel_title_right);
        title_right_tv.setOnClickListener(this);

        title_left_iv = (ImageView) findViewById(R.id.title_left_img_back);
        title_left_iv.setVisibility(View.VISIBLE);
        title_left_iv.setOnClickListener(this);
        errorFl = (FrameLayout) findViewById(R.id.errorFl);
        // Must exist before any load, since loadClassNoteList dismisses it first.
        errorInfoView = new ErrorInfoView(this, errorFl);
        plv = (CustomPullToRefreshSwipeListView) findViewById(R.id.classnote_list_pull_lv);
        plv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before indexing allPlvList, so row position
                // 1 opens the entry at index 0.
                CoursewareDetailedActivity.startSelf(ClassNoteListActivity.this, allPlvList.get(position - 1));
            }
        });
        plv.setOnRefreshListener(new CustomRefreshListener<SwipeMenuListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Pull-down restarts at page 1 and replaces the list.
                pageIndex = 1;
                loadClassNoteList(2, subject_id, grade_id);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // Pull-up asks for the next page and appends it; a failed request undoes this
                // increment.
                pageIndex++;
                loadClassNoteList(1, subject_id, grade_id);
            }
        });
        createSwipMenuListView(intentType);
    }

    /**
     * Takes the inner SwipeMenuListView from the pull-to-refresh wrapper, which later receives the
     * adapter. Only preparation mode gets a menu creator and delete listener; evaluation mode rows
     * have no swipe menu.
     */
    private void createSwipMenuListView(int intentType) {
        swipeMenuListView = plv.getRefreshableView();
        if (intentType != 0) {//只有备课状态下才有  侧滑删除功能
            swipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The menu has one item, so index is not checked; the course at this position
                    // in allPlvList is deleted at once, with no confirmation.
                    deleteClassNote(allPlvList.get(position).getCourse_id());
                }
            });


            // 菜单创建器
            SwipeMenuCreator creator = getSwipeMenuCreator();
            // 设置菜单创建器
            swipeMenuListView.setMenuCreator(creator);
        }
    }

    /**
     * Builds the single red delete item with white title text that each row shows when swiped.
     */
    @NonNull
    private SwipeMenuCreator getSwipeMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建左滑菜单
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.color.red_main);
                // 菜单项宽度
                deleteItem.setWidth(150);
                // 设置菜单项标题
                deleteItem.setTitle(R.string.back_delete);
                // 设置菜单文字颜色
                deleteItem.setTitleColor(0xffffffff);
                // 设置标题size
                deleteItem.setTitleSize(19);
                menu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * Covers the title bar, the popup's reset and confirm buttons, both date fields and the name
     * area in list rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_img_back:
                finish();
                break;
            case R.id.title_right_text:
                // Subjects are fetched on the first opening only; later openings reuse the filled
                // grid.
                if (isFirstChecked) {
                    isFirstChecked = false;
                    loadSubjectList();
                }
                // popupWindow was built during onCreate through getPopupWindow, so it is non-null
                // here.
                popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
                break;
            case R.id.errorlist_pop_cancle://重置
                // Reset clears both grid selections with -1, restores the mode's default status
                // and clears the subject, but keeps any chosen dates, then closes the popup and
                // reloads page 1.
                if (subjectAdapter != null) {
                    subjectAdapter.setCurrentNum(-1);
                }
                if (isBkAdapter != null) {
                    isBkAdapter.setCurrentNum(-1);
                }
                if (intentType == 0) {
                    assessment_status = 2;
                } else if (intentType == 1) {
                    course_status = "1,2";
                }
                subject_id = 0;
                popupWindow.dismiss();
                pageIndex = 1;
                loadClassNoteList(2, subject_id, grade_id);
                break;

            case R.id.errorlist_pop_right://确定
                if (intentType != 1) {//非备课界面需要判断选择的时间
                    // Unpicked dates default to today, so confirming without picking sends today's
                    // date as both ends of the range.
                    if (startDateStr == null) {
                        startDateStr = dateFormat.format(new Date());
                    }
                    if (endDateStr == null) {
                        endDateStr = dateFormat.format(new Date());
                    }

                    //时间判断
                    if (endDateStr != null && startDateStr != null) {
                        getTimeDate();
                        // Compares the year, then the month, then the day as numbers; a start
                        // later than the end shows a toast and returns with the popup still open
                        // and nothing reloaded.
                        int yearStart = Integer.parseInt(year_a), yearEnd = Integer.parseInt(year_b);
                        int monthStart = Integer.parseInt(month_a), monthEnd = Integer.parseInt(month_b);
                        if (yearStart > yearEnd) {
                            toastCommon.ToastShowSHORT(this, "结束时间不可小于开始时间，请重新设定！");
                            return;
                        } else if (yearStart == yearEnd && monthStart > monthEnd) {
                            toastCommon.ToastShowSHORT(this, "结束时间不可小于开始时间，请重新设定！");
                            return;
                        } else if (yearStart == yearEnd && monthStart == monthEnd
                                && Integer.parseInt(day_a) > Integer.parseInt(day_b)) {
                            toastCommon.ToastShowSHORT(this, "结束时间不可小于开始时间，请重新设定！");
                            return;
                        }
                    }
                } else {
                    // Preparation mode drops any date range before reloading.
                    startDateStr = null;
                    endDateStr = null;
                }
                popupWindow.dismiss();
                pageIndex = 1;
                loadClassNoteList(2, subject_id, grade_id);
                break;
            case R.id.set_date_start_tv:
                customTimeWheelViewPopWindow.showPopwindow(2);
                break;
            case R.id.set_date_end_tv:
                endCustomTimePopWindow.showPopwindow(2);
                break;
            case R.id.classnote_name_rl:
                // The tag holds the row index into allPlvList that onClickView uses for the
                // rename.
                currentPosition = (int) v.getTag();
                editClassNoteNameDialog();
                break;
        }
    }

    /**
     * 修改名称的对话框
     */
    private void editClassNoteNameDialog() {
        // A new dialog is built for each edit and kept in editCustomDialog, so onClickView and the
        // rename callback can read or close it.
        editCustomDialog = new EditCustomDialog(this, "请输入教案名");
        editCustomDialog.setOnDialogCancleOrRightClickListener(this);
        editCustomDialog.show();
    }

    /**
     * Inflates the filter popup, sized to four fifths of the screen width and full height, and
     * wires both grids and both buttons to this activity. The date row and its pickers are set up
     * only outside preparation mode.
     */
    protected void initPopuptWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_errors_select, null, false);
        int width = stringutils.getScreenWidth(this);
        if (width != 0) {
            // Divides before multiplying: a width of 1082 gives 1082 / 5 = 216, then 216 * 4 =
            // 864.
            width = width / 5 * 4;
        }
        // A width lookup that returned 0 is passed on unchanged.
        popupWindow = new PopupWindow(popupWindow_view, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupWindow_view);
        popupWindow.setAnimationStyle(R.style.selpopwindow_anim_style);

        gv_subject = (GridView) popupWindow_view.findViewById(R.id.error_list_gv_subject);
        gv_subject.setOnItemClickListener(this);
        gv_isBk = (GridView) popupWindow_view.findViewById(R.id.error_list_gv_type);
        gv_isBk.setOnItemClickListener(this);
        cancla_tv = (TextView) popupWindow_view.findViewById(R.id.errorlist_pop_cancle);
        cancla_tv.setOnClickListener(this);
        right_tv = (TextView) popupWindow_view.findViewById(R.id.errorlist_pop_right);
        right_tv.setOnClickListener(this);
        pop_type_tv = (TextView) popupWindow_view.findViewById(R.id.pop_type_tv);

        // Preparation mode hides the date row and never calls initTimeInfo, so start_tv, end_tv
        // and both pickers stay null there, and the date click cases are only reachable in
        // evaluation mode.
        time_ll = (LinearLayout) popupWindow_view.findViewById(R.id.error_time_ll);
        if (intentType == 1) {
            pop_type_tv.setText("是否备课");
        } else {
            pop_type_tv.setText("是否评价");
        }

        if (intentType == 1) {
            time_ll.setVisibility(View.GONE);
        } else {
            time_ll.setVisibility(View.VISIBLE);
            initTimeInfo(popupWindow_view);
        }

        // Overrides the focusable value of true given to the constructor.
        popupWindow.setFocusable(false);
        // A touch that reaches the popup's root view dismisses it; returning false leaves the
        // event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Shows the current start and end strings, or today's date when unset, and builds one wheel
     * picker per field. A pick writes the chosen string to both the label and the matching date
     * field; a null pick changes nothing.
     */
    private void initTimeInfo(View popupWindow_view) {
        start_tv = (TextView) popupWindow_view.findViewById(R.id.set_date_start_tv);
        end_tv = (TextView) popupWindow_view.findViewById(R.id.set_date_end_tv);
        start_tv.setOnClickListener(this);
        end_tv.setOnClickListener(this);

        if (startDateStr == null) {
            start_tv.setText(dateFormat.format(new Date()));
        } else {
            start_tv.setText(startDateStr);
        }
        if (endDateStr == null) {
            end_tv.setText(dateFormat.format(new Date()));
        } else {
            end_tv.setText(endDateStr);
        }
        //初始化时间选择器
        customTimeWheelViewPopWindow = new CustomTimeWheelViewPopWindow(this, year_a, month_a, day_a);
        customTimeWheelViewPopWindow.setOnPopWindowClickListener(new CustomTimeWheelViewPopWindow.OnPopWindowClickListener() {
            @Override
            public void onClickView(String dateStringValue, String year, String month, String day) {
                if (dateStringValue != null) {
                    start_tv.setText(dateStringValue);
                    startDateStr = dateStringValue;
                }
            }
        });
        endCustomTimePopWindow = new CustomTimeWheelViewPopWindow(this, year_b, month_b, day_b);
        endCustomTimePopWindow.setOnPopWindowClickListener(new CustomTimeWheelViewPopWindow.OnPopWindowClickListener() {
            @Override
            public void onClickView(String dateStringValue, String year, String month, String day) {
                if (dateStringValue != null) {
                    end_tv.setText(dateStringValue);
                    endDateStr = dateStringValue;
                }
            }
        });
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

    /**
     * Records the tapped filter choice and its highlight without reloading; the choice takes
     * effect only when confirm is pressed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.error_list_gv_subject:
                if (subjectAdapter != null) {
                    subjectAdapter.setCurrentNum(position);
                    // subjectList and the grid share the same order, so position indexes the
                    // subject directly.
                    subject_id = subjectList.get(position).getSubject_id();
                }
                break;
            case R.id.error_list_gv_type:
                if (isBkAdapter != null) {
                    isBkAdapter.setCurrentNum(position);
                    //评价信息的状态

                    switch (intentType) {

                        case 0://评价
                            if (position == 0) {//已评价
                                assessment_status = 1;
                            } else {//未评价
                                assessment_status = 0;
                            }
                            break;
                        case 1://备课
                            // Position 0 sends status "2" and position 1 sends "1", following the
                            // label order set in loadDatas.
                            if (position == 0) {//备课
                                course_status = "2";
                            } else {//未备课
                                course_status = "1";
                            }

                            break;
                    }
                }
                break;
        }
    }

    /**
     * Type 1 is the dialog's confirm and type 2 its cancel. Confirm rejects a null or empty name
     * with a toast and keeps the dialog open; otherwise it reads the course at currentPosition and
     * sends the rename, treating a course id of 0 as unusable.
     */
    @Override
    public void onClickView(View view, int type) {
        switch (type) {
            case 1:
                classnoteName = editCustomDialog.getEditTextContent();
                if (classnoteName != null && classnoteName.length() != 0) {
                    long course_id = allPlvList.get(currentPosition).getCourse_id();
                    if (course_id != 0) {
                        updateClassNoteName(course_id, classnoteName);
                    } else {
                        toastCommon.ToastShowSHORT(this, "教案名修改失败，请稍后再试！");
                    }
                } else {
                    toastCommon.ToastShowSHORT(this, "教案名不能为空哦！");
                }
                break;
            case 2:
                editCustomDialog.dismiss();
                break;
        }
    }

    /**
     * Patches allPlvList in place for the course carried by the event: status 3 removes a matching
     * row and any other status replaces it, then the adapter is handed the list again. Nothing
     * happens when the event or its info is null.
     */
    @Subscribe
    public void onCoursewareUpdateEvent(CoursewareUpdateEvent event) {
        if (event != null && allPlvList != null) {
            ClassNoteInfo classNoteInfo = event.getClassNoteInfo();
            if (classNoteInfo != null) {
                for (int i = 0; i < allPlvList.size(); i++) {
                    if (classNoteInfo.getCourse_id() == allPlvList.get(i).getCourse_id()) {
                        int course_status = classNoteInfo.getCourse_status();
                        if (course_status == 3) {//状态为3时从列表中移除
                            allPlvList.remove(i);
                        } else {//其他状态则替换为新数据
                            allPlvList.set(i, classNoteInfo);
                        }
                    }
                }
                classnoteListAdapter.setCurrentData(allPlvList);
            }
        }
    }

    /**
     * Unregisters from EventBus so no more update events arrive, then drops the references to
     * views, lists, adapters and popups.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        plv = null;
        swipeMenuListView = null;
        plvList = null;
        allPlvList = null;
        popupWindow = null;
        classnoteListAdapter = null;
        isBkAdapter = null;
        subjectAdapter = null;
        intent = null;
        isbkList = null;
        subjectList = null;
        endCustomTimePopWindow = null;
        customTimeWheelViewPopWindow = null;
    }

    /**
     * Back first closes an open filter popup and returns false without leaving the screen; with
     * the popup closed, Back gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
