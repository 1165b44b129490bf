/*
 * Lets the user pick one of their saved plates, fills in the frame and engine numbers for it, and
 * posts a traffic-violation query whose results go to IllegalQueryDetailsActivity. On start,
 * getCarNum loads the user's plates into msString. Tapping the plate field opens a bottom dialog
 * over msString, and a chosen plate triggers getCarNumMsg to fill the other two fields. The submit
 * button stays unclickable until all three fields hold values. PostHttp fills the shared list
 * before starting the results screen, and every request is a signed POST built from the stored
 * user id.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.bean.CarNumBean;
import com.briviza.cclivetreasure.bean.IllegalQueryDetailsBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyBottomDialog6;
import com.briviza.cclivetreasure.view.MyKeyboardUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class IllegalQueryActivity extends BaseActivity {

	@BindView(id = R.id.addmsg_for_addcar_chejiahao)
	private EditText chejiahao;
	@BindView(id = R.id.addmsg_for_addcar_VINEd)
	private EditText VINEd;
	@BindView(click = true, id = R.id.addmsg_for_addcar_fadongjihao)
	private EditText fadongjihao;
	@BindView(click = true, id = R.id.addmsg_for_addcar_tv)
	private EditText carNum;
	@BindView(click = true, id = R.id.addmsg_for_addcar_subBtn)
	private Button subBtn;

	private MyKeyboardUtil keyboardUtil;
	/**
	 * Violation records from the latest successful query; cleared before each refill and passed
	 * whole to the results screen as a Serializable extra.
	 */
	private List<IllegalQueryDetailsBean> list = new ArrayList<>();
	private String cj_num;
	private String car_num;
	/**
	 * Plate numbers from the server, in arrival order; while the picker is open a trailing "其他"
	 * entry is appended, and it is removed again on cancel or commit.
	 */
	private ArrayList<String> msString;
	/**
	 * Last position tapped in the picker; as a field it keeps its value across dialog openings and
	 * starts at 0.
	 */
	int index;

	@Override
	public void setRootView(Bundle savedInstanceState) {
		this.setContentView(R.layout.illegal_query_layout);
	}

	@Override
	protected void initWidget() {
		defaultInit("违章查询");
		showLeftHotArea();
		initdata();

	}

	private void initdata() {
		dialog = MyDialogUtil.loadingDialog(aty);
		// Starts disabled; only the TextWatcher and the picker's commit handler turn it back on.
		subBtn.setClickable(false);
		msString = new ArrayList<String>();
		// Only these two fields are watched; the plate field is filled by the picker, so its check
		// is repeated in showDialog.
		chejiahao.addTextChangedListener(mTextWatcher);
		fadongjihao.addTextChangedListener(mTextWatcher);
		getCarNum();
	}

	private void getCarNum() {
		String url = "http://api.carservice.example/api/mycars/get_cars_by_uid";
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
		// The sign is computed before it is put into the map, so it covers only user_id.
		String sign = Md5Base.createToastConfig().getSign(parameters);
		parameters.put("sign", sign);
		OkHttpUtils.post().url(url).params(parameters).build().connTimeOut(30000).execute(new com.zhy.http.okhttp.callback.Callback<String>() {
			@Override
			public void onError(Call arg0, Exception arg1) {
				dialog.dismiss();

			}

			@Override
			public void onResponse(String arg0) {
				if (arg0 != null) {
					try {
						JSONObject object = new JSONObject(arg0);
						int code = object.getInt("code");
						if (code == 200) {
							try {
								JSONArray data = JSONArray.parseArray(object.getString("data"));
								for (int i = 0; i < data.size(); i++) {
									CarNumBean MyCar = new CarNumBean();
									JSONObject jsonObject = new JSONObject((Map) data.get(i));
									MyCar.setCar_num(jsonObject.get("car_num").toString());
									// Inserts each plate before a trailing "其他" if one is present,
									// otherwise at the end; e.g. with ["A","其他"], size 2 minus 1
									// gives index 1, so "B" lands before "其他" and "其他" stays last
									// even if this response arrives while the picker is open.
									msString.add(msString.size() - (msString.contains("其他") ? 1 : 0), MyCar.getCar_num());
								}
							} catch (Exception e) {

							}
						} else {
							// A non-200 code only dismisses the loading dialog, and no plates are
							// added.
							dialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
					}
				}

			}

			@Override
			public String parseNetworkResponse(Response arg0) throws Exception {
				return arg0.body().string();
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.addmsg_for_addcar_subBtn:
			PostHttp();
			break;

		case R.id.addmsg_for_addcar_tv:
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Replaces any existing custom keyboard, hiding it first, then binds a new one to the given
	 * field with the given number; the system soft keyboard is hidden both through the helper and
	 * through InputMethodManager on the window token.
	 */
	private void showKeyBoard(EditText edit, final int num) {
		if (keyboardUtil != null) {
			if (keyboardUtil.isShow()) {
				keyboardUtil.hideKeyboard();
			}
			keyboardUtil = null;
		}
		// 初始化自定义键盘
		keyboardUtil = new MyKeyboardUtil(aty, edit, num, false);
		keyboardUtil.hideSoftInputMethod();// 需要先隐藏系统输入法
		keyboardUtil.showKeyboard();
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		}
	}


	private void PostHttp() {
		// The loading dialog stays up until a response or error arrives; each branch below
		// dismisses it, including the JSON parse failure.
		dialog.show();
		String url = "https://api.carservice.example/api/Vehicle/peccancy";
		HashMap<String,String> parameters = new HashMap<>();
		parameters.put("user_id", PreferenceHelper.readString(aty,"User","userId",""));
		parameters.put("plate", carNum.getText().toString());
		parameters.put("car_code", chejiahao.getText().toString());
		parameters.put("engine_code", fadongjihao.getText().toString());
		// Signed over user_id, plate, car_code and engine_code; the sign itself is added
		// afterwards.
		String sign = Md5Base.createToastConfig().getSign(parameters);
		parameters.put("sign", sign);
		OkHttpUtils.post().url(url).params(parameters).build().connTimeOut(30000).execute(new com.zhy.http.okhttp.callback.Callback<String>() {
			@Override
			public void onError(Call arg0, Exception arg1) {
				System.out.println("-----------onError");
				dialog.dismiss();
				// A network failure is reported as a request for correct input.
				MyToastUtil.createToastConfig().ToastShow(aty, "请输入正确信息");
			}
			@Override
			public void onResponse(String arg0) {
				System.out.println("-----------arg0 = " + arg0);
				if (arg0 != null){
					try {
						JSONObject object = new JSONObject(arg0);
						int code = object.getInt("code");
						if (code == 200){
							JSONObject data =object.getJSONObject("data");
							String msg = data.getString("msg");
							// Clearing first keeps a repeated query from appending to the previous
							// results.
							if (list.size()>0){
								list.clear();
							}
							JSONArray array =JSONArray.parseArray(data.getString("data"));
							// An empty array shows the server's msg and stays on this screen; only
							// a non-empty array opens the details screen.
							if (array.size() == 0){//未找到
								MyToastUtil.createToastConfig().ToastShow(aty,data.getString("msg"));
							}else{//找到
								for (int i = 0; i < array.size(); i++) {
									IllegalQueryDetailsBean bean = new IllegalQueryDetailsBean();
									JSONObject jsonObject = new JSONObject((Map) array.get(i));
									bean.setTime(jsonObject.get("time").toString());
									bean.setAddress(jsonObject.get("address").toString());
									bean.setReason(jsonObject.get("reason").toString());
									bean.setMoney(jsonObject.get("money").toString());
									bean.setDegree(jsonObject.get("degree").toString());
									list.add(bean);
								}
								MyToastUtil.createToastConfig().ToastShow(aty,data.getString("msg"));
								Intent intent =new Intent(aty,IllegalQueryDetailsActivity.class);
								// The keys list, name, illegal, points and fine are the ones
								// IllegalQueryDetailsActivity reads; count is turned into a string
								// because that screen reads every summary value with
								// getStringExtra.
								intent.putExtra("list", (Serializable) list);
								intent.putExtra("name", data.getString("plate").toString());
								intent.putExtra("illegal", "" + data.getInt("count"));
								intent.putExtra("points", data.getString("degree").toString());
								intent.putExtra("fine", data.getString("money").toString());
								startActivity(intent);
							}
							dialog.dismiss();
						}else {
							dialog.dismiss();
							// A non-200 code shows the top-level message field rather than
							// data.msg.
							MyToastUtil.createToastConfig().ToastShow(aty,object.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
					}
				}
			}
			@Override
			public String parseNetworkResponse(Response arg0) throws Exception {
				System.out.println("-----------parseNetworkResponse");
				return arg0.body().string();
			}
		});

	}

	/**
	 * Re-checks the submit button after every edit of the frame or engine number.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		                          int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
		                              int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// All three must hold: frame and engine numbers non-empty and the plate field no
			// longer showing the fixed prompt text; setSelected drives the look while setClickable
			// gates the tap.
			if (!chejiahao.getText().toString().equals("") && !fadongjihao.getText().toString().equals("") && !carNum.getText().toString().equals("点击选择车牌号")){
				subBtn.setSelected(true);
				subBtn.setClickable(true);
			}else{
				subBtn.setSelected(false);
				subBtn.setClickable(false);
			}

		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the result list when the screen is destroyed.
		if (list.size()>0){
			list.clear();
		}
	}
	/**
	 * 显示选择车牌号dialog
	 */
	private void showDialog() {
		// Appends "其他" for this dialog only; each cancel or commit path below removes the last
		// element to undo it.
		msString.add(msString.size(), "其他");
		final MyBottomDialog6 dialog = new MyBottomDialog6(aty);
		dialog.setList(msString);
		dialog.setTimeStr("请选择车牌号");
		dialog.show();
		dialog.setListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only records the position; nothing is applied until the commit button.
				index = position;
				dialog.setSelectPosition(index);
			}
		});
		dialog.setListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.title_cancleTv){
					msString.remove(msString.size()-1);
					dialog.dismiss();
				}
				if (view.getId() == R.id.title_commit){
					// index is read as last set, so committing without tapping an item uses
					// position 0 or the previous dialog's choice.
					if (msString.get(index).toString().equals("其他")){
						IllegalQueryActivity.this.startActivity(new Intent(IllegalQueryActivity.this, SelectLogoActivity.class));
						msString.remove(msString.size()-1);
						dialog.dismiss();
					}else{
						carNum.setText(msString.get(index).toString());
						// The lookup fills the frame and engine fields, whose watcher re-checks
						// the button once the response lands.
						getCarNumMsg(msString.get(index).toString());
						msString.remove(msString.size()-1);
						dialog.dismiss();
					}
					// Repeated here because setting the plate field's text does not reach
					// mTextWatcher.
					if (!chejiahao.getText().toString().equals("") && !fadongjihao.getText().toString().equals("") && !carNum.getText().toString().equals("点击选择车牌号")){
						subBtn.setSelected(true);
						subBtn.setClickable(true);
					}else{
						subBtn.setSelected(false);
						subBtn.setClickable(false);
					}
				}
			}
		});
	}
	/**
	 * Looks up the stored frame and engine numbers for one plate and writes them into the two
	 * fields.
	 */
	private void getCarNumMsg(String string) {
		String url = "https://api.carservice.example/api/Vehicle/getPlatePeccancyBase";
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
		parameters.put("plate", string);
		String sign = Md5Base.createToastConfig().getSign(parameters);
		parameters.put("sign", sign);
		OkHttpUtils.post().url(url).params(parameters).build().connTimeOut(30000).execute(new com.zhy.http.okhttp.callback.Callback<String>() {
			@Override
			public void onError(Call arg0, Exception arg1) {
				// Failure only dismisses the loading dialog; the fields keep their previous text.
				dialog.dismiss();
			}

			@Override
			public void onResponse(String arg0) {
				if (arg0 != null) {
					try {
						JSONObject object = new JSONObject(arg0);
						int code = object.getInt("code");
						// message is read before the code check, so a response lacking it goes to
						// the JSONException branch even with code 200.
						String message = object.getString("message");
						if (code == 200) {
							// data is read as text and parsed again into its own JSONObject before
							// its fields are taken.
							JSONObject data = new JSONObject(object.getString("data"));
							chejiahao.setText(data.getString("car_code"));
							fadongjihao.setText(data.getString("engine_code"));
						} else {
							dialog.dismiss();
							MyToastUtil.createToastConfig().ToastShow(aty, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						dialog.dismiss();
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
