/*
 * Binds JD goods search results to item_search_result rows. convert builds a price string whose
 * leading yuan sign is drawn smaller than the digits, then sets the name, the sales count and the
 * goods image loaded through GlideUtils.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.jd_market.JDgodsEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

import org.syvavan.aframe.utils.DensityUtils;

public class SearchResultAdapter extends BaseQuickAdapter<JDgodsEntity, BaseViewHolder> {
    public SearchResultAdapter(List<JDgodsEntity> data) {
        super(R.layout.item_search_result, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, JDgodsEntity jDgodsEntity) {
        String price = jDgodsEntity.getPrice();
        SpannableString s = new SpannableString("¥" + price);
        // DensityUtils.sp2px turns 10sp into pixels, because AbsoluteSizeSpan built with one int
        // argument takes its size in pixels.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtils.sp2px(mContext, 10.0F));
        // The span covers index 0 to 1, which is only the "¥". For "¥59.9" the sign is drawn at
        // 10sp and "59.9" keeps the text view's own size.
        s.setSpan(ass, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        baseViewHolder.setText(R.id.tv_goods_price, s);
        baseViewHolder.setText(R.id.tv_goods_name, jDgodsEntity.getWare_name());
        baseViewHolder.setText(R.id.tv_goods_price, s);
        // The sales figure is followed by "人付款", so 120 gives "120人付款".
        baseViewHolder.setText(R.id.tv_sale_num, jDgodsEntity.getSales_show() + "人付款");
        ImageView iv_change = baseViewHolder.getView(R.id.iv_goods_pic);
        GlideUtils.loadImage(mContext, jDgodsEntity.getImage_url(), iv_change);
    }
}
