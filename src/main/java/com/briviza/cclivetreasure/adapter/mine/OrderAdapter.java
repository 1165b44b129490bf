/*
 * Binds order rows from OrderEntity. Each row nests a vertical RecyclerView of the order's goods
 * and shows a total line, the shop name and a status text. The numeric order_state chooses the
 * labels, colours and visibility of two action buttons. Both buttons are registered as child click
 * targets, so the hosting screen reads the same order_state to decide what a tap on tv_operate1 or
 * tv_operate2 means.
 */
package com.briviza.cclivetreasure.adapter.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.market.OrderChildAdapter;
import com.briviza.cclivetreasure.bean.mine.OrderEntity;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {
    public OrderAdapter(List<OrderEntity> data) {
        super(R.layout.item_order_uncomment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderEntity item) {
        RecyclerView recyclerView = helper.getView(R.id.uncomment_recycle);
        // The goods come from the item at the holder's position in getData(), and a fresh child
        // adapter is attached on every bind.
        OrderChildAdapter adapter = new OrderChildAdapter(getData().get(helper.getPosition()).getGoods());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The count, amount and shipping values are joined as returned by the entity. For example,
        // 3, 99 and 0 give "共 3 件商品 合计 : ¥99 (含运费 ¥0)".
        helper.setText(R.id.tv_sum, "共 " + item.getGoods_num() + " 件商品 合计 : ¥" + item.getReality_amount() + " (含运费 ¥" + item.getShip_amount() +")");
        helper.addOnClickListener(R.id.tv_operate1);
        helper.addOnClickListener(R.id.tv_operate2);
        // The order state chooses the bottom buttons. 4 shows only the review button. 3 shows
        // confirm receipt and view logistics. 1 shows pay and cancel. Any other state, 2 included,
        // hides the whole bar.
        if (item.getOrder_state() == 4) {
            // State 4 is the only branch that turns tv_operate2 to orange text on an outline. The
            // other visible branches reset it to white on the filled drawable, so a recycled row
            // never keeps the wrong style.
            helper.setText(R.id.tv_operate2, "评  价");
            ((TextView)helper.getView(R.id.tv_operate2)).setTextColor(mContext.getResources().getColor(R.color.orange));
            helper.getView(R.id.tv_operate2).setBackgroundResource(R.drawable.shp_orange_line_rect);
            helper.getView(R.id.tv_operate2).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_operate1).setVisibility(View.GONE);
            // Every visible branch sets rl_bottom back to VISIBLE, because the fallback branch may
            // have hidden it on this reused holder.
            helper.getView(R.id.rl_bottom).setVisibility(View.VISIBLE);
        } else if (item.getOrder_state() == 3) {
            helper.setText(R.id.tv_operate2, "确认收货");
            helper.setText(R.id.tv_operate1, "查看物流");
            ((TextView)helper.getView(R.id.tv_operate2)).setTextColor(mContext.getResources().getColor(R.color.white));
            helper.getView(R.id.tv_operate2).setBackgroundResource(R.drawable.shp_orang_line_rect);
            helper.getView(R.id.tv_operate2).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_operate1).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_bottom).setVisibility(View.VISIBLE);
        } else if (item.getOrder_state() == 1) {
            ((TextView)helper.getView(R.id.tv_operate2)).setTextColor(mContext.getResources().getColor(R.color.white));
            helper.getView(R.id.tv_operate2).setBackgroundResource(R.drawable.shp_orang_line_rect);
            helper.setText(R.id.tv_operate2, "付  款");
            helper.setText(R.id.tv_operate1, "取消订单");
            helper.getView(R.id.tv_operate2).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_operate1).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_bottom).setVisibility(View.VISIBLE);
        } else {
            // Only the bar is hidden here. The two buttons keep whatever text and visibility they
            // had, which is harmless while their parent is gone.
            helper.getView(R.id.rl_bottom).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_shop_name, item.getShop_name());
        // The status label is the server-supplied text, separate from the numeric order_state that
        // drives the buttons.
        helper.setText(R.id.tv_state, item.getOrder_status_lang());
    }

    /**
     * Returns the RecyclerView the library recorded for this adapter, or null if none is attached
     * yet.
     */
    public RecyclerView getRV() {
        return getRecyclerView();
    }
}
