/*
 * Binds the supermarket home page's top categories into cells, each showing the category name and
 * its image loaded through GlideUtils from cat_img. No click handling is set here; the owner
 * attaches it.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.jd_market.JDHomeBannerBean;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * 超市首页分类适配器
 */

public class JDMarketCateAdapter extends BaseQuickAdapter<JDHomeBannerBean.CategoryTopBean, BaseViewHolder> {
    public JDMarketCateAdapter(List<JDHomeBannerBean.CategoryTopBean> data) {
        super(R.layout.item_jd_market_cat,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDHomeBannerBean.CategoryTopBean item) {
        helper.setText(R.id.tv_cat_name,item.getName());
        GlideUtils.loadImage(mContext,item.getCat_img(),(ImageView)helper.getView(R.id.iv_cat_pic));
    }
}
