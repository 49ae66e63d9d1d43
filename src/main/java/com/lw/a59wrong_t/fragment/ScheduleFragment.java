/*
 * Shows a list of scheduled lessons for a date range and lets the user reload it by
 * pull-to-refresh, by picking a day in a calendar dialog, or by retrying after an error.
 * onCreateView wires the title bar, adapter and HTTP objects, then requests the default range;
 * loadData stores the range and sends HttpFindScheduleList, whose callback flattens the grouped
 * day models into Schedule_Info rows in the shared datas list. Event-bus updates and the rating
 * dialog change rows in place. The setters for title, student id, choose mode and back listener
 * must be called before the view is created, because onCreateView reads them.
 */
package com.lw.a59wrong_t.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.ScheduleListAdapter;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.schedule.HttpFindScheduleList;
import com.lw.a59wrong_t.customHttp.schedule.HttpScheduleRating;
import com.lw.a59wrong_t.model.Schedule_Info;
import com.lw.a59wrong_t.model.httpModel.HttpScheduleItemModel;
import com.lw.a59wrong_t.model.httpModel.HttpScheduleModel;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;
import com.lw.a59wrong_t.model.httpModel.IHttpResult2;
import com.lw.a59wrong_t.ui.BaseFragment;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomRefreshListener;
import com.lw.a59wrong_t.ui.teachPlan.ScheduleDetailActivity;
import com.lw.a59wrong_t.utils.SimpleCallback;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.date.DateUtils;
import com.lw.a59wrong_t.utils.dialog.CalendarDialog;
import com.lw.a59wrong_t.utils.dialog.InputDialog;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.ScheduleChangedEvent;
import com.lw.a59wrong_t.utils.json.JsonGetter;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;
import com.lw.a59wrong_t.widget.loading.ErrorInfoView;
import com.lw.a59wrong_t.widget.loading.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 课表
 */

