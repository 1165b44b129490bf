/*
 * Shows one order's detail and lets the user act on it according to its state. initWidget reads
 * the order id, split flag and state from the launching intent, labels the two bottom buttons from
 * that state, and posts a detail request whose reply setData uses to fill the address, goods list,
 * amounts and shipping trace. Both bottom buttons go through widgetClick, which picks cancel, pay,
 * tracking, confirm receipt or review from orderState. orderState is read once and never changes
 * here. Replies come back through onDataResponse, keyed by the three request codes below.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.homepage.AdWebViewActivity;
import com.briviza.cclivetreasure.activity.market.CommentOrderNewActivity;
import com.briviza.cclivetreasure.activity.market.RefundChooseActivity;
import com.briviza.cclivetreasure.adapter.jd_market.OderDetailGoodsAdapter;
import com.briviza.cclivetreasure.bean.jd_market.JDOrderDetailEntity;
import com.briviza.cclivetreasure.bean.market.GoodsInfoBean;
import com.briviza.cclivetreasure.bean.mine.OrderEntity;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * description:京东订单详情
 */
public class OrderDetailActivity extends MyBaseActivity {

    /**
     * Request codes passed to postRequest and matched again in onDataResponse to tell the replies
     * apart.
     */
    private static final int ID_ORDER_DETAIL = 1;
    private static final int ID_CONFIRM_SIGN = 2;
    private static final int ID_CANCEL_ORDER = 3;
    @BindView(id = R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(id = R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(id = R.id.tv_address_name)
    TextView tvAddressName;
    @BindView(id = R.id.tv_address_address)
    TextView tvAddress;
    @BindView(id = R.id.rv_list)
    RecyclerView rvList;
    @BindView(id = R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(id = R.id.tv_integral)
    TextView tvIntegral;
    @BindView(id = R.id.tv_ship_fee)
    TextView tvShipFee;
    @BindView(id = R.id.tv_discount)
    TextView tvDiscount;
    @BindView(id = R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(id = R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(id = R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(id = R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(id = R.id.tv_operate1, click = true)
    TextView tvOperate1;
    @BindView(id = R.id.tv_operate2, click = true)
    TextView tvOperate2;
    @BindView(id = R.id.ll_contact_service, click = true)
    LinearLayout ll_contact_service;
    @BindView(id = R.id.ll_call_service, click = true)
    LinearLayout ll_call_service;
    @BindView(id = R.id.ll_integral)
    LinearLayout llIntegral;
    @BindView(id = R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(id = R.id.rl_sign_detail, click = true)
    RelativeLayout rlTrace;
    @BindView(id = R.id.tv_delivery_date)
    TextView tvShipDate;
    @BindView(id = R.id.tv_delivery_state)
    TextView tvShipState;

    private OderDetailGoodsAdapter mAdapter;

    /**
     * 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt, 4 awaiting review; any other
     * value is treated as cancelled.
     */
    private int orderState;
    private String orderId;
    /**
     * Filled only from the detail reply, so it stays null until setData has run.
     */
    private String mainOrderId;//主订单号
    private String orderType;
    /**
     * Holds the same reality_amount as payAmount and is the price handed to the payment screen.
     */
    private String allPrice;
    /**
     * Shop mobile from the detail reply; while it is null or empty the call-service button does
     * nothing.
     */
    private String phone;
    private String payAmount;
    private int isSeparate;//是否拆分订单

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_unsend_order_detail);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        orderId = getIntent().getStringExtra("order_id");
        orderType = getIntent().getStringExtra("order_type");
        // Missing extras fall back to a non-split order (0) and to state 1, so an intent without a
        // state behaves as an unpaid order.
        isSeparate = getIntent().getIntExtra("is_separate", 0);
        orderState = getIntent().getIntExtra("order_state", 1);

        // initList must run before loadData, because setData fills mAdapter when the detail reply
        // arrives.
        initList();
        loadData();

        if (orderState == 1) {//待付款
            tvOperate1.setText("取消订单");
            tvOperate2.setText("付款");
            defaultInit("等待买家付款");
        } else if (orderState == 2) {//待发货
            tvOperate1.setText("取消订单");
            tvOperate2.setText("查看物流");
            defaultInit("买家已付款");
        } else if (orderState == 3) {//待收货
            tvOperate1.setText("查看物流");
            tvOperate2.setText("确认收货");
            defaultInit("卖家已发货");
        } else if (orderState == 4) {//待评价
            tvOperate1.setText("查看物流");
            tvOperate2.setText("评价");
            defaultInit("交易成功");
        } else {
            defaultInit("订单已取消");
            // Cancelled orders hide the bottom bar, so the two unlabelled buttons cannot be
            // tapped.
            rlBottom.setVisibility(View.GONE);
        }
    }

    private void initList() {
        mAdapter = new OderDetailGoodsAdapter(new ArrayList<>());
        rvList.setNestedScrollingEnabled(false);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new MyItemDecoration(1));
        rvList.setAdapter(mAdapter);
        // A row tap opens that item's goods detail by goods_id; a child-view tap starts a refund
        // for that row.
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderDetailActivity.this, JDGoodsDetailActivity.class);
                intent.putExtra("goods_id", ((OrderEntity.GoodsBean) mAdapter.getItem(position)).getGoods_id());
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 退款: 这一行商品, 付款后 (待发货/待收货/待评价) 可退
                OrderEntity.GoodsBean goods = mAdapter.getItem(position);
                // Builds a goods summary for the refund screen from the row, with an empty sku
                // bean attached rather than none.
                GoodsInfoBean info = new GoodsInfoBean();
                info.setGoods_name(goods.getGoods_name());
                info.setGoods_img(goods.getGoods_img());
                info.setGoods_price(goods.getGoods_price());
                info.setGoods_sku(new GoodsInfoBean.GoodsSkuBean());
                Intent intent = new Intent(OrderDetailActivity.this, RefundChooseActivity.class);
                intent.putExtra("goods_info", info);
                // The refund amount is unit price times quantity in BigDecimal, e.g. "25.50" × "2"
                // gives "51.00", so the product has no float rounding.
                intent.putExtra("amount", new BigDecimal(goods.getGoods_price()).multiply(new BigDecimal(goods.getGoods_num())).toString());
                // The "order_type" extra carries the order state as text, not the orderType field.
                intent.putExtra("order_type", orderState + "");
                intent.putExtra("order_sn", orderId);
                // States 2, 3 and 4 send "1"; state 1 or any other state sends "0".
                intent.putExtra("is_refund", orderState >= 2 && orderState <= 4 ? "1" : "0");
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the user id from preferences, the order id and the split flag as text ("0" or "1");
     * the reply returns under ID_ORDER_DETAIL.
     */
    private void loadData() {
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        HashMap map = new HashMap();
        map.put("p_user_id", userId);
        map.put("orderid", orderId);
        map.put("is_separate", isSeparate + "");
        postRequest(map, "http://api.shop-backend.example/jd/Apiorder/getOrderTwoDetails", ID_ORDER_DETAIL);
    }

    @Override
    public void onDataResponse(int requestCode, String response) {
        if (requestCode == ID_ORDER_DETAIL) {
            JDOrderDetailEntity entity = (JDOrderDetailEntity) JsonUtils.getInstanceByJson(JDOrderDetailEntity.class, response);
            setData(entity);
        } else if (requestCode == ID_CANCEL_ORDER) {
            finish();
        } else if (requestCode == ID_CONFIRM_SIGN) {
            // finish only schedules teardown, so the review screen still opens on top. It gets the
            // goods now shown in the adapter and orderId rather than mainOrderId.
            finish();
            Intent intent = new Intent(this, CommentOrderNewActivity.class);
            // Cast so the list can go in as a Serializable extra.
            intent.putExtra("goods_list", (ArrayList) mAdapter.getData());
            intent.putExtra("order_id", orderId);
            startActivity(intent);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_operate1:
                // The left button cancels in states 1 and 2 and opens tracking in every other
                // state.
                if (orderState == 1 || orderState == 2) {
                    cancelOrder();
                } else {
                    ckeckShipping();
                }
                break;
            case R.id.tv_operate2:
                // The right button pays in state 1, tracks in 2, confirms receipt in 3, and opens
                // review for 4 and any other value.
                if (orderState == 1) {
                    showBottomDialog();
                } else if (orderState == 2) {
                    ckeckShipping();
                } else if (orderState == 3) {
                    confirmSign();
                } else {
                    toComment();
                }
                break;
            case R.id.ll_contact_service:
                showToast("敬请期待");
                break;
            case R.id.ll_call_service:
                if (!TextUtils.isEmpty(phone)) {
                    callService(phone);
                }
                break;
            case R.id.rl_sign_detail:
                ckeckShipping();
                break;
        }
    }

    //取消订单
    private void cancelOrder() {
        // Asks for confirmation first; the request goes out only on the positive button, and its
        // reply under ID_CANCEL_ORDER closes the screen.
        new AlertDialog.Builder(this).setTitle("确认取消订单？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
                        HashMap map = new HashMap();
                        map.put("p_user_id", userId);
                        // The server key is main_order_id, but the value sent is the order id from
                        // the intent.
                        map.put("main_order_id", orderId);

                        postRequest(map, "http://api.shop-backend.example/jd/Apiorder/cancelOrder", ID_CANCEL_ORDER);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //确认签收
    private void confirmSign() {
        // Same confirm-then-post pattern as cancelOrder; the reply under ID_CONFIRM_SIGN closes
        // this screen and opens the review screen.
        new AlertDialog.Builder(this).setTitle("确认收货？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        HashMap map = new HashMap();
                        // Unlike the other reads, this one passes "" as the default when no user
                        // id is stored.
                        map.put("p_user_id", PreferenceHelper.readString(aty, "User", "userId", ""));
                        map.put("order_id", orderId);
                        postRequest(map, "http://api.shop-backend.example/jd/Apiorder/confirmOrderReceived", ID_CONFIRM_SIGN);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //查看物流
    private void ckeckShipping() {
        // Opens the tracking page in the in-app web view, with the order id and user id appended
        // as query parameters.
        String userId = PreferenceHelper.readString(getApplicationContext(), "User", "userId");
        Intent intent = new Intent(this, AdWebViewActivity.class);
        intent.putExtra("title", "物流详情");
        intent.putExtra("url", "http://h5.shop-backend.example/Shop/Shop/shippingTwo?order_id=" + orderId + "&p_user_id=" + userId);
        startActivity(intent);
    }

    /**
     * Uses mainOrderId, which is null until the detail reply has arrived, and the goods list the
     * caller put in the intent rather than the adapter's data.
     */
    private void toComment() {
        Intent intent = new Intent(this, CommentOrderNewActivity.class);
        intent.putExtra("order_id", mainOrderId);
        intent.putExtra("goods_list", getIntent().getSerializableExtra("goods_list"));
        startActivity(intent);
    }

    private void setData(JDOrderDetailEntity model) {
        // allPrice and payAmount both take reality_amount, which is also the amount shown as paid.
        allPrice = model.getReality_amount();
        phone = model.getShop_mobile();
        payAmount = model.getReality_amount();

        mainOrderId = model.getOrderid();
        // Without an address in the reply the whole address block is hidden.
        if (model.getAddress() != null) {
            tvAddress.setText(model.getAddress().getAddress());
            tvAddressName.setText("收货人：" + model.getAddress().getName() + "  " + model.getAddress().getPhone());
        } else {
            rlAddress.setVisibility(View.GONE);
        }
        // Replaces the placeholder list from initList with the order's goods.
        mAdapter.setNewData(model.getOrder_goods());
        tvIntegral.setText(model.getUse_integral());
        tvShipFee.setText("¥" + model.getShip_amount());
        // Discount is always shown as ¥0 and is not read from the reply.
        tvDiscount.setText("¥0");
        tvPayAmount.setText("¥" + model.getReality_amount());
        tvOrderNum.setText("订单编号：" + model.getOrderid());
        tvCreateTime.setText("创建时间：" + model.getCreate_time());
        // The latest shipping event is shown only if the reply has one and the order is past
        // payment.
        if (model.getShip_info() != null && orderState != 1) {
            rlTrace.setVisibility(View.VISIBLE);
            tvShipDate.setText(model.getShip_info().getMsgTime());
            tvShipState.setText(model.getShip_info().getContent());
        }
        // Pay time is shown only for orders past state 1, and only when the reply has one.
        if (orderState != 1 && model.getPay_time() != null) {
            tvPayTime.setText("付款时间：" + model.getPay_time());
        }

    }

    //打电话
    private void callService(String phone) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                    .parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            MyToastUtil.createToastConfig().ToastShow(this, "需要打开拨号权限 才可以拨打电话");
        }
    }

    /**
     * 跳转支付页面
     */
    private void showBottomDialog() {
        // Opens the payment screen directly, with the order id and the amount from setData; no
        // dialog is shown.
        Intent intent = new Intent(this, JDPayActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("price", allPrice);

        startActivity(intent);
    }

}
