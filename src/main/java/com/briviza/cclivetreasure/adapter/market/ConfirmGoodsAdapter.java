/*
 * Shows the goods lines of an order being confirmed, with picture, name, price, chosen SKU name
 * and quantity. ConfirmShopAdapter creates one of these for each shop.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.ConfirmOrderEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * 商品清单的适配器
 */
public class ConfirmGoodsAdapter extends BaseQuickAdapter<ConfirmOrderEntity.GoodsListBean.InfoBean, BaseViewHolder> {

    public ConfirmGoodsAdapter(List<ConfirmOrderEntity.GoodsListBean.InfoBean> data) {
        super(R.layout.item_confirm_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConfirmOrderEntity.GoodsListBean.InfoBean item) {
        GlideUtils.loadImage(mContext, item.getGoods_img(), (ImageView) helper.getView(R.id.iv_goods_pic));
        helper.setText(R.id.tv_goods_name, item.getGoods_name());
        // The price and quantity get display prefixes, so a price of 29.9 and a quantity of 2 show
        // as "¥29.9" and "x2".
        helper.setText(R.id.tv_goods_price, "¥" + item.getGoods_price());
        // getGoods_sku must not be null, or binding this row throws.
        helper.setText(R.id.tv_goods_desc, item.getGoods_sku().getName());
        helper.setText(R.id.tv_amount, "x" + item.getGoods_num());
    }
}
