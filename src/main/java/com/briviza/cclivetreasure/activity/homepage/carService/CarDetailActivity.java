/*
 * Shows one saved vehicle, loaded by the car_id extra, and lets the user edit its plate, frame
 * number, owner and chain of vehicle attributes, then save or delete it through signed POST
 * requests. initWidget reads the id and calls getCarDetail, whose response fills ListBean and the
 * six ID strings before initView paints the labels. The first tap on the right button turns on
 * edit mode, and each later tap copies edited text into the labels and calls PostData. Attribute
 * rows open picker screens with request code 99, passing bean back and forth. onActivityResult
 * then updates IDs and labels according to the returned type, from 6 (brand) down to 1 (fuel).
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.mine.VehicleBrandActivity;
import com.briviza.cclivetreasure.activity.mine.VehicleDisplacementAtivity;
import com.briviza.cclivetreasure.activity.mine.VehicleGearActivity;
import com.briviza.cclivetreasure.activity.mine.VehicleStyleActivity;
import com.briviza.cclivetreasure.activity.mine.VehicleTypeActivity;
import com.briviza.cclivetreasure.activity.mine.VehicleTypeOfSmokeActivity;
import com.briviza.cclivetreasure.bean.AddMsgForAddCarBean;
import com.briviza.cclivetreasure.bean.CarDetailBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyKeyboardUtil;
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
import org.syvavan.aframe.utils.StringUtils;

/**
 * State lives in three places: ListBean is the copy loaded from the server, bean is the object
 * exchanged with picker screens, and the six ID strings plus the label texts are what PostData
 * actually sends.
 */
public class CarDetailActivity extends BaseActivity {

	/*编辑模式*/
	private boolean isok;
	/*已有车标*/
	private boolean isok2;
	/* 键盘布局 */
	private MyKeyboardUtil keyboardUtil;

	/*车辆详情*/
	@BindView(id = R.id.cardetail_carNubTv, click = true)
	private TextView carNubTv;/*车牌号*/
	@BindView(id = R.id.cardetail_carVinTv, click = true)
	private TextView carVinTv;/*车架号*/
	/**
	 * Edit field shown in place of carVinTv when the frame-number row is opened in edit mode; Vin
	 * copies its text back into the label.
	 */
	@BindView(id = R.id.cardetail_carVinETv)
	private EditText carVinETv;/*车架号*/
	@BindView(id = R.id.cardetail_carNameTv)
	private TextView carNameTv;/*车主姓名*/
	@BindView(id = R.id.cardetail_carNameETv)
	private EditText carNameETv;/*车主姓名*/
	/**
	 * The attribute labels take no clicks themselves; the row cases in widgetClick open the
	 * pickers that rewrite them.
	 */
	@BindView(id = R.id.cardetail_carLogoTv, click = false)
	private TextView carLogoTv;/*车标*/
	@BindView(id = R.id.cardetail_carModelTv, click = false)
	private TextView carModelTv;/*车型*/
	@BindView(id = R.id.cardetail_carStyleTv, click = false)
	private TextView carStyleTv;/*款式*/
	@BindView(id = R.id.cardetail_carDisTv, click = false)
	private TextView carDisTv;/*排量*/
	@BindView(id = R.id.cardetail_carBoxTv, click = false)
	private TextView carBoxTv;/*变速箱*/
	@BindView(id = R.id.cardetail_carFuelTv, click = false)
	private TextView carFuelTv;/*燃油类型*/

	/**
	 * The three plate parts are joined in order by Nub, and touching any of them opens the custom
	 * keyboard instead of the system one.
	 */
	@BindView(id = R.id.addmsg_for_addcar_provinceEd, click = false)
	private EditText provinceEd;/*省名*/
	@BindView(id = R.id.addmsg_for_addcar_cityEd, click = false)
	private EditText cityEd;/*城市*/
	@BindView(id = R.id.addmsg_for_addcar_numEd, click = false)
	private EditText numEd;/*车号码*/

	@BindView(id = R.id.cardetail_delBtn, click = true)
	private Button delBtn;/*删除*/
	/*车辆详情*/

