/*
 * Walks the app's start-up once under Robolectric and prints each screen. The backend is started
 * and permissions are granted. Then LaunchActivity leads to the guide, the guide's start button
 * leads to login, and login leads to the main tabs. next chains the screens by taking the intent
 * the previous activity started and building that activity. show prints each screen's texts, draws
 * it to a PNG and numbers it through a shared counter. A second launch afterwards reports where a
 * saved login leads.
 */
package com.valrero.waimaotong;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valrero.waimaotong.module.LaunchActivity;
import com.valrero.waimaotong.module.LoginActivity;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.splash.ExampleGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command (see README): boots the app under Robolectric as Android launches it (the
 * Application from the manifest, then the launcher LaunchActivity) with the backend and mail
 * stand-ins running, and walks a new user's way: guide, login, the main tabs; then starts the app a
 * second time, which skips the guide. Each screen reached is printed (its visible texts) and saved
 * as a PNG under target/screens/. The account is -Daccount / -Dpassword (default: the demo user in
 * stubs/server/data/reference.json).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Screens shown so far; it numbers both the printed headings and the PNG names, so screen 1 of
     * LaunchActivity is saved as 01-LaunchActivity.png.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        Backend backend = AppTestSupport.backend();
        System.out.println("backend stand-in on 127.0.0.1:" + backend.port());
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so checks made during start-up already see these
        // permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        show(launch);
        ExampleGuideActivity guide = next(launch, ExampleGuideActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Page 0 was already shown by next, so the loop starts at 1 and shows each further page
        // once; without smooth scrolling the page switches at once.
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            // A condition that is already true makes waitFor idle the main looper exactly once,
            // running what the page change posted.
            AppTestSupport.waitFor(() -> true);
            show(guide);
        }
        guide.findViewById(R.id.btn_guide_start).performClick();
        LoginActivity login = next(guide, LoginActivity.class);

        ((EditText) login.findViewById(R.id.et_account)).setText(System.getProperty("account", "demo@mailhost.example"));
        ((EditText) login.findViewById(R.id.et_password)).setText(System.getProperty("password", "demo123"));
        // The login request runs asynchronously; next waits up to 30 seconds for the intent it
        // starts.
        login.findViewById(R.id.btn_login).performClick();
        MainTabActivity main = next(login, MainTabActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Tab 0 is current when the main screen opens and next already showed it, so only the tabs
        // after it are switched to.
        String[] names = main.getResources().getStringArray(R.array.tab_tool);
        for (int i = 1; i < names.length; i++) {
            System.out.println("-- tab " + names[i] + " --");
            tabs.setCurrentTab(i);
            // Runs the looper for 1.5 s of wall time so the tab's HTTP answers, which arrive on
            // the main looper, are handled before the picture.
            long until = System.currentTimeMillis() + 1500;
            AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
            show(main);
        }

        System.out.println("== second start ==");
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        show(again);
        // Whatever the relaunch starts is built as LoginActivity, whose own next start then shows
        // whether the saved login goes straight on.
        Activity after = next(again, LoginActivity.class);
        // peek leaves the intent queued; null means the login screen stayed where it was.
        Intent in = shadowOf(after).peekNextStartedActivity();
        System.out.println("the guide is skipped; the saved login goes on to "
                + (in == null ? "the login screen" : in.getComponent().getShortClassName()));
    }

    /**
     * Consumes the intent the previous activity started and builds the given type with it through
     * its full start-up, so its extras reach the new screen.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = AppTestSupport.waitForStarted(from);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        show(activity);
        return activity;
    }

    /** Prints the screen's visible texts and saves a picture of it. */
    private void show(Activity activity) {
        // Idles the main looper once so posted work settles before texts are read.
        AppTestSupport.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== screen " + (++screens) + ": " + activity.getClass().getSimpleName() + " ==");
        System.out.println(texts.toString().trim());
        try {
            // The decor view gets a fixed 1080 by 1920 size and layout so it can be drawn into a
            // bitmap of the same size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d-%s.png", screens, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + png.getPath() + ")");
        } catch (Throwable e) {
            System.out.println("(no picture: " + e + ")");
        }
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field shows its hint instead, and EditText content is bracketed, so an
            // empty field hinted "Account" prints as [Account].
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                out.append(view instanceof EditText ? "[" + text + "]" : text).append(" | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
