/*
 * Confirms a parking-space rental. It shows the start date, term in months and price passed in the
 * extras, then, on the rent button, posts a signed order request for user_id and rent_id. On code
 * 200 it opens YsfPayActivity with the returned amount, the main_order id and a fixed order_type
 * of "2". Otherwise the server message or a network error is shown as a toast, and the screen
 * stays open.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.briviza.cclivetreasure.utils.AppManager;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/** 租车输入信息（租户信息） */
public class TenantInformationActivity extends BaseActivity {

	private Bundle bundle;
	private String rent_id;
	
	@BindView( id = R.id.hire_date_tv)
	private TextView hire_date_tv;
	@BindView( id = R.id.rent_tv )
	private TextView rent_tv;
	@BindView( id = R.id.price_tv)
	private TextView price_tv;
	
	@BindView( id = R.id.start_hire_date_tv )
	private TextView start_hire_date_tv;
	
	@BindView( id = R.id.rent_btn ,click = true)
	private Button rent_btn;
	
	private String userId;
	private String effectie_time;
	private String rent_term;
	private String rent_prize;
	
	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.tenant_information_layout);
		// Registers this screen with AppManager's shared instance, alongside the loading dialog
		// setup.
		AppManager.getInstance().addActivity(this);
		dialog = MyDialogUtil.loadingDialog(aty);
		
	}

	@Override
	protected void initWidget() {
		userId = PreferenceHelper.readString(aty, "User", "userId", "");
		defaultInit("确认承租信息");
		showLeftHotArea();
		initdata();
	}

	private void initdata() {
		
		bundle = this.getIntent().getExtras();
		if( bundle != null){
			// Every value is read only when extras exist. rent_id is required later by
			// CarParkForRent.
			rent_id = bundle.getString("rent_id");
			effectie_time = bundle.getString("effectie_time");
			rent_term = bundle.getString("rent_term");
			rent_prize = bundle.getString("rent_prize");
			
			start_hire_date_tv.setText(effectie_time+"");
			// rent_term is shown with a month unit, and rent_prize is shown twice: with a yuan
			// unit and bare.
			hire_date_tv.setText(rent_term +"个月");
			rent_tv.setText(rent_prize + "元");
			price_tv.setText(rent_prize+"");
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("jieshu----租车支付");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		if( v.getId() == R.id.rent_btn){
			CarParkForRent();
		}
	}
	

	/**
	 * 提交车位承租订单
	 *  */
	private void CarParkForRent() {
		// Only user_id and rent_id are signed; the sign is computed from the map before it is put
		// into the map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("rent_id", rent_id );
		System.out.println("mapo" + params.toString());
		// *************** 签名 *************//
		String sign = Md5Base.createToastConfig().getSign(params);
		params.put("sign", sign);

		// Unlike the list screen, this request sets both a 30-second read timeout and a 30-second
		// connect timeout.
		OkHttpUtils.post()
				.url("https://api.rental.example/api/parknumrent/community_message_order")
				.params(params).build().readTimeOut(30000).connTimeOut(30000)
				.execute(new Callback<String>() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						System.out.println("isto---------CarParkForRent--onError");
						MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
					}

					@Override
					public void onResponse(String arg0) {
						System.out.println("isto---------CarParkForRent = " + arg0);
						if (arg0 != null) {
							try {
								JSONObject jsonObject = new JSONObject(arg0);
								int code = jsonObject.getInt("code");
								String message = jsonObject.getString("message");
								
								if (code == 200) {
									
									// data must hold amount and main_order. If either is missing,
									// getString throws JSONException, the catch only prints it,
									// and the payment screen does not open.
									JSONObject json = jsonObject.getJSONObject("data");
									Intent intent = new Intent(TenantInformationActivity.this,YsfPayActivity.class);
									intent.putExtra("price", json.getString("amount"));
									intent.putExtra("order_id", json.getString("main_order"));
									intent.putExtra("order_type", "2");
									startActivity(intent);
								} else {
									MyToastUtil.createToastConfig().ToastShow(aty,""+ message);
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
						// The body string returned here is what onResponse receives as arg0.
						return arg0.body().string();
					}
				});
	}


}