	/*点击按钮*/
	@BindView(id = R.id.cardetail_carNamellv, click = true)
	private LinearLayout carNameLLv;
	@BindView(id = R.id.cardetail_carVinLL, click = true)
	private LinearLayout carVinLL;
	@BindView(id = R.id.cardetail_carNameIme, click = true)
	private ImageView carNameImv;
	@BindView(id = R.id.cardetail_carVinIme, click = true)
	private ImageView carVinImv;
	@BindView(id = R.id.tv_ll, click = true)
	private LinearLayout tv_ll;
	@BindView(id = R.id.edt_ll, click = true)
	private LinearLayout edt_ll;

	@BindView(id = R.id.l1, click = true)
	private LinearLayout l1;
	@BindView(id = R.id.l2, click = true)
	private LinearLayout l2;
	@BindView(id = R.id.l3, click = true)
	private LinearLayout l3;
	@BindView(id = R.id.l4, click = true)
	private LinearLayout l4;
	@BindView(id = R.id.l5, click = true)
	private LinearLayout l5;
	@BindView(id = R.id.l6, click = true)
	private LinearLayout l6;

	/*车辆详情*/
	private CarDetailBean ListBean = new CarDetailBean();
	/**
	 * Reused across every picker launch and replaced by the object each picker returns, so type,
	 * id and scope IDs set for one picker stay in it for the next launch.
	 */
	private AddMsgForAddCarBean bean = new AddMsgForAddCarBean();
	/**
	 * Holds the car_id extra; when it is missing or empty no detail request is made.
	 */
	private String id = "";
	/**
	 * These IDs start empty, are filled from the detail response, and are overwritten by picker
	 * results; PostData sends them as they stand, so an ID never loaded goes out as an empty
	 * string.
	 */
	private String LogoId = "";/*车标ID*/
	private String ModelId = "";/*车型ID*/
	private String StyleId = "";/*款式ID*/
	private String DisId = "";/*排量ID*/
	private String BoxId = "";/*变速箱ID*/
	private String FuelId = "";/*燃油类型ID*/
	/*车辆详情*/

