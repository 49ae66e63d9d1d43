package com.lw.a59wrong_t;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lessonserver.LessonServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the server's replacement (stubs/server), which the app reaches through
 * the JVM's proxy settings: its own URLs are sent unchanged to 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private static final long TIMEOUT_MS = 8000;
    protected LessonServer server;

    @Before
    public void startServer() throws Exception {
        // each test gets a new data dir: let the app open its database there, not the one of the test before
        java.lang.reflect.Field realm = com.lw.a59wrong_t.utils.db.DbUtils.class.getDeclaredField("realm");
        realm.setAccessible(true);
        realm.set(null, null);
        // and a new event bus, so screens of the test before don't hear this test's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = LessonServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        // let replies still on their way arrive in this test, not at the start of the next one
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Lets the main looper and the app's background requests run until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (condition.getAsBoolean()) {
                    return true;
                }
            } catch (NullPointerException notYet) {
                // what the condition looks at isn't there yet
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Starts the app and logs in on its login screen as a seeded teacher; returns the main screen. */
    public static com.lw.a59wrong_t.ui.MainActivity logIn(String account, String password) {
        Robolectric.buildActivity(com.lw.a59wrong_t.ui.SplashActivity.class).setup();
        waitFor(() -> nextStarted() != null);
        Activity login = startNext();
        ((android.widget.EditText) login.findViewById(R.id.login_et_account)).setText(account);
        ((android.widget.EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_bt_login).performClick();
        waitFor(() -> nextStarted() != null);
        return startNext();
    }

    /** Logs in as teacher1 (password 123456, seeded in stubs/server/data.json). */
    public static com.lw.a59wrong_t.ui.MainActivity logIn() {
        return logIn("teacher1", "123456");
    }

    /** The intent of the activity that the app started last and that is not started yet, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Starts the activity that the app started last, as Android would, and returns it. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A startNext() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts that the screen shows, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
