/*
 * Shows a paged, pull-to-refresh list of short-term rental parking spaces for one park, fetched by
 * a signed POST. Every request sends the current page, park_id and the two filter strings. Pulling
 * from the start clears mlist and reloads page 1. Pulling from the end advances page until it
 * reaches allPage. Choosing a value in either filter popup, or returning from the detail screen
 * with request code 99 and an OK result, also clears the list and reloads page 1. Parsed rows are
 * appended to mlist, which is the list the adapter draws.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.BDLocation;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.ShortRentalAdapter;
import com.briviza.cclivetreasure.adapter.UpkeepPopAdapter;
import com.briviza.cclivetreasure.bean.CarParkBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/** 短租列表(车位) */
public class ShortRentalListActivity extends BaseActivity {

	private PullToRefreshListView listView;
	/**
	 * The same instance is handed to ShortRentalAdapter, so it is only cleared or appended to,
	 * followed by notifyDataSetChanged; it is never replaced.
	 */
	private List<CarParkBean> mlist = new ArrayList<CarParkBean>();
	private ShortRentalAdapter adapter;
	private boolean isRefresh;

	@BindView(id = R.id.upkeep_hint_tv)
	private TextView noDataTv;

	@BindView(id = R.id.upkeep_btn1, click = true)
	private TextView btn1;

	@BindView(id = R.id.upkeep_btn2, click = true)
	private TextView btn2;

	private List<String> list1;
	private List<String> list2;
	/**
	 * Pages are 1-based. allPage starts at 10 and is overwritten by total_page from each
	 * successful response.
	 */
	private int page = 1;// 页码
	private int allPage = 10;

	private String userId;
	
	private String park_id ="";

	private String title;

