/*
 * Lists RepairBean items in item_community_repair rows. Each row shows the community name and the
 * estate detail joined by one space.
 */
package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.RepairBean;

import java.util.List;

public class CommunityRepairAdapter extends BaseQuickAdapter<RepairBean, BaseViewHolder> {
    public CommunityRepairAdapter(List<RepairBean> data) {
        super(R.layout.item_community_repair, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairBean item) {
        helper.setText(R.id.item_community_repair_name,item.getP_community_name()+" "+item.getEstate_detail());
    }
}
