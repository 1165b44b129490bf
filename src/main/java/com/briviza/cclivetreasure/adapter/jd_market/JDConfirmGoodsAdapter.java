/*
 * Binds order goods on the confirm-order screen with picture, name, price and quantity. Taps on
 * the plus and minus icons go to the owner's item-child click listener. The count shown is
 * whatever getNum returns at bind time, so a change appears only after the row is rebound.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.OrderGoodsEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * 确认订单商品适配器
 */

public class JDConfirmGoodsAdapter extends BaseQuickAdapter<OrderGoodsEntity, BaseViewHolder> {
    public JDConfirmGoodsAdapter(List<OrderGoodsEntity> data) {
        super(R.layout.item_confirm_goods,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderGoodsEntity item) {
        GlideUtils.loadImage(mContext,item.getGoods_img(),(ImageView)helper.getView(R.id.iv_goods_pic));
        helper.setText(R.id.tv_goods_name,item.getGoods_name());
        helper.setText(R.id.tv_goods_price,"¥"+item.getGoods_price());
        // Concatenating with "" makes a String, so setText shows the value as text rather than
        // treating a number as a resource id.
        helper.setText(R.id.tv_amount,""+item.getNum());
        helper.addOnClickListener(R.id.iv_plus);
        helper.addOnClickListener(R.id.iv_minus);

    }
}
