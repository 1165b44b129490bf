/*
 * Binds car-wash order rows from CarOrderEntity: plate number, shop, order time, shop address,
 * wash type and the name of the wash card. The numeric status picks the status label, whether the
 * cancel button shows, and one of two full style sets. setTextEnabled is used for open orders and
 * setTextGray for every other status. The cancel button, the navigate icon and the shop address
 * are registered as child click targets, so the owner of this adapter handles those taps through
 * the library's child-click listener.
 */
package com.briviza.cclivetreasure.adapter.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.CarOrderEntity;

import java.util.List;

public class CarOrderAdapter extends BaseQuickAdapter<CarOrderEntity, BaseViewHolder> {

    public CarOrderAdapter(List<CarOrderEntity> data) {
        super(R.layout.item_car_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarOrderEntity item) {
        helper.setText(R.id.tv_car_num, "车牌号："+item.getCar_num());
        helper.setText(R.id.tv_order_shop_name, item.getShop_name());
        helper.setText(R.id.tv_order_time, "下单时间："+item.getCreate_time());
        helper.setText(R.id.tv_shop_address, item.getShop_address());
        // A wash type longer than two characters is split after its second character onto a second
        // line. For example, "ABCDE" becomes "AB\nCDE". Types of two characters or fewer are shown
        // unchanged.
        if (item.getClean_type().length() > 2) {
            helper.setText(R.id.tv_card_type, item.getClean_type().substring(0, 2) + "\n" + item.getClean_type().substring(2));
        } else {
            helper.setText(R.id.tv_card_type, item.getClean_type());
        }
        helper.setText(R.id.tv_order_card, item.getClean_name());
        // Status 0 is an open order, status 1 is completed, and every other value falls into the
        // cancelled branch. Each branch sets the cancel button's visibility and calls a full style
        // method. A recycled row may carry the previous order's state, so every branch has to
        // overwrite it.
        if (item.getStatus() == 0) {
            helper.setText(R.id.tv_order_status, "已下单");
            helper.getView(R.id.tv_cancel_order).setVisibility(View.VISIBLE);
            setTextEnabled(helper);
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.tv_order_status, "已完成");
            helper.getView(R.id.tv_cancel_order).setVisibility(View.GONE);
            setTextGray(helper);
        } else {
            helper.getView(R.id.tv_cancel_order).setVisibility(View.GONE);
            helper.setText(R.id.tv_order_status, "已取消");
            setTextGray(helper);
        }
        // These listeners are added on every bind. The clicked position comes from the holder, so
        // a row reused for another order reports the correct item.
        helper.addOnClickListener(R.id.tv_cancel_order);
        helper.addOnClickListener(R.id.iv_navigate);
        helper.addOnClickListener(R.id.tv_shop_address);

    }

    /**
     * Applies the active look: dark text, the blue circle behind the wash type, the coloured
     * navigate icon and blue status text. It touches the same views as setTextGray, so the two
     * methods fully replace each other's styling on a reused row.
     */
    private void setTextEnabled(BaseViewHolder helper) {
        ((TextView) helper.getView(R.id.tv_car_num)).setTextColor(mContext.getResources().getColor(R.color.defaultBlack));
        ((TextView) helper.getView(R.id.tv_order_shop_name)).setTextColor(mContext.getResources().getColor(R.color.defaultBlack));
        ((TextView) helper.getView(R.id.tv_order_card)).setTextColor(mContext.getResources().getColor(R.color.defaultBlack));
        ((TextView) helper.getView(R.id.tv_order_time)).setTextColor(mContext.getResources().getColor(R.color.defaultBlack));
        ((TextView) helper.getView(R.id.tv_shop_address)).setTextColor(mContext.getResources().getColor(R.color.defaultBlack));
        helper.getView(R.id.tv_card_type).setBackgroundResource(R.drawable.shp_blue_circle);
        ((ImageView) helper.getView(R.id.iv_navigate)).setImageResource(R.mipmap.ic_navigate);
        ((TextView) helper.getView(R.id.tv_order_status)).setTextColor(mContext.getResources().getColor(R.color.blue_tv));
    }

    /**
     * Applies the inactive look used for completed and cancelled orders. It greys every text view
     * that setTextEnabled colours and swaps in the grey circle and the grey navigate icon.
     */
    private void setTextGray(BaseViewHolder helper) {
        ((TextView) helper.getView(R.id.tv_car_num)).setTextColor(mContext.getResources().getColor(R.color.hcColor7));
        ((TextView) helper.getView(R.id.tv_order_shop_name)).setTextColor(mContext.getResources().getColor(R.color.hcColor7));
        ((TextView) helper.getView(R.id.tv_order_card)).setTextColor(mContext.getResources().getColor(R.color.hcColor7));
        ((TextView) helper.getView(R.id.tv_order_time)).setTextColor(mContext.getResources().getColor(R.color.hcColor7));
        ((TextView) helper.getView(R.id.tv_shop_address)).setTextColor(mContext.getResources().getColor(R.color.hcColor7));
        helper.getView(R.id.tv_card_type).setBackgroundResource(R.drawable.shp_gray_circle);
        ((ImageView) helper.getView(R.id.iv_navigate)).setImageResource(R.mipmap.ic_navigation_gray);
        ((TextView) helper.getView(R.id.tv_order_status)).setTextColor(mContext.getResources().getColor(R.color.hcColor7));

    }
}
