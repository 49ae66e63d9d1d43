/*
 * Robolectric tests drive a lesson plan's detail screen through its real UI, from logging in to
 * tapping blocks, dialogs and the screens it starts. They then check the outcome both on screen
 * and in the JSON that server.api().data() exposes. The static helpers fall into groups: walking
 * from the home tiles to a plan, searching visible views by text, reading the ViewPager's current
 * page, running a screen started for a result and handing its result back, and feeding camera and
 * microphone input. openList stores the plan list in the static notes field, and reopen reads it,
 * so reopen works only after an openList in the same test.
 */
package com.lw.a59wrong_t.ui.teachPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A lesson plan's detail screen, opened from Home 上课 -> student -> plan. */
public class CoursewareDetailTest extends AppTest {

    // ------------------------------------------------------------------ the way there

    /** Home 上课 -> the student -> the plan, as a teacher opens a plan; waits until its pages are in. */
    static CoursewareDetailedActivity openPlan(String studentName, String planName) {
        // This call also sets notes, which the reopen call below needs.
        openList(R.id.main_shangke_ll, studentName);
        // The detail screen may finish instead of showing pages, for example when the server no
        // longer has the plan; callers check for that themselves.
        return reopen(planName);
    }

    /** Home 上课 (main_shangke_ll) or 教案库 (main_jiaoanku_ll) -> the student: the plan list. */
    static Activity openList(int tile, String studentName) {
        // Each call starts again from a fresh login, so openList does not depend on any screen a
        // test opened earlier.
        MainActivity main = logIn();
        main.findViewById(tile).performClick();
        Activity select = startNext();
        // The student list is the ListView inside the PullToRefreshBase wrapper, and clickRow
        // matches the student by visible text.
        clickRow(((PullToRefreshBase<ListView>) select.findViewById(R.id.sel_stu_pull_lv)).getRefreshableView(), studentName);
        // The plan list is kept in a static field so that reopen can tap a plan again later, even
        // after the detail screen has been finished.
        notes = startNext();
        return notes;
    }

    /** The plan list the last openPlan went through. */
    static Activity notes;

    /** Taps the plan again in that list. */
    static CoursewareDetailedActivity reopen(String planName) {
        // The row is matched by a substring of its visible texts, so the plan name only has to
        // appear somewhere in the row.
        clickRow(((PullToRefreshBase<ListView>) notes.findViewById(R.id.classnote_list_pull_lv)).getRefreshableView(), planName);
        // Giving the new activity window focus and idling the looper lets it finish its first
        // layout before the pager is read.
        CoursewareDetailedActivity detail = shown(startNext());
        // The wait ends on either outcome, pages loaded or the screen closing, so tests about a
        // plan that is gone do not hang here.
        waitFor(() -> pager(detail).getAdapter().getCount() > 0 || detail.isFinishing());
        // Starts left queued while the plan opened are cleared, so a later startedForResult or
        // nextStarted only sees starts caused by the test's own clicks.
        drain(detail);
        return detail;
    }

