/*
 * Lists the user's repair requests in three tabs and refreshes them. initView builds three
 * RepairListFragment pages, links them to a ViewPager and TabLayout, and sets up pull-to-refresh.
 * onResume, the refresh gesture and the retry button all call loadData, which posts the stored
 * phone number and passes the returned list to splitData. splitData sorts requests by his_status
 * onto pages 0, 1 and 2. The right-hand text button asks for the user's communities and, if there
 * are any, opens PropertyRepairActivity for a result whose "arg" picks the tab.
 */
package com.briviza.cclivetreasure.activity.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.community.RepairPagerAdapter;
import com.briviza.cclivetreasure.bean.community.RepairListBean;
import com.briviza.cclivetreasure.fragment.community.RepairListFragment;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.utils.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.AnnotateUtil;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class ReportRepairActivity extends FragmentActivity implements View.OnClickListener {
	@BindView(id = R.id.reback_rl,click = true)
	RelativeLayout rlBack;
	@BindView(id = R.id.tv_right,click = true)
	TextView tv_right;
	@BindView(id = R.id.tab_layout)
	TabLayout tabLayout;
	@BindView(id = R.id.view_pager)
	ViewPager viewPager;
	@BindView(id = R.id.refresh_layout)
	SmartRefreshLayout refreshLayout;
	@BindView(id = R.id.ll_network)
	LinearLayout llNetwork;
	@BindView(id = R.id.tv_refresh,click = true)
	TextView tvRefresh;
	private ArrayList<RepairListFragment> fragments;
	private Dialog dialog;
	private RepairPagerAdapter adapter;
	/**
	 * The simple class name, used as a log tag.
	 */
	private final String TAG= getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		// Binding must happen after setContentView, because the views must already exist, and
		// before initView, which uses the bound fields.
		AnnotateUtil.initBindView(this);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when the screen first opens and when the user comes back from another
		// screen, so the list reloads each time it becomes visible.
		if (NetworkUtil.isConnected()){
			loadData();
		}else {
			llNetwork.setVisibility(View.VISIBLE);
		}

	}

	public void loadData() {
		// The connection is checked again here because loadData is also called from the refresh
		// listener and the retry button.
		if (NetworkUtil.isConnected()){
			llNetwork.setVisibility(View.GONE);
			String userPhone = PreferenceHelper.readString(this, "User", "userPhone");
			Map<String,String> params=new HashMap<>();
			params.put("user_phone",userPhone);
			params.put("sign", Md5Base.createToastConfig().getSign(params));
			OkHttpUtils.post()
					.url("http://api.repair-service.example/property/Prepairs/getUserRepairList")
					.params(params)
					.build()
					.connTimeOut(30000)
					.execute(new Callback<String>() {
						@Override
						public String parseNetworkResponse(Response response) throws Exception {
							// The refresh spinner is stopped here, before the reply is parsed, so
							// it also stops on replies that are not 200 or that fail to parse.
							refreshLayout.finishRefresh();
							return response.body().string();
						}

						@Override
						public void onError(Call call, Exception e) {
							dialog.dismiss();
							refreshLayout.finishRefresh();
							MyToastUtil.createToastConfig().ToastShow(getApplicationContext(),"网络异常");
						}

						@Override
						public void onResponse(String object) {
							dialog.dismiss();
							if (object!=null){
								try {
									JSONObject jsonObject=new JSONObject(object);
									int code=jsonObject.getInt("code");
									String data=jsonObject.getString("data");
									if (code==200){
										refreshLayout.finishRefresh();
										ArrayList<RepairListBean> list= JsonUtils.jsonToArrayList(data,RepairListBean.class);
										splitData(list);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					});
		}
	}
	/**
	 * Sorts requests by his_status. For example, statuses "1", "2", "3" and "4" go to pages 0, 1,
	 * 2 and 2. Any value other than "1" or "2" goes to the third page.
	 */
	private void splitData(ArrayList<RepairListBean> list){
		ArrayList<RepairListBean> noacceptedList=new ArrayList<>();
		ArrayList<RepairListBean> processingList=new ArrayList<>();
		ArrayList<RepairListBean> helpList=new ArrayList<>();
		for (int i=0;i<list.size();i++){
			RepairListBean bean=list.get(i);
			if (bean.getHis_status().equals("1")){
				noacceptedList.add(bean);
			}else if (bean.getHis_status().equals("2")){
				processingList.add(bean);
			}else {
				helpList.add(bean);
			}
		}
		// The order must match the fragments added in initView; each page receives a new list on
		// every load.
		fragments.get(0).setData(noacceptedList);
		fragments.get(1).setData(processingList);
		fragments.get(2).setData(helpList);
	}


	private void initView() {
		dialog = MyDialogUtil.getDialogInstance(this);
		fragments = new ArrayList<>();
		fragments.add(new RepairListFragment());
		fragments.add(new RepairListFragment());
		fragments.add(new RepairListFragment());
		// With three pages and an offscreen limit of 3, all pages stay alive, so splitData can set
		// data on fragments that are not on screen.
		viewPager.setOffscreenPageLimit(3);
		adapter = new RepairPagerAdapter(getSupportFragmentManager(), fragments);
		tabLayout.addTab(tabLayout.newTab());
		tabLayout.addTab(tabLayout.newTab());
		tabLayout.addTab(tabLayout.newTab());
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		refreshLayout.setEnableLoadmore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// When offline, the spinner is stopped here. loadData then does nothing, because
				// its own connection check fails.
				if (!NetworkUtil.isConnected()) {
					refreshlayout.finishRefresh();
				}
				loadData();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.reback_rl:
				finish();
				break;	
			case R.id.tv_right:
				getCommunity();
				break;
			case R.id.tv_refresh:
				loadData();
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The index defaults to 0 when "arg" is missing, which selects the first tab.
		if (data!=null&&resultCode==RESULT_OK){
			int index=data.getIntExtra("arg",0);
			viewPager.setCurrentItem(index);
		}
	}

	//获取小区列表
	private void getCommunity() {
		dialog.show();
		// The user id defaults to an empty string when it is not stored, and is still sent and
		// signed.
		String userId = PreferenceHelper.readString(this, "User", "userId", "");
		Map<String,String> params = new HashMap<>();
		params.put("user_id",userId);
		params.put("sign", Md5Base.createToastConfig().getSign(params));
		OkHttpUtils.post()
				.url("http://api.repair-service.example/property/Prepairs/getUserRepairCommunity")
				.params(params)
				.build()
				.connTimeOut(30000)
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						return response.body().string();
					}

					@Override
					public void onError(Call call, Exception e) {
						dialog.dismiss();
						MyToastUtil.createToastConfig().ToastShow(ReportRepairActivity.this,"网络异常");
					}

					@Override
					public void onResponse(String object) {
						if (object!=null){
							try {
								JSONObject jsonObject=new JSONObject(object);
								int code=jsonObject.getInt("code");
								if (code==200){
									String data=jsonObject.getString("data");
									JSONArray jsonArray=new JSONArray(data);
									// An empty community list opens nothing and shows no message.
									if (jsonArray.length()>0) {
										Intent intent = new Intent(ReportRepairActivity.this, PropertyRepairActivity.class);
										startActivityForResult(intent,1);
									}
								}else {
									// Any code other than 200 shows the server's "message" text.
									// If that key is missing, the JSONException is caught below.
									MyToastUtil.createToastConfig().ToastShow(ReportRepairActivity.this,jsonObject.getString("message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The dialog is dismissed after the try block, so it closes even when
							// parsing fails, but only if the response string is not null.
							dialog.dismiss();
						}
					}
				});
	}
}
