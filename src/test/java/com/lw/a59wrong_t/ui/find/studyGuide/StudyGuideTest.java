/*
 * Robolectric tests that drive the teacher's study-guide screens against the server data held by
 * AppTest. They cover choosing a student from a list the server fills, narrowing that list with a
 * search screen and a grade popup, writing a guide with text and photos, and browsing, paging and
 * deleting past guides. openStudents and openGuide chain the navigation so that each test starts
 * on the screen it needs. Assertions read both the views and the server's "guides" collection,
 * which starts with one seeded guide that several tests count on. The orphan
 * FindZhiDaoDetailsActivity is built straight from an intent.
 */
package com.lw.a59wrong_t.ui.find.studyGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.callBack.CallBackTest;
import com.lw.a59wrong_t.ui.find.FindZhiDaoDetailsActivity;
import com.lw.a59wrong_t.utils.dialog.ShowShareDialog2;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Study guides, and the orphan FindZhiDaoDetailsActivity. */
public class StudyGuideTest extends AppTest {

    /**
     * Logs in, opens the Find tab and idles the main looper so the tab switch is processed before
     * the study-guide entry is clicked, then returns the screen that click started.
     */
    static FindZhiDaoActivity openStudents() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_faxian_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_find_ll_zhidao).performClick();
        return startNext();
    }

    /**
     * Goes one step past openStudents: taps the row matching student in the loaded list and
     * returns the detail screen that tap started, passed through CallBackTest.shown.
     */
    static StudyGuideDetailActivity openGuide(String student) {
        FindZhiDaoActivity students = openStudents();
        // The pull-to-refresh wrapper holds the real ListView, so rows are read from
        // getRefreshableView and not from the wrapper.
        ListView lv = ((PullToRefreshBase<ListView>) students.findViewById(R.id.sel_stu_pull_lv)).getRefreshableView();
        CallBackTest.clickRow(lv, student);
        return CallBackTest.shown(startNext());
    }

    @Test
    public void theStudentListComesFromTheServer() {
        FindZhiDaoActivity students = openStudents();
        ListView lv = ((PullToRefreshBase<ListView>) students.findViewById(R.id.sel_stu_pull_lv)).getRefreshableView();
        // The list loads asynchronously, so waitFor polls until a known row appears before
        // anything else is checked.
        assertTrue(waitFor(() -> CallBackTest.rowOf(lv, "刘小红") >= 0));
        // The expected row text joins name, grade, subject and school with |, so the check covers
        // all four fields in order.
        assertTrue(CallBackTest.textOf(lv).contains("王小明|初二|数学|北京八中"));
        // A student the server does not list here must have no row, so rowOf gives -1.
        assertEquals(-1, CallBackTest.rowOf(lv, "陈小华"));
    }

    @Test
    public void studentsAreNarrowedByNameAndByGrade() {
        FindZhiDaoActivity students = openStudents();
        ListView lv = ((PullToRefreshBase<ListView>) students.findViewById(R.id.sel_stu_pull_lv)).getRefreshableView();
        assertTrue(waitFor(() -> CallBackTest.rowOf(lv, "刘小红") >= 0));

        // The search screen hands its text back as an activity result, which Robolectric does not
        // deliver on its own; receiveResult passes the search screen's result code and intent back
        // to the list.
        students.findViewById(R.id.sel_stu_search_rl).performClick();
        Activity search = startNext();
        ((EditText) search.findViewById(R.id.search_all_et_input)).setText("张");
        search.findViewById(R.id.search_all_quit).performClick();
        shadowOf(students).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // A name that matches nobody replaces the rows with the empty-data message.
        assertTrue(waitFor(() -> texts(students).contains("暂无符合该条件的数据...")));

        students.findViewById(R.id.sel_stu_search_rl).performClick();
        search = startNext();
        ((EditText) search.findViewById(R.id.search_all_et_input)).setText("");
        search.findViewById(R.id.search_all_quit).performClick();
        shadowOf(students).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(waitFor(() -> CallBackTest.rowOf(lv, "王小明") >= 0 && lv.getVisibility() == View.VISIBLE));

        // The title's right text opens the grade filter as a popup window, whose content view is
        // taken from the application shadow.
        students.findViewById(R.id.title_right_text).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.GridView grades = popup.findViewById(R.id.sel_stu_gv_grade);
        // Grades load asynchronously, so more than three entries are awaited before the scan.
        assertTrue(waitFor(() -> grades.getAdapter() != null && grades.getAdapter().getCount() > 3));
        int grade9 = -1;
        // Scans every grade entry for grade_number 9; if several match, the last one wins, and
        // grade9 stays -1 if none does.
        for (int i = 0; i < grades.getAdapter().getCount(); i++) {
            if (((com.lw.a59wrong_t.model.StudentInfo) grades.getAdapter().getItem(i)).getGrade_number() == 9) {
                grade9 = i;
            }
        }
        grades.performItemClick(null, grade9, 0);
        popup.findViewById(R.id.sel_pop_right).performClick();
        // Confirming grade 9 drops one seeded student from the list and keeps another.
        assertTrue(waitFor(() -> CallBackTest.rowOf(lv, "王小明") < 0 && CallBackTest.rowOf(lv, "刘小红") >= 0));
    }

    @Test
    public void aWrittenGuideIsStoredForTheStudentAndOfferedForSharing() {
        StudyGuideDetailActivity detail = openGuide("王小明");
        assertTrue(texts(detail).containsAll(Arrays.asList("王小明", "初二", "数学", "北京八中")));
        ((EditText) detail.findViewById(R.id.et_txt_callback)).setText("每天背十个单词");
        // The collection size before submitting is the index at which the new guide is read
        // afterwards.
        int before = server.api().col("guides").size();
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject g = server.api().col("guides").get(before).getAsJsonObject();
        // The stored guide carries the student, teacher and subject ids, and the typed text
        // becomes the content of its first item.
        assertEquals(2001, g.get("student_id").getAsInt());
        assertEquals(13846, g.get("teacher_id").getAsInt());
        assertEquals(2, g.get("subject_id").getAsInt());
        assertEquals("每天背十个单词", g.getAsJsonArray("items").get(0).getAsJsonObject().get("content").getAsString());
        // After a successful submit, the share dialog is the latest dialog shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowShareDialog2);
    }

    @Test
    public void aGuideWithTextAndAPhotoUploadsBoth() throws Exception {
        StudyGuideDetailActivity detail = openGuide("王小明");
        CallBackTest.addPhoto(detail);
        ((EditText) detail.findViewById(R.id.et_txt_callback)).setText("看图复习");
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Index 1 is the new guide because the seed holds one; the photo item must have type 1 and
        // a server upload path as its content.
        String items = server.api().col("guides").get(1).getAsJsonObject().getAsJsonArray("items").toString();
        assertTrue(items.contains("看图复习"));
        assertTrue(items.contains("\"type\":1") && items.contains("/lwSystem/upload/"));
    }

    @Test
    public void anEmptyGuideIsRefusedWithoutARequest() {
        StudyGuideDetailActivity detail = openGuide("王小明");
        // Confirming with neither text nor photo only shows a toast, and the collection keeps its
        // single seeded guide, which shows no request was sent.
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("学习指导资料不可为空哦，请您重新设置...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.api().col("guides").size());
    }

    @Test
    public void theHistoryOpensOnePastGuideWithItsPhotosFromTheServer() {
        // Appends two type-1 photo items to the seeded guide before any screen loads, so the
        // history detail gets them from the server.
        JsonArray items = server.api().col("guides").get(0).getAsJsonObject().getAsJsonArray("items");
        for (String pic : Arrays.asList("seed/student2001.png", "seed/teacher1.png")) {
            JsonObject item = new JsonObject();
            item.addProperty("type", 1);
            item.addProperty("content", "http://www.lessonserver.example/lwSystem/upload/" + pic);
            items.add(item);
        }
        StudyGuideDetailActivity detail = openGuide("王小明");
        detail.findViewById(R.id.title_right_text).performClick();
        Activity history = CallBackTest.shown(startNext());
        assertTrue(waitFor(() -> texts(history).contains("2026-12-03日学习指导")));
        // Tapping the group row of the only past guide opens its detail screen.
        history.findViewById(R.id.study_guide_history_group_ll).performClick();
        Activity one = CallBackTest.shown(startNext());
        assertEquals(StudyGuideHistoryDetailActivity.class, one.getClass());
        assertTrue(waitFor(() -> texts(one).contains("每天练习 5 道一元二次方程")));
        assertTrue(texts(one).containsAll(Arrays.asList("王小明", "初二", "数学", "北京八中")));
        ViewGroup pics = one.findViewById(R.id.study_guide_history_detail_pics);
        // Each photo becomes a child view tagged with its URL, in item order, so the second child
        // holds the second appended picture.
        assertEquals(2, pics.getChildCount());
        assertEquals("http://www.lessonserver.example/lwSystem/upload/seed/teacher1.png", pics.getChildAt(1).getTag());
        // Tapping a photo opens the full-screen viewer; idling the looper makes it shown before
        // BACK is sent.
        pics.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the full-screen viewer is open: BACK closes it and leaves the guide shown
        assertTrue(one.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(one.isFinishing());
    }

    @Test
    public void aGuideDeletedFromTheHistoryLeavesTheServer() {
        StudyGuideDetailActivity detail = openGuide("王小明");
        detail.findViewById(R.id.title_right_text).performClick();
        Activity history = CallBackTest.shown(startNext());
        assertTrue(waitFor(() -> texts(history).contains("2026-12-03日学习指导")));
        // Delete first asks for confirmation, and only the dialog's tvOK sends the request;
        // afterwards the server holds no guides and the row is gone.
        history.findViewById(R.id.study_guide_history_group_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        assertTrue(waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, server.api().col("guides").size());
        assertFalse(texts(history).contains("2026-12-03日学习指导"));
    }

    @Test
    public void theOrphanGuideScreenOpensFromItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindZhiDaoDetailsActivity.class);
        // A bare intent with no extras is enough: after setup the screen must show its title and
        // two record labels.
        Activity a = Robolectric.buildActivity(FindZhiDaoDetailsActivity.class, intent).setup().get();
        assertTrue(texts(a).containsAll(Arrays.asList("学习指导", "1-11日指导记录", "2-2日指导记录")));
        a.findViewById(R.id.title_left_img_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theNextPageOfTheHistoryFollowsTheFirstAndADeleteKeepsBoth() throws Exception {
        // Makes 16 copies of the seeded guide, each with its own guide_id and create_time, so the
        // history holds 17 guides in all.
        for (int i = 0; i < 16; i++) {
            JsonObject g = server.api().col("guides").get(0).getAsJsonObject().deepCopy();
            g.addProperty("guide_id", 13100 + i);
            g.addProperty("create_time", String.format("2026-11-%02d 10:00:00", i + 1));
            server.api().col("guides").add(g);
        }
        StudyGuideDetailActivity detail = openGuide("王小明");
        detail.findViewById(R.id.title_right_text).performClick();
        Activity history = CallBackTest.shown(startNext());
        PullToRefreshBase<ListView> list = history.findViewById(R.id.tv_record_lv_study_guide);
        ListView lv = list.getRefreshableView();
        // The first page stops at 15 guides; pulling up loads the other 2, for 17.
        assertTrue(waitFor(() -> count(lv) == 15));
        CallBackTest.pullUp(list);
        assertTrue(waitFor(() -> count(lv) == 17));
        // populateItems creates the child views, so the first data row after the headers can be
        // reached and its delete tapped.
        shadowOf(lv).populateItems();
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.study_guide_history_group_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        assertTrue(waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
        // After one delete, both loaded pages stay: 16 rows are shown and the server holds 16
        // guides.
        assertEquals(16, count(lv));
        assertEquals(16, server.api().col("guides").size());
    }

    /**
     * Counts data rows only: when the ListView wraps its adapter in a HeaderViewListAdapter to add
     * headers or footers, the wrapped adapter's count leaves those out.
     */
    static int count(ListView lv) {
        android.widget.Adapter a = lv.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }
}
