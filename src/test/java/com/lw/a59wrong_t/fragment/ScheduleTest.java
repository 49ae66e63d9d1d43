/*
 * Exercises the timetable and lesson screens end to end against the stub server after a real
 * login. Helpers reach the server's seeded lesson records as live JSON objects, which tests edit
 * before or after opening a screen and later read back to see what the app sent. Other helpers
 * find the timetable fragment, its adapter rows and a lesson's detail screen by clicking through.
 * The tests check the rows shown, calendar filtering, rating from the list and the detail, ending
 * a lesson, binding plans to a finished lesson and choosing a lesson for a plan.
 */
package com.lw.a59wrong_t.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.ScheduleListAdapter;
import com.lw.a59wrong_t.model.ClassNoteInfo;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.MyRefreshListview.CustomPullToRefreshListView;
import com.lw.a59wrong_t.ui.teachPlan.BindClassNoteListActivity;
import com.lw.a59wrong_t.ui.teachPlan.ScheduleDetailActivity;
import com.lw.a59wrong_t.ui.teachPlan.ScheduleListActivity;
import com.lw.a59wrong_t.widget.calendar.CalendarViewPager;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The timetable, a lesson's detail, rating it, binding lesson plans, ending it; ScheduleListActivity. */
public class ScheduleTest extends AppTest {

    /**
     * Searches the server's lessons array by slot_id and returns that element itself, so
     * addProperty on it changes the record the server holds; an absent id fails the test.
     */
    private JsonObject lesson(int slotId) {
        for (JsonElement e : server.api().data().getAsJsonArray("lessons")) {
            if (e.getAsJsonObject().get("slot_id").getAsInt() == slotId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no lesson " + slotId);
    }

    /** Moves a lesson to today + days, so whether it has begun does not hang on the hour the test runs. */
    private void moveLesson(int slotId, int days) {
        // LocalDate.toString writes the ISO year-month-day form; days -1 puts the lesson on
        // yesterday's date.
        lesson(slotId).addProperty("school_time", LocalDate.now().plusDays(days).toString());
    }

    /** The app's toasts are posted to the main looper (T only shows them at once on a thread named "main"). */
    static void assertToast(String text) {
        // The failure message is the latest toast text, which may be null if no toast was shown
        // within the timeout.
        boolean shown = waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast(), shown);
    }

    private static ListView listOf(View root) {
        ListView list = ((CustomPullToRefreshListView) root.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // populateItems makes the ListView create its item views, so there are child views to
        // inspect.
        shadowOf(list).populateItems();
        return list;
    }

    /** The shown timetable rows (header views of the pull-to-refresh list left out). */
    private static List<View> rows(View root) {
        ListView list = listOf(root);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Adapter rows carry a HolderView tag and the list's header views do not, so this
            // skips the headers.
            if (list.getChildAt(i).getTag() instanceof ScheduleListAdapter.HolderView) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static String name(View row) {
        return ((android.widget.TextView) row.findViewById(R.id.tvName)).getText() + " " + ((android.widget.TextView) row.findViewById(R.id.tvSubject)).getText();
    }

    private View openTimetable() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_kebiao_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = null;
        // If several ScheduleFragment instances are attached, the last one found wins.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleFragment) {
                root = f.getView();
            }
        }
        // A final copy of root for the lambda below.
        View shown = root;
        assertTrue(waitFor(() -> !rows(shown).isEmpty()));
        com.lw.a59wrong_t.ui.prepareErrors.PrepareErrorsTest.assertHasRoom(root.findViewById(R.id.pullToRefreshListView));
        return root;
    }

    private ScheduleDetailActivity openDetail(int slotId) {
        View root = openTimetable();
        for (View row : rows(root)) {
            ScheduleListAdapter.HolderView holder = (ScheduleListAdapter.HolderView) row.getTag();
            row.performClick();
            Intent next = nextStarted();
            // getSlot_id is compared as a String, so the int id goes through String.valueOf.
            if (next != null && String.valueOf(slotId).equals(((com.lw.a59wrong_t.model.Schedule_Info) next.getSerializableExtra("schedule_info")).getSlot_id())) {
                ScheduleDetailActivity detail = startNext();
                assertTrue(waitFor(() -> ((android.widget.TextView) detail.findViewById(R.id.tvStuName)).getText().length() > 0));
                return detail;
            }
            // Consumes the unmatched intent: nextStarted only peeks, so without this the first
            // row's intent would be seen again for every later row.
            startNext();
        }
        throw new AssertionError("no row for lesson " + slotId);
    }

