/*
 * Shows an ad image, and tapping it either sends a signed-out user to sign-in or asks the server
 * about the signed-in user's wash card. If the server reports "0", the card type and id it returns
 * are used to create a card order, and the payment screen opens with the order id, amount and
 * order type "4". If it reports "1", the card-purchase screen opens instead. The loading dialog is
 * created in initWidget and shown around each request. The "type" extra read at start later
 * decides, in onActivityResult, whether a successful result opens the card list or is handed back
 * to the caller.
 */
package com.briviza.cclivetreasure.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.BuyWashCardActivity;
import com.briviza.cclivetreasure.activity.mine.MyCardActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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

/**
 * 广告详情页
 */
public class AdDetailActivity extends BaseActivity {

    /**
     * click = true so taps on this image reach widgetClick, where its id starts the sign-in check.
     */
    @BindView(id = R.id.ad_detail_imv, click = true)
    private ImageView adImv;
    /**
     * Taken from the launching intent's "type" extra; read only in onActivityResult, where "3"
     * chooses the card list over returning a result.
     */
    private String type;

    @Override
    public void setRootView(Bundle savedInstanceState) {

        setContentView(R.layout.ad_detail_layout);

    }

    @Override
    protected void initWidget() {

        defaultInit("广告详情");
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            type = extra.getString("type");
        }

        // Must be created here, before any click, because both request methods show and dismiss
        // this inherited dialog.
        dialog = MyDialogUtil.loadingDialog(aty);

    }

    @Override
    public void widgetClick(View v) {

        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.ad_detail_imv:
                // Only signed-in users reach the server check, since the request sends the stored
                // user id.
                if (IsSignIn.Config().Sign()){
                    checkUserShop();
                }else{
                    showActivity(aty, SignInActivity.class);
                }
                break;
        }
    }

    /**
     * 检测用户是否门店
     */
    private void checkUserShop() {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // The sign is computed from the map as it stands at this point, so it is added after every
        // other parameter.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        // connTimeOut takes milliseconds, so 30000 allows 30 seconds to connect.
        OkHttpUtils.post().url("http://api.lifeservice.example/vehicleactivity/Vehiclewash/checkUserShop").params(map).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // Network failures show a fixed "onError" toast rather than a server message.
                MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing "code" or "message" key throws JSONException, which is only
                        // printed; the dialog is still dismissed below.
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            // "data" arrives as a string holding a JSON object, so it is parsed a
                            // second time.
                            JSONObject json = new JSONObject(jsonObject.getString("data"));
                            // An empty data object means there is no card info, so the server
                            // message is shown instead.
                            if (json.length() > 0) {
                                String check = json.getString("check_user_card").toString();
                                // "0" leads to creating an order for the returned card, and "1"
                                // leads to the purchase screen. Any other value does nothing
                                // beyond closing the dialog.
                                if (check.equals("0")) {
                                    String cardType = json.getString("card_type").toString();
                                    String cardId = json.getString("id").toString();
                                    createBuyCardOrder(cardType, cardId);
                                } else if (check.equals("1")) {
                                    skipActivity(aty, BuyWashCardActivity.class);
                                }
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }

                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                // Runs before onResponse and returns the raw body text that onResponse receives;
                // the dialog is also dismissed here.
                String string = response.body().string();
                dialog.dismiss();
                return string;
            }
        });

    }

    /**
     * Creates an order for the given card and, on success, opens the payment screen. Example: data
     * {"order_id":"A1","amount":"30"} starts YsfPayActivity with order_id "A1", price "30" and
     * order_type "4".
     */
    private void createBuyCardOrder(String cardType,String cardId) {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        map.put("card_type", cardType);
        map.put("card_id", cardId);
        // As in checkUserShop, the sign is added last so it is computed with user_id, card_type
        // and card_id already in the map.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post().url("http://api.lifeservice.example/business/Vehiclecard/createVehicleCardOrder").params(map).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                MyToastUtil.createToastConfig().ToastShow(aty, "onError");
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            JSONObject json = new JSONObject(jsonObject.getString("data"));
                            // An empty data object means no order was created, so only the server
                            // message is shown.
                            if (json.length() == 0) {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            } else {
                                String order_id = json.getString("order_id");
                                Intent intent = new Intent(aty, YsfPayActivity.class);
                                intent.putExtra("order_id", order_id);
                                intent.putExtra("price", json.getString("amount"));
                                intent.putExtra("order_type", "4");
                                startActivity(intent);

                            }

                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String string = response.body().string();
                dialog.dismiss();
                return string;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 88 is handled; every other result is ignored.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A missing "type" counts as status 0, which takes the branch that returns the
                // result.
                int status = bundle.getInt("type", 0);
                // Example: status 1 with type "3" opens the card list. Status 1 with type "2", or
                // status 0, sends {"type": status} back to the caller and finishes.
                if (status == 1) {
                    if (type.equals("3")) {
                        skipActivity(aty,MyCardActivity.class);
                    }else{
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putInt("type", status);
                        intent.putExtras(b);

                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putInt("type", status);
                    intent.putExtras(b);

                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                // A result without extras also opens the card list.
                skipActivity(aty,MyCardActivity.class);
            }
        }
    }
}