    /**
     * Focus is given first and the main looper is idled afterwards, so posted work such as the
     * first layout and any tasks queued on focus has run before the caller uses the activity.
     */
    static <A extends Activity> A shown(A activity) {
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Unlike tapRow, this helper also requires the click to start another screen; the assertion
     * fails when nothing was started.
     */
    static void clickRow(ListView list, String text) {
        tapRow(list, text);
        assertTrue(waitFor(() -> nextStarted() != null));
    }

    /**
     * Fails with the row text in its message if no visible row ever contains the text.
     */
    static void tapRow(ListView list, String text) {
        assertTrue("no row " + text, waitFor(() -> rowOf(list, text) != null));
        // The row is looked up again because the lambda's result is not kept, and the list is
        // populated anew on each lookup.
        View row = rowOf(list, text);
        // performItemClick needs the adapter position and item id, so both are taken from the list
        // for this row view. That makes the list's item-click listener fire just as it would for a
        // real tap.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the error of this id in ErrorsListActivity's list. */
    static void tickError(Activity errors, long wrongId) {
        // The errors screen wraps its ListView in a PullToRefreshBase, so the inner refreshable
        // view is the list that holds the rows.
        ListView list = ((PullToRefreshBase<ListView>) errors.findViewById(R.id.error_list_plv)).getRefreshableView();
        assertTrue(waitFor(() -> tickOf(list, wrongId) != null));
        // The click goes to the tick area of the row, not to the row itself, so it toggles the
        // item's checked state instead of firing an item click.
        tickOf(list, wrongId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A row counts only if its tick view carries an ErrorCheckedInfo tag whose wrongs info has
     * this id. Rows without that view or tag are skipped, and null is returned when none match.
     */
    static View tickOf(ListView list, long wrongId) {
        // populateItems makes the shadow lay out the adapter's rows as children; without it
        // getChildCount could still be zero.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View tick = list.getChildAt(i).findViewById(R.id.error_item_is_checked_ll);
            if (tick != null && tick.getTag() instanceof com.lw.a59wrong_t.model.ErrorCheckedInfo
                    && ((com.lw.a59wrong_t.model.ErrorCheckedInfo) tick.getTag()).getWrongsInfo().getId() == wrongId) {
                return tick;
            }
        }
        return null;
    }

    /**
     * A row's visible texts are joined with "|" and searched for the text as a substring, and the
     * first matching child is returned. For example, a row showing "一元二次方程" and "备课中" joins to
     * "一元二次方程|备课中", which matches "一元二次方程".
     */
    static View rowOf(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join("|", textsOf(list.getChildAt(i))).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Texts come out depth-first in child order, which is also the order the assertions in the
     * tests search.
     */
    static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree, so text in GONE or
     * INVISIBLE blocks never counts as shown.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are left out, so the list holds only texts that actually show something.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the visible view showing exactly this text. */
    static void clickText(View root, String text) {
        // Only exact text matches count, and the first one found depth-first in a visible subtree
        // is the one clicked.
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike rowOf, this needs equality with the whole text, so "保存" does not match a label that
     * merely contains it.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ the pages

    static ViewPager pager(Activity detail) {
        // The cast assumes the detail layout's viewPager id names a ViewPager.
        return (ViewPager) detail.findViewById(R.id.viewPager);
    }

    /** The page shown now. */
    public static ICoursewareFragment page(Activity detail) {
        // Only the page views the pager currently holds as children are searched, and each child's
        // tag is expected to be its ICoursewareFragment.
        ViewPager pager = pager(detail);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ICoursewareFragment f = (ICoursewareFragment) pager.getChildAt(i).getTag();
            // A page is matched by the pager index kept in its data, not by its child position,
            // because child order need not follow page order.
            if (f.getData().getPagerIndex() == pager.getCurrentItem()) {
                return f;
            }
        }
        throw new AssertionError("page not shown");
    }

    public static ICoursewareFragment goTo(Activity detail, int index) {
        // Passing false jumps to the page without smooth scrolling, and the idle that follows lets
        // the pager lay out and attach that page before page() looks for it.
        pager(detail).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return page(detail);
    }

    static View onPage(Activity detail, int id) {
        // The search starts from the current page's root view, so an id that repeats on other
        // pages resolves to the one on the page now shown.
        return page(detail).getRootView().findViewById(id);
    }

    /** A view of one block (layoutJiangTouProblem ...) of the page shown now. */
    static View inBlock(Activity detail, int block, int id) {
        // The block is found first and the id is looked up inside it. Several blocks reuse the
        // same ids, such as imgEdit and imgAddPhoto, and this keeps them apart.
        return onPage(detail, block).findViewById(id);
    }

    static Dialog dialog() {
        // This is the latest dialog Robolectric saw created, which is not necessarily one that is
        // still showing.
        return ShadowDialog.getLatestDialog();
    }

    static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ other screens, devices

    /** Runs the screen the activity started for a result; hand its result back with giveBack. */
    static ShadowActivity.IntentForResult startedForResult(Activity from) {
        // Peeking leaves the entry in place, so the wait does not consume the start it is waiting
        // for.
        assertTrue("nothing started", waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult(); // the last one started
        // Any other queued starts are dropped so that the next startedForResult cannot pick up an
        // older one.
        drain(from);
        return r;
    }

    /** Forgets the screens started so far. */
    static void drain(Activity from) {
        // Each call removes one entry, so the empty body just repeats until the for-result queue
        // of this activity is empty.
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // dropped
        }
        // Plain starts recorded on the application are removed one at a time until nextStarted()
        // gives nothing.
        while (nextStarted() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /**
     * The class named in the intent's component is loaded by name and built with that same intent,
     * so the screen sees the extras the app passed. setup() takes it through create, start and
     * resume before shown gives it focus.
     */
    static <A extends Activity> A run(ShadowActivity.IntentForResult r) {
        try {
            @SuppressWarnings("unchecked")
            Class<A> cls = (Class<A>) Class.forName(r.intent.getComponent().getClassName());
            return shown(org.robolectric.Robolectric.buildActivity(cls, r.intent).setup().get());
        } catch (ClassNotFoundException e) {
            // A missing class is reported as a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * The result is delivered only after the child has finished, using the code and intent the
     * child set, and with the original request intent so the app's onActivityResult sees its own
     * request.
     */
    static void giveBack(Activity to, ShadowActivity.IntentForResult r, Activity child) {
        assertTrue("screen did not close", waitFor(child::isFinishing));
        shadowOf(to).receiveResult(r.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] photoBytes() {
        // The test image is a 60 by 40 ARGB bitmap filled with one colour.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect, and the bytes are never empty; the
        // tests rely on that when they assert uploads longer than zero.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Adds a photo on a block as the teacher does: 添加图片 -> 拍照; the camera (a device, stood in for here) writes
     * the picture into the entry it was given; the app's crop screen is then run and confirmed.
     */
    static void takePhoto(Activity detail, View addPhotoButton) {
        // Callers pass null when the photo dialog is already open, as in the add-similar path
        // where a menu entry opened it.
        if (addPhotoButton != null) {
            addPhotoButton.performClick();
        }
        clickInDialog(R.id.tvTakePhoto);
        ShadowActivity.IntentForResult camera = startedForResult(detail);
        // The app must ask for the image capture action; any other request fails the test here.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        // When the app named an output Uri, the picture bytes are registered under that Uri for
        // the content resolver to read. Without one, a bitmap goes back in the "data" extra
        // instead.
        if (output != null) {
            shadowOf(detail.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(photoBytes()));
        } else {
            data.putExtra("data", Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        }
        // RESULT_OK with the prepared intent is what the app's result handler gets; the crop
        // screen it then starts is run and confirmed below.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = startedForResult(detail);
        Activity cropScreen = run(crop);
        // btnRight is the crop screen's confirm button, and pressing it is what makes the screen
        // finish so giveBack can return its result.
        cropScreen.findViewById(R.id.btnRight).performClick();
        giveBack(detail, crop, cropScreen);
    }

    /**
     * Records on a block: the microphone (a device) is Robolectric's MediaRecorder; the sound it would write goes
     * into the file the recorder was given, and three seconds pass before 完成.
     */
    static void record(CoursewareDetailedActivity detail, View addRecordButton, long millis) throws Exception {
        // The permission is granted before the click, so the app's permission check passes and
        // recording starts right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        addRecordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The output path is held by the activity's private recorderHelper field, so it is read by
        // reflection.
        java.lang.reflect.Field f = CoursewareDetailedActivity.class.getDeclaredField("recorderHelper");
        f.setAccessible(true);
        String out = ((com.lw.a59wrong_t.utils.media.RecorderHelper) f.get(detail)).getOutputFilePath();
        assertNotNull("not recording", out);
        // 2048 zero bytes are written to the recorder's file, and a test later checks that the
        // upload is exactly 2048 bytes.
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(new byte[2048]);
        }
        Thread.sleep(millis); // the recorder times itself with the wall clock
        // Both clocks are moved on: the sleep covers the wall clock, and idleFor advances the main
        // looper by the same millis so that delayed UI work runs. A millis of 1500 gives a
        // recording the short-recording rule keeps, while 0 gives one it throws away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        clickInDialog(R.id.tvOK);
    }

    // ------------------------------------------------------------------ the server's data

    JsonObject course(long id) {
        // A linear search of the coursewares array by course_id; a missing id fails the test
        // instead of returning null.
        for (JsonElement e : server.api().data().getAsJsonArray("coursewares")) {
            if (e.getAsJsonObject().get("course_id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no courseware " + id);
    }

    /**
     * Finds the error with this wrong_id inside one courseware's errors array, so the same wrong
     * can be looked up separately per plan.
     */
    JsonObject entry(long courseId, long wrongId) {
        for (JsonElement e : course(courseId).getAsJsonArray("errors")) {
            if (e.getAsJsonObject().get("wrong_id").getAsLong() == wrongId) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no error " + wrongId);
    }

    /**
     * Looks in the top-level wrongs array, which holds per-error fields such as ken_ids, titletype
     * and pic_path, while the plan's own fields sit in entry().
     */
    JsonObject wrong(long id) {
        for (JsonElement e : server.api().data().getAsJsonArray("wrongs")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no wrong " + id);
    }

    static String str(JsonObject o, String key) {
        // Both a missing key and an explicit JSON null give null, so a test can check that a field
        // was cleared either way.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    @Test
    public void openingAPlanShowsOnePagePerErrorWithItsSimilarsAndAddPage() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        // two errors; the first has one similar; the plan is being prepared, so each error ends with an add page
        assertEquals(5, pager(detail).getAdapter().getCount());
        List<String> shown = texts(detail);
        assertTrue(shown.contains("王小明-数学-一元二次方程"));
        assertTrue(shown.contains("完成备课"));
        assertTrue(shown.contains("错题重现-(错题1)"));
        assertTrue(shown.contains("计算错误"));
        assertTrue(shown.contains("注意移项时变号"));
        assertTrue(shown.contains("配方法"));
        assertTrue(shown.contains("错题1") && shown.contains("错题2"));
        // Index 1 is the first error's similar, and index 2 is the add page that closes that
        // error's group.
        assertTrue(goTo(detail, 1) instanceof SimilarProblemImgFragment);
        assertTrue(texts(detail).contains("x=1 或 x=3"));
        assertTrue(goTo(detail, 2) instanceof AddProblemFragment);
        // Index 3 starts the second error's group, so its reason text appears here and not on page
        // 0.
        assertTrue(goTo(detail, 3) instanceof OriginalProblemFragment);
        assertTrue(texts(detail).contains("概念不清"));
    }

    @Test
    public void anEditedReasonIsSavedOnTheServerAndShown() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        // imgEdit inside the reason block opens the reason editor as a screen started for a
        // result.
        inBlock(detail, R.id.layoutProblemReason, R.id.imgEdit).performClick();
        ShadowActivity.IntentForResult r = startedForResult(detail);
        EditErrorsReasonActivity edit = run(r);
        assertEquals("计算错误", ((TextView) edit.findViewById(R.id.tvMsg)).getText().toString());
        clickText(edit.findViewById(R.id.flowLayout), "粗心大意"); // the server's reason labels
        edit.findViewById(R.id.btnRight).performClick();
        giveBack(detail, r, edit);
        // The saved reason is the old reason followed by the picked label with no separator:
        // "计算错误" plus "粗心大意".
        assertTrue(waitFor(() -> "计算错误粗心大意".equals(str(entry(5001, 6001), "wrong_reason"))));
        assertTrue(waitFor(() -> texts(detail).contains("计算错误粗心大意")));
    }

    @Test
    public void explainingTheErrorKeepsPhotoAndRecordingOnTheServerAndShowsThemBack() throws Exception {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        // Course 5001 and wrong 6001 are the first plan and its first error, the page shown right
        // after opening.
        takePhoto(detail, inBlock(detail, R.id.layoutJiangTouProblem, R.id.imgAddPhoto));
        assertTrue(waitFor(() -> str(entry(5001, 6001), "wrong_answer_pic") != null));
        String picUrl = str(entry(5001, 6001), "wrong_answer_pic");
        // The stored field holds the URL of the upload, and server.uploaded gives the bytes that
        // were sent under it.
        assertTrue(server.uploaded(picUrl).bytes.length > 0);
        assertTrue(waitFor(() -> inBlock(detail, R.id.layoutJiangTouProblem, R.id.imgTop).getVisibility() == View.VISIBLE));

        // A recording of 1500 ms is long enough to be kept, unlike the 0 ms case in the last test.
        record(detail, inBlock(detail, R.id.layoutJiangTouProblem, R.id.imgAddRecord), 1500);
        // The latest toast becomes the failure message, so a rejected upload shows the app's own
        // text.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> str(entry(5001, 6001), "wrong_answer_audio") != null));
        assertEquals(2048, server.uploaded(str(entry(5001, 6001), "wrong_answer_audio")).bytes.length);
        int duration = entry(5001, 6001).get("wrong_answer_audio_duration").getAsInt();
        // The stored duration is at least the time the test let pass.
        assertTrue(duration >= 1500);
        assertTrue(waitFor(() -> inBlock(detail, R.id.layoutJiangTouProblem, R.id.layoutRecord).getVisibility() == View.VISIBLE));

        // opened again, the page shows what the server kept
        detail.finish();
        CoursewareDetailedActivity again = reopen("一元二次方程");
        OriginalProblemFragment first = (OriginalProblemFragment) page(again);
        assertEquals(picUrl, first.getData().getJiangtouImgUrl());
        assertEquals(str(entry(5001, 6001), "wrong_answer_audio"), first.getData().getJiangtouRecord());
        assertEquals(duration, first.getData().getJiangtouRecordTime());
        assertEquals(View.VISIBLE, inBlock(again, R.id.layoutJiangTouProblem, R.id.imgTop).getVisibility());
        assertEquals(View.VISIBLE, inBlock(again, R.id.layoutJiangTouProblem, R.id.layoutRecord).getVisibility());
    }

    @Test
    public void theKnowledgePointTextIsSavedOnTheServer() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        inBlock(detail, R.id.layoutJiangTouPointProblem, R.id.imgEdit).performClick();
        ((EditText) dialog().findViewById(R.id.tvMsg)).setText("配方法：配成完全平方");
        clickInDialog(R.id.tvOK);
        assertTrue(waitFor(() -> "配方法：配成完全平方".equals(str(entry(5001, 6001), "wrong_ken_content"))));
        assertTrue(waitFor(() -> texts(detail).contains("配方法：配成完全平方")));
    }

    @Test
    public void knowledgePointsPickedFromTheServersListAreKept() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        // Tapping the block's top text opens the knowledge-point picker as a screen started for a
        // result.
        inBlock(detail, R.id.layoutJiangTouPointProblem, R.id.layoutTopTxt).performClick();
        ShadowActivity.IntentForResult r = startedForResult(detail);
        Activity knows = run(r);
        tapRow((ListView) knows.findViewById(R.id.knows_lv), "求根公式");
        knows.findViewById(R.id.title_right_text).performClick();
        giveBack(detail, r, knows);
        // After the pick, the wrong's ken_ids holds two ids, comma-joined; the screen shows the
        // two names joined the same way.
        assertTrue(waitFor(() -> "111,112".equals(str(wrong(6001), "ken_ids"))));
        assertTrue(waitFor(() -> texts(detail).contains("配方法,求根公式")));
    }

    @Test
    public void aNewQuestionTypeIsSavedOnTheServer() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        onPage(detail, R.id.layoutErrorType).performClick();
        // The type dialog's list may not exist right after the click, so the test waits for both
        // the dialog and its list view.
        assertTrue(waitFor(() -> dialog() != null && dialog().findViewById(R.id.dialog_listview) != null));
        tapRow((ListView) dialog().findViewById(R.id.dialog_listview), "选择题");
        // The server keeps the type as the code string the app sends, not as the label that was
        // tapped.
        assertTrue(waitFor(() -> "1".equals(str(wrong(6001), "titletype"))));
        assertTrue(waitFor(() -> texts(detail).contains("选择题")));
    }

    @Test
    public void similarsAddedFromTheStudentsErrorsAndFromPhotosAreKept() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        // Page 2 is the first error's add page, the only page that has layoutAddSimilar.
        goTo(detail, 2);
        onPage(detail, R.id.layoutAddSimilar).performClick();
        clickText(dialog().getWindow().getDecorView(), "学生错题库");
        ShadowActivity.IntentForResult r = startedForResult(detail);
        Activity errors = run(r);
        tickError(errors, 6003);
        errors.findViewById(R.id.error_list_bottom_btn).performClick();
        giveBack(detail, r, errors);
        // The new similar is appended after the existing one, which is why the test reads index 1.
        assertTrue(waitFor(() -> entry(5001, 6001).getAsJsonArray("similars").size() == 2));
        JsonObject added = entry(5001, 6001).getAsJsonArray("similars").get(1).getAsJsonObject();
        assertEquals("5", str(added, "theme_system"));
        assertEquals("6003", str(added, "similar_wrong_id"));
        // One more similar adds one page, taking the count from 5 to 6.
        assertTrue(waitFor(() -> pager(detail).getAdapter().getCount() == 6));

        // The first error's group is now original, two similars and add, so its add page has moved
        // to index 3.
        goTo(detail, 3);
        assertTrue(page(detail) instanceof AddProblemFragment);
        onPage(detail, R.id.layoutAddSimilar).performClick();
        // Picking the photo entry opens the camera dialog, so takePhoto is given null and goes
        // straight to the dialog's take-photo button.
        clickText(dialog().getWindow().getDecorView(), "拍照片/从图库选择");
        takePhoto(detail, null);
        assertTrue(waitFor(() -> entry(5001, 6001).getAsJsonArray("similars").size() == 3));
        String url = str(entry(5001, 6001).getAsJsonArray("similars").get(2).getAsJsonObject(), "title");
        assertTrue(server.uploaded(url).bytes.length > 0);
        // The third similar makes the page count 7.
        assertTrue(waitFor(() -> pager(detail).getAdapter().getCount() == 7));
    }

    @Test
    public void aRemovedSimilarIsGoneFromTheServer() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        goTo(detail, 1);
        // A long click on the similar's picture asks for confirmation before deleting.
        onPage(detail, R.id.imgProblemPic).performLongClick();
        assertEquals("确定删除当前相似题吗?", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        clickInDialog(R.id.tvOK);
        assertTrue(waitFor(() -> entry(5001, 6001).getAsJsonArray("similars").size() == 0));
        // Removing the only similar takes the pages from 5 to 4.
        assertTrue(waitFor(() -> pager(detail).getAdapter().getCount() == 4));
    }

    @Test
    public void explainingASimilarKeepsTextAndPhotoOnTheServer() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        goTo(detail, 1);
        inBlock(detail, R.id.layoutJiangtouSimilar, R.id.imgEdit).performClick();
        ((EditText) dialog().findViewById(R.id.tvMsg)).setText("两根之和为4");
        clickInDialog(R.id.tvOK);
        // The JsonObject is taken once and polled, so the waits below rely on the same object
        // being updated in place.
        JsonObject similar = entry(5001, 6001).getAsJsonArray("similars").get(0).getAsJsonObject();
        assertTrue(waitFor(() -> "两根之和为4".equals(str(similar, "theme_answer_content"))));
        takePhoto(detail, inBlock(detail, R.id.layoutJiangtouSimilar, R.id.imgAddPhoto));
        assertTrue(waitFor(() -> str(similar, "theme_answer_pic") != null));
        assertTrue(server.uploaded(str(similar, "theme_answer_pic")).bytes.length > 0);
    }

    @Test
    public void aStudentAnswerPhotoIsKeptAndCanBeRemoved() {
        // This plan is in class (status 2), so the student answer block is shown, unlike in a plan
        // still being prepared.
        CoursewareDetailedActivity detail = openPlan("刘小红", "求根公式"); // in class (status 2): answers are shown
        assertEquals(View.VISIBLE, onPage(detail, R.id.layoutStudentAnswer).getVisibility());
        takePhoto(detail, inBlock(detail, R.id.layoutStudentAnswer, R.id.imgAddPhoto));
        assertTrue(waitFor(() -> str(entry(5002, 6004), "stu_answer_pic") != null));
        assertTrue(server.uploaded(str(entry(5002, 6004), "stu_answer_pic")).bytes.length > 0);
        assertTrue(waitFor(() -> inBlock(detail, R.id.layoutStudentAnswer, R.id.imgTop).getVisibility() == View.VISIBLE));

        // A long click on the answer photo asks for confirmation, and tvOK removes it.
        inBlock(detail, R.id.layoutStudentAnswer, R.id.imgTop).performLongClick();
        clickInDialog(R.id.tvOK);
        assertTrue(waitFor(() -> str(entry(5002, 6004), "stu_answer_pic") == null));
        assertTrue(waitFor(() -> inBlock(detail, R.id.layoutStudentAnswer, R.id.imgTop).getVisibility() != View.VISIBLE));
    }

    @Test
    public void aRotatedPhotoIsSavedOnTheServer() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        // The rotated picture is uploaded under a new path, so the check is that pic_path differs
        // from the value noted before the rotation.
        String before = str(wrong(6001), "pic_path");
        // Clicking the error's picture opens a rotate-and-save view inside the detail window,
        // which is why the buttons are found from the decor view.
        onPage(detail, R.id.imgProblemPic).performClick();
        View decor = detail.getWindow().getDecorView();
        clickText(decor, "旋转");
        clickText(decor, "保存");
        assertTrue(waitFor(() -> !before.equals(str(wrong(6001), "pic_path"))));
        String after = str(wrong(6001), "pic_path");
        assertTrue(server.uploaded(after).bytes.length > 0);
        // The page's data takes the new URL too, without a reopen.
        assertTrue(waitFor(() -> after.equals(((OriginalProblemFragment) page(detail)).getData().getOriginalImgUrl())));
    }

    @Test
    public void rotatedSimilarPhotosAreSavedAndShownWhenThePlanIsReopened() {
        // A second similar taken from another of the student's errors is added before opening, so
        // page 2 shows it and page 1 the photographed one.
        JsonObject fromErrors = new JsonObject(); // a similar taken from the student's errors, after the photographed one
        fromErrors.addProperty("theme_id", 8002);
        fromErrors.addProperty("theme_system", "5");
        fromErrors.addProperty("similar_wrong_id", 6003);
        // Its title is that error's picture path, so rotating it is expected to change the wrong's
        // pic_path and not a similar's title.
        fromErrors.addProperty("title", str(wrong(6003), "pic_path"));
        entry(5001, 6001).getAsJsonArray("similars").add(fromErrors);
        JsonObject photographed = entry(5001, 6001).getAsJsonArray("similars").get(0).getAsJsonObject();
        String before = str(photographed, "title");
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        // Both similar pages are rotated and saved in turn, and the back key is sent between them.
        for (int index : new int[]{1, 2}) {
            goTo(detail, index);
            onPage(detail, R.id.imgProblemPic).performClick();
            clickText(detail.getWindow().getDecorView(), "旋转");
            clickText(detail.getWindow().getDecorView(), "保存");
            assertTrue(waitFor(() -> "图片已保存~".equals(ShadowToast.getTextOfLatestToast())));
            detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // The toast is reset so that the next pass waits for a new "saved" toast rather than
            // seeing the previous one.
            ShadowToast.reset();
        }
        String turned = str(photographed, "title");
        assertNotEquals(before, turned);
        assertTrue(server.uploaded(turned).bytes.length > 0);
        String turnedError = str(wrong(6003), "pic_path");
        assertTrue(server.uploaded(turnedError).bytes.length > 0);

        // Reopening builds pages from the server again, so each page must show the rotated path
        // now stored.
        detail = reopen("一元二次方程");
        assertEquals(turned, ((SimilarProblemImgFragment) goTo(detail, 1)).getData().getSimilarImg());
        assertEquals(turnedError, ((SimilarProblemImgFragment) goTo(detail, 2)).getData().getSimilarImg());
    }

    @Test
    public void errorsAddedToThePlanAreKeptAndShown() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        // tvUpdate opens the student's errors screen for a result, so errors can be added to the
        // plan.
        detail.findViewById(R.id.tvUpdate).performClick();
        ShadowActivity.IntentForResult r = startedForResult(detail);
        Activity errors = run(r);
        tickError(errors, 6003);
        errors.findViewById(R.id.error_list_bottom_btn).performClick();
        giveBack(detail, r, errors);
        // The plan held two errors, and ticking one more makes three.
        assertTrue(waitFor(() -> course(5001).getAsJsonArray("errors").size() == 3));
        assertTrue(waitFor(() -> texts(detail).contains("错题3")));
    }

    @Test
    public void finishingThePreparationMovesThePlanToClass() {
        // The second error gets an explanation and a knowledge point first; otherwise the finish
        // stops on it, as the next test shows.
        entry(5001, 6002).addProperty("wrong_answer_content", "先分清概念");
        entry(5001, 6002).addProperty("wrong_ken_content", "一元二次方程的定义");
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        detail.findViewById(R.id.tvComplete).performClick();
        assertEquals("确定完成备课吗?", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        clickInDialog(R.id.tvOK);
        // Status goes from 1 (preparing) to 2 (in class), and the finish button then reads "下课".
        assertTrue(waitFor(() -> course(5001).get("course_status").getAsInt() == 2));
        assertTrue(waitFor(() -> "下课".equals(((TextView) detail.findViewById(R.id.tvComplete)).getText().toString())));
        assertEquals(View.VISIBLE, onPage(detail, R.id.layoutStudentAnswer).getVisibility()); // answers can be added now
    }

    @Test
    public void anErrorWithoutExplanationStopsTheFinishAndIsNamed() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        detail.findViewById(R.id.tvComplete).performClick();
        // Without the seeded fields, the second error is named and the finish is refused.
        assertEquals("第2道题\n没有添加讲透错题或讲透考点", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        clickInDialog(R.id.tvOK);
        // Pages 0 to 2 belong to the first error (original, similar, add), so 3 is the second
        // error's original page.
        assertEquals(3, pager(detail).getCurrentItem()); // taken to that error
        // The plan stays at status 1.
        assertEquals(1, course(5001).get("course_status").getAsInt());
    }

    @Test
    public void endingTheClassTiesThePlanToAnEndedLesson() {
        // One student answer is seeded, because ending a class with none is refused.
        entry(5002, 6004).addProperty("stu_answer_pic", "http://www.lessonserver.example/lwSystem/upload/seed/answer.png");
        entry(5002, 6004).addProperty("stu_answer_pic_id", 7100);
        for (JsonElement e : server.api().data().getAsJsonArray("lessons")) {
            // The lesson must be dated yesterday so that it counts as ended and can be chosen.
            if (e.getAsJsonObject().get("slot_id").getAsInt() == 3003) { // 刘小红's maths lesson: make it yesterday's
                e.getAsJsonObject().addProperty("school_time", java.time.LocalDate.now().minusDays(1).toString());
            }
        }
        CoursewareDetailedActivity detail = openPlan("刘小红", "求根公式");
        detail.findViewById(R.id.tvComplete).performClick();
        assertEquals("确定完成备课吗?", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        clickInDialog(R.id.tvOK);
        // Ending the class sets status 3 first; the lesson to tie the plan to is then chosen on a
        // screen started for a result.
        assertTrue(waitFor(() -> course(5002).get("course_status").getAsInt() == 3));
        ShadowActivity.IntentForResult r = startedForResult(detail);
        Activity lessons = run(r);
        ListView list = ((PullToRefreshBase<ListView>) lessons.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        assertTrue(waitFor(() -> rowOf(list, "刘小红") != null));
        rowOf(list, "刘小红").performClick();
        lessons.findViewById(R.id.tvOk).performClick();
        giveBack(detail, r, lessons);
        // Once the lesson is chosen, the detail screen closes and a ScheduleDetailActivity is
        // started next.
        assertTrue(detail.isFinishing());
        Intent next = nextStarted();
        assertEquals(ScheduleDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void errorsLeftUnansweredGoIntoANewPlanWhenTheClassEnds() {
        // The plan is put in class (status 2), with an answer only for the first error and
        // explanations for both.
        course(5001).addProperty("course_status", 2);
        entry(5001, 6001).addProperty("stu_answer_pic", "http://www.lessonserver.example/lwSystem/upload/seed/answer.png");
        entry(5001, 6001).addProperty("stu_answer_pic_id", 7100);
        entry(5001, 6002).addProperty("wrong_answer_content", "先分清概念");
        entry(5001, 6002).addProperty("wrong_ken_content", "一元二次方程的定义");
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        detail.findViewById(R.id.tvComplete).performClick();
        assertEquals("您尚有未上传的学生解答，将会生成新的教案，是否继续?", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        clickInDialog(R.id.tvOK);
        // The old plan is ended (status 3), and the errors that have no answer go into a new plan.
        assertTrue(waitFor(() -> course(5001).get("course_status").getAsInt() == 3));
        // The new plan is expected at index 3 of the coursewares array, at status 1, holding only
        // the unanswered error 6002.
        JsonObject next = (JsonObject) server.api().data().getAsJsonArray("coursewares").get(3);
        assertEquals(1, next.get("course_status").getAsInt());
        assertEquals(1, next.getAsJsonArray("errors").size());
        assertEquals(6002, next.getAsJsonArray("errors").get(0).getAsJsonObject().get("wrong_id").getAsInt());
    }

    @Test
    public void aClassWithoutAnyStudentAnswerCannotEnd() {
        CoursewareDetailedActivity detail = openPlan("刘小红", "求根公式");
        detail.findViewById(R.id.tvComplete).performClick();
        // With no student answer at all, a message is shown and the status stays at 2.
        assertEquals("请至少上传一道错题的学生解答!", ((TextView) dialog().findViewById(R.id.tvMsg)).getText().toString());
        assertEquals(2, course(5002).get("course_status").getAsInt());
    }

    @Test
    public void theOriginalPhotoOfAnErrorIsLookedUp() {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        onPage(detail, R.id.layoutSearchOriginalProblem).performClick();
        // This search screen is a plain start, not one started for a result, so startNext picks it
        // up.
        Activity find = shown(startNext());
        ViewPager photos = (ViewPager) find.findViewById(R.id.viewPager);
        assertTrue(waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1));
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void aPlanTheServerNoLongerHoldsClosesWithTheAppsMessage() {
        Activity list = openList(R.id.main_shangke_ll, "王小明");
        // The row must be present before the plan is deleted, so that the tap below still finds
        // it.
        assertTrue(waitFor(() -> rowOf(((PullToRefreshBase<ListView>) list.findViewById(R.id.classnote_list_pull_lv)).getRefreshableView(), "一元二次方程") != null));
        // The plan is removed from the server's data between listing and opening, so the detail
        // request fails.
        server.api().data().getAsJsonArray("coursewares").remove(course(5001)); // deleted elsewhere meanwhile
        CoursewareDetailedActivity detail = reopen("一元二次方程");
        assertTrue(waitFor(detail::isFinishing));
        // The toast text is the message the server sends back, shown as is.
        assertEquals("课件不存在", ShadowToast.getTextOfLatestToast()); // the server's word
    }

    @Test
    public void aFinishedPlanIsReadOnlyAndShowsItsRating() {
        // Status 3 marks the plan finished, and the teaching plan tile is used to reach it.
        course(5002).addProperty("course_status", 3);
        openList(R.id.main_jiaoanku_ll, "刘小红");
        CoursewareDetailedActivity detail = reopen("求根公式");
        // Only the single error's page is shown, because a finished plan has no add page.
        assertEquals(1, pager(detail).getAdapter().getCount()); // no add page
        // For a finished plan the button shows the rating instead of an action.
        assertEquals("非常满意", ((TextView) detail.findViewById(R.id.tvComplete)).getText().toString());
        assertEquals(View.GONE, onPage(detail, R.id.tvAddSimilarPrompt).getVisibility());
        assertTrue(!inBlock(detail, R.id.layoutJiangTouProblem, R.id.imgAddPhoto).isShown()); // no adding to a finished plan
        assertTrue(!inBlock(detail, R.id.layoutJiangTouPointProblem, R.id.imgEdit).isShown());
        detail.findViewById(R.id.tvComplete).performClick();
        // Clicking the button opens no dialog, so the latest dialog stays null.
        assertEquals(null, dialog());
    }

    @Test
    public void aLessonThatHasNotEndedCannotBeChosen() {
        // An answer is seeded so that the end-of-class request gets as far as lesson selection.
        entry(5002, 6004).addProperty("stu_answer_pic", "http://www.lessonserver.example/lwSystem/upload/seed/answer.png");
        entry(5002, 6004).addProperty("stu_answer_pic_id", 7100);
        CoursewareDetailedActivity detail = openPlan("刘小红", "求根公式");
        detail.findViewById(R.id.tvComplete).performClick();
        clickInDialog(R.id.tvOK);
        Activity lessons = run(startedForResult(detail));
        ListView list = ((PullToRefreshBase<ListView>) lessons.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Pressing OK with nothing chosen is refused with a toast.
        lessons.findViewById(R.id.tvOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择课程", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> rowOf(list, "刘小红") != null));
        // This lesson's time has not been moved into the past, so it has not ended yet, and the
        // screen stays open after OK.
        rowOf(list, "刘小红").performClick(); // tomorrow's lesson
        lessons.findViewById(R.id.tvOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("该课程不到下课时间", ShadowToast.getTextOfLatestToast());
        assertTrue(!lessons.isFinishing());
    }

    @Test
    public void aRecordingShorterThanASecondIsThrownAway() throws Exception {
        CoursewareDetailedActivity detail = openPlan("王小明", "一元二次方程");
        // 0 ms is below the one-second minimum, so the recording is thrown away with a toast.
        record(detail, inBlock(detail, R.id.layoutJiangTouPointProblem, R.id.imgAddRecord), 0);
        assertEquals("时间太短,抛弃", ShadowToast.getTextOfLatestToast());
        // The condition never holds and its result is ignored; the call only lets time pass before
        // checking that nothing was stored.
        waitFor(() -> false);
        // wrong_ken_audio stays null because nothing was uploaded for the knowledge point block.
        assertEquals(null, str(entry(5001, 6001), "wrong_ken_audio"));
    }
}
