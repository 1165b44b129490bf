/*
 * Shows the user's points balance and a paged history of point changes in a pull-to-refresh list.
 * initWidget calls initdata, which reads the saved user id, puts a header row holding the balance
 * above the rows, binds the adapter to list, wires the refresh listener and sends the first
 * request. PostHttp posts the user id, page and a signature; on success the reply's page and pages
 * overwrite page and pageSum, the balance text is set and the rows are appended to list. A pull
 * from the end asks for the next page only while page is below pageSum, and a pull from the start
 * clears list and reloads page 1.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.MyPointsAdapter;
import com.briviza.cclivetreasure.bean.MyPointsBean;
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
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.image.ImageOptions;

public class MyPointsActivity extends BaseActivity {
	private PullToRefreshListView listview;
	private MyPointsAdapter adapter ;
	private List<MyPointsBean> list = new ArrayList<MyPointsBean>();
	/**
	 * page is the page last asked for, overwritten by the server's reply; pageSum stays 0 until a
	 * reply succeeds, so a pull from the end before then only ends the refresh.
	 */
	private int page,pageSum;
	private MyPointsBean mMyPointsBean;
	private TextView points;
	private String userId;
	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.listitme_xixian_layout);
	}
	
	@Override
	protected void initWidget() {
		defaultInit("我的积分");
		showLeftHotArea();
		initdata();
	}
	/**
	 * Closes the pull indicator; the end-of-list branch posts to it after 300 ms, since no request
	 * is sent there to close it.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listview.onRefreshComplete();
		}
	};
	
	private void initdata(){
		// If no id is saved the empty string is sent as user_id.
		userId = (String) PreferenceHelper.readString(aty, "User", "userId", "");
		ImageOptions imageOptions = new ImageOptions.Builder().setFailureDrawableId(R.drawable.car_wash_list_icon).build();
		page = 1;
		dialog = MyDialogUtil.loadingDialog(aty);
		listview = (PullToRefreshListView) findViewById(R.id.ezstop_list);  
		// BOTH lets the list be pulled at the top (reload from page 1) and at the bottom (next
		// page).
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setScrollingWhileRefreshingEnabled(true);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.points_layout, listview, false);
		points = (TextView) view.findViewById(R.id.points_tv);
		view.setLayoutParams(params);
		// As a header, the balance row scrolls with the history rows and sits at position 0 of the
		// inner ListView.
		listview.getRefreshableView().addHeaderView(view);
		listview.requestFocus(); //设置listview首次位于顶端
		adapter = new MyPointsAdapter(aty, list);
		listview.setAdapter(adapter);
		mMyPointsBean = new MyPointsBean();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		listview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override 
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press, so no further long-click handling runs.
				return true;
			}
		}); 
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
				// getCurrentMode tells which edge was pulled; any mode but PULL_FROM_END is
				// handled as a full reload.
				PullToRefreshBase.Mode refresh = listview.getCurrentMode();
				PullToRefreshBase.Mode refresh1 = refreshView.getMode();
				if (refresh == PullToRefreshBase.Mode.PULL_FROM_END){
					// E.g. page 3 with pageSum 3 sends nothing and toasts; page 2 with pageSum 3
					// moves to page 3 and posts.
					if(page >= pageSum){
						mHandler.sendEmptyMessageDelayed(0, 300);//300毫秒后告诉刷新数据完成
						MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
					}else{
						page = page + 1 ;
						PostHttp();
					}
				}else{
					// Rows are cleared before the request, so the page-1 reply replaces the list
					// instead of being appended to it.
					if (list.size() > 0) {
						list.clear();
					}
					page = 1;
					PostHttp();
				}
			}
		});

		listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {


			}
		});
		PostHttp();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (list.size() > 0) {
			list.clear();
		}
		if (adapter.getList().size() > 0) {
			adapter.getList().clear();
		}
	}
	
	private void PostHttp(){
		dialog.show();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("user_id", userId);
		hashMap.put("page", page+"");
		hashMap.put("limit", "10");
		// The sign is computed from the map holding user_id, page and limit, so it is put after
		// them.
		hashMap.put("sign", Md5Base.createToastConfig().getSign(hashMap));
		OkHttpUtils.post()
		.url("http://api.backend.example/api/sign/user_integral_history")
		.params(hashMap)
		.build()
		.connTimeOut(30000)
		.execute(new com.zhy.http.okhttp.callback.Callback<String>() {
			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				System.out.println("-----------parseNetworkResponse");
				String result = response.body().string();
				dialog.dismiss();
				return result;
			}
			@Override
			public void onError(Call call, Exception e) {
				System.out.println("isto-----------onError");
				MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
				// Steps back so the failed page is asked for again on the next pull; e.g. a failed
				// page 3 leaves page at 2, while page 1 stays 1.
				if (page > 1) {
					page = page - 1;
				}
				listview.onRefreshComplete();
				dialog.dismiss();
			}
			@Override
			public void onResponse(String arg0) {
				System.out.println("isto-----------arg0 = " + arg0);
				if (arg0 != null) {
					try {
						JSONObject mJSONObject = new JSONObject(arg0);
						int code = mJSONObject.getInt("code");
						String message = mJSONObject.getString("message");
						String data = mJSONObject.getString("data");
						if (code == 200) {
							JSONObject pageObject = new JSONObject(data);
							// The server's page and page count replace the local ones, keeping the
							// end-of-list check in step.
							page = pageObject.getInt("page");
							pageSum = pageObject.getInt("pages");
							String data1 = pageObject.getString("integral");
							points.setText(""+data1);
							JSONArray jsonArray = JSONArray.parseArray(pageObject.getString("data"));
							for (int i = 0; i < jsonArray.size(); i++) {
								MyPointsBean mMyPointsBean = new MyPointsBean();
								// Each element is wrapped as a map; get throws JSONException on a
								// missing key, which jumps to the catch and skips the remaining
								// rows and the adapter update.
								JSONObject mJSONObject2 = new JSONObject((Map) jsonArray.get(i));
								mMyPointsBean.setHistory_id(mJSONObject2.get("history_id").toString());
								mMyPointsBean.setHistory_user_id(mJSONObject2.get("history_user_id").toString());
								mMyPointsBean.setHistory_time(mJSONObject2.get("history_time").toString());
								mMyPointsBean.setHistory_integral_get(mJSONObject2.get("history_integral_get").toString());
								mMyPointsBean.setHistory_integral_state(mJSONObject2.get("history_integral_state").toString());
								mMyPointsBean.setHistory_integral_type_name(mJSONObject2.get("history_integral_type_name").toString());
								// Rows are appended, so successive pages build one long list.
								list.add(mMyPointsBean);
							}
							adapter.notifyDataSetChanged();
							listview.onRefreshComplete();
						} else {
							MyToastUtil.createToastConfig().ToastShow(aty, "" + message);
							// A non-200 code shows the server's message and steps page back as
							// onError does.
							if (page > 1) {
								page = page - 1;
							}
							listview.onRefreshComplete();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Reached on every path through onResponse, including a JSON parse failure.
				dialog.dismiss();
			}

		});
	}
	

}
