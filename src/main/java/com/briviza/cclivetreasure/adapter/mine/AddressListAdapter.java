/*
 * Fills each row of the address list from an AddressEntity with the contact name, the phone number
 * and the address. When the entry is flagged as default, the address line starts with a tag
 * prefix, and only that prefix is coloured.
 */
package com.briviza.cclivetreasure.adapter.mine;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.AddressEntity;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    public AddressListAdapter(List<AddressEntity> data) {
        super(R.layout.item_adress_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        helper.setText(R.id.tv_address_name, item.getName());
        helper.setText(R.id.tv_address_tel, item.getPhone());
        // Only the exact string "1" counts as the default flag, and getIs_default() must be
        // non-null because equals is called on it. Any other value shows the plain address.
        if (item.getIs_default().equals("1")) {
            String mes = "[默认地址]" + item.getAddress();
            SpannableString spannableString = new SpannableString(mes);
            ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_tv));
            // The span runs from index 0 to the prefix length, so only the tag is coloured and the
            // address after it keeps the view's own colour.
            spannableString.setSpan(span, 0, "[默认地址]".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.tv_address_address, spannableString);
        } else {
            helper.setText(R.id.tv_address_address, item.getAddress());
        }
    }
}
