package com.valrero.waimaotong.myself;

import static com.valrero.waimaotong.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_myself.fragment.FragmentPage5;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Steps of the myself screens as a user takes them, for the myself tests. */
final class MyselfFlow {
    static String account;
    static JSONObject me;
    private static final Map<Activity, Intent> REQUESTS = new HashMap<>();

    private MyselfFlow() {
    }

    /** A new user logged in through the login screen, on the myself tab. */
    static MainTabActivity login(String password) {
        account = AppTestSupport.newUser(password);
        me = backend().store.find("users", u -> account.equals(u.getString("email"))).get(0);
        MainTabActivity main = start(MainTabActivity.class, waitForStarted(AppTestSupport.typeLogin(account, password))).get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        settle();
        return main;
    }

    static FragmentPage5 myselfTab(MainTabActivity main) {
        return (FragmentPage5) main.getSupportFragmentManager().findFragmentByTag("wode");
    }

    /** Taps a row of the myself tab and starts the screen it opens. */
    static <T extends Activity> T openFromTab(MainTabActivity main, int rowId, Class<T> type) {
        return open(main, myselfTab(main).getView().findViewById(rowId), type);
    }

    /** Opens the title bar's "+" menu and returns its item. */
    static View menu(Activity host, int id) {
        tap(host, R.id.ll_title_right);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A tap, a second after the last one (the app drops double taps). */
    static void tap(View v) {
        AppTestSupport.tap(v);
        settle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps the trigger and starts the screen it opens. */
    static <T extends Activity> T open(Activity host, View trigger, Class<T> type) {
        tap(trigger);
        return started(host, type);
    }

    /** Starts the screen the host has just asked for. */
    static <T extends Activity> T started(Activity host, Class<T> type) {
        Intent request = waitForStarted(host);
        assertEquals(type.getName(), request.getComponent().getClassName());
        T screen = start(type, request).get();
        REQUESTS.put(screen, request);
        settle();
        return screen;
    }

    /** Hands a finished screen's result back to the screen that opened it. */
    static void back(Activity host, Activity screen) {
        assertTrue(screen.isFinishing());
        shadowOf(host).receiveResult(REQUESTS.remove(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    /** The host's last request: answered as the picker it started would answer. */
    static void answer(Activity host, int resultCode, Intent data) {
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), resultCode, data);
        settle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits for a toast with this text. */
    static void toast(String expected) {
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The device's picture library (MediaStore): answers image queries with the given files. */
    public static class Pictures extends ContentProvider {
        static final List<String> FILES = new ArrayList<>();

        static void register(String... paths) {
            FILES.clear();
            FILES.addAll(Arrays.asList(paths));
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String f : FILES) {
                c.addRow(new Object[]{f});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture on the device: a copy of one of the app's images under a new name. */
    static String picture(String name) throws Exception {
        File dir = Files.createTempDirectory("pics").toFile();
        File f = new File(dir, name);
        Files.copy(Paths.get("src/main/res/mipmap-xhdpi/icon_pic.png"), f.toPath());
        return f.getAbsolutePath();
    }
}
