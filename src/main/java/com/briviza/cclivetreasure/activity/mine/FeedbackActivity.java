/*
 * Sends user feedback to the server. A tap on the submit button reads the text and collects the
 * device model, OS release and app version name. Empty text is rejected with a toast; otherwise
 * PostHttp posts everything with a sign. A 200 response closes the screen, and any other code
 * shows the server's message.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class FeedbackActivity extends BaseActivity {
	@BindView(id = R.id.add_feedback_et)
	private EditText add_feedback_et;
	@BindView(id=R.id.next_step_btn,click=true)
	private Button next_step_btn;
	private String userId;
	private String mAddFeedback;
	private String model;
	private String system_number;
	private String version_number;

	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.use_help_layout);
	}

	@Override
	protected void initWidget() {
		defaultInit("意见反馈");
		showLeftHotArea();
		// Read once at start; an empty string is used when no id is stored.
		userId = PreferenceHelper.readString(aty, "User", "userId", "");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.next_step_btn:
			mAddFeedback = add_feedback_et.getText().toString();
			// The device fields are collected on every tap, before the empty-text check, so each
			// submission carries current values.
			try {
				model=android.os.Build.MODEL;
			} catch (Exception e) {
			}
			try {
				system_number=android.os.Build.VERSION.RELEASE;
			} catch (Exception e) {
			}
			version_number=getAppVersionName(FeedbackActivity.this);
			// getText().toString() does not return null, so the empty-string test is the check
			// that applies; text made only of spaces still passes.
			if (mAddFeedback==null||mAddFeedback.equals("")){
				MyToastUtil.createToastConfig().ToastShow(aty, "请输入建议内容");
				return;
			}
			PostHttp(mAddFeedback);
			break;
		}
	}

	/**
	 * Returns the package's versionName, or "" when it is null, empty or the lookup throws; a
	 * thrown exception is logged under the VersionInfo tag.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			int versionCode = pi.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}

	private void PostHttp(String mAddFeedback) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("feedback", mAddFeedback);
		params.put("model", model);
		params.put("system_number", system_number);
		params.put("version_number", version_number);
		// The sign is computed over the five fields above, before sign itself is added to the map.
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils.post().url("http://api.parking.example/api/feedback/add_feedback")
				.params(params).build().connTimeOut(30000)
				.execute(new Callback<String>() {
					@Override
					public void onError(Call arg0, Exception arg1) {
						MyToastUtil.createToastConfig().ToastShow(aty, "提交失败，请检查网络后重试");
					}

					@Override
					public void onResponse(String arg0) {
						if (arg0 != null) {
							JSONObject object;
							try {
								object = new JSONObject(arg0);
								int code = object.getInt("code");
								String message = object.getString("message");
								if (code == 200) {
									// The screen closes only on code 200, so after a failure the
									// typed text stays in place for a retry.
									finish();
									MyToastUtil.createToastConfig().ToastShow(aty, "已提交建议");
								} else {
									MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public String parseNetworkResponse(Response arg0) throws Exception {
						return arg0.body().string();
					}
				});
	}
}
