/*
 * Reports whether the active network is connected, using the application-wide context so callers
 * need not pass one. With no active network it returns false.
 */
package com.briviza.cclivetreasure.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.briviza.cclivetreasure.application.MyApplication;

public class NetworkUtil {

    /**
     * 当前是否有可用网络
     */
    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
