/*
 * Shows each MarketGoodsEntity as an item_market_recommond row. BaseQuickAdapter calls convert for
 * each bound position, and convert loads the goods image through GlideUtils and fills the price
 * and name text views.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.MarketGoodsEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class MarketRecommondAdapter  extends BaseQuickAdapter<MarketGoodsEntity, BaseViewHolder>{
    public MarketRecommondAdapter(List<MarketGoodsEntity> datas) {
        super(R.layout.item_market_recommond,datas);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MarketGoodsEntity goodsEntity) {
        ImageView imageView =baseViewHolder.getView(R.id.iv_goods_pic);
        GlideUtils.loadImage(mContext,goodsEntity.getGoods_img(),imageView);
        // The yuan sign is joined to whatever getGoods_price returns, so a price of 25 shows as
        // "¥25".
        baseViewHolder.setText(R.id.tv_price,"¥"+goodsEntity.getGoods_price());
        baseViewHolder.setText(R.id.tv_goods_name,goodsEntity.getGoods_name());
    }
}
