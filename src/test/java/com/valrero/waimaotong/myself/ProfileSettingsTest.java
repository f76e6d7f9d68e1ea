/*
 * Drives the profile, settings and feedback screens the way a user would. Each test logs in a
 * fresh user and opens a screen from a row of the myself tab. It then checks what the screen
 * shows, or what it stored, against the backend's records. Screens are started from the intents
 * their host asked for, and picker results are handed back by hand, so each step has to follow the
 * tap that requested it.
 */
package com.valrero.waimaotong.myself;

import static com.valrero.waimaotong.AppTestSupport.*;
import static com.valrero.waimaotong.myself.MyselfFlow.*;
import static com.valrero.waimaotong.myself.MyselfFlow.tap;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_myself.activity.AboutActivity;
import com.valrero.waimaotong.module.module_myself.activity.CloudImageSelectActivity;
import com.valrero.waimaotong.module.module_myself.activity.FeedbackActivity;
import com.valrero.waimaotong.module.module_myself.activity.MyselfDetailsActivity;
import com.valrero.waimaotong.module.module_myself.activity.MyselfSettingActivity;
import com.valrero.waimaotong.utils.TokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Profile, settings (cache, about, log out) and feedback, from the myself tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    @Test
    public void profileShowsTheUsersRecord() {
        MainTabActivity main = MyselfFlow.login("secret1");
        // The department and role are put on the stored record after login but before the details
        // screen opens, so the checks below see the values that screen loads when it starts.
        me.put("departmentName", "外贸二部");
        me.put("roleName", "业务员");
        assertEquals(me.getString("name"), text(MyselfFlow.myselfTab(main).getView(), R.id.myself_user_name));
        MyselfDetailsActivity details = openFromTab(main, R.id.ll_myself_heard, MyselfDetailsActivity.class);
        waitFor(() -> me.getString("name").equals(text(details, R.id.setting_user_name)));
        assertEquals(MyselfFlow.account, text(details, R.id.setting_user_email));
        assertEquals("外贸二部", text(details, R.id.setting_user_department));
        assertEquals("业务员", text(details, R.id.setting_user_role));
    }

    @Test
    public void settingsClearTheImageCacheLogOutAndShowAbout() throws Exception {
        MainTabActivity main = MyselfFlow.login("secret1");
        // Both caches are filled before settings opens, 2048 bytes in the image loader's photo
        // cache and 4096 in the external cache, so the size label has something to measure.
        File cached = new File(Glide.getPhotoCacheDir(main), "picture.0");
        Files.write(cached.toPath(), new byte[2048]);
        // The external cache directory is looked up only after storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Files.write(new File(main.getExternalCacheDir(), "part.0").toPath(), new byte[4096]);
        MyselfSettingActivity settings = openFromTab(main, R.id.myself_shezhi, MyselfSettingActivity.class);
        assertFalse(text(settings, R.id.tv_cache_size).isEmpty());
        // Clearing must delete the photo-cache file and reset the label to 0B. A settings screen
        // opened afterwards must also measure 0B, which shows the files are gone and not just the
        // label.
        tap(settings, R.id.ll_clear_cache);
        assertFalse(cached.exists());
        assertEquals("0B", text(settings, R.id.tv_cache_size));
        assertEquals("0B", text(openFromTab(main, R.id.myself_shezhi, MyselfSettingActivity.class), R.id.tv_cache_size));

        // Logging out asks for the login screen and removes the stored token. The same settings
        // screen is then still used to reach the about page.
        tap(settings, R.id.tv_exit_login);
        assertTrue(waitForStarted(settings).getComponent().getClassName().endsWith("LoginActivity"));
        assertFalse(TokenUtil.isHaveToken(settings));

        AboutActivity about = open(settings, settings.findViewById(R.id.ll_setting_about), AboutActivity.class);
        assertTrue(text(about, R.id.tv_about_version).startsWith("版本号"));
    }

    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        MainTabActivity main = MyselfFlow.login("secret1");
        MyselfSettingActivity settings = openFromTab(main, R.id.myself_shezhi, MyselfSettingActivity.class);
        FeedbackActivity feedback = open(settings, settings.findViewById(R.id.ll_setting_feedback), FeedbackActivity.class);
        // The malformed address is refused with a toast before anything is sent, which is why
        // exactly one feedback is found at the end.
        type(feedback, R.id.et_email_name, "not-an-address");
        type(feedback, R.id.et_feedback, "列表加载太慢");
        tap(feedback, R.id.tv_feed_commit);
        toast(feedback.getString(R.string.toasts_email_true));

        // The first picture slot starts the cloud image picker. answer then returns result code 1
        // with an img_url array holding one local picture, whose name is made unique with
        // nanoTime.
        tap(feedback, R.id.iv_bug_pic1);
        assertEquals(CloudImageSelectActivity.class.getName(), shadowOf(feedback).peekNextStartedActivity().getComponent().getClassName());
        String name = "bug" + System.nanoTime() + ".png";
        answer(feedback, 1, new Intent().putExtra("img_url", new String[]{MyselfFlow.picture(name)}));
        // The picture is uploaded as soon as it is chosen, so the test waits for the file record
        // with that name and keeps its id.
        waitFor(() -> !backend().store.find("files", f -> name.equals(f.getString("filename"))).isEmpty());
        long fileId = backend().store.find("files", f -> name.equals(f.getString("filename"))).get(0).getLongValue("id");

        type(feedback, R.id.et_email_name, "me@test.example");
        tap(feedback, R.id.tv_feed_commit);
        toast(feedback.getString(R.string.toasts_feedback_success));
        List<JSONObject> sent = backend().store.find("feedbacks", f -> f.getLongValue("userId") == me.getLongValue("id"));
        assertEquals(1, sent.size());
        assertEquals("列表加载太慢", sent.get(0).getString("content"));
        JSONArray images = sent.get(0).getJSONArray("images");
        // The stored URL is built from the file host, the file id and the original name. For
        // example, id 5 and bug123.png give m.mailhost.example/files/5/bug123.png.
        assertEquals("m.mailhost.example/files/" + fileId + "/" + name, images.getJSONObject(0).getString("url"));
    }
}
