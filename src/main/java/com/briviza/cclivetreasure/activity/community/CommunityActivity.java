/*
 * Lets the user pick a residential community and returns it to the calling screen. Two title views
 * act as tabs: tab 1 loads the user's usual communities, and tab 2 loads a paged list of nearby
 * communities using the Baidu location fix, or fixed fallback coordinates when there is no fix.
 * Typing in the box runs a search, and clearing it reloads the current tab. Every request posts
 * signed parameters and rebuilds the shared `data` list that the adapter displays. pageIndex, page
 * and pageSum are shared by tab clicks, pull-to-refresh, load-more and the network callbacks.
 * Tapping a row returns its id and name as the activity result.
 */
package com.briviza.cclivetreasure.activity.community;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.community.CommunityAdapter;
import com.briviza.cclivetreasure.bean.community.CommunityBean;
import com.briviza.cclivetreasure.utils.MapUtil;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 功能：社区认证选择小区
 */
public class CommunityActivity extends BaseActivity implements TextWatcher, BaseQuickAdapter.OnItemClickListener,
        OnRefreshListener, OnLoadmoreListener {
    @BindView(id = R.id.community_edit)
    EditText edit;
    @BindView(id = R.id.community_recycle)
    RecyclerView recyclerView;
    /**
     * Both title views are marked clickable and are handled as tabs in widgetClick.
     */
    @BindView(id = R.id.community_title, click = true)
    TextView title;
    @BindView(id = R.id.community_title2, click = true)
    TextView title2;
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private CommunityAdapter adapter;
    /**
     * One list backs every view mode; each success handler clears or appends to it before calling
     * setNewData.
     */
    private ArrayList<CommunityBean> data;
    /**
     * Stays an empty string until the location listener stores a fix; empty means "no fix", and
     * nearby requests then use fallback coordinates.
     */
    private String longitude = "";
    private String latitude = "";
    /**
     * Total page count from the last nearby response; bounds load-more.
     */
    private int pageSum;
    /**
     * Selected tab: 1 means usual communities, 2 means nearby; onRefresh reads it to choose the
     * request.
     */
    private int pageIndex = 1;
    /**
     * One-based page of the nearby list, reset to 1 on tab switch and refresh, raised by load-more
     * and lowered again on failure.
     */
    private int page = 1;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_community);
    }

    @Override
    protected void initWidget() {
        // Data and adapter are built before any request so the callbacks have a list to fill.
        super.initWidget();
        defaultInit("选择小区");
        edit.addTextChangedListener(this);
        data = new ArrayList<>();
        adapter = new CommunityAdapter(data);
        dialog = MyDialogUtil.loadingDialog(aty);
        recyclerView.setLayoutManager(new LinearLayoutManager(CommunityActivity.this));
        recyclerView.setAdapter(adapter);
        // The dialog is shown before the first getPermanent call, whose callbacks dismiss it.
        if (!dialog.isShowing()) dialog.show();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // The starting tab is not paged, so load-more stays off until the nearby tab is chosen.
        refreshLayout.setEnableLoadmore(false);
        // Location starts here, in the background, so coordinates may be ready by the time the
        // nearby tab is opened.
        addPermission();
        getPermanent();
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.community_title:
                // Usual-community tab: not paged, so load-more is disabled again.
                pageIndex = 1;
                refreshLayout.setEnableLoadmore(false);
                title2.setTextColor(getResources().getColor(R.color.defaultBlack));
                title.setTextColor(getResources().getColor(R.color.hcColor18));
                if (!dialog.isShowing()) dialog.show();
                getPermanent();
                break;
            case R.id.community_title2:
                pageIndex = 2;
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                page = 1;
                refreshLayout.setEnableLoadmore(true);
                title2.setTextColor(getResources().getColor(R.color.hcColor18));
                title.setTextColor(getResources().getColor(R.color.defaultBlack));
                // Without a fix (permission denied or no callback yet) the request falls back to
                // fixed coordinates.
                if (!longitude.equals("") && !latitude.equals("")) {
                    if (!dialog.isShowing()) dialog.show();
                    getNearbyData(longitude, this.latitude);
                } else {
                    if (!dialog.isShowing()) dialog.show();
                    getNearbyData("114.518456", "38.049139");
                }
                break;
        }
    }

    /**
     * 功能：获取附近小区
     */
    private void getNearbyData(String longitude, String latitude) {
        // Sends user id, coordinates and current page.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(this.aty, "User", "userId", ""));
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("page", page + "");
        // The sign is computed from the map as filled so far, so it is added after the other
        // fields.
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post().url("http://api.community-host.example/property/Community/selAllCommunity").params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                if (dialog.isShowing()) dialog.dismiss();
                // Both animations are finished because this request can come from a refresh or
                // from a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // Undoes the increment made in onLoadmore so the same page is retried; e.g. a
                // failed page 3 sets page back to 2.
                if (page > 1) page--;
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (dialog.isShowing()) dialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                // A non-200 code leaves the current list untouched.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            JSONObject object=new JSONObject(jsonObject.getString("data"));
                            // "data" holds a JSON string that is parsed again; "pages" gives the
                            // page total and "info" the rows.
                            pageSum=object.getInt("pages");
                            JSONArray array = new JSONArray(object.getString("info"));
                            // 第一页时替换原有列表，其余页追加
                            if (page == 1) {
                                data.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                CommunityBean bean = new CommunityBean();
                                JSONObject json = array.getJSONObject(i);
                                bean.setCommunity_name(json.get("community_name").toString());
                                bean.setP_community_id(json.get("p_community_id").toString());
                                data.add(bean);
                            }
                            adapter.setNewData(data);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the list keeps its previous rows.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 功能:获取常住小区
     */
    private void getPermanent() {
        // This list is not paged, so only the user id and the sign are sent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", PreferenceHelper.readString(this.aty, "User", "userId", ""));
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post().url("http://api.community-host.example/property/Community/selUserCommunity").params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                if (dialog.isShowing()) dialog.dismiss();
                // Only the refresh is finished; load-more is disabled on this tab.
                refreshLayout.finishRefresh();
                MyToastUtil.createToastConfig().ToastShow(aty, "网络异常");
            }

            @Override
            public void onResponse(String response) {
                if (dialog.isShowing()) dialog.dismiss();
                refreshLayout.finishRefresh();
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            JSONArray array = new JSONArray(jsonObject.getString("data"));
                            if (data.size() > 0) {
                                data.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                CommunityBean bean = new CommunityBean();
                                JSONObject json = array.getJSONObject(i);
                                bean.setCommunity_name(json.get("community_name").toString());
                                // This endpoint names the id "community_id", but it is stored in
                                // the same field as the other lists so onItemClick reads one field
                                // for every row.
                                bean.setP_community_id(json.get("community_id").toString());
                                data.add(bean);
                            }
                            adapter.setNewData(data);
                        } else {
                            // A non-200 code here empties the displayed list, while the nearby and
                            // search handlers keep the old rows.
                            adapter.setNewData(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 功能：搜索小区
     */
    protected void searchCommunity(String name) {
        // Highlights the nearby title but changes neither pageIndex nor page. Sends the current
        // coordinates (possibly empty) and the name, with no user id.
        title2.setTextColor(getResources().getColor(R.color.hcColor18));
        title.setTextColor(getResources().getColor(R.color.defaultBlack));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("latitude", this.latitude);
        params.put("longitude", this.longitude);
        params.put("name", name);
        params.put("sign", Md5Base.createToastConfig().getSign(params));
        OkHttpUtils.post().url("http://api.community-host.example/property/Community/searchAllCommunity").params(params).build().connTimeOut(30000).execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed search empties the list and shows a "no data" toast.
                adapter.setNewData(null);
                MyToastUtil.createToastConfig().ToastShow(aty, "暂无数据");
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.getInt("code");
                        if (code == 200) {
                            // Search results replace the whole list; there is no paging for
                            // search.
                            JSONArray array = new JSONArray(jsonObject.getString("data"));
                            if (data.size() > 0) {
                                data.clear();
                            }
                            for (int i = 0; i < array.length(); i++) {
                                CommunityBean bean = new CommunityBean();
                                JSONObject json = array.getJSONObject(i);
                                bean.setCommunity_name(json.get("community_name").toString());
                                bean.setP_community_id(json.get("p_community_id").toString());
                                data.add(bean);
                            }
                            adapter.setNewData(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (!edit.getText().toString().equals("")) {
            searchCommunity(charSequence.toString());
        } else {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    //定位
    private LocationClient locationClient = null;

    private void addPermission() {
        // When permission is already granted the client starts at once; otherwise the request
        // below is answered in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The rationale toast appears only when the system reports that an explanation should
            // be shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                MyToastUtil.createToastConfig().ToastShow(CommunityActivity.this, "请打开权限否则无法获取您的定位！");
            }
            // Request code 1 is the value checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            locationClient = new LocationClient(getApplicationContext());
            //声明LocationClient类
            locationClient.registerLocationListener(listener);
            //注册监听函数
            locationClient.setLocOption(MapUtil.initLocation());
            locationClient.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {//定位权限
            // Same client setup as in addPermission; on denial the coordinates stay empty and
            // nearby requests use the fallback.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationClient = new LocationClient(getApplicationContext());
                //声明LocationClient类
                locationClient.registerLocationListener(listener);
                //注册监听函数
                locationClient.setLocOption(MapUtil.initLocation());
                locationClient.start();
            } else {
                MyToastUtil.createToastConfig().ToastShow(this, "请打开定位权限！");
            }
        }
    }

    //实现定位回调
    private BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            latitude = MapUtil.getLatitude(location);
            longitude = MapUtil.getLongitude(location);
            // MapUtil returns empty strings for a failed fix; the dialog is closed so it does not
            // stay up with no request pending.
            if (latitude.equals("") || longitude.equals("")) {
                dialog.dismiss();
                MyToastUtil.createToastConfig().ToastShow(CommunityActivity.this, "获取定位失败");
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    //item点击事件
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Reads from the adapter's own data, so the position matches whichever list is currently
        // shown.
        CommunityBean bean = (CommunityBean) baseQuickAdapter.getData().get(position);
        // The intent is only used as result data via setResult; finish hands it back to the
        // caller.
        Intent intent = new Intent(CommunityActivity.this, CommunityCertificationActivity.class);
        intent.putExtra("community_id", bean.getP_community_id());
        intent.putExtra("community_name", bean.getCommunity_name());
        CommunityActivity.this.setResult(RESULT_OK, intent);
        MyToastUtil.createToastConfig().ToastShow(aty, "操作成功");
        CommunityActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // The client is null when location permission was never granted.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            locationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        page = 1;
        if (pageIndex == 1) {
            getPermanent();
        } else {
            if (!longitude.equals("") && !latitude.equals("")) {
                if (!dialog.isShowing()) dialog.show();
                getNearbyData(longitude, latitude);
            } else {
                if (!dialog.isShowing()) dialog.show();
                getNearbyData("114.518456", "38.049139");
            }
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Loads only while pages remain and the search box is empty, since search results are not
        // paged; e.g. with pageSum 3 and page 3 it just stops.
        if (page < pageSum && edit.getText().toString().equals("")) {
            page++;
            if (!longitude.equals("") && !latitude.equals("")) {
                if (!dialog.isShowing()) dialog.show();
                getNearbyData(longitude, latitude);
            } else {
                if (!dialog.isShowing()) dialog.show();
                getNearbyData("114.518456", "38.049139");
            }
        } else {
            // Finishes the indicator so it does not keep spinning when nothing is requested.
            refreshlayout.finishLoadmore();
        }
    }
}
