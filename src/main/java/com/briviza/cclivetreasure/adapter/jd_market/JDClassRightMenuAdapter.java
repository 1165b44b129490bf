/*
 * Fills the cells of the nested third-level category grid with each entry's GlideUtils-loaded
 * image and its name. Clicks are attached by JDClassRightAdapter, which creates this adapter for
 * each row.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.jingdong.JDClassBean;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.List;

public class JDClassRightMenuAdapter extends BaseQuickAdapter<JDClassBean.TwoInfoBean.TreeInfoBean, BaseViewHolder> {
    public JDClassRightMenuAdapter(List<JDClassBean.TwoInfoBean.TreeInfoBean> data) {
        super(R.layout.item_jd_class_right_menu,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDClassBean.TwoInfoBean.TreeInfoBean item) {
        GlideUtils.loadImage(mContext,item.getCat_img(),(ImageView)helper.getView(R.id.item_jd_class_right_menu_img));
        helper.setText(R.id.item_jd_class_right_menu_text,item.getName());
    }
}
