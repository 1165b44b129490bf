/*
 * Fills a list of region names for a repair request, putting each string as-is into the
 * item_community_repair text view, with no click handling of its own.
 */
package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;

import java.util.List;

/**
 * 报修选择区域适配器
 */

public class RepairRegionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public RepairRegionAdapter(List<String> data) {
        super(R.layout.item_community_repair,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_community_repair_name,item.toString());
    }
}
