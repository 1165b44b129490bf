/*
 * Shows the detail images of a goods item, one image URL per row, each loaded into iv_goods_pic
 * through GlideUtils.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * 商品详情里的图片
 */
public class GoodsPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public GoodsPicAdapter(List<String> data) {
        super(R.layout.item_goods_pic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.loadImage(mContext, item, (ImageView) helper.getView(R.id.iv_goods_pic));
    }
}
