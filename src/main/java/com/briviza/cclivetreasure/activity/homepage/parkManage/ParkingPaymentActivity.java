/*
 * Displays a parking payment screen and a bottom popup for picking one of four vehicle choices.
 * initWidget fills the labels with fixed sample text through initdata. The vehicle switch button
 * calls showPopwindow, which inflates the popup, stores its four image and text views in
 * mImageView and mTextView, and wires each image to PageCard with its index. PageCard reads those
 * arrays, so it acts on the views of the popup built most recently.
 */
package com.briviza.cclivetreasure.activity.homepage.parkManage;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 停车缴费
 */
public class ParkingPaymentActivity extends BaseActivity {

    @BindView(id = R.id.vehicleSwitching_btn, click = true)
    private Button vehicleSwitchingBtn;
    @BindView(id = R.id.propertypayment_subBtn, click = true)
    private Button propertypaymentSubBtn;
    @BindView(id = R.id.parkinglot_tv, click = true)
    private TextView parkinglotTv;
    @BindView(id = R.id.licensePlateNumber_tv, click = true)
    private TextView licensePlateNumberTv;
    @BindView(id = R.id.park_detail_hour_tv, click = true)
    private TextView parkDetailHourTv;
    @BindView(id = R.id.shouldPay_tv, click = true)
    private TextView shouldPayTv;
    @BindView(id = R.id.park_detail_carPosition_tv, click = true)
    private TextView parkDetailCarPositionTv;
    @BindView(id = R.id.park_detail_storageTime_tv, click = true)
    private TextView parkDetailStorageTimeTv;
    @BindView(id = R.id.park_detail_deliveryTimele_tv, click = true)
    private TextView parkDetailDeliveryTimeleTv;
    @BindView(id = R.id.park_detail_paidle_tv, click = true)
    private TextView parkDetailPaidleTv;

    /**
     * Rebuilt each time the popup opens; position i in both arrays belongs to the same choice.
     */
    private TextView[] mTextView;
    private ImageView[] mImageView;
    private String userName;
    private String userPassword;


    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.parking_payment_layout);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the vehicle switch button acts here; the other click-bound views reach only the
        // base handler.
        switch (v.getId()) {
            case R.id.vehicleSwitching_btn:
                showPopwindow();
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("停车缴费");
        hideLeftHotArea();
        showLeftHotArea();
        initdata();
    }

    /**
     * Fixed display values, not taken from a request or the intent.
     */
    private void initdata() {
        licensePlateNumberTv.setText("冀 A 88888");
        parkDetailHourTv.setText("2");
        parkinglotTv.setText("50");
        shouldPayTv.setText("10");
        parkDetailCarPositionTv.setText("开源小区停车场");
        parkDetailStorageTimeTv.setText("2017-1-1 12:00");
        parkDetailDeliveryTimeleTv.setText("2017-1-1 14:50");
        parkDetailPaidleTv.setText("10");
    }

    private void showPopwindow() {
        // The content view's first child serves only as an anchor for the window; placement comes
        // from the gravity passed to showAtLocation.
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        View parentTmp = parent.getChildAt(0);

        View view = View.inflate(this, R.layout.parking_payment_popup, null);
        Button search_bourn_cancel_btn = (Button) view.findViewById(R.id.search_bourn_cancel_btn);
        Button park_detail_sub_btn = (Button) view.findViewById(R.id.park_detail_sub_btn);
        final ImageView pan1_imv = (ImageView) view.findViewById(R.id.pan1_imv);
        final ImageView pan2_imv = (ImageView) view.findViewById(R.id.pan2_imv);
        final ImageView pan3_imv = (ImageView) view.findViewById(R.id.pan3_imv);
        final ImageView pan4_imv = (ImageView) view.findViewById(R.id.pan4_imv);
        TextView pan1_tv = (TextView) view.findViewById(R.id.pan1_tv);
        TextView pan2_tv = (TextView) view.findViewById(R.id.pan2_tv);
        TextView pan3_tv = (TextView) view.findViewById(R.id.pan3_tv);
        TextView pan4_tv = (TextView) view.findViewById(R.id.pan4_tv);
        mImageView = new ImageView[]{pan1_imv, pan2_imv, pan3_imv, pan4_imv};
        mTextView = new TextView[]{pan1_tv, pan2_tv, pan3_tv, pan4_tv};
        // The popup spans the full screen width in pixels and wraps its content height.
        int width = getResources().getDisplayMetrics().widthPixels;
        final PopupWindow popWindow = new PopupWindow(view,
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setAnimationStyle(R.style.AnimBottom);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // A non-null background, together with focusable and outside touchable, lets a touch
        // outside the popup or Back dismiss it on older Android releases.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.showAtLocation(parentTmp, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        search_bourn_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageView = null;
                popWindow.dismiss();
            }
        });
        park_detail_sub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the popup; the chosen entry is not read anywhere.
                popWindow.dismiss();
            }
        });
        pan1_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes 0 to 3 match the positions of the views in both arrays.
                PageCard(0);
            }
        });
        pan2_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageCard(1);
            }
        });
        pan3_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageCard(2);
            }
        });
        pan4_imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageCard(3);
            }
        });
    }

    /**
     * Marks exactly one choice selected and clears the other three. For example, PageCard(2)
     * selects the third image and its label. The loop bound 4 assumes both arrays hold four views,
     * as showPopwindow builds them.
     */
    private void PageCard(int index) {
        for (int i = 0; i < 4; i++) {
            mImageView[i].setSelected(i == index);
            mTextView[i].setSelected(i == index);
        }
    }
}
