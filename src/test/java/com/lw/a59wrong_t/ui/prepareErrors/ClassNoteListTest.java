/*
 * Drives one student's plan list, reached from a home tile through the student list, and checks
 * both its rows and the coursewares array on the fake server. openPlans does the navigation and
 * keeps the student screen in a field, so a test can inspect that screen later. A plan is read
 * back from the server by course id, and a null result is what marks it as deleted. Row lookups
 * and clicks use PrepareErrorsTest's helpers, and findText locates the swipe menu's delete button
 * by its label.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import static com.lw.a59wrong_t.ui.prepareErrors.PrepareErrorsTest.assertToast;
import static com.lw.a59wrong_t.ui.prepareErrors.PrepareErrorsTest.clickRow;
import static com.lw.a59wrong_t.ui.prepareErrors.PrepareErrorsTest.list;
import static com.lw.a59wrong_t.ui.prepareErrors.PrepareErrorsTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuLayout;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.teachPlan.CoursewareDetailedActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Plans being prepared, the plan library, renaming and deleting a plan. */
public class ClassNoteListTest extends AppTest {

    /**
     * Linear search over the live server data; returns null once the plan is gone, which the
     * delete test relies on.
     */
    private JsonObject plan(long id) {
        for (JsonElement e : server.api().data().getAsJsonArray("coursewares")) {
            if (e.getAsJsonObject().get("course_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Set by openPlans and only filled in after it has run within the same test.
     */
    private SelectStudentActivity students;

    /** Home tile -> student list -> the student's plans. */
    private ClassNoteListActivity openPlans(int tile, String student) {
        MainActivity main = logIn();
        main.findViewById(tile).performClick();
        // The student screen is kept so a test can check afterwards which students were listed.
        SelectStudentActivity select = students = startNext();
        assertTrue(waitFor(() -> rowTexts(list(select, R.id.sel_stu_pull_lv)).contains(student)));
        clickRow(list(select, R.id.sel_stu_pull_lv), student);
        ClassNoteListActivity plans = startNext();
        // The condition never holds and the result is not checked, so this call is there only for
        // the wait it makes before the list is checked.
        waitFor(() -> false);
        PrepareErrorsTest.assertHasRoom(plans.findViewById(R.id.classnote_list_pull_lv));
        return plans;
    }

    private static ListView plansList(ClassNoteListActivity plans) {
        return list(plans, R.id.classnote_list_pull_lv);
    }

    @Test
    public void plansBeingPreparedOpenTheirPlan() {
        ClassNoteListActivity plans = openPlans(R.id.main_shangke_ll, "王小明");
        assertTrue(rowTexts(plansList(plans)).toString(), rowTexts(plansList(plans)).contains("王小明-数学-一元二次方程"));
        clickRow(plansList(plans), "王小明-数学-一元二次方程");
        assertEquals(CoursewareDetailedActivity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void libraryListsFinishedPlansFilteredByReview() {
        // Plan 5003's creation time is set to today before the screens load, so the first load
        // already sees the new date.
        plan(5003).addProperty("create_time", LocalDate.now() + " 08:00:00");
        ClassNoteListActivity plans = openPlans(R.id.main_jiaoanku_ll, "王小明");
        assertFalse(rowTexts(list(students, R.id.sel_stu_pull_lv)).contains("刘小红")); // her plan is still being prepared
        assertTrue(rowTexts(plansList(plans)).contains("王小明-数学-配方法"));
        assertFalse(rowTexts(plansList(plans)).contains("王小明-数学-一元二次方程")); // still being prepared
        plans.findViewById(R.id.title_right_text).performClick();
        // The filter popup is taken from the application shadow as the latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView reviewed = popup.getContentView().findViewById(R.id.error_list_gv_type);
        reviewed.performItemClick(null, 0, 0); // 已评价: this plan is not reviewed yet
        popup.getContentView().findViewById(R.id.errorlist_pop_right).performClick();
        assertTrue(waitFor(() -> texts(plans).contains("暂无符合该条件的数据...")));
        // The popup and grid references kept above are reused, so the same popup is expected to
        // show again.
        plans.findViewById(R.id.title_right_text).performClick();
        reviewed.performItemClick(null, 1, 0); // 未评价
        popup.getContentView().findViewById(R.id.errorlist_pop_right).performClick();
        assertTrue(waitFor(() -> rowTexts(plansList(plans)).contains("王小明-数学-配方法")));
    }

    @Test
    public void renamingAPlanNeedsAName() {
        ClassNoteListActivity plans = openPlans(R.id.main_shangke_ll, "王小明");
        // Header views are skipped so the first real plan row is the one clicked.
        plansList(plans).getChildAt(plansList(plans).getHeaderViewsCount()).findViewById(R.id.classnote_name_rl).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast, and the dialog stays open for the next try.
        edit.findViewById(R.id.tvOK).performClick();
        assertToast("教案名不能为空哦！");
        ((EditText) edit.findViewById(R.id.etContent)).setText("一元二次方程复习");
        edit.findViewById(R.id.tvOK).performClick();
        assertTrue(waitFor(() -> "一元二次方程复习".equals(plan(5001).get("course_name").getAsString())));
        assertTrue(waitFor(() -> rowTexts(plansList(plans)).contains("一元二次方程复习")));
        // A successful rename closes the dialog and updates both the server name and the row.
        assertFalse(edit.isShowing());
    }

    @Test
    public void swipedPlanIsDeleted() {
        ClassNoteListActivity plans = openPlans(R.id.main_shangke_ll, "王小明");
        ListView list = plansList(plans);
        SwipeMenuLayout row = null;
        // Keeps the last swipe row among the laid-out children; if there is none, row stays null
        // and the click below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) list.getChildAt(i);
            }
        }
        View delete = findText(row, "删除");
        delete.performClick();
        // The last swipe row is plan 5001, which disappears from both the server data and the
        // list.
        assertTrue(waitFor(() -> plan(5001) == null));
        assertTrue(waitFor(() -> !rowTexts(plansList(plans)).contains("王小明-数学-一元二次方程")));
    }

    private static View findText(View view, String text) {
        // Depth first, returning the first match in child order; contentEquals compares characters
        // only, so styled text still matches. Returns null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
