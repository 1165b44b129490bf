/*
 * Binds repair-request records into RecyclerView rows through BaseQuickAdapter, which inflates
 * item_repair for each entry and calls convert to fill it. Each row shows the community, a scope
 * label chosen from a code, and the repair content. It then shows either a single report time or a
 * report time plus a dispatch time, depending on the record's status.
 */
package com.briviza.cclivetreasure.adapter.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.RepairListBean;

import java.util.List;

public class RepairListAdater extends BaseQuickAdapter<RepairListBean, BaseViewHolder> {

    public RepairListAdater(List<RepairListBean> data) {
        super(R.layout.item_repair,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RepairListBean item) {
        helper.setText(R.id.community_name,item.getCommunity_name());
        // Scope "1" shows the customer-area label and "2" the public-area label; any other value,
        // including an empty string, shows the outsourced-area label.
        if (item.getRepairs_scope().equals("1")){
            helper.setText(R.id.tv_repair_area,"客户区域");
        }else if (item.getRepairs_scope().equals("2")){
            helper.setText(R.id.tv_repair_area,"公共区域");
        }else{
            helper.setText(R.id.tv_repair_area,"外包区域");
        }
        helper.setText(R.id.tv_repair_content,item.getRepairs_content());

        // Status "2" shows the block with report and dispatch times and hides the single time
        // line; every other status does the reverse. Both branches set both visibilities because a
        // recycled row keeps whatever the previous item set.
        if (item.getHis_status().equals("2")){
            helper.getView(R.id.rl_repairing).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_repair_time).setVisibility(View.GONE);
            helper.setText(R.id.tv_repairing_time,"报修时间：" + item.getCreate_time());
            helper.setText(R.id.tv_send_time,"派单时间：" + item.getUpdate_time());
        }else{
            helper.getView(R.id.rl_repairing).setVisibility(View.GONE);
            helper.getView(R.id.tv_repair_time).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_repair_time,"报修时间：" + item.getCreate_time());
        }
    }

    public RecyclerView getRV() {
        return this.getRecyclerView();
    }
}
