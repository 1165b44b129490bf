/*
 * Lets the user pick a preset recharge amount and go on to the recharge details screen. The
 * current balance is fetched on every resume by posting the stored phone and password to the login
 * endpoint and reading user_amount from the reply. The chosen amount and user name go to the
 * details screen under request code 99. A RESULT_OK from that screen is passed back before this
 * one closes.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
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
* 余额充值
*/

public class BalanceRechargeActivity extends BaseActivity {

	private Bundle bundle;
	/**
	 * Selected preset, updated by widgetClick as radio buttons are pressed. It defaults to 10, the
	 * radio1 value.
	 */
	private int amount;
	private String userName;
	private String userPassword;
	private double balance;
	@BindView(id = R.id.user_name_tv)private TextView user_name_tv;
	@BindView(id = R.id.balance_tv)private TextView balance_tv;
	@BindView(click = true,id = R.id.radio1)private RadioButton radio1;
	@BindView(click = true,id = R.id.radio2)private RadioButton radio2;
	@BindView(click = true,id = R.id.radio3)private RadioButton radio3;
	@BindView(click = true,id = R.id.radio4)private RadioButton radio4;
	@BindView(click = true,id = R.id.radio5)private RadioButton radio5;
	@BindView(click = true,id = R.id.radio6)private RadioButton radio6;
	@BindView(click = true,id = R.id.radio7)private RadioButton radio7;
	@BindView(click = true,id = R.id.radio8)private RadioButton radio8;
	@BindView(click = true,id = R.id.next_step_btn)private Button next_step_btn;
	
	
	
	
	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.balance_recharge_layout);
	}

	@Override
	protected void initWidget() {
		defaultInit("余额充值");
		showLeftHotArea();
		initdata();
	}
	
	private void initdata() {
		// Matches radio1, so pressing next without choosing sends 10.
		amount= 10;
		bundle = getIntent().getExtras();
		if(bundle != null){
			// The user extra is both the displayed name and the phone sent in the login request.
			userName = bundle.getString("user");
			user_name_tv.setText(""+userName);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The password is read from preferences again on each resume, so the balance request uses
		// the value stored at that moment.
		userPassword = PreferenceHelper.readString(aty, "User","userPassword", "");
		UserSignInHttp();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.radio1:
			amount = 10;
			break;
		case R.id.radio2:
			amount = 20;
			break;
		case R.id.radio3:
			amount = 50;
			break;
		case R.id.radio4:
			amount = 100;
			break;
		case R.id.radio5:
			amount = 200;
			break;
		case R.id.radio6:
			amount = 300;
			break;
		case R.id.radio7:
			amount = 400;
			break;
		case R.id.radio8:
			amount = 500;
			break;
		case R.id.next_step_btn:
			Intent intent = new Intent(aty, BalanceRechargeDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("amount", amount);
			bundle.putString("user", userName);
			intent.putExtras(bundle);
			startActivityForResult(intent, 99);
			break;
		default:
			break;
		}
	}
	
	private void UserSignInHttp(){
		HashMap<String,String> params = new HashMap<>();
		params.put("phone", userName);
		params.put("password", userPassword);
		// The signature is computed after phone and password are put, so it covers both.
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils
		.post()
		.url("https://api.service.example/api/user/user_login")
		.params(params)
		.build()
		.connTimeOut(30000)
		.execute(new Callback<String>(){

			@Override
			public void onError(Call arg0, Exception arg1) {
				// A failure is only logged, and the balance text keeps its previous value.
				System.out.println("-----------onError");
			}


			@Override
			public void onResponse(String arg0) {
				System.out.println("-----------arg0 = " + arg0);
				String str = null;
				if(arg0 != null){
					try {
						JSONObject o = new JSONObject(arg0);
						int arg1 = o.getInt("code");
						str = o.getString("message");
						if(arg1 == 200){
							JSONObject dataObject = o.getJSONObject("data");
							balance = dataObject.getDouble("user_amount");
							// The server value is divided by 100 for display; for example, a
							// user_amount of 1250 shows as 12.5.
							balance_tv.setText(""+(balance / 100.00));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} 
			}

			@Override
			public String parseNetworkResponse(Response arg0) throws Exception {
				System.out.println("-----------parseNetworkResponse");
				String str = arg0.body().string();
				return str;
			}
			
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("amount", amount);
		outState.putString("user", userName);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only amount is restored, falling back to the current value if the key is missing.
		amount = savedInstanceState.getInt("amount", amount);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 99){
			if(resultCode == RESULT_OK){
				// Passes the success on to whatever started this screen, then closes.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
