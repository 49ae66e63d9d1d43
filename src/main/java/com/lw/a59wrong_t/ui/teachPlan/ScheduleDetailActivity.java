/*
 * Shows and edits one class-schedule entry: its coursewares (class notes), the teacher's rating,
 * and finishing the class. onCreate reads the schedule from the intent, marks whether its end time
 * has passed, builds the view, and then either shows local data or fetches details from the
 * server, merging in a courseware passed from the courseware detail screen. Click callbacks from
 * ScheduleDetailActivityView drive three requests (finish class, submit rating, bind coursewares).
 * Each request updates the shared schedule_info, recomputes its flags with reseScheduleStatus,
 * refreshes the view and posts a ScheduleChangedEvent. Courseware selection returns through
 * onActivityResult, which binds at once for finished classes and defers to finish-class otherwise.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.text.ShortMessage;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.base.API;
import com.lw.a59wrong_t.customHttp.base.HttpHelper;
import com.lw.a59wrong_t.customHttp.base.SimpleHttpCallback;
import com.lw.a59wrong_t.customHttp.base.Status;
import com.lw.a59wrong_t.customHttp.schedule.HttpFindSchedureDetail;
import com.lw.a59wrong_t.customHttp.schedule.HttpScheduleBindCourseware;
import com.lw.a59wrong_t.customHttp.schedule.HttpScheduleFinishClass;
import com.lw.a59wrong_t.customHttp.schedule.HttpScheduleRating;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.model.Schedule_Info;
import com.lw.a59wrong_t.model.httpModel.HttpScheduleItemModel;
import com.lw.a59wrong_t.model.httpModel.HttpWithArrayResult;
import com.lw.a59wrong_t.model.httpModel.HttpWithObjectResult;
import com.lw.a59wrong_t.model.httpModel.ScheduleDetailModel;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.date.DateUtils;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;
import com.lw.a59wrong_t.utils.dialog.ShowShareDialog;
import com.lw.a59wrong_t.utils.eventbus.EventBusHelper;
import com.lw.a59wrong_t.utils.eventbus.events.ScheduleChangedEvent;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.image.BitmapUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上课安排详情
 */

public class ScheduleDetailActivity extends BaseActivity implements ScheduleDetailActivityView.OnClickScheduleDetail {

    /**
     * from records the caller's class name; onClickFinish and addClassNoteFromLastPage compare it
     * with CoursewareDetailedActivity to switch on courseware-package behaviour. The courseware
     * extra is put only when non-null.
     */
    public static void startSelf(Context mContext, Schedule_Info schedule_info, String from, ClassNoteInfo coursewareClassNoteInfo) {
        Intent intent = new Intent(mContext, ScheduleDetailActivity.class);
        intent.putExtra("schedule_info", schedule_info);
        if (coursewareClassNoteInfo != null)
            intent.putExtra("coursewareClassNoteInfo", (Serializable) coursewareClassNoteInfo);
        intent.putExtra("from", from);
        mContext.startActivity(intent);
    }

    public static void startSelf(Context mContext, Schedule_Info schedule_info) {
        // Defaults from to the calling context's class name and passes no courseware, so the
        // courseware-package behaviour stays off.
        startSelf(mContext, schedule_info, mContext.getClass().getName(), null);
    }

    private Schedule_Info schedule_info;
    private ScheduleDetailActivityView scheduleDetailActivityView;

    private HttpFindSchedureDetail httpFindSchedureDetail;
    private HttpScheduleFinishClass httpScheduleFinishClass;
    private HttpScheduleBindCourseware httpScheduleBindCourseware;
    private HttpScheduleRating httpScheduleRating;
    private String from;

    private ClassNoteInfo coursewareClassNoteInfo;

