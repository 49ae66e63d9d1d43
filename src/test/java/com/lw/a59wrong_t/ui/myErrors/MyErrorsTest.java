/*
 * Covers the teacher's own question bank reached through the filter screen, using LwErrorsTest's
 * helpers to filter, find rows and read a plan's similar problems on the server. One test lists
 * the filtered questions; the other picks one for a lesson plan and then reopens the plan to see
 * it shown there.
 */
package com.lw.a59wrong_t.ui.myErrors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.adapter.lwadapter.LwErrorsWebViewAdapter;
import com.lw.a59wrong_t.model.ErrorsTeachPlanFragmentDataInfo;
import com.lw.a59wrong_t.ui.lwErrors.LwErrorsTest;
import com.lw.a59wrong_t.ui.teachPlan.CoursewareDetailedActivity;
import com.lw.a59wrong_t.ui.teachPlan.CoursewareDetailTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My question bank, filtered and browsed, and picked from for a lesson plan. */
public class MyErrorsTest extends AppTest {

    @Test
    public void filtersPickedOnTheFilterScreenListTheTeachersOwnQuestions() {
        // Entering through the my-questions entry makes the shared math grade 8 filter open
        // MyErrorsActivity.
        Activity list = LwErrorsTest.filterMathGrade8(R.id.fragment_find_ll_myshiti);
        assertEquals(MyErrorsActivity.class, list.getClass());
        assertEquals(1, LwErrorsTest.rows(list).size());
        // Row 9201 is the one question of the teacher's bank that matches this filter.
        LwErrorsWebViewAdapter.Holder row = LwErrorsTest.row(list, 9201);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("我的题库", "年份:2026", "解答题", "难度:中等")));
        assertTrue(LwErrorsTest.pageData(row.itemView).contains("用配方法解方程 x²+6x-7=0"));
        // my bank has no favourites
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tvAddOrCancelCollect).getVisibility());
    }

    @Test
    public void myQuestionsPickedForALessonPlanBecomeSimilarProblemsOfTheError() {
        // Asks to add a similar problem from the teacher's bank, which opens the filter screen
        // next.
        CoursewareDetailedActivity plan = LwErrorsTest.addSimilarFrom("我的题库");
        Activity filter = startNext();
        assertEquals(MyErrorsFilterActivity.class, filter.getClass());
        filter.findViewById(R.id.btnRight).performClick();
        Activity list = startNext();
        assertTrue(waitFor(() -> LwErrorsTest.rows(list).size() == 1));
        // Ticks the row's check box before adding, then adding closes the list.
        LwErrorsTest.row(list, 9201).itemView.findViewById(R.id.layoutCb).performClick();
        list.findViewById(R.id.btnAddSimilar).performClick();
        assertTrue(list.isFinishing());
        // The similar problem is stored on the server under mytk_id 9201.
        assertTrue(waitFor(() -> LwErrorsTest.similarsOfFirstError(server).contains("\"mytk_id\":\"9201\"")));

        // reopened, the plan shows it as the question it is, after the photographed similar
        CoursewareDetailedActivity again = Robolectric.buildActivity(CoursewareDetailedActivity.class, plan.getIntent()).setup().get();
        // Window focus is given by hand before the pager is waited on.
        again.onWindowFocusChanged(true);
        ViewPager pager = again.findViewById(R.id.viewPager);
        // Six pages are expected once the picked question has been added to the plan.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6));
        ErrorsTeachPlanFragmentDataInfo shown = CoursewareDetailTest.goTo(again, 2).getData();
        // Page 2 holds the picked question as type "3", with the question's own title.
        assertEquals("3", shown.getSimilarType());
        assertEquals("用配方法解方程 x²+6x-7=0", shown.getSimilarHtml().getTitle());
    }
}
