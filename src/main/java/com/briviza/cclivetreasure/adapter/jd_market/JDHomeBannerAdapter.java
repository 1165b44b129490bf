/*
 * Feeds a ViewPager with banner pages that loop: it reports a huge page count and maps each page
 * position back onto the banner list with a modulo. Pages are inflated on demand, added to the
 * container in instantiateItem and removed in destroyItem. setBannerData swaps in a new list and
 * refreshes the pager.
 */
package com.briviza.cclivetreasure.adapter.jd_market;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.bean.jd_market.JDHomeBannerBean;
import com.briviza.cclivetreasure.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class JDHomeBannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<JDHomeBannerBean.TopBannerBean> urlList;
    private OnItemClick mOnItemClick;

    public void setmOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    public JDHomeBannerAdapter(Context mContext, ArrayList<JDHomeBannerBean.TopBannerBean> urlList) {
        this.urlList = urlList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list gives no pages; any non-null list, even an empty one, reports
        // Integer.MAX_VALUE so the pager can scroll with no end.
        return urlList==null?0: Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so an identity check matches
        // them.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_jd_home_banner,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_banner);
        if (urlList.size()!=0){
            // With 3 banners, position 7 maps to 7 % 3 = 1, the second banner. The size check
            // avoids a division by zero on an empty list and leaves the page blank.
            int realPos = position % urlList.size();
            GlideUtils.loadImage(mContext, urlList.get(realPos).getImg_url(), imageView);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick != null) {
                    // The raw pager position is passed, not the list index, so a listener must
                    // reduce it modulo the list size itself.
                    mOnItemClick.onItemClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public List<JDHomeBannerBean.TopBannerBean> getUrlList() {
        return urlList;
    }

    public void setBannerData(List<JDHomeBannerBean.TopBannerBean> data){
        urlList=data;
        notifyDataSetChanged();
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
