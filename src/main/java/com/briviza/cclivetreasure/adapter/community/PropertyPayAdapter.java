/*
 * Lists PropertyPayBean items in item_property_pay rows, showing the pay name, the last payment
 * time and the is_over value.
 */
package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.PropertyPayBean;

import java.util.List;

public class PropertyPayAdapter extends BaseQuickAdapter<PropertyPayBean, BaseViewHolder> {
    public PropertyPayAdapter(List<PropertyPayBean> data) {
        super(R.layout.item_property_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyPayBean item) {
        helper.setText(R.id.item_property_pay_text2,item.getPay_name());
        helper.setText(R.id.item_property_pay_text3,item.getHistory_last_time());
        // is_over is shown as its raw string, with no mapping to a label.
        helper.setText(R.id.item_property_pay_state,item.getIs_over());
    }
}
