/*
 * Robolectric tests drive the teacher's error-preparation flow from the home screen: choosing a
 * student, ticking that student's wrong questions, reviewing the ticked ones, editing one
 * question's detail and turning the ticks into a plan. Each test checks both the screens and the
 * JSON collections from server.api().data(), so a UI action is proven by the record it changes.
 * Screens opened for a result are built by hand from the recorded intent with
 * Robolectric.buildActivity, and their result is fed back with receiveResult, because no real
 * activity stack runs. The static row and text helpers are also used by PrepareOrphansTest.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking a student, browsing and ticking their errors, reviewing them, one error's detail, making a plan. */
public class PrepareErrorsTest extends AppTest {

    static void assertToast(String text) {
        // The latest toast text becomes the failure message, so a failed wait reports what was
        // shown instead.
        boolean shown = waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast(), shown);
    }

    /** The list view inside a pull-to-refresh view, with its rows laid out. */
    static ListView list(Activity activity, int id) {
        // Accepts either a plain ListView or a pull-to-refresh wrapper, unwrapping the wrapper to
        // its refreshable view; any other view type fails the cast with ClassCastException.
        View v = activity.findViewById(id);
        ListView list = v instanceof ListView ? (ListView) v
                : (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase<?>) v).getRefreshableView();
        // populateItems makes the shadow lay out the adapter's rows, so getChildCount and
        // getChildAt see them.
        shadowOf(list).populateItems();
        return list;
    }

    /** The rows of a list that hold a view with the given id. */
    static List<View> rows(ListView list, int childId) {
        // Only laid-out children are inspected, and children without childId are skipped, so
        // callers pass an id that only item rows hold.
        shadowOf(list).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(childId) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** Taps the row of a list that shows the text. */
    static void clickRow(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = new ArrayList<>();
            collect(list.getChildAt(i), shown);
            if (shown.contains(text)) {
                // Child indices count from the first visible row, so the adapter position is
                // offset by getFirstVisiblePosition: child 2 with first visible position 5 is
                // position 7, and its id is read from the adapter.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getAdapter().getItemId(position));
                return;
            }
        }
        // Reached only when no laid-out row has a TextView whose whole text equals the given text;
        // substrings do not match.
        throw new AssertionError("no row " + text);
    }

    /**
     * Flattens every visible, non-empty text of all rows into one list in child order, so callers
     * can only test membership, not which row holds a text.
     */
    static List<String> rowTexts(ListView list) {
        shadowOf(list).populateItems();
        List<String> shown = new ArrayList<>();
        collect(list, shown);
        return shown;
    }

    /**
     * Public route to the private collect walker for other test classes.
     */
    static void collectTexts(View view, List<String> out) {
        collect(view, out);
    }

    /** Taps the view that shows the text. */
    static void clickText(View view, String text) {
        // contentEquals compares against the CharSequence without converting it to a String. A
        // match returns only from that branch, so sibling loops go on and every matching TextView
        // in the tree gets clicked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view cuts off its whole subtree, so texts under a hidden parent are
        // never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels never show up in the collected list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    JsonObject row(String collection, String key, long id) {
        // Linear scan for the first record whose key field equals id; null when none matches,
        // which the deletion test relies on. A record without the key throws NullPointerException
        // from getAsLong.
        for (JsonElement e : server.api().data().getAsJsonArray(collection)) {
            if (e.getAsJsonObject().get(key).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The view has room on the screen (a list squeezed to no height shows the user nothing). */
    public static void assertHasRoom(View view) {
        // Height can stay zero until layout has run, so the check goes through waitFor instead of
        // reading it once.
        assertTrue(view.getClass().getSimpleName() + " has no height", waitFor(() -> view.getHeight() > 0));
    }

    /** Home 备错题 -> the student list. */
    private SelectStudentActivity openStudents() {
        MainActivity main = logIn();
        // Tapping the home tile starts the picker, and startNext supplies the activity that tap
        // started.
        main.findViewById(R.id.main_beicuoti_ll).performClick();
        SelectStudentActivity select = startNext();
        // Waits until the fetched list holds a known student, so callers never touch an empty
        // list.
        assertTrue(waitFor(() -> rowTexts(list(select, R.id.sel_stu_pull_lv)).contains("王小明")));
        assertHasRoom(select.findViewById(R.id.sel_stu_pull_lv));
        return select;
    }

    private ErrorsListActivity openErrorsOf(String student) {
        SelectStudentActivity select = openStudents();
        clickRow(list(select, R.id.sel_stu_pull_lv), student);
        ErrorsListActivity errors = startNext();
        // Only rows holding the tick control count, so waiting for a non-empty result waits for
        // the student's errors to arrive.
        assertTrue(waitFor(() -> !rows(list(errors, R.id.error_list_plv), R.id.error_item_is_checked_ll).isEmpty()));
        assertHasRoom(errors.findViewById(R.id.error_list_plv));
        return errors;
    }

    @Test
    public void pickedStudentsErrorsMakeAPlan() {
        ErrorsListActivity errors = openErrorsOf("王小明");
        List<View> rows = rows(list(errors, R.id.error_list_plv), R.id.error_item_is_checked_ll);
        assertEquals(3, rows.size()); // 王小明's three wrong questions
        rows.get(0).findViewById(R.id.error_item_is_checked_ll).performClick();
        // Rows are fetched again before the second tick, so the click lands on a view from the
        // current layout.
        rows = rows(list(errors, R.id.error_list_plv), R.id.error_item_is_checked_ll);
        rows.get(2).findViewById(R.id.error_item_is_checked_ll).performClick();
        assertEquals("已选择错题数：2道", ((TextView) errors.findViewById(R.id.error_list_checked_num)).getText().toString());
        // The count is taken before the button is pressed, so exactly one new courseware record
        // can be asserted and the newest one is taken as the new plan.
        int plans = server.api().data().getAsJsonArray("coursewares").size();
        errors.findViewById(R.id.error_list_bottom_btn).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        JsonArray all = server.api().data().getAsJsonArray("coursewares");
        assertEquals(plans + 1, all.size());
        JsonObject plan = all.get(all.size() - 1).getAsJsonObject();
        // The new plan must belong to the picked student and hold only the two ticked errors.
        assertEquals(2001, plan.get("student_id").getAsLong());
        assertEquals(2, plan.getAsJsonArray("errors").size());
        CreateClassNote created = startNext();
        assertTrue(texts(created).toString(), texts(created).contains(plan.get("course_name").getAsString()));
        // rename it here, then look at it
        created.findViewById(R.id.create_class_note_edit_name_ll).performClick();
        // The rename dialog is found as the latest dialog shown. plan is the object taken from the
        // collection earlier, so the wait expects the rename to change that same object.
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etContent)).setText("王小明-数学-复习");
        edit.findViewById(R.id.tvOK).performClick();
        assertTrue(waitFor(() -> "王小明-数学-复习".equals(plan.get("course_name").getAsString())));
        assertTrue(waitFor(() -> texts(created).contains("王小明-数学-复习")));
        created.findViewById(R.id.create_class_note_chakan).performClick();
        // The view button's started intent is only inspected: it must target the detail screen and
        // carry a ClassNoteInfo with the new name.
        Intent look = shadowOf(created).getNextStartedActivity();
        assertEquals(com.lw.a59wrong_t.ui.teachPlan.CoursewareDetailedActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("王小明-数学-复习", ((com.lw.a59wrong_t.model.ClassNoteInfo) look.getSerializableExtra("classNoteInfo")).getCourse_name());
    }

    @Test
    public void planNeedsATickedError() {
        ErrorsListActivity errors = openErrorsOf("王小明");
        // With nothing ticked, the bottom button must only toast and start no screen.
        errors.findViewById(R.id.error_list_bottom_btn).performClick();
        assertToast("您还没有选择错题哦！");
        assertEquals(null, nextStarted());
    }

    @Test
    public void studentsAreFilteredBySubjectAndGrade() {
        SelectStudentActivity select = openStudents();
        assertFalse(rowTexts(list(select, R.id.sel_stu_pull_lv)).contains("陈小华")); // another teacher's student
        select.findViewById(R.id.title_right_text).performClick();
        // The filter opens a PopupWindow, not an activity, so it is fetched from the application's
        // shadow.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.GridView grades = popup.getContentView().findViewById(R.id.sel_stu_gv_grade);
        // The grade grid is filled later, so the wait needs a set adapter with at least one item
        // before scanning.
        assertTrue(waitFor(() -> grades.getAdapter() != null && grades.getAdapter().getCount() > 0));
        shadowOf(grades).populateItems();
        int position = -1;
        for (int i = 0; i < grades.getAdapter().getCount(); i++) {
            // Each cell is built through getView with no recycled view, so its text can be read
            // even if the grid has not laid it out; if several cells match, the last one wins.
            View item = grades.getAdapter().getView(i, null, grades);
            List<String> shown = new ArrayList<>();
            collect(item, shown);
            if (shown.contains("初三")) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        // A null view and id 0 are enough for the grid's item listener; sel_pop_right then applies
        // the choice and the list must drop a student of another grade.
        grades.performItemClick(null, position, 0);
        popup.getContentView().findViewById(R.id.sel_pop_right).performClick();
        assertTrue(waitFor(() -> !rowTexts(list(select, R.id.sel_stu_pull_lv)).contains("王小明")));
        assertTrue(rowTexts(list(select, R.id.sel_stu_pull_lv)).contains("刘小红"));
    }

    @Test
    public void studentsAreSearchedByName() {
        SelectStudentActivity select = openStudents();
        select.findViewById(R.id.sel_stu_search_rl).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult search = shadowOf(select).getNextStartedActivityForResult();
        // The request code is checked, then receiveResult delivers a name as if the search screen
        // had returned it.
        assertEquals(10, search.requestCode);
        shadowOf(select).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("searchContent", "小红"));
        assertTrue(waitFor(() -> !rowTexts(list(select, R.id.sel_stu_pull_lv)).contains("王小明")));
        assertTrue(rowTexts(list(select, R.id.sel_stu_pull_lv)).contains("刘小红"));
        // A second result with a name nobody has must replace the list with the empty-state text,
        // not keep the earlier matches.
        shadowOf(select).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("searchContent", "没有这个人"));
        assertTrue(waitFor(() -> texts(select).contains("暂无符合该条件的数据...")));
    }

    @Test
    public void startModeDecidesWhereThePickGoes() {
        MainActivity main = logIn();
        // The other home tile opens the same picker in another mode; there a pick starts
        // ClassNoteListActivity with intentType 1 and the student's id instead of returning a
        // result.
        main.findViewById(R.id.main_shangke_ll).performClick();
        SelectStudentActivity prepare = startNext();
        assertTrue(waitFor(() -> rowTexts(list(prepare, R.id.sel_stu_pull_lv)).contains("刘小红")));
        clickRow(list(prepare, R.id.sel_stu_pull_lv), "刘小红");
        Intent next = shadowOf(prepare).getNextStartedActivity();
        assertEquals(ClassNoteListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("intentType", -1));
        assertEquals(2002, next.getLongExtra("student_id", 0));
        // mode 1 (upload a student's errors) hands the student back
        Intent intent = new Intent(main, SelectStudentActivity.class).putExtra("intentType", 1);
        SelectStudentActivity pick = Robolectric.buildActivity(SelectStudentActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> rowTexts(list(pick, R.id.sel_stu_pull_lv)).contains("刘小红")));
        clickRow(list(pick, R.id.sel_stu_pull_lv), "刘小红");
        // The same tap here must finish the picker with RESULT_OK and a StudentInfo for the picked
        // student, not start a screen.
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(2002, ((com.lw.a59wrong_t.model.StudentInfo) shadowOf(pick).getResultIntent().getParcelableExtra("studentInfo")).getStudent_id());
    }

    @Test
    public void reviewedErrorsCanBeUnticked() {
        ErrorsListActivity errors = openErrorsOf("王小明");
        // Check-all ticks all three rows, and tapping the count label opens the review screen for
        // a result.
        errors.findViewById(R.id.error_list_check_all_rl).performClick();
        assertEquals("已选择错题数：3道", ((TextView) errors.findViewById(R.id.error_list_checked_num)).getText().toString());
        errors.findViewById(R.id.error_list_checked_num).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult review = shadowOf(errors).getNextStartedActivityForResult();
        // The review screen is built from the recorded intent, one row is unticked, and its title
        // button finishes it; handing its result back to the list must drop the count to two.
        CheckedErrorsListActivity checked = Robolectric.buildActivity(CheckedErrorsListActivity.class, review.intent).setup().get();
        assertHasRoom(checked.findViewById(R.id.checked_error_list_plv));
        List<View> rows = rows(list(checked, R.id.checked_error_list_plv), R.id.error_item_is_checked_ll);
        assertEquals(3, rows.size());
        rows.get(1).findViewById(R.id.error_item_is_checked_ll).performClick();
        checked.findViewById(R.id.title_right_text).performClick();
        assertTrue(checked.isFinishing());
        shadowOf(errors).receiveResult(review.intent, shadowOf(checked).getResultCode(), shadowOf(checked).getResultIntent());
        assertEquals("已选择错题数：2道", ((TextView) errors.findViewById(R.id.error_list_checked_num)).getText().toString());
    }

    /**
     * Intent of the last detail screen opened by openDetail, kept so a test can return a result
     * against that same request.
     */
    private Intent detailRequest;

    private ErrorsDetailActivity openDetail(ErrorsListActivity errors, int index) {
        // Tapping a row's image area, not its tick, opens the detail for a result.
        rows(list(errors, R.id.error_list_plv), R.id.error_item_image_ll).get(index).findViewById(R.id.error_item_image_ll).performClick();
        Intent intent = shadowOf(errors).getNextStartedActivityForResult().intent;
        detailRequest = intent;
        ErrorsDetailActivity detail = Robolectric.buildActivity(ErrorsDetailActivity.class, intent).setup().get();
        // The condition never holds, so the result is discarded; the call only lets waitFor run
        // its full course before the detail screen is used.
        waitFor(() -> false);
        return detail;
    }

    @Test
    public void errorDetailMarksKeyAndChangesType() {
        ErrorsListActivity errors = openErrorsOf("王小明");
        ErrorsDetailActivity detail = openDetail(errors, 0);
        // The id comes from the parcel the list passed in, and the key flag is read from the
        // server, so the test holds whichever way the flag starts.
        long id = ((com.lw.a59wrong_t.model.WrongsInfo) detail.getIntent().getParcelableExtra("error_info")).getId();
        int flag = row("wrongs", "id", id).get("emphases_flg").getAsInt();
        assertTrue(texts(detail).toString(), texts(detail).contains(flag == 1 ? "重点" : "非重点"));
        detail.findViewById(R.id.error_detail_ispoint_ll).performClick();
        // The flag is 0 or 1, so 1 - flag is the toggled value: a starting 1 must become 0 and a
        // starting 0 must become 1.
        assertTrue(waitFor(() -> row("wrongs", "id", id).get("emphases_flg").getAsInt() == 1 - flag));
        assertTrue(waitFor(() -> texts(detail).contains(flag == 1 ? "非重点" : "重点")));
        detail.findViewById(R.id.error_detail_type_ll).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog types = ShadowDialog.getLatestDialog();
        // The test taps the label opposite to the stored titletype: a type of 1 must become 2, and
        // any other type must become 1.
        boolean choice = row("wrongs", "id", id).get("titletype").getAsInt() == 1;
        String other = choice ? "填空题" : "选择题";
        clickRow((ListView) types.findViewById(R.id.dialog_listview), other);
        assertTrue(waitFor(() -> texts(detail).contains(other)));
        assertEquals(choice ? 2 : 1, row("wrongs", "id", id).get("titletype").getAsInt());
    }

    @Test
    public void deletedErrorLeavesTheServerAndTheList() {
        ErrorsListActivity errors = openErrorsOf("王小明");
        ErrorsDetailActivity detail = openDetail(errors, 0);
        long id = ((com.lw.a59wrong_t.model.WrongsInfo) detail.getIntent().getParcelableExtra("error_info")).getId();
        // The title button asks for confirmation; only OK deletes the record, finishes the detail
        // and returns isDeleted true.
        detail.findViewById(R.id.title_right_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tvMsg)).getText().toString().contains("是否确认删除这道错题？"));
        confirm.findViewById(R.id.tvOK).performClick();
        assertTrue(waitFor(detail::isFinishing));
        assertEquals(null, row("wrongs", "id", id));
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("isDeleted", false));
        // Returning that result on the saved request must shrink the list from three rows to two.
        shadowOf(errors).receiveResult(detailRequest, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(waitFor(() -> rows(list(errors, R.id.error_list_plv), R.id.error_item_is_checked_ll).size() == 2));
    }

    private int errorRows(ErrorsListActivity errors) {
        return rows(list(errors, R.id.error_list_plv), R.id.error_item_is_checked_ll).size();
    }

    @Test
    public void errorsAreFilteredToKeyOnes() {
        ErrorsListActivity errors = openErrorsOf("王小明");
        errors.findViewById(R.id.title_right_text).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult filter = shadowOf(errors).getNextStartedActivityForResult();
        // The selector opens the type picker, whose third cell is ticked. Each result is passed
        // back by hand in turn, from types to selector and from selector to the list.
        assertEquals(61, filter.requestCode);
        ErrorsSeletorActivity selector = Robolectric.buildActivity(ErrorsSeletorActivity.class, filter.intent).setup().get();
        selector.findViewById(R.id.errors_seletor_type_ll).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(selector).getNextStartedActivityForResult();
        ErrorTypeActivity types = Robolectric.buildActivity(ErrorTypeActivity.class, pick.intent).setup().get();
        ((android.widget.GridView) types.findViewById(R.id.error_type_gv_type)).performItemClick(null, 2, 0); // 重点
        types.findViewById(R.id.title_right_text).performClick();
        shadowOf(selector).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertTrue(texts(selector).contains("重点"));
        selector.findViewById(R.id.title_right_text).performClick();
        shadowOf(errors).receiveResult(filter.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertTrue(waitFor(() -> errorRows(errors) == 1)); // only 6001 is a key error
        assertTrue(rowTexts(list(errors, R.id.error_list_plv)).contains("重点"));
    }

    @Test
    public void errorsAreSearchedByReason() {
        ErrorsListActivity errors = openErrorsOf("王小明");
        errors.findViewById(R.id.error_list_search_rl).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult search = shadowOf(errors).getNextStartedActivityForResult();
        // Each new search result replaces the last: first one matching row, then the empty-state
        // text when nothing matches.
        assertEquals(52, search.requestCode);
        shadowOf(errors).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("searchContent", "概念"));
        assertTrue(waitFor(() -> errorRows(errors) == 1));
        shadowOf(errors).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("searchContent", "粗心"));
        assertTrue(waitFor(() -> texts(errors).contains("暂无符合该条件的数据...")));
    }
}
