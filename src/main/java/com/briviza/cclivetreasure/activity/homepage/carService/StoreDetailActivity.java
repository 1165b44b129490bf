/*
 * Shows a store detail screen with a fixed title and a back image that closes the activity. The
 * loading dialog is created in setRootView, before any widget setup.
 */
package com.briviza.cclivetreasure.activity.homepage.carService;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.MyDialogUtil;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

public class StoreDetailActivity extends BaseActivity {

	@BindView(click = true,id = R.id.store_detail_rebackImv)
	private ImageView rebackImv;
	@BindView(id =R.id.store_detail_titleTv)
	private TextView titleTv;


	@Override
	public void setRootView(Bundle savedInstanceState) {
		this.setContentView(R.layout.store_detail_layout);
		// Assigns the inherited dialog field before initWidget runs.
		dialog = MyDialogUtil.loadingDialog(aty);
	}

	@Override
	protected void initWidget() {
		titleTv.setText("门店详情");
		initdata();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()){
			// The back image just finishes the activity.
			case R.id.store_detail_rebackImv:
				finish();
				break;
			default:
				break;
		}
	}

	private void initdata() {

	}
}
