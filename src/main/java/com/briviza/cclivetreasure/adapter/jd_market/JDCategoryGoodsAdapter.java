/*
 * Binds category goods into rows with a GlideUtils-loaded picture, name, price and sales count,
 * and sizes the picture from the screen width on every bind.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.jd_market.JDgodsEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

/**
 * 分类商品列表适配器
 */

public class JDCategoryGoodsAdapter extends BaseQuickAdapter<JDgodsEntity, BaseViewHolder> {
    public JDCategoryGoodsAdapter(List<JDgodsEntity> data) {
        super(R.layout.item_category_child,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDgodsEntity item) {
        ImageView imageView=helper.getView(R.id.iv_goods_pic);
        GlideUtils.loadImage(mContext,item.getImage_url(),imageView);
        helper.setText(R.id.tv_goods_name,item.getWare_name());
        helper.setText(R.id.tv_goods_price,item.getPrice());
        helper.setText(R.id.tv_sale_num,item.getSales_show()+"人付款");
        WindowManager windowManager= (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Half the screen width less a 5-pixel gap, using integer division: a 1080-pixel display
        // gives (1080-5)/2 = 537. This becomes the picture's height while its width stays
        // MATCH_PARENT, so picture height follows the device width.
        int width=(windowManager.getDefaultDisplay().getWidth()-5)/2;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,width);
        imageView.setLayoutParams(params);
    }
}
