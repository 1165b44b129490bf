/*
 * Shows the user's visitor records as a paged list with pull-to-refresh at both ends. A tap opens
 * the detail screen and a long press offers deletion. PostHttp fetches the page held in page.
 * Pulling from the top resets it to 1. Pulling from the end advances it only while isRefresh is
 * true; otherwise a delayed Handler message just ends the refresh. A confirmed delete calls
 * PostDeleteHttp, which reloads page 1 on success. Both requests carry an Md5Base sign built from
 * the same fields as a query string.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.briviza.cclivetreasure.adapter.CopyGuestRecordAdapter;
import com.briviza.cclivetreasure.bean.CopyGuestRecordBean;
import com.briviza.cclivetreasure.bean.VisitorRecordBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.AllStyleDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 访客记录
 *
 */
public class CopyGuestRecordActivity extends BaseActivity {

	private PullToRefreshListView listview;
	private CopyGuestRecordAdapter adapter;
	/**
	 * The adapter is built on this list, so changing it and calling notifyDataSetChanged updates
	 * the rows.
	 */
	private ArrayList<CopyGuestRecordBean.CopyGuestRecordBeans> list=new ArrayList<>();//数据

	/**
	 * Gates loading the next page. It is set true after a good load and false when the server
	 * rejects the page number.
	 */
	private boolean isRefresh;
	private String userId;
	/**
	 * 1-based page number sent with each list request.
	 */
	private int page;
	private CopyGuestRecordBean mCopyGuestRecordBean;
	/**
	 * Id of the record picked by the last long press; the dialog's confirm button deletes this
	 * one.
	 */
	private String visitor;
	/**
	 * One bean reused for every detail launch; only visitor_id is updated before each start.
	 */
	private VisitorRecordBean bean;

	@Override
	public void setRootView(Bundle savedInstanceState) {

		setContentView(R.layout.copy_guest_record_layout);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		defaultInit("访客记录");
		hideLeftHotArea();
		showLeftHotArea();
		// Read before initdata and PostHttp because every list request sends user_id.
		userId = PreferenceHelper.readString(aty, "User", "userId", "");
		initdata();
		// The first load uses page 1, which initdata has just set; initdata also creates the
		// listview and adapter that the reply uses.
		PostHttp();
	}

