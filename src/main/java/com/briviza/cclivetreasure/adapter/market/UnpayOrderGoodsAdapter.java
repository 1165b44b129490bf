/*
 * Binds the goods of an unpaid order detail to item_unpay_order_item rows. Image, name, SKU name
 * and price are read from the nested goods info, while the quantity comes from the outer
 * GoodsBean.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.OrderDetailUnpayEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class UnpayOrderGoodsAdapter extends BaseQuickAdapter<OrderDetailUnpayEntity.GoodsBean, BaseViewHolder> {
    public UnpayOrderGoodsAdapter(List<OrderDetailUnpayEntity.GoodsBean> datas) {
        super(R.layout.item_unpay_order_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderDetailUnpayEntity.GoodsBean goodsBean) {
        // getGoods_info() is called for each of these four fields, so it must return a non-null
        // object for every row.
        GlideUtils.loadImage(mContext, goodsBean.getGoods_info().getGoods_img(), (ImageView) baseViewHolder.getView(R.id.iv_goods_pic));
        baseViewHolder.setText(R.id.tv_goods_name, goodsBean.getGoods_info().getGoods_name());
        // The SKU name fills the description line, which makes getGoods_sku() required as well.
        baseViewHolder.setText(R.id.tv_goods_desc, goodsBean.getGoods_info().getGoods_sku().getName());
        baseViewHolder.setText(R.id.tv_goods_price, "¥" + goodsBean.getGoods_info().getGoods_price());
        // The quantity is shown with an "X" prefix, e.g. 2 becomes "X2".
        baseViewHolder.setText(R.id.tv_num, "X" + goodsBean.getGoods_num());
    }
}
