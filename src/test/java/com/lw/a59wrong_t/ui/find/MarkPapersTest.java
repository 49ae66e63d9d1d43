/*
 * Drives the marking flow under Robolectric against the fake server's papers JSON. openPaper goes
 * from the Find tab's 判卷 tile to the paper list and opens the 王小明 paper, and openMarking then
 * clicks that paper's submit control and builds MarkExamPagersActivity from the intent it started.
 * The tests score questions with each pager page's add and subtract buttons and submit through the
 * title's right text. They then check toasts, the confirm dialog and the scores written back to
 * the server data. The paper and mark fields are filled by those helpers, so a test must call them
 * before reading either.
 */
package com.lw.a59wrong_t.ui.find;

import static com.lw.a59wrong_t.ui.find.PaperTest.list;
import static com.lw.a59wrong_t.ui.find.PaperTest.openFromFind;
import static com.lw.a59wrong_t.ui.find.PaperTest.root;
import static com.lw.a59wrong_t.ui.find.PaperTest.shows;
import static com.lw.a59wrong_t.ui.find.PaperTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.find.markPapers.MarkExamPagersActivity;
import com.lw.a59wrong_t.ui.find.markPapers.MarkPagerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Marking a student's paper question by question and submitting the scores. */
public class MarkPapersTest extends AppTest {

    /**
     * Set by openPaper; the first test delivers the marking screen's result to it to prove it
     * closes.
     */
    private FindTextActivity paper;
    /**
     * Kept so receiveResult can be matched to the very request that started the marking screen.
     */
    private Intent mark;

    /** Opens the answered paper 王小明-数学错题卷 from 判卷 and waits until it shows the given text. */
    private void openPaper(String shown) {
        FindPanJuanActivity marking = openFromFind(R.id.fragment_find_ll_panjuan);
        ListView lv = list(root(marking), R.id.main_lv_search_results);
        // The wait comes before the tap because the rows only exist once the list's data has
        // loaded.
        assertTrue(waitFor(() -> shows(root(marking), "王小明-数学错题卷")));
        tapRow(lv, 1);
        paper = startNext();
        assertTrue(waitFor(() -> shows(root(paper), shown)));
    }

    /** Opens the answered paper and taps its 判卷 label. */
    private MarkExamPagersActivity openMarking() {
        openPaper("解答题");
        paper.findViewById(R.id.find_panjuan_testlist_bt_submit).performClick();
        // started() takes the intent off Robolectric's list of started activities, so it is read
        // once and kept.
        mark = PaperTest.started();
        assertEquals(MarkExamPagersActivity.class.getName(), mark.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the screen is built from the
        // captured intent. Idling the main looper lets posted work, such as the pager creating its
        // pages, run before the test looks at them.
        MarkExamPagersActivity m = Robolectric.buildActivity(MarkExamPagersActivity.class, mark).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    /** The page of the pager that shows the given question (0-based in the paper). */
    private static View page(MarkExamPagersActivity m, int question) {
        // Pages are matched by the question position their fragment holds, not by child index.
        // Each child's tag must be its MarkPagerFragment. A question whose page the pager has not
        // created fails the test.
        ViewPager pager = m.findViewById(R.id.markPagerViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            MarkPagerFragment f = (MarkPagerFragment) pager.getChildAt(i).getTag();
            if (f.getData().getPosition() == question) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for question " + question);
    }

    private static void tap(View v, int id, int times) {
        for (int i = 0; i < times; i++) {
            v.findViewById(id).performClick();
        }
    }

    /**
     * Looks a question up by paper id and its index in that paper's tests array. Returns null when
     * no paper has the id; an index out of range throws.
     */
    private JsonObject test(long paperId, int index) {
        for (JsonElement e : server.api().data().getAsJsonArray("papers")) {
            if (e.getAsJsonObject().get("paper_id").getAsLong() == paperId) {
                return e.getAsJsonObject().getAsJsonArray("tests").get(index).getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void marksEachQuestionAndSubmits() {
        MarkExamPagersActivity m = openMarking();
        assertTrue(shows(root(m), "判卷-王小明-数学错题卷"));
        assertTrue(shows(root(m), "A")); // the student's answer to question 1
        // Three taps from 0 give question 1 a score of 3, and four taps later give question 2 a
        // score of 4, so the paper total checked below is 3 + 4 = 7.
        tap(page(m, 0), R.id.mark_score_add, 3);
        m.findViewById(R.id.markPagerNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(page(m, 1), R.id.mark_score_add, 4);
        m.findViewById(R.id.title_right_text).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(m.isFinishing());
        assertEquals(3, test(10001, 0).get("score").getAsInt());
        assertEquals(4, test(10001, 1).get("score").getAsInt());
        JsonObject p = server.api().data().getAsJsonArray("papers").get(0).getAsJsonObject();
        assertEquals(1, p.get("is_panjuan").getAsInt());
        assertEquals(7, p.get("score").getAsInt());

        // the paper screen closes with the result, so the list of papers to mark reloads
        shadowOf(paper).receiveResult(mark, Activity.RESULT_OK, new Intent());
        assertTrue(paper.isFinishing());
    }

    @Test
    public void scoresStayWithinZeroToFiveAndZeroAsksFirst() {
        MarkExamPagersActivity m = openMarking();
        View first = page(m, 0);
        // Subtracting at 0 is refused with a toast. Six adds from 0 reach 5 on the fifth tap, and
        // the sixth is refused, so the page still shows 5.
        tap(first, R.id.mark_score_subtract, 1);
        assertTrue(waitFor(() -> "评分不可低于0分".equals(ShadowToast.getTextOfLatestToast())));
        tap(first, R.id.mark_score_add, 6);
        assertTrue(waitFor(() -> "评分不可高于5分".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(PaperTest.texts(first).contains("5"));

        // question 2 still has 0: the app asks before submitting
        m.findViewById(R.id.title_right_text).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(PaperTest.texts(d.getWindow().getDecorView()).contains("还有为0分的题目，您确认完成判卷吗？"));
        // The server still holds 0 while the dialog is open, so the 5 is written only after
        // confirming.
        assertEquals(0, test(10001, 0).get("score").getAsInt());
        d.findViewById(R.id.tvCancel).performClick(); // 确认完成
        assertTrue(waitFor(m::isFinishing));
        assertEquals(5, test(10001, 0).get("score").getAsInt());
        assertEquals(0, test(10001, 1).get("score").getAsInt());
    }

    @Test
    public void aPaperWithNoQuestionsSaysSoWhenMarked() {
        // Emptying the first paper's tests makes its screen show 暂无数据, and the submit control then
        // gives a toast instead of opening marking.
        server.api().data().getAsJsonArray("papers").get(0).getAsJsonObject().add("tests", new JsonArray());
        openPaper("暂无数据");
        paper.findViewById(R.id.find_panjuan_testlist_bt_submit).performClick();
        assertEquals("暂无试卷内容", ShadowToast.getTextOfLatestToast());
    }
}
