/*
 * Binds class-list goods into grid cells showing a description, price, sales count and a picture
 * loaded through GlideUtils into a RoundImageView.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.jd_market.JDClassListBean;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.view.RoundImageView;

import java.util.List;

import org.syvavan.aframe.utils.DensityUtils;

public class JDClassGridAdapter extends BaseQuickAdapter<JDClassListBean, BaseViewHolder> {
    public JDClassGridAdapter(List<JDClassListBean> data) {
        super(R.layout.item_jd_class_grid,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDClassListBean item) {
        RoundImageView imageView=helper.getView(R.id.iv_goods_pic);
        helper.setText(R.id.tv_goods_desc,item.getWare_name());
        // The price string starts with the currency sign, and the span covers only index 0 to 1.
        // So only that sign is drawn at 11sp converted to pixels, while the digits keep the view's
        // own size; e.g. in "¥29.9" only "¥" changes.
        SpannableString priceStr = new SpannableString("¥"+item.getPrice());
        priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(mContext,11f)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.tv_price,priceStr);
        helper.setText(R.id.tv_sale_num,item.getSales_show()+"人付款");
        GlideUtils.loadImage(mContext,item.getImage_url(),imageView);
    }
}
