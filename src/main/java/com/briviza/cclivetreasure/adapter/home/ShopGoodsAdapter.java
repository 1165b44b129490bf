/*
 * Binds goods entities into shop rows showing the current price, the struck-through market price,
 * the name, the remaining count, a remark and a selection box whose state comes from the item.
 * Taps on the box and on the buy button are not handled here. They go to whatever item-child click
 * listener the owner registers on the adapter, and the box redraws from isSelected on the next
 * rebind.
 */
package com.briviza.cclivetreasure.adapter.home;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.home.ShopGoodsEntity;

import java.util.List;

public class ShopGoodsAdapter extends BaseQuickAdapter<ShopGoodsEntity, BaseViewHolder> {

    public ShopGoodsAdapter(List<ShopGoodsEntity> data) {
        super(R.layout.item_car_shop_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopGoodsEntity item) {

        helper.setText(R.id.present_price_tv, "¥" + item.getGoods_price());
        helper.setText(R.id.original_price_tv, "¥" + item.getMarket_price());
        TextView original = helper.getView(R.id.original_price_tv);
        // The strike-through marks the market price as the former price shown beside the current
        // one.
        original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.title_tv, item.getGoods_name());
        helper.setText(R.id.surplus_tv, "剩余：" + item.getThis_num());
        helper.setText(R.id.jiyou_tv, item.getGoods_remark());

        helper.getView(R.id.selected_cbx);
        helper.getView(R.id.selected_cbx).setSelected(item.isSelected());

        helper.addOnClickListener(R.id.selected_cbx);
        helper.addOnClickListener(R.id.tv_buy);

    }
}
