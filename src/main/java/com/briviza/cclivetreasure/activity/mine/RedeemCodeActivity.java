/*
 * Redeems a code in two server steps. The entered code is first checked against selCode, and the
 * reply text is shown in a confirmation dialog. Confirming posts the same code to userRedeemCode
 * and, on success, moves to the card list. The fields code and isok carry state from the check to
 * the confirmation, because the dialog's yes listener reads them when it is clicked, not when it
 * is set up. The user id is read from preferences once, in initWidget.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.OrdinaryDialog;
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
 * 兑换码界面
 * 
 */
public class RedeemCodeActivity extends BaseActivity {

	private OrdinaryDialog ordDialog = null;
	@BindView(id = R.id.redeen_edt)
	private EditText redeen_edt;
	@BindView(click = true, id = R.id.exchange_btn)
	private Button exchange_btn;
	private String userId;
	/**
	 * Code captured at the last button click; the confirmation redeems this value, not the current
	 * text of the input.
	 */
	private String code;
	/**
	 * True only after the last check returned 200; it decides whether the dialog's yes button
	 * redeems the code or just closes the dialog.
	 */
	private boolean isok;

	@Override
	public void setRootView(Bundle savedInstanceState) {
		this.setContentView(R.layout.redeem_code_layout);
	}
	
	@Override
	protected void initWidget() {
		defaultInit("使用兑换码");
		showLeftHotArea();
		
		initdata();
	}
	
	private void initdata() {
		userId = PreferenceHelper.readString(aty, "User", "userId", "");
		ordDialog = new OrdinaryDialog(aty);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.exchange_btn:
			code = redeen_edt.getText().toString();
			// Only empty input is rejected; text made only of spaces passes TextUtils.isEmpty and
			// is sent as is.
			if (!TextUtils.isEmpty(code)) {
				PostHttpCode(code);
			}else {
				MyToastUtil.createToastConfig().ToastShow(aty, "请输入有效的兑换码！");
			}	
			break;

		default:
			break;
		}
	}
	
	/**
	 * Listeners are set anew on each call; they read isok and code at click time.
	 */
	private void showDialog(String text, String text1, String text2) {
		ordDialog.show();
		ordDialog.setTimeStr(text, text1, text2);
		ordDialog.setYesBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isok) {
					PostHttp(code);
				} else {
					ordDialog.dismiss();
				}
			}
		});
		ordDialog.setNoBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ordDialog.dismiss();
			}
		});
		ordDialog.setJieShuBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ordDialog.dismiss();
			}
		});
	}
	
	/**
	 * Sent only from the dialog's yes button when isok is true, with the same user_id and code
	 * parameters as the check and signed the same way.
	 */
	private void PostHttp(String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("code", code);

		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils.post().url("http://api.backend.example/business/Vehiclecode/userRedeemCode").params(params).build().connTimeOut(1000 * 30)
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response arg0) throws Exception {
						System.out.println("-----------parseNetworkResponse");
						return arg0.body().string();
					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						System.out.println("-----------onError");
						ordDialog.dismiss();
					}

					@Override
					public void onResponse(String arg0) {
						System.out.println("-----------arg0 = " + arg0);
						// The dialog is closed before parsing, so it goes away whatever the
						// result; a network error also closes it, without a toast.
						ordDialog.dismiss();
						if (arg0 != null) {
							try {
								JSONObject jsonObject = new JSONObject(arg0);
								int code = jsonObject.getInt("code");
								String message = jsonObject.getString("message");
								if (code == 200) {
									// On code 200 the screen moves to MyCardActivity; otherwise
									// the server message is shown and the user stays here.
									skipActivity(aty, MyCardActivity.class);
								} else {
									MyToastUtil.createToastConfig().ToastShow(aty, message + "");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	private void PostHttpCode(String code) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("code", code);

		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils.post().url("http://api.backend.example/business/Vehiclecode/selCode").params(params).build().connTimeOut(1000 * 30)
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response arg0) throws Exception {
						System.out.println("-----------parseNetworkResponse");
						return arg0.body().string();
					}

					@Override
					public void onError(Call arg0, Exception arg1) {
						System.out.println("-----------onError");
						MyToastUtil.createToastConfig().ToastShow(aty, "网络异常，请稍后重试！");
					}

					@Override
					public void onResponse(String arg0) {
						System.out.println("-----------arg0 = " + arg0);
						if (arg0 != null) {
							try {
								JSONObject jsonObject = new JSONObject(arg0);
								int code = jsonObject.getInt("code");
								String message = jsonObject.getString("message");
								if (code == 200) {
									String da = jsonObject.getString("data");
									// A valid code shows the server's data text and sets the yes
									// button to redeem.
									isok = true;
									showDialog(da, "确定", "取消");
								} else {
									isok = false;
									showDialog(message, "确定", "取消");
									// A rejected code clears the input, but the code field keeps
									// the old value; with isok false the yes button only closes
									// the dialog.
									redeen_edt.setText("");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

}
