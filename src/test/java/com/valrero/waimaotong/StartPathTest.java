/*
 * Checks the launch path against the backend: the first and later runs of LaunchActivity, login
 * into the five tabs, a saved login going straight in, and login errors. It also covers the
 * version-check dialog, leaving with two back presses, and logging out. setUp resets the state
 * that tests share: the backend's reported version goes back to 1 and Constants.CONTENT to null.
 * Screens are chained by reading the intent an activity started and building that activity by
 * hand.
 */
package com.valrero.waimaotong;

import static com.valrero.waimaotong.AppTestSupport.waitFor;
import static com.valrero.waimaotong.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.valrero.waimaotong.module.LaunchActivity;
import com.valrero.waimaotong.module.LoginActivity;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_clienter.fragment.FragmentPage2;
import com.valrero.waimaotong.module.module_email.fragment.FragmentPageMail;
import com.valrero.waimaotong.module.module_linkman.fragment.FragmentPage3;
import com.valrero.waimaotong.module.module_myself.fragment.FragmentPage5;
import com.valrero.waimaotong.module.module_task.fragment.FragmentPage4;
import com.valrero.waimaotong.module.module_myself.activity.MyselfSettingActivity;
import com.valrero.waimaotong.module.module_myself.common.Constants;
import com.valrero.waimaotong.splash.ExampleGuideActivity;
import com.valrero.waimaotong.utils.TokenUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start path: guide on first run, login, the main tabs, the version check, logging out. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() {
        // The backend's version record is shared by every test in the JVM, so each test starts
        // from version 1, which counts as the app's own version here.
        AppTestSupport.backend().reference.getJSONObject("version").put("versionNo", 1);
        // Clears the preferences object that a previous test's launch left here; the version test
        // later writes isFirstIn through it.
        Constants.CONTENT = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunShowsGuideWhoseEndOpensLoginAndIsNotShownAgain() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent guide = waitForStarted(launch);
        assertEquals(ExampleGuideActivity.class.getName(), guide.getComponent().getClassName());

        ExampleGuideActivity guideActivity = AppTestSupport.start(ExampleGuideActivity.class, guide).get();
        guideActivity.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(guideActivity).getComponent().getClassName());

        // Cleared again so the second launch does not reuse the preferences object held from the
        // first.
        Constants.CONTENT = null;
        LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // After the guide's start button, a later launch goes to login directly, so the first-run
        // mark was kept.
        assertEquals(LoginActivity.class.getName(), waitForStarted(second).getComponent().getClassName());
    }

    @Test
    public void loginOpensTheFiveTabsAndASavedLoginGoesStraightIn() {
        MainTabActivity main = AppTestSupport.loginNewUser();
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        String[] tags = main.getResources().getStringArray(R.array.tab_tool_flag);
        // Expected fragment class per tab, in the order of the tab_tool_flag tags, which this
        // array must follow.
        Class<?>[] pages = {FragmentPageMail.class, FragmentPage2.class, FragmentPage3.class, FragmentPage4.class, FragmentPage5.class};
        for (int i = 0; i < tags.length; i++) {
            tabs.setCurrentTab(i);
            // One looper idle lets the tab switch's fragment transaction run before the lookup by
            // tag.
            waitFor(() -> true);
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tags[i])));
        }
        assertTrue(TokenUtil.isHaveToken(main));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the token saved, LoginActivity starts MainTabActivity during its own setup, so the
        // intent is queued without any waiting.
        assertEquals(MainTabActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
        String account = AppTestSupport.newUser("right1");
        LoginActivity login = AppTestSupport.typeLogin(account, "wrong1");
        // Waits for the server's error text as a toast; no screen may be started.
        waitFor(() -> "账号或密码错误".equals(AppTestSupport.lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        LoginActivity empty = AppTestSupport.typeLogin(account, "");
        // An empty password is refused on the device without a request, so the toast is there as
        // soon as setup and the tap return.
        assertEquals(empty.getString(R.string.login_password_empty), AppTestSupport.lastToast());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndTheSameVersionDoesNot() {
        AppTestSupport.backend().reference.getJSONObject("version").put("versionNo", 1);
        LaunchActivity same = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        // After half a second the version answer must be stored, yet with the same version no
        // dialog is shown.
        assertFalse(same.updateFileBean == null);
        assertNull(ShadowDialog.getLatestDialog());

        AppTestSupport.backend().reference.getJSONObject("version").put("versionNo", 2);
        // A first run goes to the guide at once, so even for version 2 the answer arrives with no
        // dialog.
        LaunchActivity toGuide = Robolectric.buildActivity(LaunchActivity.class).setup().get(); // first run: gone at once
        waitFor(() -> toGuide.updateFileBean != null);
        assertNull(ShadowDialog.getLatestDialog());
        // Marking isFirstIn false through the preferences the launch opened makes the next launch
        // a later run, where version 2 brings up the update dialog.
        Constants.CONTENT.edit().putBoolean("isFirstIn", false).commit();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceLeavesTheMainTabs() {
        MainTabActivity main = AppTestSupport.loginNewUser();
        main.onBackPressed();
        // The first back only shows the exit hint; the second one finishes the screen.
        assertEquals(main.getString(R.string.exit_app), AppTestSupport.lastToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggingOutFromTheSettingsReturnsToLogin() {
        MainTabActivity main = AppTestSupport.loginNewUser();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The settings entry exists only once the tab's fragment view has been created.
        waitFor(() -> main.findViewById(R.id.myself_shezhi) != null);
        main.findViewById(R.id.myself_shezhi).performClick();
        Intent settings = waitForStarted(main);
        MyselfSettingActivity setting = AppTestSupport.start(MyselfSettingActivity.class, settings).get();
        setting.findViewById(R.id.tv_exit_login).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(setting).getComponent().getClassName());
        // Logging out both opens login and removes the saved token.
        assertFalse(TokenUtil.isHaveToken(setting));
    }
}
