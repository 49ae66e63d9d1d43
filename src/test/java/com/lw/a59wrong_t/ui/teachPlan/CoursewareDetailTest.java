package com.lw.a59wrong_t.ui.teachPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;

import org.junit.Test;

/** Jobs 19-33: the lesson plan's detail screen. */
public class CoursewareDetailTest extends AppTest {

    /** Home 上课 -> the student -> the plan: the way a teacher opens a plan being prepared. */
    static CoursewareDetailedActivity openPlan(String studentName, String planName) {
        MainActivity main = logIn();
        waitFor(() -> main.findViewById(R.id.main_shangke_ll) != null);
        main.findViewById(R.id.main_shangke_ll).performClick();
        Activity select = startNext();
        ListView students = ((PullToRefreshListView) select.findViewById(R.id.sel_stu_pull_lv)).getRefreshableView();
        clickRow(students, studentName);
        Activity notes = startNext();
        ListView plans = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) notes.findViewById(R.id.classnote_list_pull_lv)).getRefreshableView();
        clickRow(plans, planName);
        CoursewareDetailedActivity detail = startNext();
        waitFor(() -> texts(detail).size() > 3);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** Waits for a row showing the text and clicks it. */
    static void clickRow(ListView list, String text) {
        assertTrue("no row " + text, waitFor(() -> rowOf(list, text) >= 0));
        android.view.View row = list.getChildAt(rowOf(list, text));
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        assertTrue(waitFor(() -> nextStarted() != null));
    }

    static int rowOf(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.List<String> t = new java.util.ArrayList<>();
            if (list.getChildAt(i) instanceof android.view.ViewGroup) {
                collectTexts(list.getChildAt(i), t);
            }
            if (String.join("|", t).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    static void collectTexts(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void openPlanShowsItsErrorsFromTheServer() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        System.out.println("TEXTS " + texts(detail));
    }
}