	/**
	 * An empty string means no filter; it is the value chosen by position 0 of each popup.
	 */
	private String num_type = "";
	private String term = "";

	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.short_rental_list_layout);
		// The dialog must exist before initWidget runs, because PostHttp shows it on every
		// request.
		dialog = MyDialogUtil.loadingDialog(aty);
	}

	@Override
	protected void initWidget() {
		userId = PreferenceHelper.readString(aty, "User", "userId", "");
		defaultInit("");
		showLeftHotArea();
		initdata();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Refetches with whatever page and filters are current; page is not reset here.
		if (mlist.size() > 0) {
			mlist.clear();
		}
		PostHttp();

	}

	private void initdata() {

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The location is forwarded to the detail screen on item click. The log line below
			// dereferences it, so these extras are expected to include "bean".
			myLocation = bundle.getParcelable("bean");
			park_id = bundle.getString("park_id");
			title = bundle.getString("title");
			defaultInit(title + "");
			System.out.println("---ShortRentalListActivity--短租列表" + myLocation.getLongitude() + "  " + myLocation.getLatitude());
		}

		listView = (PullToRefreshListView) findViewById(R.id.upkeep_list);
		// BOTH enables pull-from-start (reload) and pull-from-end (next page), which onRefresh
		// tells apart by the current mode.
		listView.setMode(Mode.BOTH);
		listView.setScrollingWhileRefreshingEnabled(true);// 刷新时允许滚动

		adapter = new ShortRentalAdapter(aty, mlist);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(aty,
						ShortRentalDetailsActivity.class);
				Bundle bundle = new Bundle();
				// Positions here are offset by one from mlist indices, so tapped position 1 maps
				// to mlist index 0. Request code 99 is matched in onActivityResult.
				bundle.putString("can", mlist.get(position - 1).getId() + "");
				bundle.putParcelable("bean", myLocation);
				intent.putExtras(bundle);
				ShortRentalListActivity.this.startActivityForResult(intent, 99);

			}
		});

		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				Mode mode = listView.getCurrentMode();
				refreshView.getMode();
				// Example: with allPage 3 and page 3, no request is made. mHandler ends the
				// refresh animation after 300 ms, and a toast reports the end.
				if (mode == Mode.PULL_FROM_END) {
					if (page >= allPage) {
						mHandler.sendEmptyMessageDelayed(0, 300);
						MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
					} else {
						page += 1;
						PostHttp();
					}

				} else {
					if (mlist.size() > 0) {
						mlist.clear();
					}
					// A reload always restarts from page 1 on an emptied list, so the next pages
					// append after fresh data.
					page = 1;
					PostHttp();
				}
			}
		});
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});

		PostHttp();

		instantiation();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.upkeep_btn1:
			showPopup(v, list1, 1);
			break;
		case R.id.upkeep_btn2:
			showPopup(v, list2, 2);
			break;
		}
	}

	/**
	 * The order of these labels must match the position branches in showPopup. Positions 1 and 2
	 * send the label text itself as the filter value.
	 */
	private void instantiation() {
		list1 = new ArrayList<String>();
		list1.add("全部");
		list1.add("地上");
		list1.add("地下");

		list2 = new ArrayList<String>();
		list2.add("全部");
		list2.add("其他");
		list2.add("任意时长");

	}

	private PopupWindow popupWindow = null;

	/**
	 * Opens a popup half the screen width below the tapped filter button. A selection sets
	 * num_type (type 1) or term (type 2), clears the list, writes the chosen label onto the
	 * button, and reloads page 1.
	 */
	private void showPopup(View view, final List<String> list, final int type) {
		View popupView = LayoutInflater.from(aty).inflate(
				R.layout.upkeep_popup, null);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = wm.getDefaultDisplay().getWidth();

		popupWindow = new PopupWindow(popupView, screenWidth / 2,
				LayoutParams.WRAP_CONTENT, false);
		ListView listView = (ListView) popupView
				.findViewById(R.id.upkeep_popup_list);
		listView.setAdapter(new UpkeepPopAdapter(aty, list));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				switch (type) {
				case 1:
					if (position == 0) {
						num_type = "";
					} else if (position == 1) {
						num_type = "地上";
					} else if (position == 2) {
						num_type = "地下";
					}

					if (mlist.size() > 0) {
						mlist.clear();
					}

					break;
				case 2:
					if (position == 0) {
						term = "";
					} else if (position == 1) {
						term = "其他";
					}else if (position == 2) {
						term = "任意时长";
					}

					if (mlist.size() > 0) {
						mlist.clear();

					}
					break;
				}
				((TextView) view).setText(list.get((int) id));
				
				page = 1;
				PostHttp();
				popupWindow.dismiss();
			}
		});
		// A semi-transparent black background is set together with outside-touchable, so a touch
		// outside the non-focusable popup can close it.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(view, 0, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mlist.size() > 0) {
			mlist.clear();
		}
	}

	private BDLocation myLocation = null;

	/**
	 * Every call shows the loading dialog and posts user_id, park_id, num_type, stop_type and
	 * page. The callbacks dismiss the dialog and end the pull-to-refresh state.
	 */
	private void PostHttp() {
		dialog.show();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId + "");
		params.put("park_id", park_id);
		params.put("num_type", num_type + "");
		params.put("stop_type", term + "");
		params.put("page", page + "");

		// *************** 签名 *************//
		String sign = Md5Base.createToastConfig().getSign(params);
		// The sign is computed over the five fields above before it is added, so any new parameter
		// must be put into the map before getSign to be covered.
		params.put("sign", sign);
		System.out.println("isto-----------" + params.toString());

		OkHttpUtils
				.post()
				.url("https://api.rental.example/api/shortrent/get_parknum_srent_list")
				.params(params).build().connTimeOut(30000)
				.execute(new com.zhy.http.okhttp.callback.Callback<String>() {

					@Override
					public void onError(Call arg0, Exception arg1) {
						System.out.println("isto-----------onError");
						MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
						// Rolls page back so the next pull-from-end asks for the same page again;
						// for example, a failed page 3 leaves page at 2.
						if (page > 1) {
							page -= 1;
						}
						listView.onRefreshComplete();
						dialog.dismiss();
					}

					@Override
					public void onResponse(String arg0) {
						dialog.dismiss();
						System.out.println("isto-----------arg0 = " + arg0);

						if (arg0 != null) {
							try {
								JSONObject object = new JSONObject(arg0);
								int code = object.getInt("code");
								String message = object.getString("message");
								String data = object.getString("data");
								if (code == 200) {
									JSONObject jsonObject = new JSONObject(data);
									// This bounds the next pull-from-end: once page reaches
									// total_page, no further request is made.
									allPage = jsonObject.getInt("total_page");
									String jsonArray = jsonObject.getString("data");
									if (allPage > 0) {
										JSONArray list = JSONArray.parseArray(jsonArray);
										// The choice between the empty hint and the list depends
										// only on this response's row count.
										if (list.size() > 0) {
											noDataTv.setVisibility(View.GONE);
											listView.setVisibility(View.VISIBLE);
										} else {
											noDataTv.setVisibility(View.VISIBLE);
											listView.setVisibility(View.GONE);
										}
										for (int i = 0; i < list.size(); i++) {
											// Each fastjson element is read as a Map and wrapped
											// in an org.json JSONObject. Its getString throws
											// JSONException for a missing key, which ends parsing
											// at that row.
											JSONObject json = new JSONObject((Map<?, ?>) list.get(i));

											String srentId = json.getString("srent_id");
											json.getString("community_name");
											String numName = json.getString("num_name");
											String numType = json.getString("num_type");
											json.getString("stop_time");
											String stopTimeMessage = json
													.getString("stop_time_message");
											String rentPrize = json
													.getString("rent_prize");
											String imgUrl = json
													.getString("img_url");

											CarParkBean bean = new CarParkBean();
											bean.setTitle("" + numName);
											// The bean's fields carry other data: the space type
											// goes into time, the stop-time message into month,
											// and srent_id into id, which is passed to the detail
											// screen as "can".
											bean.setTime("" + numType);
											bean.setUrl("" + imgUrl);
											bean.setMonth(stopTimeMessage + "");
											// The price gets a per-hour unit suffix, so "5" shows
											// as "5元/小时".
											bean.setPrice(rentPrize + "元/小时");
											bean.setId(srentId + "");
											mlist.add(bean);

										}
										adapter.notifyDataSetChanged();
										listView.onRefreshComplete();
									} else {
										noDataTv.setVisibility(View.VISIBLE);
										listView.setVisibility(View.GONE);
										listView.onRefreshComplete();
									}
								} else {
									MyToastUtil.createToastConfig().ToastShow(
											aty, message + "");
									listView.onRefreshComplete();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}

					@Override
					public String parseNetworkResponse(Response arg0)
							throws Exception {
						System.out.println("-----------parseNetworkResponse");
						// The string returned here is what onResponse receives as arg0.
						String string = arg0.body().string();

						dialog.dismiss();
						return string;
					}
				});
	}

	/**
	 * Its only job is to end the refresh animation; it is posted with a delay when there are no
	 * more pages to load.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listView.onRefreshComplete();
		}
	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Any OK result from the detail screen triggers a full reload
		// from page 1.
		if (requestCode == 99 && resultCode == -1) {

			if (mlist.size() > 0) {
				mlist.clear();
			}
			page = 1;
			PostHttp();
		}
	}
}
