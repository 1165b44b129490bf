/*
 * Lists paid property-fee records, one per row. Each row shows the fee name, the estate name after
 * a 小区名称 label, and the begin and end times after a 缴费时段 label.
 */
package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.PropertyFeeEntity;

import java.util.List;

public class PropertyFeeRecordAdapter extends BaseQuickAdapter<PropertyFeeEntity, BaseViewHolder> {
    public PropertyFeeRecordAdapter(List<PropertyFeeEntity> data) {
        super(R.layout.item_property_fee_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyFeeEntity item) {
        helper.setText(R.id.item_community,item.getFee_name());
        helper.setText(R.id.item_community_name,"小区名称 : "+item.getEstate_name());
        // Begin and end times are printed as given, joined by a box-drawing dash.
        helper.setText(R.id.item_date,"缴费时段 : "+item.getBegin_time()+"─"+item.getEnd_time());
    }
}
