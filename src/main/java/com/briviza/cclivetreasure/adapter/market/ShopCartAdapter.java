/*
 * Binds ShopCartEntity items to item_goods_cart rows with name, price, image, amount and a check
 * marker whose selected state follows isChoosed. convert registers the check, plus and minus views
 * as child-click targets and also gives each one its own View.OnClickListener.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.ShopCartEntity;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class ShopCartAdapter extends BaseQuickAdapter<ShopCartEntity, BaseViewHolder> {
	public ShopCartAdapter(List<ShopCartEntity> datas) {
		super(R.layout.item_goods_cart,datas);
	}
	@Override
	protected void convert(BaseViewHolder baseViewHolder, ShopCartEntity entity) {
		baseViewHolder.setText(R.id.tv_goods_name, entity.getGoods_name());
		// This row uses the full-width "￥" sign, unlike the "¥" used by the other market adapters.
		baseViewHolder.setText(R.id.tv_goods_price, "￥" + entity.getGoods_price());
		ImageView imageView = baseViewHolder.getView(R.id.iv_goods_pic);
		GlideUtils.loadImage(mContext,entity.getGoods_img(),imageView);
		baseViewHolder.setText(R.id.tv_amount, entity.getNum());
		// The check marker's selected state is read from the entity on every bind, so a changed
		// choice appears only after isChoosed is updated and the row is rebound.
		baseViewHolder.getView(R.id.iv_goods_check).setSelected(entity.isChoosed());
		//等同于给控件设置setOnClickListener
		baseViewHolder.addOnClickListener(R.id.iv_goods_check);
		// The plus and minus buttons are registered the same way as the check marker, so a tap can
		// reach the adapter's item-child click handling with that view's id.
		baseViewHolder.addOnClickListener(R.id.iv_plus);
		baseViewHolder.addOnClickListener(R.id.iv_minus);
		baseViewHolder.getView(R.id.iv_goods_check).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		baseViewHolder.getView(R.id.iv_plus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		baseViewHolder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}
}
