/*
 * Opens MyCardActivity for any broadcast it receives, ignoring the intent's action and extras.
 */
package com.briviza.cclivetreasure.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briviza.cclivetreasure.activity.mine.MyCardActivity;

public class IntentReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intents = new Intent(context, MyCardActivity.class);
        // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP drops
        // activities above an existing instance.
        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intents);
    }
}
