/*
 * Holds one ViewPager whose adapter serves the caller's page views directly. The turning timer is
 * a single Runnable posted on this view. setPageViewPics, attach and detach each remove it first,
 * so at most one turn is pending. The Runnable reposts itself only while there is more than one
 * page. Each page's click listener captures its index when setPageViewPics runs and reports it to
 * whichever listener is set at tap time.
 */
package com.briviza.cclivetreasure.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager showing the page views the caller hands in (image views it has already
 * started loading), one per page. With more than one page it turns to the next page every
 * 3 seconds while attached to a window. A tap on a page reports the page's position.
 */
public class AutoPagerView extends FrameLayout {
    private static final long TURN_DELAY = 3000;

    private ViewPager viewPager;
    private List<View> pageViews = new ArrayList<>();
    private OnPageViewClicked mOnPageViewClicked;
    /**
     * Records window attachment so that restartTurning never schedules a turn on a detached view.
     */
    private boolean attached = false;

    public interface OnPageViewClicked {
        void onPageViewClicked(int position);
    }

    private Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (pageViews.size() > 1) {
                // Wraps from the last page to the first: with 3 pages, item 2 goes to (2+1)%3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pageViews.size(), true);
                postDelayed(this, TURN_DELAY);
            }
        }
    };

    public AutoPagerView(Context context) {
        this(context, null);
    }

    public AutoPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPageViewPics(List<View> views) {
        // The list object itself is kept and read by the adapter; null becomes an empty list,
        // which means no pages and no turning.
        pageViews = views == null ? new ArrayList<View>() : views;
        for (int i = 0; i < pageViews.size(); i++) {
            final int position = i;
            pageViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageViewClicked != null) {
                        mOnPageViewClicked.onPageViewClicked(position);
                    }
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageViews.get(position);
                // A view can have only one parent, so a page still attached elsewhere is removed
                // from there before it is added.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Resets the timer so a new page set gets a full delay before its first turn.
        restartTurning();
    }

    public void setmOnPageViewClicked(OnPageViewClicked onPageViewClicked) {
        this.mOnPageViewClicked = onPageViewClicked;
    }

    private void restartTurning() {
        removeCallbacks(turnPage);
        if (attached && pageViews.size() > 1) {
            postDelayed(turnPage, TURN_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Removes the pending turn so the Runnable stops reposting itself while the view is
        // detached.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
