/*
 * Lets the user book a vehicle inspection. On start it posts the user id stored in preferences,
 * with a signature from Md5Base, to load the fee, phone, available dates, stations and cars, then
 * fills the form from that data. Bottom-sheet pickers set the car, station and date, and every
 * pick, checkbox toggle or phone/owner edit re-runs canClick so the submit button's background
 * tracks whether the form is complete. Submitting posts the form and opens the payment page with
 * request code 99; adding a car through request code 88 reloads all data.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.activity.mine.ServiceAgreementActivity;
import com.briviza.cclivetreasure.bean.OrderInspectBean;
import com.briviza.cclivetreasure.bean.OrderInspectCarsBean;
import com.briviza.cclivetreasure.bean.StationBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyBottomDialog3;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class OrderInspectActivity extends BaseActivity {

	/*
	 * 预约时间，检测站，预约费用，联系电话，车主，车牌号，勾选框，预约按钮，使用协议按钮
	 * */

	@BindView(id = R.id.order_inspect_ordertimeTv,click = true)
	private TextView ordertimeTv;//预约时间
	@BindView(id = R.id.order_inspect_priceTv)
	private TextView priceTV;
	@BindView(id = R.id.order_inspect_stationTv,click = true)
	private TextView stationTv;
	@BindView(id = R.id.order_inspect_phonenubTv,click = true)
	private EditText phonenubTv;
	@BindView(id = R.id.order_inspect_nameTv,click = true)
	private EditText nameTv;
	@BindView(id = R.id.order_inspect_carnubTv,click = true)
	private TextView carnubTv;
	@BindView(id = R.id.order_inspect_cb,click = true)
	private CheckBox cb;
	@BindView(id = R.id.order_inspect_subBtn,click = true)
	private Button subBtn;
	@BindView(id = R.id.order_inspect_cbTv,click = true)
	private TextView cbTv;

	/**
	 * Holds the loaded fee, phone and the date, station and car lists; getAllOrderMsg clears and
	 * refills the lists in place, so the pickers and the submit step read the latest load.
	 */
	private OrderInspectBean dataBean = new OrderInspectBean();
	/**
	 * Id of the picked station, sent as station_id; it stays empty until a station is chosen in
	 * the picker, which keeps canClick false even if the station label has text.
	 */
	private String selectStation_id = "";

	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.order_inspect_layout);
	}

	@Override
	protected void initWidget() {
		defaultInit("预约检车");
		showLeftHotArea();
		// The loading dialog must exist before getAllOrderMsg, which shows it straight away.
		dialog = MyDialogUtil.loadingDialog(aty);
		getAllOrderMsg();
	}

	private void initdata() {
		// Runs only after a successful load; the unit suffix means the price label is non-empty
		// from here on, so that part of canClick passes once data has arrived.
		priceTV.setText(dataBean.getAmount()+"元");
		phonenubTv.setText(""+dataBean.getPhone());
		// With no cars the car and owner fields keep their current text; tapping the car field
		// then opens the add-car screen instead of a picker.
		if(dataBean.getCars().size()>0){
			carnubTv.setText(""+dataBean.getCars().get(0).getCar_num());
			nameTv.setText(""+dataBean.getCars().get(0).getCar_owner());
		}
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setSubBtnBg(canClick());
			}
		});
		phonenubTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setSubBtnBg(canClick());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		nameTv.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setSubBtnBg(canClick());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Sets the starting button look, since no listener has fired yet.
		setSubBtnBg(canClick());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.order_inspect_carnubTv:
				if(dataBean.getCars().size()>0){
					showDialog(getList(0),0);
				}else {
					// Request code 88: onActivityResult reloads everything when this returns
					// RESULT_OK, so a newly added car shows up in the list.
					Intent intent = new Intent(aty,SelectLogoActivity.class);
					startActivityForResult(intent,88);
				}
				break;
			case R.id.order_inspect_stationTv:
				if(dataBean.getStation_list().size()>0){
					showDialog(getList(1),1);
				}else {
					MyToastUtil.createToastConfig().ToastShow(aty,"获取数据失败，请关闭当前页重试");
				}
				break;
			case R.id.order_inspect_ordertimeTv:
				if(dataBean.getCheckTime().size()>0){
					// The date list is passed as is; showDialog appends an extra row only for
					// cars, so this list in dataBean is not changed.
					showDialog(dataBean.getCheckTime(),2);
				}else {
					MyToastUtil.createToastConfig().ToastShow(aty,"获取数据失败，请关闭当前页重试");
				}
				break;
			case R.id.order_inspect_subBtn:
				// The button still receives clicks while it shows the disabled look, so the form
				// is checked again here.
				if(canClick()){
					createOrder();
				}else {
					MyToastUtil.createToastConfig().ToastShow(aty,"请先填写信息并同意服务协议！");
				}
				break;
			case R.id.order_inspect_cbTv:
				showActivity(aty,ServiceAgreementActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 99 is the payment page: a paid order finishes this screen and passes RESULT_OK up to its
		// caller.
		if(requestCode == 99 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}else if(requestCode==88&&resultCode==RESULT_OK){
			getAllOrderMsg();
		}
	}

	/**
	 * 提取list
	 * */
	private ArrayList<String> getList(int switchInt){
		// Builds a fresh list of labels, so showDialog can append its extra car row without
		// touching dataBean; any switchInt other than 0 or 1 gives an empty list.
		ArrayList<String> list = new ArrayList<>();
		if(switchInt==0){
			ArrayList<OrderInspectCarsBean> cars = dataBean.getCars();
			for (int i = 0; i < cars.size(); i++) {
				list.add(cars.get(i).getCar_num());
			}
		}else if(switchInt==1){
			ArrayList<StationBean> station_list = dataBean.getStation_list();
			for (int i = 0; i < station_list.size(); i++) {
				list.add(station_list.get(i).getName());
			}
		}
		return list;
	}

	/**
	 * 展示弹窗
	 * */
	private void showDialog(ArrayList<String> list,final int switchInt){
		final MyBottomDialog3 dialog = new MyBottomDialog3(aty);
		if(switchInt==0){
			// Adds a last row for choosing a different car; for example, two cars give three rows
			// and bottomIndex 2, so position 2 opens the add-car screen.
			list.add("其他");
			dialog.setTimeStr("请选择车辆");
		}else if(switchInt==1){
			dialog.setTimeStr("请选择检测站");
		}else if(switchInt==2){
			dialog.setTimeStr("请选择预约日期");
		}
		final int bottomIndex = list.size()-1;
		dialog.setList(list);
		dialog.show();
		dialog.setListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if(switchInt==0){
					// Positions below bottomIndex map one-to-one onto dataBean's cars because
					// getList built the labels in the same order.
					if(position>=bottomIndex){
						Intent intent = new Intent(aty,SelectLogoActivity.class);
						startActivityForResult(intent,88);
					}else {
						carnubTv.setText(""+dataBean.getCars().get(position).getCar_num());
						nameTv.setText(""+dataBean.getCars().get(position).getCar_owner());
					}
				}else if(switchInt==1){
					stationTv.setText(""+dataBean.getStation_list().get(position).getName());
					// The id is stored with the shown name, using the same index as the
					// station_list order from getList.
					selectStation_id = dataBean.getStation_list().get(position).getId();
				}else if(switchInt==2){
					ordertimeTv.setText(""+dataBean.getCheckTime().get(position));
				}
				setSubBtnBg(canClick());
			}
		});
	}

	/**
	 * 判断能否点击提交按钮
	 * */
	private boolean canClick(){
		// True only when the agreement box is checked, every shown field is non-empty, the phone
		// is exactly 11 characters and a station id has been picked; a 10-digit phone, for
		// example, keeps it false.
		return cb.isChecked()&&(ordertimeTv.getText()!=null&&ordertimeTv.getText().length()>0)&&(priceTV.getText()!=null&&
				priceTV.getText().length()>0)&&(stationTv.getText()!=null&&stationTv.getText().length()>0)&&
				(phonenubTv.getText()!=null&&phonenubTv.getText().length()>0)&&(phonenubTv.getText().length()==11)&&
				(nameTv.getText()!=null&&nameTv.getText().length()>0)&&
				(carnubTv.getText()!=null&&carnubTv.getText().length()>0)&&(selectStation_id.length()>0);
	}

	/**
	 * 设置按钮样式
	 * */
	private void setSubBtnBg(boolean boo){
		if(boo){
			subBtn.setBackgroundColor(ContextCompat.getColor(aty,R.color.hcColor11));
		}else {
			subBtn.setBackgroundResource(R.drawable.cannot_click);
		}
	}

	/**
	 *
	 * 获取全部所需数据
	 * */
	private void getAllOrderMsg(){
		dialog.show();
		Map<String, String> map = new HashMap<>();
		map.put("user_id", PreferenceHelper.readString(aty, "User","userId",""));
		// The signature is computed over the params before sign itself is added, so here it covers
		// only user_id.
		String sign = Md5Base.createToastConfig().getSign(map);//签名
		map.put("sign",sign);
		OkHttpUtils.post().url("http://api.service.example/api/vehicle/appointment_vehicle_check_before").params(map).build().connTimeOut(30000)
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						System.out.println("-----------parseNetworkResponse");
						return response.body().string();
					}
					@Override
					public void onError(Call call, Exception e) {
						System.out.println("-----------onError");
						dialog.cancel();
					}
					@Override
					public void onResponse(String result) {
						System.out.println("-------GETALLORDERMSG----arg0 = "+result);
						if(result!=null){
							try {
								JSONObject json = new JSONObject(result);
								int code = json.getInt("code");
								String message = json.getString("message");
								if(code==200){
									Object jsObj = json.get("data");
									// The data value is re-parsed from its string form into its
									// own object before its fields are read.
									JSONObject jsons = new JSONObject(jsObj.toString());
									dataBean.setAmount(jsons.get("amount").toString());
									dataBean.setPhone(jsons.get("phone").toString());
									// 重新加载时先清空旧数据
									dataBean.getCheckTime().clear();
									dataBean.getStation_list().clear();
									dataBean.getCars().clear();
									/*检测时间*/
									JSONArray checkTimes = JSONArray.parseArray(jsons.getString("check_time"));
									if(checkTimes.size()>0){
										for (int i = 0; i < checkTimes.size(); i++) {
											dataBean.getCheckTime().add(checkTimes.get(i).toString());
										}
									}
									/*检测站*/
									JSONArray stationList = JSONArray.parseArray(jsons.getString("station_list"));
									if(stationList.size()>0){
										for (int i = 0; i < stationList.size(); i++) {
											StationBean bean = new StationBean();
											// Each fastjson array element is handled as a Map and
											// wrapped as an org.json object to read the station
											// fields; work_week and work_time are joined with no
											// separator.
											JSONObject tbs = new JSONObject((Map) stationList.get(i));
											bean.setId(tbs.get("station_id").toString());
											bean.setName(tbs.get("station_name").toString());
											bean.setAdd(tbs.get("station_address").toString());
											bean.setReception(tbs.get("station_reception_desk").toString());
											bean.setWorkTime(tbs.get("work_week").toString()+tbs.get("work_time").toString());
											dataBean.getStation_list().add(bean);
										}
									}
									/*车*/
									JSONArray cars = JSONArray.parseArray(jsons.getString("cars"));
									if(cars.size()>0){
										for (int i = 0; i < cars.size(); i++) {
											OrderInspectCarsBean bean = new OrderInspectCarsBean();
											JSONObject tbs = new JSONObject((Map) cars.get(i));
											bean.setCar_num(tbs.get("car_num").toString());
											bean.setCar_owner(tbs.get("car_owner").toString());
											dataBean.getCars().add(bean);
										}
									}
									//后续进行显示
									initdata();
								}else {
									MyToastUtil.createToastConfig().ToastShow(aty,message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Placed outside the try, so the loading dialog closes for null bodies,
						// non-200 codes and caught JSONExceptions alike.
						dialog.cancel();
					}
				});
	}

	/**
	 * 提交预约检车&下单
	 * */
	private void createOrder(){
		dialog.show();
		Map<String, String> map = new HashMap<>();
		map.put("user_id", PreferenceHelper.readString(aty, "User","userId",""));
		map.put("appointment_time", ordertimeTv.getText().toString());
		map.put("amount", dataBean.getAmount());
		map.put("station_id", selectStation_id);
		map.put("car_owner", nameTv.getText().toString());
		map.put("phone", phonenubTv.getText().toString());
		map.put("car_num", carnubTv.getText().toString());
		// createOrder is reached only after canClick, which needs the box checked, so this sends 1
		// on that path.
		map.put("is_read", cb.isChecked()?"1":"0");
		// Signed over all form fields before sign is added, the same scheme as the load request.
		String sign = Md5Base.createToastConfig().getSign(map);//签名
		map.put("sign",sign);
		OkHttpUtils.post().url("http://api.service.example/api/vehicle/create_appointment_info").params(map).build().connTimeOut(30000)
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						System.out.println("-----------parseNetworkResponse");
						return response.body().string();
					}
					@Override
					public void onError(Call call, Exception e) {
						System.out.println("-----------onError");
						dialog.cancel();
					}
					@Override
					public void onResponse(String result) {
						System.out.println("-------GETALLORDERMSG----arg0 = "+result);
						if(result!=null){
							try {
								JSONObject json = new JSONObject(result);
								int code = json.getInt("code");
								String message = json.getString("message");
								if(code==200){
									Object jsObj = json.get("data");
									JSONObject jsons = new JSONObject(jsObj.toString());
									Intent intent = new Intent();
									intent.setClass(aty,PropertyPaymentPageActivity.class);
									Bundle bundle = new Bundle();
									// amount is read as an int from the response data, while the
									// request sent it as the string held in dataBean.
									bundle.putInt("amount",jsons.getInt("amount"));
									bundle.putString("appointment_id",jsons.get("appointment_id").toString());
									bundle.putString("carnum","300");
									intent.putExtras(bundle);
									// Request code 99 routes the payment result back to
									// onActivityResult, which closes this screen on RESULT_OK.
									startActivityForResult(intent,99);
								}else {
									MyToastUtil.createToastConfig().ToastShow(aty,message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						dialog.cancel();
					}
				});
	}

}
