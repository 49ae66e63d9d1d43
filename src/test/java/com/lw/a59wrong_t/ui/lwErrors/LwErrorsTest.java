/*
 * Exercises the question bank: a filter screen reached from the Find tab, the paged list of
 * matching questions whose rows render in WebViews, a question's detail page, favourites, and
 * picking bank questions as similar problems for a lesson plan and on the older H5 bank page. The
 * public static helpers openFromFind, pick, filterMathGrade8, rows, row and pageData walk these
 * screens. pick, like several tests, copies a started screen's result code and intent back into
 * its host with receiveResult. Assertions read the test server's collections and the data the app
 * exposes to its WebViews through JavaScript interfaces, calling those interfaces directly instead
 * of running page script. Any change to server data is made before the screen that loads it is
 * opened.
 */
package com.lw.a59wrong_t.ui.lwErrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.lwadapter.LwErrorsWebViewAdapter;
import com.lw.a59wrong_t.model.StudentInfo;
import com.lw.a59wrong_t.model.Subject;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.callBack.CallBackTest;
import com.lw.a59wrong_t.ui.teachPlan.AddProblemFragment;
import com.lw.a59wrong_t.ui.teachPlan.CoursewareDetailedActivity;
import com.lw.a59wrong_t.utils.eventbus.events.AddLwSimilarEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The question bank's filters, its pages, one question, favourites and picking similar problems. */
public class LwErrorsTest extends AppTest {

    /** Logs in, opens the Find tab and taps the given row. */
    public static Activity openFromFind(int rowId) {
        // The looper is idled so the Find tab's rows are attached before rowId is looked up.
        MainActivity main = logIn();
        main.findViewById(R.id.main_faxian_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(rowId).performClick();
        return startNext();
    }

    /** Opens the picker the host started, taps the labels at the given positions, confirms it and hands the result back. */
    public static void pick(Activity host, int... positions) {
        // The picker is whatever activity the host started last. Its grid is waited on until the
        // labels load, then each position is clicked in the order given, with a null view.
        Activity picker = startNext();
        GridView grid = picker.findViewById(R.id.gridView);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0));
        for (int p : positions) {
            grid.performItemClick(null, p, 0);
        }
        // Confirming sets the picker's result, which the next line relays to the host.
        picker.findViewById(R.id.btnRight).performClick();
        // The picker's own intent is passed as the request so the host can match it to the pending
        // start-for-result call.
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the filter from the Find tab, picks 数学 and 初二 and confirms: the list screen it opens. */
    public static Activity filterMathGrade8(int rowId) {
        Activity filter = openFromFind(rowId);
        filter.findViewById(R.id.layoutChooseSubject).performClick();
        pick(filter, 1);
        filter.findViewById(R.id.layoutGrade).performClick();
        pick(filter, 2);
        filter.findViewById(R.id.btnRight).performClick();
        // Confirming a complete filter finishes the filter screen and starts the list. The list is
        // returned only once at least one row is attached.
        assertTrue(filter.isFinishing());
        Activity list = startNext();
        assertTrue(waitFor(() -> rows(list).size() > 0));
        return list;
    }

