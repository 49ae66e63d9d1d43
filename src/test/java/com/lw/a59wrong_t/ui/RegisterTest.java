/*
 * Walks the sign-up and forgotten-password flows screen by screen against the test server. It
 * types the SMS code the server recorded for a phone so the code step can pass. Each outcome is
 * then proved by logging in on a fresh login screen. Refusal tests build a step screen directly
 * from an intent, skipping the steps before it. They check the toast, that nothing was queued to
 * start, and that the server's teachers are unchanged. Of the helpers, teacher finds a server
 * record, enterSentCode drives the phone and code fields, and logsIn reports whether MainActivity
 * opened.
 */
package com.lw.a59wrong_t.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lw.a59wrong_t.AppTest;
import com.lw.a59wrong_t.R;
import com.lw.a59wrong_t.ui.activity.LoginActivity;
import com.lw.a59wrong_t.ui.activity.Register1Activity;
import com.lw.a59wrong_t.ui.activity.Register2Activity;
import com.lw.a59wrong_t.ui.activity.Register3Activity;
import com.lw.a59wrong_t.ui.activity.Retrievepassword1Activity;
import com.lw.a59wrong_t.ui.activity.Retrievepassword2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** QQ sign-in, registering with an SMS code, resetting a forgotten password; the orphan Register3Activity. */
public class RegisterTest extends AppTest {

