/*
 * Checks the picture editor CropActivity and the photo viewer opened from ErrorsDetailActivity.
 * picture writes a JPEG of a given size into the app's cache; editor starts CropActivity with the
 * imgPaths and maxCropCount extras; complete taps the title bar's right button and reads the
 * EditImgInfo list from a CROP_RESULT_OK result. Screens are checked with root and shows and with
 * the local find and textView searches. main must be set before picture runs, because the file
 * goes into its cache directory.
 */
package com.lw.a59wrong_t.utils.bucket;

import static com.lw.a59wrong_t.ui.find.PaperTest.root;
import static com.lw.a59wrong_t.ui.find.PaperTest.shows;
import static com.lw.a59wrong_t.ui.find.uploadErrorPhoto.UploadErrorPhotoTest.jpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** The picture editor (CropActivity) and the full-screen photo viewer (PhotoViewHelper). */
public class PhotoTest extends AppTest {

    /**
     * The logged-in main screen, used as the context for intents and the cache directory; null
     * until a test logs in.
     */
    private MainActivity main;

    private String picture(String name, int w, int h) throws Exception {
        // Writes a JPEG of w by h pixels into main's cache directory and returns its absolute
        // path.
        File f = new File(main.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(jpeg(w, h));
        }
        return f.getAbsolutePath();
    }

    /** Opens the editor as PicImgHelper.cropImg does, with the given pictures and limit. */
    private CropActivity editor(int maxCropCount, String... paths) {
        // Reuses the main screen when a test already logged in; otherwise logs in once.
        main = main == null ? logIn() : main;
        Intent i = new Intent(main, CropActivity.class)
                .putStringArrayListExtra("imgPaths", new ArrayList<>(java.util.Arrays.asList(paths)))
                .putExtra("maxCropCount", maxCropCount);
        ActivityController<CropActivity> c = Robolectric.buildActivity(CropActivity.class, i).setup();
        // Focus is given by hand and the looper idled, so work posted on focus runs before the
        // test taps.
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<EditImgInfo> complete(CropActivity crop) {
        crop.findViewById(R.id.btnRight).performClick();
        // The result code and intent are read only after the editor is finishing, which is when
        // its result is set.
        assertTrue(waitFor(crop::isFinishing));
        assertEquals(CropActivity.CROP_RESULT_OK, shadowOf(crop).getResultCode());
        return (ArrayList<EditImgInfo>) shadowOf(crop).getResultIntent().getSerializableExtra("editImgInfos");
    }

    private void toast(String text) {
        // The expected text is also the failure message, so a wrong or missing toast names what
        // was awaited.
        assertTrue(text, waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aTurnedPictureIsSavedUprightInANewFile() throws Exception {
        main = logIn();
        String original = picture("page.jpg", 300, 200);
        CropActivity crop = editor(9, original);
        // One right turn of a 300 by 200 picture must give a 200 by 300 image, saved under a new
        // path.
        crop.findViewById(R.id.imgRotateRight).performClick();
        ArrayList<EditImgInfo> out = complete(crop);
        assertEquals(1, out.size());
        assertNotEquals(original, out.get(0).getNewPath());
        BufferedImage saved = ImageIO.read(new File(out.get(0).getNewPath()));
        assertEquals(200, saved.getWidth());
        assertEquals(300, saved.getHeight());
        assertEquals(300, ImageIO.read(new File(original)).getWidth()); // the original is left alone
    }

    @Test
    public void copiesStopAtTheLimitAndTheLastPictureCannotBeDeleted() throws Exception {
        main = logIn();
        CropActivity crop = editor(2, picture("p.jpg", 100, 100));
        // Limit 2 with one picture: the first copy makes 2 and the second is refused with the
        // limit toast. Two deletes: the first leaves 1 and the second is refused. A last copy
        // makes 2 again, so the result has 2 entries.
        crop.findViewById(R.id.tvCopy).performClick();
        crop.findViewById(R.id.tvCopy).performClick();
        toast("最多只能编辑2张~");
        crop.findViewById(R.id.tvDelete).performClick();
        crop.findViewById(R.id.tvDelete).performClick();
        toast("至少保留一张图片~");
        crop.findViewById(R.id.tvCopy).performClick();
        assertEquals(2, complete(crop).size());
    }

    @Test
    public void leavingTheEditorAsksFirstAndNoPicturesIsAnError() throws Exception {
        main = logIn();
        CropActivity crop = editor(1, picture("q.jpg", 100, 100));
        assertTrue(shows(root(crop), "编辑图片"));
        // Back asks for confirmation instead of finishing; only tvOK in that dialog ends the
        // editor.
        crop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shows(ask.getWindow().getDecorView(), "确定放弃编辑吗?"));
        assertFalse(crop.isFinishing());
        ask.findViewById(R.id.tvOK).performClick();
        assertTrue(crop.isFinishing());

        // With no imgPaths extra the editor finishes during setup and shows the parameter-error
        // toast.
        CropActivity empty = Robolectric.buildActivity(CropActivity.class, new Intent(main, CropActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
        toast("参数错误");
    }

    @Test
    public void theViewerTurnsAPhotoAndOffersToSaveOnlyATurnedOne() {
        main = logIn();
        // The first seeded wrong in the server's data is turned into WrongsInfo and passed as the
        // Parcelable error_info extra.
        com.google.gson.JsonObject w = server.api().data().getAsJsonArray("wrongs").get(0).getAsJsonObject();
        com.lw.a59wrong_t.model.WrongsInfo info = new com.google.gson.Gson().fromJson(w, com.lw.a59wrong_t.model.WrongsInfo.class);
        Intent i = new Intent(main, com.lw.a59wrong_t.ui.prepareErrors.ErrorsDetailActivity.class)
                .putExtra("error_info", (android.os.Parcelable) info);
        android.app.Activity detail = Robolectric.buildActivity(com.lw.a59wrong_t.ui.prepareErrors.ErrorsDetailActivity.class, i).setup().get();
        // Tapping the image opens the viewer over the same activity: the rotate button shows and
        // save doesn't yet.
        detail.findViewById(R.id.error_detail_image_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(root(detail), "旋转"));
        assertFalse(shows(root(detail), "保存"));
        uk.co.senab.photoview.PhotoView photo = find(root(detail), uk.co.senab.photoview.PhotoView.class);
        // setScale stands for a pinch; the viewer must keep that zoom.
        photo.setScale(2f); // pinch
        assertEquals(2f, photo.getScale(), 0.01f);

        android.view.View turn = textView(root(detail), "旋转");
        // After one turn save appears; after four taps in all the picture is back to its start and
        // save is hidden again.
        turn.performClick();
        assertTrue(shows(root(detail), "保存"));
        turn.performClick();
        turn.performClick();
        turn.performClick(); // a full turn: nothing to save
        assertFalse(shows(root(detail), "保存"));

        // Back is consumed by closing the viewer, so the detail screen stays open.
        assertTrue(detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(shows(root(detail), "旋转"));
        assertFalse(detail.isFinishing());
    }

    private static <V> V find(android.view.View v, Class<V> cls) {
        // Depth-first search that returns the first view of type cls, v itself included, or null
        // when there is none.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                V found = find(((android.view.ViewGroup) v).getChildAt(k), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static android.view.View textView(android.view.View v, String text) {
        // Returns the first TextView, depth first, whose text equals text exactly, or null when
        // there is none.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) {
                android.view.View found = textView(((android.view.ViewGroup) v).getChildAt(k), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
