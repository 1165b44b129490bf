/*
 * Shows the spec groups of a goods item, each as a group name over a TagFlowLayout of options.
 * Each option's highlight is taken from its isSelected flag when the row is bound. Tapping an
 * option highlights the tapped view and sends the group position and the option position to
 * OnItemClick. setData replaces the whole list and redraws all rows; until it is called, the list
 * is empty and nothing shows.
 */
package com.briviza.cclivetreasure.adapter.market;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.market.GoodsStyleEntity;
import com.briviza.cclivetreasure.view.flowlayout.FlowLayout;
import com.briviza.cclivetreasure.view.flowlayout.TagAdapter;
import com.briviza.cclivetreasure.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class GoodsStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setData is called.
     */
    private List<GoodsStyleEntity.ContentBeanX> data = new ArrayList<>();

    public GoodsStyleAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_style, null);
        // viewType is ignored here, so every row uses the same layout, whatever getItemViewType
        // returns.
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        LayoutInflater.from(mContext);

        List<GoodsStyleEntity.ContentBeanX.ContentBean> content = data.get(position).getContent();
        viewHolder.tvStyleName.setText(data.get(position).getName());
        // A new TagAdapter is made on each bind, so a recycled row shows the options and
        // highlights of the group now bound to it.
        viewHolder.flowLayout.setAdapter(new TagAdapter<GoodsStyleEntity.ContentBeanX.ContentBean>(content) {

            @Override
            public View getView(FlowLayout parent, final int positionTag, GoodsStyleEntity.ContentBeanX.ContentBean contentBean) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_style_body, null);
                TextView tvStyleKey = view.findViewById(R.id.tv_style_key);
                if (contentBean.isSelected()) {
                    tvStyleKey.setSelected(true);
                } else {
                    tvStyleKey.setSelected(false);
                }
                tvStyleKey.setText(contentBean.getName());
                return view;
            }
        });

        viewHolder.flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position1, FlowLayout parent) {
                // Only the tapped view is marked selected; other options in the group keep their
                // state until the row is bound again from the data. Returning true consumes the
                // tap.
                view.findViewById(R.id.tv_style_key).setSelected(true);
                if (mOnItemClick != null) {
                    // position is the bind-time row index captured by this listener, and position1
                    // is the option's index in that group.
                    mOnItemClick.onItemClick(position, position1);
                }
                return true;
            }
        });
    }


    @Override
    public int getItemViewType(int position) {
        // The view type is read from each group entity.
        return data.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private OnItemClick mOnItemClick;

    public interface OnItemClick {
        void onItemClick(int parentPosition, int childPosition);
    }

    public void setmOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TagFlowLayout flowLayout;
        TextView tvStyleName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.flow_layout);
            tvStyleName = itemView.findViewById(R.id.tv_style_name);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, and refreshes every row.
     */
    public void setData(List<GoodsStyleEntity.ContentBeanX> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter shows, so changes made through it are seen on the next
     * bind, but they trigger no refresh.
     */
    public List<GoodsStyleEntity.ContentBeanX> getData() {
        return data;
    }
}
