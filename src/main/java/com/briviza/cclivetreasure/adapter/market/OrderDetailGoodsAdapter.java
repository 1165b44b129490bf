/*
 * A BaseQuickAdapter over plain Objects whose row layout comes from the caller; convert binds
 * nothing, so each row shows the layout as inflated.
 */
package com.briviza.cclivetreasure.adapter.market;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderDetailGoodsAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public OrderDetailGoodsAdapter(int layoutResId, List<Object> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }
}
