/*
 * Shows the category list on the left of the market screen and highlights one row: white
 * background and blue text for the selected row, clear background and dark grey text for the rest.
 * The selected index is kept in this adapter and compared with each row's adapter position on
 * bind.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.MarketCategoryEntity;

import java.util.List;

public class MarketLeftAdapter extends BaseQuickAdapter<MarketCategoryEntity, BaseViewHolder>{

    /**
     * Defaults to 0, so the first category shows as selected before any choice is made.
     */
    private int selectPosition = 0;

    public MarketLeftAdapter(List<MarketCategoryEntity> data) {
        super(R.layout.item_market_left, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MarketCategoryEntity item) {
        helper.setText(R.id.item_main_left_type, item.getTitle());
        if(selectPosition == helper.getAdapterPosition()){
            helper.convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            helper.setTextColor(R.id.item_main_left_type, Color.parseColor("#40a5f3"));
        }else {
            helper.convertView.setBackgroundColor(Color.parseColor("#00000000"));
            helper.setTextColor(R.id.item_main_left_type, Color.parseColor("#333333"));
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only stores the index. Rows repaint only when they are next bound, so the caller has to
     * start a refresh, such as notifyDataSetChanged, for the highlight to move.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
