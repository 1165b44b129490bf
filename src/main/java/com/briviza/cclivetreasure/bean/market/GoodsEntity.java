package com.briviza.cclivetreasure.bean.market;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Parent of the rows of GoodsAdapter: item type 1 is a MarketGoodsTopEntity, any other a
 * MarketGoodsEntity. itemType is 0 until set.
 */
public class GoodsEntity implements MultiItemEntity {
    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