public class ScheduleFragment extends BaseFragment implements ScheduleListAdapter.OnClickScheduleListAdapter {
    @BindView(R.id.layoutRoot)
    FrameLayout layoutRoot;
    @BindView(R.id.layoutTitle)
    HeaderTitleLayout layoutTitle;
    @BindView(R.id.pullToRefreshListView)
    CustomPullToRefreshListView pullToRefreshListView;
    @BindView(R.id.layoutListContent)
    FrameLayout layoutListContent;
    private View rootView;
    private LoadingView loadingView;
    /**
     * Single list instance shared with scheduleListAdapter; it is cleared and refilled in place,
     * never replaced, so the adapter always sees the current rows.
     */
    private List<Schedule_Info> datas;
    private ScheduleListAdapter scheduleListAdapter;
    private ErrorInfoView errorInfoView;
    private String student_id;
    private HttpFindScheduleList httpFindScheduleList;
    private HttpScheduleRating httpScheduleRating;
    /**
     * Last requested range: both null means the default range, and equal values mean one chosen
     * day; refresh, retry and the calendar's default date all read these.
     */
    private String startTime;
    private String endTime;
    private String dateFormat = "yyyy-MM-dd";
    /**
     * Read in onCreateView and initPulltoRefreshListView, so it only takes effect if set before
     * the view is created; when true, item clicks and rating clicks are ignored here.
     */
    private boolean chooseScheduleMode;
    private View.OnClickListener onClickImgBack;
    private String topTitle = "课表";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_schedule, null);
        ButterKnife.bind(this, rootView);

        // Must exist before any loadData call, because loadData dismisses it first.
        errorInfoView = new ErrorInfoView(getActivity(), layoutListContent);

        if (chooseScheduleMode) {
            layoutTitle.setImgBackVisible(View.VISIBLE);
            layoutTitle.onClickImgBack(onClickImgBack);
        } else {
            layoutTitle.setImgBackVisible(View.INVISIBLE);
        }

        layoutTitle.setTitle(topTitle);

        layoutTitle.onClickRightBtn("日历", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDialog calendarDialog = new CalendarDialog(getActivity());
                calendarDialog.setOnGetData(new CalendarDialog.OnGetData() {
                    @Override
                    public void onGetDate(CalendarDialog dialog, int year, int month, int day) {
                        loadingView.show();
                        loadData(DateUtils.format(dateFormat, DateUtils.getDate(year, month, day).getTime()));
                    }
                });

                Calendar calendar;
                // Only a one-day range (start equals end) is preselected in the dialog; the
                // default null range and any wider range fall back to today.
                if (startTime != null && startTime.equals(endTime)) {
                    //是选择某一天的
                    calendar = DateUtils.getDate(dateFormat, startTime);
                } else {
                    calendar = Calendar.getInstance();
                }
                // Calendar.MONTH is zero-based, so March (2) is passed to the dialog as 3.
                calendarDialog.setDefaultSelectedDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                calendarDialog.show();
            }
        });

        //添加内容
        initPulltoRefreshListView();

        //load data
        initHttp();
        // Created after the adapter and HTTP objects but before the first request, since the
        // request callbacks and the calendar callback call show and dismiss on it.
        loadingView = new LoadingView(getActivity(), layoutRoot);
        loadingView.show();
        loadDefaultTimeData();

        // Paired with unReg in onDestroyView, so events arrive only while the view exists.
        EventBusHelper.reg(this);

        return rootView;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unReg(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScheduleChanged(ScheduleChangedEvent scheduleChangedEvent) {
        // Events before the list is set up are dropped.
        if (scheduleListAdapter == null || datas == null) return;

        try {
            boolean findTheScheduleInfo = false;
            // Only the first row whose paike_id matches is updated; an exception, such as from a
            // null id, is caught and printed, leaving the list unchanged.
            for (Schedule_Info scheduleInfo : datas) {
                if (scheduleInfo.getPaike_id().equals(scheduleChangedEvent.getSchedule_info().getPaike_id())) {
                    //设置的是否讨论，教案，已上课状态
                    scheduleInfo.setIsdiscuss(scheduleChangedEvent.getSchedule_info().getIsdiscuss());
                    scheduleInfo.setIsFinish(scheduleChangedEvent.getSchedule_info().getIsFinish());
                    scheduleInfo.setIsteachingPlan(scheduleChangedEvent.getSchedule_info().getIsteachingPlan());
                    findTheScheduleInfo = true;
                    break;
                }
            }
            if (findTheScheduleInfo) {
                // The list is redrawn only when a row actually changed.
                scheduleListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setChooseScheduleMode(boolean chooseScheduleMode) {
        this.chooseScheduleMode = chooseScheduleMode;
    }

    public void setOnClickImgBack(View.OnClickListener onClickImgBack) {
        this.onClickImgBack = onClickImgBack;
    }

    /**
     * Delegates to the adapter, which exists only after onCreateView has run.
     */
    public ArrayList<Schedule_Info> getSelectedItem() {
        return scheduleListAdapter.getSelectedItem();
    }

    private void loadDefaultTimeData() {
        // Both bounds null: the request carries no range, and later refreshes repeat the null
        // range.
        loadData(null, null);
    }

    private void initHttp() {
        httpFindScheduleList = new HttpFindScheduleList();
        autoCancelHttp(httpFindScheduleList);

        httpScheduleRating = new HttpScheduleRating();
        autoCancelHttp(httpScheduleRating);
    }

    // 添加内容
    private void initPulltoRefreshListView() {
        // The same datas list is handed to the adapter, which is what lets loadData refill it in
        // place.
        datas = new ArrayList<>();
        scheduleListAdapter = new ScheduleListAdapter(getActivity(), datas);
        scheduleListAdapter.setChooseMode(chooseScheduleMode);
        scheduleListAdapter.setOnClickScheduleListAdapter(this);
        pullToRefreshListView.setOnRefreshListener(new CustomRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                loadData(startTime, endTime);
            }

            @Override
            public void onLoadMore(PullToRefreshBase<ListView> refreshView) {
                //上拉加载暂不提供
            }
        });
        pullToRefreshListView.setAdapter(scheduleListAdapter);
    }

    private void loadData(String startTime) {
        // A one-day range has the same start and end.
        loadData(startTime, startTime);
    }

    private void loadData(String startTime, String endTime) {
        // Stored before the request is sent, so retry buttons, refresh and the calendar default
        // use this range even if the request fails.
        this.startTime = startTime;
        this.endTime = endTime;

        errorInfoView.dismiss();

        // Each call replaces the callback on the one shared request object, so only the latest
        // handler is active.
        httpFindScheduleList.setHttpCallback(new SimpleHttpCallback<HttpWithArrayResult<HttpScheduleModel>>() {
            @Override
            public void onSuccess(HttpWithArrayResult<HttpScheduleModel> httpScheduleModelHttpWithArrayResult) {
                super.onSuccess(httpScheduleModelHttpWithArrayResult);
                if (HttpHelper.isSuccess(httpScheduleModelHttpWithArrayResult)) {
                    //有数据
                    ArrayList<Schedule_Info> newDataList = getScheduleInfoList(httpScheduleModelHttpWithArrayResult.getData());
                    // Rows are replaced only on a successful result; on failure the previous rows
                    // stay on screen beneath the error view.
                    datas.clear();
                    if (newDataList != null) {
                        datas.addAll(newDataList);
                    }
                    scheduleListAdapter.filterSelection(datas);
                    pullToRefreshListView.setAdapter(scheduleListAdapter);
                }
                onLoadComplete(httpScheduleModelHttpWithArrayResult);
            }

            @Override
            public void onFailure(Status status) {
                onLoadComplete(status);
            }

            // Shared end step for success and failure: stops the refresh spinner and loading view,
            // then shows the empty-list view if a successful load produced no rows, or the error
            // view plus a toast if the result was unsuccessful.
            private void onLoadComplete(IHttpResult2 httpResult2) {
                pullToRefreshListView.onRefreshComplete();
                loadingView.dismiss();
                if (HttpHelper.isSuccess(httpResult2)) {
                    if (datas.isEmpty()) {
                        errorInfoView.showNoData(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.show();
                                // Reads the fields at click time, so retry uses the range current
                                // when the button is pressed.
                                loadData(ScheduleFragment.this.startTime, ScheduleFragment.this.endTime);
                            }
                        });
                    }
                } else {
                    errorInfoView.show(httpResult2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.show();
                            loadData(ScheduleFragment.this.startTime, ScheduleFragment.this.endTime);
                        }
                    });

                    HttpHelper.toast(httpResult2);
                }
            }
        });
        // When SimpleTools.getInt yields 0 for student_id, the id is sent as null.
        httpFindScheduleList.setParams(SimpleTools.getInt(student_id) == 0 ? null : student_id, startTime, endTime);
        httpFindScheduleList.request();
    }

    /**
     * Builds a sample response in the shape getScheduleInfoList expects: a code and message plus a
     * data array of days, each holding a timetableDetailList of lessons; the lesson ids get a
     * random offset under 100 added.
     */
    private String getTestString() {
        return JsonGetter.object()
                .add("code", "+1000")
                .add("msg", "成功")
                .add("data", JsonGetter.array()
                        .add(JsonGetter.object()
                                .add("school_time", "2016-08-03")
                                .add("school_time_day", "08月03日")
                                .add("week_time", "星期三")
                                .add("timetableDetailList",
                                        JsonGetter.array()
                                                .add(JsonGetter.object()
                                                        .add("paike_id", (12970296 + SimpleTools.getRandomInt(100)) + "")
                                                        .add("slot_id", (13264712 + SimpleTools.getRandomInt(100)) + "")
                                                        .add("teacher_id", "13846")
                                                        .add("teacher_name", "张老师")
                                                        .add("teacher_pic", "https://203.0.113.10/lwSystem/ewebeditor/upload/2016/10/21/13846/13846_20161021150859859.jpg")
                                                        .add("teacher_sex", "2")
                                                        .add("student_id", 13851)
                                                        .add("student_name", "小明")
                                                        .add("student_pic", "https://203.0.113.10/lwSystem/ewebeditor/upload/2016/10/21/13846/13846_20161021150859859.jpg")
                                                        .add("grade_id", 3)
                                                        .add("grade_name", "小三")
                                                        .add("subject_id", 2)
                                                        .add("subject_name", "数学")
                                                        .add("start_time", "8:00")
                                                        .add("end_time", "10:00")
                                                        .add("school_name", "示例教学点")
                                                        .add("is_finishClass", 0)
                                                        .add("is_course", 0)
                                                        .add("is_assess", 0)
                                                        .get())
                                                .get())
                                .get())
                        .get())
                .toString();
    }

    /**
     * Flattens days into rows: each lesson in a day's timetableDetailList becomes one
     * Schedule_Info, carrying that day's date fields. Only the first lesson of each day gets
     * showLeftDate true and lineType 1; the rest get false and 0. For day A with two lessons and
     * day B with one, the rows are A1(true,1), A2(false,0), B1(true,1).
     */
    private ArrayList<Schedule_Info> getScheduleInfoList(ArrayList<HttpScheduleModel> httpDataList) {
        ArrayList<Schedule_Info> datas = new ArrayList<>();
        // Returns an empty list rather than null for a null input.
        if (httpDataList == null) return datas;
        // Today is matched in two formats, because school_time may or may not zero-pad the month:
        // for the fifth of March, both the form with month 03 and the form with month 3 (day still
        // 05) count as today.
        String todayTime = DateUtils.format("yyyy-MM-dd", new Date());
        String todayTime2 = DateUtils.format("yyyy-M-dd", new Date());
        for (HttpScheduleModel scheduleModel : httpDataList) {
            boolean showLeftDate = true;

            // A day with a null lesson list contributes no rows.
            if (scheduleModel.getTimetableDetailList() != null) {
                for (HttpScheduleItemModel itemModel : scheduleModel.getTimetableDetailList()) {
                    Schedule_Info schedule_info = new Schedule_Info();
                    schedule_info.setSchoolTime(scheduleModel.getSchool_time());
                    schedule_info.setSchedule_info_date(scheduleModel.getSchool_time_day());
                    schedule_info.setSchedule_info_week(scheduleModel.getWeek_time());

                    schedule_info.setPaike_id(itemModel.getPaike_id());
                    schedule_info.setSlot_id(itemModel.getSlot_id());

                    //判断哪个是今天
                    boolean isToday = todayTime.equals(scheduleModel.getSchool_time())
                            || todayTime2.equals(scheduleModel.getSchool_time());
                    schedule_info.setSelectedCurrentDate(isToday);

                    schedule_info.setTeacher_id(itemModel.getTeacher_id());
                    schedule_info.setTeacher_name(itemModel.getTeacher_name());
                    schedule_info.setTeacher_pic(itemModel.getTeacher_pic());
                    schedule_info.setTeacher_sex(itemModel.getTeacher_sex());

                    schedule_info.setStudent_id(itemModel.getStudent_id());
                    schedule_info.setStudent_name(itemModel.getStudent_name());
                    schedule_info.setStudent_photo_url(itemModel.getStudent_pic());
                    schedule_info.setStudent_grade_id(itemModel.getGrade_id());
                    schedule_info.setStudent_grade(itemModel.getGrade_name());
                    schedule_info.setStudent_subject_id(itemModel.getSubject_id());
                    schedule_info.setStudent_subject(itemModel.getSubject_name());
                    schedule_info.setStudent_teach_school(itemModel.getSchool_name());

                    schedule_info.setLearnStartTime(itemModel.getStart_time());
                    schedule_info.setLearnEndTime(itemModel.getEnd_time());
                    // Joins the two times with a dash, e.g. "8:00" and "10:00" give "8:00-10:00".
                    schedule_info.setStudent_learn_time(itemModel.getStart_time() + "-" + itemModel.getEnd_time());

                    schedule_info.setIsFinish(itemModel.getIs_finishClass());
                    schedule_info.setIsteachingPlan(itemModel.getIs_course());
                    schedule_info.setIsdiscuss(itemModel.getIs_assess());


                    schedule_info.setShowLeftDate(showLeftDate);
                    schedule_info.setLineType(showLeftDate ? 1 : 0);

                    // Cleared after the first lesson so the date column appears only once per day.
                    showLeftDate = false;
                    datas.add(schedule_info);
                }
            }
        }
        return datas;
    }

    /**
     * 检测用户是否有绑定账号
     *
     * @return true: 出现提醒对话框, false: 没有出现提醒对话框
     */
    private boolean checkStuendNoBindAccount(Schedule_Info data) {
        //TODO 检测用户是否有绑定账号
        return false;
    }

    @Override
    public void onClickItem(ScheduleListAdapter.HolderView holderView, int position, Schedule_Info data, View convertView) {
        // In choose mode a tap does nothing here.
        if (!chooseScheduleMode) {
            if (checkStuendNoBindAccount(data)) return;

            //跳转到课程详情页面
            ScheduleDetailActivity.startSelf(getContext(), data);
        }
    }

    @Override
    public void onClickGoRatingButton(ScheduleListAdapter.HolderView holderView, int position, Schedule_Info data, View convertView) {
        if (!chooseScheduleMode) {
            if (checkStuendNoBindAccount(data)) return;

            //点击的是评价按钮
            showInputRatingDialog(holderView, position, data, null);
        }
    }

    private void showInputRatingDialog(ScheduleListAdapter.HolderView holderView, int position, Schedule_Info data, String originalString) {
        InputDialog inputDialog = new InputDialog(getActivity());
        inputDialog.setMsgHint("请对该同学的上课情况进行评价~");
        // A non-empty originalString pre-fills the dialog, which is how a failed rating reopens
        // with the user's text.
        if (!TextUtils.isEmpty(originalString)) {
            inputDialog.setMsg(originalString);
        }
        inputDialog.setOnClickOk(new SimpleCallback<InputDialog>() {
            @Override
            public void onCallback(InputDialog obj) {
                // Input is trimmed, so whitespace-only text counts as empty and is rejected with a
                // toast instead of being sent.
                String inputString = obj.getInputMsg().toString().trim();
                if (TextUtils.isEmpty(inputString)) {
                    T.tOnTop("评价不能为空");
                } else {
                    userDoRating(holderView, position, data, inputString);
                }
            }
        });
        inputDialog.show();
    }

    /**
     * Sends the rating for data's slot_id. On success it updates that row in place (rating text,
     * isdiscuss set to 1) and rebinds only the given holder; on an unsuccessful result or a
     * request failure it reopens the dialog with the same text so nothing typed is lost.
     */
    private void userDoRating(ScheduleListAdapter.HolderView holderView, int position, Schedule_Info data, String inputString) {
        loadingView.show();
        httpScheduleRating.setHttpCallback(new SimpleHttpCallback<Status>() {
            @Override
            public void onSuccess(Status status) {
                super.onSuccess(status);
                if (HttpHelper.isSuccess(status)) {
                    data.setTcRating(inputString);
                    data.setIsdiscuss(1);

                    // Redraws just this row's holder instead of notifying the whole adapter.
                    holderView.bindView(position, data);
                    T.tOnTop("评价成功~");
                } else {
                    HttpHelper.toast(status);
                    showInputRatingDialog(holderView, position, data, inputString);
                }
                // Dismissed in both branches, after the dialog may already have been reopened.
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                showInputRatingDialog(holderView, position, data, inputString);
                loadingView.dismiss();
            }
        });
        httpScheduleRating.setParams(data.getSlot_id(), inputString);
        httpScheduleRating.request();
    }
}
