/*
 * Base activity that sends signed form POSTs and routes the JSON reply by a caller-chosen
 * interfaceId. postRequest shows the loading dialog created in initWidget, adds a sign from
 * Md5Base, and unwraps the reply's code, message and data fields. Code 200 hands data to the
 * subclass's onDataResponse; any other code goes to onDataResponseNoData, which by default toasts
 * the message. It also supplies the shared exit-confirmation dialog.
 */
package com.briviza.cclivetreasure.activity;

import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.KJActivityManager;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.xutils.common.util.DensityUtil;

public abstract class MyBaseActivity extends BaseActivity {
    @Override
    protected void initWidget() {
        super.initWidget();
        // The dialog must exist before postRequest is called, since postRequest shows it at once.
        dialog = MyDialogUtil.loadingDialog(aty);
    }

    public abstract void onDataResponse(int interfaceId, String data);
    public void postRequest(Map<String, String> map, String url, final int interfaceId) {
        dialog.show();
        // The sign is computed over the caller's parameters before "sign" is added, and the
        // caller's map is changed in place.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post()
                .url(url)
                .params(map)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(final Response response) throws Exception {
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                        dialog.dismiss();
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "parseNetworkResponse: " + response);
                        dialog.dismiss();
                        if (response == null)
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing or non-numeric code reads as 0 and so takes the non-200
                            // path.
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            if (code == 200) {
                                // Example: {"code":200,"data":{"id":5}} passes the text {"id":5}
                                // to onDataResponse; a missing data field gives an empty string.
                                String data = jsonObject.optString("data");
                                onDataResponse(interfaceId, data);
                            } else {
                                onDataResponseNoData(interfaceId, code, message);
                            }
                        } catch (JSONException e) {
                            MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Subclasses may override this to handle error codes themselves; by default it shows the
     * server message for a long toast.
     */
    protected void onDataResponseNoData(int interfaceId, int code, String message) {
        Toast.makeText(aty, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 监听返回--是否退出程序
     */
    protected void showExitDialog() {
        // Builds the same 275 by 130 dp exit dialog as MainActivity's; confirm exits the app
        // through the framework's activity manager.
        final Dialog dialog = new Dialog(this, R.style.dialog_notitle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                DensityUtil.dip2px(275), DensityUtil.dip2px(130));
        view.setLayoutParams(params);
        dialog.setContentView(view, params);

        Button btnExitCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnExitConfirm = (Button) view.findViewById(R.id.btn_confirm);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnExitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnExitConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KJActivityManager.create().AppExit(MyBaseActivity.this);
            }
        });
        dialog.show();
    }
}
