/*
 * Lazily created singleton that reports whether the device currently has a usable network, asking
 * the system ConnectivityManager through the application instance on every call.
 */
package com.briviza.cclivetreasure.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.briviza.cclivetreasure.application.MyApplication;

public class IsNetWorkInfo {

    private ConnectivityManager manager;
    private static IsNetWorkInfo isNetwork;

    private IsNetWorkInfo() {
    }

    public static IsNetWorkInfo Config() {
        if (isNetwork == null) {
            isNetwork = new IsNetWorkInfo();
        }
        return isNetwork;
    }

    /**
     * 判断手机网络是否可用
     *
     **/
    public boolean IsNetWork() {
        boolean netState = false;
        manager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, so the result stays false; otherwise the
        // availability of that network decides.
        if (manager.getActiveNetworkInfo() != null) {
            netState = manager.getActiveNetworkInfo().isAvailable();
        }
        return netState;
    }
}
