package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.PermissionNumberEntity;

import java.util.List;

/**
 * Lists the phone numbers bound to a property, one per row. Each row shows a one-character role
 * tag, the phone followed by the real name in full-width parentheses, and the entry time.
 */
public class CommunityNumberListAdapter extends BaseQuickAdapter<PermissionNumberEntity, BaseViewHolder> {
    public CommunityNumberListAdapter(List<PermissionNumberEntity> data) {
        super(R.layout.item_community_permission_number, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PermissionNumberEntity item) {
        // 家 is written first as the default tag.
        helper.setText(R.id.tv_number_type, "家")
                .setText(R.id.tv_number_tel, item.getUser_phone() + "（" + item.getUser_real_name() + "）")
                .setText(R.id.tv_add_date, item.getEntry_time());

        int userRole = item.getUser_role();
        // Roles 1, 2 and 3 map to 主, 家 and 租. Any other role keeps the default 家.
        switch (userRole) {
            case 1:
                helper.setText(R.id.tv_number_type, "主");
                break;
            case 2:
                helper.setText(R.id.tv_number_type, "家");
                break;
            case 3:
                helper.setText(R.id.tv_number_type, "租");
                break;
        }
    }
}