	@Override public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.cardetail_layout);
	}

	/**
	 * The screen starts in view mode with the right button reading the edit label; widgetClick
	 * ignores the edit rows until isok is set.
	 */
	@Override protected void initWidget() {
		defaultInit("车辆详情");
		showRightHotArea();
		setRigthButtonText2("编辑");
		showLeftHotArea();

		// isok is set only after the check, so the first tap just switches to edit mode and
		// relabels the button; every later tap commits the edit fields to the labels and saves.
		addRightTextListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				/*编辑*/
				setRigthButtonText2("完成");
				if (isok){
					Nub();
					Vin();
					Name();
					PostData();
				}
				isok = true;
				// isok2 is true only when the loaded brand name is neither empty nor the text
				// "null"; it decides whether the model and style rows open their own pickers or
				// fall back to the brand picker.
				isok2 = !(ListBean.getCar_brand_name().equals("null") || StringUtils.isEmpty(ListBean.getCar_brand_name()));
			}
		});

		// Created before initdata because getCarDetail shows this dialog at once.
		dialog = MyDialogUtil.loadingDialog(aty);/*加载数据Dialog*/

		initdata();
	}

	private void initdata() {
		/*车辆详情*/
		Intent intent = getIntent();
		id = intent.getStringExtra("car_id");
		// Without an id the user only sees a toast, and ListBean stays unfilled because no request
		// is sent.
		if (id == null || id.equals("")){
			MyToastUtil.createToastConfig().ToastShow(aty, "获取信息失败");
		}else{
			getCarDetail();
		}

		/*键盘*/
		provinceEd.setOnTouchListener(new View.OnTouchListener() {
			// Returning false leaves the touch unconsumed, so the field still takes focus and
			// places its cursor; the province field passes 1 to the keyboard helper, the other two
			// pass 0.
			@Override public boolean onTouch(View v, MotionEvent event) {
				showKeyBoard(provinceEd, 1);
				return false;
			}
		});
		cityEd.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				showKeyBoard(cityEd,0);
				return false;
			}
		});
		numEd.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				showKeyBoard(numEd,0);
				return false;
			}
		});

		// When either plain text field gains focus, the custom plate keyboard is hidden so two
		// keyboards are never open together.
		carVinETv.setOnFocusChangeListener(focusListener);/*车架号聚焦时收起键盘*/
		carNameETv.setOnFocusChangeListener(focusListener);/*联系人聚焦时收起键盘*/
		/*键盘*/
	}

	/**
	 * getCarDetail stores every value with toString, so a JSON null arrives as the four-character
	 * text "null"; those fields keep their layout text instead. Plate and frame number are set
	 * without that check. The guard tests bean, not ListBean.
	 */
	private void initView() {
		if (bean != null) {

			carNubTv.setText(""+ListBean.getCar_num());/*车牌号*/
			carVinTv.setText(""+ListBean.getCj_num());/*车架号*/
			if (!ListBean.getCar_brand_name().equals("null")) {
				carLogoTv.setText("" + ListBean.getCar_brand_name());/*车标*/
			}
			if (!ListBean.getCar_info_name().equals("null")) {/*车型*/
				carModelTv.setText("" + ListBean.getCar_info_name());
			}
			if (!ListBean.getCar_model_name().equals("null")) {/*款式*/
				carStyleTv.setText("" + ListBean.getCar_model_name());
			}
			if (!ListBean.getCar_dis_name().equals("null")) {/*排量*/
				carDisTv.setText("" + ListBean.getCar_dis_name());
			}
			if (!ListBean.getCar_gearbox_name().equals("null")) {/*变速箱*/
				carBoxTv.setText("" + ListBean.getCar_gearbox_name());
			}
			if (!ListBean.getCar_fuel_name().equals("null")) {/*燃油类型*/
				carFuelTv.setText("" + ListBean.getCar_fuel_name());
			}
			if (!ListBean.getCar_owner().equals("null")) {/*姓名*/
				carNameTv.setText("" + ListBean.getCar_owner());
			}
		}
	}

	/**
	 * Accepts the joined plate only at seven characters or more; for example one province
	 * character, one city character and a five-character number give 7 and replace the label,
	 * while shorter or no input restores the loaded plate.
	 */
	private void Nub() {/*车牌号-车号*/
		String nub = provinceEd.getText().toString()+cityEd.getText().toString()+numEd.getText().toString();
		if (nub.length() >= 7 ){
			carNubTv.setText(nub);
		}else{
			carNubTv.setText(""+ListBean.getCar_num());
		}
	}

	/**
	 * A frame number needs at least four characters; for example "ABC" has 3, so the label falls
	 * back to the loaded cj_num.
	 */
	private void Vin() {/*车架号*/
		String vin = carVinETv.getText().toString();
		if (vin.length() >= 4 ){
			carVinTv.setText(vin);
		}else{
			carVinTv.setText(""+ListBean.getCj_num());
		}
	}

	/**
	 * Any non-empty name replaces the label; an empty field restores the loaded owner.
	 */
	private void Name() {/*姓名*/
		String name = carNameETv.getText().toString();
		if (name.length() > 0 ){
			carNameTv.setText(name);
		}else{
			carNameTv.setText(""+ListBean.getCar_owner());
		}
	}

	/**
	 * Every edit case returns early outside edit mode, while delete works in either mode.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

			case R.id.cardetail_carNameIme:
				if (isok == false) {
					return;
				}
				carNameETv.setText("");

				break;
			// Opening the name editor first commits pending plate and frame edits to their labels,
			// then closes those editors so only one row is editable at a time; the hint shows the
			// current name.
			case R.id.cardetail_carNamellv:
				if (isok == false) {
					return;
				}
				Nub();
				Vin();
				carNameTv.setVisibility(View.GONE);
				carNameImv.setVisibility(View.VISIBLE);
				carNameETv.setVisibility(View.VISIBLE);
				carNameETv.setHint(""+carNameTv.getText().toString());
				tv_ll.setVisibility(View.VISIBLE);
				edt_ll.setVisibility(View.GONE);
				carVinTv.setVisibility(View.VISIBLE);
				carVinImv.setVisibility(View.GONE);
				carVinETv.setVisibility(View.GONE);
				break;
			case R.id.cardetail_carVinIme:
				if (isok == false) {
					return;
				}
				carVinETv.setText("");
				break;
			// Mirror of the name row: commits plate and name edits, opens the frame-number editor,
			// and closes the others.
			case R.id.cardetail_carVinLL:
				if (isok == false) {
					return;
				}
				Nub();
				Name();
				carVinTv.setVisibility(View.GONE);
				carVinImv.setVisibility(View.VISIBLE);
				carVinETv.setVisibility(View.VISIBLE);
				carVinETv.setHint(""+carVinTv.getText().toString());
				tv_ll.setVisibility(View.VISIBLE);
				edt_ll.setVisibility(View.GONE);
				carNameTv.setVisibility(View.VISIBLE);
				carNameImv.setVisibility(View.GONE);
				carNameETv.setVisibility(View.GONE);

				break;
			case R.id.cardetail_delBtn:
				deleteCar();
				break;
			// Switches the plate row to its three edit fields after committing the frame and name
			// edits.
			case R.id.tv_ll:
				if (isok == false) {
					return;
				}
				Vin();
				Name();
				tv_ll.setVisibility(View.GONE);
				edt_ll.setVisibility(View.VISIBLE);
				carVinTv.setVisibility(View.VISIBLE);
				carVinImv.setVisibility(View.GONE);
				carVinETv.setVisibility(View.GONE);
				carNameTv.setVisibility(View.VISIBLE);
				carNameImv.setVisibility(View.GONE);
				carNameETv.setVisibility(View.GONE);
				break;
			case R.id.l1:
				if (isok == false) {
					return;
				}
				mintent();
				break;
			case R.id.l2:
				if (isok == false) {
					return;
				}
				// With a brand known, the model picker is opened with type 5 and scoped by LogoId;
				// without one, the brand picker is opened instead.
				if (isok2) {
					// Mode 1 is sent only when displacement, gearbox and fuel names are all empty
					// or the text "null".
					// Otherwise mode 2 is sent, so the picker keeps those three stored values.
					if (isNameEmpty(ListBean.getCar_dis_name()) && isNameEmpty(ListBean.getCar_gearbox_name()) && isNameEmpty(ListBean.getCar_fuel_name())) {
						bean.setId(1);
					}else{
						bean.setId(2);
					}
					Intent mintent = new Intent(aty, VehicleTypeActivity.class);
					bean.setType(5);
					bean.setCarBrandId(LogoId);/*车标id*/
					mintent.putExtra("bean", bean);
					startActivityForResult(mintent, 99);
				}else {
					mintent();
				}
				break;
			case R.id.l3:
				if (isok == false) {
					return;
				}
				// With a brand known, the style picker is opened with type 4 and scoped by
				// ModelId; otherwise the brand picker comes first.
				if (isok2) {
					if (isNameEmpty(ListBean.getCar_dis_name()) && isNameEmpty(ListBean.getCar_gearbox_name()) && isNameEmpty(ListBean.getCar_fuel_name())) {
						bean.setId(1);
					}else{
						bean.setId(2);
					}
					Intent mintent = new Intent(aty, VehicleStyleActivity.class);
					bean.setType(4);
					bean.setLogoId(ModelId);/*车型id*/
					mintent.putExtra("bean", bean);
					startActivityForResult(mintent, 99);
				}else {
					mintent();
				}
				break;
			case R.id.l4:
				if (isok == false) {
					return;
				}
				// Displacement picker, type 3, scoped by StyleId; unlike the model and style rows,
				// it has no brand check.
				Intent mintent = new Intent(aty,VehicleDisplacementAtivity.class);
				bean.setType(3);
				bean.setCarModelId(StyleId);/*款式id*/
				mintent.putExtra("bean", bean);
				startActivityForResult(mintent, 99);
				break;
			case R.id.l5:
				if (isok == false) {
					return;
				}
				// Reuses the variable declared in the previous case, which the switch's single
				// scope allows; gearbox picker, type 2, scoped by DisId.
				mintent = new Intent(aty,VehicleGearActivity.class);
				bean.setType(2);
				bean.setCarDisId(DisId);/*排量id*/
				mintent.putExtra("bean", bean);
				startActivityForResult(mintent, 99);
				break;
			case R.id.l6:
				if (isok == false) {
					return;
				}

				// Fuel picker, type 1, scoped by BoxId.
				mintent = new Intent(aty,VehicleTypeOfSmokeActivity.class);
				bean.setType(1);
				bean.setCarBoxId(BoxId);/*变速箱id*/
				mintent.putExtra("bean", bean);
				startActivityForResult(mintent, 99);
				break;
		}
	}

	/**
	 * Treats null, empty and the text "null" alike, matching how getCarDetail stores missing JSON
	 * values.
	 */
	private boolean isNameEmpty(String name) {
		return StringUtils.isEmpty(name) || "null".equals(name);
	}

	/**
	 * Brand picker with type 6; mode 1 is sent only when the loaded displacement, gearbox and fuel
	 * names are all empty, so the returned result then resets every lower level.
	 */
	private void mintent(){
		if (isNameEmpty(ListBean.getCar_dis_name()) && isNameEmpty(ListBean.getCar_gearbox_name()) && isNameEmpty(ListBean.getCar_fuel_name())) {
			bean.setId(1);
		}else{
			bean.setId(2);
		}
		Intent mintent = new Intent(aty, VehicleBrandActivity.class);
		bean.setType(6);

		mintent.putExtra("bean", bean);
		startActivityForResult(mintent, 99);
	}

	/*键盘聚焦*/
	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				/* 隐藏自定义键盘 */
				if (keyboardUtil != null) {
					if (keyboardUtil.isShow()){
						keyboardUtil.hideKeyboard();
					}
				}
			}
		}
	};

	//键盘
	private void showKeyBoard(EditText editText,int number) {

		// Any earlier keyboard is closed and dropped, so each touch builds a fresh one bound to
		// the touched field.
		if (keyboardUtil != null) {
			if (keyboardUtil.isShow()){
				keyboardUtil.hideKeyboard();
			}
			keyboardUtil = null;
		}

		/* 隐藏软键盘 */
		keyboardUtil = new MyKeyboardUtil(aty, editText, number, false);
		// The system soft keyboard is suppressed both through the helper and through
		// InputMethodManager, so only the custom keyboard appears.
		keyboardUtil.hideSoftInputMethod();
		keyboardUtil.showKeyboard();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Back first closes an open custom keyboard, otherwise it finishes the screen; super is never
	 * called and false is returned for every key.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (keyboardUtil != null && keyboardUtil.isShow()) {
				keyboardUtil.hideKeyboard();
			} else {
				finish();
			}
		}
		return false;
	}
