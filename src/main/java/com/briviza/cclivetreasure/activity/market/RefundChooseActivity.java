/*
 * Lets the user choose between a money-only refund and a goods-return refund for one item, and
 * shows the item's image and names from the goods_info extra. When the is_refund extra is not "1",
 * the choice area is replaced by an expiry notice. Either choice starts RefundApplyActivity with
 * goods_info, amount, order_type and order_sn passed on unchanged, plus the matching refund_type.
 */
package com.briviza.cclivetreasure.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.bean.market.GoodsInfoBean;
import com.briviza.cclivetreasure.utils.GlideUtils;

import org.syvavan.aframe.ui.BindView;

public class RefundChooseActivity extends MyBaseActivity {
    /**
     * These codes are sent as refund_type; "1" equals RefundApplyActivity.REFUND_MONEY, which
     * decides that screen's goods-state row and reason lists.
     */
    private static final String REFUND_MONEY = "1";
    private static final String REFUND_GOODS = "2";
    @BindView(id = R.id.iv_pic)
    ImageView ivPic;
    @BindView(id = R.id.tv_goods_desc)
    TextView tvGoodsDesc;
    @BindView(id = R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(click = true, id = R.id.rl_refund_money)
    RelativeLayout rlRefundMoney;
    @BindView(click = true, id = R.id.rl_refund_goods)
    RelativeLayout rlRefundGoods;
    @BindView(click = true, id = R.id.tv_refund_late)
    TextView tvRefundLate;
    @BindView(id = R.id.ll_refund_late)
    LinearLayout llRefundLate;
    @BindView(id = R.id.ll_refund)
    LinearLayout llRefund;

    private GoodsInfoBean goodsInfoBean;
    private String isRefund, amount;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_refund_choose);
        defaultInit("选择服务类型");
        goodsInfoBean = (GoodsInfoBean) getIntent().getSerializableExtra("goods_info");
        // is_refund must be present, because initWidget calls equals on it.
        isRefund = getIntent().getStringExtra("is_refund");
        amount=getIntent().getStringExtra("amount");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        GlideUtils.loadImage(getApplicationContext(), goodsInfoBean.getGoods_img(),
                ivPic);
        tvGoodsDesc.setText(goodsInfoBean.getGoods_sku().getName());
        tvGoodsName.setText(goodsInfoBean.getGoods_name());

        // Any value other than "1" switches the screen to the expiry notice.
        if (!isRefund.equals("1")){
            refundLate();
        }
    }

    @Override
    public void onDataResponse(int requestCode, String json) {

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // The intent is built for every click, but only the two refund rows start it; other
        // clicks, such as tv_refund_late, start nothing here.
        Intent intent = new Intent(this, RefundApplyActivity.class);
        intent.putExtra("goods_info", goodsInfoBean);
        intent.putExtra("amount",amount);
        intent.putExtra("order_type", getIntent().getStringExtra("order_type"));
        intent.putExtra("order_sn", getIntent().getStringExtra("order_sn"));
        switch (v.getId()) {
            case R.id.rl_refund_goods:
                intent.putExtra("refund_type", REFUND_GOODS);
                startActivity(intent);
                break;
            case R.id.rl_refund_money:
                intent.putExtra("refund_type", REFUND_MONEY);
                startActivity(intent);
                break;
        }
    }
    /**
     * 已到期
     */
    public void refundLate() {
        // Hides the two choices and shows the notice, whose text is built from an HTML string
        // resource.
        llRefund.setVisibility(View.GONE);
        llRefundLate.setVisibility(View.VISIBLE);
        tvRefundLate.setText(Html.fromHtml(getString(R.string.refund_late_tip)));
    }

}
