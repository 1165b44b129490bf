/*
 * Shows each DistrictEntity as one item_district row that holds just its name; BaseQuickAdapter
 * creates and recycles the rows, and convert fills each row in.
 */
package com.briviza.cclivetreasure.adapter.market;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.DistrictEntity;

import java.util.List;

/**
 * 收货地址的三级地区
 */
public class AddressDistrictAdapter extends BaseQuickAdapter<DistrictEntity, BaseViewHolder> {
    public AddressDistrictAdapter(List<DistrictEntity> data) {
        super(R.layout.item_district, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistrictEntity item) {
        helper.setText(R.id.tv_district_name, item.getName());
    }
}
