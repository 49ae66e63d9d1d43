/*
 * Builds and runs the course-detail screen. The constructor inflates activity_schedule_detail,
 * binds the annotated fields, sets up the title bar and collects the views whose visibility
 * depends on state. setData stores a Schedule_Info, then works out one of three states from its
 * finish flag and whether its learn time has passed. That state decides which rating, finish and
 * notice views show, whether the courseware area reacts to taps, and which callback a tap on
 * tvEnsureFinish reaches. Every user action goes to the OnClickScheduleDetail set by the host
 * after a null check, so taps made before a listener is set are dropped.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.model.Schedule_Info;
import com.lw.a59wrong_t.utils.common.SimpleTools;
import com.lw.a59wrong_t.utils.image.ImageLoader;
import com.lw.a59wrong_t.widget.FlowLayout;
import com.lw.a59wrong_t.widget.HeaderTitleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduleDetailActivityView implements View.OnClickListener {
    static int count = 0;

    @BindView(R.id.headerTitleLayout)
    HeaderTitleLayout headerTitleLayout;

    @BindView(R.id.layoutContent)
    LinearLayout layoutContent;

    @BindView(R.id.imgPhoto)
    ImageView imgPhoto;
    @BindView(R.id.tvStuName)
    TextView tvStuName;
    @BindView(R.id.tvScheduleTime)
    TextView tvScheduleTime;
    @BindView(R.id.tvGrade)
    TextView tvGrade;
    @BindView(R.id.tvSubject)
    TextView tvSubject;
    @BindView(R.id.tvTeachPosition)
    TextView tvTeachPosition;

    @BindView(R.id.layoutClassNote)
    FlowLayout layoutClassNote;//显示课表
    @BindView(R.id.imgSearchCourseware)
    ImageView imgSearchCourseware; //查看课件，编辑课件图标，主要是编辑

    @BindView(R.id.tvNoCourseware)
    TextView tvNoCourseware;

    @BindView(R.id.tvEnsureFinish)
    TextView tvEnsureFinish;

    @BindView(R.id.layoutInfo)
    RelativeLayout layoutInfo; //学员信息

    @BindView(R.id.tvTimeNoOk)
    TextView tvTimeNoOk; //时间未到

    /**老师评价区域*/
    @BindView(R.id.lineAboveTcRating)
    View lineAboveTcRating;
    @BindView(R.id.layoutTcRatingTitle)
    LinearLayout layoutTcRatingTitle;
    @BindView(R.id.tvTeacherRating)
    TextView tvTeacherRating;
    @BindView(R.id.etRatingContent)
    EditText etRatingContent;

    /**学员评价区域*/
    @BindView(R.id.lineStuRating)
    View lineStuRating;
    @BindView(R.id.layoutStuRatingTitle)
    LinearLayout layoutStuRatingTitle;
    @BindView(R.id.tvStuRating)
    TextView tvStuRating;

    /**
     * Every view whose visibility depends on the state. showStatsuView shows the views passed to
     * it and hides the rest of this list, and it leaves views outside the list, such as
     * imgSearchCourseware, untouched.
     */
    private ArrayList<View> statusViews;

    /**
     * Return values of getCurrentDataStatus, which the switches below compare against.
     */
    private final int STATUS_TIME_NOT_OK_NO_OPERATE=1; //课程课表未到，只有查看功能
    private final int STATUS_TIME_OK_NO_FINISHED=2; //确认下课功能，并且查看功能
    private final int STATUS_FINISHED = 3; //查看评论功能


    private View rootView;
    private Activity activity;

    public ScheduleDetailActivityView(Activity activity) {
        this.activity = activity;
        // Inflated with no parent; getRootView hands it to the host, which attaches it.
        rootView = activity.getLayoutInflater().inflate(R.layout.activity_schedule_detail, null);
        // Binding has to come before the three calls below, because they dereference the bound
        // fields.
        ButterKnife.bind(this, rootView);
        initTitle();
        setStatusView();
        addEvent();
    }

    private void setStatusView() {
        statusViews = new ArrayList<>();
        statusViews.add(tvEnsureFinish);
        statusViews.add(tvTimeNoOk);
        statusViews.add(lineAboveTcRating);
        statusViews.add(layoutTcRatingTitle);
        statusViews.add(tvTeacherRating);
        statusViews.add(etRatingContent);
        statusViews.add(lineStuRating);
        statusViews.add(layoutStuRatingTitle);
        statusViews.add(tvStuRating);
    }

    private void addEvent() {
        // displayCourseware puts this empty listener in place of this class in the not-yet-started
        // state. It must exist before the first setData call, and the constructor makes sure of
        // that.
        nullOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        // Registered once. What a tap does is decided at tap time by onClick, from the current
        // state.
        tvEnsureFinish.setOnClickListener(this);
    }

    public void showContent() {
        if(layoutContent.getVisibility()!=View.VISIBLE){
            layoutContent.setVisibility(View.VISIBLE);
        }
    }

    private void initTitle() {
        headerTitleLayout.setTitle("课程详情");

        // The share button only forwards the tap, so it does nothing until
        // setOnClickScheduleDetail has been called.
        headerTitleLayout.onClickRightBtn("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickScheduleDetail != null) {
                    onClickScheduleDetail.onClickShare(v);
                }
            }
        });
    }

    public void onClickImgBack(View.OnClickListener onClickListener) {
        headerTitleLayout.onClickImgBack(onClickListener);
    }

    public View getRootView() {
        return rootView;
    }

    private Schedule_Info schedule_info;

    private OnClickScheduleDetail onClickScheduleDetail;

    public void setOnClickScheduleDetail(OnClickScheduleDetail onClickScheduleDetail) {
        this.onClickScheduleDetail = onClickScheduleDetail;
    }

    private void setShareBtnVisible(boolean visible) {
        headerTitleLayout.setRightBtnVisible(visible);
    }

    /**
     * schedule_info must not be null because its getters are called directly. It is stored first
     * because displayCourseware and getCurrentDataStatus read the field and not the parameter.
     */
    public void setData(Schedule_Info schedule_info, boolean canShare) {
        this.schedule_info = schedule_info;
        //是否可以分享
        setShareBtnVisible(canShare);

        ImageLoader.displayPhotoImage(imgPhoto, schedule_info.getStudent_photo_url());
        tvStuName.setText(schedule_info.getStudent_name());
        tvScheduleTime.setText(schedule_info.getStudent_learn_time());
        tvGrade.setText(schedule_info.getStudent_grade());
        tvSubject.setText(schedule_info.getStudent_subject());
        tvTeachPosition.setText(schedule_info.getStudent_teach_school());

        displayCourseware(schedule_info);

        switch (getCurrentDataStatus()) {
            case STATUS_TIME_NOT_OK_NO_OPERATE:
                // 课程时间没有到,只能查看课表和基本信息
                showStatsuView(tvTimeNoOk);
                break;
            case STATUS_TIME_OK_NO_FINISHED:
                //时间到已经没有下课，正在学习 ，需要 文本提醒，查看课表，基本信息 结课功能
                showStatsuView(etRatingContent,tvEnsureFinish);
                tvEnsureFinish.setText("确认下课");
                break;
            case STATUS_FINISHED:
                 // Once the class is finished, both rating areas show. The teacher part is either
                 // an editor with a submit button or the saved rating text.
                 ArrayList<View> displayedViews = new ArrayList<>();
                 //评价老师区域
                 displayedViews.add(lineAboveTcRating);
                 displayedViews.add(layoutTcRatingTitle);
                // A null or empty teacher rating means none has been submitted yet, so the input
                // and the submit button are offered.
                if (TextUtils.isEmpty(schedule_info.getTcRating())) {
                    //评价内容输入框
                    displayedViews.add(etRatingContent);
                    //提交评论
                    displayedViews.add(tvEnsureFinish);
                    tvEnsureFinish.setText("提交评论");
                } else {
                    //评论内容
                    displayedViews.add(tvTeacherRating);
                    tvTeacherRating.setText(schedule_info.getTcRating());
                }
                //评价学生区域
                displayedViews.add(lineStuRating);
                displayedViews.add(layoutStuRatingTitle);
                displayedViews.add(tvStuRating);
                showStatsuView(displayedViews);
                // A null or empty student rating is shown as the fixed placeholder text.
                tvStuRating.setText(TextUtils.isEmpty(schedule_info.getStuRating())?"暂无评论":schedule_info.getStuRating());
                break;
        }
    }


    /**
     * If an explicit null array is passed, the list is empty and every status view gets hidden.
     */
    private void showStatsuView(View... views) {
        ArrayList<View> displayedViews = new ArrayList<>();
        if(views!=null){
            displayedViews.addAll(Arrays.asList(views));
        }
        showStatsuView(displayedViews);
    }


    /**
     * contains compares with View.equals, which is identity, so each view in statusViews is
     * matched only against itself.
     */
    private void showStatsuView(ArrayList<View> displayedViews) {
        for (View view : statusViews) {
            if (displayedViews.contains(view)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public String getRatingString() {
        // Whitespace-only input comes back as an empty string.
        return etRatingContent.getText().toString().trim();
    }

    /**
     * 显示课件信息
     * */
    public void displayCourseware(Schedule_Info schedule_info) {
        // In the not-yet-started state hasClassNoteInfos returns false, so the "no courseware"
        // text shows even when the list has entries.
        if (hasClassNoteInfos(schedule_info)) {//已经绑定课件
            addCoursewareTextView(schedule_info.getClassNoteInfos());
            tvNoCourseware.setVisibility(View.GONE);
        } else {
            addCoursewareTextView(null);
            tvNoCourseware.setVisibility(View.VISIBLE);
        }

        /**
         * 课件区域显示，分三种状态，对应不同事件
         * 1.课程时间没有到,只能查看课表和基本信息
         * 2.课程正在进行，3.已经下课：可以查看课件，添加课件
         * */
        switch (getCurrentDataStatus()) {
            case STATUS_TIME_NOT_OK_NO_OPERATE:
                imgSearchCourseware.setVisibility(View.GONE);
                // This swaps out the listener an earlier setData may have set, so taps no longer
                // reach the callbacks.
                imgSearchCourseware.setOnClickListener(nullOnClickListener);
                tvNoCourseware.setOnClickListener(nullOnClickListener);
                break;
            case STATUS_TIME_OK_NO_FINISHED://课程正在进行
            case STATUS_FINISHED:
                imgSearchCourseware.setVisibility(View.VISIBLE);
                imgSearchCourseware.setOnClickListener(this);
                tvNoCourseware.setOnClickListener(this);
                break;
        }

    }


    private void addCoursewareTextView(List<ClassNoteInfo> classNoteInfos) {
        // Clearing first stops repeated setData calls from piling up entries. The order becomes
        // the placeholder text, one entry per courseware, then the search icon last.
        layoutClassNote.removeAllViews();
        layoutClassNote.addView(tvNoCourseware);
        if (classNoteInfos != null && !classNoteInfos.isEmpty()) {

            // 8dp of right and bottom padding spaces the entries apart inside the flow layout.
            int padding = SimpleTools.dip2px(8f);
            // setTextSize(float) reads this value as sp.
            int txtSize = 13;
            int txtColor = activity.getResources().getColor(R.color.txt_blue);
            for (int i=0;i<classNoteInfos.size();i++) {
                // A final copy of i, so the anonymous listener captures the position of its own
                // entry.
                final int index = i;
                TextView textView = new TextView(activity);
                textView.setPadding(0, 0, padding, padding);
                textView.setTextColor(txtColor);
                textView.setTextSize(txtSize);

                textView.setText(classNoteInfos.get(i).getCourse_name());
                // The item is stored as the tag, so the listener reads it back from the tapped
                // view.
                textView.setTag(classNoteInfos.get(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickScheduleDetail != null) {
                            onClickScheduleDetail.onClickCoursewareName(v,index,(ClassNoteInfo)v.getTag());
                        }
                    }
                });
                layoutClassNote.addView(textView);
            }
        }

        layoutClassNote.addView(imgSearchCourseware);
    }

    /**
     * 是否正式绑定课件
     * */
    private boolean hasClassNoteInfos(Schedule_Info schedule_info){
        // This is false in the not-yet-started state. Otherwise it is true only for a non-null,
        // non-empty list.
        return getCurrentDataStatus() == STATUS_TIME_NOT_OK_NO_OPERATE ? false : schedule_info.getClassNoteInfos() != null && !schedule_info.getClassNoteInfos().isEmpty();
    }

    private View.OnClickListener nullOnClickListener;

    /**
     * 获取当前的数据状态
     *
     * 1.已经下课：STATUS_FINISHED
     * 2.没有下课，课程时间到：STATUS_TIME_OK_NO_FINISHED
     * 3.其他情况（包括没有数据）：STATUS_TIME_NOT_OK_NO_OPERATE
     * */
    private int getCurrentDataStatus(){
        // The default covers a null schedule_info, and also a course that is neither finished nor
        // past its learn time.
        int status = STATUS_TIME_NOT_OK_NO_OPERATE;
        if(schedule_info!=null){
            // The finish flag is checked first, so a finished course is STATUS_FINISHED whatever
            // its time.
            if(schedule_info.getIsFinish()==1){//已经下课
                status= STATUS_FINISHED;
            }else if(schedule_info.isLearnTimePassedNow()){
                status = STATUS_TIME_OK_NO_FINISHED;
            }
        }
        return status;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvEnsureFinish:
                if (onClickScheduleDetail != null) {
                    // The not-yet-started state has no case here, so a tap in that state does
                    // nothing.
                    switch (getCurrentDataStatus()) {
                        case STATUS_TIME_OK_NO_FINISHED://课程正在进行,显示确认下课
                            onClickScheduleDetail.onClickEnsureFinishClass(v);
                            break;
                        case STATUS_FINISHED://提交评论
                            onClickScheduleDetail.onClickSubmitRating(v);
                            break;
                    }
                }
                break;
            case R.id.tvNoCourseware:
                if (onClickScheduleDetail != null) {
                    onClickScheduleDetail.onClickNoCoursewareTextView(v);
                }
                break;
            case R.id.imgSearchCourseware:
                if (onClickScheduleDetail != null) {
                    onClickScheduleDetail.onClickSearchCourseware(v);
                }
                break;
        }
    }


    /**
     * Implemented by the host and set through setOnClickScheduleDetail. index is the position in
     * the list passed to addCoursewareTextView.
     */
    public interface OnClickScheduleDetail {

        //点击编辑课件
        void onClickSearchCourseware(View v);

        void onClickNoCoursewareTextView(View v);

        void onClickCoursewareName(View view, int index, ClassNoteInfo classNoteInfo);

        void onClickEnsureFinishClass(View v);

        void onClickShare(View v);

        void onClickSubmitRating(View v);
    }
}
