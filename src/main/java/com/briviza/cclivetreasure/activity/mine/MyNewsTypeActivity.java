package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

//通知类型
public class MyNewsTypeActivity extends BaseActivity {
    /**
     * Notification hub with two entries, community and system, each with an unread-count badge.
     */
    @BindView(id = R.id.news_logo_imv, click = false)
    private ImageView news_logo_imv;
    @BindView(id = R.id.news_title_tv, click = false)
    private TextView news_title_tv;
    @BindView(id = R.id.news_notice_community, click = false)
    private TextView noticeCommunity;
    @BindView(id = R.id.news_logo_imv1, click = false)
    private ImageView news_logo_imv1;
    @BindView(id = R.id.news_title_tv1, click = false)
    private TextView news_title_tv1;
    @BindView(id = R.id.news_notice_system, click = false)
    private TextView noticeSystem;
    /**
     * Bound to a LinearLayout even though the field name ends in Tv.
     */
    @BindView(id = R.id.upkeep_hint_ll, click = false)
    private LinearLayout noDataTv;
    /**
     * click = true sends taps on this row to widgetClick; the badge views above use click = false
     * and take no taps.
     */
    @BindView(id = R.id.community_notification_ll, click = true)
    private LinearLayout community_notification_ll;
    @BindView(id = R.id.system_notification_ll, click = true)
    private LinearLayout system_notification_ll;

    private String userId;
    private boolean isok, isok1, isok2;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.my_news_type_layout);
    }

    /**
     * The same two "User" preference keys are reset to "0" on back, on stop and on destroy. Any
     * new key must be added in all three places.
     */
    @Override
    public void setBackListener(boolean isOn) {
        super.setBackListener(isOn);
        PreferenceHelper.write(aty, "User", "userNews2", "0");
        PreferenceHelper.write(aty, "User", "userNews", "0");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("通知");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        dialog = MyDialogUtil.loadingDialog(aty);
        userId = (String) PreferenceHelper.readString(aty, "User", "userId", "");
    }


    /**
     * Counts are fetched again on every resume. Returning from either message list then refreshes
     * both badges.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isok2 = false;
        dialog.show();
        getUserNoticeCount();
    }

    private void getUserNoticeCount() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post().url("http://api.backend.example/api/notice/getUserNoticeCount").params(map).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                System.out.println("-----------onError");
            }

            @Override
            public void onResponse(String arg0) {
                if (arg0 != null) {
                    try {
                        JSONObject mJSONObject = new JSONObject(arg0);
                        int code = mJSONObject.getInt("code");
                        String message = mJSONObject.getString("message");
                        // "data" is read as a string and parsed again as its own object.
                        String data = mJSONObject.getString("data");
                        if (code == 200) {
                            JSONObject jsonObject = new JSONObject(data);
                            // A count of 0 hides the badge. Any other value is shown as its text.
                            // A missing "community" or "system" field throws JSONException, which
                            // leaves both badges as they were.
                            if (jsonObject.getInt("community")!=0){
                                noticeCommunity.setVisibility(View.VISIBLE);
                                noticeCommunity.setText(jsonObject.getString("community"));
                            }else {
                                noticeCommunity.setVisibility(View.GONE);
                            }
                            if (jsonObject.getInt("system")!=0){
                                noticeSystem.setVisibility(View.VISIBLE);
                                noticeSystem.setText(jsonObject.getString("system"));
                            }else {
                                noticeSystem.setVisibility(View.GONE);
                            }

                        } else {
                            noticeSystem.setVisibility(View.GONE);
                            noticeCommunity.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        });
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.community_notification_ll:
                showActivity(aty, MyNewsActivity.class);
                break;

            case R.id.system_notification_ll:
                showActivity(aty, SystemMessageActivity.class);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceHelper.write(aty, "User", "userNews2", "0");
        PreferenceHelper.write(aty, "User", "userNews", "0");
    }

    @Override
    protected void onStop() {
        super.onStop();
        PreferenceHelper.write(aty, "User", "userNews2", "0");
        PreferenceHelper.write(aty, "User", "userNews", "0");
    }
}
