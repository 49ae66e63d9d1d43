package com.lw.a59wrong_t;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lw.a59wrong_t.ui.MainActivity;
import com.lw.a59wrong_t.ui.SplashActivity;
import com.lw.a59wrong_t.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user would and prints each screen it shows (the activity and its visible texts) until it
 * rests. With -Daccount=... -Dpassword=... it logs in on the login screen:
 * <pre>mvn -B test -Dtest=AppStart -Daccount=teacher1 -Dpassword=123456</pre>
 */
public class AppStart extends AppTest {

    @Test
    public void start() {
        String account = System.getProperty("account");
        String password = System.getProperty("password");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity last = screen;
        while (screen != null) {
            show(screen);
            last = screen;
            if (screen instanceof LoginActivity && account != null) {
                ((EditText) screen.findViewById(R.id.login_et_account)).setText(account);
                ((EditText) screen.findViewById(R.id.login_et_password)).setText(password);
                screen.findViewById(R.id.login_bt_login).performClick();
                account = null;
            }
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            screen = startNext();
        }
        waitFor(() -> false);
        System.out.print("(at rest) ");
        show(last);
        assertTrue(last instanceof LoginActivity || last instanceof MainActivity);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
