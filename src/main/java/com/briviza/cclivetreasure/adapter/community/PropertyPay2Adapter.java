/*
 * Lists payable fee items in item_property_pay2 rows. Each row shows the name, a paid-until date
 * that is hidden when empty, an owing marker shown only when is_owe is "1", and the unit price
 * followed by its unit.
 */
package com.briviza.cclivetreasure.adapter.community;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.PropertyPay2Bean;

import java.util.List;

public class PropertyPay2Adapter extends BaseQuickAdapter<PropertyPay2Bean, BaseViewHolder> {
    public PropertyPay2Adapter(List<PropertyPay2Bean> data) {
        super(R.layout.item_property_pay2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PropertyPay2Bean item) {
        helper.setText(R.id.item_community,item.getPay_name());

        // A null end time throws here. Both branches set visibility so that recycled rows do not
        // carry over the previous state.
        if(item.getEnd_time().isEmpty()){
            helper.getView(R.id.item_date).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.item_date).setVisibility(View.VISIBLE);
            helper.setText(R.id.item_date,"已缴至 : "+item.getEnd_time());
        }

        // Any value other than "1" hides the owing marker. A null value throws.
        if(item.getIs_owe().equals("1")){
            helper.getView(R.id.item_is_owe).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.item_is_owe).setVisibility(View.GONE);
        }

        // Price and unit are joined with no separator, so a price of 2.5 with unit X shows as
        // "缴费单价 : 2.5X".
        helper.setText(R.id.item_price,"缴费单价 : "+item.getPay_price()+item.getPay_unit());
    }
}
