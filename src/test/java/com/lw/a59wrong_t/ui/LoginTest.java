/*
 * Drives the app's start and login screens through Robolectric against the server that AppTest
 * provides. Each test checks which activity gets started and which user UserDao then holds. Most
 * tests start SplashActivity, wait for it to queue its next activity and build that one. So the
 * splash's choice comes first: the login screen or the main screen, sometimes after an update
 * dialog. openLogin and logIn reach and fill the login form, and shownFragment inspects the main
 * screen's fragment container after a tab is tapped. Toasts and started intents are the observed
 * results, polled through waitFor because they arrive after the click returns.
 */
package com.lw.a59wrong_t.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.dao.UserDao;
import com.lw.a59wrong_t.fragment.ScheduleFragment;
import com.lw.a59wrong_t.ui.activity.LoginActivity;
import com.lw.a59wrong_t.ui.application.MyApplication;
import com.lw.a59wrong_t.ui.home.HomeFragment;
import com.lw.a59wrong_t.ui.mine.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, logging in, the tabs and leaving the app. */
public class LoginTest extends AppTest {

    /**
     * Starts the splash, waits until it has queued its next activity and builds that one. The
     * callers have no saved teacher, so this is the login screen the return type promises.
     */
    private LoginActivity openLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> nextStarted() != null);
        return startNext();
    }

    /**
     * Fills both fields and presses the button. It returns at once, so callers poll for a toast or
     * a started activity.
     */
    private static void logIn(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_bt_login).performClick();
    }

    @Test
    public void rightPasswordOpensMainAndKeepsTheTeacher() {
        LoginActivity login = openLogin();
        // This account and password are accepted by the server. The started screen must be
        // MainActivity and the account must be kept as UserDao's current user.
        logIn(login, "teacher1", "123456");
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(MainActivity.class, startNext().getClass());
        assertEquals("teacher1", UserDao.getCurrentUser().getAccess());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = openLogin();
        logIn(login, "teacher1", "000000");
        // The toast carries the server's own refusal text and appears only once the reply is
        // handled, hence the polling.
        assertTrue(waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // A refused login queues no activity and leaves no current user behind.
        assertEquals(null, nextStarted());
        assertEquals(null, UserDao.getCurrentUser());
    }

    @Test
    public void startWithNoSavedTeacherOpensLogin() {
        // No login has happened in this test, so the splash has no teacher to log in again and
        // falls back to the login screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void newerVersionOnTheServerIsOfferedBeforeGoingOn() {
        // Raising version_code in the server's version data makes the splash offer an update
        // dialog before going on.
        server.api().data().getAsJsonObject("version").addProperty("version_code", 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // Runs a second of main-looper time, so a timed start of the next screen would already
        // have fired before the check below.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, nextStarted());   // the start waits for the answer
        // Declining the update lets the start carry on to the login screen.
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyFieldShowsItsMessageAndStays() {
        LoginActivity login = openLogin();
        // Each empty field is tried with the other one filled, so each toast comes from one field
        // alone.
        logIn(login, "", "123456");
        assertTrue(waitFor(() -> "账号不能为空".equals(ShadowToast.getTextOfLatestToast())));
        logIn(login, "teacher1", "");
        assertTrue(waitFor(() -> "密码不能为空".equals(ShadowToast.getTextOfLatestToast())));
        // Neither attempt queues an activity or finishes the login screen.
        assertEquals(null, nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void nextStartLogsInAgainThroughTheServer() {
        // After the base class's login the teacher is kept, so a fresh splash logs in again
        // through the server and goes straight to MainActivity.
        logIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("teacher1", UserDao.getCurrentUser().getAccess());
    }

    @Test
    public void failedAutoLoginOpensLoginAndIsNotTriedAgain() {
        logIn();
        // the password changed elsewhere: the kept one no longer logs in
        server.api().data().getAsJsonArray("teachers").get(0).getAsJsonObject().addProperty("_userPwd", "changed");
        // The splash's login attempt now fails against the changed password.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The kept user remains but with auto login switched off, so a later start does not retry
        // the stale password.
        assertFalse(UserDao.findLastLoginedUser().isNeedAutoLogin());
    }

    @Test
    public void accountsTypedBeforeAreOfferedOnTheNextStart() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> nextStarted() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The queued intent is built by hand so the controller can later take this first login
        // screen through pause, stop and destroy.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        logIn(first.get(), "13800000002", "000000");
        // Any toast means the attempt has been answered, whatever the message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        first.pause().stop().destroy();

        // The second start prefills the account typed last time, even though that login was
        // refused.
        LoginActivity login = openLogin();
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.login_et_account)).getText().toString());
        ((EditText) login.findViewById(R.id.login_et_account)).setText("teacher1");
        // The field is changed first, so the pick from the drop-down is seen to overwrite it.
        login.findViewById(R.id.login_iv_account_dowm).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // The drop-down offers only the one account typed before. The text now in the field is not
        // added to it.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("13800000002", list.getAdapter().getItem(0));
        // Lays out the rows, so getChildAt(0) has a view to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("13800000002", ((EditText) login.findViewById(R.id.login_et_account)).getText().toString());
        // Picking an account also closes the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void tabsSwitchTheShownFragment() {
        // The main screen opens on the home fragment.
        MainActivity main = logIn();
        assertEquals(HomeFragment.class, shownFragment(main).getClass());
        main.findViewById(R.id.main_kebiao_ll).performClick();
        assertEquals(ScheduleFragment.class, shownFragment(main).getClass());
        main.findViewById(R.id.main_wo_ll).performClick();
        assertEquals(MineFragment.class, shownFragment(main).getClass());
        // The selected tab's label takes the red_main colour.
        assertEquals(main.getResources().getColor(R.color.red_main),
                ((android.widget.TextView) main.findViewById(R.id.main_wo_tv)).getCurrentTextColor());
        main.findViewById(R.id.main_shouye_ll).performClick();
        assertEquals(HomeFragment.class, shownFragment(main).getClass());
    }

    /**
     * Idles the main looper so pending fragment transactions run, then returns the single visible
     * fragment in main_fl. The assertion fails if two are visible at once, and the method returns
     * null if none is.
     */
    private static Fragment shownFragment(MainActivity main) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_fl && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void backTwiceLeavesTheApp() {
        MainActivity main = logIn();
        // The first back press only warns with a toast and keeps the activity alive.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(waitFor(() -> "再次点击回退可退出程序~".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press finishes the main screen, and MyApplication then reports the app as not
        // running.
        assertTrue(waitFor(main::isFinishing));
        assertFalse(MyApplication.isRunning());
    }
}
