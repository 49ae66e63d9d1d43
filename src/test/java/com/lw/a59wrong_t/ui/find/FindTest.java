/*
 * Tests the Find tab of the main screen and the screens its tiles open. These are the file
 * library, favourites with swipe-to-delete and the teaching sites map, along with older Find
 * screens that are built directly. Hub screens are reached by clicking the tab, then a tile, then
 * building the started activity. List content is read by populating rows and collecting visible
 * texts, and server effects are counted in the server's data. When a test needs a different
 * fixture, it edits the server data before the screen opens.
 */
package com.lw.a59wrong_t.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.activity.MapActivity;
import com.lw.a59wrong_t.ui.activity.TeachingSchoolMapActivity;
import com.lw.a59wrong_t.ui.hxChat.ConversationListActivity;
import com.lw.a59wrong_t.ui.lwErrors.LwErrorsDetailsActivity;
import com.lw.a59wrong_t.ui.mine.MineCollectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The Find hub, its file library, favourites and teaching sites map, and the older Find screens (orphans). */
public class FindTest extends AppTest {

    /**
     * Logs in, taps the Find tab and idles, so the tab's fragment is shown before its tiles are
     * looked up.
     */
    private static MainActivity findTab() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_faxian_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Opens Find after a new login and returns the screen the tile starts, typed by the caller's
     * assignment.
     */
    private static <A extends Activity> A open(int tile) {
        findTab().findViewById(tile).performClick();
        return startNext();
    }

    /**
     * Unwraps the pull-to-refresh view with this id to its inner ListView and lays out the rows.
     */
    private static ListView list(View root, int id) {
        ListView lv = (ListView) ((PullToRefreshBase<?>) root.findViewById(id)).getRefreshableView();
        shadowOf(lv).populateItems();
        return lv;
    }

