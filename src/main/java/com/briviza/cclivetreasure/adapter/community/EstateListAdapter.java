/*
 * Shows each estate group as a row with its community name, a selected flag, and a nested
 * RecyclerView of its child estates drawn by EstateChildAdapter. Clicking a child row opens
 * PermissionAllocateActivity with that child's community and estate ids. The name area is
 * registered as a child click for the caller to handle.
 */
package com.briviza.cclivetreasure.adapter.community;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.community.PermissionAllocateActivity;
import com.briviza.cclivetreasure.bean.community.EstateEntity;

import java.util.List;

public class EstateListAdapter extends BaseQuickAdapter<EstateEntity, BaseViewHolder> {

    public EstateListAdapter(List<EstateEntity> data) {
        super(R.layout.item_community_estate, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EstateEntity item) {
        // A defaultX of "1" appends 默认 in parentheses to the name. A null defaultX throws.
        if (item.getDefaultX().equals("1")) {
            helper.setText(R.id.tv_community_name, item.getCommunity_name() + "（默认）");
        } else {
            helper.setText(R.id.tv_community_name, item.getCommunity_name());
        }
        // The selected state follows isChoosed, so the layout's selector draws the chosen mark.
        helper.getView(R.id.iv_ischoosed).setSelected(item.isChoosed());
        // Clicks on the name area go to the item-child-click listener set on this adapter, not to
        // a handler here.
        helper.addOnClickListener(R.id.ll_community_name);
        // Every bind builds a new child adapter and layout manager for the nested list, so the
        // child rows always come from this item's getSun().
        EstateChildAdapter estateAdapter = new EstateChildAdapter(item.getSun());
        RecyclerView rvEstateChild = (RecyclerView) helper.getView(R.id.rv_estate_child);
        rvEstateChild.setLayoutManager(new LinearLayoutManager(mContext));
        rvEstateChild.setAdapter(estateAdapter);
        // The child position indexes item.getSun(), the same list given to the child adapter, to
        // pick the ids sent to the next screen.
        estateAdapter.setmOnItemClick(new EstateChildAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(mContext, PermissionAllocateActivity.class);
                intent.putExtra("community_id", item.getSun().get(position).getCommunity_id());
                intent.putExtra("estate_id", item.getSun().get(position).getEstate_id());
                mContext.startActivity(intent);
            }
        });
    }
}
