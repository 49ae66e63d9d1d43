/*
 * Robolectric tests for photographing a wrong question. A student is picked, a picture comes from
 * the camera or the device gallery, it is edited in CropActivity and uploaded from
 * SaveErrorPhotoActivity, and the result is checked in the server's "wrongs" data. Robolectric
 * does not start the activities an app asks for, so each step reads the intent that was started,
 * opens that screen with open, drives it, and passes its result back with receiveResult. Before
 * each test a new DeviceImages is registered as the MediaStore provider, so camera and gallery
 * entries live in an in-memory list. jpeg produces real image bytes, so decoding and joining
 * pictures can be checked by their sizes.
 */
package com.lw.a59wrong_t.ui.find.uploadErrorPhoto;

import static com.lw.a59wrong_t.ui.find.PaperTest.list;
import static com.lw.a59wrong_t.ui.find.PaperTest.root;
import static com.lw.a59wrong_t.ui.find.PaperTest.shows;
import static com.lw.a59wrong_t.ui.find.PaperTest.started;
import static com.lw.a59wrong_t.ui.find.PaperTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.prepareErrors.SelectStudentActivity;
import com.lw.a59wrong_t.utils.bucket.CropActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Photographing an error (拍错题) and the photo tools it runs through: camera or gallery, editor, upload. */
public class UploadErrorPhotoTest extends AppTest {

