/*
 * Shows the user's withdrawable balance, their Alipay binding status and a withdrawal form, and
 * submits withdrawals to a cash-out endpoint. initWidget calls initdata, which reads the login
 * name from the intent extras and the stored password, then YueHttp fetches the balance into
 * amount. Each onResume reads userId from preferences and refreshes the binding status with
 * UserSignInHttp. Tapping the withdraw button checks the entered whole number against amount/100,
 * shows mLoadingDialog and calls TiXianHttp. Each TiXianHttp callback path dismisses that dialog
 * once the JSON response is handled.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.briviza.cclivetreasure.BoundAlipayActivity;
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
import org.syvavan.aframe.utils.PreferenceHelper;

public class BalanceReminderActivity extends BaseActivity {

	@BindView(id = R.id.balance_price_edt)
	private TextView balance_price_edt;
	@BindView(id = R.id.price_edt)
	private EditText price_edt;
	@BindView(click = true, id = R.id.all_price_edt)
	private TextView all_price_edt;
	@BindView(click = true, id = R.id.account_number_edt)
	private TextView account_number_edt;
	//取现按钮
	@BindView(click = true, id = R.id.ti_xian_btn)
	private Button ti_xian_btn;

	/**
	 * Stays empty until onResume reads it from the "User" preferences, and both the binding and
	 * cash-out requests send it.
	 */
	private String userId = "";
    /**
     * Raw user_amount from the balance response, forced to 0 when below 100; every display and
     * comparison uses amount/100, which is integer division.
     */
    private int amount = 0;
    private String price;
    private ProgressDialog mLoadingDialog=null;
    
    private Bundle bundle;
    private String userName;
    private String userPassword;
    /**
     * Set by the binding query: true only when the response code is 200.
     */
    private boolean isok2;

	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.balance_reminder_layout);
	}
	
	@Override
	protected void initWidget() {
		defaultInit("余额提现");
		showLeftHotArea();
        
		initdata();
	
	}
	
	 
	private void initdata(){
		// userName stays null when the activity was started without extras, yet YueHttp is still
		// called and puts that null into its params.
		Intent intent = this.getIntent();
		bundle = intent.getExtras();
		if (bundle!=null) {
			userName = bundle.getString("user");
			userPassword = PreferenceHelper.readString(aty, "User", "userPassword", "");
		}

		YueHttp();//余额
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when returning from BoundAlipayActivity, so the binding label is
		// refreshed after the user binds an account.
		if (TextUtils.isEmpty(userId)) {
            userId = PreferenceHelper.readString(aty, "User", "userId", "");
        }
		if (!TextUtils.isEmpty(userId)) {
			UserSignInHttp();//是否绑定支付宝
		}
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		///提现按钮监听事件
		case R.id.ti_xian_btn:
			if (!TextUtils.isEmpty(price_edt.getText().toString())) {
				price = price_edt.getText().toString();
				
				try {
				// Only whole numbers pass parseInt; for example "12.5" throws and shows the
				// enter-amount toast. With amount 12345, the limit is 123, so "123" proceeds and
				// "124" is rejected.
				if (amount/100 >= Integer.parseInt(price)) {
					// Shown before the request so that every TiXianHttp callback path that handles
					// the response finds a non-null dialog to dismiss.
					mLoadingDialog =  ProgressDialog.show(this, "", "正在提现中请稍候...", true);
					TiXianHttp();
				}else {
				 MyToastUtil.createToastConfig().ToastShow(aty,"超越可提现金额");
				}
				} catch (NumberFormatException e) {
					MyToastUtil.createToastConfig().ToastShow(aty, "请输入提现金额");
				}
			}else {
				MyToastUtil.createToastConfig().ToastShow(aty, "请输入提现金额");
			}
			break;
		//支付宝绑定状态监听事件
		case R.id.account_number_edt:
			showActivity(aty,BoundAlipayActivity.class);
			break;
		case R.id.all_price_edt:
			// Fills in the full whole-number balance. For amount 12345 this writes "123".
			price_edt.setText(amount / 100 + "");
			
			break;
		default:
			break;
		}
	}

	// 判断是否绑定支付宝
	private void UserSignInHttp() {
		// The sign is computed from the map as it stands before the sign entry itself is added, so
		// it must stay the last put.
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils
		.post()
		.url("http://api.example/api/cashout/get_band_info")
		.params(params)
		.build()
		.connTimeOut(30000)
		.execute(new Callback<String>() {
			
			@Override
			public void onError(Call arg0, Exception arg1) {
				System.out.println("BalanceReminderActivity--获取绑定支付宝状态---------onError");
			}
			
			@Override
			public void onResponse(String arg0) {
				System.out.println("BalanceReminderActivity- 获取绑定支付宝状态----------arg0 = "+arg0);
				if (arg0 != null) {

					try {
						JSONObject json = new JSONObject(arg0);
						int code = json.getInt("code");
						String message = json.getString("message");
						// On code 200 the bound account is shown in an opaque highlight colour.
						// Any other code shows the bind prompt in grey.
						if (code == 200) {
							JSONObject jsonObject = json.getJSONObject("data");
							String account = jsonObject.getString("account");
							account_number_edt.setTextColor(0xff1EAAE4);
							account_number_edt.setText(""+account);
							isok2 = true;
						}else {
							account_number_edt.setTextColor(0xff747474);
							account_number_edt.setText("请绑定支付宝");
							isok2 = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public String parseNetworkResponse(Response arg0)
					throws Exception {
				System.out.println("-----------parseNetworkResponse");
				// Reads the response body as a String, which is then handed to onResponse as arg0.
				return arg0.body().string();
			}
		});
	}
	//余额提现
	private void TiXianHttp() {
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		// Sends the text exactly as typed, which already passed the integer check in widgetClick.
		params.put("amount", ""+price);
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils
		.post()
		.url("http://api.example/api/cashout/cash_out")
		.params(params)
		.build()
		.connTimeOut(30000)
		.execute(new Callback<String>() {
			
			@Override
			public void onError(Call arg0, Exception arg1) {
				System.out.println("BalanceReminderActivity--获取绑定支付宝状态---------onError");
				if (mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
				MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
			}
			
			@Override
			public void onResponse(String arg0) {
				System.out.println("BalanceReminderActivity- 获取绑定支付宝状态----------arg0 = "+arg0);
				if (arg0 != null) {

					try {
						JSONObject json = new JSONObject(arg0);
						int code = json.getInt("code");
						String message = json.getString("message");
						// On success the user is sent to PurseManagementActivity. Otherwise the
						// server's message is shown as a toast.
						if (code == 200) {
							
							if (mLoadingDialog.isShowing()) {
								mLoadingDialog.dismiss();
							}
							MyToastUtil.createToastConfig().ToastShow(aty, "提现成功");
							showActivity(aty,PurseManagementActivity.class);
						}else {
							
							
							if (mLoadingDialog.isShowing()) {
								mLoadingDialog.dismiss();
							}
							MyToastUtil.createToastConfig().ToastShow(aty, message+"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (mLoadingDialog.isShowing()) {
							mLoadingDialog.dismiss();
						}
					}
				}
			}

			@Override
			public String parseNetworkResponse(Response arg0)
					throws Exception {
				System.out.println("-----------parseNetworkResponse");
				return arg0.body().string();
			}
		});
	}
	//获取用户余额
	private void YueHttp() {
		HashMap<String, String> params = new HashMap<>();
		// Repeats the login request with the stored phone and password only to read user_amount
		// from its data object.
		params.put("phone", userName);
		params.put("password", userPassword);
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils
		.post()
		.url("https://api.example/api/user/user_login")
		.params(params)
		.build()
		.connTimeOut(30000)
		.execute(new Callback<String>() {
			
			@Override
			public void onError(Call arg0, Exception arg1) {
				System.out.println("-----------onError");
			}
			
			@Override
			public void onResponse(String arg0) {
				System.out.println("-----------arg0 = "+arg0);
				if (arg0 != null) {

					try {
						JSONObject json = new JSONObject(arg0);
						int code = json.getInt("code");
						String message = json.getString("message");
						if (code == 200) {
							JSONObject jsonObject = json.getJSONObject("data");
							amount = jsonObject.getInt("user_amount");
							// A value of 99 becomes 0, so it is displayed as "可提现 ￥ 0" and blocks
							// any withdrawal above 0.
							if (amount<100) {
								amount=0;
							}
							balance_price_edt.setText("可提现 ￥ "+amount/100);
						}else {
							
							MyToastUtil.createToastConfig().ToastShow(aty, message+"");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public String parseNetworkResponse(Response arg0)
					throws Exception {
				System.out.println("-----------parseNetworkResponse");
				return arg0.body().string();
			}
		});
	}
	//输入框监听事件
	private int id;
	/**
	 * id counts dots seen and isok records that a dot was seen; both live on the activity and
	 * persist across text changes, and id is reset only inside the watcher's loop.
	 */
	private boolean isok;
	/**
	 * Limits decimal input: it removes a lone leading "." and trims characters typed after a
	 * second dot or past two decimal places. It does nothing unless it is registered on price_edt.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = price_edt.getSelectionStart();
			editEnd = price_edt.getSelectionEnd();
			// temp holds the text seen in onTextChanged; when that text is just ".", the character
			// before the cursor is deleted.
			if (temp.length()==1) {
				if (s.toString().equals(".")) {
					s.delete(editStart-1,editEnd);
				}
			}
			
			char[] cs = price_edt.getText().toString().toCharArray();
			int id2 = 0;
			for (int i = 0; i < cs.length; i++) {
				// Once more than one dot has been counted, a "." just before the cursor is removed
				// and the count restarts.
				if (isok && id>1) {
					
					if (s.toString().substring(editEnd-1, editEnd).equals(".")) {
						id = 0;
						s.delete(editStart-1,editEnd);
					}
				}
				if (cs[i] == '.') {
					isok = true;
					id++;
					id2 = i;
				}
			}
			// id2 holds the index of the last dot. For "1.234", id2 is 1 and the length 5 is
			// greater than 4, so the character before the cursor is deleted, leaving two decimals.
			if (id2 != 0) {
				if (temp.length()>id2+3) {
					s.delete(editStart-1,editEnd);
				}
			}
		}
	};
    
}
