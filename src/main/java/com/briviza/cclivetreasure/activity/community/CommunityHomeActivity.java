/*
 * Lists the community features and opens the matching screen for each tapped entry. On every
 * resume, if the user is signed in, it posts the user id to the chat-index endpoint and caches the
 * returned community id, group id and group name. A no-data response sets both ids to null. The
 * contact, metro and trip entries open without sign-in, and every other entry first sends a
 * signed-out user to sign-in. The notice and group-chat entries read the cached ids, so they only
 * open a screen once a chat-index response has supplied them. The back key is consumed and shows
 * the exit dialog.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briviza.cclivetreasure.ContactPMActivity;
import com.briviza.cclivetreasure.CopyGuestRecordActivity;
import com.briviza.cclivetreasure.MetroFuzzyQuiryActivity;
import com.briviza.cclivetreasure.MyOrderActivity;
import com.briviza.cclivetreasure.OrderInspectActivity;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.mine.NoPayOrderActivity;
import com.briviza.cclivetreasure.activity.travel.TripActivity;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 社区页(MainActivity 的 "com.briviza.community" 标签): 每行打开一个社区功能。
 * 登录后从聊天首页接口取用户所在小区和讨论组, 供社区公告和群聊使用。
 */
public class CommunityHomeActivity extends MyBaseActivity {
    @BindView(id = R.id.community_home_estateTv, click = true)
    private TextView estateTv;
    @BindView(id = R.id.community_home_noticeTv, click = true)
    private TextView noticeTv;
    @BindView(id = R.id.community_home_chatTv, click = true)
    private TextView chatTv;
    @BindView(id = R.id.community_home_guestTv, click = true)
    private TextView guestTv;
    @BindView(id = R.id.community_home_contactTv, click = true)
    private TextView contactTv;
    @BindView(id = R.id.community_home_payTv, click = true)
    private TextView payTv;
    @BindView(id = R.id.community_home_certTv, click = true)
    private TextView certTv;
    @BindView(id = R.id.community_home_metroTv, click = true)
    private TextView metroTv;
    @BindView(id = R.id.community_home_tripTv, click = true)
    private TextView tripTv;
    @BindView(id = R.id.community_home_inspectTv, click = true)
    private TextView inspectTv;
    @BindView(id = R.id.community_home_inspectOrderTv, click = true)
    private TextView inspectOrderTv;
    @BindView(id = R.id.community_home_noPayTv, click = true)
    private TextView noPayTv;

    /**
     * A null value means no community is known, either because no chat-index response has arrived
     * yet or because the last one carried none. The notice entry checks this field before opening
     * its screen.
     */
    private String communityId;
    /**
     * A null value means there is no group to join. The group-chat entry checks this field, and
     * groupName is only sent along with it.
     */
    private String groupId;
    private String groupName;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ids are fetched again on every resume, so changes made on other screens, such as
        // owner certification, are picked up when the user comes back. When signed out, no request
        // is sent and the old values stay, but every entry that uses them redirects to sign-in
        // first.
        if (IsSignIn.Config().Sign()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
            postRequest(map, Constant.GetChatIndex, 0);
        }
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // The null fallback makes a missing key leave the id null, which is what the click
            // checks test. groupName uses plain optString, which gives an empty string when the
            // key is absent.
            communityId = obj.optString("community_id", null);
            groupId = obj.optString("group_id", null);
            groupName = obj.optString("group_name");
        } catch (JSONException e) {
            // If the body is not a JSON object, the fields keep their previous values and nothing
            // is shown to the user.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDataResponseNoData(int interfaceId, int code, String message) {
        // 没有认证小区时不提示, 点社区公告或群聊时再提示
        communityId = null;
        groupId = null;
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        int id = v.getId();
        if (id == R.id.community_home_contactTv) {
            showActivity(aty, ContactPMActivity.class);
            return;
        }
        if (id == R.id.community_home_metroTv) {
            showActivity(aty, MetroFuzzyQuiryActivity.class);
            return;
        }
        if (id == R.id.community_home_tripTv) {
            showActivity(aty, TripActivity.class);
            return;
        }
        // Only the three entries handled above open for signed-out users. Every case in the switch
        // below needs a signed-in user.
        if (!IsSignIn.Config().Sign()) {
            showActivity(aty, SignInActivity.class);
            return;
        }
        switch (id) {
            case R.id.community_home_estateTv:
                showActivity(aty, MyEstateActivity.class);
                break;
            case R.id.community_home_noticeTv:
                // This toast asks for owner certification. The check passes once a chat-index
                // response has carried a community_id.
                if (communityId == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "请先进行业主认证");
                } else {
                    Intent intent = new Intent(aty, CommunityNoticeActivity.class);
                    // The notice screen gets the cached id under this exact extra key.
                    intent.putExtra("conmmunity_id", communityId);
                    startActivity(intent);
                }
                break;
            case R.id.community_home_chatTv:
                if (groupId == null) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "暂无可加入的讨论组");
                } else {
                    Intent intent = new Intent(aty, GroupChatListActivity.class);
                    // The group name goes along with the id. It may be an empty string if the
                    // response had no group_name.
                    intent.putExtra("group_id", groupId);
                    intent.putExtra("group_name", groupName);
                    startActivity(intent);
                }
                break;
            case R.id.community_home_guestTv:
                showActivity(aty, CopyGuestRecordActivity.class);
                break;
            case R.id.community_home_payTv:
                showActivity(aty, PropertyPayActivity.class);
                break;
            case R.id.community_home_certTv:
                showActivity(aty, CommunityCertificationActivity.class);
                break;
            case R.id.community_home_inspectTv:
                showActivity(aty, OrderInspectActivity.class);
                break;
            case R.id.community_home_inspectOrderTv:
                showActivity(aty, MyOrderActivity.class);
                break;
            case R.id.community_home_noPayTv:
                showActivity(aty, NoPayOrderActivity.class);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so this screen does not finish on its own and
        // the exit dialog decides instead. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
