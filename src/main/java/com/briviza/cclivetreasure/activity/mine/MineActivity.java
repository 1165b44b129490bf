/*
 * Builds the user's profile page: it shows cached user fields from the "User" preferences and,
 * when a password is cached, fetches fresh profile data to fill the balance, card count, nickname,
 * avatar and order badges, writing some of these back to the preferences. Most clicks go through
 * widgetClick, which checks sign-in state and opens either the target screen or SignInActivity. A
 * "RedDotState" broadcast is passed through a Handler to refresh the notice icon from the
 * "userNews2" preference. The version check is posted with tag 1, and its reply is read in
 * onDataResponse, which may request storage permission and then run the check again once
 * permission is granted.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.bean.mine.UserInfoEntity;
import com.briviza.cclivetreasure.utils.AppUpdateUtil;
import com.briviza.cclivetreasure.utils.DataCleanManager;
import com.briviza.cclivetreasure.utils.FormatUtils;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.CircleImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.syvavan.aframe.utils.StringUtils;
import org.xutils.common.util.DensityUtil;

/**
 * Holds profile state between callbacks: amount and userName are set by initdata and the profile
 * request, and are later passed to the balance screen.
 */
public class MineActivity extends MyBaseActivity {

    /**
     * These four are filled from the "User" preferences on every initdata call, so they hold the
     * values from the most recent resume.
     */
    private String userHeadImgUrl;
    private String userPassword;
    private String userName;
    private String userNick;

    /**
     * The same view id is bound again below with click enabled; that second binding is how avatar
     * taps reach the mine_headImv case in widgetClick.
     */
    @BindView(id = R.id.mine_headImv)
    private CircleImageView headImv;
    @BindView(id = R.id.mine_nameTv, click = true)
    private TextView nameTv;
    @BindView(id = R.id.my_card_ll, click = true)
    private LinearLayout my_card_ll;
    @BindView(id = R.id.my_card_tv)
    private TextView my_card_tv;
    @BindView(id = R.id.mine_myCarTv, click = true)
    private TextView myCarTv;

    @BindView(id = R.id.mine_myAddresstv, click = true)
    private TextView mine_myAddresstv;
    @BindView(id = R.id.setting_clean, click = true)
    private TextView setting_clean;
    @BindView(id = R.id.setting_update, click = true)
    private TextView setting_update;
    @BindView(id = R.id.setting_about, click = true)
    private TextView setting_about;
    @BindView(id = R.id.setting_sign_out, click = true)
    private TextView settingSignOut;
    @BindView(id = R.id.my_points_tv, click = true)
    private TextView my_points_tv;
    @BindView(id = R.id.redeem_code_tv, click = true)
    private TextView redeem_code_tv;
    @BindView(id = R.id.parking_record_tv, click = true)
    private TextView parRecordTv;
    @BindView(id = R.id.tv_appointment, click = true)
    TextView tvAppointment;
    @BindView(id = R.id.iv_mine_notice, click = true)
    ImageView ivMineNotice;
    @BindView(id = R.id.iv_mine_setting, click = true)
    ImageView ivSetting;
    /**
     * Binding mine_headImv a second time with click=true is what routes avatar taps to
     * widgetClick.
     */
    @BindView(id = R.id.mine_headImv, click = true)
    ImageView ivHeader;
    /**
     * The order badges below are shown only when their count is non-zero; setOrderCount and the
     * signed-out branch of initdata set their visibility.
     */
    @BindView(id = R.id.tv_unpay_count)
    TextView tvUnpayOrderCount;
    @BindView(id = R.id.tv_unsend_count)
    TextView tvUnsendOrderCount;
    @BindView(id = R.id.tv_unsign_count)
    TextView tvUnsignOrderCount;
    @BindView(id = R.id.tv_uncomment_count)
    TextView tvUncommentOrderCount;
    @BindView(id = R.id.tv_refund)
    TextView tvRefundNum;


    @BindView(id = R.id.fl_order_unpay, click = true)
    FrameLayout flUnpay;
    @BindView(id = R.id.fl_order_unsend, click = true)
    FrameLayout flUnsend;
    @BindView(id = R.id.fl_order_unsign, click = true)
    FrameLayout flUnsign;
    @BindView(id = R.id.fl_order_complete, click = true)
    FrameLayout flComplete;
    @BindView(id = R.id.rl_order_refund, click = true)
    RelativeLayout rlRefund;
    @BindView(id = R.id.ll_balance, click = true)
    LinearLayout llBalance;

