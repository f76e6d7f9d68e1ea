package com.valrero.waimaotong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.module.LoginActivity;
import com.valrero.waimaotong.module.MainTabActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Shared test support: the backend stand-in (with its mail server) started once per JVM, users
 * made in it, the login done through the app's own LoginActivity, and waiting for the app's
 * asynchronous HTTP answers, which arrive on the main looper.
 *
 * All tests share one Robolectric sandbox, and so one stand-in: a test must not change the sandbox
 * (no @Config(sdk=...), @LooperMode or @GraphicsMode), or the stand-ins would be started twice.
 * Mind the double-tap guard (NoDoubleClickListener) when tapping the same view twice in a test.
 */
public final class AppTestSupport {

    private static final AtomicInteger USERS = new AtomicInteger();

    private AppTestSupport() {
    }

    /** The backend stand-in, started on first use; the JVM's HTTP proxy points at it. */
    public static Backend backend() {
        try {
            return Backend.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new user in the stand-in (as registering would make one); returns its account (email). */
    public static String newUser(String password) {
        String email = "user" + USERS.incrementAndGet() + "_" + System.nanoTime() % 100000 + "@test.example";
        JSONObject user = new JSONObject();
        user.put("name", "测试用户" + USERS.get());
        user.put("email", email);
        user.put("password", password);
        backend().store.insert("users", user);
        return email;
    }

    /** Types the account and password into LoginActivity and taps login, as a user would. */
    public static LoginActivity typeLogin(String account, String password) {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** A new user logged in through the login screen; returns the main tab screen it opens. */
    public static MainTabActivity loginNewUser() {
        String account = newUser("secret1");
        LoginActivity login = typeLogin(account, "secret1");
        Intent next = waitForStarted(login);
        assertTrue(next.getComponent().getClassName().endsWith("MainTabActivity"));
        return Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
    }

    /** Runs the main looper until the condition holds (10 s at most, then fails). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the activity starts another one and returns (and consumes) that intent. */
    public static Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity the intent names, through its whole start-up. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The text of the last toast shown, or null. */
    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view by id. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
