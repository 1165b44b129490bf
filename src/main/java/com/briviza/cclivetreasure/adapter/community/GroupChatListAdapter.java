/*
 * Lists group chats, showing each name followed by its member count in parentheses. For example, a
 * group with 8 members shows its name then "(8)".
 */
package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.GroupChatEntity;

import java.util.List;

public class GroupChatListAdapter extends BaseQuickAdapter<GroupChatEntity, BaseViewHolder> {

    public GroupChatListAdapter(List<GroupChatEntity> data) {
        super(R.layout.item_group_chat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupChatEntity item) {
        helper.setText(R.id.tv_group_name,item.getGroup_name()+"("+item.getNum()+")");
    }


}