    @Test
    public void timetableListsTheTeachersLessonsDayByDay() {
        View root = openTimetable();
        List<String> shown = new ArrayList<>();
        for (View row : rows(root)) {
            shown.add(name(row));
        }
        // teacher1's three lessons, two days ago, today and tomorrow; the other teacher's lesson is not there
        assertEquals(java.util.Arrays.asList("王小明 物理", "王小明 数学", "刘小红 数学"), shown);
        // Row 0 is the lesson from two days ago, shown as finished; row 1 is today's lesson, which
        // has a plan.
        assertEquals("已下课", ((android.widget.TextView) rows(root).get(0).findViewById(R.id.cbFinish)).getText().toString());
        assertEquals("有教案", ((android.widget.TextView) rows(root).get(1).findViewById(R.id.cbHasTeachPlan)).getText().toString());
        // outside choose mode no row shows its pick box
        for (View row : rows(root)) {
            assertEquals(View.GONE, row.findViewById(R.id.cbSelected).getVisibility());
        }
        // today's lesson ends on the server: pulling the list down shows it
        lesson(3001).addProperty("is_finishClass", 1);
        View ptr = root.findViewById(R.id.pullToRefreshListView);
        com.lw.a59wrong_t.ui.home.HomeTest.pullDown(ptr);
        // Row 1 is today's lesson; the wait covers the reload that the pull starts.
        assertTrue(waitFor(() -> "已下课".equals(((android.widget.TextView) rows(root).get(1).findViewById(R.id.cbFinish)).getText().toString())));
    }

    @Test
    public void calendarDayLoadsThatDayOnly() {
        LocalDate today = LocalDate.now();
        // Picks the 1st of this month, or the 2nd when today is the 1st, so the chosen day is
        // never today; on the 15th, for example, it is the 1st.
        int day = today.getDayOfMonth() == 1 ? 2 : 1;
        lesson(3003).addProperty("school_time", today.withDayOfMonth(day).toString());
        View root = openTimetable();
        root.findViewById(R.id.btnRight).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // Idling lets the dialog build its month pages before tapDay looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        CalendarViewPager pager = calendar.findViewById(R.id.calendarViewPager);
        tapDay(pager, today.withDayOfMonth(day));
        calendar.findViewById(R.id.btnOk).performClick();
        // Only lesson 3003, moved onto that day, is expected after choosing it.
        assertTrue(waitFor(() -> rows(root).size() == 1));
        assertEquals("刘小红 数学", name(rows(root).get(0)));
    }

