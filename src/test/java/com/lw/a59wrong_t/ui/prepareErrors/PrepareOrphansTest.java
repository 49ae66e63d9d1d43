/*
 * Robolectric tests open helper screens of the errors package straight from hand-built intents,
 * each after logIn, and check what they show or return through their result intent. open points an
 * intent at its class and runs the activity through setup, while noChoice supplies an intentType
 * with empty current selections. Row and text helpers come from PrepareErrorsTest.
 */
package com.lw.a59wrong_t.ui.prepareErrors;

import static com.lw.a59wrong_t.ui.prepareErrors.PrepareErrorsTest.assertToast;
import static com.lw.a59wrong_t.ui.prepareErrors.PrepareErrorsTest.clickRow;
import static com.lw.a59wrong_t.ui.prepareErrors.PrepareErrorsTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.model.StudentInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The old pickers of the errors screens that nothing starts, opened from their intents. */
public class PrepareOrphansTest extends AppTest {

    private static <A extends Activity> A open(Class<A> cls, Intent intent) {
        // setClass fills in the component, so an Intent built without a context can start the
        // activity.
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** What a host sends: the current choice (none yet). */
    private static Intent noChoice(int intentType) {
        // Both selection lists are present but empty, so the picker receives no earlier choice.
        return new Intent().putExtra("intentType", intentType)
                .putStringArrayListExtra("errortypeList", new ArrayList<String>())
                .putParcelableArrayListExtra("gradeList", new ArrayList<StudentInfo>());
    }

    @Test
    public void errorTypePickerReturnsTheTickedTypes() {
        logIn();
        ErrorTypeActivity types = open(ErrorTypeActivity.class, noChoice(1));
        GridView grid = types.findViewById(R.id.error_type_gv_type);
        grid.performItemClick(null, 0, 0); // 已讲
        grid.performItemClick(null, 2, 0); // 重点
        // Tapping a ticked cell again unticks it, so after three taps only the key type is left in
        // dataList.
        grid.performItemClick(null, 0, 0); // 已讲 again: unticked
        types.findViewById(R.id.title_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(types).getResultCode());
        assertEquals(Arrays.asList("重点"), shadowOf(types).getResultIntent().getStringArrayListExtra("dataList"));
    }

    @Test
    public void gradePickerOffersTheServersPhases() {
        logIn();
        // intentType 2 switches the same activity to its grade grid, a different view from the
        // type grid used in mode 1.
        ErrorTypeActivity phases = open(ErrorTypeActivity.class, noChoice(2));
        GridView grid = phases.findViewById(R.id.error_grade_gv_type);
        // Phases come from the server, so the test waits for exactly three; the second cell must
        // return phase 2 together with its StudentInfo.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3));
        grid.performItemClick(null, 1, 0); // 初中
        phases.findViewById(R.id.title_right_text).performClick();
        assertEquals(2, shadowOf(phases).getResultIntent().getIntExtra("education_phase", 0));
        ArrayList<StudentInfo> picked = shadowOf(phases).getResultIntent().getParcelableArrayListExtra("dataList");
        assertEquals("初中", picked.get(0).getEducation_name());
    }

    @Test
    public void datePickerRejectsAnEndBeforeTheStart() {
        logIn();
        // An end earlier than its start must toast and keep the screen open, while a valid pair
        // returns both dates joined in dateStr.
        SetDateActivity dates = open(SetDateActivity.class, new Intent().putExtra("startDate", "2026-12-10").putExtra("endDate", "2026-12-01"));
        dates.findViewById(R.id.title_right_text).performClick();
        assertToast("结束时间不可小于开始时间，请重新设定！");
        assertFalse(dates.isFinishing());
        SetDateActivity good = open(SetDateActivity.class, new Intent().putExtra("startDate", "2026-12-01").putExtra("endDate", "2026-12-10"));
        good.findViewById(R.id.title_right_text).performClick();
        assertEquals("2026-12-01到2026-12-10", shadowOf(good).getResultIntent().getStringExtra("dateStr"));
    }

    @Test
    public void knowledgeListShowsTheServersTree() {
        logIn();
        KnowledgeListActivity knowledges = open(KnowledgeListActivity.class, new Intent());
        assertTrue(waitFor(() -> {
            ListView list = knowledges.findViewById(R.id.knowledge_elv);
            return rowTexts(list).contains("代数") && rowTexts(list).contains("几何");
        }));
        assertFalse(rowTexts((ListView) knowledges.findViewById(R.id.knowledge_elv)).contains("语法")); // another subject
    }

    @Test
    public void knowledgesPageTicksPoints() {
        logIn();
        KnowledgesActivity page = open(KnowledgesActivity.class, new Intent().putExtra("education_phase", 2).putExtra("subject_id", 2));
        // Idling the main looper runs the posted work, so the fragment and its list exist before
        // the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = page.findViewById(R.id.knows_lv);
        assertTrue(waitFor(() -> rowTexts(list).contains("配方法")));
        clickRow(list, "配方法");
        KnowsFragment fragment = (KnowsFragment) page.getSupportFragmentManager().findFragmentById(R.id.knowledges_fl);
        // Ticking a point adds its number to the fragment's checked list, and a second tap on the
        // same row removes it, leaving the list empty.
        assertEquals(Arrays.asList("111"), fragment.getCheckedNumList());
        clickRow(list, "配方法");
        assertTrue(fragment.getCheckedNumList().isEmpty());
    }

    @Test
    public void knowledgeTabsSwitchToTheTypes() {
        logIn();
        SeletKnowActivity tabs = open(SeletKnowActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(tabs).contains("知识点"));
        assertTrue(texts(tabs).contains("知识点类型"));
        // Clicking the tab text switches the pager, and idling again lets the page change and its
        // grid inflate before item 1 is read.
        PrepareErrorsTest.clickText(tabs.findViewById(R.id.sel_know_indicator), "知识点类型");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) tabs.findViewById(R.id.sel_know_pager)).getCurrentItem());
        GridView types = tabs.findViewById(R.id.sel_know_gv_type);
        shadowOf(types).populateItems();
        assertTrue(rowTexts2(types).contains("重点题目"));
    }

    /**
     * Grid cells that are bare TextViews are read directly, and any other cell goes through
     * collectTexts, which skips hidden views.
     */
    private static java.util.List<String> rowTexts2(GridView grid) {
        java.util.List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof android.widget.TextView) {
                out.add(((android.widget.TextView) grid.getChildAt(i)).getText().toString());
            } else {
                android.view.View v = grid.getChildAt(i);
                java.util.List<String> t = new ArrayList<>();
                PrepareErrorsTest.collectTexts(v, t);
                out.addAll(t);
            }
        }
        return out;
    }
}
