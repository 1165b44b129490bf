/*
 * Shows first-level category goods as item_first_category rows holding the goods name, price and
 * image.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.MarketGoodsEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * 一级分类的商品适配器
 */
public class FirstCategoryGoodsAdapter extends BaseQuickAdapter<MarketGoodsEntity, BaseViewHolder> {

    public FirstCategoryGoodsAdapter(List<MarketGoodsEntity> data) {
        super(R.layout.item_first_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketGoodsEntity item) {
        helper.setText(R.id.tv_goods_title, item.getGoods_name());
        // The price string is shown as it comes, with no currency symbol added.
        helper.setText(R.id.tv_price, item.getGoods_price());
        GlideUtils.loadImage(mContext, item.getGoods_img(), (ImageView) helper.getView(R.id.iv_goods_pic));
    }
}
