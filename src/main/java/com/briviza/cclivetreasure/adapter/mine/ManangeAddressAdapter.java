/*
 * Binds rows of the address management screen from AddressEntity. The default marker's selected
 * state shows whether the entry is the default, and the delete, edit and default controls are
 * exposed as child click targets for the screen to handle.
 */
package com.briviza.cclivetreasure.adapter.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.AddressEntity;

import java.util.List;

public class ManangeAddressAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {
    public ManangeAddressAdapter(List<AddressEntity> data) {
        super(R.layout.item_manage_address, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        // The selected state is true only when is_default is exactly "1". The drawable state of
        // iv_default decides how that looks.
        helper.getView(R.id.iv_default).setSelected(item.getIs_default().equals("1"));
        helper.setText(R.id.tv_address_name, item.getName());
        helper.setText(R.id.tv_address_tel, item.getPhone());
        helper.setText(R.id.tv_address_address, item.getAddress());
        helper.addOnClickListener(R.id.tv_address_delete);
        helper.addOnClickListener(R.id.tv_address_edit);
        helper.addOnClickListener(R.id.iv_default);
    }
}
