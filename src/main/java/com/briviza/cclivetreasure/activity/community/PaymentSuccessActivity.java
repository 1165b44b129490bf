/*
 * Confirmation screen shown after a payment. Intent extras decide what it shows: a pay_way extra
 * shows the amount and the method, and pay_from equal to GOODS_FREE hides both rows. Every button
 * calls finishAllAct on the application instance this screen was added to in setRootView. The
 * order button also opens OrderListActivity with a type chosen from goods_use_type. A receiver for
 * the finish action is registered in initWidget and unregistered in onDestroy.
 */
package com.briviza.cclivetreasure.activity.community;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.mine.OrderListActivity;
import com.briviza.cclivetreasure.application.MyApplication;
import com.briviza.cclivetreasure.receiver.FinishReceiver;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

public class PaymentSuccessActivity extends BaseActivity{
	@BindView(id = R.id.ll_market,click = false)
	LinearLayout llMarket;

	@BindView(click = true,id = R.id.view_orderBtn)
	Button btn;
	
	@BindView(id = R.id.common_title)
	TextView tvTitle;
	
	@BindView(id = R.id.ll_price)
	LinearLayout llPrice;

	@BindView(id = R.id.ll_pay_way)
	LinearLayout llPayWay;

	@BindView(id = R.id.tv_pay_way)
	TextView tvPayWay;

	@BindView(id = R.id.tv_order_price)
	TextView tvOrderPrice;
	
	@BindView(id = R.id.reback_rl,click = true)
	RelativeLayout rlBack;
	
	@BindView(click = true, id = R.id.tv_complete)
	TextView tvComplete;
	
	@BindView(click = true, id = R.id.tv_order)
	TextView tvOrder;

	private FinishReceiver receiver;

	/**
	 * Read at the end of initWidget and used only by the order button.
	 */
	private String goodsUseType;
	public static final String PAY_FROM = "pay_from";
	/**
	 * pay_from value that marks free goods; a missing extra reads as 0, so that screen keeps its
	 * default rows.
	 */
	public static final int GOODS_FREE = 1;
	public static final String GOODS_USE_TYPE = "goods_use_type";

	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.payment_completesd_layout);
		MyApplication.getInstance().addAct(this);

	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		
		tvTitle.setText("支付成功");

		receiver = new FinishReceiver();
		IntentFilter intentFilter = new IntentFilter("finish");
		// Registered for the finish action and paired with the unregister in onDestroy.
		registerReceiver(receiver,intentFilter);

		String payWay = getIntent().getStringExtra("pay_way");
		if (!TextUtils.isEmpty(payWay)) {
			llMarket.setVisibility(View.VISIBLE);
			btn.setVisibility(View.GONE);
			tvOrderPrice.setText("¥" + getIntent().getStringExtra("price"));
			tvPayWay.setText(payWay);
		}
		// Checked after the pay_way block, so for free goods it hides the price and method rows
		// even if pay_way showed them.
		if (getIntent().getIntExtra(PAY_FROM,0) == GOODS_FREE) {
			btn.setVisibility(View.GONE);
			llMarket.setVisibility(View.VISIBLE);
			llPayWay.setVisibility(View.GONE);
			llPrice.setVisibility(View.GONE);
		}
		goodsUseType = getIntent().getStringExtra(GOODS_USE_TYPE);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_complete:
			MyApplication.getInstance().finishAllAct();
			break;


		case R.id.view_orderBtn:
			MyApplication.getInstance().finishAllAct();
			break;
		case R.id.tv_order:
			MyApplication.getInstance().finishAllAct();
			Intent intent1 = new Intent(this, OrderListActivity.class);
			// goods_use_type 2 opens the list with type 4; any other value, or none, gives type 2.
			if (!TextUtils.isEmpty(goodsUseType) && goodsUseType.equals("2")) {
				intent1.putExtra("type",4);
			} else {
				intent1.putExtra("type",2);
			}
			startActivity(intent1);
			break;
		case R.id.reback_rl:
			MyApplication.getInstance().finishAllAct();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with registerReceiver in initWidget; Android reports a leaked receiver if it is
		// left registered.
		unregisterReceiver(receiver);
	}
}
