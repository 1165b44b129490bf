/*
 * Section adapter for shop detail pages, built from caller-supplied item and header layouts.
 * Header rows bind nothing, and each item row loads an image URL into a Fresco SimpleDraweeView.
 */
package com.briviza.cclivetreasure.adapter.market;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.DetailBean;
import com.briviza.cclivetreasure.bean.market.ShopDetailBean;

import java.util.List;

public class ShopDetailAdapter extends BaseSectionQuickAdapter<DetailBean, BaseViewHolder> {
    public ShopDetailAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, DetailBean item) {

    }

    @Override
    protected void convert(BaseViewHolder helper, DetailBean item) {
        ShopDetailBean itemData = item.t;
        SimpleDraweeView shop_detail_img = (SimpleDraweeView) helper.getView(R.id.shop_detail_img);
        // SimpleDraweeView.setImageURI with a string makes Fresco parse it as a URI and load the
        // image into the view.
        shop_detail_img.setImageURI(itemData.getImg());
    }

}
