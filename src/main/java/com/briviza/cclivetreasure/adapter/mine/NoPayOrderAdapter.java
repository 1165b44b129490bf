package com.briviza.cclivetreasure.adapter.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.market.NoPayOrderChildAdapter;
import com.briviza.cclivetreasure.bean.mine.NoPayOrderEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * Binds unpaid order rows from NoPayOrderEntity. Each row nests a horizontal RecyclerView of its
 * goods, shows the shop name and logo and a summary line with count, total and shipping, and
 * exposes tv_operate2 as a child click target. getRV gives callers the RecyclerView this adapter
 * is attached to.
 */
public class NoPayOrderAdapter extends BaseQuickAdapter<NoPayOrderEntity, BaseViewHolder> {
    public NoPayOrderAdapter(List<NoPayOrderEntity> data) {
        super(R.layout.item_no_pay_order_uncomment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoPayOrderEntity item) {
        // A new child adapter is built on every bind from the goods list of the item at the
        // holder's position in getData(). Scrolling a row back into view rebuilds its nested list.
        NoPayOrderChildAdapter adapter = new NoPayOrderChildAdapter(getData().get(helper.getPosition()).getGoods_list());
        RecyclerView recyclerView = helper.getView(R.id.uncomment_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        helper.setText(R.id.tv_shop_name, item.getShop_name());
        // For example, 2 goods, a reality amount of 58.00 and shipping of 8.00 read "共 2 件商品 合计 :
        // ¥58.00 (含运费 ¥8.00)". The values are concatenated as returned, with no number formatting.
        helper.setText(R.id.tv_sum, "共 " + item.getGood_count() + " 件商品 合计 : ¥" + item.getReality_amount() + " (含运费 ¥" +item.getShipping_price()+")");
        helper.addOnClickListener(R.id.tv_operate2);
        GlideUtils.loadImage(mContext, item.getShop_img(), (ImageView) helper.getView(R.id.iv_shop_logo));
    }

    /**
     * Returns the RecyclerView set on this adapter by the library. This can be null before the
     * adapter is attached.
     */
    public RecyclerView getRV() {
        return getRecyclerView();
    }
}
