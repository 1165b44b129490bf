/*
 * Shows three order fragments in a ViewPager under three tab radio buttons, with a cursor image
 * that slides under the selected tab. Pages are built only when the network is up; otherwise a
 * retry banner appears, and tapping it builds them once the network is back. initCursorPos
 * computes the cursor's starting offset from the screen width and the cursor bitmap width.
 * MyPageChangeListener reads offset and bmpw when it is constructed, so initCursorPos must run
 * before the listener is created. currIndex records the visible page and tells onActivityResult
 * and onNewIntent which fragment to query again.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.fragment.MyOrderFragment1;
import com.briviza.cclivetreasure.fragment.MyOrderFragment2;
import com.briviza.cclivetreasure.fragment.MyOrderFragment3;
import com.briviza.cclivetreasure.utils.MyPageAdapter;
import com.briviza.cclivetreasure.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.syvavan.aframe.ui.AnnotateUtil;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * All clicks go through onClick, whose cases cover every id bound with click = true.
 */
public class MyCardActivity extends FragmentActivity implements View.OnClickListener{
    @BindView(click = true,id = R.id.reback_rl)
    RelativeLayout rlBack;

    @BindView(id = R.id.common_title)
    private TextView common_title;
    @BindView(click = true,id = R.id.rightButton2)
    private TextView rightButton2;
    @BindView(click = true,id = R.id.ll_network)
    LinearLayout llNetwork;
    private String userId;

    @BindView(id = R.id.cursor)//viewpager下的滑动条
    private ImageView mImageView;

    @BindView(id = R.id.vp_findmaster)
    private ViewPager viewPager;

    private ViewPager vp;
    private int bmpw = 0;//下划线宽度
    private int offset = 0;//动画图片偏移量
    /**
     * Besides being the start of the next cursor animation, this index picks the fragment that
     * update queries.
     */
    private int currIndex = 0;//当前第几页
    private MyOrderFragment1 fragment1;
    private MyOrderFragment2 fragment2;
    private MyOrderFragment3 fragment3;
    /**
     * The order here sets the page indexes: 0 is the all tab, 1 is available and 2 is
     * already-used, matching onPageSelected, onClick and update.
     */
    private List<Fragment> fragments;
    private FragmentManager fm;
    @BindView(click = true,id = R.id.all_rb)
    private RadioButton all_rb;
    @BindView(click = true,id = R.id.already_used_rb)
    private RadioButton already_used_rb;
    @BindView(click = true,id = R.id.available_rb)
    private RadioButton available_rb;

    private List<String> tagLists;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_card_layout);
        // Fields are bound after setContentView and before initdata uses them.
        AnnotateUtil.initBindView(this);
        userId = PreferenceHelper.readString(this, "User", "userId", "");
        fm = getSupportFragmentManager();
        tagLists = new ArrayList<>();
        initdata();
    }

    private void initdata() {
        common_title.setText("我的卡券");
        rightButton2.setVisibility(View.VISIBLE);
        rightButton2.setTextColor(Color.parseColor("#0a3d6b"));
        rightButton2.setText("购买卡券");
        if (NetworkUtil.isConnected() == false) {
            llNetwork.setVisibility(View.VISIBLE);
        } else {
            fragments = new ArrayList<>();
            fragment1 = new MyOrderFragment1();
            // Each fragment gets this activity through a same-named method, called right after
            // construction.
            fragment1.MyOrderFragment1(this);
            fragment2 = new MyOrderFragment2();
            fragment2.MyOrderFragment2(this);
            fragment3 = new MyOrderFragment3();
            fragment3.MyOrderFragment3(this);
            fragments.add(fragment1);
            fragments.add(fragment2);
            fragments.add(fragment3);
            // This must run before the listener below is constructed, because the listener's one
            // and two are computed from offset and bmpw at that moment.
            this.initCursorPos();
            viewPager.setAdapter(new MyPageAdapter(getSupportFragmentManager(),fragments));
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        }
    }

    public void initCursorPos() {
        bmpw = BitmapFactory.decodeResource(getResources(), R.drawable.viewpager_hua).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // For example, a 1080 px screen, a 60 px cursor and 3 pages give (360 - 60) / 2 = 150,
        // which centres the cursor in the first third.
        offset = (screenW / fragments.size() - bmpw) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        mImageView.setImageMatrix(matrix);// 设置动画初始位置
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * With the example above, one = 150 * 2 + 60 = 360, which is one tab width, and two = 720,
         * which is two tab widths.
         */
        int one = offset * 2 + bmpw;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

            // The radio buttons are synced here so that swiping and tapping a tab leave the same
            // button checked.
            all_rb.setChecked(arg0 == 0);
            available_rb.setChecked(arg0 == 1);
            already_used_rb.setChecked(arg0 == 2);

            Animation animation = null;
            // Each case builds an x-only TranslateAnimation from the cursor position of the
            // previous page (currIndex) to that of the new page, using offset, one or two as the
            // positions.
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }

                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }

                    break;

            }
            // The index must change after the switch, because the switch reads the old page from
            // it.
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            mImageView.startAnimation(animation);
            // Of the three pages, only the available page queries its fragment again each time it
            // is selected.
            if (arg0 == 1) {
                fragment2.query();
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_rb:
                viewPager.setCurrentItem(0);
                break;
            case R.id.available_rb:
                viewPager.setCurrentItem(1);
                break;
            case R.id.already_used_rb:
                viewPager.setCurrentItem(2);
                break;
            case R.id.ll_network:
                // The banner stays visible until a tap happens while the network is connected.
                if (NetworkUtil.isConnected() == true) {
                    initdata();
                    llNetwork.setVisibility(View.GONE);
                }
                break;
            case R.id.reback_rl:
                finish();
                break;
            case R.id.rightButton2:
                Intent intent = new Intent(this, FirstCategoryActivity.class);
                // The category screen is opened with a fixed cat_id.
                intent.putExtra("cat_id", "1899469ff9f8d24c75c123df33918f65");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for request code 88 with RESULT_OK, and only the visible page is
        // queried.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            if (NetworkUtil.isConnected() == true) {
                update(currIndex);
            } else {
                llNetwork.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an intent arrives at this existing instance, the visible page is queried again, or
        // the offline banner is shown.
        if (NetworkUtil.isConnected() == true) {
            update(currIndex);
        } else {
            llNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any position outside 0 to 2 does nothing.
     */
    public void update(int position) {
        switch (position) {
            case 0:
                fragment1.query();
                break;
            case 1:
                fragment2.query();
                break;
            case 2:
                fragment3.query();
                break;
        }
    }


}
