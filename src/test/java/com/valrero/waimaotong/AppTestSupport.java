package com.valrero.waimaotong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.http.OkHttpService;
import com.valrero.waimaotong.module.LoginActivity;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.system.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.OkHttpClient;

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

    /** Runs the looper until the loading dialog of the last request is gone. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return !(d instanceof ProgressDialog) || !d.isShowing();
        });
    }

    /** Runs the main looper until the condition holds (30 s at most, then fails). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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

    /** Runs the main looper until the app has no request to the backend in flight and its answers are handled. */
    public static void quiet() {
        OkHttpClient client = client();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (30 s at most) until the app has no request in flight, without running what they post. */
    static void awaitRequests() {
        OkHttpClient client = client();
        long end = System.currentTimeMillis() + 30000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static OkHttpClient client() {
        try {
            Field field = OkHttpService.class.getDeclaredField("client");
            field.setAccessible(true);
            return (OkHttpClient) field.get(BaseApplication.okHttpService);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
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

    /** Taps a view as a user would, past the screens' double-tap guard. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** A view of the popup window shown last. */
    public static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(id);
    }

    /** Types into the open name popup (PopupWindowMenu: new tag, new group) and confirms it. */
    public static void typeInPopup(String text) {
        ((EditText) popupView(R.id.edit_text)).setText(text);
        tap(popupView(R.id.btn_view_right));
    }

    /** Confirms the open DialogHintCustom. */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.btn_right));
    }
}
