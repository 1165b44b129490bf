/*
 * Shows the upkeep plan for the car, model and mileage strings passed as extras by
 * UpkeepMsgActivity, with five generated plan rows in a NoScrollListView. Its single button opens
 * StoreDetailActivity.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.UpkeepSchemeAdapter;
import com.briviza.cclivetreasure.bean.UpkeepSchemeBean;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.view.NoScrollListView;

import java.util.ArrayList;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 保养方案
 */
public class UpkeepSchemeActivity extends BaseActivity {

    private NoScrollListView listView;

    @BindView(id = R.id.upkeep_scheme_carTv)
    private TextView carTv;

    @BindView(id = R.id.upkeep_scheme_modelTv)
    private TextView modelTv;

    @BindView(id = R.id.upkeep_scheme_mileageTv)
    private TextView mileageTv;

    /**
     * The bound id is upkeep_msg_subBtn, the same id that widgetClick below matches.
     */
    @BindView(click = true, id = R.id.upkeep_msg_subBtn)
    private Button subBtn;

    private ArrayList<UpkeepSchemeBean> list = new ArrayList<>();
    private UpkeepSchemeAdapter adapter;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.upkeep_scheme_layout);
        dialog = MyDialogUtil.loadingDialog(aty);
    }

    @Override
    protected void initWidget() {
        defaultInit("保养方案");
        showLeftHotArea();
        initdata();
    }

    private void initdata() {
        carTv.setText(getIntent().getStringExtra("carStr"));
        modelTv.setText(getIntent().getStringExtra("modelStr"));
        // The mileage extra is wrapped in a label: "5000" becomes "行驶里程5000公里".
        mileageTv.setText("行驶里程" + getIntent().getStringExtra("mileageStr") + "公里");
        // The rows are filled before the adapter is created, so they appear on the first bind.
        initList();
        listView = (NoScrollListView)findViewById(R.id.upkeep_scheme_list);
        adapter = new UpkeepSchemeAdapter(aty, list);
        listView.setAdapter(adapter);
    }

    private void initList() {
        // Builds five rows; for i = 2 the price range reads "￥160.00-￥220.02".
        for (int i = 0; i < 5; i++) {
            UpkeepSchemeBean bean = new UpkeepSchemeBean();
            bean.setName("保养项目" + i);
            bean.setPrice("￥160.00-￥220.0" + i);
            list.add(bean);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.upkeep_msg_subBtn:
                startActivity(new Intent(aty,StoreDetailActivity.class));
                break;
        }
    }
}
