/*
 * Draws the child rows of an estate group: the house number built from building, unit and room,
 * plus a role-labelled resident line. Row clicks are forwarded to an optional OnItemClick
 * listener, which EstateListAdapter sets to open permission allocation.
 */
package com.briviza.cclivetreasure.adapter.community;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.EstateEntity;

import java.util.List;

public class EstateChildAdapter extends BaseQuickAdapter<EstateEntity.SunBean, BaseViewHolder> {
    /**
     * May stay null, in which case row clicks do nothing.
     */
    private OnItemClick mOnItemClick;

    public void setmOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public EstateChildAdapter(List<EstateEntity.SunBean> data) {
        super(R.layout.item_estate_child, data);
    }

//    用户角色（1.业主    2.家人   3.房客）


    @Override
    protected void convert(final BaseViewHolder helper, EstateEntity.SunBean item) {
        helper.setText(R.id.tv_house_number, item.getP_building() + "号楼"
                + item.getP_unit() + "单元" + item.getP_room() + "室");
        // Compares role strings, so a null role throws. "1" gets the 业主 label, "2" gets 家人, and
        // every other value, including "3", is labelled 租户.
        if (item.getUser_role().equals("1")) {
            helper.setText(R.id.tv_house_keeper, "业主-" + item.getUser_real_name() + "    " + item.getUser_phone());
        } else if (item.getUser_role().equals("2")) {
            helper.setText(R.id.tv_house_keeper, "家人-" + item.getUser_real_name() + "    " + item.getUser_phone());
        } else {
            helper.setText(R.id.tv_house_keeper, "租户-" + item.getUser_real_name() + "    " + item.getUser_phone());
        }
        // The permission-manage view is visible only for role "1" and is hidden otherwise, so
        // recycled rows do not keep it.
        if (item.getUser_role().equals("1")) {
            // 显示
            helper.getView(R.id.tv_permission_manage).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_permission_manage).setVisibility(View.GONE);
        }
        // Reports the holder's position when clicked, which the listener uses to index the same
        // data list.
        helper.getView(R.id.ll_child_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(helper.getPosition());
                }
            }
        });

    }


    /**
     * Receives the clicked child row's position within this adapter's list.
     */
    public interface OnItemClick {
        void onItemClick(int childPosition);
    }

}