    /** Taps a day of the month the calendar shows, where a finger would. */
    private static void tapDay(CalendarViewPager pager, LocalDate date) {
        // The pager is measured and laid out at a fixed 700 by 560 so its pages have sizes the tap
        // coordinates can be computed from.
        pager.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 700, 560);
        View month = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Keeps the child whose left edge is closest to scrollX, the page the pager shows.
            if (month == null || Math.abs(pager.getChildAt(i).getLeft() - pager.getScrollX()) < Math.abs(month.getLeft() - pager.getScrollX())) {
                month = pager.getChildAt(i);
            }
        }
        // DayOfWeek runs from Monday 1 to Sunday 7; % 7 turns Sunday into 0, so columns start on
        // Sunday. A month starting on a Wednesday gives first 3, and its 10th is cell 12: column
        // 5, row 1.
        int first = date.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        int cell = first + date.getDayOfMonth() - 1;
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
        // The height is split into seven bands and the first is skipped, so week row r is hit at
        // the centre of band r + 1; cell 12 lands 2.5 bands down.
        float y = month.getHeight() / 7f * (cell / 7 + 1.5f);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void lessonDetailShowsTheServersLessonAndItsPlans() {
        // Yesterday's lesson is over, so the detail offers the end-lesson button checked below.
        moveLesson(3001, -1);
        ScheduleDetailActivity detail = openDetail(3001);
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("王小明"));
        assertTrue(texts.toString(), texts.contains("王小明-数学-一元二次方程"));
        assertTrue(texts.contains("确认下课"));
        // the review can't be shared: the share button stays hidden
        assertEquals(View.GONE == detail.findViewById(R.id.btnRight).getVisibility() || View.INVISIBLE == detail.findViewById(R.id.btnRight).getVisibility(), true);
    }

    @Test
    public void ratingFromTheTimetableIsSaved() {
        // Clears the rating so the timetable row shows the rate link.
        lesson(3002).addProperty("is_assess", 0);
        lesson(3002).addProperty("tea_assess_content", "");
        View root = openTimetable();
        View rate = rows(root).get(0).findViewById(R.id.tvGoRating);
        assertEquals(View.VISIBLE, rate.getVisibility());
        rate.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // An empty submit must be refused with a toast.
        input.findViewById(R.id.tvOK).performClick();
        assertToast("评价不能为空");
        rate.performClick();
        // The second click opens a new dialog, so it is fetched again.
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.tvMsg)).setText("  专心听讲 ");
        input.findViewById(R.id.tvOK).performClick();
        assertToast("评价成功~");
        // The spaces around the typed text are trimmed before it reaches the server.
        assertEquals("专心听讲", lesson(3002).get("tea_assess_content").getAsString());
        assertEquals("已评价", ((android.widget.TextView) rows(root).get(0).findViewById(R.id.cbRating)).getText().toString());
    }

    @Test
    public void ratingInTheDetailNeedsText() {
        // With no rating content, the detail's bottom button becomes the submit-comment button.
        lesson(3002).addProperty("tea_assess_content", "");
        ScheduleDetailActivity detail = openDetail(3002);
        View submit = detail.findViewById(R.id.tvEnsureFinish);
        assertEquals("提交评论", ((android.widget.TextView) submit).getText().toString());
        submit.performClick();
        assertToast("评论不能为空");
        ((EditText) detail.findViewById(R.id.etRatingContent)).setText("进步很大");
        submit.performClick();
        assertToast("评价成功~");
        assertEquals("进步很大", lesson(3002).get("tea_assess_content").getAsString());
        assertTrue(waitFor(() -> texts(detail).contains("进步很大")));
    }

    @Test
    public void endingALessonSavesItsRatingAndPlans() {
        moveLesson(3001, -1);
        ScheduleDetailActivity detail = openDetail(3001);
        ((EditText) detail.findViewById(R.id.etRatingContent)).setText("掌握了配方法");
        detail.findViewById(R.id.tvEnsureFinish).performClick();
        assertToast("课程已下课~");
        assertEquals(1, lesson(3001).get("is_finishClass").getAsInt());
        assertEquals("掌握了配方法", lesson(3001).get("tea_assess_content").getAsString());
        assertEquals("5001", lesson(3001).get("courseIds").getAsString());
        assertTrue(waitFor(() -> texts(detail).contains("掌握了配方法")));
    }

    @Test
    public void lessonBeforeItsTimeCanNotBeEnded() {
        // Lesson 3003 is left on tomorrow, so it has not begun.
        ScheduleDetailActivity detail = openDetail(3003);
        assertEquals(View.GONE, detail.findViewById(R.id.tvEnsureFinish).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvTimeNoOk).getVisibility());
    }

    @Test
    public void plansPickedForAFinishedLessonAreBound() {
        // the seeded finished plan, bound to no lesson, is of this student and subject
        lesson(3002).addProperty("subject_id", 2);
        ScheduleDetailActivity detail = openDetail(3002);
        // This click starts BindClassNoteListActivity for a result; the test builds that screen
        // itself from the captured intent.
        detail.findViewById(R.id.tvNoCourseware).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        BindClassNoteListActivity bind = Robolectric.buildActivity(BindClassNoteListActivity.class, pick).setup().get();
        com.lw.a59wrong_t.ui.prepareErrors.PrepareErrorsTest.assertHasRoom(bind.findViewById(R.id.pullToRefreshListView));
        bind.onWindowFocusChanged(true);
        assertTrue(texts(bind).toString(), waitFor(() -> listOf(bind.getWindow().getDecorView()) != null && texts(bind).contains("王小明-数学-配方法")));
        ListView list = listOf(bind.getWindow().getDecorView());
        View row = null;
        // Keeps the last child that has a pick box, skipping views without one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.cbSelected) != null) {
                row = list.getChildAt(i);
            }
        }
        row.findViewById(R.id.cbSelected).performClick();
        bind.findViewById(R.id.btnRight).performClick();
        assertTrue(bind.isFinishing());
        // Robolectric does not carry the result between two separately built activities, so it is
        // delivered to the detail by hand.
        shadowOf(detail).receiveResult(pick, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The bind request is seen through the server record's courseIds; on failure the message
        // shows that record, the last toast and the returned data.
        boolean bound = waitFor(() -> "5003".equals(lesson(3002).get("courseIds").getAsString()));
        assertTrue(lesson(3002).toString() + " " + ShadowToast.getTextOfLatestToast() + " " + shadowOf(bind).getResultIntent().getSerializableExtra("data"), bound);
        assertTrue(waitFor(() -> texts(detail).contains("王小明-数学-配方法")));
    }

    @Test
    public void lessonChosenForAPlanMustBeOverAndOfItsSubject() {
        moveLesson(3001, -1);
        // The login runs first even though the screen is then built directly.
        logIn();
        ClassNoteInfo plan = new ClassNoteInfo();
        plan.setStudent_id(2001);
        plan.setSubject_id(2);
        plan.setSubject_name("数学");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ScheduleListActivity.class);
        // The cast picks the Serializable overload of putExtra.
        intent.putExtra("classNoteInfo", (java.io.Serializable) plan);
        ScheduleListActivity choose = Robolectric.buildActivity(ScheduleListActivity.class, intent).setup().get();
        View root = choose.findViewById(R.id.layoutFragment);
        assertTrue(waitFor(() -> rows(root).size() == 2));
        choose.findViewById(R.id.tvOk).performClick();
        assertToast("请选择课程");
        rows(root).get(0).performClick(); // physics, two days ago
        choose.findViewById(R.id.tvOk).performClick();
        // A lesson of another subject is refused with a toast, and the screen stays open.
        assertToast("请选择数学科目的课程");
        rows(root).get(1).performClick(); // maths, yesterday
        choose.findViewById(R.id.tvOk).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The result's data extra carries the chosen lesson, slot 3001.
        assertEquals("3001", ((com.lw.a59wrong_t.model.Schedule_Info) shadowOf(choose).getResultIntent().getSerializableExtra("data")).getSlot_id());
    }
}
