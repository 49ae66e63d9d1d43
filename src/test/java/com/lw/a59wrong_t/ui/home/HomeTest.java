/*
 * Robolectric tests for the main screen's dashboard, run against AppTest's server data. They cover
 * the next-lesson line, the lesson-hours figure, pull to refresh, the screen each tile starts, and
 * the old MainFragment. Tests edit the seeded lessons through lesson, either before login or
 * before a pull. The pull is made of synthetic touch events, so the dashboard fetches its data
 * again.
 */
package com.lw.a59wrong_t.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.MainFragment;
import com.lw.a59wrong_t.ui.callBack.CallBackListActivity;
import com.lw.a59wrong_t.ui.mine.MineStatisticsActivity;
import com.lw.a59wrong_t.ui.prepareErrors.SelectStudentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The dashboard, its pull to refresh and its tiles; the old home MainFragment (orphan). */
public class HomeTest extends AppTest {

    private JsonObject lesson(int slotId) {
        // Returns the seeded lesson object with the given slot_id, so edits to it change what the
        // server sends; an unknown slot fails the test.
        for (JsonElement e : server.api().data().getAsJsonArray("lessons")) {
            if (e.getAsJsonObject().get("slot_id").getAsInt() == slotId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no lesson " + slotId);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Drags a pull-to-refresh view down with a finger and lets go. */
    public static void pullDown(android.view.View view) {
        // All events share one down time, with moves 20 ms apart while y grows from 10 to 800; the
        // finger then lifts at 800, giving a long downward drag.
        long t = android.os.SystemClock.uptimeMillis();
        float[] ys = {10, 60, 100, 200, 400, 800};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, action, 20, ys[i], 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 20, 800, 0));
    }

    @Test
    public void dashboardShowsTheServersSummaryAndPullReloadsIt() {
        MainActivity main = logIn();
        assertTrue(waitFor(() -> text(main, R.id.main_nextclass_time_tv).startsWith("10:00")));
        assertEquals("10:00-12:00,王小明同学,初二数学", text(main, R.id.main_nextclass_time_tv));
        // The hours figure before the reload, parsed so it can be compared after the pull.
        float hours = Float.parseFloat(text(main, R.id.main_nums_keshi_tv));
        // today's lesson is over on the server: the pull shows the next one and two more hours
        lesson(3001).addProperty("is_finishClass", 1);
        pullDown(main.findViewById(R.id.pSVToHomeFrag));
        assertTrue(waitFor(() -> text(main, R.id.main_nextclass_time_tv).startsWith("18:00")));
        assertEquals("18:00-20:00,刘小红同学,初三数学", text(main, R.id.main_nextclass_time_tv));
        // The finished lesson adds two hours, compared as text; for example, a shown 4.0 must
        // become 6.0.
        assertEquals(String.valueOf(hours + 2), text(main, R.id.main_nums_keshi_tv));
    }

    @Test
    public void noLessonAheadShowsThePlaceholder() {
        // With both of these lessons finished before login, no next lesson is left and the
        // placeholder is shown.
        lesson(3001).addProperty("is_finishClass", 1);
        lesson(3003).addProperty("is_finishClass", 1);
        MainActivity main = logIn();
        assertTrue(waitFor(() -> "暂无下节课信息...".equals(text(main, R.id.main_nextclass_time_tv))));
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivity main = logIn();
        int[] tiles = {R.id.main_beicuoti_ll, R.id.main_shangke_ll, R.id.main_jiaoanku_ll};
        // The intentType each tile passes to SelectStudentActivity, in the same order as tiles.
        int[] modes = {2, 3, 0};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // start made by its own tile.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(SelectStudentActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(modes[i], next.getIntExtra("intentType", -1));
        }
        main.findViewById(R.id.main_huifang_ll).performClick();
        assertEquals(CallBackListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fragment_home_statistical).performClick();
        assertEquals(MineStatisticsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void oldHomeFragmentShowsItsTiles() {
        // The fragment is hosted in a bare support FragmentActivity and added synchronously with
        // commitNow.
        android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        MainFragment fragment = new MainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fragment.getView().findViewById(R.id.main_beicuoti_ll));
        fragment.getView().findViewById(R.id.main_shangke_ll).performClick(); // its clicks do nothing
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
