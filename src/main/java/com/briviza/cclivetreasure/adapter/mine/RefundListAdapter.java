/*
 * Binds refund request rows from RefundEntity: the shop name and logo, the goods image, name, SKU
 * and quantity, and a state line. The state line combines a refund-kind label taken from
 * refund_type with the server's type_name. shop_is_check decides the colour of that line.
 */
package com.briviza.cclivetreasure.adapter.mine;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.RefundEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class RefundListAdapter extends BaseQuickAdapter<RefundEntity, BaseViewHolder> {
    public RefundListAdapter(List<RefundEntity> data) {
        super(R.layout.item_refund, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundEntity item) {
        helper.setText(R.id.tv_shop_name, item.getShop_name());
        // Only "1" means refund without return. Every other value, including unexpected ones, is
        // labelled as refund with return.
        String type = item.getRefund_type().equals("1") ? "仅退款" : "退款退货";
        TextView stateTv = helper.getView(R.id.tv_state);
        // Check values "1" and "2" get dark grey, and any other value gets the alternate colour.
        // Both branches set a colour, so recycled rows never keep a stale one.
        if (item.getShop_is_check().equals("1")|| item.getShop_is_check().equals("2")) {
            stateTv.setTextColor(mContext.getResources().getColor(R.color.tv_dark_gray));
        } else {
            stateTv.setTextColor(mContext.getResources().getColor(R.color.hcColor11));
        }
        // For example, refund_type "1" with type_name "X" shows "仅退款 X", with a single space
        // between the two parts.
        helper.setText(R.id.tv_state, type + " " + item.getType_name());
        GlideUtils.loadImage(mContext, item.getShop_img(), (ImageView) helper.getView(R.id.iv_shop_logo));
        GlideUtils.loadImage(mContext, item.getGoods_img(), (ImageView) helper.getView(R.id.iv_goods_pic));
        helper.setText(R.id.tv_goods_name, item.getGoods_name());
        helper.setText(R.id.tv_goods_desc, item.getGoods_sku());
        // The quantity is prefixed with "X", so 2 is shown as "X2".
        helper.setText(R.id.tv_num, "X" + item.getGoods_num());

    }
}
