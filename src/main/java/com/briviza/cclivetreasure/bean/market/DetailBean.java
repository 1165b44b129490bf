/*
 * Wraps a ShopDetailBean as an entry in a sectioned list. One constructor builds a header row with
 * a text label and an isMore flag, and the other builds a content row that holds the item.
 */
package com.briviza.cclivetreasure.bean.market;

import com.chad.library.adapter.base.entity.SectionEntity;

public class DetailBean extends SectionEntity<ShopDetailBean> {

    private boolean isMore;

    public DetailBean(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    /**
     * Content rows never set isMore, so it stays at its default of false.
     */
    public DetailBean(ShopDetailBean mBaseEntity) {
        super(mBaseEntity);
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
