/*
 * Robolectric tests that sign in through the Phone helper and walk the mine tab's personal data,
 * settings, about, share and feedback screens. They check both what the screens show (texts,
 * toasts, the activity on top) and the records the fake server keeps. Each test builds its own
 * Phone and taps ids in a fixed order, and every step relies on the screen the previous tap left
 * on top. Replies from outside apps such as the gallery and the crop tool are simulated by
 * otherAppAnswers, which matches the last outgoing intent with a result delivered to the top
 * activity.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.mine.AboutUsActivity;
import com.briviza.cclivetreasure.activity.mine.FeedbackActivity;
import com.briviza.cclivetreasure.activity.mine.GetNickActivity;
import com.briviza.cclivetreasure.activity.mine.PersonalDataActivity;
import com.briviza.cclivetreasure.activity.mine.SettingActivity;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.syvavan.aframe.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

/** Personal data and avatar, settings, about, share, update, cache, log out, feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The other app (gallery, crop) that the phone opened for a result answers the screen on top. */
    private Activity otherAppAnswers(Phone phone, Intent data) {
        // Takes the newest intent the app sent outside and removes it, so a later call answers the
        // request made after this one; the list must hold at least one request.
        Intent asked = phone.outside.remove(phone.outside.size() - 1);
        // The reply goes to whichever activity is on top, so the screen that started the other app
        // must still be on top when this runs.
        shadowOf(phone.top()).receiveResult(asked, Activity.RESULT_OK, data);
        // Returns the activity on top once the phone has settled, which is the screen the caller
        // goes on to check.
        return phone.settle();
    }

    @Test
    public void theNewNicknameAndAvatarAreSavedAndShown() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // myBtn_linear5 switches to the mine tab; for a signed-in user its name opens the personal
        // data screen instead of sign-in.
        phone.tap(R.id.myBtn_linear5);
        assertEquals(PersonalDataActivity.class, phone.tap(R.id.mine_nameTv).getClass());
        assertEquals(GetNickActivity.class, phone.tap(R.id.rl_name).getClass());
        // An empty nickname must be refused with a toast and must leave the nickname screen open,
        // which the next tap relies on.
        phone.type(R.id.nick_et, "");
        phone.tap(R.id.rightButton2);
        assertEquals("请填写昵称", Phone.toast());
        phone.type(R.id.nick_et, "阿明");
        // A valid nickname both saves and returns to the personal data screen, where the new name
        // must already be displayed.
        assertEquals(PersonalDataActivity.class, phone.tap(R.id.rightButton2).getClass());
        assertTrue(phone.texts().contains("阿明"));
        // Looks up the signed-in user's row (user_id "1") in the server's users collection to
        // confirm the nickname reached the server and not just the screen.
        JsonObject user = phone.record("users", "user_id", "1");
        assertEquals("阿明", user.get("user_nick").getAsString());

        // the avatar: a picture of the phone's gallery; the gallery app gives it, the crop app gives it back cut
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // Fills the bitmap so the PNG written below has real pixel content for the byte-for-byte
        // comparison at the end.
        picture.eraseColor(0xff3366cc);
        ContentResolver resolver = phone.top().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "avatar.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Registers the picture with MediaStore to get a content Uri the gallery reply can carry;
        // the row exists now, but the file behind it does not yet.
        Uri image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        File stored;
        // Reads the DATA column to learn where MediaStore expects the file, so the PNG can be
        // written to that exact path.
        try (Cursor c = resolver.query(image, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            stored = new File(c.getString(0));
        }
        // The folder for that path may not exist under the test environment, and FileOutputStream
        // would fail without it.
        stored.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(stored)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Tapping the avatar row must send an ACTION_GET_CONTENT intent out to a picker app,
        // checked on the next line.
        phone.tap(R.id.rl_head_portrait);
        assertEquals(Intent.ACTION_GET_CONTENT, phone.outside.get(phone.outside.size() - 1).getAction());
        // The gallery answers with the image Uri, after which the app is expected to send a crop
        // request.
        otherAppAnswers(phone, new Intent().setData(image));
        assertEquals("com.android.camera.action.CROP", phone.outside.get(phone.outside.size() - 1).getAction());
        // The crop app answers with the cut bitmap in the "data" extra, which the app then
        // uploads.
        Activity data = otherAppAnswers(phone, new Intent().putExtra("data", picture));
        assertEquals("修改资料成功", Phone.toast());
        String url = user.get("head_img_url").getAsString();
        // The avatar URL kept in the User preferences must equal the head_img_url on the user's
        // server row.
        assertEquals(url, PreferenceHelper.readString(data, "User", "userHeadImgUrl", ""));
        // Takes the first file in the app's external Pictures folder as the local copy of the
        // cropped avatar.
        File saved = new File(data.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles()[0].getPath());
        // Downloads the uploaded avatar and compares it with the local file, proving the server
        // holds exactly the bytes the app saved.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
        // Changing the avatar must leave the nickname set earlier untouched.
        assertEquals("阿明", user.get("user_nick").getAsString());
    }

    @Test
    public void settingsAboutShareUpdateCacheAndLogOut() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        Activity settings = phone.tap(R.id.iv_mine_setting);
        assertEquals(SettingActivity.class, settings.getClass());

        // Plants a file in the cache folder so that clearing the cache has something observable to
        // delete.
        File cached = new File(settings.getCacheDir(), "img.tmp");
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        phone.tap(R.id.setting_clean);
        assertEquals("清除成功", Phone.toast());
        assertFalse(cached.exists());

        // The first update check must report that the version is current, using the seeded version
        // records.
        phone.tap(R.id.setting_update);
        assertEquals("当前版本已是最新！", Phone.toast());
        assertEquals("https", phone.server.scheme("api.app.example/api/version/update"));
        // Raising the first version record's versioncode to 52 makes the next check find a newer
        // version; the check depends on 52 being above the app's own code.
        phone.server.collection("versions").get(0).getAsJsonObject().addProperty("versioncode", 52);
        phone.tap(R.id.setting_update);
        assertTrue(phone.texts().contains("发现新版本，是否立即更新？"));
        // Dismissing the dialog with 以后再说 keeps the settings screen on top for the About tap
        // below.
        phone.tapText("以后再说");

        assertEquals(AboutUsActivity.class, phone.tap(R.id.setting_about).getClass());
        // The About screen shows the version name 3.10.5, the same value that feedback records
        // store.
        assertTrue(phone.texts().contains("3.10.5"));
        phone.tap(R.id.share_ll);
        phone.tap(R.id.ll_wx);
        assertEquals("WEIXIN 分享成功啦", Phone.toast());
        // Leaving About must go back to the settings screen, where the sign-out row is tapped
        // next.
        assertEquals(SettingActivity.class, phone.tap(R.id.reback_rl).getClass());

        phone.tap(R.id.setting_sign_out);
        // Sign-out asks for confirmation first, and only btn_confirm opens the sign-in screen.
        Activity signIn = phone.tap(R.id.btn_confirm);
        assertEquals(SignInActivity.class, signIn.getClass());
        // After sign-out, the sign-in flag is off, and userId and userNick read as empty, meaning
        // they were removed or blanked.
        assertFalse(IsSignIn.Config().Sign());
        assertEquals("", PreferenceHelper.readString(signIn, "User", "userId", ""));
        assertEquals("", PreferenceHelper.readString(signIn, "User", "userNick", ""));
    }

    @Test
    public void feedbackIsStored() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        phone.tap(R.id.iv_mine_setting);
        assertEquals(FeedbackActivity.class, phone.tap(R.id.setting_back).getClass());
        // Submitting with no text must show a toast and store no feedback record, checked next.
        phone.tap(R.id.next_step_btn);
        assertEquals("请输入建议内容", Phone.toast());
        assertEquals(0, phone.server.collection("feedbacks").size());
        phone.type(R.id.add_feedback_et, "希望增加夜间模式");
        assertEquals(SettingActivity.class, phone.tap(R.id.next_step_btn).getClass());
        assertEquals("已提交建议", Phone.toast());
        // Finds the stored feedback by its text; it must carry the signed-in user's id and the
        // version name shown on the About screen.
        JsonObject feedback = phone.record("feedbacks", "feedback", "希望增加夜间模式");
        assertEquals("1", feedback.get("user_id").getAsString());
        assertEquals("3.10.5", feedback.get("version_number").getAsString());
    }
}
