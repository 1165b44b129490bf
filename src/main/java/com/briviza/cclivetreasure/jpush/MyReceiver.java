/*
 * Handles push broadcasts from the JPush library. onReceive first logs every extra through
 * printBundle, which also raises two red-dot preference flags and broadcasts RedDotState whenever
 * the extras JSON parses. It then branches on the action: a tapped notification goes to
 * Responsebundledata, which opens a screen chosen by url_type, and a custom message goes to
 * processCustomMessage; other actions are only logged. One static Intent is reused for every
 * RedDotState broadcast.
 */
package com.briviza.cclivetreasure.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.activity.mine.NoticeMessageActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Shared across calls; only its action is ever set, always to RedDotState, so reusing it sends
     * the same broadcast each time.
     */
    private static Intent mIntent = new Intent();

    /**
     * Reads each extra with the getter matching its known type: notification id as int, connection
     * change as boolean, everything else as string. Besides building the log text it has side
     * effects on preferences and broadcasts.
     */
    private static String printBundle(Context context, Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // Empty or missing extras skip this key without raising the red dots.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                //自定义键值接收===================================
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();
                    //个人信息有红点
                    PreferenceHelper.write(context,"User","userNews","1");
                    // Both flags are written as "1" and RedDotState is broadcast for any parseable
                    // extras, whatever the action, because printBundle runs before onReceive
                    // branches.
                    PreferenceHelper.write(context,"User","userNews2","1");
                    mIntent.setAction("RedDotState");
                    context.sendBroadcast(mIntent);
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // E.g. extras {"url_type":7} append "key:cn.jpush.android.EXTRA, value:
                        // [url_type - 7]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }

                    Log.e(TAG, sb.toString()+ "-------------------");
                    Log.i(TAG, bundle.getString("cn.jpush.android.EXTRA"));
                } catch (JSONException e) {
                    // Malformed extras skip the red dots and only log this error; the loop goes on
                    // to print the other keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle runs for every action, so its red-dot side effect happens before any branch
        // below.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(context, bundle)+"****************");

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId+"2");

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")+"3");
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知"+"4");
            // getInt yields 0 when the id is absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId+"5");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知"+"6");
            Responsebundledata(context,bundle);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA")+"7");

        } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction()+"8");
        }
    }

    /**
     * Scans the extras JSON for url_type and opens a screen for it: 6 the notice page, 7 a
     * category, 8 a goods page, 1 or 2 MainActivity; any other value or a missing url_type opens
     * nothing. Empty extras return early.
     */
    public void Responsebundledata(Context context, Bundle bundle){
        if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
            return;
        }
        try {
            JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));

            Iterator<String> it =  json.keys();


            while (it.hasNext()) {
                String myKey=it.next().toString();
              if(myKey.equals("url_type")){
                    // optInt also converts a numeric string, so
                    // {"url_type":"8","url_type_val":"42"} opens GoodsDetailActivity with goods_id
                    // "42".
                    int url_type=json.optInt("url_type");
                    if (url_type==6){
                        //通知跳转  6
                        Intent intent = new Intent(context, NoticeMessageActivity.class);
                        Bundle mBundle = new Bundle();
                        // getString throws if notice_id or url is missing, which lands in the
                        // catch and opens nothing.
                        mBundle.putString("notice_id", json.getString("notice_id"));
                        // The logged-in user id comes from preferences, with an empty string when
                        // none is stored.
                        mBundle.putString("user_id", PreferenceHelper.readString(context, "User", "userId", ""));
                        mBundle.putString("url", json.getString("url"));
                        mBundle.putString("url_type", json.getString("url_type"));
                        intent.putExtras(mBundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else if (url_type==7){
                        //分类跳转  7
                        Intent intent = new Intent(context, FirstCategoryActivity.class);
                        // optString gives "" when url_type_val is absent, so the activity receives
                        // an empty id.
                        String cat_id = json.optString("url_type_val");
                        intent.putExtra("cat_id", cat_id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else if (url_type==8){
                        //商品id跳转  8
                        Intent intent = new Intent(context, GoodsDetailActivity.class);
                        String goods_id = json.optString("url_type_val");
                        intent.putExtra("goods_id", goods_id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }else if (url_type==1||url_type==2){
                        //产品列表及子集      1、2
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }

                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "极光推送Get message extra JSON error!");
        }

    }

    /**
     * Returns early for empty extras; otherwise parses them and counts their keys, with parse
     * errors only printed.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        if (TextUtils.isEmpty(extras)) {
            return;
        }
        int length = 0;
        try {
            JSONObject mJsnobj = new JSONObject(extras);

            length = mJsnobj.length();
        } catch (JSONException e) {

            e.printStackTrace();
        }


    }

}