/*键盘*/
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 99:

					break;
				case 999:

					break;
			}
		}
	};

	/*删除自己的车辆*/
	private void deleteCar() {
		// Deletion is keyed by user_id and car_num, not by the record id; a 200 reply sets
		// RESULT_OK for the launching screen and finishes.
		dialog.show();
		String userId = PreferenceHelper.readString(aty, "User", "userId", "");
		String carNub = ListBean.getCar_num();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("car_num", carNub);
		// The sign is computed from the map passed in, so it is added after every other entry.
		params.put("sign", Md5Base.createToastConfig().getSign(params));

		OkHttpUtils.post().url("https://api.carservice.example/api/mycars/del_car_info").params(params).build().connTimeOut(30 * 1000).execute(new Callback<String>() {
			@Override public void onError(Call call, Exception e) {/*失败*/
				System.out.println("-----------onError");
				dialog.dismiss();
			}

			// The dialog is dismissed here and again in onResponse or onError; either path leaves
			// it closed.
			@Override public String parseNetworkResponse(Response response) throws Exception {
				System.out.println("-----------parseNetworkResponse");
				String body = response.body().string();
				dialog.dismiss();
				return body;
			}

			@Override public void onResponse(String response) {/*成功*/
				System.out.println("https://api.carservice.example/api/mycars/del_car_info\n-DELETECAR----------response = " + response);

				/**
				 * 解析response
				 */
				try {
					JSONObject myjson = new JSONObject(response);
					int code = myjson.getInt("code");
					String message = myjson.getString("message");
					// Both branches toast the server message; only code 200 closes the screen.
					if (code != 200) {
						MyToastUtil.createToastConfig().ToastShow(aty, message);
					}else {
						MyToastUtil.createToastConfig().ToastShow(aty, message);
						setResult(RESULT_OK);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				dialog.dismiss();
			}
		});

	}

	/**
	 * Fetches the vehicle by id; its response fills ListBean and the six IDs that the pickers and
	 * PostData read later.
	 */
	private void getCarDetail() {/*获取我的车辆*/
		dialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("sign", Md5Base.createToastConfig().getSign(params));

		OkHttpUtils.post().url("https://api.carservice.example/api/mycars/get_carinfo_by_id").params(params).build().connTimeOut(30 * 1000).execute(new Callback<String>() {
			@Override public void onError(Call call, Exception e) {/*失败*/
				System.out.println("-----------onError");
				dialog.dismiss();
			}

			@Override public String parseNetworkResponse(Response response) throws Exception {
				System.out.println("-----------parseNetworkResponse");
				String body = response.body().string();
				dialog.dismiss();
				return body;
			}

			@Override public void onResponse(String response) {/*成功*/
				System.out.println("https://api.carservice.example/api/mycars/get_carinfo_by_id\n-GETCARDETAIL----------response = " + response);

				/**
				 * 解析response
				 */
				try {
					JSONObject myjson = new JSONObject(response);
					int code = myjson.getInt("code");
					String message = myjson.getString("message");
					if (code != 200) {
						MyToastUtil.createToastConfig().ToastShow(aty, message);
					}else {
						// An empty data object leaves ListBean and the IDs unchanged.
						JSONObject data = new JSONObject(myjson.getJSONObject("data").toString());
						if (data.length() > 0) {

							/*存在数据*/
							ListBean.setId("" + data.get("id").toString());
							ListBean.setCar_num("" + data.get("car_num").toString());
							ListBean.setCar_brand("" + data.get("car_brand").toString());
							ListBean.setCar_info("" + data.get("car_info").toString());
							ListBean.setCar_model("" + data.get("car_model").toString());
							ListBean.setCar_dis("" + data.get("car_dis").toString());
							ListBean.setCar_gearbox("" + data.get("car_gearbox").toString());
							ListBean.setCar_fuel("" + data.get("car_fuel").toString());
							ListBean.setCar_img("" + data.get("car_img").toString());
							ListBean.setCar_owner("" + data.get("car_owner").toString());
							ListBean.setCar_type("" + data.get("car_type").toString());
							ListBean.setAuthority_start_time("" + data.get("authority_start_time").toString());
							ListBean.setAuthority_end_time("" + data.get("authority_end_time").toString());
							ListBean.setCj_num("" + data.get("cj_num").toString());
							ListBean.setFdj_num("" + data.get("fdj_num").toString());
							ListBean.setCar_detailed_info("" + data.get("car_detailed_info").toString());
							ListBean.setStatus("" + data.get("status").toString());
							ListBean.setCar_brand_name("" + data.get("car_brand_name").toString());
							ListBean.setCar_info_name("" + data.get("car_info_name").toString());
							ListBean.setCar_model_name("" + data.get("car_model_name").toString());
							ListBean.setCar_dis_name("" + data.get("car_dis_name").toString());
							ListBean.setCar_gearbox_name("" + data.get("car_gearbox_name").toString());
							ListBean.setCar_fuel_name("" + data.get("car_fuel_name").toString());

							// The IDs are copied apart from ListBean because pickers overwrite
							// them while ListBean keeps the loaded values.
							LogoId = ""+data.get("car_brand").toString();/*车标ID*/
							ModelId = ""+data.get("car_info").toString();/*车型ID*/
							StyleId = ""+data.get("car_model").toString();/*款式ID*/
							DisId = ""+data.get("car_dis").toString();/*排量ID*/
							BoxId = ""+data.get("car_gearbox").toString();/*变速箱ID*/
							FuelId = ""+data.get("car_fuel").toString();/*燃油类型ID*/
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Runs even when the code is not 200 or parsing failed, painting whatever ListBean
				// holds.
				initView();
				dialog.dismiss();
			}
		});

	}

	/**
	 * Only request 99 with RESULT_OK is handled, and the returned bean replaces the field. A pick
	 * at one level resets that level and every level below it. In mode 2, types 6, 5 and 4 keep
	 * displacement, gearbox and fuel. For example, a style pick (type 4) in mode 1 sets StyleId,
	 * DisId, BoxId and FuelId plus four labels; in mode 2 it sets only StyleId and the style
	 * label.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 车主的车辆
		 * 当返回的时候做处理
		 */
		if (requestCode == 99 && resultCode == RESULT_OK) {
			bean = (AddMsgForAddCarBean) data.getSerializableExtra("bean");
			int p = bean.getType();
			switch (p) {
				case 6:/*车标*/
					if (bean.getId() == 1) {
						LogoId = bean.getCarBrandId();/*车标ID*/
						ModelId = bean.getLogoId();/*车型ID*/
						StyleId = bean.getCarModelId();/*款式ID*/
						DisId = bean.getCarDisId();/*排量ID*/
						BoxId = bean.getCarBoxId();/*变速箱ID*/
						FuelId = bean.getCarFuelId();/*燃油类型ID*/

						carLogoTv.setText(""+bean.getCarBrandName());/*车标*/
						carModelTv.setText(""+bean.getLogoName());/*车型*/
						carStyleTv.setText(""+bean.getCarModelName());/*款式*/
						carDisTv.setText(""+bean.getCarDisName());/*排量*/
						carBoxTv.setText(""+bean.getCarBoxName());/*变速箱*/
						carFuelTv.setText(""+bean.getCarFuelName());/*燃油类型*/
					}else if (bean.getId() == 2) {
						LogoId = bean.getCarBrandId();/*车标ID*/
						ModelId = bean.getLogoId();/*车型ID*/
						StyleId = bean.getCarModelId();/*款式ID*/

						carLogoTv.setText(""+bean.getCarBrandName());/*车标*/
						carModelTv.setText(""+bean.getLogoName());/*车型*/
						carStyleTv.setText(""+bean.getCarModelName());/*款式*/
					}
					// After a brand is picked, the model and style rows open their own pickers.
					isok2 = true;
					break;
				case 5:
					if (bean.getId() == 1) {
						ModelId = bean.getLogoId();/*车型ID*/
						StyleId = bean.getCarModelId();/*款式ID*/
						DisId = bean.getCarDisId();/*排量ID*/
						BoxId = bean.getCarBoxId();/*变速箱ID*/
						FuelId = bean.getCarFuelId();/*燃油类型ID*/

						carModelTv.setText(""+bean.getLogoName());/*车型*/
						carStyleTv.setText(""+bean.getCarModelName());/*款式*/
						carDisTv.setText(""+bean.getCarDisName());/*排量*/
						carBoxTv.setText(""+bean.getCarBoxName());/*变速箱*/
						carFuelTv.setText(""+bean.getCarFuelName());/*燃油类型*/
					}else if (bean.getId() == 2) {
						ModelId = bean.getLogoId();/*车型ID*/
						StyleId = bean.getCarModelId();/*款式ID*/

						carModelTv.setText(""+bean.getLogoName());/*车型*/
						carStyleTv.setText(""+bean.getCarModelName());/*款式*/
					}

					break;
				case 4:
					if (bean.getId() == 1) {
						StyleId = bean.getCarModelId();/*款式ID*/
						DisId = bean.getCarDisId();/*排量ID*/
						BoxId = bean.getCarBoxId();/*变速箱ID*/
						FuelId = bean.getCarFuelId();/*燃油类型ID*/

						carStyleTv.setText(""+bean.getCarModelName());/*款式*/
						carDisTv.setText(""+bean.getCarDisName());/*排量*/
						carBoxTv.setText(""+bean.getCarBoxName());/*变速箱*/
						carFuelTv.setText(""+bean.getCarFuelName());/*燃油类型*/
					}else if (bean.getId() == 2){
						StyleId = bean.getCarModelId();/*款式ID*/

						carStyleTv.setText(""+bean.getCarModelName());/*款式*/
					}
					break;
				// Types 3, 2 and 1 ignore the mode and always reset their own level and every
				// level below it.
				case 3:
					DisId = bean.getCarDisId();/*排量ID*/
					BoxId = bean.getCarBoxId();/*变速箱ID*/
					FuelId = bean.getCarFuelId();/*燃油类型ID*/

					carDisTv.setText(""+bean.getCarDisName());/*排量*/
					carBoxTv.setText(""+bean.getCarBoxName());/*变速箱*/
					carFuelTv.setText(""+bean.getCarFuelName());/*燃油类型*/
					break;
				case 2:
					BoxId = bean.getCarBoxId();/*变速箱ID*/
					FuelId = bean.getCarFuelId();/*燃油类型ID*/

					carBoxTv.setText(""+bean.getCarBoxName());/*变速箱*/
					carFuelTv.setText(""+bean.getCarFuelName());/*燃油类型*/
					break;
				case 1:
					FuelId = bean.getCarFuelId();/*燃油类型ID*/

					carFuelTv.setText(""+bean.getCarFuelName());/*燃油类型*/
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Sends the label texts, not the edit fields, which is why every caller runs Nub, Vin and Name
	 * first; the text "null" is sent as empty.
	 */
	private void PostData() {
		dialog.show();
		String nub = carNubTv.getText().toString();
		String vin = carVinTv.getText().toString();
		String name = carNameTv.getText().toString();
		if (vin.equals("null") || vin == null ) vin = "";
		if (name.equals("null") || name == null ) name = "";
		if (nub.equals("null") || nub == null ) nub = "";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));/*user_id	是	string	用户ID*/

		params.put("car_num", nub);
		params.put("cj_num", vin);
		params.put("car_brand", LogoId);
		params.put("car_info", ModelId);
		params.put("car_model", StyleId);
		params.put("car_dis", DisId);
		params.put("car_gearbox", BoxId);
		params.put("car_fuel", FuelId);
		params.put("car_owner", name);
		params.put("id", ListBean.getId());

		// Added last so the sign is computed over every other parameter.
		params.put("sign", Md5Base.createToastConfig().getSign(params));

		OkHttpUtils.post().url("https://api.carservice.example/api/mycars/edit_cars").params(params).build().connTimeOut(30 * 1000).execute(new Callback<String>() {
			@Override
			public void onError(Call call, Exception e) {/*失败*/
				System.out.println("-----------onError");
				dialog.dismiss();
			}

			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				System.out.println("-----------parseNetworkResponse");
				String body = response.body().string();

				dialog.dismiss();
				return body;
			}

			@Override
			public void onResponse(String response) {/*成功*/
				System.out.println("https://api.carservice.example/api/mycars/edit_cars\n-DELETECAR----------response = " + response);

				/**
				 * 解析response
				 */
				try {
					JSONObject myjson = new JSONObject(response);
					int code = myjson.getInt("code");
					String message = myjson.getString("message");
					if (code != 200) {
						MyToastUtil.createToastConfig().ToastShow(aty, message);
					} else {
						// On success the labels are recommitted, every editor closes and the
						// custom keyboard hides; isok stays true, so the next right-button tap
						// saves again.
						Nub();
						Vin();
						Name();
						tv_ll.setVisibility(View.VISIBLE);
						edt_ll.setVisibility(View.GONE);
						carNameTv.setVisibility(View.VISIBLE);
						carNameImv.setVisibility(View.GONE);
						carNameETv.setVisibility(View.GONE);
						carVinTv.setVisibility(View.VISIBLE);
						carVinImv.setVisibility(View.GONE);
						carVinETv.setVisibility(View.GONE);
						if (keyboardUtil != null) {
							if (keyboardUtil.isShow()){
								keyboardUtil.hideKeyboard();
							}
						}
						MyToastUtil.createToastConfig().ToastShow(aty, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
	}

}
