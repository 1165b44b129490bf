// Stand-in for the JMessage IM SDK: answers success, delivers nothing.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    public static void register(String userName, String password, BasicCallback callback) {
        answerSuccess(callback);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        answerSuccess(callback);
    }

    /**
     * Does nothing, unlike the real client, which ends the session.
     */
    public static void logout() {
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        answerSuccess(callback);
    }

    public static void getUserInfo(String userName, final GetUserInfoCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Hands back a blank UserInfo whatever the user name, where the real client looks
                // the user up.
                callback.gotResult(0, "Success", new UserInfo());
            }
        });
    }

    private static void answerSuccess(final BasicCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, "Success");
            }
        });
    }
}
