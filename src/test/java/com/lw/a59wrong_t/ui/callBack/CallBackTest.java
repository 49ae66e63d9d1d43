/*
 * Tests the callback screens. These are the list of the teacher's students reached from the main
 * screen, the detail screen where a callback is typed, dictated or given photos and then
 * submitted, and the history screen with paging and deletion. Each test logs in, opens the list,
 * clicks a student's row and acts on the detail screen. Effects are read from the server's visits
 * collection, from toasts and from the latest dialog. The detail and history screens go through
 * shown before use, because part of their setup waits for window focus.
 */
package com.lw.a59wrong_t.ui.callBack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.utils.bucket.AllPhoneImgActivity;
import com.lw.a59wrong_t.utils.bucket.CropActivity;
import com.lw.a59wrong_t.utils.dialog.ShowShareDialog2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The students to call back, recording a callback and its history. */
public class CallBackTest extends AppTest {

    /**
     * Logs in, taps the main screen's callback entry and returns the list screen it starts.
     */
    static CallBackListActivity openList() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_huifang_ll).performClick();
        return startNext();
    }

    /** Waits for the row of the list showing the text and clicks it. */
    public static void clickRow(ListView list, String text) {
        // Waits for the row to appear, because the list fills only after the server replies. On
        // failure the message names the missing text.
        assertTrue("no row " + text, waitFor(() -> rowOf(list, text) >= 0));
        // rowOf gives an index among the laid-out children, and getPositionForView turns it into
        // the adapter position that performItemClick needs. The two differ when the list has
        // headers.
        View row = list.getChildAt(rowOf(list, text));
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * Returns the index of the first child whose textOf contains the text, or -1 if none does.
     * ListViews are populated first so their rows exist as children, while other ViewGroups are
     * searched as they stand.
     */
    public static int rowOf(ViewGroup list, String text) {
        if (list instanceof ListView) {
            shadowOf((ListView) list).populateItems();
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textOf(list.getChildAt(i)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Joins the text of the view and all its descendants depth first, each TextView's text
     * followed by '|'. A row with labels a, b and c reads "a|b|c|", the form the list test
     * matches. Views that are neither TextView nor ViewGroup add nothing.
     */
    public static String textOf(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(textOf(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Opens the list, clicks the student's row inside the pull-to-refresh wrapper and gives the
     * detail screen it starts window focus.
     */
    static CallbackDetailActivity openDetail(String student) {
        CallBackListActivity list = openList();
        clickRow(((PullToRefreshBase<ListView>) list.findViewById(R.id.callback_list_plv)).getRefreshableView(), student);
        return shown(startNext());
    }

    /** Gives the new screen's window the focus, as the system does, so its FastActivity.onCreateAfterVisible runs. */
    public static <A extends Activity> A shown(A activity) {
        activity.onWindowFocusChanged(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theListShowsTheTeachersStudentsFromTheServer() {
        CallBackListActivity list = openList();
        ListView lv = ((PullToRefreshBase<ListView>) list.findViewById(R.id.callback_list_plv)).getRefreshableView();
        assertTrue(waitFor(() -> rowOf(lv, "刘小红") >= 0));
        // One row shows name, grade, subject, school and the last callback note, joined by
        // textOf's separators.
        assertTrue(textOf(lv).contains("王小明|初二|数学|北京八中|上次回访：家长满意"));
        // 陈小华 is another teacher's student
        assertEquals(-1, rowOf(lv, "陈小华"));
    }

    @Test
    public void aWrittenCallbackIsStoredForTheStudentAndOfferedForSharing() {
        CallbackDetailActivity detail = openDetail("王小明");
        // The detail screen's header shows the clicked student's fields.
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("王小明", "初二", "数学", "北京八中")));
        ((EditText) detail.findViewById(R.id.et_txt_callback)).setText("作业按时完成");
        // The size before submitting is the index at which the new visit will sit.
        int before = server.api().col("visits").size();
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject v = server.api().col("visits").get(before).getAsJsonObject();
        // The stored visit is tied to the clicked student and to the logged-in teacher by their
        // server ids.
        assertEquals(2001, v.get("student_id").getAsInt());
        assertEquals(13846, v.get("teacher_id").getAsInt());
        // The typed text becomes the first item of the visit.
        assertEquals("作业按时完成", v.getAsJsonArray("items").get(0).getAsJsonObject().get("content").getAsString());
        // A successful submit is followed by the share dialog, still open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShowShareDialog2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anEmptyCallbackIsRefusedWithoutARequest() {
        CallbackDetailActivity detail = openDetail("王小明");
        int before = server.api().col("visits").size();
        // Submits with no text and no photo.
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("回访资料不可为空哦，请您重新设置...", ShadowToast.getTextOfLatestToast());
        // The collection's size is unchanged, so no visit reached the server.
        assertEquals(before, server.api().col("visits").size());
    }

    @Test
    public void recognisedSpeechIsAppendedOnceToTheTypedText() {
        CallbackDetailActivity detail = openDetail("王小明");
        EditText text = detail.findViewById(R.id.et_txt_callback);
        text.setText("家长说");
        // Starts voice input before results are handed over.
        detail.findViewById(R.id.voiceImg).performClick();
        // the recogniser hands over its result, then (for the same session) the text once more
        detail.onClickGetVoiceInfo("孩子很认真");
        detail.onClickGetVoiceInfo("孩子很认真");
        // The result must appear once after the typed text, so the repeated delivery adds nothing.
        assertEquals("家长说孩子很认真", text.getText().toString());
    }

    @Test
    public void theHistoryShowsTheStudentsCallbacksAndDeletesOne() {
        CallbackDetailActivity detail = openDetail("王小明");
        // The title's right-hand text opens the history screen.
        detail.findViewById(R.id.title_right_text).performClick();
        Activity history = shown(startNext());
        assertTrue(waitFor(() -> texts(history).contains("2026-12-02 18:00:00回访记录")));
        android.widget.ExpandableListView elv = ((PullToRefreshBase<android.widget.ExpandableListView>) history.findViewById(R.id.tv_record_elv_callback)).getRefreshableView();
        // Each group is one record, and expanding the first and populating the list lays out its
        // child rows with the note text.
        elv.expandGroup(0);
        shadowOf(elv).populateItems();
        assertTrue(textOf(elv).contains("家长反映孩子作业完成较好"));

        // The first group's delete button opens a confirmation dialog, which is the latest dialog.
        history.findViewById(R.id.callback_history_group_delete).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(textOf(dialog.getWindow().getDecorView()).contains("是否确认删除这条记录？"));
        dialog.findViewById(R.id.tvOK).performClick();
        assertTrue(waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
        // The deleted record's id is gone from the server's visits, and its group is gone from the
        // list.
        assertFalse(server.api().col("visits").toString().contains("\"returnvisit_id\":12001"));
        assertEquals(-1, rowOf(elv, "2026-12-02 18:00:00回访记录"));
    }

    /** A real picture in the app's files, as the gallery would hand it over. */
    public static String pictureFile() throws java.io.IOException {
        // Writes a 40 by 30 pixel JPEG at quality 90 to IMG_1.jpg in the app's files directory and
        // returns its absolute path. Every call overwrites the same file.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_1.jpg");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** Taps the add tile of the photo grid, picks a picture from the gallery and completes the editor. */
    public static void addPhoto(Activity detail) throws java.io.IOException {
        ViewGroup grid = detail.findViewById(R.id.callback_dragGridView);
        View add = detail.findViewById(R.id.callback_imgAdd);
        // The tap point is the centre of the add tile, taken from its left, top, width and height.
        float x = add.getLeft() + add.getWidth() / 2f, y = add.getTop() + add.getHeight() / 2f;
        // A down and an up at the same point 10 ms apart are sent to the grid, so the grid's own
        // touch handling decides which tile was tapped.
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // In the picture source dialog, tvPicPhoto chooses the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPicPhoto).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AllPhoneImgActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // The gallery's answer carries the picked file paths as a String ArrayList under "data".
        Intent picked = new Intent().putExtra("data", new java.util.ArrayList<>(java.util.Arrays.asList(pictureFile())));
        // Delivering it with RESULTCODE_GET_IMG makes the detail screen start the crop editor for
        // a result.
        shadowOf(detail).receiveResult(gallery.intent, AllPhoneImgActivity.RESULTCODE_GET_IMG, picked);
        ShadowActivity.IntentForResult crop = shadowOf(detail).getNextStartedActivityForResult();
        // Robolectric starts no activity by itself, so the editor is built from the queued intent
        // and given focus.
        Activity editor = shown(Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get());
        editor.findViewById(R.id.btnRight).performClick();
        assertTrue(waitFor(editor::isFinishing));
        // The editor's result code and intent go back to the detail screen as the crop result.
        shadowOf(detail).receiveResult(crop.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Builds any further screens the detail queued, so none is left for a later nextStarted
        // check.
        while (nextStarted() != null) {
            startNext();
        }
    }

    @Test
    public void aCallbackWithAPhotoUploadsThePicture() throws Exception {
        CallbackDetailActivity detail = openDetail("王小明");
        addPhoto(detail);
        ViewGroup grid = detail.findViewById(R.id.callback_dragGridView);
        // The grid holds the picture's tile and the add tile.
        assertEquals(2, grid.getChildCount());
        int before = server.api().col("visits").size();
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
        String items = server.api().col("visits").get(before).getAsJsonObject().getAsJsonArray("items").toString();
        // The visit has an item of type 1 whose content is an upload path on the server.
        assertTrue(items.contains("\"type\":1") && items.contains("/lwSystem/upload/"));
    }

    @Test
    public void aPhotoDeletedBeforeSendingLeavesNothingToSend() throws Exception {
        CallbackDetailActivity detail = openDetail("王小明");
        addPhoto(detail);
        ViewGroup grid = detail.findViewById(R.id.callback_dragGridView);
        View tile = grid.getChildAt(0);
        // A long click on the picture shows its delete badge.
        tile.findViewById(R.id.img).performLongClick();
        assertEquals(View.VISIBLE, tile.findViewById(R.id.deleteImg).getVisibility());
        tile.findViewById(R.id.deleteImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        // Only the add tile is left.
        assertEquals(1, grid.getChildCount());
        int before = server.api().col("visits").size();
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        // A condition that is never true makes waitFor run its whole wait, giving the click's work
        // time to finish before the toast is read.
        waitFor(() -> false);
        assertEquals("回访资料不可为空哦，请您重新设置...", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.api().col("visits").size());
    }

    /** Pulls the list up past its end, as the user does to load the next page. */
    @SuppressWarnings("unchecked")
    public static void pullUp(PullToRefreshBase<?> list) throws Exception {
        // Reads the library's private mOnRefreshListener2 field and calls onPullUpToRefresh on it
        // directly. This throws NoSuchFieldException if the field is absent and
        // NullPointerException if no such listener is set.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) f.get(list)).onPullUpToRefresh(list);
    }

    @Test
    public void theNextPageOfTheHistoryFollowsTheFirstAndADeleteKeepsBoth() throws Exception {
        // Adds 16 copies of the first visit with new ids and consecutive days. Together with that
        // visit the student then has 17 callbacks.
        for (int i = 0; i < 16; i++) {
            JsonObject v = server.api().col("visits").get(0).getAsJsonObject().deepCopy();
            v.addProperty("returnvisit_id", 12100 + i);
            v.addProperty("create_time", String.format("2026-11-%02d 10:00:00", i + 1));
            server.api().col("visits").add(v);
        }
        CallbackDetailActivity detail = openDetail("王小明");
        detail.findViewById(R.id.title_right_text).performClick();
        Activity history = shown(startNext());
        PullToRefreshBase<android.widget.ExpandableListView> list = history.findViewById(R.id.tv_record_elv_callback);
        // The first page holds 15 records.
        assertTrue(waitFor(() -> list.getRefreshableView().getExpandableListAdapter().getGroupCount() == 15));
        pullUp(list);
        // Pulling up appends the remaining 2 after the first 15.
        assertTrue(waitFor(() -> list.getRefreshableView().getExpandableListAdapter().getGroupCount() == 17));
        java.util.Set<Object> ids = new java.util.HashSet<>();
        for (int i = 0; i < 17; i++) {
            ids.add(((com.lw.a59wrong_t.model.prepareErrors.CallBackInfoList.DataBean.ListShowVOsBean)
                    list.getRefreshableView().getExpandableListAdapter().getGroup(i)).getReturnvisit_id());
        }
        // Seventeen distinct ids show that the second page repeats no record of the first.
        assertEquals(17, ids.size());

        // deleting one of the first page keeps the rest of both pages
        android.widget.ExpandableListView elv = list.getRefreshableView();
        shadowOf(elv).populateItems();
        // Deletes the record shown in the first group.
        elv.getChildAt(0).findViewById(R.id.callback_history_group_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        assertTrue(waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast())));
        // Sixteen are left, so the delete removed one record and kept the second page's records in
        // the list.
        assertEquals(16, elv.getExpandableListAdapter().getGroupCount());
    }
}
