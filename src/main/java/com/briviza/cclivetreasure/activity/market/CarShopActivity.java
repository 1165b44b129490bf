/*
 * Lists the shops that match a goods type. initWidget installs an empty adapter and then posts the
 * user id with the "goods_type" extra. The single response, a JSON array of ShopEntity, replaces
 * the adapter's data. There is no paging or refresh, so the list is fetched once per screen
 * creation.
 */
package com.briviza.cclivetreasure.activity.market;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.market.CarShopAdapter;
import com.briviza.cclivetreasure.bean.market.ShopEntity;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 商品的适用店铺列表 (goods_type 1/2/3 来自 GoodsDetailActivity)
 */
public class CarShopActivity extends MyBaseActivity {
    /**
     * This request id comes back as interfaceId to match the shop-list response.
     */
    private static final int ID_CAR_SHOP = 1;

    @BindView(id = R.id.rv_car_shop)
    RecyclerView rvCarShop;

    private CarShopAdapter adapter;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_car_shop);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("适用店铺");
        rvCarShop.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty so the RecyclerView has one before any data arrives. setNewData
        // later swaps in the fetched list.
        adapter = new CarShopAdapter(new ArrayList<ShopEntity>());
        rvCarShop.setAdapter(adapter);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        // The goods type is forwarded as the string the caller passed.
        map.put("goods_type", getIntent().getStringExtra("goods_type"));
        postRequest(map, Constant.CAR_GOODS_SHOP, ID_CAR_SHOP);
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        if (interfaceId == ID_CAR_SHOP) {
            // setNewData replaces the list instead of appending to it, so a repeated response does
            // not duplicate shops.
            adapter.setNewData(JsonUtils.jsonToArrayList(data, ShopEntity.class));
        }
    }
}
