/*
 * Opens ScheduleDetailedActivity and ScheduleCoureswareFragment by hand after a real login against
 * the stub server, and drives one path through each. The detail screen shows the lesson it was
 * passed, shows the recognizer's error toast after the recording button and starts
 * CoursewareDetailedActivity. The fragment's add-photo button opens a popup whose student-errors
 * entry starts ErrorsListActivity.
 */
package com.lw.a59wrong_t.fragment;

import static com.lw.a59wrong_t.fragment.ScheduleTest.assertToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.Schedule_Info;
import com.lw.a59wrong_t.ui.activity.ScheduleDetailedActivity;
import com.lw.a59wrong_t.ui.prepareErrors.ErrorsListActivity;
import com.lw.a59wrong_t.ui.teachPlan.CoursewareDetailedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The old lesson screens nothing starts: ScheduleDetailedActivity and ScheduleCoureswareFragment. */
public class ScheduleOrphansTest extends AppTest {

    @Test
    public void oldLessonDetailShowsTheLessonAndTakesDictation() {
        logIn();
        Schedule_Info info = new Schedule_Info();
        info.setStudent_name("王小明");
        info.setIsFinish(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleDetailedActivity.class);
        // The screen gets its lesson through this extra, built here rather than fetched from the
        // server.
        intent.putExtra("extra_schedule_info", info);
        ScheduleDetailedActivity detail = Robolectric.buildActivity(ScheduleDetailedActivity.class, intent).setup().get();
        assertTrue(texts(detail).toString(), texts(detail).contains("王小明"));
        assertTrue(texts(detail).contains("课程详情"));
        detail.findViewById(R.id.schedule_detailed_recording).performClick();
        assertToast("您好像没有说话哦.(错误码:10118)"); // the recognizer heard nothing: its error is shown
        detail.findViewById(R.id.schedule_courseware_ll).performClick();
        // Only the intent is checked; the courseware screen itself is never created.
        assertEquals(CoursewareDetailedActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldCoursewarePageAddsSimilarFromTheStudentsErrors() {
        logIn();
        // A bare FragmentActivity serves as the fragment's host.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        ScheduleCoureswareFragment fragment = new ScheduleCoureswareFragment();
        // commitNow attaches the fragment at once so getView is ready, and idling the main looper
        // then runs the work it posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.speak_out_similar_add_photo).performClick();
        // The latest popup is the one the click just showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.popwindow_addphoto_StuErr).performClick();
        assertEquals(ErrorsListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
