/*
 * Robolectric tests of the search screen as the student picker opens it: typed text filters name
 * suggestions, and picking, searching or cancelling finishes the screen with the text in
 * searchContent. openSearch stores the picker and its request in fields, so a test can feed the
 * result back with receiveResult and check the picker's list. Its own text walker, unlike
 * PrepareErrorsTest's, also reads hidden views.
 */
package com.lw.a59wrong_t.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.prepareErrors.SelectStudentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The search box with suggestions, reached from the student picker. */
public class SearchTest extends AppTest {

    /**
     * Set by openSearch, so a test must call it before using these fields.
     */
    private SelectStudentActivity picker;
    private ShadowActivity.IntentForResult request;

    private static ListView students(Activity a) {
        // Casts straight to the pull-to-refresh wrapper, unlike PrepareErrorsTest.list, so a plain
        // ListView under this id would fail the cast.
        ListView lv = (ListView) ((PullToRefreshBase<?>) a.findViewById(R.id.sel_stu_pull_lv)).getRefreshableView();
        shadowOf(lv).populateItems();
        return lv;
    }

    private static List<String> names(ListView lv) {
        shadowOf(lv).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            collect(lv.getChildAt(i), out);
        }
        return out;
    }

    /**
     * Visibility is not checked, so texts of hidden children are collected too.
     */
    private static void collect(android.view.View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Logs in, opens the student picker from the home screen, waits for its students and taps its search bar. */
    private SearchAllActivity openSearch() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_beicuoti_ll).performClick();
        picker = startNext();
        assertTrue(waitFor(() -> names(students(picker)).contains("刘小红")));
        picker.findViewById(R.id.sel_stu_search_rl).performClick();
        request = shadowOf(picker).getNextStartedActivityForResult();
        // The search bar must start SearchAllActivity for a result, and building it from that
        // intent keeps the picker's extras.
        assertEquals(SearchAllActivity.class.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchAllActivity.class, request.intent).setup().get();
    }

    @Test
    public void typedNameOffersSuggestionsAndThePickFiltersTheStudents() {
        SearchAllActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_all_et_input)).setText("小明");
        ListView tips = (ListView) search.findViewById(R.id.search_all_lv);
        shadowOf(tips).populateItems();
        // Suggestions update on setText alone, with no key press, and exactly one student's name
        // contains the typed part.
        assertEquals(1, tips.getAdapter().getCount());
        assertEquals("王小明", tips.getAdapter().getItem(0));
        tips.performItemClick(tips.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("王小明", result.getStringExtra("searchContent"));

        // Given the pick, the picker must show only the matching student and echo the text in its
        // search bar.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertTrue(waitFor(() -> !names(students(picker)).contains("刘小红")));
        assertTrue(names(students(picker)).contains("王小明"));
        assertEquals("王小明", ((TextView) picker.findViewById(R.id.sel_stu_search_content)).getText().toString());

        // opened again, the box starts from that name and offers its matches at once
        picker.findViewById(R.id.sel_stu_search_rl).performClick();
        Intent again = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The reopened search starts from the intent the picker now sends, so its suggestion list
        // is already filled without typing.
        SearchAllActivity reopened = Robolectric.buildActivity(SearchAllActivity.class, again).setup().get();
        ListView prefilled = (ListView) reopened.findViewById(R.id.search_all_lv);
        assertEquals(1, prefilled.getAdapter().getCount());
        assertEquals("王小明", prefilled.getAdapter().getItem(0));
    }

    @Test
    public void aPartOfTheNameMatchesEveryStudentHoldingIt() {
        SearchAllActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_all_et_input)).setText("小");
        ListView tips = (ListView) search.findViewById(R.id.search_all_lv);
        // Matching is by substring: two students share the typed character, and a character that
        // no name holds empties the list.
        assertEquals(2, tips.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.search_all_et_input)).setText("张");
        assertEquals(0, tips.getAdapter().getCount());
    }

    @Test
    public void searchKeyHandsBackTheTypedTextAndEmptyTextGetsTheAppsHint() {
        SearchAllActivity search = openSearch();
        EditText input = (EditText) search.findViewById(R.id.search_all_et_input);
        // An empty box must only toast and stay open.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> "请先输入搜索内容...".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!search.isFinishing());

        input.requestFocus();
        // Focus is set on both the input and the activity shadow before the second search, and the
        // action then returns the typed text.
        shadowOf(search).setCurrentFocus(input);
        input.setText("陈");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        assertEquals("陈", shadowOf(search).getResultIntent().getStringExtra("searchContent"));
    }

    @Test
    public void cancelHandsBackWhatWasTyped() {
        SearchAllActivity search = openSearch();
        ((EditText) search.findViewById(R.id.search_all_et_input)).setText("刘");
        // Cancel still returns RESULT_OK with the typed text, not RESULT_CANCELED.
        search.findViewById(R.id.search_all_quit).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("刘", shadowOf(search).getResultIntent().getStringExtra("searchContent"));
    }
}
