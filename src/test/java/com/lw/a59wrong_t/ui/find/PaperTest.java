/*
 * Covers the Find tab's paper flows under Robolectric against the fake server's papers JSON. They
 * build a paper from a student's ticked errors, rename and send it, search, open and delete papers
 * to mark, list students' papers by status and open a question's detail. They also reach some
 * screens only through hand-built intents. Static helpers here, which MarkPapersTest imports, log
 * in and open a Find tile, drive pull-to-refresh lists, take started intents and collect visible
 * text. Screens the app starts are not launched by Robolectric, so tests build them from the
 * captured intent and hand results back with receiveResult.
 */
package com.lw.a59wrong_t.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.GetPaperList;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.find.TextDetail.FindTextDtailsActivity;
import com.lw.a59wrong_t.ui.find.markPapers.MarkExamPagersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test papers built, sent, listed, deleted, viewed; the orphan FindXueShengShiJuanTextActivity. */
public class PaperTest extends AppTest {

    /** Logs in, opens the Find tab and taps one of its tiles; returns the screen it opens. */
    public static <A extends Activity> A openFromFind(int tile) {
        // logIn comes from AppTest. Idling after the tab click lets the tab switch finish before
        // the tile inside it is looked up and clicked.
        MainActivity main = logIn();
        main.findViewById(R.id.main_faxian_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(tile).performClick();
        // A is inferred from the variable the caller assigns to, so naming the wrong screen type
        // fails there with a ClassCastException.
        return startNext();
    }

    public static ListView list(View root, int id) {
        // The id names a PullToRefreshBase wrapper, and its refreshable view is the real ListView.
        // populateItems makes Robolectric lay out the adapter's rows so that getChildAt returns
        // them.
        ListView lv = (ListView) ((PullToRefreshBase<?>) root.findViewById(id)).getRefreshableView();
        shadowOf(lv).populateItems();
        return lv;
    }

    public static void tapRow(ListView lv, int position) {
        shadowOf(lv).populateItems();
        // Rows are populated again so the child at position matches the adapter's current data.
        // The same position is used as the child index and as the item position.
        lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
    }

    /** The intent of the activity the app started last (taken off the list). */
    public static Intent started() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Compares whole strings, so "2" only matches a view whose entire text is 2.
     */
    public static boolean shows(View root, String text) {
        return texts(root).contains(text);
    }

    public static java.util.List<String> texts(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE, together with all its
     * children. It keeps the text of each TextView with non-empty text, including subclasses such
     * as EditText and Button.
     */
    private static void collect(View v, java.util.List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * The decor view holds the whole window, title bar included, so title texts can be found too.
     */
    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Returns null when no paper has the id; the delete test relies on that to prove the paper is
     * gone.
     */
    JsonObject paper(long id) {
        for (JsonElement e : server.api().data().getAsJsonArray("papers")) {
            if (e.getAsJsonObject().get("paper_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps the delete button that swiping a row of a swipe list uncovers. */
    public static void swipeDelete(SwipeMenuListView lv, int row) {
        shadowOf(lv).populateItems();
        // Children are offset past the header views. Each row's first child is taken as its menu,
        // and the menu's first child is clicked as the delete button, with no swipe gesture
        // performed.
        ViewGroup layout = (ViewGroup) lv.getChildAt(row + lv.getHeaderViewsCount());
        ViewGroup menu = (ViewGroup) layout.getChildAt(0);
        menu.getChildAt(0).performClick();
    }

    @Test
    public void buildRenameAndSendAPaper() {
        FindVolumeActivity students = openFromFind(R.id.fragment_find_ll_volume);
        ListView lv = list(root(students), R.id.sel_stu_pull_lv);
        // The adapter count includes header and footer views, as the review step below subtracts
        // them, so the wait is for the count to pass 2 rather than 0.
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > 2));
        tapRow(lv, 1); // 王小明
        FindWrongActivity errors = startNext();
        ListView el = list(root(errors), R.id.error_list_plv);
        assertTrue(waitFor(() -> el.getAdapter().getCount() > 2));
        // Ticks all of the student's errors; the bottom button then creates the paper, and the
        // wait is for the success screen's intent.
        errors.findViewById(R.id.error_list_check_all_rl).performClick();
        errors.findViewById(R.id.error_list_bottom_btn).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        FindVolumeSuccessActivity done = startNext();
        assertTrue(shows(root(done), "王小明"));

        done.findViewById(R.id.find_chujuan_success_updatewrongid).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etContent)).setText("期中卷");
        // OK saves the typed name, and the wait is for the success screen to show it.
        d.findViewById(R.id.tvOK).performClick();
        assertTrue(waitFor(() -> shows(root(done), "期中卷")));

        done.findViewById(R.id.find_chujuan_success_button_send).performClick();
        assertTrue(waitFor(done::isFinishing));
        JsonArray papers = server.api().data().getAsJsonArray("papers");
        // The new paper is the last entry of the papers array. Three tests means all ticked errors
        // went in, and 2001 is the student_id of the student in row 1.
        JsonObject made = papers.get(papers.size() - 1).getAsJsonObject();
        assertEquals("期中卷", made.get("paper_name").getAsString());
        assertEquals(1, made.get("is_send").getAsInt());
        assertEquals(3, made.getAsJsonArray("tests").size());
        assertEquals(2001, made.get("student_id").getAsInt());
    }

    @Test
    public void aPaperNeedsErrorsAndANameToBeMade() {
        FindVolumeActivity students = openFromFind(R.id.fragment_find_ll_volume);
        ListView lv = list(root(students), R.id.sel_stu_pull_lv);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > 2));
        tapRow(lv, 1);
        FindWrongActivity errors = startNext();
        ListView el = list(root(errors), R.id.error_list_plv);
        assertTrue(waitFor(() -> el.getAdapter().getCount() > 2));
        // The count is kept to prove that pressing the button with nothing ticked adds no paper.
        int before = server.api().data().getAsJsonArray("papers").size();
        errors.findViewById(R.id.error_list_bottom_btn).performClick();
        assertEquals("您还没有选择错题哦！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertEquals(before, server.api().data().getAsJsonArray("papers").size());

        // Builds the success screen directly for paper 10002, whose id is passed as a string, so
        // the empty-name check runs without creating a paper.
        Intent made = new Intent(errors, FindVolumeSuccessActivity.class)
                .putExtra("paperid", "10002").putExtra("paper_name", "刘小红-数学练习").putExtra("name", "刘小红");
        FindVolumeSuccessActivity done = Robolectric.buildActivity(FindVolumeSuccessActivity.class, made).setup().get();
        done.findViewById(R.id.find_chujuan_success_updatewrongid).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // OK with the name field left empty gives a toast, keeps the dialog open and leaves the
        // server's name unchanged.
        d.findViewById(R.id.tvOK).performClick();
        assertEquals("教案名不能为空哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertEquals("刘小红-数学练习", paper(10002).get("paper_name").getAsString());
    }

    @Test
    public void onlyTheErrorsStillTickedAfterReviewGoIntoThePaper() {
        FindVolumeActivity students = openFromFind(R.id.fragment_find_ll_volume);
        ListView lv = list(root(students), R.id.sel_stu_pull_lv);
        assertTrue(waitFor(() -> lv.getAdapter().getCount() > 2));
        tapRow(lv, 1);
        FindWrongActivity errors = startNext();
        ListView el = list(root(errors), R.id.error_list_plv);
        assertTrue(waitFor(() -> el.getAdapter().getCount() > 2));
        shadowOf(el).populateItems();
        // Rows are populated again before each lookup so getChildAt sees the list's current rows;
        // after two ticks the label reads 2.
        el.getChildAt(1).findViewById(R.id.error_item_is_checked_ll).performClick();
        shadowOf(el).populateItems();
        el.getChildAt(2).findViewById(R.id.error_item_is_checked_ll).performClick();
        assertTrue(shows(root(errors), "已选择错题数：2道"));

        errors.findViewById(R.id.error_list_checked_num).performClick();
        Intent review = started();
        // The review list is built from the intent the count label started. The first row after
        // the headers is unticked, and the title's right text closes the screen. Its result code
        // and intent are then handed back to the error screen by hand.
        Activity checked = Robolectric.buildActivity(com.lw.a59wrong_t.ui.prepareErrors.CheckedErrorsListActivity.class, review).setup().get();
        ListView cl = list(root(checked), R.id.checked_error_list_plv);
        // Adapter count minus header and footer views leaves the 2 ticked errors.
        assertEquals(2, cl.getAdapter().getCount() - cl.getHeaderViewsCount() - cl.getFooterViewsCount());
        cl.getChildAt(cl.getHeaderViewsCount()).findViewById(R.id.error_item_is_checked_ll).performClick(); // untick one
        checked.findViewById(R.id.title_right_text).performClick();
        shadowOf(errors).receiveResult(review, shadowOf(checked).getResultCode(), shadowOf(checked).getResultIntent());
        assertTrue(shows(root(errors), "已选择错题数：1道"));

        errors.findViewById(R.id.error_list_bottom_btn).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        JsonArray papers = server.api().data().getAsJsonArray("papers");
        // Only the one error still ticked after review went into the new paper.
        assertEquals(1, papers.get(papers.size() - 1).getAsJsonObject().getAsJsonArray("tests").size());
    }

    @Test
    public void papersToMarkAreSearchedAndOpened() {
        FindPanJuanActivity marking = openFromFind(R.id.fragment_find_ll_panjuan);
        ListView lv = list(root(marking), R.id.main_lv_search_results);
        assertTrue(waitFor(() -> shows(root(marking), "王小明-数学错题卷")));
        // only the answered, unmarked paper is offered (10002 was never answered)
        assertFalse(shows(root(marking), "刘小红-数学练习"));

        marking.findViewById(R.id.sel_stu_search_rl).performClick();
        Intent search = started();
        assertEquals(com.lw.a59wrong_t.ui.search.SearchAllActivity.class.getName(), search.getComponent().getClassName());
        // The search screen's result is delivered by hand. Its searchContent extra filters the
        // list: 英语 matches nothing and shows 暂无数据, while 数学 brings the math paper back.
        shadowOf(marking).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("searchContent", "英语"));
        assertTrue(waitFor(() -> shows(root(marking), "暂无数据")));
        assertFalse(shows(root(marking), "王小明-数学错题卷"));
        marking.findViewById(R.id.sel_stu_search_rl).performClick();
        shadowOf(marking).receiveResult(started(), Activity.RESULT_OK, new Intent().putExtra("searchContent", "数学"));
        assertTrue(waitFor(() -> shows(root(marking), "王小明-数学错题卷")));
        assertFalse(shows(root(marking), "暂无数据"));

        tapRow(lv, 1);
        FindTextActivity paper = startNext();
        assertTrue(waitFor(() -> shows(root(paper), "王小明-数学错题卷")));
        assertTrue(shows(root(paper), "选择题"));
        assertTrue(shows(root(paper), "解答题"));
        assertTrue(shows(root(paper), "2"));
    }

    @Test
    public void aSwipedPaperIsDeleted() {
        FindPanJuanActivity marking = openFromFind(R.id.fragment_find_ll_panjuan);
        SwipeMenuListView lv = (SwipeMenuListView) list(root(marking), R.id.main_lv_search_results);
        assertTrue(waitFor(() -> shows(root(marking), "王小明-数学错题卷")));
        // Row 0 is the first paper after the header views. Deleting it removes paper 10001 from
        // the server data and leaves 10002.
        swipeDelete(lv, 0);
        assertTrue(waitFor(() -> shows(root(marking), "暂无数据")));
        assertFalse(shows(root(marking), "王小明-数学错题卷"));
        assertNull(paper(10001));
        assertNotNull(paper(10002));
    }

    @Test
    public void studentsPapersByStatusAndSendingOne() {
        // Setting is_send to 0 on the server makes paper 10001 unsent, so its screen shows 暂未发送.
        // The title's right text sends it, which sets is_send back to 1.
        paper(10001).addProperty("is_send", 0); // not sent yet, not marked
        FindXueshenShijuanActivity papers = openFromFind(R.id.fragment_find_ll_xueshengshijuan);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> shows(root(papers), "王小明-数学错题卷")));

        ListView lv = list(root(papers), R.id.main_lv_search_results);
        tapRow(lv, 1);
        Intent open = started();
        FindText2Activity paper = Robolectric.buildActivity(FindText2Activity.class, open).setup().get();
        assertTrue(waitFor(() -> shows(root(paper), "解答题")));
        assertTrue(shows(root(paper), "暂未发送"));
        paper.findViewById(R.id.title_right_text).performClick();
        assertTrue(waitFor(paper::isFinishing));
        assertEquals(1, paper(10001).get("is_send").getAsInt());

        // marked papers are on the second tab
        paper(10002).addProperty("is_panjuan", 1);
        // Both fields are changed on the server before switching tabs, so the marked tab's reload
        // picks up paper 10002.
        paper(10002).addProperty("grade_number", 8);
        papers.findViewById(R.id.find_xueshengshijuanok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> shows(root(papers), "刘小红-数学练习")));

