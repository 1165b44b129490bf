/*
 * Binds coupon rows from CoupondEntity: name, price with a yuan sign, expiry date, amount text and
 * type. use_status decides which of three background images is drawn and whether the "use" button
 * appears.
 */
package com.briviza.cclivetreasure.adapter.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.mine.CoupondEntity;

import java.util.List;

public class CoupondListAdapter extends BaseQuickAdapter<CoupondEntity, BaseViewHolder> {
    public CoupondListAdapter(List<CoupondEntity> data) {
        super(R.layout.item_coupond, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoupondEntity item) {
        FrameLayout linearLayout = helper.getView(R.id.fl_bg);
        TextView textView = helper.getView(R.id.tv_use);
        // The coupon's mold type fills both the name view and the type view, while the mold name
        // goes to the amount view.
        helper.setText(R.id.tv_coupon_name, item.getCoupon_mold_type());
        helper.setText(R.id.tv_coupon_price, "¥" + item.getCoupon_mold_to());
        helper.setText(R.id.tv_use_time, "有效期至：" + item.getEnd_time());
        helper.setText(R.id.tv_use_amount, item.getCoupon_mold_name());
        helper.setText(R.id.tv_coupon_type, item.getCoupon_mold_type());
        // Status "1" gets the first background and the only visible use button. Status "2" gets
        // the second background. Any other value, including unexpected ones, gets the third. Every
        // branch sets both the background and the button's visibility, because rows are reused.
        if (item.getUse_status().equals("1")) {
            linearLayout.setBackgroundResource(R.mipmap.ic_bg_coupond1);
            textView.setVisibility(View.VISIBLE);
        } else if (item.getUse_status().equals("2")) {
            linearLayout.setBackgroundResource(R.mipmap.ic_bg_coupon2);
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            linearLayout.setBackgroundResource(R.mipmap.ic_bg_coupon3);
        }
    }
}
