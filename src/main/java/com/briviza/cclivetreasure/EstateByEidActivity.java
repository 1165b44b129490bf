/*
 * Lets the user pick a door number within a building unit and hands the choice back to the calling
 * screen. The caller supplies a CellValueBean under the "bean" extra; initdata reads it, wires the
 * list click handler and then calls getCarModel. getCarModel posts the unit, building number and
 * community id to the server and fills the shared list, which the adapter then displays. A tapped
 * row writes its estate id and name into that same bean, which goes back as this activity's
 * result.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.briviza.cclivetreasure.adapter.CellSelectionAdapter;
import com.briviza.cclivetreasure.bean.CellSelectionBean;
import com.briviza.cclivetreasure.bean.CellValueBean;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyToastUtil;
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

/**
 * Description：根据楼栋，单元查询户号
 */
public class EstateByEidActivity extends BaseActivity {

    @BindView(id = R.id.select_car_model_listView)
    private ListView listview;

    private CellSelectionAdapter adapter;

    /**
     * Rows from the server response; only filled once per screen, because getCarModel runs once
     * from initdata.
     */
    private ArrayList<CellSelectionBean> list = new ArrayList<>();

    /**
     * Caller-owned selection state, sent back with the chosen door number added.
     */
    private CellValueBean bean;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.select_car_model_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("请选门号");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        bean = new CellValueBean();
        // Replaces the freshly built bean with the caller's copy, so getCarModel must run after
        // this line to read unit, building and community from it.
        bean = (CellValueBean) getIntent().getSerializableExtra("bean");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Position indexes the same list the adapter was built from, so each row maps
                // straight to its bean.
                bean.setEstateId(list.get(position).getCommunity_estate_id());
                bean.setEstateName(list.get(position).getName());
                // Marks the bean as completed so the caller can tell a real selection from an
                // untouched one.
                bean.setIsok(true);
                intent.putExtra("bean", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        getCarModel();
    }

    /**
     * 获取单元下的户号列表
     */
    private void getCarModel() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("unit", bean.getUnit());//单元Id
        map.put("building_num", bean.getBuilding_num());//楼栋号
        map.put("community_id", bean.getCommunity());//小区ID
        // The sign is computed over the three parameters before "sign" itself is added, so it
        // never covers its own value.
        map.put("sign", Md5Base.createToastConfig().getSign(map));
        OkHttpUtils.post()
                .url("http://api.service.example/api/myestate/get_roomnum_by_unit")
                .params(map)
                .build()
                .connTimeOut(30000L)
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception arg1) {
                        System.out.println("-----------onError");
                        MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
                    }

                    @Override
                    public void onResponse(String arg0) {
                        System.out.println("-----------arg0 = " + arg0);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(arg0);
                            int code = json.getInt("code");
                            String message = json.getString("message");
                            if (code == 200) {
                                // The data field is reparsed with fastjson; each element is a Map,
                                // which is why it is wrapped in an org.json JSONObject below.
                                JSONArray array = JSONArray.parseArray(json.getString("data"));
                                if (array.size() == 0) {
                                    // Example: code 200 with an empty data array shows the server
                                    // message here, then the empty-list check below shows the
                                    // no-data string as a second toast.
                                    MyToastUtil.createToastConfig().ToastShow(aty, message);
                                } else {
                                    for (int i = 0; i < array.size(); i++) {
                                        CellSelectionBean bean = new CellSelectionBean();
                                        JSONObject jsonObj = new JSONObject((Map) array.get(i));
                                        bean.setName(jsonObj.get("name").toString());
                                        bean.setCommunity_estate_id(jsonObj.get("community_estate_id").toString());
                                        list.add(bean);
                                    }
                                }
                            } else {
                                MyToastUtil.createToastConfig().ToastShow(aty, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached on every path, including a parse failure or non-200 code, so an
                        // empty list always ends in the no-data toast.
                        if (list.size() > 0) {
                            adapter = new CellSelectionAdapter(aty, list);
                            listview.setAdapter(adapter);
                        } else {
                            MyToastUtil.createToastConfig().ToastShow(aty, getResources().getString(R.string.request_noDataStr));
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response arg0) throws Exception {
                        System.out.println("-----------parseNetworkResponse");
                        return arg0.body().string();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from a screen started with request code 99 is passed straight on to this
        // activity's own caller.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            bean = (CellValueBean) data.getSerializableExtra("bean");
            Intent intent01 = new Intent();
            intent01.putExtra("bean", bean);
            setResult(RESULT_OK, intent01);
            finish();
        }
    }

}
