/*
 * Lists RefundReasonEntity values in item_refund_reason rows, each showing the reason text and a
 * marker that reflects whether that reason is chosen.
 */
package com.briviza.cclivetreasure.adapter.market;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.RefundReasonEntity;

import java.util.List;

public class RefundReasonAdapter extends BaseQuickAdapter<RefundReasonEntity, BaseViewHolder> {
    public RefundReasonAdapter(List<RefundReasonEntity> datas) {
        super(R.layout.item_refund_reason,datas);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, RefundReasonEntity refundReasonEntity) {
        baseViewHolder.setText(R.id.tv_reson,refundReasonEntity.getReason());
        // The marker's selected state follows isChoosed. The adapter never changes that flag
        // itself, so a new choice appears only after the entity is updated and the row is bound
        // again.
        baseViewHolder.getView(R.id.iv_reason).setSelected(refundReasonEntity.isChoosed());
    }
}
