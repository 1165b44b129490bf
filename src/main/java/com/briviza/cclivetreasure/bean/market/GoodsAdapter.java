/*
 * Binds GoodsEntity rows to two layouts chosen by item type. Rows of type 1 are cast to
 * MarketGoodsTopEntity and show only a category image. Rows of any other type are cast to
 * MarketGoodsEntity and show an image, a name and a price. The constructor registers both layouts
 * before convert is called for each row.
 */
package com.briviza.cclivetreasure.bean.market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class GoodsAdapter extends BaseMultiItemQuickAdapter<GoodsEntity, BaseViewHolder> {


    public GoodsAdapter(List<GoodsEntity> goodsEntities) {
        super(goodsEntities);
        // The type ids registered here must match what the entities return from getItemType, since
        // convert switches on that same value.
        addItemType(1, R.layout.item_market_goods_type1);
        addItemType(2, R.layout.item_market_goods_type2);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsEntity item) {
        // The casts below depend on type 1 items being MarketGoodsTopEntity instances and all
        // other items being MarketGoodsEntity instances; a mismatch throws ClassCastException.
        switch (item.getItemType()) {
            case 1:
                MarketGoodsTopEntity topEntity = (MarketGoodsTopEntity) item;
                ImageView iv_goods_pic = helper.getView(R.id.iv_goods_pic);
                GlideUtils.loadImage(mContext, topEntity.getCat_img(), iv_goods_pic);
                break;
            default:
                MarketGoodsEntity goodsEntity = (MarketGoodsEntity) item;
                ImageView iv_goods_pic2 = helper.getView(R.id.iv_goods_pic);
                GlideUtils.loadImage(mContext, goodsEntity.getGoods_img(), iv_goods_pic2);
                helper.setText(R.id.tv_goods_name, goodsEntity.getGoods_name());
                // The price text is prefixed with the yuan sign unchanged, so a price of "12.50"
                // displays as ¥12.50.
                helper.setText(R.id.tv_goods_price, "¥" + goodsEntity.getGoods_price());
                break;
        }
    }
}
