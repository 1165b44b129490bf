/*
 * Shows each MarketGoodsEntity as an item_market_right row, binding the same three fields as the
 * recommend list. convert sets the prefixed price, loads the goods image through GlideUtils and
 * sets the goods name.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.MarketGoodsEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class MarketRightAdapter extends BaseQuickAdapter<MarketGoodsEntity, BaseViewHolder> {
    public MarketRightAdapter(List<MarketGoodsEntity> datas) {
        super(R.layout.item_market_right,datas);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MarketGoodsEntity marketGoodsEntity) {
        // The price text is the yuan sign joined to the raw price value, so 9.9 becomes "¥9.9".
        baseViewHolder.setText(R.id.tv_price,"¥"+marketGoodsEntity.getGoods_price());
        ImageView imageView = baseViewHolder.getView(R.id.iv_pic);
        GlideUtils.loadImage(mContext,marketGoodsEntity.getGoods_img(),imageView);
        baseViewHolder.setText(R.id.tv_goods_name,marketGoodsEntity.getGoods_name());
    }

}
