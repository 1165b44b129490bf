/*
 * Singleton that decides whether a user is logged in by reading the stored password and user id
 * from the "User" preferences afresh on each call.
 */
package com.briviza.cclivetreasure.utils;

import com.briviza.cclivetreasure.application.MyApplication;

import org.syvavan.aframe.utils.PreferenceHelper;

public class IsSignIn {

    private static IsSignIn mIsSignIn;
    private String userPassword;
    private String userId;

    private IsSignIn() {
    }

    public static IsSignIn Config() {
        if (mIsSignIn == null) {
            mIsSignIn = new IsSignIn();
        }
        return mIsSignIn;
    }

    /**
     * 判断是否已登录
     *
     **/
    public boolean Sign() {
        userPassword = PreferenceHelper.readString(MyApplication.getInstance(), "User",
                "userPassword", "");
        userId = PreferenceHelper.readString(MyApplication.getInstance(), "User",
                "userId", "");
        // If either value is missing, empty or stored as the literal text "null", the user counts
        // as logged out; both must be present to return true.
        if (userPassword.equals("") || userPassword.length() <= 0 || userPassword.equals("null")) {
            return false;
        } else if (userId.equals("") || userId.length() <= 0 || userId.equals("null")) {
            return false;
        }
        return true;
    }
}
