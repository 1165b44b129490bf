/*
 * Lists the property fee orders of one chosen home and lets the user page through them, with the
 * first tab limiting the list to unpaid orders and the second showing all. Tapping the community
 * row posts request 1 for the user's homes. onDataResponse fills repairBeans and pickerList from
 * it and opens a bottom picker. Confirming a pick stores communityId and estateId, fills building,
 * unit and room, clears the list and posts request 0. Its responses are appended page by page,
 * where page, arrage and communityId are shared state read by loadData.
 */
package com.briviza.cclivetreasure.activity.community;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.community.PropertyPay2Adapter;
import com.briviza.cclivetreasure.bean.RepairBean;
import com.briviza.cclivetreasure.bean.community.PropertyPay2Bean;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.PickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class PropertyPayActivity2 extends MyBaseActivity implements BaseQuickAdapter.OnItemClickListener, TabLayout.OnTabSelectedListener, OnRefreshLoadmoreListener {

    @BindView(id = R.id.property_pay_recycle)
    RecyclerView recyclerView;

    @BindView(id = R.id.tablayout)
    TabLayout layout;

    PropertyPay2Adapter pay2Adapter;

    @BindView(id = R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(click = true, id = R.id.tv_community)
    TextView tvCommunity;


    @BindView(click = true, id = R.id.ll_community)
    LinearLayout llCommunity;

    @BindView(id = R.id.ed_unit)
    TextView tvUnit;
    @BindView(id = R.id.ed_building)
    TextView tvBuilding;
    @BindView(id = R.id.ed_room)
    TextView tvRoom;

    /**
     * Display strings kept in the same order as repairBeans, so the picker position doubles as an
     * index into repairBeans.
     */
    private List<String> pickerList;

    List<RepairBean> repairBeans;

    /**
     * One-based page number sent with each list request; onLoadmore raises it and a failed parse
     * lowers it again.
     */
    private int page = 1;
    /**
     * Sent as "is_arrage": 1 while the first tab is selected, 0 for the other tab.
     */
    private int arrage = 1;


    /**
     * Holds the response's "total_page" value and stays 0 until the first list response, so
     * onLoadmore's size check fails and nothing loads before then.
     */
    private int totalCount;

    /**
     * Picker position. It starts at 0, as the wheel does each time the dialog opens, so confirming
     * without scrolling picks the first entry of repairBeans.
     */
    int index = 0;
    /**
     * Stays empty until a picker choice is confirmed; onTabSelected skips loading while it is
     * empty.
     */
    private String communityId = "";
    //房号ID
    private String estateId = "";

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_property_pay2);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the community row sends a request from this handler.
        switch (v.getId()) {
            case R.id.ll_community:
                getCommunity();
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        pickerList = new ArrayList<>();
        repairBeans = new ArrayList<>();

        pay2Adapter = new PropertyPay2Adapter(new ArrayList<PropertyPay2Bean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(pay2Adapter);
        pay2Adapter.setOnItemClickListener(this);

        // These listeners drive all list loading: tab changes, pull-to-refresh and load-more each
        // go through loadData.
        layout.setOnTabSelectedListener(this);
        refreshLayout.setOnRefreshLoadmoreListener(this);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("我要缴费");
        showRightHotArea();
        setRigthButtonText4("缴费记录", R.color.hcColor11, 14);
        addRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PropertyPayActivity2.this, PropertyFeeRecordActivity.class));
            }
        });
        // onTabSelected compares the tab text with this first label, so the two must match.
        layout.addTab(layout.newTab().setText("欠费"));
        layout.addTab(layout.newTab().setText("全部"));
    }


    @Override
    public void onDataResponse(int flag, String s) {
        // Both spinners are stopped on every response, whichever request it answers.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        if (flag == 0) {
            JSONObject object;
            try {
                object = new JSONObject(s);
                totalCount = object.optInt("total_page");
                ArrayList<PropertyPay2Bean> list = JsonUtils.jsonToArrayList(object.optString("list"), PropertyPay2Bean.class);
                // Results are appended to the adapter's own list, so pages accumulate until
                // clearData empties it for a fresh first page.
                pay2Adapter.getData().addAll(list);
                pay2Adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
                // Steps the page back so the next load-more asks for the same page again: a failed
                // page 3 returns page to 2, and onLoadmore raises it to 3 again.
                if (page > 1) {
                    page--;
                }
                Toast.makeText(aty, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        } else if (flag == 1) {
            repairBeans.clear();
            pickerList.clear();
            // repairBeans now points to the freshly parsed list, and pickerList is rebuilt from it
            // below in the same order as "name(detail)".
            repairBeans = JsonUtils.jsonToArrayList(s, RepairBean.class);
            for (int i = 0; i < repairBeans.size(); i++) {
                pickerList.add(repairBeans.get(i).getP_community_name() + "(" + repairBeans.get(i).getEstate_detail() + ")");
            }
            showDialog();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(PropertyPayActivity2.this, PropertyPayDetailActivity2.class);
        // estateId comes from the last confirmed pick, while the fee id comes from the tapped row.
        intent.putExtra("estate_id", estateId);
        intent.putExtra("fee_id", pay2Adapter.getData().get(position).getFee_id());
        startActivity(intent);
    }

    /**
     * Builds the list request from the stored user id, communityId, the building, unit and room
     * text filled in by the picker, 100 rows per page, page and arrage. The answer arrives in
     * onDataResponse with flag 0.
     */
    private void loadData() {
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("p_user_id", userId);
        map.put("p_community_id", communityId);
        map.put("row", "100");
        map.put("p_building", tvBuilding.getText().toString());
        map.put("p_unit", tvUnit.getText().toString());
        map.put("p_room", tvRoom.getText().toString());
        map.put("page", "" + page);
        map.put("is_arrage", "" + arrage);
        postRequest(map, "https://api.community-service.example/property/Apifeeorder/selFeeOrder", 0);
    }


    //传入用户id，得到当前用户所有的小区信息
    private void getCommunity() {
        String userId = PreferenceHelper.readString(aty, "User", "userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        // Flag 1 sends the answer to the branch that rebuilds the picker data and opens the
        // dialog.
        postRequest(map, "https://api.community-service.example/property/Prepairs/getUserRepairCommunity", 1);
    }

    /**
     * Resets paging and empties the visible list; communityId and estateId are kept, so a later
     * load stays on the same home.
     */
    private void clearData() {
        page = 1;
        pay2Adapter.getData().clear();
        pay2Adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The label decides the filter, and any tab other than the first one means all orders.
        if (tab.getText().toString().equals("欠费")) {
            arrage = 1;
        } else {
            arrage = 0;
        }
        clearData();
        // The list is still cleared, so switching tabs before choosing a home leaves it empty.
        if (communityId.isEmpty()) {
            return;
        }
        loadData();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Loads the next page only while the number of loaded rows is below totalCount; otherwise
        // the load-more spinner is stopped at once.
        if (pay2Adapter.getData().size() < totalCount) {
            //加载下一页
            page++;
            loadData();
        } else {
            refreshlayout.finishLoadmore();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Restarts from page 1 with the current filter and home.
        clearData();
        loadData();
    }

    private void showDialog() {
        // Bottom-aligned dialog whose width is the screen width, held in pxPerDip, minus 16dp: on
        // a 1080 px screen at density 3 that is 1080 − 48 = 1032 px.
        final Dialog bottomDialog = new Dialog(aty, R.style.BottomDialog);
        View contentView = LayoutInflater.from(aty).inflate(R.layout.dialog_picker, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        int pxPerDip = getResources().getDisplayMetrics().widthPixels;
        params.width = pxPerDip - DensityUtil.dp2px(16);
        contentView.setLayoutParams(params);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        if (!bottomDialog.isShowing()) {
            bottomDialog.show();
        }
        PickerView pvDialog = (PickerView) contentView.findViewById(R.id.pv_dialog);
        TextView titleTxt = (TextView) contentView.findViewById(R.id.item_content);
        final TextView tvEnter = (TextView) contentView.findViewById(R.id.tv_enter);
        titleTxt.setText("选择小区");
        pvDialog.setData(pickerList);
        // Reset for each new dialog, so confirming without scrolling picks the first entry.
        index = 0;

        pvDialog.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int index1) {
                index = index1;
            }
        });
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //得到小区的id和户号ID，楼号，单元号，户号
                if (repairBeans.isEmpty()) {
                    bottomDialog.dismiss();
                    return;
                }
                String estate_detail = repairBeans.get(index).getEstate_detail();
                tvCommunity.setText(repairBeans.get(index).getP_community_name() + "(" + repairBeans.get(index).getEstate_detail() + ")");
                // estate_detail is split at its first and last "-": for "3-2-501", indexOf gives 1
                // and lastIndexOf gives 3, so building is "3", unit is substring(2,3) = "2" and
                // room is "501".
                tvBuilding.setText(estate_detail.substring(0, estate_detail.indexOf("-")));
                tvUnit.setText(estate_detail.substring(estate_detail.indexOf("-") + 1, estate_detail.lastIndexOf("-")));
                tvRoom.setText(estate_detail.substring(estate_detail.lastIndexOf("-") + 1, estate_detail.length()));

                // These ids feed loadData and the detail screen opened by onItemClick.
                communityId = repairBeans.get(index).getCommunity_id();
                estateId = repairBeans.get(index).getEstate_id();

                // Clearing first keeps the previous home's orders from mixing with the new ones.
                clearData();
                loadData();
                bottomDialog.dismiss();
            }
        });
    }
}
