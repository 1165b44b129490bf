/*
 * Binds second-level categories into rows, each holding a nested three-column grid of third-level
 * entries built from the item's tree_info list. Tapping a grid entry starts JDClassListActivity
 * with that entry's category id and name.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.jd_market.JDClassListActivity;
import com.briviza.cclivetreasure.bean.jingdong.JDClassBean;

import java.util.List;

public class JDClassRightAdapter extends BaseQuickAdapter<JDClassBean.TwoInfoBean, BaseViewHolder> {
    public JDClassRightAdapter(List<JDClassBean.TwoInfoBean> data) {
        super(R.layout.item_jd_class_right, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JDClassBean.TwoInfoBean item) {

        helper.setText(R.id.item_jd_class__text, item.getName());

        RecyclerView treeView = helper.getView(R.id.item_jd_class_right_recycle);
        // A fresh layout manager and JDClassRightMenuAdapter are set on every bind, so a recycled
        // row always shows the current item's entries.
        treeView.setLayoutManager(new GridLayoutManager(mContext, 3));
        JDClassRightMenuAdapter adapter = new JDClassRightMenuAdapter(
                item.getTree_info());
        treeView.setAdapter(adapter);

        // The no-data view appears only when tree_info is null; an empty non-null list hides it.
        if (item.getTree_info() == null) {
            helper.getView(R.id.item_jd_class_no_data).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.item_jd_class_no_data).setVisibility(View.GONE);
        }

        //跳转到分类商品
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, JDClassListActivity.class);
                // position is an index into the nested grid, so it picks from this row's
                // tree_info; prefixing "" sends the id as a String extra.
                intent.putExtra("cat_id", "" + item.getTree_info().get(position).getCat_id());
                intent.putExtra("cat_name",item.getTree_info().get(position).getName());
                mContext.startActivity(intent);
            }
        });

    }
}
