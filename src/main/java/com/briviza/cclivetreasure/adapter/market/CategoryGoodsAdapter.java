/*
 * Shows third-level category goods in item_category_child rows. Each row holds an image, name,
 * price and sales count. On each bind the image is resized to a square-ish height taken from the
 * screen width, so two columns of goods get images of the same height.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.MarketGoodsEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * 三级分类的商品适配器
 */
public class CategoryGoodsAdapter extends BaseQuickAdapter<MarketGoodsEntity, BaseViewHolder> {

    public CategoryGoodsAdapter(List<MarketGoodsEntity> data) {
        super(R.layout.item_category_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketGoodsEntity item) {
        ImageView iv = helper.getView(R.id.iv_goods_pic);
        GlideUtils.loadImage(mContext, item.getGoods_img(), iv);
        helper.setText(R.id.tv_goods_name, item.getGoods_name());
        helper.setText(R.id.tv_goods_price, item.getGoods_price());
        // The sales count is followed by a fixed suffix, so 12 gives "12人付款".
        helper.setText(R.id.tv_sale_num, item.getSales_sum()+"人付款");
        //动态设置图片的高度
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);//获取屏幕的宽和高
        int width  = wm.getDefaultDisplay().getWidth();//手机屏幕的宽度

        // Half of the screen width, less a 5-pixel gap, with integer division: a 1080-pixel screen
        // gives (1080-5)/2 = 537. The height is set again on every bind, so recycled views keep
        // the right size.
        int height = (width-5)/2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
        iv.setLayoutParams(params);
    }
}
