package com.briviza.cclivetreasure.adapter.community;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.GroupChatDetailEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * Shows group members in item_group_chat_detail rows, with nickname and head image, and displays
 * at most the first 20 members.
 */
public class GroupChatDetailAdapter extends BaseQuickAdapter<GroupChatDetailEntity, BaseViewHolder> {

    public GroupChatDetailAdapter(List<GroupChatDetailEntity> data) {
        super(R.layout.item_group_chat_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupChatDetailEntity item) {
        helper.setText(R.id.item_group_chat_detail_name,item.getUser_nick());
        GlideUtils.loadImage(mContext, item.getUser_head_img(), (ImageView) helper.getView(R.id.item_group_chat_detail_img));
    }

    /**
     * Caps the row count at 20. With 35 members, 20 rows show; with 12, all 12 show.
     */
    @Override
    public int getItemCount() {
        if(getData().size()<20){
            return getData().size();
        }else{
            return 20;
        }
    }
}
