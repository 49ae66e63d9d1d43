/*
 * Lets the user pick a class session for the student of a ClassNoteInfo passed in by startSelf,
 * and returns it to the caller. onCreate reads that ClassNoteInfo, hosts a ScheduleFragment in
 * choose mode for the student's id, and wires the OK button. On OK, the first selected session
 * must match the note's subject and have an end time that is not in the future. It is then
 * returned under "data" with RESULT_OK. Back asks for confirmation and then finishes without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.customHttp.schedule.HttpScheduleBindCourseware;
import com.lw.a59wrong_t.fragment.ScheduleFragment;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.model.Schedule_Info;
import com.lw.a59wrong_t.ui.BaseActivity;
import com.lw.a59wrong_t.utils.common.T;
import com.lw.a59wrong_t.utils.date.DateUtils;
import com.lw.a59wrong_t.utils.dialog.ConfirmDialog;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课表列表页面
 */
public class ScheduleListActivity extends BaseActivity implements View.OnClickListener {

    TextView tvOk;

    ScheduleFragment scheduleFragment;
    private ClassNoteInfo classNoteInfo;
    private HttpScheduleBindCourseware httpScheduleBindCourseware;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // The extra has to be present, as set by startSelf. Otherwise the getStudent_id call below
        // throws.
        classNoteInfo= (ClassNoteInfo) getIntent().getSerializableExtra("classNoteInfo");
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvOk.setOnClickListener(this);

        // A fragment restored by the manager is set up again rather than joined by a second one.
        scheduleFragment = (ScheduleFragment) getSupportFragmentManager().findFragmentById(R.id.layoutFragment);
        boolean isNewFragment = scheduleFragment == null;
        if (isNewFragment) scheduleFragment = new ScheduleFragment();
        // These settings are applied to a new fragment and to a restored one alike. Concatenating
        // with an empty string turns the numeric id into a String.
        scheduleFragment.setStudent_id(""+classNoteInfo.getStudent_id());
        scheduleFragment.setTopTitle("选择课程下课");
        scheduleFragment.setChooseScheduleMode(true);
        scheduleFragment.setOnClickImgBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConfirmDialog confirmDialog=new ConfirmDialog(ScheduleListActivity.this);
                confirmDialog.setMsg("再次操作请到\"首页\"-\"课表\"页面。确定放弃本次操作吗?");
                confirmDialog.setOnClickOk(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                confirmDialog.show();
            }
        });
        // Added only when new, because a restored fragment is already attached to the container.
        if (isNewFragment) getSupportFragmentManager().beginTransaction().add(R.id.layoutFragment, scheduleFragment).commit();
        initHttp();
    }

    private void initHttp() {
        httpScheduleBindCourseware=new HttpScheduleBindCourseware();
        // Passed to autoCancelHttp together with the activity.
        autoCancelHttp(httpScheduleBindCourseware);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                // Only the first selected item is checked and returned.
                ArrayList<Schedule_Info> schedule_infos = scheduleFragment.getSelectedItem();
                if (schedule_infos==null||schedule_infos.isEmpty()) {
                    T.tOnTop("请选择课程");
                    break;
                }

                Schedule_Info schedule_info=schedule_infos.get(0);
                // Subject ids are compared as strings. TextUtils.equals also treats two nulls as
                // equal.
                if (!TextUtils.equals(schedule_info.getStudent_subject_id(),""+classNoteInfo.getSubject_id())) {
                    T.tOnTop("请选择"+classNoteInfo.getSubject_name()+"科目的课程");
                    break;
                }
                long currentLong=System.currentTimeMillis();
                // The trimmed date, a space and the end time are joined so they can be parsed with
                // the yyyy-MM-dd HH:mm pattern.
                String schoolTime=schedule_info.getSchoolTime().trim()+" "+schedule_info.getLearnEndTime();
                long schoolTimeLong=DateUtils.getDate("yyyy-MM-dd HH:mm",schoolTime).getTimeInMillis();
                // An end time later than now is rejected. An end time equal to now or earlier is
                // accepted.
                if (schoolTimeLong>currentLong) {
                    T.tOnTop("该课程不到下课时间");
                    break;
                }
                bindClassNoteAndSchedule(schedule_info);
                break;
        }
    }


    /**
     * Sends the chosen session straight back as the result. No request is made here.
     */
    private void bindClassNoteAndSchedule(final Schedule_Info schedule_info) {
        setResultAndFinish(schedule_info);
    }


    private void setResultAndFinish(Schedule_Info schedule_info) {
        Intent intent=new Intent();
        intent.putExtra("data",schedule_info);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * The caller receives the chosen Schedule_Info in onActivityResult under "data", with the
     * request code passed here.
     */
    public static void startSelf(Activity activity, ClassNoteInfo classNoteInfo,int requestCodeForChooseSchedule) {
        Intent intent = new Intent(activity, ScheduleListActivity.class);
        // The cast picks the Serializable overload of putExtra.
        intent.putExtra("classNoteInfo",(Serializable) classNoteInfo);
        activity.startActivityForResult(intent,requestCodeForChooseSchedule);
    }
}
