/*
 * Binds the supermarket home page's recommended entries into rows with name, remark text and an
 * image loaded through GlideUtils. The view ids used, including iv_godos_pic, must match those in
 * item_jd_market_recommond.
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
 * 超市首页推荐适配器
 */

public class JDMarketRecommondAdapter extends BaseQuickAdapter<JDHomeBannerBean.MidBannerBean, BaseViewHolder> {
    public JDMarketRecommondAdapter(List<JDHomeBannerBean.MidBannerBean> data) {
        super(R.layout.item_jd_market_recommond,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDHomeBannerBean.MidBannerBean item) {
        helper.setText(R.id.tv_goods_name,item.getName());
        helper.setText(R.id.tv_goods_desc,item.getRemark());
        GlideUtils.loadImage(mContext,item.getImg_url(),(ImageView)helper.getView(R.id.iv_godos_pic));
    }
}
