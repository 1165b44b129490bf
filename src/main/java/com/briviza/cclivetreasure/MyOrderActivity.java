/*
 * Lists the signed-in user's vehicle inspection orders; each row can open its details or go to
 * payment. onResume posts the stored user id to GETORDERLIST, so the list is fetched on first show
 * and again each time the user returns, for example after paying. onDataResponse then replaces the
 * list field and builds a fresh adapter. The row click listener set in initWidget and the
 * adapter's pay callback both read that shared list by position.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.adapter.MyOrderAdapter;
import com.briviza.cclivetreasure.bean.MyOrderBean;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.picker.OnAddClickListener;
import com.briviza.cclivetreasure.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 检车订单: 行点开 MyOrderDetailsActivity, 去付款进收银台; 回到本页时重新加载。
 */
public class MyOrderActivity extends MyBaseActivity {
    @BindView(id = R.id.my_order_listView)
    private ListView listView;

    private List<MyOrderBean> list;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.activity_my_order);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("检车订单");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(aty, MyOrderDetailsActivity.class);
                // Reads the list from the latest response; until one arrives the list view has no
                // adapter, so no row can be clicked.
                intent.putExtra("mMyOrderBean", list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
        postRequest(map, Constant.GETORDERLIST, 0);
    }

    @Override
    public void onDataResponse(int interfaceId, String data) {
        list = JsonUtils.jsonToArrayList(data, MyOrderBean.class);
        MyOrderAdapter adapter = new MyOrderAdapter(aty, list);
        adapter.setOnAddClickListener(new OnAddClickListener() {
            @Override
            public void onItemClick(int position, boolean add) {
                // 同 MyOrderDetailsActivity 的去付款
                Bundle bundle = new Bundle();
                // The cashier takes the amount in whole cents: fact_amount "0.29" times 100 gives
                // 28.999999999999996, which Math.round turns into 29 where a plain cast would give
                // 28.
                bundle.putInt("amount", (int) Math.round(Double.parseDouble(list.get(position).getFact_amount()) * 100));
                bundle.putString("appointment_id", list.get(position).getAppointment_id());
                bundle.putString("jump_id", "300");
                showActivity(aty, PropertyPaymentPageActivity.class, bundle);
            }
        });
        listView.setAdapter(adapter);
    }
}
