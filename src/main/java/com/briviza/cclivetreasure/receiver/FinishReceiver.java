/*
 * Finishes the Activity it is registered with when a broadcast reaches it.
 */
package com.briviza.cclivetreasure.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到 "finish" 广播时关闭注册它的 Activity
 */
public class FinishReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other kind of context is ignored, so the broadcast then closes nothing.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
