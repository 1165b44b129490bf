/*
 * Binds the goods of an order into rows with name, picture, price prefixed by the currency sign,
 * and quantity shown as "X" plus the count, e.g. "X2". Taps on the refund button go to the owner's
 * item-child click listener, which receives the row position to find the goods.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.OrderEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * 待发货商品适配器
 */

public class OderDetailGoodsAdapter extends BaseQuickAdapter<OrderEntity.GoodsBean, BaseViewHolder> {
    public OderDetailGoodsAdapter(List<OrderEntity.GoodsBean> data) {
        super(R.layout.item_unsend_order_goods,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEntity.GoodsBean item) {
        helper.setText(R.id.tv_goods_name,item.getGoods_name());
        GlideUtils.loadImage(mContext,item.getGoods_img(),(ImageView)helper.getView(R.id.iv_goods_pic));
        helper.setText(R.id.tv_goods_price,"¥"+item.getGoods_price());
        helper.setText(R.id.tv_num,"X"+item.getGoods_num());
        helper.addOnClickListener(R.id.tv_refund);
    }
}
