/*
 * Lists DoorLockEntity items in item_door_lock rows, showing each entrance name in the community
 * name text view.
 */
package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.DoorLockEntity;

import java.util.List;

public class DoorLockListAdapter extends BaseQuickAdapter<DoorLockEntity, BaseViewHolder> {



    public DoorLockListAdapter(List<DoorLockEntity> data) {
        super(R.layout.item_door_lock, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoorLockEntity item) {
        helper.setText(R.id.tv_community_name, item.getEntrance_name());
    }


}
