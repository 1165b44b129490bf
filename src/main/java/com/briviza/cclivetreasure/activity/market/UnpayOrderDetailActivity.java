/*
 * Shows one unpaid order and lets the user either pay it or cancel it. The order id comes from the
 * launching intent in initData, and loadData posts it with the stored user id. The response comes
 * back through onDataResponse, and setData then fills the header, the address block, the goods
 * list and the price rows. Paying hands the order id, the amount due and goodsUseType to
 * PayActivity. Cancelling first asks for confirmation in a dialog, then posts a cancel request
 * whose response closes the screen.
 */
package com.briviza.cclivetreasure.activity.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.adapter.market.UnpayOrderGoodsAdapter;
import com.briviza.cclivetreasure.bean.market.OrderDetailUnpayEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.MyItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

public class UnpayOrderDetailActivity extends MyBaseActivity {
    /**
     * Fields marked with BindView are injected by the base framework from the layout ids; the two
     * marked click = true send their taps to widgetClick.
     */
    @BindView(id = R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(id = R.id.tv_create_time)
    TextView tvCreateTime;

    @BindView(id = R.id.rv_list)
    RecyclerView rvList;

    @BindView(id = R.id.tv_all_price)
    TextView tv_all_price;//总金额
    @BindView(id = R.id.tv_address_name)
    TextView tv_address_name;//收货人名字

    @BindView(id = R.id.tv_address_tel)
    TextView tv_address_tel;//收货人电话
    @BindView(id = R.id.tv_address_address)
    TextView tvAddress;//地址
    @BindView(id = R.id.tv_delivery_way)
    TextView tvDeliveryWay;//物流费用

    @BindView(id = R.id.tv_discount)
    TextView tv_discount;//优惠券

    @BindView(id = R.id.tv_pay_price)
    TextView tvPayPrice;//需付款

    @BindView(id = R.id.tv_shop_name)
    TextView tvShopName;

    @BindView(id = R.id.iv_shop_pic)
    ImageView iv_shop_pic;

    @BindView(id = R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(click = true, id = R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(click = true, id = R.id.iv_pay)
    ImageView ivPay;

    private UnpayOrderGoodsAdapter adapter;

    /**
     * Read in initData and sent with both the detail request and the cancel request, so it must be
     * set before loadData runs.
     */
    private String orderId;
    /**
     * The reality_amount taken from the last detail response; it is still null if the user pays
     * before any data has arrived.
     */
    private String price;//需付款
    /**
     * Starts as "1" and becomes "0" only when the order has no address; it is forwarded unchanged
     * to PayActivity.
     */
    private String goodsUseType = "1";

    /**
     * Request codes that onDataResponse uses to tell the detail reply from the cancel reply.
     */
    private final static int ID_ORDER_DETAIL = 1;
    private final static int ID_CANCEL_ORDER = 2;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_unpay_order_detail);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("订单详情");
        // loadData is called before initRv, but setData fills the adapter that initRv creates, so
        // the detail reply must not be handled before initRv has run.
        loadData();
        initRv();
    }

    private void initRv() {
        adapter = new UnpayOrderGoodsAdapter(new ArrayList<>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new MyItemDecoration(1));
        rvList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        orderId = getIntent().getStringExtra("order_id");
    }

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("s_user_id", PreferenceHelper.readString(getApplicationContext(), "User", "userId"));
        params.put("main_order_id", orderId);//订单id

        postRequest(params, "http://api.shop-service.example/shop/Apiordernew/getMainOrderInfo", ID_ORDER_DETAIL);
    }

    @Override
    public void onDataResponse(int requestCode, String json) {
        // The reply is parsed into OrderDetailUnpayEntity with no status check, so setData
        // receives whatever the JSON maps to.
        if (requestCode == ID_ORDER_DETAIL) {
            OrderDetailUnpayEntity orderDetailUnpayEntity = (OrderDetailUnpayEntity) JsonUtils.getInstanceByJson(OrderDetailUnpayEntity.class, json);
            setData(orderDetailUnpayEntity);
        } else if (requestCode == ID_CANCEL_ORDER) {
            // A reply carrying the cancel code closes the screen whatever its content.
            finish();
        }
    }

    private void setData(OrderDetailUnpayEntity data) {
        // An order with no address hides the whole address block and marks the goods use type as
        // "0" for payment.
        if (data.getAddress() != null) {
            tv_address_name.setText(data.getAddress().getConsignee());
            tv_address_tel.setText(data.getAddress().getMobile());
            tvAddress.setText(data.getAddress().getAddress());
        } else {
            rlAddress.setVisibility(View.GONE);
            goodsUseType="0";
        }

        tvShopName.setText(data.getShop_info().getShop_name());
        GlideUtils.loadImage(this, data.getShop_info().getShop_img(), iv_shop_pic);
        // The amount due is kept so toPay can pass it on, and it is also shown in the highlighted
        // total below.
        price = data.getReality_amount();
        adapter.setNewData(data.getGoods());

        tvOrderNum.setText("订单编号：" + data.getMain_order_id());
        tvCreateTime.setText("下单时间：" + data.getCreate_time());
        tv_all_price.setText("¥" + data.getOrder_amount());
        // The coupon amount is compared numerically: zero shows the "no coupon used" text, and any
        // other value is shown with a yen sign.
        if(data.getCoupon_amount()==0){
            tv_discount.setText("未使用优惠券");
        }else{
            tv_discount.setText("¥"+data.getCoupon_amount());
        }

        // An empty or null shipping amount is shown as free shipping; otherwise it is shown as an
        // added charge.
        if (TextUtils.isEmpty(data.getShip_amount())) {
            tvDeliveryWay.setText("包邮");
        } else {
            tvDeliveryWay.setText("+ ¥" + data.getShip_amount());
        }


        SpannableStringBuilder builder=new SpannableStringBuilder("需付款:¥"+data.getReality_amount());
        // The span starts at index 4, the yen sign, so only the amount is coloured orange. For
        // "12.50" the text is "需付款:¥12.50", length 10, and indices 4 to 10 cover "¥12.50".
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),4,builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvPayPrice.setText(builder);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pay:
                toPay();
                break;
            case R.id.iv_cancel:
                showTip();
                break;
        }
    }

    /**
     * Starts the payment screen with the order id, amount and use type, then finishes this screen
     * so it is not returned to.
     */
    private void toPay() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("price", price);
        intent.putExtra("goods_use_type",goodsUseType);
        startActivity(intent);

        finish();
    }


    /**
     * 提醒选择是否取消订单
     */
    private void showTip() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_market_choose, null, false);
        dialog.setContentView(view);

        TextView tvDialogTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        Button btnNotChoose = (Button) view.findViewById(R.id.btn_not_choose);
        Button btnChoose = (Button) view.findViewById(R.id.btn_choose);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tvDialogTitle.setText("是否取消订单？");

        // Only the confirm button sends the cancel request; the other button and the close icon
        // just dismiss the dialog.
        btnChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelOrder();
            }
        });

        btnNotChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts the same user id and order id as loadData, but under ID_CANCEL_ORDER, so its reply
     * finishes the activity.
     */
    private void cancelOrder() {
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        Map<String, String> params = new HashMap<String, String>();
        params.put("s_user_id", userId);
        params.put("main_order_id", orderId);//订单id

        postRequest(params, "http://api.shop-service.example/shop/Apiordernew/cancelOrder", ID_CANCEL_ORDER);
    }

}
