/*
 * Shows the wallet balance. On creation it posts two values to the login endpoint, signed via
 * Md5Base: the phone number from the launching intent and the password stored in preferences. It
 * then writes the returned amount into price_tv. The parsed amount is kept in a field so the
 * recharge button can forward it, and it stays null until a response arrives. Buttons open the
 * recharge, withdrawal-reminder and bill-detail screens, and a new intent delivered to a running
 * instance repeats the fetch.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 个人钱包余额管理的界面
 * 
 */
public class PurseManagementActivity extends Activity implements View.OnClickListener{
	
	private Bundle bundle;
	
	private TextView title;
	private String userName; // 手机号
	private String userPassword; // 登录密码
	private ImageView reback;
	private TextView price,recharge_tv,withdrawals_tv,detail_bill_tv;
	/**
	 * Raw user_amount from the last successful login response; it is null until then, so the
	 * recharge screen gets no amount extra before the first load.
	 */
	private Double amount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.purse_management_layout);
		
		// Only the user extra is read from the intent; without extras userName stays null.
		bundle=this.getIntent().getExtras();
		if(bundle!=null){
			userName = bundle.getString("user");
		}
		
		userPassword = PreferenceHelper.readString(this, "User", "userPassword", "");
		
		reback = (ImageView) findViewById(R.id.rl_back);
		title = (TextView) findViewById(R.id.common_title);
		price = (TextView) findViewById(R.id.price_tv);
		recharge_tv = (TextView) findViewById(R.id.recharge_tv);
		withdrawals_tv = (TextView) findViewById(R.id.withdrawals_tv);
		detail_bill_tv = (TextView) findViewById(R.id.detail_bill_tv);
		
		title.setText("钱包余额");
		recharge_tv.setOnClickListener(this);
		withdrawals_tv.setOnClickListener(this);
		detail_bill_tv.setOnClickListener(this);
		reback.setOnClickListener(this);
		
		UserSignInHttp();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Fetches the balance again when a running instance receives a new intent; the new
		// intent's extras are not read, so userName keeps the value from onCreate.
		UserSignInHttp();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
		case R.id.recharge_tv:
			intent=new Intent(PurseManagementActivity.this, BalanceRechargeActivity.class);
			bundle = new Bundle();
			// 余额尚未加载时不传金额
			if (amount != null) {
				bundle.putDouble("amount", amount);
			}
			bundle.putString("user", userName);
			intent.putExtras(bundle);
			// Started with request code 99, unlike the withdrawal and bill screens, which are
			// started without a result.
			startActivityForResult(intent,99);
			break;
		case R.id.withdrawals_tv:
			intent=new Intent(PurseManagementActivity.this, BalanceReminderActivity.class);
			bundle = new Bundle();
			bundle.putString("user", userName);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.detail_bill_tv:
			startActivity(new Intent(this, TransferDetailActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 登录以获取钱包余额
	 */
	private void UserSignInHttp() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", userName);
		params.put("password", userPassword);
		// The sign is computed over phone and password before it is put into the map, so it never
		// covers itself.
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		// The connect timeout is 1000 * 30 = 30000 ms, i.e. 30 seconds; on failure onError shows a
		// toast and the balance text is left unchanged.
		OkHttpUtils.post().url("https://api.backend.example/api/user/user_login").params(params).build().connTimeOut(1000 * 30).execute(new Callback<String>() {
			@Override
			public String parseNetworkResponse(Response arg0)
					throws Exception {
				System.out.println("-----------parseNetworkResponse");
				return arg0.body().string();
			}

			@Override
			public void onError(Call arg0, Exception arg1) {
				System.out.println("-----------onError");
				Toast.makeText(PurseManagementActivity.this, "网络异常，余额加载失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResponse(String arg0) {
				System.out.println("-----------arg0 = " + arg0);
				if (arg0 != null) {
					try {
						JSONObject jsonObject = new JSONObject(arg0);
						int code = jsonObject.getInt("code");
						jsonObject.getString("message");
						// Only code 200 updates the balance; other codes, or a missing key
						// (getString on message throws if it is absent), leave the display as it
						// was.
						if (code == 200) {
							jsonObject = jsonObject.getJSONObject("data");
							amount = jsonObject.getDouble("user_amount");
							// The shown text is the server amount divided by 100 as a double, e.g.
							// user_amount 1250 gives "12.5" and 1200 gives "12.0".
							price.setText(amount/100+"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});
	}

}
