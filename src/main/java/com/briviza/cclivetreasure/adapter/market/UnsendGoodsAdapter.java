/*
 * Binds the goods of an order detail to item_unsend_order_goods rows and decides, per row, whether
 * to show a refund action and what it says. The caller passes the order state through
 * setOrderState, and convert reads it together with each goods row's is_refund flag. Taps on the
 * refund view reach the adapter's item-child click handling.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.UnsendOrderDetailEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class UnsendGoodsAdapter extends BaseQuickAdapter<UnsendOrderDetailEntity.GoodsInfoBeanX, BaseViewHolder> {

    public UnsendGoodsAdapter(List<UnsendOrderDetailEntity.GoodsInfoBeanX> datas) {
        super(R.layout.item_unsend_order_goods, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UnsendOrderDetailEntity.GoodsInfoBeanX unsendOrderDetailEntity) {
        baseViewHolder.setText(R.id.tv_goods_name, unsendOrderDetailEntity.getGoods_info().getGoods_name());
        GlideUtils.loadImage(mContext, unsendOrderDetailEntity.getGoods_info().getGoods_img(), (ImageView) baseViewHolder.getView(R.id.iv_goods_pic));
        baseViewHolder.setText(R.id.tv_goods_price, "¥" + unsendOrderDetailEntity.getGoods_info().getGoods_price());
        baseViewHolder.setText(R.id.tv_goods_desc, unsendOrderDetailEntity.getGoods_info().getGoods_sku().getName());
        baseViewHolder.setText(R.id.tv_num, "X" + unsendOrderDetailEntity.getGoods_num());
        // The refund view appears only when is_refund is exactly "1". The check calls equals on
        // the returned value, so is_refund must not be null.
        if (unsendOrderDetailEntity.getIs_refund().equals("1")) {
            baseViewHolder.getView(R.id.tv_refund).setVisibility(View.VISIBLE);
            // This branch reads orderState, so setOrderState must be called before any row with
            // is_refund "1" is bound. State "5" shows "退款", and any other state shows "申请售后".
            if (orderState.equals("5")) {
                baseViewHolder.setText(R.id.tv_refund, "退款");
            } else {
                baseViewHolder.setText(R.id.tv_refund, "申请售后");
            }
        } else {
            // GONE instead of INVISIBLE removes the refund view from the layout, so rows without a
            // refund take up no space for it.
            baseViewHolder.getView(R.id.tv_refund).setVisibility(View.GONE);
        }
        // The refund view is registered as a child-click target on every row, including rows where
        // it is hidden.
        baseViewHolder.addOnClickListener(R.id.tv_refund);
    }

    /**
     * Holds the order state string that convert compares with "5"; it stays null until
     * setOrderState is called.
     */
    private String orderState;

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }
}
