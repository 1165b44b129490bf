/*
 * Binds first-level categories into a side list in which one row, tracked by selectPosition, is
 * drawn highlighted. The owner calls setSelectPosition when a row is picked, and the whole list is
 * redrawn.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.jingdong.JDClassBean;

import java.util.List;

public class JDClassLeftAdapter extends BaseQuickAdapter<JDClassBean.FristInfoBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first category is highlighted before any pick.
     */
    private int selectPosition = 0;

    public JDClassLeftAdapter(List<JDClassBean.FristInfoBean> data) {
        super(R.layout.item_jd_class_left, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDClassBean.FristInfoBean item) {
        helper.setText(R.id.item_jd_class_left_text, item.getName());
        // Both branches set the background and the text colour because rows are recycled;
        // otherwise a formerly highlighted row would keep the blue look.
        if (selectPosition == helper.getAdapterPosition()) {
            helper.getView(R.id.item_jd_class_left_text).setBackgroundResource(R.drawable.shp_blue_rect_round);
            ((TextView) helper.getView(R.id.item_jd_class_left_text)).setTextColor(Color.parseColor("#ffffff"));
        } else {
            helper.getView(R.id.item_jd_class_left_text).setBackgroundResource(R.color.white);
            ((TextView) helper.getView(R.id.item_jd_class_left_text)).setTextColor(Color.parseColor("#3D3D3D"));
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old highlight is cleared and the new one
     * drawn in one pass.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }
}