	private void initdata() {
		page=1;
		mCopyGuestRecordBean=new CopyGuestRecordBean();
		bean = new VisitorRecordBean();
		listview=(PullToRefreshListView) findViewById(R.id.ezstop_list);
		// BOTH enables pulling from the top to reload and from the end to fetch more.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setScrollingWhileRefreshingEnabled(true);
		adapter = new CopyGuestRecordAdapter(aty, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(aty,VisitorDetailsWebViewActivity.class);
				// The click position is one past the list index, e.g. position 1 reads
				// list.get(0).
				bean.setVisitor_id(list.get(position-1).getVisitor_id().toString());
				intent.putExtra("bean",bean);
				startActivityForResult(intent, 99);
			}
		});

		// Set on the inner list view. Returning true consumes the long press so it does not also
		// count as a tap.
		listview.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				visitor=list.get(position-1).getVisitor_id().toString();
				showDialog("删除访客记录",""+list.get(position-1).getVisitor_name().toString());
				return true;
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The current mode tells which end was pulled.
				PullToRefreshBase.Mode mode=listview.getCurrentMode();
				refreshView.getMode();
				// Any pull other than from the end reloads from page 1 and re-enables paging.
				if(mode!= PullToRefreshBase.Mode.PULL_FROM_END){
					isRefresh=true;
					page = 1;
					PostHttp();
				}else{
					if(isRefresh){
						page++;
						PostHttp();
					}else{
						// No more pages: after 1000 ms the Handler shows the end toast and closes
						// the refresh indicator.
						mHandler.sendEmptyMessageDelayed(1, 1000);
					}

				}

			}
		});
		listview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {

			}
		});
	}

	/**
	 * Confirm deletes the record stored in visitor and closes the dialog; cancel only closes it.
	 */
	private void showDialog(String str,String context){

		final AllStyleDialog dialog = new AllStyleDialog(aty);
		dialog.show();
		dialog.setTimeStr(str,context);

		dialog.setDetermineBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PostDeleteHttp(visitor);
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
	 * Runs on the main thread. What 1 and what 3 both end the refresh indicator; what 3 picks its
	 * toast by whether any records are loaded.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
					break;
				case 1:
					MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
					listview.onRefreshComplete();

					break;
				case 3:
					if(list.size()>0){
						MyToastUtil.createToastConfig().ToastShow(aty, "加载到底");
					}else{
						MyToastUtil.createToastConfig().ToastShow(aty, "没有数据");
					}
					listview.onRefreshComplete();
					break;
			}
		}
	};
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		v.getId();
	}
	/**
	 * Empties the record list and the adapter's list, each only when it holds items.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(list.size()>0){
			list.clear();
		}
		if(adapter.getList().size()>0){
			adapter.getList().clear();
		}
	}
	/**
	 * The sign is over "visitor_id=<id>"; for id 7 that string is "visitor_id=7". On success page
	 * 1 is reloaded, so the deleted row drops out as the list is replaced.
	 */
	private void PostDeleteHttp(final String Num) {

		Map<String, String> params = new HashMap<>();
		params.put("visitor_id", Num);
		StringBuffer bf = new StringBuffer();
		bf.append("visitor_id=").append(Num);
		String res= Md5Base.createToastConfig().Encryption(bf.toString());
		params.put("sign", res);


		String url = "http://api.service.example/api/visitor/del_visitor_info";
		OkHttpUtils.post().url(url).params(params).build().connTimeOut(30000).execute(new Callback<String>() {
			@Override
			public void onError(Call arg0, Exception arg1) {
				System.out.println("isto-----------onError");
				// A network failure only shows a toast; the list is unchanged.
				MyToastUtil.createToastConfig().ToastShow(aty, "网络好像睡着了");

			}

			@Override
			public void onResponse(String arg0) {
				System.out.println("isto-----------arg0 = " + arg0);

				if (arg0 != null) {
					try {
						JSONObject obj = new JSONObject(arg0);
						int code = obj.getInt("code");
						String message = obj.getString("message");
						if(code==200){
							page=1;
							PostHttp();
							MyToastUtil.createToastConfig().ToastShow(aty, "ok");
						}else{
							MyToastUtil.createToastConfig().ToastShow(aty, message+"");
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
	 * The sign is over "user_id=<id>&page=<n>" in that fixed order; user 12 on page 2 gives
	 * "user_id=12&page=2".
	 */
	private void PostHttp() {

		Map<String, String> params = new HashMap<>();
		params.put("user_id", userId);
		params.put("page", page+"");
		StringBuffer bf = new StringBuffer();
		bf.append("user_id=").append(userId);
		bf.append("&page=").append(page);
		String res= Md5Base.createToastConfig().Encryption(bf.toString());
		params.put("sign", res);


		String url = "http://api.service.example/api/visitor/get_visitor_by_uid";
		OkHttpUtils.post().url(url).params(params).build().connTimeOut(30000).execute(new Callback<String>() {
			@Override
			public void onError(Call arg0, Exception arg1) {
				System.out.println("isto-----------onError");
				MyToastUtil.createToastConfig().ToastShow(aty, "网络好像睡着了");
				// Closes the refresh indicator even when the request fails.
				listview.onRefreshComplete();

			}

			@Override
			public void onResponse(String arg0) {
				System.out.println("isto-----------arg0 = " + arg0);

				if (arg0 != null) {
					try {
						JSONObject obj = new JSONObject(arg0);
						int code = obj.getInt("code");
						String message = obj.getString("message");
						if(code==200){
							Gson gson=new Gson();
							// Parses into the class of the existing bean, so mCopyGuestRecordBean
							// must already be non-null; initdata creates it.
							mCopyGuestRecordBean=gson.fromJson(arg0,mCopyGuestRecordBean.getClass());
							// a first page replaces the old records instead of appending to them
							if(page==1){
								list.clear();
							}
							list.addAll(mCopyGuestRecordBean.getData());
							adapter.notifyDataSetChanged();
							listview.onRefreshComplete();
							MyToastUtil.createToastConfig().ToastShow(aty, "ok");
							isRefresh=true;
						}else{
							// This exact server message is treated as past the last page. Paging
							// stops until a top pull sets isRefresh again.
							if(message.equals("页数传值错误")){
								isRefresh=false;
								mHandler.sendEmptyMessageDelayed(1, 1000);
							}else{
								MyToastUtil.createToastConfig().ToastShow(aty, message+"");
								listview.onRefreshComplete();
							}

						}

					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed reply still closes the refresh indicator.
						listview.onRefreshComplete();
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
