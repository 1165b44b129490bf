/*
 * Covers registering, resetting the login password and onboarding, each reached from the sign-in
 * screen that SignInTest.toSignIn opens. SMS codes come from SignInTest.smsCode. Each tap in a
 * chain returns the next screen. Registration runs from the code screen to SetPassWord, then
 * through the gender, age and career choices to MainActivity. The tests check the screens, the
 * user records in the fake server read through phone.record, and that the register and
 * password-edit requests used https.
 */
package com.briviza.cclivetreasure;

import static com.briviza.cclivetreasure.SignInTest.smsCode;
import static com.briviza.cclivetreasure.SignInTest.toSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.auth.AgreementActivity;
import com.briviza.cclivetreasure.activity.auth.RegisterActivity;
import com.briviza.cclivetreasure.activity.auth.ResetPasswordActivity;
import com.briviza.cclivetreasure.activity.auth.SetPassWordActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.auth.UserAgeSelectionActivity;
import com.briviza.cclivetreasure.activity.auth.UserCareerChoiceActivity;
import com.briviza.cclivetreasure.activity.auth.UserGenderSelectionActivity;
import com.briviza.cclivetreasure.activity.mine.PersonalDataActivity;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.syvavan.aframe.utils.PreferenceHelper;

/** Register, reset the login password, onboarding: all from SignInActivity's links. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The register link opens the agreement first; agreeing to it returns the RegisterActivity.
     */
    private Activity toRegister(Phone phone) {
        assertEquals(AgreementActivity.class, phone.tap(R.id.tv_register).getClass());
        return phone.tap(R.id.agree);
    }

    @Test
    public void registeringSetsThePasswordThenOnboardingSavesTheProfile() throws Exception {
        Phone phone = toSignIn();
        assertEquals(RegisterActivity.class, toRegister(phone).getClass());
        // The code is the one issued for the new number 13900000002, so registration gets past the
        // code check.
        phone.type(R.id.et_code, smsCode(phone, "13900000002"));
        assertEquals(SetPassWordActivity.class, phone.tap(R.id.btn_register).getClass());
        phone.type(R.id.et_tel, "445566");
        assertEquals(UserGenderSelectionActivity.class, phone.tap(R.id.btn_register).getClass());
        // The user record exists once the password is set, and looking it up by phone shows the
        // chosen password stored.
        JsonObject user = phone.record("users", "user_phone", "13900000002");
        assertEquals("445566", user.get("user_password").getAsString());
        // Finishing registration also leaves the app signed in, before onboarding starts.
        assertTrue(IsSignIn.Config().Sign());
        assertEquals("https", phone.server.scheme("api.app.example/api/user/user_register"));

        // Onboarding: male, born in the 80s, office worker
        assertEquals(UserAgeSelectionActivity.class, phone.tap(R.id.gender_male_imv).getClass());
        assertEquals(UserCareerChoiceActivity.class, phone.tap(R.id.age_imv2).getClass());
        // On the career screen the first choice uses the id age_imv1, and it stores 上班族.
        Activity main = phone.tap(R.id.age_imv1);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("1", user.get("user_gender").getAsString());
        assertEquals("80后", user.get("user_age").getAsString());
        assertEquals("上班族", user.get("user_job").getAsString());
        phone.tap(R.id.myBtn_linear5);
        assertEquals(PersonalDataActivity.class, phone.tap(R.id.mine_nameTv).getClass());
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("男", "80后", "上班族")));
    }

    @Test
    public void aWrongCodeOrATakenPhoneRegistersNobody() throws Exception {
        Phone phone = toSignIn();
        // The count taken before the attempts shows later that neither attempt added a user.
        int users = phone.server.collection("users").size();
        toRegister(phone);
        String code = smsCode(phone, "13800000000");
        // The typed code always differs from the real one: when the real code is 000000, 111111 is
        // typed.
        phone.type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        assertEquals(RegisterActivity.class, phone.tap(R.id.btn_register).getClass());
        assertEquals("201  验证码错误", Phone.toast());

        phone.type(R.id.et_code, code);
        // With the right code, the existing number still reaches the password screen; it is
        // refused only at the password step.
        phone.tap(R.id.btn_register);
        phone.type(R.id.et_tel, "445566");
        assertEquals(SetPassWordActivity.class, phone.tap(R.id.btn_register).getClass());
        assertEquals("该手机号已注册", Phone.toast());
        assertEquals(users, phone.server.collection("users").size());
        // User 1's password stays 123456, so the refused registration did not overwrite the
        // existing account.
        assertEquals("123456", phone.record("users", "user_id", "1").get("user_password").getAsString());
    }

    @Test
    public void resettingThePasswordBySmsLetsTheNewOneSignIn() throws Exception {
        Phone phone = toSignIn();
        assertEquals(ResetPasswordActivity.class, phone.tap(R.id.tv_forget_password).getClass());
        phone.type(R.id.et_code, smsCode(phone, "13800000000"));
        assertEquals(SetPassWordActivity.class, phone.tap(R.id.btn_register).getClass());
        // A five-character password is not accepted: the tip is shown instead of going on.
        phone.type(R.id.et_tel, "12345");
        phone.tap(R.id.btn_register);
        assertEquals(View.VISIBLE, phone.find(R.id.tv_tip).getVisibility());
        phone.type(R.id.et_tel, "654321");
        assertEquals(MainActivity.class, phone.tap(R.id.btn_register).getClass());
        assertEquals("654321", phone.record("users", "user_id", "1").get("user_password").getAsString());
        assertEquals("https", phone.server.scheme("api.app.example/api/user/edit_login_pass"));

        // the old password no longer signs in, the new one does
        phone.tap(R.id.myBtn_linear5);
        // Signing out needs the confirm button in the dialog, which returns to SignInActivity.
        phone.tap(R.id.setting_sign_out);
        assertEquals(SignInActivity.class, phone.tap(R.id.btn_confirm).getClass());
        phone.type(R.id.et_phone, "13800000000");
        phone.type(R.id.et_password, "123456");
        phone.tap(R.id.btn_sign_in);
        assertEquals("账号或密码错误", Phone.toast());
        phone.type(R.id.et_password, "654321");
        assertEquals(MainActivity.class, phone.tap(R.id.btn_sign_in).getClass());
        // A successful sign-in stores the user id "1" in the User preferences.
        assertEquals("1", PreferenceHelper.readString(phone.top(), "User", "userId", ""));
    }
}
