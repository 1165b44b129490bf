/*
 * Shows one order handed over by the caller and lets the user phone, pay for, cancel or delete it.
 * initdata maps the order's status text to the type field (1 cancel, 2 delete, 3 pay) and to which
 * buttons are visible. widgetClick and the dialog's confirm listener both branch on that same
 * field, so initdata must run before any tap. Confirmed actions go to one of three signed POST
 * requests; on success each sets RESULT_OK with extra type 2 and closes. A finished payment comes
 * back on request code 99 and closes with extra type 1.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.bean.MyOrderBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.image.ImageOptions;

public class MyOrderDetailsActivity extends BaseActivity {
	@BindView(id = R.id.title_tv)
	private TextView title_tv;
	@BindView(id = R.id.address_tv)
	private TextView address_tv;
	@BindView(id = R.id.service_tv)
	private TextView service_tv;
	@BindView(id = R.id.price_tv)
	private TextView price_tv;
	@BindView(id = R.id.total_commodity_to_tv)
	private TextView total_commodity_to_tv;
	@BindView(id = R.id.discount_to_tv)
	private TextView discount_to_tv;
	@BindView(id = R.id.actual_payment_to_tv)
	private TextView actual_payment_to_tv;
	@BindView(id = R.id.order_number_tv)
	private TextView order_number_tv;
	@BindView(id = R.id.single_time_tv)
	private TextView single_time_tv;
	@BindView(id = R.id.be_inspected_tv)
	private TextView be_inspected_tv;
	@BindView(id = R.id.reservation_time_tv)
	private TextView reservation_time_tv;
	@BindView(id = R.id.progress_bar_tv)
	private TextView progress_bar_tv;
	/**
	 * The four views bound with click = true are exactly the ids that widgetClick switches on.
	 */
	@BindView(id = R.id.type_btn, click = true)
	private Button type_btn;
	/**
	 * After a status match, btn_ll is visible only for the pending-payment status and type_btn
	 * only for the other three, so the two never show together.
	 */
	@BindView(id = R.id.btn_ll)
	private LinearLayout btn_ll;
	@BindView(id = R.id.phone_imv, click = true)
	private ImageView phone_imv;
	@BindView(id = R.id.cancellation_of_order_ll, click = true)
	private LinearLayout cancellation_of_order_ll;
	@BindView(id = R.id.to_pay_ll, click = true)
	private LinearLayout to_pay_ll;
	private Intent intent;
	private MyOrderBean mMyOrderBean;
	private DecimalFormat df;
	/**
	 * type stays 0 if the status matches none of the four texts, and then type_btn and the confirm
	 * listener do nothing. amount holds the fact amount in hundredths for the payment screen.
	 */
	private int type, amount;
	/**
	 * Read from preferences with an empty-string default and sent as user_id in every request.
	 */
	private String userId;

	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.order_details_layout);
	}

	@Override
	protected void initWidget() {
		defaultInit("订单详情");
		showLeftHotArea();
		initdata();
	}

	private void initdata() {
		userId = PreferenceHelper.readString(aty, "User", "userId", "");
		ImageOptions options = new ImageOptions.Builder()
				.setFailureDrawableId(R.drawable.car_wash_list_icon)// 加载失败后默认显示图片
				.build();
		// This placeholder is replaced by the extra below; if the extra is absent the field
		// becomes null and no view is filled.
		mMyOrderBean = new MyOrderBean();
		intent = getIntent();
		if (intent != null) {
			mMyOrderBean = (MyOrderBean) intent.getSerializableExtra("mMyOrderBean");
			if (mMyOrderBean != null) {
				// The status is matched against four fixed texts. Completed and cancelled both map
				// to delete (type 2); pending consumption maps to cancel and pending payment to
				// pay.
				if (mMyOrderBean.getOrder_status().equals("待消费")) {
					progress_bar_tv.setText("待消费");
					progress_bar_tv.setTextColor(0xfff2902a);
					type_btn.setText("取消订单");
					type = 1;
					btn_ll.setVisibility(View.GONE);
					type_btn.setVisibility(View.VISIBLE);
				} else if (mMyOrderBean.getOrder_status().equals("已完成")) {
					progress_bar_tv.setText("已完成");
					progress_bar_tv.setTextColor(0xff37c44a);
					type_btn.setText("删除订单");
					type = 2;
					btn_ll.setVisibility(View.GONE);
					type_btn.setVisibility(View.VISIBLE);
				} else if (mMyOrderBean.getOrder_status().equals("已取消")) {
					progress_bar_tv.setText("已取消");
					progress_bar_tv.setTextColor(0xff747474);
					type_btn.setText("删除订单");
					type = 2;
					btn_ll.setVisibility(View.GONE);
					type_btn.setVisibility(View.VISIBLE);
				} else if (mMyOrderBean.getOrder_status().equals("待付款")) {
					progress_bar_tv.setText("待付款");
					progress_bar_tv.setTextColor(0xfff2902a);
					type_btn.setText("去付款");
					type = 3;
					btn_ll.setVisibility(View.VISIBLE);
					type_btn.setVisibility(View.GONE);
				}

				// String concatenation turns a null getter result into the text "null" rather than
				// throwing.
				title_tv.setText(mMyOrderBean.getStation_name() + "");
				address_tv.setText("地址: " + mMyOrderBean.getStation_address());
				service_tv.setText(mMyOrderBean.getStation_service_item() + "");
				// Price and total both show amount, while the actual-payment line shows
				// fact_amount, which is also the value charged in widgetClick.
				price_tv.setText("￥" + mMyOrderBean.getAmount());
				total_commodity_to_tv.setText("￥" + mMyOrderBean.getAmount());
				discount_to_tv.setText("-￥" + mMyOrderBean.getDiscount_amount());
				actual_payment_to_tv.setText("￥" + mMyOrderBean.getFact_amount());
				order_number_tv.setText("订单编号: " + mMyOrderBean.getAppointment_id());
				single_time_tv.setText("下单时间: " + mMyOrderBean.getOrder_time());
				be_inspected_tv.setText("待检车辆: " + mMyOrderBean.getCar_num());
				reservation_time_tv.setText("预约检车时间: " + mMyOrderBean.getAppointment_time());
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// ACTION_DIAL only opens the dialer with the number filled in; if starting it throws, a
		// toast is shown instead.
		case R.id.phone_imv:// 打电话
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				MyToastUtil.createToastConfig().ToastShow(this, "需要打开拨号权限 才可以拨打电话");
			}
			break;
		// Shown only in the pending-payment state, where type is 3, so confirming this dialog runs
		// DelOrderHttp rather than CancelHttp.
		case R.id.cancellation_of_order_ll:
			showDialog("是否取消当前订单", "", "取消订单");
			break;
		case R.id.type_btn:
			if (type == 1) {
				showDialog("是否取消当前订单", "", "取消订单");
			} else if (type == 2) {
				showDialog("是否删除当前订单", "", "删除订单");
			} else if (type == 3) {
				// The fact amount is turned into hundredths with rounding because the double
				// product can fall just short. For example, "0.29" gives 28.999999999999996, which
				// rounds to 29, while a plain cast would give 28.
				amount = (int) Math.round(Double.valueOf(Double.parseDouble(mMyOrderBean.getFact_amount())) * 100);
				Intent intent = new Intent();
				intent.setClass(aty, PropertyPaymentPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("amount", amount);
				bundle.putString("appointment_id", mMyOrderBean.getAppointment_id());
				bundle.putString("jump_id", "300");
				intent.putExtras(bundle);
				// Request code 99 is the one onActivityResult waits for.
				startActivityForResult(intent, 99);
			}
			break;
		// Reachable only while btn_ll is visible, that is, in the pending-payment state. The
		// amount is converted the same way as in the type_btn branch.
		case R.id.to_pay_ll:
			amount = (int) Math.round(Double.valueOf(Double.parseDouble(mMyOrderBean.getFact_amount())) * 100);
			Intent intent = new Intent();
			intent.setClass(aty, PropertyPaymentPageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("amount", amount);
			bundle.putString("appointment_id", mMyOrderBean.getAppointment_id());
			bundle.putString("carnum", "300");
			intent.putExtras(bundle);
			startActivityForResult(intent, 99);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled payment, leaves this screen open and unchanged.
		if (requestCode == 99 && resultCode == RESULT_OK) {
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * The three strings are passed to setTimeStr in order: the prompt, an empty title, and the
	 * confirm label.
	 */
	private void showDialog(String finish_time_str, String finish_time_tv_titile, String cancellation_order_str) {
		AllStyleDialog dialog = new AllStyleDialog(aty);
		dialog.show();
		dialog.setTimeStr(finish_time_str, finish_time_tv_titile, cancellation_order_str);
		dialog.setDetermineBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type is read when the button is pressed, so the request chosen always follows
				// the type set in initdata.
				if (type == 1) {
					CancelHttp();// 取消订单
				} else if (type == 2) {
					DeleteHttp();// 删除订单
				} else if (type == 3) {
					DelOrderHttp();// 取消待付款订单
				}
				// The request runs asynchronously, so its callbacks can arrive after the dialog is
				// gone.
				dialog.dismiss();
			}
		});
		dialog.setCancelBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 取消订单接口
	 */
	private void CancelHttp() {
		// Called only when type is 1, for the pending-consumption status.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("appointment_id", mMyOrderBean.getAppointment_id());
		// A non-numeric order type makes parseInt throw here. Values other than 1 to 3 leave out
		// the type entry entirely.
		switch (Integer.parseInt(mMyOrderBean.getOrder_type())) {
		case 1:
			params.put("type", "jianche");
			break;
		case 2:
			params.put("type", "xiche");
			break;
		case 3:
			params.put("type", "baoyang");
			break;
		}
		// The sign is added last, after every other entry is already in the map it is given.
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		// The connection timeout is 30000 ms. Network failures reach onError, which only shows a
		// toast.
		OkHttpUtils.post().url("http://api.example/api/refound/pay_refound").params(params).build().connTimeOut(30000L).execute(new Callback<String>() {
			@Override
			public void onError(Call call, Exception e) {
				System.out.println("-----------onError");
				MyToastUtil.createToastConfig().ToastShow(aty, "网络异常，请稍后重试");
			}

			@Override
			public void onResponse(String response) {
				System.out.println("-----------arg0 = " + response);
				// A null body is ignored. A JSON error is printed and shows nothing to the user,
				// so the screen stays open.
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int code = jsonObject.getInt("code");
						String message = jsonObject.getString("message");
						// Only code 200 closes the screen. Any other code shows the server's
						// message text.
						if (code == 200) {
							Intent intent = new Intent();
							intent.putExtra("type", 2);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							MyToastUtil.createToastConfig().ToastShow(aty, message + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				System.out.println("-----------parseNetworkResponse");
				// The string returned here is the value onResponse receives.
				return response.body().string();
			}
		});
	}

	/**
	 * 取消待付款订单接口
	 */
	private void DelOrderHttp() {
		// Builds the same parameters as CancelHttp but posts to the order-cancel endpoint. It is
		// reached only when type is 3.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("appointment_id", mMyOrderBean.getAppointment_id());
		switch (Integer.parseInt(mMyOrderBean.getOrder_type())) {
		case 1:
			params.put("type", "jianche");
			break;
		case 2:
			params.put("type", "xiche");
			break;
		case 3:
			params.put("type", "baoyang");
			break;
		}
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils.post().url("http://api.example/api/vehicle/appointment_order_cancel").params(params).build().connTimeOut(30000L).execute(new Callback<String>() {
			@Override
			public void onError(Call call, Exception e) {
				System.out.println("-----------onError");
				MyToastUtil.createToastConfig().ToastShow(aty, "网络异常，请稍后重试");
			}

			@Override
			public void onResponse(String response) {
				System.out.println("-----------arg0 = " + response);
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int code = jsonObject.getInt("code");
						String message = jsonObject.getString("message");
						if (code == 200) {
							Intent intent = new Intent();
							intent.putExtra("type", 2);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							MyToastUtil.createToastConfig().ToastShow(aty, message + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				System.out.println("-----------parseNetworkResponse");
				return response.body().string();
			}
		});
	}

	/**
	 * 删除订单接口
	 */
	private void DeleteHttp() {
		// Reached only when type is 2, for completed or cancelled orders. Parameters and signing
		// follow the same steps as the other two requests.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("appointment_id", mMyOrderBean.getAppointment_id());
		switch (Integer.parseInt(mMyOrderBean.getOrder_type())) {
		case 1:
			params.put("type", "jianche");
			break;
		case 2:
			params.put("type", "xiche");
			break;
		case 3:
			params.put("type", "baoyang");
			break;
		}
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils.post().url("http://api.example/api/vehicle/del_order_by_id").params(params).build().connTimeOut(30000L).execute(new Callback<String>() {
			@Override
			public void onError(Call call, Exception e) {
				System.out.println("-----------onError");
				MyToastUtil.createToastConfig().ToastShow(aty, "网络异常，请稍后重试");
			}

			@Override
			public void onResponse(String response) {
				System.out.println("-----------arg0 = " + response);
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						int code = jsonObject.getInt("code");
						String message = jsonObject.getString("message");
						// On success the data field is read, but the screen closes with the same
						// type 2 result as the other requests.
						if (code == 200) {
							String data = jsonObject.getString("data");
							Intent intent = new Intent();
							intent.putExtra("type", 2);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							MyToastUtil.createToastConfig().ToastShow(aty, message + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				System.out.println("-----------parseNetworkResponse");
				return response.body().string();
			}
		});
	}
}
