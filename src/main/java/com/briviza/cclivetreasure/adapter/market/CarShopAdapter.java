/*
 * Shows each ShopEntity as a car_wash_item2 row. The row holds the shop image loaded through
 * GlideUtils, plus the shop's name, service category and address as text.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.ShopEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class CarShopAdapter extends BaseQuickAdapter<ShopEntity, BaseViewHolder> {


    public CarShopAdapter(List<ShopEntity> data){
        super(R.layout.car_wash_item2, data);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, ShopEntity shopEntity) {

        GlideUtils.loadImage(mContext,shopEntity.getShop_img(), (ImageView) baseViewHolder.getView(R.id.car_wash_imv));
        baseViewHolder.setText(R.id.title_tv,shopEntity.getShop_name());

        baseViewHolder.setText(R.id.type_tv,shopEntity.getService_category());
        baseViewHolder.setText(R.id.address_tv,shopEntity.getShop_address());
        // The biao view is hidden on every row, so this adapter never shows that view, even though
        // the layout has it.
        baseViewHolder.getView(R.id.biao).setVisibility(View.GONE);

    }




}
