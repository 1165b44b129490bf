/*
 * Shows the negotiation history of one refund as a pull-to-refresh list and offers a contact
 * action for the shop. initWidget builds the list, reads the shop extras from the launching intent
 * and calls loadData. Each refresh empties the rows and calls loadData again. The reply comes back
 * to onDataResponse under request index 1 and replaces the adapter's data.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.mine.RefundHistoryAdapter;
import com.briviza.cclivetreasure.bean.mine.RefundHistotyEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.syvavan.aframe.ui.BindView;

public class RefundHistoryActivity extends MyBaseActivity {

    @BindView(id = R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(click = true, id = R.id.tv_contact)
    TextView tvContact;
    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private RefundHistoryAdapter adapter;

    private String shopName;
    private String shopPhone;

    @Override
    public void setRootView(Bundle bundle) {
        super.setRootView(bundle);
        setContentView(R.layout.activity_refund_history);
        defaultInit("协商历史");
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        // The adapter starts empty; rows arrive only through setNewData in onDataResponse.
        adapter = new RefundHistoryAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyItemDecoration(1));
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying before the request makes the old rows disappear at once
                // while the new request is pending.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        // Either extra may be null if the launcher omitted it; shopPhone is later used as the
        // messaging user name in contact.
        shopName = getIntent().getStringExtra("shop_name");
        shopPhone = getIntent().getStringExtra("shop_phone");
        loadData();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void loadData() {
        HashMap<String, String> map = new HashMap<>();
        // refund_id is read from the intent on every call, so every refresh asks for the same
        // refund.
        map.put("refund_id", getIntent().getStringExtra("refund_id"));
        postRequest(map, "http://api.carservice.example/shop/Apirefund/getRefundHistory", 1);
    }

    @Override
    public void onDataResponse(int index, String response) {
        // Both indicators are stopped before the index check, so the spinner ends whatever the
        // reply holds.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (index == 1) {
            ArrayList<RefundHistotyEntity> list = JsonUtils.jsonToArrayList(response, RefundHistotyEntity.class);
            // setNewData replaces the whole list, so repeated refreshes never duplicate rows.
            adapter.setNewData(list);
        }
    }

    @Override
    public void widgetClick(View v) {
        // tv_contact is the only bound view declared with click = true, so every call here is
        // handled as a contact tap.
        super.widgetClick(v);
        contact();
    }

    /**
     * 联系商家
     */
    private void contact() {
        // Looks up the shop's messaging account asynchronously by its phone number; the callback
        // reacts only when no such user is found, by showing a toast.
        JMessageClient.getUserInfo(shopPhone, new GetUserInfoCallback() {
            @Override
            public void gotResult(int i, String s, UserInfo userInfo) {
                if (userInfo == null) {
                    RefundHistoryActivity.this.showToast("该用户不存在");
                }
            }
        });
    }
}
