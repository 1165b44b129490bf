/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list of
 * sub-entries, both filled from one getCategoryInfo response. Each onResume and each tap on a left
 * item posts the current catId through loadData. onDataResponse then replaces the contents of both
 * adapters with the "frist_info" and "two_info" arrays. Tapping a left item updates catId and the
 * highlighted position before the request, so the new selection is what gets sent. Search and cart
 * buttons open their own activities, and back closes this one.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.market.MarKetSearchActivity;
import com.briviza.cclivetreasure.activity.market.ShopCartActivity;
import com.briviza.cclivetreasure.adapter.jd_market.JDClassLeftAdapter;
import com.briviza.cclivetreasure.adapter.jd_market.JDClassRightAdapter;
import com.briviza.cclivetreasure.bean.jingdong.JDClassBean;
import com.briviza.cclivetreasure.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;

public class JDClassActivity extends MyBaseActivity {

    @BindView(id = R.id.jd_class_recycle, click = true)
    RecyclerView recyclerLeft;
    @BindView(id = R.id.jd_class_recycle2, click = true)
    RecyclerView recyclerRight;

    @BindView(id = R.id.jd_class_search, click = true)
    RelativeLayout search;
    @BindView(id = R.id.jd_class_shop_car, click = true)
    RelativeLayout shopCar;

    @BindView(id = R.id.back, click = true)
    RelativeLayout back;

    private JDClassLeftAdapter leftAdapter;

    private JDClassRightAdapter rightAdapter;

    /**
     * Category id sent with every request; it stays 0 until a left item is tapped, so a load
     * before any tap posts cat_id "0".
     */
    private int catId;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_jd_class);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initControl();
    }

    private void initControl() {
        // Both adapters start with empty lists and are later refilled in place through getData()
        // rather than given new lists.
        leftAdapter = new JDClassLeftAdapter(new ArrayList<JDClassBean.FristInfoBean>());
        rightAdapter = new JDClassRightAdapter((new ArrayList<JDClassBean.TwoInfoBean>()));
        recyclerLeft.setLayoutManager(new LinearLayoutManager(this));
        recyclerRight.setLayoutManager(new LinearLayoutManager(this));
        leftAdapter.openLoadAnimation(0);
        rightAdapter.openLoadAnimation(0);
        recyclerLeft.setAdapter(leftAdapter);
        recyclerRight.setAdapter(rightAdapter);
        //左侧列表点击切换
        recyclerLeft.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the id from the adapter's current data, so position refers to the left
                // list as last loaded by onDataResponse.
                catId = leftAdapter.getData().get(position).getCat_id();
                leftAdapter.setSelectPosition(position);
                loadData();
            }
        });
    }


    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.jd_class_search:
                startActivity(new Intent(this, MarKetSearchActivity.class));
                break;
            case R.id.back:
                finish();
                break;
            case R.id.jd_class_shop_car:
                startActivity(new Intent(this, ShopCartActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("cat_id", catId + "");
        // Request code 0 is the only one posted here, which is why onDataResponse does not look at
        // requestCode.
        postRequest(params, "http://api.shop.example/jd/Apicategory/getCategoryInfo", 0);
    }

    @Override
    public void onDataResponse(int requestCode, String data) {
        try {
            JSONObject object = new JSONObject(data);
            // optString yields an empty string when a key is absent, so a missing array reaches
            // JsonUtils as a string instead of raising an exception here.
            ArrayList<JDClassBean.FristInfoBean> listClass = JsonUtils.jsonToArrayList(object.optString("frist_info"), JDClassBean.FristInfoBean.class);
            ArrayList<JDClassBean.TwoInfoBean> listGoods = JsonUtils.jsonToArrayList(object.optString("two_info"), JDClassBean.TwoInfoBean.class);
            // Clears and refills the adapters' existing backing lists, then notifies, so each
            // adapter keeps its own list instance. The left list is reloaded as well, so its
            // highlight relies on setSelectPosition having been set before the request.
            rightAdapter.getData().clear();
            leftAdapter.getData().clear();
            leftAdapter.getData().addAll(listClass);
            rightAdapter.getData().addAll(listGoods);
            leftAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
            // Returns the right list to its first entry after each reload, so a newly chosen
            // category is not shown part-way down.
            recyclerRight.smoothScrollToPosition(0);
        } catch (JSONException e) {
            // When the response is not a JSON object, the constructor throws before the clears, so
            // both lists keep what they were showing.
            e.printStackTrace();
        }

    }
}
