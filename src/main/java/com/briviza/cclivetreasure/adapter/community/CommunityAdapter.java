/*
 * Lists CommunityBean items in the item_community row, filling in only the community name.
 * BaseQuickAdapter calls convert once for each bound row.
 */
package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.CommunityBean;

import java.util.List;

public class CommunityAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {
    public CommunityAdapter(List<CommunityBean> data) {
        super(R.layout.item_community, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {
        helper.setText(R.id.item_community_name,item.getCommunity_name());
    }
}
