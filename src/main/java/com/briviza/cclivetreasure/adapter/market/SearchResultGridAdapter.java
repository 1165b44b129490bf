/*
 * Binds JD goods search results to item_search_result_grid cells for a two-column grid. Besides
 * setting the name, price, sales text and the image loaded through GlideUtils, convert sizes the
 * image so its height is half the display width.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.jd_market.JDgodsEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class SearchResultGridAdapter extends BaseQuickAdapter<JDgodsEntity, BaseViewHolder> {
    public SearchResultGridAdapter(List<JDgodsEntity> datas) {
        super(R.layout.item_search_result_grid, datas);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, JDgodsEntity goodsEntity) {
        ImageView iv = baseViewHolder.getView(R.id.iv_goods_pic);
        baseViewHolder.setText(R.id.tv_goods_desc, goodsEntity.getWare_name());
        baseViewHolder.setText(R.id.tv_price, "¥" + goodsEntity.getPrice());
        baseViewHolder.setText(R.id.tv_sale_num, goodsEntity.getSales_show() + "人付款");
        GlideUtils.loadImage(mContext, goodsEntity.getImage_url(), iv);
        Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
		//默认情况下2列，每一列会相隔5px
        int width = (display.getWidth() - 5)/2;
        // The image matches the parent's width and its height is set to the computed width. On a
        // 1080px display (1080 - 5) / 2 = 537 after integer division, so each image is 537px tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,width);
        iv.setLayoutParams(params);
    }
}
