/*
 * Robolectric tests of signing in with a phone number and password, and of WeChat or QQ sign-in
 * that binds a phone by SMS code. toSignIn opens the sign-in screen from the mine tab of a freshly
 * launched app, and smsCode requests a code and reads it back from the fake server's codes
 * collection. Success is checked through the IsSignIn flag, the userId in the User preferences,
 * and the users records on the server. A new phone number goes on to the set-password and gender
 * screens, while the seeded phone signs its existing user straight in.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.auth.BindPhoneActivity;
import com.briviza.cclivetreasure.activity.auth.SetPassWordActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.auth.UserGenderSelectionActivity;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.syvavan.aframe.utils.PreferenceHelper;

/** Sign in with phone and password, from the mine tab; sign in with WeChat/QQ and bind a phone. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Launches a fresh Phone, gets past the first screen, and opens sign-in from the mine tab's
     * name; other tests here build on it.
     */
    static Phone toSignIn() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        phone.tap(R.id.myBtn_linear5);
        assertEquals(SignInActivity.class, phone.tap(R.id.mine_nameTv).getClass());
        return phone;
    }

    @Test
    public void signingInStoresTheUserAndReturnsToTheTabs() throws Exception {
        Phone phone = new Phone();
        // signIn returns the activity on top afterwards, which must be the main tabs, with user 1
        // stored and shown by name.
        Activity back = phone.signIn();
        assertEquals(MainActivity.class, back.getClass());
        assertTrue(IsSignIn.Config().Sign());
        assertEquals("1", PreferenceHelper.readString(back, "User", "userId", ""));
        assertTrue(phone.texts().contains("小明"));
        assertEquals("https", phone.server.scheme("api.app.example/api/user/user_login"));
    }

    @Test
    public void anEmptyPasswordOrAWrongOneSignsNobodyIn() throws Exception {
        Phone phone = toSignIn();
        phone.type(R.id.et_phone, "13800000000");
        phone.tap(R.id.btn_sign_in);
        // With the password empty, the refusal toast must mention 密码.
        assertTrue(Phone.toast().contains("密码"));
        phone.type(R.id.et_password, "654321");
        Activity still = phone.tap(R.id.btn_sign_in);
        assertEquals(SignInActivity.class, still.getClass());
        assertEquals("账号或密码错误", Phone.toast());
        // A wrong password keeps the sign-in screen and stores no userId.
        assertEquals("", PreferenceHelper.readString(still, "User", "userId", ""));
    }

    /** Sends for the SMS code of the phone number typed on the screen and returns the code the server sent. */
    static String smsCode(Phone phone, String tel) {
        phone.type(R.id.et_tel, tel);
        phone.tap(R.id.tv_send_code);
        // Reads the code the server saved for this phone number in codes, as if it came from the
        // SMS.
        return phone.record("codes", "phone", tel).get("code").getAsString();
    }

    @Test
    public void wechatSignInBindingANewPhoneMakesAnAccount() throws Exception {
        Phone phone = toSignIn();
        // WeChat sign-in first requires binding a phone, and the user is not signed in until that
        // is done.
        assertEquals(BindPhoneActivity.class, phone.tap(R.id.tv_wechat_login).getClass());
        assertFalse(IsSignIn.Config().Sign());
        phone.type(R.id.et_code, smsCode(phone, "13900000001"));
        // A phone number with no account goes on to setting a password.
        assertEquals(SetPassWordActivity.class, phone.tap(R.id.btn_register).getClass());
        // On the set-password screen, the et_tel id is the field for the password.
        phone.type(R.id.et_tel, "112233");
        assertEquals(UserGenderSelectionActivity.class, phone.tap(R.id.btn_register).getClass());
        JsonObject user = phone.record("users", "user_phone", "13900000001");
        assertTrue(user.get("open_id").getAsString().startsWith("weixin-openid-"));
        // The new account records the WeChat open id, login_type "1", and the chosen password, and
        // becomes the signed-in user.
        assertEquals("1", user.get("login_type").getAsString());
        assertEquals("112233", user.get("user_password").getAsString());
        assertEquals("https", phone.server.scheme("api.app.example/api/useropen/bindUser"));
        assertEquals("https", phone.server.scheme("api.app.example/api/useropen/szPassword"));
        assertEquals(user.get("user_id").getAsString(), PreferenceHelper.readString(phone.top(), "User", "userId", ""));
        assertTrue(IsSignIn.Config().Sign());
    }

    @Test
    public void aWrongCodeBindsNothingAndTheSeededPhoneSignsItsUserInByQQ() throws Exception {
        Phone phone = toSignIn();
        phone.tap(R.id.tv_qq_login);
        String code = smsCode(phone, "13900000000");
        // Picks a code certain to differ from the real one: "111111" if the server sent "000000",
        // otherwise "000000".
        phone.type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        assertEquals(BindPhoneActivity.class, phone.tap(R.id.btn_register).getClass());
        assertEquals("验证码错误", Phone.toast());
        assertFalse(IsSignIn.Config().Sign());
        // The wrong code must not attach a QQ open id to user 2, who owns the seeded phone
        // 13900000000.
        assertFalse(phone.record("users", "user_id", "2").has("open_id"));

        phone.type(R.id.et_code, code);
        // With the right code, the seeded phone signs user 2 straight in to the main tabs, without
        // a password step.
        Activity main = phone.tap(R.id.btn_register);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("2", PreferenceHelper.readString(main, "User", "userId", ""));
        assertTrue(phone.record("users", "user_id", "2").get("open_id").getAsString().startsWith("qq-openid-"));
    }
}
