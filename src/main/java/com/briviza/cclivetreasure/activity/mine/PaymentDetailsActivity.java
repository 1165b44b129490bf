/*
 * Shows one property-fee bill. initdata reads user_id and user_pmf_id from the extras and, only
 * when extras exist, PostHttp fetches the bill, fills the text views and keeps pmf_amount. The pay
 * button turns that amount into an integer count of hundredths and opens
 * PropertyPaymentPageActivity with jump id 500 under request 88. When that screen returns
 * RESULT_OK with type 1, this one passes type 1 to its own caller and finishes.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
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

/**
 * 缴费详情
 */

public class PaymentDetailsActivity extends BaseActivity {
	/**
	 * All nine views are bound with click = true, but widgetClick reacts only to
	 * ImmediatePayment_Btn.
	 */
	@BindView(click = true, id = R.id.BuiltUpArea_Tv)
	private TextView BuiltUpArea_Tv;
	@BindView(click = true, id = R.id.LateFee_Tv)
	private TextView LateFee_Tv;
	@BindView(click = true, id = R.id.ExpenseItem_Tv)
	private TextView ExpenseItem_Tv;
	@BindView(click = true, id = R.id.CostUnitPrice_Tv)
	private TextView CostUnitPrice_Tv;
	@BindView(click = true, id = R.id.TotalExpenses_Tv)
	private TextView TotalExpenses_Tv;
	@BindView(click = true, id = R.id.BillingCycle_Tv)
	private TextView BillingCycle_Tv;
	@BindView(click = true, id = R.id.BillingMonth_Tv)
	private TextView BillingMonth_Tv;
	@BindView(click = true, id = R.id.ChargingFormula_Tv)
	private TextView ChargingFormula_Tv;
	@BindView(click = true, id = R.id.ImmediatePayment_Btn)
	private Button ImmediatePayment_Btn;

	private Bundle bundle;
	private String userId;
	private String userPmfId;
	/**
	 * Stays null until a reply with code 200 arrives, and the pay button checks it before doing
	 * anything.
	 */
	private String pmf_amount;
	private int amount;

	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.payment_details_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		defaultInit("缴费详情");
		hideLeftHotArea();
		showLeftHotArea();
		initdata();
	}

	private void initdata() {
		bundle = getIntent().getExtras();
		if (bundle != null) {
			userId = bundle.getString("user_id");
			userPmfId = bundle.getString("user_pmf_id");
			PostHttp();
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.ImmediatePayment_Btn:
			Intent intent = new Intent(aty, PropertyPaymentPageActivity.class);
			Bundle bundle = new Bundle();
			if (pmf_amount == null) {
				// Until PostHttp has succeeded there is no amount, so the click is ignored.
				break;
			}
			double money = Double.valueOf(pmf_amount);
			// Rounding rather than a plain cast keeps floating-point error from dropping a unit:
			// "1.15" times 100 is 114.99999999999999, which a cast would cut to 114 but Math.round
			// makes 115.
			bundle.putInt("amount", (int) Math.round(money * 100));
			bundle.putString("orderid", "0");
			bundle.putString("user_pmf_id", "" + userPmfId);
			bundle.putString("jump_id", "500");
			intent.putExtras(bundle);
			startActivityForResult(intent, 88);
			break;

		default:
			break;
		}
	}

	private void PostHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", userId);
		map.put("user_pmf_id", userPmfId);
		// The signature is computed over user_id and user_pmf_id, before sign itself is put into
		// the map.
		map.put("sign", Md5Base.createToastConfig().getSign(map));
		OkHttpUtils.post().url("http://api.paycenter.example/api/pmf/get_user_pmf").params(map).build()
				.connTimeOut(30000).execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						System.out.println("-----------parseNetworkResponse");
						return response.body().string();
					}

					@Override
					public void onError(Call call, Exception e) {
						System.out.println("-----------onError");
					}

					@Override
					public void onResponse(String result) {
						System.out.println("-----------arg0 = " + result);
						if (result != null) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.getInt("code");
								String message = jsonObject.getString("message");

								// Only code 200 fills the views; other codes, like onError, leave
								// them blank and show no message.
								if (code == 200) {
									JSONObject json = jsonObject.getJSONObject("data");
									String pmf_name = json.getString("pmf_name");
									String pmf_time = json.getString("pmf_time");
									String formula = json.getString("formula");
									String pmf_base_fee = json.getString("pmf_base_fee");
									String metres = json.getString("metres");
									String datetime = json.getString("datetime");
									// Kept in a field as well as displayed, since the pay button
									// later converts this same string.
									pmf_amount = json.getString("pmf_amount");

									ExpenseItem_Tv.setText("" + pmf_name);
									BillingCycle_Tv.setText("" + pmf_time);
									ChargingFormula_Tv.setText("" + formula);
									double b = Double.valueOf(pmf_amount);
									double a = Double.valueOf(pmf_base_fee);
									double d = Double.valueOf(metres);

									// Numbers are printed through double, so a base fee of "25"
									// shows as "25.0元".
									CostUnitPrice_Tv.setText(a + "元");
									BuiltUpArea_Tv.setText(d + "平米");
									BillingMonth_Tv.setText("" + datetime);
									TotalExpenses_Tv.setText(b + "元");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only type 1 from the payment screen makes this screen forward type 1 and close; any
		// other type leaves it open on the bill.
		if (requestCode == 88 && resultCode == RESULT_OK) {
			Intent intent = null;
			int typeId = data.getIntExtra("type", 0);
			if (typeId == 1) {
				intent = new Intent();
				intent.putExtra("type", 1);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
