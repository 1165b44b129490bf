/*
 * Lets the user pick a rent type: the first option opens RentParkingActivity, the second only
 * shows a notice, and a successful result from the opened screen closes this one as well.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.RentParkingActivity;
import com.briviza.cclivetreasure.utils.MyToastUtil;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

public class ChooseRentTypeActivity extends BaseActivity {
    @BindView(id = R.id.choose_rent_tv, click = true)
    private TextView rentTv;
    @BindView(id = R.id.choose_short_rent_tv, click = true)
    private TextView shortRentTv;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.choose_rent_type_layout);
    }

    @Override
    protected void initWidget() {
        defaultInit("选择出租类型");
        showLeftHotArea();
    }

    /**
     * Only the two bound text views are handled; any other view falls through the switch.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.choose_rent_tv:
                intent.setClass(aty, RentParkingActivity.class);
                // Started for a result so onActivityResult can close this screen once renting
                // succeeds.
                startActivityForResult(intent, 99);
                break;
            case R.id.choose_short_rent_tv:
                MyToastUtil.createToastConfig().ToastShow(aty, "功能开发中,敬请期待");

                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked: any RESULT_OK result finishes this screen, returning
        // the user to the one that opened it.
        if (resultCode==RESULT_OK){
            finish();
        }
    }
}
