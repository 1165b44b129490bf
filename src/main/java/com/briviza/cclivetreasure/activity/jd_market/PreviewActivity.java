/*
 * Full-screen image pager for a list of image URLs passed in "preview_list", opening at the
 * "position" index. initWidget binds the pager to an inner adapter that inflates one image page
 * per URL and loads it with Glide. A page-change listener keeps the "current/total" counter in
 * step with the pager.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.syvavan.aframe.ui.BindView;

public class PreviewActivity extends MyBaseActivity {

    @BindView(id = R.id.iv_back,click = true)
    ImageView ivBack;
    @BindView(id = R.id.tv_title)
    TextView tvTitle;
    @BindView(id = R.id.vp_card)
    ViewPager viewPager;
    @BindView(id = R.id.tv_count)
    TextView tvCount;

    /**
     * Starts empty so getCount and the counter still work when the intent has no list.
     */
    private List<String> list;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_preview_pic);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        tvTitle.setText("图片");
        list = new ArrayList<>();
        if(getIntent().getStringArrayListExtra("preview_list") != null){
            list = getIntent().getStringArrayListExtra("preview_list");
        }

        int position = getIntent().getIntExtra("position",0);
        viewPager = (ViewPager) findViewById(R.id.vp_card);
        viewPager.setAdapter(new ViewPagerCardAdapter());
        // Keeps two pages on each side alive, so nearby pages are not inflated and loaded again on
        // every swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageMargin(30);
        // With clipping off and a 30 px margin, neighbouring pages can draw beyond the pager's
        // bounds.
        viewPager.setClipChildren(false);
        viewPager.setCurrentItem(position);
        // The sum is worked out before the string is joined, e.g. index 2 of 5 images gives 2+1 =
        // 3 and then "3/5".
        tvCount.setText(viewPager.getCurrentItem()+1+"/"+list.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected index is zero-based, so 1 is added; this is the same format as the
                // first counter.
                tvCount.setText(position+1+"/"+list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDataResponse(int requestCode, String response) {

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if(v.getId() == R.id.iv_back){
            finish();
        }
    }

    //ViewPager的适配器
    private class ViewPagerCardAdapter extends PagerAdapter {


        @Override
        public int getCount(){
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            // Each page is its own freshly inflated view; it is added to the container here and
            // removed again in destroyItem.
            View item = LayoutInflater.from(PreviewActivity.this).inflate(R.layout.item_preview_pic, null);//加载图片View
            ImageView ivPic = (ImageView)item.findViewById(R.id.item_preview);
            Glide.with(PreviewActivity.this).load(list.get(position).toString()).into(ivPic);
            container.addView(item);
            // The view itself is the page key, so isViewFromObject can compare by identity.
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
    }
}
