/*
 * Shows a finished top-up. The launching intent supplies the order id, an amount string and a
 * payment type, and the amount is shown at once. A post to the pay-complete endpoint then fills in
 * the payer name and the payment method. The back key is swallowed, so the screen is left through
 * the view-order button, which opens the wallet balance screen.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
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

/**
 * 功能作用： 充值完成的界面
 */
public class RechargeCompletedActivity extends BaseActivity{
	
	private Bundle bundle;
	private String orderId;
	@BindView(id = R.id.amountTv)
	private TextView amountTv;
	private int type;
	@BindView(id = R.id.usernameTv)
	private TextView usernameTv;
	
	@BindView(id = R.id.zhifu_type_tv)
	private TextView zhifu_type_tv;
	
	@BindView(click=true,id=R.id.view_orderBtn)
	private Button view_orderBtn;
	private String amount;

	@Override
	public void setRootView(Bundle savedInstanceState) {
		this.setContentView(R.layout.payment_completesd_layout);
	}

	@Override
	protected void initWidget() {
		defaultInit("充值详情");
		hideLeftHotArea();
		
		initdata();
	}
	
	private void initdata(){
		bundle = getIntent().getExtras();
		if(bundle!=null){
			orderId = bundle.getString("orderId");
			amount = bundle.getString("amount");
			amountTv.setText("￥ "+amount);
			// getInt returns 0 when the key is missing, so an absent type is treated like type 0.
			type = bundle.getInt("type");
		}
		// Called after the extras are read, because the request sends orderId and the response
		// handler reads type.
		CancelHttp();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.view_orderBtn:
			showActivity(aty, PurseManagementActivity.class);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("jieshu-----------充值完成详情");
	}
	
	private void CancelHttp() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		// The type parameter is the fixed string yue, whatever the intent's type value is.
		params.put("type", "yue");
		
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils.post().url("http://api.backend.example/api/pay/complate").params(params).build().connTimeOut(1000 * 30)
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response arg0)
							throws Exception {
						System.out.println("-----------parseNetworkResponse");
						return arg0.body().string();
					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						System.out.println("-----------onError");
					}

					@Override
					public void onResponse(String arg0) {
						System.out.println("-----------arg0 CancelHttp = " + arg0);
						if (arg0 != null) {
							try {
								JSONObject jsonObject = new JSONObject(arg0);
								int code = jsonObject.getInt("code");
								String message = jsonObject.getString("message");
								if (code == 200) {
									// data is read as a string and parsed again; getString also
									// returns an embedded object as its JSON text, so either shape
									// parses.
									String da = jsonObject.getString("data");
									JSONObject djson = new JSONObject(da);
									String username = djson.getString("pay_user");
									// Type 0 maps to Alipay and type 1 to WeChat; any other value
									// leaves the payment-method label as laid out.
									if (type == 0) {
										zhifu_type_tv.setText("支付宝");
									} else if (type == 1) {
										zhifu_type_tv.setText("微信");
									}
									usernameTv.setText(username + "");
								}  else {
									// Non-200 codes show the server message as a toast; network
									// errors are only logged.
									MyToastUtil.createToastConfig().ToastShow(aty, message + "");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so it never reaches the default handler, which would finish the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
