/*
 * Drives the app under Robolectric against the local LessonServer to check the internal test page,
 * the update prompt and download started from the splash screen, voice input on the callback and
 * lesson-plan screens, voice-clip playback through RecorderHelper, and both share dialogs. Tests
 * change the server's JSON data before a screen reads it, then step the app with waitFor and
 * startNext from AppTest and read the results from Robolectric shadows: started intents and
 * services, the latest dialog or toast, and notifications. openCallback and tapRowWith find list
 * rows by their visible text with textOf, after making the ListView lay out its rows. Each test
 * logs in or starts the splash itself.
 */
package com.lw.a59wrong_t.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.service.autoudpate.AutoUpdateService;
import com.lw.a59wrong_t.test.TestWzcActivity;
import com.lw.a59wrong_t.ui.SplashActivity;
import com.lw.a59wrong_t.ui.activity.LoginActivity;
import com.lw.a59wrong_t.ui.activity.TeachingSchoolMapActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.lw.a59wrong_t.ui.teachPlan.ICoursewareFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.callBack.CallbackDetailActivity;
import com.lw.a59wrong_t.utils.dialog.ShowShareDialog;
import com.lw.a59wrong_t.utils.dialog.ShowShareDialog2;
import com.lw.a59wrong_t.utils.file.FileUtils;
import com.lw.a59wrong_t.utils.media.RecorderHelper;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The internal test page, the update download, voice input, voice clips, sharing. */
public class UtilJobsTest extends AppTest {