    /** The rows the list screen shows (holders of the attached row views). */
    public static List<LwErrorsWebViewAdapter.Holder> rows(Activity list) {
        // Only attached children tagged with a Holder are counted, so off-screen rows and the
        // pull-to-refresh header are not included.
        ListView lv = ((PullToRefreshBase<ListView>) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        shadowOf(lv).populateItems();
        List<LwErrorsWebViewAdapter.Holder> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).getTag() instanceof LwErrorsWebViewAdapter.Holder) {
                out.add((LwErrorsWebViewAdapter.Holder) lv.getChildAt(i).getTag());
            }
        }
        return out;
    }

    public static LwErrorsWebViewAdapter.Holder row(Activity list, long id) {
        for (LwErrorsWebViewAdapter.Holder h : rows(list)) {
            if (h.data.model.getId() == id) {
                return h;
            }
        }
        // Fails the test when no attached row carries that model id.
        throw new AssertionError("no row " + id);
    }

    /** What the row's page reads through its "app" object, as the page's script would. */
    public static String pageData(View webViewHolder) {
        WebView web = webViewHolder.findViewById(R.id.webView);
        // Every row loads the same local asset page. The row's holder is registered as the "app"
        // interface, and its getDataJson is what the page's script would read.
        assertEquals("file:///android_asset/LwSimilarErrorDetails.html", shadowOf(web).getLastLoadedUrl());
        return ((LwErrorsWebViewAdapter.Holder) shadowOf(web).getJavascriptInterface("app")).getDataJson();
    }

    @Test
    public void filtersPickedOnTheFilterScreenListTheMatchingBankQuestions() {
        Activity list = filterMathGrade8(R.id.fragment_find_ll_longwenshiti);
        List<Long> ids = new ArrayList<>();
        for (LwErrorsWebViewAdapter.Holder h : rows(list)) {
            ids.add(h.data.model.getId());
        }
        // 9101 and 9102 are 初二 数学; 9103 is 高一 英语
        assertEquals(java.util.Arrays.asList(9101L, 9102L), ids);
        // The row shows the question's source, year, type and difficulty as plain text.
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("星河题库", "年份:2025", "选择题", "难度:容易")));
        assertTrue(pageData(row(list, 9101).itemView).contains("方程 x²-4x+3=0 的根是"));
        // Rows in the list carry showAnswer false, while the detail screen passes true.
        assertTrue(pageData(row(list, 9101).itemView).contains("\"showAnswer\":false"));
    }

    /** The latest toast, once the main looper has shown what was posted to it. */
    public static String toast() {
        // Idling first lets toasts posted to the main looper appear before the latest one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theFilterAsksForSubjectAndGradeFirst() {
        Activity filter = openFromFind(R.id.fragment_find_ll_longwenshiti);
        // With no subject chosen, confirming shows a toast and the error-type row starts nothing.
        filter.findViewById(R.id.btnRight).performClick();
        assertEquals("请先选择科目", toast());
        filter.findViewById(R.id.layoutErrorType).performClick();
        assertNull(nextStarted());
        filter.findViewById(R.id.layoutChooseSubject).performClick();
        pick(filter, 1);
        filter.findViewById(R.id.btnRight).performClick();
        // A subject alone is not enough: the grade is required too, and the filter stays open.
        assertEquals("请先选择年级", toast());
        assertFalse(filter.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void everyPickedFilterNarrowsTheBankQuestions() {
        Activity filter = openFromFind(R.id.fragment_find_ll_longwenshiti);
        // The search screen returns its text as a result, relayed with receiveResult the same way
        // pick does.
        filter.findViewById(R.id.layoutSearch).performClick();
        Activity search = startNext();
        android.widget.EditText input = search.findViewById(R.id.search_all_et_input);
        input.setText("求证");
        search.findViewById(R.id.search_all_quit).performClick();
        assertTrue(search.isFinishing());
        shadowOf(filter).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        filter.findViewById(R.id.layoutChooseSubject).performClick();
        pick(filter, 1);
        filter.findViewById(R.id.layoutGrade).performClick();
        pick(filter, 2);
        filter.findViewById(R.id.layoutErrorType).performClick();
        // The labels chosen for error type and paper type are checked by their text once all the
        // filters are set.
        pick(filter, 2);
        filter.findViewById(R.id.layoutPaperType).performClick();
        pick(filter, 1);
        filter.findViewById(R.id.layoutDate).performClick();
        Activity year = startNext();
        android.widget.EditText etDate = year.findViewById(R.id.etDate);
        etDate.setText("20x");
        // A non-numeric year is refused with a toast and the year screen stays open. "2024" is
        // then accepted and relayed back as a result.
        year.findViewById(R.id.btnRight).performClick();
        assertEquals("请输入正确的年份", toast());
        assertFalse(year.isFinishing());
        etDate.setText("2024");
        year.findViewById(R.id.btnRight).performClick();
        shadowOf(filter).receiveResult(year.getIntent(), shadowOf(year).getResultCode(), shadowOf(year).getResultIntent());
        assertTrue(texts(filter).containsAll(java.util.Arrays.asList("求证", "数学", "初二", "解答题", "期中考试", "2024")));

        filter.findViewById(R.id.btnRight).performClick();
        Activity list = startNext();
        // With all six filters plus the search text applied, only question 9102 remains.
        assertTrue(waitFor(() -> rows(list).size() == 1));
        assertEquals(9102L, rows(list).get(0).data.model.getId());
    }

    @Test
    public void aPickedKnowledgePointNarrowsTheBankQuestions() {
        Activity filter = openFromFind(R.id.fragment_find_ll_longwenshiti);
        filter.findViewById(R.id.layoutChooseSubject).performClick();
        pick(filter, 1);
        filter.findViewById(R.id.layoutGrade).performClick();
        pick(filter, 2);
        filter.findViewById(R.id.layoutKnowledge).performClick();
        Activity knowledge = startNext();
        // Idling lets the knowledge-point list load. The row is then found by its text, and
        // title_right_text confirms the choice.
        shadowOf(Looper.getMainLooper()).idle();
        CallBackTest.clickRow(knowledge.findViewById(R.id.knows_lv), "全等三角形");
        knowledge.findViewById(R.id.title_right_text).performClick();
        shadowOf(filter).receiveResult(knowledge.getIntent(), shadowOf(knowledge).getResultCode(), shadowOf(knowledge).getResultIntent());
        assertTrue(texts(filter).contains("全等三角形"));
        filter.findViewById(R.id.btnRight).performClick();
        Activity list = startNext();
        assertTrue(waitFor(() -> rows(list).size() == 1));
        assertEquals(9102L, rows(list).get(0).data.model.getId());
    }

    @Test
    public void aFullPageLetsTheNextPageLoadAndAppendsIt() {
        // 12 more 初二 数学 questions: 14 in all, a full first page of 10 and 4 on the second
        for (int i = 0; i < 12; i++) {
            // Each copy is a deep copy of the first bank question with a new id counting up from
            // 9300, so it matches the same filters.
            com.google.gson.JsonObject q = server.api().col("lwQuestions").get(0).getAsJsonObject().deepCopy();
            q.addProperty("id", 9300 + i);
            server.api().col("lwQuestions").add(q);
        }
        Activity list = filterMathGrade8(R.id.fragment_find_ll_longwenshiti);
        ListView lv = ((PullToRefreshBase<ListView>) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The first page holds 10 items. Loading more appends the remaining 4 for 14, and a
        // refresh reloads only the first page, back to 10.
        assertTrue(waitFor(() -> count(lv) == 10));
        ((LwErrorsActivity2) list).onLoadMore(null);
        assertTrue(waitFor(() -> count(lv) == 14));
        ((LwErrorsActivity2) list).onRefresh(null);
        assertTrue(waitFor(() -> count(lv) == 10));
    }

    static int count(ListView lv) {
        android.widget.Adapter a = lv.getAdapter();
        // Unwraps HeaderViewListAdapter so header and footer views are not counted. Unlike rows,
        // this counts every loaded item, including ones not attached on screen.
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter().getCount() : a.getCount();
    }

    @Test
    public void aFilterMatchingNothingShowsNoDataAndATapReloads() {
        Activity filter = openFromFind(R.id.fragment_find_ll_longwenshiti);
        filter.findViewById(R.id.layoutChooseSubject).performClick();
        // Subject position 2 with grade position 2 matches no bank question, so the list shows the
        // no-data notice instead of rows.
        pick(filter, 2);
        filter.findViewById(R.id.layoutGrade).performClick();
        pick(filter, 2);
        filter.findViewById(R.id.btnRight).performClick();
        Activity list = startNext();
        assertTrue(waitFor(() -> texts(list).contains("暂无数据")));
        assertEquals(0, rows(list).size());

        // the bank gets an 初二 英语 question; tapping the notice asks again
        com.google.gson.JsonObject q = server.api().col("lwQuestions").get(2).getAsJsonObject().deepCopy();
        // A copy of the third question, with grade_id set to 8, now matches the filter for the
        // reload.
        q.addProperty("id", 9400);
        q.addProperty("grade_id", 8);
        server.api().col("lwQuestions").add(q);
        View notice = findText(list.getWindow().getDecorView(), "暂无数据");
        // The notice's own TextView may not take clicks, so the loop climbs through parents to the
        // nearest clickable container.
        while (!notice.isClickable()) {
            notice = (View) notice.getParent();
        }
        notice.performClick();
        assertTrue(waitFor(() -> rows(list).size() == 1));
        assertFalse(texts(list).contains("暂无数据"));
    }

    static View findText(View v, String text) {
        // Returns the first match in depth-first order, or null when none is found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void aTappedQuestionOpensWithItsAnswer() {
        Activity list = filterMathGrade8(R.id.fragment_find_ll_longwenshiti);
        row(list, 9101).itemView.performClick();
        LwErrorsDetailsActivity detail = startNext();
        WebView web = detail.findViewById(R.id.customWebView);
        assertEquals("file:///android_asset/LwSimilarErrorDetails.html", shadowOf(web).getLastLoadedUrl());
        // The detail activity itself is the "app" interface. Its JSON turns showAnswer on and
        // includes the answer fields.
        String json = ((LwErrorsDetailsActivity) shadowOf(web).getJavascriptInterface("app")).getDataJson();
        assertTrue(json.contains("\"showAnswer\":true"));
        assertTrue(json.contains("\"answer2\":\"A\""));
        assertTrue(json.contains("因式分解 (x-1)(x-3)=0"));
    }

    @Test
    public void favouritingAndUnfavouritingAQuestionChangesTheTeachersCollection() {
        Activity list = filterMathGrade8(R.id.fragment_find_ll_longwenshiti);
        LwErrorsWebViewAdapter.Holder held = row(list, 9101);
        LwErrorsWebViewAdapter.Holder other = row(list, 9102);
        android.widget.TextView collectHeld = held.itemView.findViewById(R.id.tvAddOrCancelCollect);
        android.widget.TextView collectOther = other.itemView.findViewById(R.id.tvAddOrCancelCollect);
        // In the server data, 9101 is already in the teacher's collection, so its button offers to
        // cancel while 9102 offers to add.
        assertEquals("取消收藏", collectHeld.getText().toString());
        assertEquals("加入收藏", collectOther.getText().toString());

        collectHeld.performClick();
        assertTrue(waitFor(() -> "加入收藏".equals(collectHeld.getText().toString())));
        // The collections store origin_id as a string, hence the quoted id in the search.
        assertFalse(collections().contains("\"origin_id\":\"9101\""));

        collectOther.performClick();
        assertTrue(waitFor(() -> "取消收藏".equals(collectOther.getText().toString())));
        assertTrue(collections().contains("\"origin_id\":\"9102\""));
    }

    private String collections() {
        return server.api().col("collections").toString();
    }

    @Test
    public void changedFiltersComeBackToTheListAndReloadIt() {
        Activity list = filterMathGrade8(R.id.fragment_find_ll_longwenshiti);
        // The list's right button reopens the filter showing the current choices. Confirming there
        // returns a result to the list, which reloads, and with the added difficulty only 9102
        // remains.
        list.findViewById(R.id.btnRight).performClick();
        Activity filter = startNext();
        assertTrue(texts(filter).containsAll(java.util.Arrays.asList("数学", "初二")));
        filter.findViewById(R.id.layoutHardLevel).performClick();
        pick(filter, 1);
        filter.findViewById(R.id.btnRight).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertTrue(waitFor(() -> rows(list).size() == 1 && rows(list).get(0).data.model.getId() == 9102L));
    }

    // ------------------------------------------------------------------ from a lesson plan

    /** Home 上课 -> 王小明 -> the plan 一元二次方程 -> its first error's add page -> 添加相似题 -> the given source. */
    public static CoursewareDetailedActivity addSimilarFrom(String source) {
        MainActivity main = logIn();
        main.findViewById(R.id.main_shangke_ll).performClick();
        Activity select = startNext();
        CallBackTest.clickRow(((PullToRefreshBase<ListView>) select.findViewById(R.id.sel_stu_pull_lv)).getRefreshableView(), "王小明");
        Activity notes = startNext();
        CallBackTest.clickRow(((PullToRefreshBase<ListView>) notes.findViewById(R.id.classnote_list_pull_lv)).getRefreshableView(), "一元二次方程");
        CoursewareDetailedActivity plan = startNext();
        // The plan screen is given window focus directly before its pager is checked.
        plan.onWindowFocusChanged(true);
        ViewPager pager = plan.findViewById(R.id.viewPager);
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        // Drains every activity the plan started while loading, so the caller's next startNext
        // gets the screen launched by the chosen source.
        while (nextStarted() != null) {
            startNext();
        }
        View addPage = null;
        // Makes each page current in turn and idles so its view is attached. The search stops at
        // the first attached page whose tag is an AddProblemFragment for that pager index.
        for (int page = 0; addPage == null; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                Object f = pager.getChildAt(i).getTag();
                if (f instanceof AddProblemFragment && ((AddProblemFragment) f).getData().getPagerIndex() == page) {
                    addPage = pager.getChildAt(i);
                }
            }
        }
        addPage.findViewById(R.id.layoutAddSimilar).performClick();
        // Clicks the source option in the latest dialog by its label.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), source);
        return plan;
    }

    static void clickText(View v, String text) {
        // After a match there is no return to the caller's loop, so every view with that text in
        // the tree gets clicked, not just the first.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /** The similar problems the server holds for the plan's first error. */
    public static String similarsOfFirstError(lessonserver.LessonServer server) {
        // Finds the courseware for course 5001 and returns its first error's similars as JSON
        // text, or null when that course is absent.
        for (com.google.gson.JsonElement c : server.api().col("coursewares")) {
            if (c.getAsJsonObject().get("course_id").getAsInt() == 5001) {
                return c.getAsJsonObject().getAsJsonArray("errors").get(0).getAsJsonObject().get("similars").toString();
            }
        }
        return null;
    }

    @Test
    public void bankQuestionsPickedForALessonPlanBecomeSimilarProblemsOfTheError() {
        CoursewareDetailedActivity plan = addSimilarFrom("星海题库");
        Activity filter = startNext();
        // Adding from the bank opens the filter already set to the plan's subject and grade.
        assertEquals(LwErrorsFilterActivity.class, filter.getClass());
        assertTrue(texts(filter).containsAll(java.util.Arrays.asList("数学", "初二")));
        filter.findViewById(R.id.btnRight).performClick();
        Activity list = startNext();
        assertTrue(waitFor(() -> rows(list).size() == 2));
        // Ticking 9102 shows a count of 1. Adding then finishes the list, the server stores the
        // similar with lwtk_id "9102", and the plan's pager is waited on until it holds 6 pages.
        row(list, 9102).itemView.findViewById(R.id.layoutCb).performClick();
        assertTrue(texts(list).contains("1道"));
        list.findViewById(R.id.btnAddSimilar).performClick();
        assertTrue(list.isFinishing());
        assertTrue(waitFor(() -> similarsOfFirstError(server).contains("\"lwtk_id\":\"9102\"")));
        ViewPager pager = plan.findViewById(R.id.viewPager);
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 6));
    }

    @Test
    public void whilePickingForAPlanItsSubjectIsFixedAndItsQuestionsLocked() {
        // the plan's first error already has 9101 from the bank as a similar problem
        com.google.gson.JsonObject held = new com.google.gson.JsonObject();
        // The seeded similar goes on the first courseware's first error before the plan is opened,
        // so the plan loads it.
        held.addProperty("theme_id", 8999);
        held.addProperty("theme_system", "1");
        held.addProperty("lwtk_id", "9101");
        server.api().col("coursewares").get(0).getAsJsonObject().getAsJsonArray("errors").get(0).getAsJsonObject()
                .getAsJsonArray("similars").add(held);
        addSimilarFrom("星海题库");
        Activity filter = startNext();
        filter.findViewById(R.id.layoutChooseSubject).performClick();
        // The plan fixes the subject: tapping it shows a toast and starts no picker.
        assertEquals("科目不可改", toast());
        assertNull(nextStarted());
        filter.findViewById(R.id.btnRight).performClick();
        Activity list = startNext();
        assertTrue(waitFor(() -> rows(list).size() == 2));

        // With nothing ticked, both adding and viewing the selection are refused with toasts.
        list.findViewById(R.id.btnAddSimilar).performClick();
        assertEquals("至少选择一道题", toast());
        list.findViewById(R.id.layoutViewAll).performClick();
        assertEquals("请先选择题目", toast());
        row(list, 9101).itemView.findViewById(R.id.layoutCb).performClick();
        // 9101 is already in the plan, so its tick box refuses with a toast. Select-all then ticks
        // only 9102, giving a count of 1.
        assertEquals("该题目已经在教案中,不可移除或者重复添加~", toast());
        list.findViewById(R.id.layoutSelectAll).performClick();
        assertTrue(texts(list).contains("1道"));

        // the selected list: unticking 9102 there and confirming leaves nothing selected
        list.findViewById(R.id.layoutViewAll).performClick();
        Activity selected = startNext();
        assertEquals(LwErrorsViewSelectedListActivity.class, selected.getClass());
        ListView lv = selected.findViewById(R.id.listview);
        shadowOf(lv).populateItems();
        assertEquals(1, lv.getAdapter().getCount());
        // Unticking the one row on the selected list and confirming returns a result that brings
        // the list's count to 0, so adding is refused again.
        lv.getChildAt(0).findViewById(R.id.layoutCb).performClick();
        selected.findViewById(R.id.btnRight).performClick();
        shadowOf(list).receiveResult(selected.getIntent(), shadowOf(selected).getResultCode(), shadowOf(selected).getResultIntent());
        assertTrue(texts(list).contains("0道"));
        list.findViewById(R.id.btnAddSimilar).performClick();
        assertEquals("至少选择一道题", toast());
        assertFalse(list.isFinishing());
    }

    // ------------------------------------------------------------------ orphans: the H5 bank pages

    public static class Received {
        /**
         * Collects every AddLwSimilarEvent posted to a bus while this object is registered.
         */
        public final List<AddLwSimilarEvent> events = new ArrayList<>();

        @Subscribe
        public void on(AddLwSimilarEvent e) {
            events.add(e);
        }
    }

    @Test
    public void theOrphanH5BankHandsItsPageTheFiltersAndTakesBackThePickedQuestions() {
        logIn();
        Subject math = new Subject();
        math.setId("2");
        math.setName("数学");
        StudentInfo grade8 = new StudentInfo();
        grade8.setGrade_number(8);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LwErrorsActivity.class);
        intent.putExtra("subject", math);
        intent.putExtra("grade", (java.io.Serializable) grade8);
        intent.putExtra("existsIDs", new ArrayList<>(java.util.Arrays.asList(9101)));
        // The bank is built directly with subject, grade and existing-id extras rather than
        // reached through navigation.
        LwErrorsActivity bank = Robolectric.buildActivity(LwErrorsActivity.class, intent).setup().get();
        WebView web = bank.findViewById(R.id.webView);
        assertEquals("file:///android_asset/lwErrors/index.html", shadowOf(web).getLastLoadedUrl());

        // what the page's window.onload asks for
        LwErrorsActivity.JsObject app = (LwErrorsActivity.JsObject) shadowOf(web).getJavascriptInterface("NativeCall");
        // The "NativeCall" methods are called as the page's script would call them. Each answers
        // by loading a javascript: URL, so the looper is idled and the last loaded URL is
        // compared. Subject id "2" and grade number 8 come back as subject_id and grade_id
        // strings.
        app.queryExistedLwIDs();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:NativeCallBlock_queryExistedLwIDs('[9101]')", shadowOf(web).getLastLoadedUrl());
        app.queryCondition();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:NativeCallBlock('{\"subject_id\":\"2\",\"grade_id\":\"8\"}')", shadowOf(web).getLastLoadedUrl());

        // An empty pick shows a dialog and leaves the bank open.
        app.addSimilar("[]");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CallBackTest.textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("至少选择一道题"));
        assertFalse(bank.isFinishing());

        // 查看已选: the selected list page gets the problems and returns the ids removed there
        String picked = "[{\"id\":9102,\"title\":\"已知 AB=DE\"},{\"id\":9101,\"title\":\"方程\"}]";
        // checkSimilar opens the selected-list page with the picked problems, and its
        // queryCondition1 feeds the same JSON back to that page.
        app.checkSimilar(picked);
        shadowOf(Looper.getMainLooper()).idle();
        LwErrorsViewAddedSimilarActivity added = startNext();
        WebView addedWeb = added.findViewById(R.id.webView);
        assertEquals("file:///android_asset/lwErrors/SelectedSimilarList.html", shadowOf(addedWeb).getLastLoadedUrl());
        LwErrorsViewAddedSimilarActivity.JsObject addedApp = (LwErrorsViewAddedSimilarActivity.JsObject) shadowOf(addedWeb).getJavascriptInterface("NativeCall");
        addedApp.queryCondition1();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:NativeCallBlock(" + picked + ")()", shadowOf(addedWeb).getLastLoadedUrl());
        // The right button makes the page run determine(). The page's reply, addSimilar1 with the
        // removed id 9101, finishes the screen, and once the result is relayed the bank page is
        // told to delete option 9101.
        added.findViewById(R.id.btnRight).performClick();
        assertEquals("javascript:determine()", shadowOf(addedWeb).getLastLoadedUrl());
        addedApp.addSimilar1("9101");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(added.isFinishing());
        shadowOf(bank).receiveResult(added.getIntent(), shadowOf(added).getResultCode(), shadowOf(added).getResultIntent());
        assertEquals("javascript:deleteOption('9101')", shadowOf(web).getLastLoadedUrl());

        Received received = new Received();
        // The subscriber is registered only around the call, and the finally block unregisters it
        // even if the call throws, so it does not stay on the default bus.
        EventBus.getDefault().register(received);
        try {
            app.addSimilar("[{\"id\":9102,\"title\":\"已知 AB=DE\"}]");
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(received);
        }
        // A non-empty pick finishes the bank and posts exactly one event carrying problem 9102
        // with type TYPE_LW_ERROR.
        assertTrue(bank.isFinishing());
        assertEquals(1, received.events.size());
        assertEquals(9102L, received.events.get(0).getData().get(0).getId());
        assertEquals(AddLwSimilarEvent.TYPE_LW_ERROR, received.events.get(0).getType());
    }
}
