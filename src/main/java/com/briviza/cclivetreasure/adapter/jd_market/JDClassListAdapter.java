/*
 * Binds class-list goods into long rows with a strip of tag labels built from a comma-separated
 * string, a price with a resized currency sign, a name, a sales count and a picture. Tag views are
 * created in code on each bind, so the strip is emptied first and rebuilt from the current item.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.jd_market.JDClassListBean;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

import org.syvavan.aframe.utils.DensityUtils;
import org.xutils.common.util.DensityUtil;

/**
 * 商品列表（长）适配器
 */

public class JDClassListAdapter extends BaseQuickAdapter<JDClassListBean, BaseViewHolder> {
    public JDClassListAdapter(List<JDClassListBean> data) {
        super(R.layout.item_jd_class_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDClassListBean item) {
        LinearLayout linearLayout=helper.getView(R.id.item_jd_class_list_sale_linear);
        // A recycled row still holds the previous item's tags; without clearing, tags would pile
        // up across binds.
        linearLayout.removeAllViews();
        // String.split drops trailing empty parts, so "热卖," gives one tag, while an empty string
        // still yields one empty element.
        String[] label=item.getLabel().split(",");
        for (int i=0;i<label.length;i++){
            TextView textView=new TextView(mContext);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // The right margin is 10 raw pixels, while the padding below is converted from dp.
                params.setMargins(0,0,10,0);
            textView.setPadding(DensityUtil.dip2px(5f),DensityUtil.dip2px(1f),DensityUtil.dip2px(5f),DensityUtil.dip2px(1f));
            textView.setLayoutParams(params);
            textView.setText(label[i]);
            textView.setTextSize(11);
            // "热卖" gets red text and background, "特价" orange, and any other non-empty tag blue. An
            // empty tag keeps the default styling but is still added as a padded, empty view.
            if (label[i].equals("热卖")){
                textView.setTextColor(mContext.getResources().getColor(R.color.color_red));
                textView.setBackgroundResource(R.drawable.jd_class_list_red_bg);
            }else if (label[i].equals("特价")){
                textView.setTextColor(mContext.getResources().getColor(R.color.orange));
                textView.setBackgroundResource(R.drawable.jd_class_list_orange_bg);
            }else if (!label[i].equals("")){
                textView.setTextColor(mContext.getResources().getColor(R.color.bule_btn));
                textView.setBackgroundResource(R.drawable.jd_class_list_bule_bg);
            }
            linearLayout.addView(textView);
        }

        SpannableString priceStr = new SpannableString("¥"+item.getPrice());
        // As in the grid cells, only the first character, the currency sign, is resized, here to
        // 10sp.
        priceStr.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(mContext,10f)), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.item_jd_class_list_price,priceStr);
        helper.setText(R.id.item_jd_class_list_name,item.getWare_name());
        helper.setText(R.id.item_jd_class_list_sale_num,item.getSales_show()+"人付款");

        GlideUtils.loadImage(mContext,item.getImage_url(),(ImageView)helper.getView(R.id.item_jd_class_list_img));
    }
}
