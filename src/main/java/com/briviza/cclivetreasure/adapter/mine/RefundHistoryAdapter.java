/*
 * Binds refund history entries from RefundHistotyEntity, showing an avatar loaded through
 * GlideUtils, a name, a creation time and a message.
 */
package com.briviza.cclivetreasure.adapter.mine;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.RefundHistotyEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * Each entry is display-only: no child click targets are registered, so only whole-row clicks from
 * the base adapter apply.
 */
public class RefundHistoryAdapter extends BaseQuickAdapter<RefundHistotyEntity, BaseViewHolder> {
    public RefundHistoryAdapter(List<RefundHistotyEntity> data) {
        super(R.layout.item_refund_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundHistotyEntity item) {
        GlideUtils.loadImage(mContext,item.getHeader_img(), (ImageView) helper.getView(R.id.iv_logo));
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_time,item.getCreate_time());
        helper.setText(R.id.tv_content,item.getMessage());
    }
}
