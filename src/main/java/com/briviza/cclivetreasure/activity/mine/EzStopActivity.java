/*
 * Shows the signed-in user's parking records in a pull-to-refresh list. When the network is
 * available, initdata reads the stored user id, sets up the list and calls PostHttp. PostHttp
 * posts the id with a sign, parses the JSON into an EzStopBean and appends every record to list.
 * It copies into list2, which backs the adapter, only the records whose in/out status is 1, 3, 4
 * or 7. Tapping a row opens a detail screen chosen by that status, all with request code 99, and
 * onActivityResult reloads when one returns type 6 or 7. Every reload clears list and list2 first,
 * because PostHttp only appends.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.parkManage.EzStopDetailsActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.EzStopEndActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkDetailActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkingDetailsActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkingRecordToBePaidActivity;
import com.briviza.cclivetreasure.adapter.EzStopAdapter;
import com.briviza.cclivetreasure.bean.EzStopBean;
import com.briviza.cclivetreasure.utils.IsNetWorkInfo;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase.Mode;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase.OnLastItemVisibleListener;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase.OnRefreshListener;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

public class EzStopActivity extends BaseActivity {

	@BindView(id = R.id.ll_no_data)
	LinearLayout llNoData;
	private PullToRefreshListView listview;
	private EzStopAdapter adapter;
	/**
	 * list holds every record from the responses since the last clear; list2 holds the filtered
	 * subset that the adapter displays, so a row position minus one indexes list2.
	 */
	private List<EzStopBean.EzStopBeans> list = new ArrayList<>();
	private List<EzStopBean.EzStopBeans> list2 = new ArrayList<>();
    /**
     * Its runtime class is the target type given to Gson in PostHttp, so it must be non-null
     * before a response arrives; initdata assigns it before the first request.
     */
    private EzStopBean mEzStopBean;
	private String userId;
	private int mType;
	/**
	 * These and appointment_id are request fields sent by the two delete calls.
	 */
	private String plate, historyId, historyType;
	private String appointment_id;
	@BindView(id=R.id.ll)
	private LinearLayout ll;

	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.ezstop_layout);
	}

	@Override
	protected void initWidget() {
		defaultInit("停车记录");
		showLeftHotArea();
		showRightHotArea();
		setRigthButtonSrc(R.drawable.ezstop_right_icon);
		// The right button opens EzStopEndActivity under request code 99, the same code that
		// onActivityResult handles.
		this.addNewBackListener2(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(aty, EzStopEndActivity.class);
				startActivityForResult(intent, 99);
			}
		});
		// When this check fails, initdata is not run, so listview, adapter, userId and the loading
		// dialog are not set up; only the no-network background is shown.
		if (IsNetWorkInfo.Config().IsNetWork()){
			initdata();
		}else {
			ll.setBackgroundResource(R.drawable.bg_no_network);
		}
	}

	private void initdata() {
		// The loading dialog must exist before PostHttp, because PostHttp shows it immediately.
		dialog = MyDialogUtil.loadingDialog(aty);
		userId = PreferenceHelper.readString(aty, "User", "userId", "");
		mEzStopBean = new EzStopBean();
		// The request runs asynchronously, and its callbacks use listview and adapter, which are
		// assigned below.
		PostHttp();

		listview = (PullToRefreshListView) findViewById(R.id.ezstop_list);
		// BOTH enables pulling from the top (full reload) and from the bottom, which onRefresh
		// answers with a delayed message instead of a request.
		listview.setMode(Mode.BOTH);
		listview.setScrollingWhileRefreshingEnabled(true);
		adapter = new EzStopAdapter(aty, list2);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
				// The code treats the position as offset by one header row, so tapping the first
				// record gives arg2 = 1 and reads list2.get(0). Only statuses "1", "3", "4" and
				// "7" ever enter list2, so the parse succeeds and TypeActivity receives one of
				// those values.
				mType = Integer.parseInt(list2.get(arg2 - 1).getInOrOut().toString());
				TypeActivity(mType, arg2);
			}
		});

		listview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						 DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				PullToRefreshBase.Mode currentMode = listview.getCurrentMode();
				PullToRefreshBase.Mode mode = refreshView.getMode();
				// Any mode other than PULL_FROM_END counts as a top pull. The server returns the
				// whole history in one response, so both lists are emptied and refetched rather
				// than paged.
				if (currentMode != Mode.PULL_FROM_END) {
					if (list.size() > 0) {
						list.clear();
					}
					if (list2.size()>0){
						list2.clear();
					}
					// The adapter is notified right after clearing, so the view stops showing rows
					// that were removed from list2 before the new response arrives.
					adapter.notifyDataSetChanged();
					PostHttp();
				} else {
					// A bottom pull loads nothing. After 1000 ms mHandler ends the refresh
					// animation and shows a toast.
					mHandler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		});
		listview.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
	}

	/**
	 * Opens the screen that matches a record's status for the row at arg2 - 1, always with request
	 * code 99. Statuses 1 and 2 pass "id" as an int, while 3 and 7 pass it as a string, so each
	 * receiver must read the matching type. Status 7 also passes the park id and entry time, and
	 * status 4 sends only the appointment plus a fixed id of "1".
	 */
	private void TypeActivity(int type, int arg2) {
		switch (type) {
		case 1:
			Intent intent1 = new Intent(aty, ParkingDetailsActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putInt("type", 1);
			bundle1.putInt("id", list2.get(arg2 - 1).getId());
			bundle1.putString("imgurl", "" + list2.get(arg2 - 1).getCar_img());
			bundle1.putString("order", "" + list2.get(arg2 - 1).getOrderId());
			intent1.putExtras(bundle1);
			startActivityForResult(intent1, 99);
			break;
		case 2:
			Intent intent2 = new Intent(aty, ParkingRecordToBePaidActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", 2);
			bundle2.putInt("id", list2.get(arg2 - 1).getId());
			bundle2.putString("imgurl", "" + list2.get(arg2 - 1).getCar_img());
			bundle2.putString("order", "" + list2.get(arg2 - 1).getOrderId());
			bundle2.putString("carnum", "" + list2.get(arg2 - 1).getPlateId());
			intent2.putExtras(bundle2);
			startActivityForResult(intent2, 99);
			break;
		case 3:
			Intent intent3 = new Intent(aty, ParkingRecordToBePaidActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("type", 3);
			bundle3.putString("id", "" + list2.get(arg2 - 1).getId());
			bundle3.putString("imgurl", "" + list2.get(arg2 - 1).getCar_img());
			bundle3.putString("order", "" + list2.get(arg2 - 1).getOrderId());
			bundle3.putString("carnum", "" + list2.get(arg2 - 1).getPlateId());
			intent3.putExtras(bundle3);
			startActivityForResult(intent3, 99);
			break;
		case 4:
			Intent intent4 = new Intent(aty, ParkDetailActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putString("appointment_id", list2.get(arg2 - 1).getAppointment());
			bundle4.putString("id", "1");
			intent4.putExtras(bundle4);
			startActivityForResult(intent4, 99);
			break;
		case 5:
			Intent intent5 = new Intent(aty, EzStopDetailsActivity.class);
			Bundle bundle5 = new Bundle();
			bundle5.putInt("type", 5);
			bundle5.putString("appointment_id", ""+list2.get(arg2 - 1).getAppointment());
			intent5.putExtras(bundle5);
			startActivityForResult(intent5, 99);
			break;
		case 6:
			Intent intent6 = new Intent(aty, EzStopDetailsActivity.class);
			Bundle bundle6 = new Bundle();
			bundle6.putInt("type", 6);
			bundle6.putString("appointment_id", ""+list2.get(arg2 - 1).getAppointment());
			intent6.putExtras(bundle6);
			startActivityForResult(intent6, 99);
			break;
		case 7:
			Intent intent7 = new Intent(aty, ParkingRecordToBePaidActivity.class);
			Bundle bundle7 = new Bundle();
			bundle7.putInt("type", 7);
			bundle7.putString("id", "" + list2.get(arg2 - 1).getId());
			bundle7.putString("imgurl", "" + list2.get(arg2 - 1).getCar_img());
			bundle7.putString("order", "" + list2.get(arg2 - 1).getOrderId());
			bundle7.putString("carnum", "" + list2.get(arg2 - 1).getPlateId());
			bundle7.putString("park_id", "" + list2.get(arg2 - 1).getParkId());
			bundle7.putString("inTime", "" + list2.get(arg2 - 1).getInTime());
			intent7.putExtras(bundle7);
			startActivityForResult(intent7, 99);
			break;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (list.size() > 0) {
			list.clear();
		}
		if (list2.size()>0){
			list2.clear();
		}
		// The adapter exists only if initdata ran, which is why this step is gated on the network
		// check and the null test.
		if (IsNetWorkInfo.Config().IsNetWork()){
			if (adapter != null && adapter.getList().size() > 0) {
				adapter.getList().clear();
			}
		}
	}

	/** 显示删除确认对话框 */
	private void showDialog(String type, String time) {
		// The dialog is a final local so the button listeners can dismiss it; it shadows the
		// loading-dialog field of the same name. Confirming sends PostDeleteHttp2 and then closes
		// the dialog.
		final AllStyleDialog dialog = new AllStyleDialog(aty);
		dialog.show();
		dialog.setTimeStr(type, time);
		dialog.setDetermineBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PostDeleteHttp2();
				dialog.dismiss();
			}
		});
		dialog.setCancelBtnListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}


	/**
	 * Posts the user, plate, history id and history type. On code 200 it clears list and reloads
	 * through PostHttp. In both outcomes it shows the no-data panel, and PostHttp's response then
	 * sets that panel again from the size of list2.
	 */
	private void PostDeleteHttp() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("car_num", plate);
		params.put("history_id", historyId);
		params.put("history_type", historyType);
		// The arguments are evaluated before the put, so the sign is computed over the four
		// entries above and does not include itself.
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils.post().url("http://api.parking.example/api/mycars/delete_car_histroy").params(params).build()
				.connTimeOut(30000).execute(new Callback<String>() {
					@Override
					public void onError(Call arg0, Exception arg1) {
						MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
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
									if (list.size() > 0) {
										list.clear();
									}
									PostHttp();
									llNoData.setVisibility(View.VISIBLE);
								} else {
									MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
									llNoData.setVisibility(View.VISIBLE);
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

	/**
	 * Sends the appointment id in place of the history type. On code 200 it empties both lists
	 * before reloading, so the refetch does not duplicate rows; on any other code it only shows
	 * the server message.
	 */
	private void PostDeleteHttp2() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("car_num", plate);
		params.put("appointment_id", appointment_id);
		params.put("history_id", historyId);
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils.post().url("http://api.parking.example/api/parkinghistory/delete_car_histroy").params(params).build()
				.connTimeOut(30000).execute(new Callback<String>() {
					@Override
					public void onError(Call arg0, Exception arg1) {
						System.out.println("isto-----------onError");
						MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
					}

					@Override
					public void onResponse(String arg0) {
						System.out.println("isto-----------arg0 = " + arg0);
						if (arg0 != null) {
							JSONObject object;
							try {
								object = new JSONObject(arg0);
								int code = object.getInt("code");
								String message = object.getString("message");
								if (code == 200) {
									if (list.size() > 0) {
										list.clear();
									}
									if (list2.size()>0){
										list2.clear();
									}
									PostHttp();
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
						System.out.println("-----------parseNetworkResponse");
						return arg0.body().string();
					}
				});
	}

	/** 获取停车记录列表 */
	private void PostHttp() {
		// The same dialog is dismissed in onError, in parseNetworkResponse and at the end of
		// onResponse. A repeated dismiss of a dialog that is no longer showing has no effect.
		dialog.show();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		// The sign covers only user_id, since that is the only entry when getSign runs.
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		System.out.println("isto-----------onError" + params.toString());
		OkHttpUtils.post().url("https://api.parking.example/api/parkinghistory/get_parkinghistory_list_by_uid")
				.params(params).build().readTimeOut(30000).connTimeOut(30000).execute(new Callback<String>() {
					@Override
					public void onError(Call arg0, Exception arg1) {
						System.out.println("isto-----------onError");
						MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
						dialog.dismiss();
						listview.onRefreshComplete();
					}

					@Override
					public void onResponse(String arg0) {
						System.out.println("isto-----------arg0 = " + arg0);
						if (arg0 != null) {
							JSONObject object;
							try {
								object = new JSONObject(arg0);
								int code = object.getInt("code");
								String message = object.getString("message");
								if (code == 200) {
									Gson gson = new Gson();
									// Gson builds a new bean from the raw response and replaces
									// the field, keeping the class for the next call.
									mEzStopBean = gson.fromJson(arg0, mEzStopBean.getClass());
									list.addAll(mEzStopBean.getData());
                                    for (int i = 0; i <list.size() ; i++) {
                                        String in = list.get(i).getInOrOut();
                                        // Records with other statuses stay in list but are hidden.
                                        // For example, statuses 1, 2 and 7 give list 3 entries and
                                        // list2 2 rows.
                                        if (in.equals("1") || in.equals("3") || in.equals("4") || in.equals("7")){
                                            list2.add(list.get(i));
                                        }
                                    }
									// The empty-state panel follows list2, the displayed rows, not
									// the unfiltered list.
									if (list2.size()==0){
										llNoData.setVisibility(View.VISIBLE);
									}else {
										llNoData.setVisibility(View.GONE);
									}
                                    adapter.notifyDataSetChanged();
									listview.onRefreshComplete();
								} else {
									// On a non-200 code nothing is added, so the panel reflects
									// whatever list2 already holds, which is empty after a
									// clear-and-reload. The server's "暂无数据" message is not shown
									// as a toast, but any other message is.
									if (list2.size()==0){
										llNoData.setVisibility(View.VISIBLE);
									}else {
										llNoData.setVisibility(View.GONE);
									}
									adapter.notifyDataSetChanged();
									if (!message.equals("暂无数据")) {
										MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
									}
									listview.onRefreshComplete();
								}

							} catch (JSONException e) {
								// On unparseable JSON the panel and the refresh state are still
								// updated, so the pull spinner stops.
								e.printStackTrace();
								llNoData.setVisibility(list2.size() == 0 ? View.VISIBLE : View.GONE);
								listview.onRefreshComplete();
							}
						}
						// Reached even when the body string is null, so the loading dialog always
						// closes after a response.
						dialog.dismiss();
					}

					@Override
					public String parseNetworkResponse(Response arg0) throws Exception {
						System.out.println("-----------parseNetworkResponse");
						// An OkHttp response body can be read only once, so the string is captured
						// here and handed to onResponse.
						String string = arg0.body().string();
						dialog.dismiss();
						return string;
					}
				});
	}

	/**
	 * Its only sender is a bottom pull in onRefresh. The toast checks the unfiltered list, so if
	 * the records have statuses like 2 and 5 but none is shown, it still says "加载到底".
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listview.onRefreshComplete();
			if (list.size() > 0) {
				MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
			} else {
				MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 99 with RESULT_OK and a returned type of 6 or 7 triggers the
		// clear-and-reload; any other result leaves the list as it is.
		switch (requestCode) {
		case 99:
			switch (resultCode) {
			case Activity.RESULT_OK:
				// With RESULT_OK, the caller is expected to return an Intent that carries extras.
				Bundle b = data.getExtras();
				int type = b.getInt("type", 0);
				if (type == 6) {
					if (list.size() > 0) {
						list.clear();
					}
					if (list2.size()>0){
						list2.clear();
					}
					PostHttp();
				} else if (type == 7) {
					if (list.size() > 0) {
						list.clear();
					}
					if (list2.size()>0){
						list2.clear();
					}
					PostHttp();
				}
				break;
			}
			break;
		}
	}
}