    /** The device's picture store (MediaStore.Images): rows added with insert, listed with query. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Inserted values in insertion order. An entry's id is its index plus one, and a deleted
         * entry becomes null so the ids of the others do not shift.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Always returns the same three columns, whatever projection, selection or sort order
            // is asked for.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DATE_ADDED});
            for (int i = rows.size() - 1; i >= 0; i--) { // newest first
                ContentValues v = rows.get(i);
                // Deleted slots are skipped, so getCount covers only live entries.
                if (v == null) {
                    continue;
                }
                // Both the id and DATE_ADDED are index plus one, so a later insert has a larger
                // date; for example, the second insert gets id 2 and date 2.
                c.addRow(new Object[]{i + 1, v.getAsString(MediaStore.Images.Media.DATA), i + 1});
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The new size equals the new entry's index plus one, so the returned uri ends in the
            // same id that query reports.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Turns the uri's id back into a list index; an id that is out of range or already
            // deleted removes nothing and returns 0.
            int i = (int) ContentUris.parseId(uri) - 1;
            if (i < 0 || i >= rows.size() || rows.get(i) == null) {
                return 0;
            }
            // Clears the slot instead of removing it, so other entries keep their ids.
            rows.set(i, null);
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    private DeviceImages images;

    @Before
    public void deviceImages() {
        // A new provider for each test, registered under the MediaStore authority, so no picture
        // carries over from one test to the next.
        images = new DeviceImages();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, images);
    }

    /** A real JPEG picture, as a camera would write it. */
    public static byte[] jpeg(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // The left half is white and the right half blue, so the picture is not one flat
                // colour.
                img.setRGB(x, y, x < w / 2 ? 0xffffff : 0x3366cc);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Starts a screen the app asked for, as Android would, up to its first window focus. */
    public static <A extends Activity> A open(Class<A> cls, Intent intent) {
        // Fails if the app started a different screen from the one the test expects.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        // setup runs the lifecycle up to resume; window focus is then given and pending
        // main-looper work is run.
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Logs in, taps 拍错题 on the Find tab and picks 王小明; the take-or-pick sheet is then open. */
    private MainActivity pickStudent() {
        MainActivity main = logIn();
        main.findViewById(R.id.main_faxian_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_find_ll_paicuoti).performClick();
        Intent select = started();
        SelectStudentActivity students = open(SelectStudentActivity.class, select);
        ListView lv = list(root(students), R.id.sel_stu_pull_lv);
        assertTrue(waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2));
        // Taps the second row. The selection screen must finish, and its result is delivered back
        // to main by hand.
        tapRow(lv, 1);
        assertTrue(students.isFinishing());
        shadowOf(main).receiveResult(select, shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The camera: writes a picture into the entry the app made for it and returns OK. */
    private void camera(Activity host) throws Exception {
        Intent capture = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Whatever the app opens at the EXTRA_OUTPUT uri reads a 300 x 200 JPEG; OK is then
        // returned with no data intent.
        shadowOf(host.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(jpeg(300, 200)));
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 完成 in the editor and hands its result back to the screen that opened it. */
    private void finishCrop(Activity host, Intent cropIntent, CropActivity crop) {
        // btnRight is the editor's finish button. Finishing can be asynchronous, so waitFor polls
        // before the result code is read.
        crop.findViewById(R.id.btnRight).performClick();
        assertTrue(waitFor(crop::isFinishing));
        assertEquals(CropActivity.CROP_RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(host).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int wrongsOf(long studentId) {
        // Counts the server's wrong questions whose student_id equals studentId.
        int n = 0;
        for (com.google.gson.JsonElement e : server.api().data().getAsJsonArray("wrongs")) {
            n += e.getAsJsonObject().get("student_id").getAsLong() == studentId ? 1 : 0;
        }
        return n;
    }

    @Test
    public void photographEditAndUploadAWrongQuestion() throws Exception {
        MainActivity main = pickStudent();
        // tvTakePhoto in the take-or-pick sheet starts the capture intent that camera answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        camera(main);

        Intent cropIntent = started();
        CropActivity crop = open(CropActivity.class, cropIntent);
        assertTrue(shows(root(crop), "编辑图片"));
        crop.findViewById(R.id.imgRotateRight).performClick(); // turned upright
        finishCrop(main, cropIntent, crop);

        // The editor's result makes main start the upload screen.
        SaveErrorPhotoActivity save = open(SaveErrorPhotoActivity.class, started());
        ViewGroup grid = save.findViewById(R.id.dragGridView);
        assertEquals(2, grid.getChildCount()); // the photo and the add button
        int before = wrongsOf(2001);
        save.findViewById(R.id.btnSave).performClick();
        // Saving uploads asynchronously, and the completion screen is started only once that is
        // done.
        assertTrue(waitFor(() -> nextStarted() != null));
        Intent over = started();
        ErrorUploadOverActivity done = open(ErrorUploadOverActivity.class, over);
        assertTrue(shows(root(done), "上传成功"));

        // Exactly one wrong question is added, and the newest one carries the student's subject,
        // grade 8 and an uploaded picture path.
        assertEquals(before + 1, wrongsOf(2001));
        JsonArray wrongs = server.api().data().getAsJsonArray("wrongs");
        JsonObject made = wrongs.get(wrongs.size() - 1).getAsJsonObject();
        assertEquals(2, made.get("subject_id").getAsInt()); // 王小明's subject
        assertEquals(8, made.get("grade").getAsInt());
        assertTrue(made.get("pic_path").getAsString().contains("/upload/"));

        // btnFinish closes the completion screen; passing its result code back to the upload
        // screen must finish that screen too.
        done.findViewById(R.id.btnFinish).performClick();
        shadowOf(save).receiveResult(over, shadowOf(done).getResultCode(), null);
        assertTrue(save.isFinishing());
    }

    /** Puts a picture file on the device and lists it in its picture store. */
    private String devicePicture(Activity a, String name) throws Exception {
        // Writes a 240 x 160 JPEG to the cache dir and records its path as DATA, so DeviceImages
        // lists it.
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(jpeg(240, 160));
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f.getAbsolutePath();
    }

    @Test
    public void pickTwoDevicePicturesEditThemAndUpload() throws Exception {
        MainActivity main = pickStudent();
        // The first picture gets id 1 and the second id 2, so the newest-first gallery shows the
        // second at position 0 and the first at position 1.
        String first = devicePicture(main, "a.jpg");
        String second = devicePicture(main, "b.jpg");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPicPhoto).performClick();

        Intent pick = started();
        com.lw.a59wrong_t.utils.bucket.AllPhoneImgActivity gallery = open(com.lw.a59wrong_t.utils.bucket.AllPhoneImgActivity.class, pick);
        android.widget.GridView grid = gallery.findViewById(R.id.gridViewImgs);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        gallery.findViewById(R.id.btnRight).performClick(); // 完成 with nothing picked
        assertTrue(waitFor(() -> "至少选择一张图片~".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(!gallery.isFinishing());
        // populateItems creates the grid's child views so they can be passed to performItemClick.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(1), 1, 1); // the older picture first
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        gallery.findViewById(R.id.btnRight).performClick();
        assertTrue(gallery.isFinishing());
        @SuppressWarnings("unchecked")
        ArrayList<String> picked = (ArrayList<String>) shadowOf(gallery).getResultIntent().getSerializableExtra("data");
        // Paths come back in tap order, not grid order: the first picture, at position 1, was
        // tapped first.
        assertEquals(java.util.Arrays.asList(first, second), picked);
        shadowOf(main).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Intent cropIntent = started();
        // One editor pass covers both pictures, so there is a single crop intent.
        CropActivity crop = open(CropActivity.class, cropIntent);
        finishCrop(main, cropIntent, crop);

        SaveErrorPhotoActivity save = open(SaveErrorPhotoActivity.class, started());
        // Two photos plus the add button.
        assertEquals(3, ((ViewGroup) save.findViewById(R.id.dragGridView)).getChildCount());
        int before = wrongsOf(2001);
        save.findViewById(R.id.btnSave).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(ErrorUploadOverActivity.class.getName(), started().getComponent().getClassName());
        // Each photo becomes its own wrong question, so two are added.
        assertEquals(before + 2, wrongsOf(2001));
    }

    /** Opens the upload screen for 王小明 with two photos already edited, as the editor hands them over. */
    private SaveErrorPhotoActivity saveScreenWithTwoPhotos() throws Exception {
        MainActivity main = logIn();
        // Writes two 120 x 80 JPEGs and wraps each as an EditImgInfo, the form the editor hands
        // over.
        ArrayList<com.lw.a59wrong_t.utils.bucket.EditImgInfo> photos = new ArrayList<>();
        for (String n : new String[]{"x.jpg", "y.jpg"}) {
            File f = new File(main.getCacheDir(), n);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(jpeg(120, 80));
            }
            photos.add(new com.lw.a59wrong_t.utils.bucket.EditImgInfo(f.getAbsolutePath()));
        }
        // Only the fields given in this JSON are set on the student.
        com.lw.a59wrong_t.model.StudentInfo st = new com.google.gson.Gson().fromJson(
                "{student_id:2001,student_name:'王小明',subject_id:2,grade_id:8,education_phase:2}",
                com.lw.a59wrong_t.model.StudentInfo.class);
        return open(SaveErrorPhotoActivity.class, SaveErrorPhotoActivity.getStartIntent(main, photos, st, 9, 9));
    }

    /**
     * Taps the image inside the grid child at index and returns the latest dialog, the per-photo
     * action sheet.
     */
    private static android.app.Dialog tapPhoto(SaveErrorPhotoActivity save, int index) {
        ViewGroup grid = save.findViewById(R.id.dragGridView);
        grid.getChildAt(index).findViewById(R.id.img).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void deletingEveryPhotoLeavesNothingToUpload() throws Exception {
        SaveErrorPhotoActivity save = saveScreenWithTwoPhotos();
        tapPhoto(save, 0).findViewById(R.id.tvDelete).performClick();
        // Deleting index 0 twice removes both photos, because the second one moves into slot 0
        // after the first delete.
        tapPhoto(save, 0).findViewById(R.id.tvDelete).performClick();
        assertEquals(1, ((ViewGroup) save.findViewById(R.id.dragGridView)).getChildCount()); // only the add button
        int before = server.api().data().getAsJsonArray("wrongs").size();
        // With no photos left, saving only shows a toast: nothing is added on the server and no
        // screen is started.
        save.findViewById(R.id.btnSave).performClick();
        assertTrue(waitFor(() -> "请选择照片~".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(before, server.api().data().getAsJsonArray("wrongs").size());
        assertEquals(null, nextStarted());
    }

    @Test
    public void previewShowsThePhotosFullScreenAndBackAsksBeforeLeaving() throws Exception {
        SaveErrorPhotoActivity save = saveScreenWithTwoPhotos();
        // tvReView previews starting from the tapped photo, the second of two, so the counter
        // reads 2/2.
        tapPhoto(save, 1).findViewById(R.id.tvReView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(root(save), "2/2"));
        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        save.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back); // closes the preview only
        assertTrue(!shows(root(save), "2/2"));
        assertTrue(!save.isFinishing());

        // A second BACK, with no preview open, asks before leaving; in this dialog tvOK keeps the
        // screen open and tvCancel finishes it.
        save.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "离开页面后,当前结果不会保存。您确认要离开吗?"));
        ask.findViewById(R.id.tvOK).performClick(); // 继续编辑
        assertTrue(!save.isFinishing());
        save.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick(); // 确认离开
        assertTrue(save.isFinishing());
    }

    @Test
    public void aCancelledCameraLeavesNoEntryAndNoEditor() throws Exception {
        MainActivity main = pickStudent();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        Intent capture = started();
        // Opening the camera has already inserted one entry into the picture store, for the camera
        // to write to.
        assertEquals(1, images.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        shadowOf(main).receiveResult(capture, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, nextStarted());
        // A cancelled capture removes that entry again and starts no editor.
        assertEquals(0, images.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void orphanSubjectChoiceKeepsOneSubject() {
        logIn();
        // A plain Activity hosts the view: the view is created by hand, its root is set as the
        // content, and onCreate runs before any data is given.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubjectChooseActivityView view = new SubjectChooseActivityView(host);
        host.setContentView(view.getRootView());
        view.onCreate();
        ArrayList<com.lw.a59wrong_t.model.Subject> subjects = new ArrayList<>();
        // Builds Subject models from the server's subjects array, copying the id and name as
        // strings.
        for (com.google.gson.JsonElement e : server.api().data().getAsJsonArray("subjects")) {
            com.lw.a59wrong_t.model.Subject sub = new com.lw.a59wrong_t.model.Subject();
            sub.setId(e.getAsJsonObject().get("subject_id").getAsString());
            sub.setName(e.getAsJsonObject().get("subject_name").getAsString());
            subjects.add(sub);
        }
        view.setData(subjects);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(subjects.get(0), view.getSelectedSubject()); // the first one until the teacher picks
        android.widget.GridView grid = host.findViewById(R.id.gridViewSubject);
        shadowOf(grid).populateItems();
        assertTrue(shows(root(host), subjects.get(2).getName()));
        // Picking position 2 moves the selection there and clears the default first subject.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(subjects.get(2), view.getSelectedSubject());
        assertTrue(!subjects.get(0).isSelected());
        final com.lw.a59wrong_t.model.Subject[] saved = new com.lw.a59wrong_t.model.Subject[1];
        // The save listener reads the selection at the moment btnSave is clicked.
        view.onClickSave(v -> saved[0] = view.getSelectedSubject());
        host.findViewById(R.id.btnSave).performClick();
        assertEquals(subjects.get(2), saved[0]);
    }

    @Test
    public void continueShootingJoinsTheNewPhotoUnderTheTappedOne() throws Exception {
        SaveErrorPhotoActivity save = saveScreenWithTwoPhotos(); // 120 x 80 each
        ViewGroup grid = save.findViewById(R.id.dragGridView);
        android.view.View first = grid.getChildAt(0);
        // Reads the private field by reflection to reach the map from grid child views to their
        // image info.
        SaveErrorPhotoActivityView view = (SaveErrorPhotoActivityView) getField(save, "saveErrorPhotoActivityView");
        String before = view.getCachedViewAndImgs().get(first).getNewPath();
        // tvCurrentGoOn continues shooting for the tapped photo and opens the take-or-pick sheet
        // again.
        tapPhoto(save, 0).findViewById(R.id.tvCurrentGoOn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        camera(save); // 300 x 200
        Intent cropIntent = started();
        finishCrop(save, cropIntent, open(CropActivity.class, cropIntent));
        // The joined picture is written to a new path, so the test waits until the first photo's
        // path changes.
        assertTrue(waitFor(() -> !before.equals(view.getCachedViewAndImgs().get(first).getNewPath())));
        BufferedImage joined = ImageIO.read(new File(view.getCachedViewAndImgs().get(first).getNewPath()));
        // The new 300 x 200 photo is joined under the 120 x 80 one: the width is the larger 300
        // and the height is 80 + 200 = 280.
        assertEquals(300, joined.getWidth());
        assertEquals(280, joined.getHeight());
        assertEquals(3, grid.getChildCount()); // still two photos and the add button
    }

    private static Object getField(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared on the object's own class, not inherited
        // ones; setAccessible lifts the private access check.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
