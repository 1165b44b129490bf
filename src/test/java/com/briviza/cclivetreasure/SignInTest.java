package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.utils.IsSignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.syvavan.aframe.utils.PreferenceHelper;

/** J04 sign in with phone and password, from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Phone toSignIn() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        phone.tap(R.id.myBtn_linear5);
        assertEquals(SignInActivity.class, phone.tap(R.id.mine_nameTv).getClass());
        return phone;
    }

    @Test
    public void j04SigningInStoresTheUserAndReturnsToTheTabs() throws Exception {
        Phone phone = new Phone();
        Activity back = phone.signIn();
        assertEquals(MainActivity.class, back.getClass());
        assertTrue(IsSignIn.Config().Sign());
        assertEquals("1", PreferenceHelper.readString(back, "User", "userId", ""));
        assertTrue(phone.texts().contains("小明"));
    }

    @Test
    public void j04AnEmptyPasswordOrAWrongOneSignsNobodyIn() throws Exception {
        Phone phone = toSignIn();
        phone.type(R.id.et_phone, "13800000000");
        phone.tap(R.id.btn_sign_in);
        assertTrue(Phone.toast().contains("密码"));
        phone.type(R.id.et_password, "654321");
        Activity still = phone.tap(R.id.btn_sign_in);
        assertEquals(SignInActivity.class, still.getClass());
        assertEquals("账号或密码错误", Phone.toast());
        assertEquals("", PreferenceHelper.readString(still, "User", "userId", ""));
    }
}
