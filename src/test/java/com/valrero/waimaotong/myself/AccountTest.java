/*
 * Tests account flows against the test backend: registration by phone, a password reset with a
 * code mailed by the backend, and a password change from the myself tab. Each flow first has a
 * wrong input rejected with a toast, then goes on with the right one. Every test ends on the login
 * screen. The logsIn and refused helpers both type the credentials through typeLogin. logsIn
 * expects the main tabs to start, and refused expects the wrong-credentials toast. A password
 * change or reset is therefore proved twice: the old password is refused and the new one is
 * accepted.
 */
package com.valrero.waimaotong.myself;

import static com.valrero.waimaotong.AppTestSupport.*;
import static com.valrero.waimaotong.myself.MyselfFlow.*;
import static com.valrero.waimaotong.myself.MyselfFlow.tap;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;

import com.valrero.waimaotong.AppTestSupport;
import com.valrero.waimaotong.R;
import com.valrero.waimaotong.module.LoginActivity;
import com.valrero.waimaotong.module.MainTabActivity;
import com.valrero.waimaotong.module.module_myself.activity.FindPasswordActivity;
import com.valrero.waimaotong.module.module_myself.activity.ModPasswordActivity;
import com.valrero.waimaotong.module.module_myself.activity.RegisterActivity;
import com.valrero.waimaotong.module.module_myself.activity.ResetPasswordActivity;
import com.valrero.waimaotong.utils.TokenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.MyselfApi;

/** Register, forgotten password and password change, each from the login screen or the myself tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Logs in and expects the main tabs to open. */
    private static void logsIn(String account, String password) {
        // waitForStarted returns the intent the login screen started, and its class name tells
        // whether the main tabs opened.
        assertTrue(waitForStarted(typeLogin(account, password)).getComponent().getClassName().endsWith("MainTabActivity"));
    }

    /**
     * Expects the login to fail: only the error toast is checked, and no screen is waited for.
     */
    private static void refused(String account, String password) {
        typeLogin(account, password);
        toast("账号或密码错误");
    }

    @Test
    public void registerByPhoneWithTheCodesSentThenLogIn() {
        backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity register = open(login, login.findViewById(R.id.tv_register), RegisterActivity.class);
        // The image code has to have loaded before the captcha value is read from the backend
        // below.
        waitFor(() -> ((ImageView) register.findViewById(R.id.iv_auth_code)).getDrawable() != null);
        // A fresh 11-digit number is built from the last eight digits of nanoTime, zero padded;
        // e.g. 1234567890123 % 100000000 = 67890123 gives 13967890123.
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000);
        type(register, R.id.et_phone_name, mobile);
        tap(register, R.id.tv_get_phone_code);
        quiet(); // the code is sent and its answer handled
        // lastCode reads back the code the backend sent to this number.
        String sms = MyselfApi.lastCode(mobile);
        type(register, R.id.et_image_code, MyselfApi.lastCode("captcha"));
        // Picks a code that surely differs from the one sent: 222222 if the sent code is 111111,
        // otherwise 111111.
        type(register, R.id.et_phone_code, sms.equals("111111") ? "222222" : "111111");
        tap(register, R.id.tv_phone_next);
        toast("验证码错误");
        // With the wrong code the first step's panel stays shown, so the flow has not moved on.
        assertEquals(View.VISIBLE, register.findViewById(R.id.ll_phone_register).getVisibility());

        // Only the phone code is retyped; the number and the image code are still in their fields
        // from before.
        type(register, R.id.et_phone_code, sms);
        tap(register, R.id.tv_phone_next);
        waitFor(() -> register.findViewById(R.id.ll_phone_register_next).getVisibility() == View.VISIBLE);
        type(register, R.id.et_phone_user_name, "新同事");
        type(register, R.id.et_phone_password, "abc12345");
        type(register, R.id.et_phone_password_again, "abc12345");
        tap(register, R.id.tv_phone_register);
        waitFor(register::isFinishing);
        // The user record is found by its mobile number, which checks that the name typed in the
        // second step was saved.
        assertEquals("新同事", backend().store.find("users", u -> mobile.equals(u.getString("mobile"))).get(0).getString("name"));
        logsIn(mobile, "abc12345");
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        // newUser creates an account with this password and returns the account name the tests log
        // in with.
        String account = AppTestSupport.newUser("oldpass1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        FindPasswordActivity find = open(login, login.findViewById(R.id.tv_find_password), FindPasswordActivity.class);
        type(find, R.id.et_find_user_name, account);
        tap(find, R.id.tv_get_code);
        quiet(); // the code is sent and its answer handled
        // The code is read from the backend under the account name it was sent for.
        type(find, R.id.et_auth_code, MyselfApi.lastCode(account));
        ResetPasswordActivity reset = open(find, find.findViewById(R.id.find_password_next), ResetPasswordActivity.class);
        // The reset screen arrives with the account already filled in from the find screen.
        assertEquals(account, MyselfFlow.text(reset, R.id.et_reset_user_name));
        type(reset, R.id.et_reset_new_password, "newpass1");
        type(reset, R.id.et_reset_confirm_password, "newpass1");
        tap(reset, R.id.reset_password_commit);
        // A successful reset starts the login screen, which the two login checks then use.
        assertTrue(waitForStarted(reset).getComponent().getClassName().endsWith("LoginActivity"));

        refused(account, "oldpass1");
        logsIn(account, "newpass1");
    }

    @Test
    public void passwordIsChangedFromTheMyselfTab() {
        // The checks at the end log in with MyselfFlow.account as this user's account.
        MainTabActivity main = MyselfFlow.login("first12");
        ModPasswordActivity mod = openFromTab(main, R.id.myself_xiugaimima, ModPasswordActivity.class);
        type(mod, R.id.myself_modpw_oldpw, "wrong12");
        type(mod, R.id.myself_modpw_newpw, "second12");
        type(mod, R.id.myself_modpw_newpw_again, "second12");
        tap(mod, R.id.myself_modpw_button);
        // The new password fields keep their text after the rejection, so only the old password is
        // retyped.
        toast("原密码错误");
        type(mod, R.id.myself_modpw_oldpw, "first12");
        tap(mod, R.id.myself_modpw_button);
        toast(mod.getString(R.string.toasts_mod_success));

        TokenUtil.clearToken(mod);
        refused(MyselfFlow.account, "first12");
        logsIn(MyselfFlow.account, "second12");
    }
}