    /**
     * Returns whatever the splash queues next. Callers have no saved teacher at that point, so
     * this is the login screen.
     */
    private LoginActivity openLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> nextStarted() != null);
        return startNext();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Polls until the latest toast has exactly this text and returns false if it never does, so
     * each caller wraps it in assertTrue.
     */
    private static boolean toastIs(String text) {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in on a new login screen and tells whether the main screen opened. */
    private boolean logsIn(String account, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.login_et_account, account);
        type(login, R.id.login_et_password, password);
        login.findViewById(R.id.login_bt_login).performClick();
        // Either outcome ends the wait: an accepted login queues a screen, and a refused one shows
        // a toast. Callers reset ShadowToast first, so an older toast cannot end the wait early.
        waitFor(() -> nextStarted() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent next = nextStarted();
        // Returns false when nothing was queued or when the queued screen is not MainActivity.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /**
     * Searches the server's teachers in order for the first with this account and returns null
     * when none has it, which the refusal tests assert.
     */
    private JsonObject teacher(String account) {
        for (com.google.gson.JsonElement e : server.api().data().getAsJsonArray("teachers")) {
            if (account.equals(e.getAsJsonObject().get("account").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Asks for the code on a code screen and types the one the server sent. */
    private void enterSentCode(Activity a, int phoneId, int getCodeId, int codeId, String phone) {
        type(a, phoneId, phone);
        a.findViewById(getCodeId).performClick();
        // The send must be acknowledged before the code is read, so the code typed next is the one
        // from this send.
        assertTrue(toastIs("验证码发送成功"));
        type(a, codeId, server.api().lastSmsCode(phone));
    }

    @Test
    public void registeredTeacherLogsInWithTheNewPassword() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_tv_register).performClick();
        Register1Activity step1 = startNext();
        enterSentCode(step1, R.id.register1_et_phone, R.id.register1_tv_getcode, R.id.register1_et_code, "13900000009");
        step1.findViewById(R.id.register1_bt_next).performClick();
        Register2Activity step2 = startNext();
        // Step 2 receives the phone number through the phone extra.
        assertEquals("13900000009", step2.getIntent().getStringExtra("phone"));
        type(step2, R.id.register2_et_password, "abc123");
        step2.findViewById(R.id.register2_bt_next).performClick();
        // Step 2 finishing marks the end of sign-up, after which the server holds a teacher with
        // the phone as account.
        assertTrue(waitFor(step2::isFinishing));
        assertNotNull(teacher("13900000009"));

        // Clears the earlier toasts so logsIn waits for the answer to its own attempt.
        ShadowToast.reset();
        assertTrue(logsIn("13900000009", "abc123"));
    }

    @Test
    public void registerRefusesAWrongCodeABadOrTakenPhoneAndAnEmptyPassword() {
        // Built directly, not reached through the login screen.
        Register1Activity step1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        // A number too short to be a phone is refused with a toast.
        type(step1, R.id.register1_et_phone, "1380000");
        step1.findViewById(R.id.register1_tv_getcode).performClick();
        assertTrue(toastIs("请先填写正确的手机号码"));
        type(step1, R.id.register1_et_phone, "13800000002");
        step1.findViewById(R.id.register1_tv_getcode).performClick();
        // This number already belongs to a teacher in the server data, so no code is sent for it.
        assertTrue(toastIs("该手机号已注册"));

        enterSentCode(step1, R.id.register1_et_phone, R.id.register1_tv_getcode, R.id.register1_et_code, "13900000008");
        type(step1, R.id.register1_et_code, "000000"); // codes the server sends are 100000-999999
        step1.findViewById(R.id.register1_bt_next).performClick();
        assertTrue(toastIs("验证码错误"));
        assertNull(nextStarted());
        // the code holds only for the number it was sent to
        type(step1, R.id.register1_et_code, server.api().lastSmsCode("13900000008"));
        // The right code for the other number stays typed while the phone changes. The reset is
        // needed because the expected toast has the same text as the one above, and otherwise
        // toastIs would match the old one at once.
        type(step1, R.id.register1_et_phone, "13900000005");
        ShadowToast.reset();
        step1.findViewById(R.id.register1_bt_next).performClick();
        assertTrue(toastIs("验证码错误"));
        assertNull(nextStarted());

        // Step 2 is built with only the phone extra, and its password field is left empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Register2Activity.class).putExtra("phone", "13900000008");
        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, intent).setup().get();
        step2.findViewById(R.id.register2_bt_next).performClick();
        assertTrue(toastIs("请先填写密码"));
        assertFalse(step2.isFinishing());
        // The refused step created no teacher for the phone.
        assertNull(teacher("13900000008"));
    }

    @Test
    public void resetPasswordLogsInAndTheOldOneNoLonger() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_tv_retrievepassword).performClick();
        Retrievepassword1Activity step1 = startNext();
        enterSentCode(step1, R.id.retrieveprassword1_et_phone, R.id.retrieveprassword1_tv_getcode,
                R.id.retrieveprassword1_et_code, "13800000002");
        step1.findViewById(R.id.retrieveprassword1_bt_next).performClick();
        Retrievepassword2Activity step2 = startNext();
        type(step2, R.id.retrieveprassword2_et_password, "newpass1");
        step2.findViewById(R.id.retrieveprassword2_bt_next).performClick();
        assertTrue(waitFor(step2::isFinishing));

        ShadowToast.reset();
        // The password from before the reset is refused with the same message that LoginTest's
        // wrong-password case expects.
        assertFalse(logsIn("13800000002", "654321"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertTrue(logsIn("13800000002", "newpass1"));
    }

    @Test
    public void resetRefusesAnEmptyOrUnknownPhoneAndAnEmptyPassword() {
        Retrievepassword1Activity step1 = Robolectric.buildActivity(Retrievepassword1Activity.class).setup().get();
        // Asking for a code with the phone field still empty.
        step1.findViewById(R.id.retrieveprassword1_tv_getcode).performClick();
        assertTrue(toastIs("请先填写手机号码"));
        // Reset is the reverse of sign-up: a number with no teacher is refused.
        type(step1, R.id.retrieveprassword1_et_phone, "13900000007");
        step1.findViewById(R.id.retrieveprassword1_tv_getcode).performClick();
        assertTrue(toastIs("该手机号未注册"));
        // a code sent to one number resets no other
        enterSentCode(step1, R.id.retrieveprassword1_et_phone, R.id.retrieveprassword1_tv_getcode,
                R.id.retrieveprassword1_et_code, "13800000002");
        // The phone changes after the code is typed. The latest toast is the send confirmation, so
        // no reset is needed before waiting for a different text.
        type(step1, R.id.retrieveprassword1_et_phone, "13900000005");
        step1.findViewById(R.id.retrieveprassword1_bt_next).performClick();
        assertTrue(toastIs("验证码错误"));
        assertNull(nextStarted());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Retrievepassword2Activity.class).putExtra("phone", "13800000002");
        Retrievepassword2Activity step2 = Robolectric.buildActivity(Retrievepassword2Activity.class, intent).setup().get();
        step2.findViewById(R.id.retrieveprassword2_bt_next).performClick();
        assertTrue(toastIs("请先设置新密码"));
        // Step 2 stays open while the new password is empty.
        assertFalse(step2.isFinishing());
    }

    @Test
    public void qqSignInRunsToItsEndAndStaysOnLogin() {
        LoginActivity login = openLogin();
        // After the looper idles, the QQ button has queued nothing and the login screen is still
        // open.
        login.findViewById(R.id.login_iv_share_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void register3RegistersWithTheGivenPasswordAndOpensMain() {
        // Register3Activity reads both the phone and the password from its intent, so it can be
        // built without the earlier steps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Register3Activity.class)
                .putExtra("phone", "13900000006").putExtra("password", "pw3333");
        Register3Activity step3 = Robolectric.buildActivity(Register3Activity.class, intent).setup().get();
        step3.findViewById(R.id.register3_bt_complete).performClick();
        // Completing is refused until the name field is filled.
        assertTrue(toastIs("请先填姓名"));
        type(step3, R.id.register3_et_name, "周老师");
        step3.findViewById(R.id.register3_bt_complete).performClick();
        assertTrue(waitFor(() -> nextStarted() != null));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(teacher("13900000006"));

        // Takes the queued MainActivity intent off the application's start queue, so the next
        // start that logsIn sees is its own splash.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowToast.reset();
        assertTrue(logsIn("13900000006", "pw3333"));
    }
}
