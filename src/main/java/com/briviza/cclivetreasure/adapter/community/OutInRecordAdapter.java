/*
 * Lists entry and exit records in item_out_in_record rows. Each row shows the entrance name and
 * the record's creation time as given.
 */
package com.briviza.cclivetreasure.adapter.community;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.community.OutInRecordEntity;

import java.util.List;

public class OutInRecordAdapter extends BaseQuickAdapter<OutInRecordEntity, BaseViewHolder> {



    public OutInRecordAdapter(List<OutInRecordEntity> data) {
        super(R.layout.item_out_in_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutInRecordEntity item) {
        helper.setText(R.id.tv_lock_name, item.getEntrance_name())
                .setText(R.id.tv_time, item.getCreate_time());
    }


}