    /**
     * Matched in onActivityResult to recognise the result of BindClassNoteListActivity.
     */
    private int requestCodeForSelectClassNotes = 156;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.schedule_info = (Schedule_Info) getIntent().getSerializableExtra("schedule_info");
        this.from = getIntent().getStringExtra("from");
        this.coursewareClassNoteInfo = (ClassNoteInfo) getIntent().getSerializableExtra("coursewareClassNoteInfo");
        // Without a schedule there is nothing to show, so the screen closes before any view is
        // built.
        if (schedule_info == null) {
            finish();
        } else {
            if (schedule_info != null) {
                // The trimmed school date, a space and the end time must together match
                // "yyyy-MM-dd HH:mm". The flag becomes true when that moment is earlier than now.
                String schoolTime = schedule_info.getSchoolTime().trim() + " " + schedule_info.getLearnEndTime();
                long schoolTimeLong = DateUtils.getDate("yyyy-MM-dd HH:mm", schoolTime).getTimeInMillis();
                schedule_info.setLearnTimePassedNow(schoolTimeLong < System.currentTimeMillis());
            }
            // The view must exist before addEvent and getData, which both use it.
            scheduleDetailActivityView = new ScheduleDetailActivityView(this);
            setContentView(scheduleDetailActivityView.getRootView());

            // Requests are created before getData, because getData may use httpFindSchedureDetail
            // straight away.
            addEvent();
            initHttp();
            getData();
        }
    }

    private void addEvent() {
        scheduleDetailActivityView.onClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFinish();
            }
        });
        scheduleDetailActivityView.setOnClickScheduleDetail(this);
    }

    /**
     * Leaving asks for confirmation only when the screen came from the courseware page and the
     * class is unfinished. In that case the added courseware lives only in schedule_info until
     * finish-class sends it, so leaving discards it.
     */
    private void onClickFinish() {
        if (CoursewareDetailedActivity.class.getName().equals(from)) {  //当前是在备课包中过来的
            if (schedule_info.getIsFinish() == 1){
                //上课安排已下课
                finish();
            }else{
                //上课安排未下课，需要再次到"首页-课表"操作
                ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.setMsg("再次操作请到\"首页\"-\"" +
                        "课表\"页面。确定放弃本次操作吗?");
                confirmDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                confirmDialog.show();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the back button; returning true consumes the key so
        // the activity is not closed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreateAfterVisible(@Nullable Bundle savedInstanceState) {
        super.onCreateAfterVisible(savedInstanceState);

    }

    private void initHttp() {
        httpFindSchedureDetail = new HttpFindSchedureDetail();
        autoCancelHttp(httpFindSchedureDetail);

        httpScheduleFinishClass = new HttpScheduleFinishClass();
        autoCancelHttp(httpScheduleFinishClass);

        httpScheduleBindCourseware = new HttpScheduleBindCourseware();
        autoCancelHttp(httpScheduleBindCourseware);

        httpScheduleRating = new HttpScheduleRating();
        autoCancelHttp(httpScheduleRating);
    }

    /**
     * 上个页面过来的ClassNoteInfo对象添加进schedule_info中
     *
     * @return 是否需要自动绑定ClassNote
     */
    private boolean addClassNoteFromLastPage() {
        // Relies on coursewareClassNoteInfo having been passed together with this from value.
        if (CoursewareDetailedActivity.class.getName().equals(from)) { //备课包界面过来的
            if (schedule_info.getClassNoteInfos() == null)
                schedule_info.setClassNoteInfos(new ArrayList<ClassNoteInfo>());
            boolean hasAddedTheClassNote = false;
            for (ClassNoteInfo classNoteInfo : schedule_info.getClassNoteInfos()) {
                // Duplicates are detected by course id, so a courseware already on the schedule is
                // not added twice.
                if (classNoteInfo.getCourse_id() == coursewareClassNoteInfo.getCourse_id()) {//已经有记录了
                    hasAddedTheClassNote = true;
                    break;
                }
            }
            // Returns true only when the courseware is newly appended. Example: the server list
            // holds course ids 5 and 7. Passing id 7 returns false; passing id 9 appends it and
            // returns true, which lets getData auto-bind it.
            if (!hasAddedTheClassNote) { // 把新增的classnote添加进schedule_info
                schedule_info.getClassNoteInfos().add(coursewareClassNoteInfo);
                return true;
            }
        }
        return false;
    }

    private void getData() {
        // A slot id converting to 0 means there is no server record to fetch, so local data is
        // shown with the passed courseware merged in and no request is made.
        if (SimpleTools.getInt(schedule_info.getSlot_id()) == 0) {
            addClassNoteFromLastPage();
            scheduleDetailActivityView.setData(schedule_info, canShare(schedule_info));
            scheduleDetailActivityView.showContent();
        } else {
            loadingView.show();
            httpFindSchedureDetail.setHttpCallback(new SimpleHttpCallback<HttpWithArrayResult<ScheduleDetailModel>>() {
                @Override
                public void onSuccess(HttpWithArrayResult<ScheduleDetailModel> scheduleDetailModelHttpWithArrayResult) {
                    super.onSuccess(scheduleDetailModelHttpWithArrayResult);
                    loadingView.dismiss();
                    if (HttpHelper.isSuccess(scheduleDetailModelHttpWithArrayResult)) {
                        // Only the first element of the returned array is used, so the response is
                        // expected to hold at least one item.
                        ScheduleDetailModel model = scheduleDetailModelHttpWithArrayResult.getData().get(0);
                        schedule_info.setTcRating(model.getTea_assess_content());
                        schedule_info.setStuRating(model.getStu_assess_content());
                        // The server's list replaces the local one first, so the passed courseware
                        // is then checked for duplicates against the server's data.
                        schedule_info.setClassNoteInfos(model.getCourse_info()); // 先将服务器中的补充到schedule_info中
                        boolean shouldAutoBindClassNote = addClassNoteFromLastPage(); // 加上最新的

                        // Flags are recomputed before setData so the view reflects the merged
                        // coursewares and rating.
                        reseScheduleStatus(schedule_info);
                        scheduleDetailActivityView.setData(schedule_info, canShare(schedule_info));
                        scheduleDetailActivityView.showContent();
                        EventBusHelper.post(new ScheduleChangedEvent(schedule_info));

                        //若已下课，并且是在绑定备课包那里过来的，自动提交绑定
                        if (schedule_info.getIsFinish() == 1 && shouldAutoBindClassNote) {
                            bindClassNotes(schedule_info.getClassNoteInfos());
                        }
                    } else {
                        // A response that is not a success, like a network failure below, closes
                        // the screen, because no reliable details are available.
                        finish();
                    }
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                    finish();
                }
            });
            httpFindSchedureDetail.setParams(schedule_info.getSlot_id());
            httpFindSchedureDetail.request();
        }
    }

    /**
     * Each empty name, subject, grade or time becomes "未知", and each empty rating becomes "暂无评论".
     * Example: an empty teacherName yields the first line "老师:未知".
     */
    private String buildShareString(String teacherName, String stuName, String subjectName, String gradeName, String learnTime, String teachRating, String stuRating) {
        String scheduleString;
        scheduleString = String.format("老师:%s\n学生:%s  %s  %s\n时间:%s\n老师评论:%s\n学生评论:%s",
            TextUtils.isEmpty(teacherName) ? "未知" : teacherName,
            TextUtils.isEmpty(stuName) ? "未知" : stuName,
            TextUtils.isEmpty(subjectName) ? "未知" : subjectName,
            TextUtils.isEmpty(gradeName) ? "未知" : gradeName,
            TextUtils.isEmpty(learnTime) ? "未知" : learnTime,
            TextUtils.isEmpty(teachRating) ? "暂无评论" : teachRating,
            TextUtils.isEmpty(stuRating) ? "暂无评论" : stuRating);
        return scheduleString;
    }

    /**
     * 能否分享，目前总是不能
     */
    private boolean canShare(Schedule_Info schedule_info) {
        return false;
    }

    /**
     * 点击分享
     */
    @Override
    public void onClickShare(View view) {
        //分享出去的内容  注意name可能为空
        if (!canShare(schedule_info)) {
            T.t("暂无评论~不能分享");
        } else {
            String shareString = buildShareString(schedule_info.getTeacher_name(), schedule_info.getStudent_name()
                    , schedule_info.getStudent_subject(), schedule_info.getStudent_grade()
                    , schedule_info.getSchedule_info_date() + "  " + schedule_info.getSchedule_info_week() + "  " + schedule_info.getStudent_learn_time()
                    , schedule_info.getTcRating()
                    , schedule_info.getStuRating());
            // The launcher icon is rendered into a random temporary jpg, and that file's absolute
            // path is handed to the share dialog as the image.
            File fileImg = FileUtils.getTempRandomFile("jpg");
            Bitmap bitmap = BitmapUtils.getResourceBitmapWithBg(this, R.mipmap.ic_launcher, -1);
            BitmapUtils.saveBitmapToFile(bitmap, fileImg);
            String title = "59错题";
            String imgUrlOrPath = fileImg.getAbsolutePath();
            String comment = null;
            String url = API.host_lwSystem;
            ShowShareDialog.show(this, title, shareString, imgUrlOrPath, comment, url, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Success is not toasted for the short-message platform.
                    if (!(platform instanceof ShortMessage))
                        T.t("分享成功");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    T.t("分享失败");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    T.t("分享取消");
                }
            });
        }
    }

    /**
     * 点击没有课件 直接搜索课件
     */
    @Override
    public void onClickNoCoursewareTextView(View view) {
        // Having no courseware leads to the same selection screen as searching.
        onClickSearchCourseware(view);
    }

    /**
     * 绑定/搜索课件-> 回调-> onActivityResult
     */
    @Override
    public void onClickSearchCourseware(View view) {
        // Passes the current coursewares so the selection screen starts from them; the result
        // returns to onActivityResult under requestCodeForSelectClassNotes. The cast requires the
        // stored list to be an ArrayList or null.
        BindClassNoteListActivity.startSelf(this, schedule_info.getSlot_id(), SimpleTools.getLong(schedule_info.getStudent_id())
                , SimpleTools.getInt(schedule_info.getStudent_subject_id()), SimpleTools.getInt(schedule_info.getStudent_grade_id())
                , requestCodeForSelectClassNotes, (ArrayList<ClassNoteInfo>) schedule_info.getClassNoteInfos());
    }

    /**
     * 点击课件名称，打开课件详情
     */
    @Override
    public void onClickCoursewareName(View view, int index, ClassNoteInfo classNoteInfo) {
        CoursewareDetailedActivity.startSelf(this, classNoteInfo);
    }

    /**
     * 根据classNotes和老师评论重置是否有教案、是否已评论的标志
     */
    private void reseScheduleStatus(Schedule_Info schedule_info) {
        // Example: a null or empty courseware list gives 0, and one or more coursewares give 1; an
        // empty teacher rating gives 0.
        schedule_info.setIsteachingPlan(schedule_info.getClassNoteInfos() == null || schedule_info.getClassNoteInfos().isEmpty() ? 0 : 1);
        schedule_info.setIsdiscuss(TextUtils.isEmpty(schedule_info.getTcRating()) ? 0 : 1);
    }

    /**
     * 点击下课
     */
    @Override
    public void onClickEnsureFinishClass(View view) {
        loadingView.show();
        // The rating is read once and captured, so the value stored on success is exactly what was
        // sent, even if the text is edited while the request runs.
        final String ratingString = scheduleDetailActivityView.getRatingString();
        httpScheduleFinishClass.setHttpCallback(new SimpleHttpCallback<HttpWithObjectResult<HttpScheduleItemModel>>() {
            @Override
            public void onSuccess(HttpWithObjectResult<HttpScheduleItemModel> status) {
                super.onSuccess(status);
                if (HttpHelper.isSuccess(status)) {
                    T.t("课程已下课~");
                    // The server may return a slot id, for example when the schedule had none (0)
                    // before. Later rating and binding requests are keyed by this stored value.
                    if (status.getData() != null && status.getData().getSlot_id() != null) {
                        schedule_info.setSlot_id(status.getData().getSlot_id());   //更新slot_id
                    }
                    // Marking the class finished makes later courseware selections bind
                    // immediately instead of waiting.
                    schedule_info.setIsFinish(1);
                    schedule_info.setTcRating(ratingString);   //放提交评论的内容

                    reseScheduleStatus(schedule_info);

                    scheduleDetailActivityView.setData(schedule_info,canShare(schedule_info));
                    EventBusHelper.post(new ScheduleChangedEvent(schedule_info));
                } else {
                    HttpHelper.toast(status);
                }
                // The loading view is dismissed after either branch, including a non-success
                // response.
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        // Finish-class is keyed by paike id and also carries the current courseware list,
        // including coursewares deferred from onActivityResult or added from the courseware page.
        httpScheduleFinishClass.setParams(schedule_info.getPaike_id(), ratingString, schedule_info.getClassNoteInfos());
        httpScheduleFinishClass.request();
    }

    /**
     * 点击上传评论，评论为空时提示
     */
    @Override
    public void onClickSubmitRating(View v) {
        final String ratingString = scheduleDetailActivityView.getRatingString();
        // TextUtils.isEmpty treats both null and "" as empty, so no request is sent for either.
        if (TextUtils.isEmpty(ratingString)) {
            T.tOnCenter("评论不能为空");
        } else {
            loadingView.show();
            httpScheduleRating.setHttpCallback(new SimpleHttpCallback<Status>() {
                @Override
                public void onSuccess(Status status) {
                    super.onSuccess(status);
                    if (HttpHelper.isSuccess(status)) {
                        // The local rating changes only after the server confirms success; a
                        // failure keeps the previously shown rating.
                        schedule_info.setTcRating(ratingString);

                        reseScheduleStatus(schedule_info);
                        scheduleDetailActivityView.setData(schedule_info, canShare(schedule_info));
                        EventBusHelper.post(new ScheduleChangedEvent(schedule_info));
                        T.tOnTop("评价成功~");
                    } else {
                        HttpHelper.toast(status);
                    }
                    loadingView.dismiss();
                }

                @Override
                public void onFailure(Status status) {
                    super.onFailure(status);
                    loadingView.dismiss();
                }
            });
            // Ratings are keyed by slot id, unlike finish-class, which uses the paike id.
            httpScheduleRating.setParams(schedule_info.getSlot_id(), ratingString);
            httpScheduleRating.request();
        }
    }

    /**
     * The local list is replaced only after the server accepts the binding, so a failed request
     * leaves the previous coursewares shown.
     */
    private void bindClassNotes(final List<ClassNoteInfo> classNoteInfos) {
        loadingView.show();
        httpScheduleBindCourseware.setHttpCallback(new SimpleHttpCallback<Status>() {
            @Override
            public void onSuccess(Status status) {
                super.onSuccess(status);
                if (HttpHelper.isSuccess(status)) {
                    schedule_info.setClassNoteInfos(classNoteInfos);
                    reseScheduleStatus(schedule_info);
                    // Only the courseware section is redrawn here, not the whole schedule view.
                    scheduleDetailActivityView.displayCourseware(schedule_info);
                    EventBusHelper.post(new ScheduleChangedEvent(schedule_info));
                } else {
                    HttpHelper.toast(status);
                }
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Status status) {
                super.onFailure(status);
                loadingView.dismiss();
            }
        });
        httpScheduleBindCourseware.setParams(schedule_info.getSlot_id(), classNoteInfos);
        httpScheduleBindCourseware.request();
    }

    /**
     * 选择备课包后的回调
     * 已下课的安排立即绑定，未下课的安排在下课时一起提交
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCodeForSelectClassNotes == requestCode && RESULT_OK == resultCode) {
            // The selection screen is expected to return the chosen coursewares as an ArrayList
            // under the "data" key.
            ArrayList<ClassNoteInfo> classNoteInfos = (ArrayList<ClassNoteInfo>) data.getSerializableExtra("data");
            if (schedule_info.getIsFinish() == 1) { //已下课的安排，及时更新
                bindClassNotes(classNoteInfos);
            } else { //未下课的安排则在下课那里一起提交
                schedule_info.setClassNoteInfos(classNoteInfos);
                reseScheduleStatus(schedule_info);
                scheduleDetailActivityView.displayCourseware(schedule_info);
            }
        }
    }


}