    private static int rows(ListView lv) {
        shadowOf(lv).populateItems();
        // Counts data rows as the adapter count minus header and footer views, or 0 while no
        // adapter is set. An adapter of 4 with one header and one footer gives 2.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Depth-first walk that adds the non-empty text of each visible TextView. A view that is not
     * VISIBLE is skipped together with all its children, so hidden tabs add nothing.
     */
    private static void collect(View v, List<String> out) {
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

    /** Taps the delete button that swiping a row uncovers. */
    private static void swipeDelete(SwipeMenuListView lv, int row) {
        shadowOf(lv).populateItems();
        // Row children follow the header views. The button used is the first child of the row
        // layout's first child, the menu that swiping uncovers.
        ViewGroup layout = (ViewGroup) lv.getChildAt(row + lv.getHeaderViewsCount());
        ((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
    }

    /**
     * Counts the records in a top-level server array whose int field equals the value. A record
     * without the key throws.
     */
    private int count(String collection, String key, int value) {
        int n = 0;
        for (JsonElement e : server.api().data().getAsJsonArray(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(key).getAsInt() == value) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void eachTileOfTheHubOpensItsScreen() {
        MainActivity main = findTab();
        int[] tiles = {R.id.fragment_find_ll_interacyion, R.id.fragment_find_ll_ziliao, R.id.fragment_mine_collection,
                R.id.fragment_find_ll_jiaoxuedian, R.id.fragment_find_ll_paicuoti};
        Class<?>[] screens = {ConversationListActivity.class, FindZiLiaiActivity.class, MineCollectionActivity.class,
                TeachingSchoolMapActivity.class, com.lw.a59wrong_t.ui.prepareErrors.SelectStudentActivity.class};
        // Every tile is clicked on the same main screen. getNextStartedActivity takes each intent
        // off the queue, so each check sees only its own tile's start.
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void fileLibraryListsTheTeachersFilesFromTheServer() {
        FindZiLiaiActivity a = open(R.id.fragment_find_ll_ziliao);
        ListView lv = list(a.getWindow().getDecorView(), R.id.find_ziliao_lv);
        // The teacher has two files. The test waits because the list fills after the reply.
        assertTrue(waitFor(() -> rows(lv) == 2));
        List<String> shown = texts(lv);
        assertTrue(shown.toString(), shown.contains("一元二次方程讲义.pdf"));
        assertTrue(shown.contains("245KB"));
        assertTrue(shown.contains("三角形练习.docx"));
    }

    @Test
    public void fileLibraryOfAnUnknownUserShowsTheServersMessage() {
        MainActivity main = findTab();
        // Changing the teacher's user_id after login makes the library ask for a user the server
        // does not know, and the screen shows the server's message.
        server.api().data().getAsJsonArray("teachers").get(0).getAsJsonObject().addProperty("user_id", 1);
        main.findViewById(R.id.fragment_find_ll_ziliao).performClick();
        startNext();
        assertTrue(waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void favouritesListAndDeleteQuestionsAndLessonPlans() {
        MineCollectionActivity a = open(R.id.fragment_mine_collection);
        View root = a.getWindow().getDecorView();
        SwipeMenuListView questions = (SwipeMenuListView) list(root, R.id.main_lv_search_results);
        assertTrue(waitFor(() -> rows(questions) == 1));
        assertTrue(texts(questions).toString(), texts(questions).contains("年份:2025"));
        // a question row opens its details
        questions.performItemClick(questions.getChildAt(1), 1, 0);
        assertEquals(LwErrorsDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Takes that intent off the queue so it is not seen as a later start.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        swipeDelete(questions, 0);
        // The delete removes the favourite with origin 3 on the server and then drops its row.
        assertTrue(waitFor(() -> count("collections", "origin", 3) == 0));
        assertTrue(waitFor(() -> rows(questions) == 0));

        // Switches to the lesson-plan tab. Pending fragment transactions and the looper are run so
        // its view is attached.
        a.findViewById(R.id.find_xueshengshijuanok).performClick();
        a.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = (ViewGroup) a.findViewById(R.id.find_interaction_fragment);
        // The lesson-plan fragment's view is the container's second child.
        View plansView = container.getChildAt(1);
        SwipeMenuListView plans = (SwipeMenuListView) list(plansView, R.id.main_lv_search_results);
        assertTrue(waitFor(() -> rows(plans) == 1));
        assertTrue(texts(plans).toString(), texts(plans).contains("刘小红-数学-求根公式"));
        swipeDelete(plans, 0);
        assertTrue(waitFor(() -> count("collections", "origin", 4) == 0));
        assertTrue(waitFor(() -> rows(plans) == 0));
    }

    @Test
    public void withoutFavouritesTheQuestionTabSaysSo() {
        // With the first two collections removed, the question tab has nothing to list and shows
        // its empty text.
        server.api().data().getAsJsonArray("collections").remove(0);
        server.api().data().getAsJsonArray("collections").remove(0);
        MineCollectionActivity a = open(R.id.fragment_mine_collection);
        assertTrue(waitFor(() -> texts(a.getWindow().getDecorView()).contains("暂无数据")));
    }

    @Test
    public void teachingSitesAreMarkersAtTheirConvertedPositions() {
        TeachingSchoolMapActivity a = open(R.id.fragment_find_ll_jiaoxuedian);
        FrameLayout container = (FrameLayout) a.findViewById(R.id.mapContainer);
        // The map view is the container's first child.
        MapActivity.MarkerMapView map = (MapActivity.MarkerMapView) container.getChildAt(0);
        assertTrue(waitFor(() -> map.getMarkers().size() == 3));
        MapActivity.Marker first = map.getMarkers().get(0);
        assertEquals("龙文中关村校区", first.title);
        assertEquals("北京市海淀区中关村大街 1 号  010-60000001", first.snippet);
        // "116.316|39.983" is Baidu's lng|lat; the map shows it shifted back to GCJ-02
        assertEquals(39.977, first.position.latitude, 0.002);
        assertEquals(116.3095, first.position.longitude, 0.002);
        assertTrue(texts(a.getWindow().getDecorView()).contains("教学点"));
    }

    @Test
    public void aSiteWithoutAPointGetsNoMarker() {
        // The second school's empty point is skipped, leaving 2 markers, so the third school moves
        // to index 1.
        server.api().data().getAsJsonArray("schools").get(1).getAsJsonObject().addProperty("point", "");
        TeachingSchoolMapActivity a = open(R.id.fragment_find_ll_jiaoxuedian);
        MapActivity.MarkerMapView map = (MapActivity.MarkerMapView)
                ((FrameLayout) a.findViewById(R.id.mapContainer)).getChildAt(0);
        assertTrue(waitFor(() -> map.getMarkers().size() == 2));
        assertEquals("龙文徐汇校区", map.getMarkers().get(1).title);
    }

    @Test
    public void olderInteractionScreenShowsChatsAndTheTeachersStudents() {
        logIn();
        // Built directly, after logIn, so a current teacher exists.
        FindInteracyionActivity a = Robolectric.buildActivity(FindInteracyionActivity.class).setup().get();
        assertTrue(texts(a.getWindow().getDecorView()).contains("张小明"));
        a.findViewById(R.id.find_interaction_maillist).performClick();
        // Opening the contacts tab puts its fragment view as the container's second child.
        a.getFragmentManager().executePendingTransactions();
        View mail = ((ViewGroup) a.findViewById(R.id.find_interaction_fragment)).getChildAt(1);
        ListView lv = list(mail, R.id.main_lv_search_results);
        assertTrue(waitFor(() -> rows(lv) == 2));
        assertTrue(texts(lv).toString(), texts(lv).contains("王小明"));
        assertTrue(texts(lv).contains("刘小红"));
    }

    @Test
    public void olderQuestionBankScreensOpenTheirDetails() {
        logIn();
        Class<?>[][] pairs = {{FindLongwentikuActivity.class, FindLongwentikuDetailsActivity.class},
                {FindMytikuActivity.class, FindMytikuDetailsActivity.class}};
        for (Class<?>[] pair : pairs) {
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) pair[0]).setup().get();
            ListView lv = list(a.getWindow().getDecorView(), R.id.find_shiti_lv);
            assertEquals(2, rows(lv));
            // Position 1 is the first data row again. The click must start the paired details
            // screen.
            lv.performItemClick(lv.getChildAt(1), 1, 0);
            assertEquals(pair[1].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // The details screen is built with no extras and still shows its title.
            Activity details = Robolectric.buildActivity((Class<Activity>) pair[1]).setup().get();
            assertTrue(texts(details.getWindow().getDecorView()).contains("错题详情"));
        }
    }

    @Test
    public void otherOlderFindScreensOpenFromTheirIntent() {
        logIn();
        FindPaiCuoTiActivity pai = Robolectric.buildActivity(FindPaiCuoTiActivity.class).setup().get();
        ListView lv = list(pai.getWindow().getDecorView(), R.id.find_ziliao_lv);
        assertEquals(2, rows(lv));
        assertTrue(texts(lv).contains("唐禹哲"));
        FindTeachingPointActivity point = Robolectric.buildActivity(FindTeachingPointActivity.class).setup().get();
        assertTrue(texts(point.getWindow().getDecorView()).contains("查找教学点"));
        // The back image finishes the screen.
        point.findViewById(R.id.title_left_img_back).performClick();
        assertTrue(point.isFinishing());
        FindWrongDetailedActivity wrong = Robolectric.buildActivity(FindWrongDetailedActivity.class).setup().get();
        // Built with no intent extras, the screen stays open.
        assertFalse(wrong.isFinishing());
    }
}