    @BindView(id = R.id.tv_balance)
    TextView tvBalance;

    @BindView(click = true, id = R.id.tv_all_order)
    TextView tvAllOrder;
    @BindView(click = true, id = R.id.tv_all_order2)
    TextView tvAllOrder2;
    @BindView(click = true, id = R.id.tv_mine_coupond)
    TextView tvCoupond;

    /**
     * Raw balance from the server, in hundredths of the displayed unit; the screen shows amount /
     * 100, while the balance screen receives this raw value.
     */
    private double amount;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.mine_layout_new);
    }

    @Override
    protected void initWidget() {
        // Sets the sign-out row's visibility once at setup; onResume sets it again so it stays
        // correct after the user signs in or out on another screen.
        super.initWidget();
        // APP退出登录按钮显示控制
        IsSignIn isSignIn = IsSignIn.Config();
        if (isSignIn.Sign()) {
            settingSignOut.setVisibility(View.VISIBLE);
        } else {
            settingSignOut.setVisibility(View.GONE);
        }

    }


    @Override
    public void widgetClick(View v) {
        // Each case below that checks IsSignIn.Config().Sign() opens SignInActivity in place of
        // its target when the check fails, so those screens are reached only while signed in.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.mine_headImv:
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, PersonalDataActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.mine_nameTv:
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, PersonalDataActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.my_card_ll:
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, MyCardActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.mine_myCarTv:
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, AddCarActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.mine_myAddresstv:
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, MyAddressActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.setting_clean:
                // Clearing the cache needs no sign-in, and the success toast is shown without
                // checking any result from the clean call.
                DataCleanManager.cleanInternalCache(getApplicationContext());
                MyToastUtil.createToastConfig().ToastShow(aty, "清除成功");
                break;
            case R.id.setting_update:
                //版本検査更新
                checkVersion();
                break;
            case R.id.setting_about:
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, AboutUsActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.setting_sign_out:
                showLogoutDialog();
                break;

            case R.id.my_points_tv:
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, MyPointsActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;

            case R.id.redeem_code_tv:
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, RedeemCodeActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.parking_record_tv:
                if (IsSignIn.Config().Sign()) {
                    showActivity(aty, EzStopActivity.class);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;

            case R.id.tv_appointment:
                if (IsSignIn.Config().Sign()) {
                    startActivity(new Intent(this, CarOrderListActivity.class));
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.iv_mine_notice:
                // Opens the message types screen without a sign-in check and resets both unread
                // flags to "0", so redDotState shows the normal icon on the next resume.
                showActivity(aty, MyNewsTypeActivity.class);
                PreferenceHelper.write(aty, "User", "userNews2", "0");
                PreferenceHelper.write(aty, "User", "userNews", "0");
                break;
            case R.id.iv_mine_setting:
                showActivity(aty, SettingActivity.class);
                break;

            case R.id.fl_order_unpay:
                // The order tabs pass type 1 to 4 (unpaid, unsent, unsigned, complete) and 0 for
                // all orders; toOrderList does the sign-in check itself.
                toOrderList(1);
                break;
            case R.id.fl_order_unsend:
                toOrderList(2);
                break;
            case R.id.fl_order_unsign:
                toOrderList(3);
                break;
            case R.id.fl_order_complete:
                toOrderList(4);
                break;
            case R.id.rl_order_refund:
                // Refund only shows a "coming soon" toast; the refund count badge is still updated
                // by setOrderCount.
                showToast("敬请期待...");
                break;

            case R.id.tv_all_order:
                if (IsSignIn.Config().Sign()) {
                    // toOrderList repeats this same sign-in check before it builds the intent.
                    toOrderList(0);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;

            case R.id.tv_all_order2:
                if (IsSignIn.Config().Sign()) {
                    toOrderList(0);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.ll_balance:
                if (IsSignIn.Config().Sign()) {
                    Intent intent = new Intent(aty, PurseManagementActivity.class);
                    Bundle bundle = new Bundle();
                    // Passes the raw amount, not divided by 100, along with userName; request code
                    // 99 is the one onActivityResult reacts to.
                    bundle.putDouble("amount", amount);
                    bundle.putString("user", userName);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 99);
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            case R.id.tv_mine_coupond:
                if (IsSignIn.Config().Sign()) {
                    startActivity(new Intent(this, CouponActivity.class));
                } else {
                    showActivity(aty, SignInActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查版本升级，获取服务器端版本号
     */
    private void checkVersion() {
        // Sends an empty parameter map; tag 1 is the value onDataResponse checks to treat the
        // reply as version data.
        postRequest(new HashMap<String, String>(), "https://api.app.example/api/version/update", 1);
    }

    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_notitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        // Fixes the dialog at 275 by 180 dp, converted to pixels for the current screen density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(275), DensityUtil.dip2px(180));
        view.setLayoutParams(params);
        dialog.setContentView(view, params);
        final Button btnCancel = view.findViewById(R.id.btn_cancel);
        final Button btnConfirm = view.findViewById(R.id.btn_confirm);
        ImageView ivClose = view.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then clears the cached user fields, logs out of the messaging
                // client and sets an empty push alias. Opening the sign-in screen comes last, so
                // this page shows the signed-out state when it resumes.
                dialog.dismiss();
                clearData();
                //退出极光
                JMessageClient.logout();//登出极光登录
                JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);//停止极光推送
                //退出变成未登录状态
                Intent intent = new Intent(aty, SignInActivity.class);
                // Uses request code 99, the same one the balance screen uses, so a RESULT_OK from
                // sign-in also shows the "ok" toast.
                startActivityForResult(intent, 99);
            }
        });
        dialog.show();
    }

    private void clearData() {
        // Overwrites each user field with an empty string. "userName" is not among these keys, but
        // "userPassword" is, and initdata uses an empty password to pick the signed-out view.
        PreferenceHelper.write(aty, "User", "userId", "");
        PreferenceHelper.write(aty, "User", "userRealName", "");
        PreferenceHelper.write(aty, "User", "userHeadImg", "");
        PreferenceHelper.write(aty, "User", "userHeadImgUrl", "");
        PreferenceHelper.write(aty, "User", "userCardId", "");
        PreferenceHelper.write(aty, "User", "userNick", "");
        PreferenceHelper.write(aty, "User", "userStatus", "");
        PreferenceHelper.write(aty, "User", "userPhone", "");
        PreferenceHelper.write(aty, "User", "userRegTime", "");
        PreferenceHelper.write(aty, "User", "userGender", "");
        PreferenceHelper.write(aty, "User", "userAge", "");
        PreferenceHelper.write(aty, "User", "userJOb", "");
        PreferenceHelper.write(aty, "User", "userPayFree", "");
        PreferenceHelper.write(aty, "User", "userFreeMoney", "");
        PreferenceHelper.write(aty, "User", "userPassword", "");
    }

    /**
     * Central entry to the order list for every order tab; type is passed as the "type" extra
     * unchanged.
     */
    private void toOrderList(int type) {
        //未登录
        if (!IsSignIn.Config().Sign()) {
            showActivity(aty, SignInActivity.class);
            return;
        }
        Intent intent = new Intent(this, OrderListActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void initdata() {
        //启动广播接收者
        registeredBroadcasting();
        // Runs on every resume, so these fields always hold the current preference values,
        // including right after clearData emptied them.
        userHeadImgUrl = PreferenceHelper.readString(aty, "User", "userHeadImgUrl", "");
        userName = PreferenceHelper.readString(aty, "User", "userName", "");
        userPassword = PreferenceHelper.readString(aty, "User", "userPassword", "");

        userNick = PreferenceHelper.readString(aty, "User", "userNick", "");
        // A non-empty cached password picks the signed-in path: the profile request starts, and
        // the cached nickname, or the user name if there is no nickname, is shown until the reply
        // replaces it.
        if (!StringUtils.isEmpty(userPassword)) {
            UserSignInHttp();
            if (StringUtils.isEmpty(userNick)) {
                // Concatenating with "" means a user name that was never cached shows as an empty
                // string rather than failing.
                nameTv.setText("" + userName);
            } else {
                nameTv.setText("" + userNick);
            }
        } else {
            nameTv.setText("未登录");
            // With amount 0 the label reads "0.0", because "" + 0.0 / 100 yields that string
            // without further formatting.
            amount = 0;
            tvBalance.setText("" + amount / 100);
            // Resets the avatar and hides all five badges so nothing from a previous user stays on
            // screen.
            headImv.setImageResource(R.mipmap.ic_user);
            tvUnpayOrderCount.setVisibility(View.GONE);
            tvUnsendOrderCount.setVisibility(View.GONE);
            tvUnsignOrderCount.setVisibility(View.GONE);
            tvUncommentOrderCount.setVisibility(View.GONE);
            tvRefundNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order matters: redDotState reads the unread flag, initdata reloads the user and
        // starts the profile request, then the sign-out row follows the current sign-in state.
        redDotState();
        initdata();
        settingSignOut.setVisibility(IsSignIn.Config().Sign() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initdata registers.
        unregisterReceiver(mRedDotState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here and replaced by the base class's exit dialog, so this screen
            // is never closed by the back key alone.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void UserSignInHttp() {
        final HashMap<String, String> params = new HashMap<>();
        // The user id comes from preferences; after clearData it is an empty string, but this
        // request only runs when a password is cached.
        params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        Md5Base md5 = Md5Base.createToastConfig();
        // The sign is computed from the map before "sign" is put into it, so it covers only
        // user_id.
        String sign = md5.getSign(params);
        params.put("sign", sign);
        // Connection timeout is 30000 ms; parseNetworkResponse below turns the body into the
        // string that onResponse receives.
        OkHttpUtils.post().url("http://api.app.example/api/user/get_user_by_info").params(params).build().connTimeOut(30000).execute(new com.zhy.http.okhttp.callback.Callback<String>() {

            @Override
            public void onResponse(String response) {
                Log.i(TAG, "onResponse: " + response);
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Only code 200 updates the screen; for any other code, or a JSON error,
                        // the cached values from initdata stay on screen.
                        int resoultCode = json.getInt("code");
                        String resoultMsg = json.getString("message");
                        // 获取信息成功
                        if (resoultCode == 200) {
                            //用JsonUtils工具类处理数据
                            UserInfoEntity entity = (UserInfoEntity) JsonUtils.getInstanceByJson(UserInfoEntity.class, json.optString("data"));
                            my_card_tv.setText("" + entity.getUser_card_count());
                            amount = entity.getUser_amount();
                            // Example: a server amount of 1234 becomes 12.34 before it is passed
                            // to FormatUtils.formatDouble2f for the balance label.
                            tvBalance.setText(FormatUtils.formatDouble2f("" + amount / 100));
                            // This overwrites the nickname or user name that initdata placed in
                            // the label a moment earlier.
                            nameTv.setText(entity.getUser_nick());
                            setOrderCount(entity);
                            String url = entity.getHead_img_url();
                            // An empty or missing URL falls back to the default avatar instead of
                            // calling Glide.
                            if (!TextUtils.isEmpty(url)) {
                                GlideUtils.loadCircleImage(getApplicationContext(), url, headImv);
                            } else {
                                headImv.setImageResource(R.mipmap.ic_user);
                            }
                            // Writing these back means the next initdata shows the new nickname
                            // before this request returns again.
                            PreferenceHelper.write(aty, "User", "userHeadImgUrl", url);
                            PreferenceHelper.write(aty, "User", "userNick", entity.getUser_nick());
                            PreferenceHelper.write(aty, "User", "userGender", entity.getUser_gender() + "");
                            PreferenceHelper.write(aty, "User", "userAge", entity.getUser_age());
                            PreferenceHelper.write(aty, "User", "userJOb", entity.getUser_job());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                // Reads the whole body as a string; this runs before onResponse and supplies its
                // argument.
                return response.body().string();
            }
        });
    }

    //根据请求结果显示界面提示
    private void setOrderCount(UserInfoEntity entity) throws JSONException {
        int unPayCount = entity.getOrder_unpay_num();
        int unSendCount = entity.getOrder_unship_num();
        int unSignCount = entity.getOrder_unreceipt_num();
        int unCommentCount = entity.getOrder_uncomment_num();
        int intRefundNum = entity.getOrder_refund_num();
        if (unPayCount != 0) {
            tvUnpayOrderCount.setVisibility(View.VISIBLE);
            tvUnpayOrderCount.setText(unPayCount + "");
        } else {
            tvUnpayOrderCount.setVisibility(View.GONE);
        }
        if (unSendCount != 0) {
            tvUnsendOrderCount.setVisibility(View.VISIBLE);
            tvUnsendOrderCount.setText(unSendCount + "");
        } else {
            tvUnsendOrderCount.setVisibility(View.GONE);
        }
        if (unSignCount != 0) {
            tvUnsignOrderCount.setVisibility(View.VISIBLE);
            tvUnsignOrderCount.setText(unSignCount + "");
        } else {
            tvUnsignOrderCount.setVisibility(View.GONE);
        }
        if (unCommentCount != 0) {
            tvUncommentOrderCount.setVisibility(View.VISIBLE);
            tvUncommentOrderCount.setText(unCommentCount + "");
        } else {
            tvUncommentOrderCount.setVisibility(View.GONE);
        }
        // The refund count follows the same rule even though tapping the refund row only shows a
        // toast.
        if (intRefundNum != 0) {
            tvRefundNum.setVisibility(View.VISIBLE);
            tvRefundNum.setText(intRefundNum + "");
        } else {
            tvRefundNum.setVisibility(View.GONE);
        }



    }

    //回退
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 comes from both the balance screen and the sign-in screen opened after
        // logout; only RESULT_OK shows the toast.
        switch (requestCode) {
            case 99:
                if (requestCode == 99 && resultCode == RESULT_OK) {
                    MyToastUtil.createToastConfig().ToastShow(aty, "ok");
                }
                break;
        }
    }


    //红点状态显示
    private void redDotState() {
        // "1" picks the news icon; any other value, including the empty default when the key was
        // never written, shows the normal icon.
        String userRedDotState = PreferenceHelper.readString(aty, "User", "userNews2", "");
        if (userRedDotState.equals("1")) {
            ivMineNotice.setImageResource(R.mipmap.mine_msg_news_icon);
        } else {
            ivMineNotice.setImageResource(R.mipmap.ic_mine_notice_normal);
        }
    }


    //广播接收者
    private void registeredBroadcasting() {
        // Listens only for the custom "RedDotState" action, which is sent by other code when a new
        // message arrives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RedDotState");
        registerReceiver(mRedDotState, intentFilter);
    }

    //刷新消息红点
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    redDotState();
                    break;
            }
        }
    };

    //广播接收器开启
    private BroadcastReceiver mRedDotState = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the broadcast as message what=1 instead of updating the icon directly, so
            // the icon update goes through mHandler.
            if (intent.getAction().equals("RedDotState")) {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }
    };


    @Override
    public void onDataResponse(int tag, String jsonStr) {
        // Only tag 1, the version request, is handled here; replies with any other tag are
        // ignored.
        if (tag == 1) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                // optInt returns 0 when "versioncode" is missing, so a missing value always ends
                // in the "already latest" toast. Example: server 12 against installed 11 takes the
                // update path.
                if (json.optInt("versioncode") > getVersion()) {
                    try {
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED) {
                            // With storage permission already granted, the update dialog opens
                            // using the download "url" from the same reply.
                            new AppUpdateUtil(aty, json.optString("url")).showUpdateNoticeDialog("");
                        } else {
                            //把之前已经申请的权限拒绝了，在做一个标识弹窗
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！",
                                        Toast.LENGTH_SHORT).show();
                            }
                            //申请权限
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("当前版本已是最新！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When permission is granted, the server is queried again instead of reusing the earlier
        // reply, so the update dialog opens on the second response.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkVersion();
        }
    }

    /**
     * Reads versionCode from the package's own PackageInfo; any failure returns 0, which makes
     * every positive server version look newer.
     */
    private int getVersion() {
        try {
            int versionCode;
            PackageInfo pi = aty.getPackageManager().getPackageInfo(aty.getPackageName(), 0);
            versionCode = pi.versionCode;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