        // the student filter shows the students it finds
        papers.findViewById(R.id.title_right_text).performClick();
        // The student filter opens as a popup window. Its content view is searched for the
        // right-hand control and for the students grid, whose adapter fills asynchronously.
        View filter = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.sel_pop_right).performClick();
        GridView students = filter.findViewById(R.id.sel_stu_gv_city);
        assertTrue(waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() > 0));
    }

    @Test
    public void aQuestionOpensItsDetail() {
        FindPanJuanActivity marking = openFromFind(R.id.fragment_find_ll_panjuan);
        ListView lv = list(root(marking), R.id.main_lv_search_results);
        assertTrue(waitFor(() -> shows(root(marking), "王小明-数学错题卷")));
        tapRow(lv, 1);
        FindTextActivity paper = startNext();
        assertTrue(waitFor(() -> shows(root(paper), "解答题")));
        // the second section's first question: 解答题 11002, the second of the paper
        ListView sections = paper.findViewById(R.id.find_panjuan_testlist_lv);
        shadowOf(sections).populateItems();
        // Each section row holds its own inner ListView of questions. It has to be populated
        // separately before its first row's image can be clicked.
        ListView second = ((View) sections.getChildAt(1)).findViewById(R.id.find_chujuan_testlist_lv_choise);
        shadowOf(second).populateItems();
        second.getChildAt(0).findViewById(R.id.find_panjuan_testlist_item_iv).performClick();
        FindTextDtailsActivity detail = startNext();
        assertEquals(FindTextDtailsActivity.class, detail.getClass());
        assertTrue(shows(root(detail), "2")); // its number in the paper
        assertTrue(shows(root(detail), "王小明-数学错题卷"));
    }

    @Test
    public void orphanPaperScreensOpenFromTheirIntents() {
        logIn();
        // The screen gets a serialized testinfo, with only the paper id set, inside a Bundle under
        // the extra named bundle. The paper's name then appears once it has loaded from the
        // server.
        GetPaperList.testinfo info = new GetPaperList.testinfo();
        info.setPaper_id(10001);
        Bundle b = new Bundle();
        b.putSerializable("bundle", info);
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FindXueShengShiJuanTextActivity.class)
                .putExtra("bundle", b);
        FindXueShengShiJuanTextActivity paper = Robolectric.buildActivity(FindXueShengShiJuanTextActivity.class, i).setup().get();
        assertTrue(waitFor(() -> shows(root(paper), "王小明-数学错题卷")));
        paper.findViewById(R.id.find_panjuan_testlist_bt_submit).performClick();
        Intent mark = started();
        assertEquals(MarkExamPagersActivity.class.getName(), mark.getComponent().getClassName());
        MarkExamPagersActivity m = Robolectric.buildActivity(MarkExamPagersActivity.class, mark).setup().get();
        assertTrue(shows(root(m), "判卷-王小明-数学错题卷"));

        // the old one-question screen, with the paper loaded as above
        Bundle q = new Bundle();
        // EachTestList is static, so it still holds the questions loaded by the screen above; this
        // step depends on that screen having run. Index 0 is the first question, and num is passed
        // as 0 to match.
        q.putSerializable("eachTest", com.lw.a59wrong_t.utils.TextAnswer.EachTestList.get(0));
        FindTextDetails detail = Robolectric.buildActivity(FindTextDetails.class,
                new Intent(paper, FindTextDetails.class).putExtra("bundle", q).putExtra("num", 0)).setup().get();
        assertTrue(shows(root(detail), "王小明-数学错题卷"));
        assertTrue(shows(root(detail), "A")); // the student's answer
        // Question 1 has had no score stored yet, so its score reads 0.
        assertTrue(shows(root(detail), "0")); // not marked yet
    }
}