    @Test
    public void testPageOpensFromItsIntentAndShowsTheTeachingSites() {
        // TestWzcActivity is expected to start TeachingSchoolMapActivity during setup, so the
        // first queued intent is read; if nothing was started, next is null and the test fails
        // with a NullPointerException.
        TestWzcActivity page = Robolectric.buildActivity(TestWzcActivity.class).setup().get();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TeachingSchoolMapActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Sets version_code to 2 and a new explain text in the server's data before the splash fetches
     * them, so the splash sees a newer version and shows its update dialog. The dialog's message
     * must equal that explain text, and the dialog is returned for the caller to press a button.
     */
    private AlertDialog splashWithNewerVersionOnTheServer() {
        server.api().data().getAsJsonObject("version").addProperty("version_code", 2);
        server.api().data().getAsJsonObject("version").addProperty("explain", "1. 新的出卷功能");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // waitFor gives up after its timeout and returns false, so a dialog that never appears
        // fails here instead of hanging the test.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 新的出卷功能", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void agreeingToANewerVersionDownloadsItAndHandsItToTheInstaller() {
        AlertDialog dialog = splashWithNewerVersionOnTheServer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's handler run, so the service start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AutoUpdateService.class.getName(), start.getComponent().getClassName());

        // Robolectric only records started services, so the service is built from the same intent
        // and given a start command (flags 0, startId 1), which begins the download.
        Robolectric.buildService(AutoUpdateService.class, start).create().startCommand(0, 1);
        // the splash may open the login screen before the download ends, so each started screen is looked at
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep its match. getNextStartedActivity removes each
        // intent it returns, so the loop drains other starts, such as the login screen, and stops
        // at the first ACTION_VIEW intent.
        assertTrue(waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                started[0] = i;
            }
            return started[0] != null;
        }));
        Intent install = started[0];
        // The install intent must carry the APK MIME type and point at a downloaded, non-empty
        // file.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.isFile() && apk.length() > 0);
    }

    @Test
    public void aMissingUpdateFileEndsWithTheFailureNotice() {
        // Points the update URL at a file the server doesn't have; this must happen before the
        // splash starts, because the dialog and the download use the version data fetched then.
        server.api().data().getAsJsonObject("version").addProperty("url", "http://www.lessonserver.example/lwSystem/upload/gone.apk");
        AlertDialog dialog = splashWithNewerVersionOnTheServer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AutoUpdateService.class, start).create().startCommand(0, 1);
        android.app.NotificationManager nm = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Passes only when exactly one notification exists and its content text is the
        // download-failure notice.
        assertTrue(waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1
                && "非常抱歉,更新包下载失败~".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText())));
        // No install intent may follow the failure; a queued login screen is still allowed.
        assertTrue(nextStarted() == null || !Intent.ACTION_VIEW.equals(nextStarted().getAction()));
    }

    @Test
    public void decliningTheUpdateGoesOnToLogin() {
        AlertDialog dialog = splashWithNewerVersionOnTheServer();
        // The negative button must start no service, yet the splash must still go on to
        // LoginActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theSameVersionAsInstalledAsksNothing() {
        // With the seeded version data unchanged, the splash moves on with no dialog; the dialog
        // check runs only after the next screen is queued, so a late dialog would still be caught.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> nextStarted() != null));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(nextStarted());
    }

    // ------------------------------------------------------------------ voice input and sharing (on a callback)

    private static String textOf(View v) {
        // Joins the text of v and of every TextView below it, depth first and each followed by
        // '|', whatever its visibility; a row matches when this string contains the wanted text.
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

    /** Home 回访 -> the student's row: the callback screen. */
    private static CallbackDetailActivity openCallback(String student) {
        MainActivity main = logIn();
        main.findViewById(R.id.main_huifang_ll).performClick();
        // The callback list opened from the home item is the next started activity.
        Activity list = startNext();
        ListView lv = (ListView) ((PullToRefreshBase<?>) list.findViewById(R.id.callback_list_plv)).getRefreshableView();
        int[] row = {-1};
        assertTrue(waitFor(() -> {
            // Rows arrive from a network reply, and the ListView has no child views until
            // populateItems lays them out, so the layout is retried on each waitFor pass until a
            // row contains the student's name.
            shadowOf(lv).populateItems();
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (textOf(lv.getChildAt(i)).contains(student)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        }));
        // row[0] is a child index; the adapter position is worked out from the child view, so the
        // click carries the right position and item id even when the list is scrolled or has
        // header rows.
        int position = lv.getPositionForView(lv.getChildAt(row[0]));
        lv.performItemClick(lv.getChildAt(row[0]), position, lv.getItemIdAtPosition(position));
        CallbackDetailActivity detail = startNext();
        // Window focus is delivered by hand and the looper idled, so work the screen posts from it
        // runs before the test acts.
        detail.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void voiceInputEndsWithTheServicesMessageAndTypedTextStillGoesThrough() {
        CallbackDetailActivity detail = openCallback("王小明");
        // Granting RECORD_AUDIO lets the voice button go on to recognition instead of stopping at
        // the permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        EditText text = detail.findViewById(R.id.et_txt_callback);
        text.setText("家长反馈很好");
        detail.findViewById(R.id.voiceImg).performClick();
        // the speech stand-in hears nothing and ends the session with the service's error
        assertTrue(waitFor(() -> "您好像没有说话哦.(错误码:10118)".equals(ShadowToast.getTextOfLatestToast())));
        // Typed text must survive the failed recognition, and submitting it must still reach the
        // server and succeed.
        assertEquals("家长反馈很好", text.getText().toString());
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        assertTrue(waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aSubmittedCallbackIsSharedThroughThePlatformTapped() {
        CallbackDetailActivity detail = openCallback("王小明");
        ((EditText) detail.findViewById(R.id.et_txt_callback)).setText("作业按时完成");
        detail.findViewById(R.id.callbackConfirmBtn).performClick();
        // Submitting a callback opens ShowShareDialog2, so the test waits for that dialog type.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowShareDialog2));
        ShowShareDialog2 share = (ShowShareDialog2) ShadowDialog.getLatestDialog();
        share.findViewById(R.id.layoutQQ).performClick();
        // Tapping a platform must close the share dialog before the share result comes back.
        assertTrue(!share.isShowing());
        // QQ can't be reached here: the app's listener reports it
        assertTrue(waitFor(() -> "分享失败！".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void eachShareButtonReachesItsPlatformWithWhatTheCallerGave() {
        CallbackDetailActivity detail = openCallback("王小明");
        // buttons and platforms are parallel: layoutFriend goes to WechatMoments, layoutWechat to
        // Wechat, layoutQQ to QQ and layoutMsg to QZone. The outer loop runs the four buttons once
        // through ShowShareDialog (k 0) and once through ShowShareDialog2 (k 1), eight rounds in
        // all.
        int[] buttons = {R.id.layoutFriend, R.id.layoutWechat, R.id.layoutQQ, R.id.layoutMsg};
        String[] platforms = {"WechatMoments", "Wechat", "QQ", "QZone"};
        for (int k = 0; k < 2; k++) {
            for (int i = 0; i < buttons.length; i++) {
                // A new list and listener each round, so the check for exactly one callback
                // belongs to this button alone.
                List<String> reached = new ArrayList<>();
                PlatformActionListener listener = new PlatformActionListener() {
                    public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                        reached.add(p.getName());
                    }

                    public void onError(Platform p, int action, Throwable t) {
                        reached.add(p.getName() + " " + t.getMessage());
                    }

                    public void onCancel(Platform p, int action) {
                        reached.add(p.getName());
                    }
                };
                if (k == 0) {
                    ShowShareDialog.show(detail, "标题", "内容", "/data/logo.png", "评论", "http://www.lessonserver.example/a", listener);
                } else {
                    ShowShareDialog2.show(detail, "标题", "内容", "/data/logo.png", "评论", "http://www.lessonserver.example/a", listener);
                }
                // Each round takes the dialog just shown, so the previous round's dialog is never
                // tapped again.
                ShadowDialog.getLatestDialog().findViewById(buttons[i]).performClick();
                assertTrue(waitFor(() -> reached.size() == 1));
                // onComplete and onCancel add only the platform name, so a result starting with
                // the name plus a space can come only from onError. Its message must end with all
                // five share values, which proves the dialog passed on what the caller gave.
                assertTrue(reached.get(0), reached.get(0).startsWith(platforms[i] + " "));
                assertTrue(reached.get(0), reached.get(0).endsWith("title=标题, text=内容, image=/data/logo.png, comment=评论, url=http://www.lessonserver.example/a"));
            }
        }
    }

    /**
     * Same row search as openCallback for any pull-to-refresh list; after the tap it waits until
     * an activity start is queued, which the caller then opens with startNext. A missing row fails
     * with "no row" and the text.
     */
    private static void tapRowWith(Activity a, int listId, String text) {
        ListView lv = (ListView) ((PullToRefreshBase<?>) a.findViewById(listId)).getRefreshableView();
        int[] row = {-1};
        assertTrue("no row " + text, waitFor(() -> {
            shadowOf(lv).populateItems();
            for (int i = 0; i < lv.getChildCount(); i++) {
                if (textOf(lv.getChildAt(i)).contains(text)) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        }));
        View v = lv.getChildAt(row[0]);
        int position = lv.getPositionForView(v);
        lv.performItemClick(v, position, lv.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waitFor(() -> nextStarted() != null));
    }

    /**
     * Looks up course_id, then wrong_id within that course's errors, in the server's current data,
     * and throws AssertionError when either is absent; the test calls it again on each waitFor
     * pass to see what the app saved.
     */
    private JsonObject errorOfPlan(long courseId, long wrongId) {
        for (com.google.gson.JsonElement c : server.api().data().getAsJsonArray("coursewares")) {
            if (c.getAsJsonObject().get("course_id").getAsLong() == courseId) {
                for (com.google.gson.JsonElement e : c.getAsJsonObject().getAsJsonArray("errors")) {
                    if (e.getAsJsonObject().get("wrong_id").getAsLong() == wrongId) {
                        return e.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no error " + wrongId);
    }

    @Test
    public void theLessonPlansInputDialogRunsTheSpeechServiceToItsEndAndKeepsTypedText() {
        MainActivity main = logIn();
        // Path to the lesson plan: home, the student list, the student's class notes, then the
        // note's detail screen.
        main.findViewById(R.id.main_shangke_ll).performClick();
        Activity select = startNext();
        tapRowWith(select, R.id.sel_stu_pull_lv, "王小明");
        Activity notes = startNext();
        tapRowWith(notes, R.id.classnote_list_pull_lv, "一元二次方程");
        Activity detail = startNext();
        detail.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        // The pager gets its adapter and pages only after the plan arrives from the server.
        assertTrue(waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        View page = null;
        // The ViewPager also holds neighbouring pages as children, so the page whose fragment's
        // pager index equals the current item is picked; each child's tag is expected to be its
        // ICoursewareFragment. If none matches, page stays null and the next line fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ICoursewareFragment f = (ICoursewareFragment) pager.getChildAt(i).getTag();
            if (f.getData().getPagerIndex() == pager.getCurrentItem()) {
                page = f.getRootView();
            }
        }
        page.findViewById(R.id.layoutJiangTouPointProblem).findViewById(R.id.imgEdit).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        TextView info = input.findViewById(R.id.tvSpeechRecognizerInfo);
        input.findViewById(R.id.imgSpeechRecognizerBtn).performClick();
        // The button shows its stop prompt at once, before the recognition session reports
        // anything.
        assertEquals("点击关闭语音输入", info.getText().toString());
        // the speech stand-in hears nothing (10118): the dialog goes back to idle with the app's own prompt
        assertTrue(waitFor(() -> "点击开启语音输入".equals(info.getText().toString())));
        // The app shows its own toast for the no-speech case, not the service's message seen on
        // the callback screen.
        assertTrue(waitFor(() -> "您好像没有说话~".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) input.findViewById(R.id.tvMsg)).setText("配方法");
        input.findViewById(R.id.tvOK).performClick();
        // OK must send the typed text as wrong_ken_content of error 6001 in course 5001 on the
        // server.
        assertTrue(waitFor(() -> {
            JsonObject e = errorOfPlan(5001, 6001);
            return e.has("wrong_ken_content") && "配方法".equals(e.get("wrong_ken_content").getAsString());
        }));
    }

    // ------------------------------------------------------------------ voice clips

    private static void playAnyClip() {
        // Every data source becomes a 500 ms clip with no preparation delay, so preparing and
        // playing succeed and playback completes after 500 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void aClipOnTheServerIsDownloadedBeforeItPlays() {
        // Logging in first runs the app's startup before FileUtils and RecorderHelper are used.
        logIn();
        playAnyClip();
        RecorderHelper helper = new RecorderHelper(FileUtils.getTempFileDir().getAbsolutePath());
        List<String> events = new ArrayList<>();
        helper.setOnRecordDownLoadListener(new RecorderHelper.OnRecordDownLoadListener() {
            public void onStart() {
                events.add("download");
            }

            public void onComplete(boolean success, String requestTag, String customSuffixTag) {
                events.add("downloaded " + success);
            }
        });
        helper.setOnRecorderListener(new RecorderHelper.OnRecordOrPlayListener() {
            public void onRecordComplete(boolean success, String saveFilePath, String errmsg) {
            }

            public void onPlayComplete(boolean success, String errmsg) {
                events.add("played " + success);
            }
        });
        helper.startPlay("http://www.lessonserver.example/lwSystem/upload/seed/clip.amr");
        // Playing is reported as started before the download finishes.
        assertTrue(helper.isPlaying());
        assertTrue(waitFor(() -> events.contains("played true")));
        // A remote clip is fetched first: the order must be download start, download success, then
        // play success.
        assertEquals("[download, downloaded true, played true]", events.toString());
    }

    @Test
    public void aClipMissingOnTheServerEndsThePlayWithAFailure() {
        logIn();
        playAnyClip();
        RecorderHelper helper = new RecorderHelper(FileUtils.getTempFileDir().getAbsolutePath());
        List<String> events = new ArrayList<>();
        helper.setOnRecorderListener(new RecorderHelper.OnRecordOrPlayListener() {
            public void onRecordComplete(boolean success, String saveFilePath, String errmsg) {
            }

            public void onPlayComplete(boolean success, String errmsg) {
                events.add("played " + success);
            }
        });
        helper.startPlay("http://www.lessonserver.example/lwSystem/upload/nothing.amr");
        // The first event must be the failed play, and the helper must not stay in the playing
        // state.
        assertTrue(waitFor(() -> !events.isEmpty()));
        assertEquals("played false", events.get(0));
        assertTrue(!helper.isPlaying());
    }
}
