/*
 * Runs the mall home screen: a WebView is set up and pointed at the shop page, while a native
 * layout shows a self-advancing banner carousel, a five-column category grid, a two-column
 * recommendation grid and a tabbed pager of category goods. Data comes from two signed POST
 * endpoints, and both fetches start in the pull-to-refresh listener. postRequest sends each
 * successful reply, with its interface id, to onDataResponse, which fills the adapters. A Handler
 * drives the carousel by re-posting one delayed message, and the loop stops on touch and on
 * destroy. Scrolling moves the tab strip between the scroll content and a fixed top frame so that
 * it sticks, and Back opens an exit dialog.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.homepage.AdWebViewActivity;
import com.briviza.cclivetreasure.activity.market.MarKetSearchActivity;
import com.briviza.cclivetreasure.activity.market.ShopCartActivity;
import com.briviza.cclivetreasure.adapter.jd_market.JDHomeBannerAdapter;
import com.briviza.cclivetreasure.adapter.jd_market.JDHomePageAdapter;
import com.briviza.cclivetreasure.adapter.jd_market.JDMarketCateAdapter;
import com.briviza.cclivetreasure.adapter.jd_market.JDMarketRecommondAdapter;
import com.briviza.cclivetreasure.bean.jd_market.JDHomeBannerBean;
import com.briviza.cclivetreasure.bean.jd_market.JDHomeCateBean;
import com.briviza.cclivetreasure.fragment.jd_market.JDCategoryFragment;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.view.MyItemDecoration;
import com.briviza.cclivetreasure.view.PageZoomTransformer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.syvavan.aframe.ui.KJActivityManager;
import org.syvavan.aframe.utils.DensityUtils;
import org.xutils.common.util.DensityUtil;

public class JDMarketActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    /**
     * Target types that a top banner or a recommendation item can carry; a click on an item with
     * any other type value does nothing.
     */
    public static final int BANNER_TYPE_GOODS_DETAIL = 2;//商品详情
    public static final int BANNER_TYPE_CAT = 3;//商品分类
    public static final int BANNER_TYPE_H5 = 4;//网页

    /**
     * Interface ids passed through postRequest so onDataResponse knows which parser to use;
     * ID_BANNER is also the what of the carousel message.
     */
    private static final int ID_BANNER = 1;
    private static final int ID_CAT_GOODS = 2;
    private ViewPager vpBanner;
    /**
     * Carousel interval in milliseconds (5000), used for the first post and for every re-post.
     */
    public static final int AUTO_PAY_DELAY = 5 * 1000;
    private ViewPager vpCate;
    private TabLayout tabLayout;
    private RecyclerView rvCate;
    private RecyclerView rvRecommond;
    private ImageView ivAct;
    private ImageView ivBannerBg;
    private ImageView ivTop;
    private LinearLayout llScroll;
    private FrameLayout flTop;
    private float tabBeginY;
    private NestedScrollView scrollView;
    private List<Fragment> fragments;
    private JDHomeBannerAdapter bannerAdapter;
    private JDMarketCateAdapter cateAdapter;
    private JDMarketRecommondAdapter recommondAdapter;
    /**
     * Parameters for the category goods request; nothing in this class changes them, so every call
     * asks for page 1 with an empty category id and 10 rows.
     */
    private String catId = "";
    private int mPage = 1;
    private ImageView ivShopChart;
    private ImageView ivSearch;
    private SmartRefreshLayout refreshLayout;
    /**
     * Virtual start page of the banner pager; zero means it has not been set, so it is computed
     * from the first non-empty banner list.
     */
    private int firstPosition;
    private Dialog dialog;
    public static boolean sIsActivityActive;
    /**
     * Each message moves the banner forward one page with animation and schedules the next, so one
     * message keeps the carousel running until removeCallbacksAndMessages clears it; the message's
     * what is not checked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            vpBanner.setCurrentItem(vpBanner.getCurrentItem() + 1, true);
            // The re-post here is what makes the loop; without it the carousel would advance only
            // once per autoPlayBanner call.
            mHandler.sendEmptyMessageDelayed(ID_BANNER, AUTO_PAY_DELAY);


        }
    };
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_market);
        initWidget();
    }

    /**
     * Fetches the tabbed category goods; the reply reaches onDataResponse under ID_CAT_GOODS and
     * rebuilds the tabs and fragments.
     */
    private void getCateData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cat_id", catId);
        map.put("page", "" + mPage);
        map.put("row", "10");

        postRequest(map, "http://api.shop-backend.example/jd/Apibanner/getCategoryGoods", ID_CAT_GOODS);

    }

    /**
     * Sends no parameters beyond the signature that postRequest adds; the reply fills the banners,
     * categories, promo image and recommendations.
     */
    private void getBannerData() {

        HashMap<String, String> map = new HashMap<>();
        postRequest(map, "http://api.shop-backend.example/jd/Apibanner/getIndexInfo", ID_BANNER);
    }

    /**
     * Finds views and wires adapters and listeners, starting the WebView load first. The scroll
     * listener is attached before ivTop and tabLayout are looked up, which works because it reads
     * them only when a scroll happens.
     */
    private void initWidget() {
        webView = (WebView) findViewById(R.id.web_view);

        toH5();
        Dialog loadingDialog = MyDialogUtil.loadingDialog(this);
        this.dialog = loadingDialog;
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);


        ivBannerBg = (ImageView) findViewById(R.id.iv_banner_bg);
        llScroll = (LinearLayout) findViewById(R.id.ll_scroll);
        flTop = (FrameLayout) findViewById(R.id.fl_top);

        addScrollListener();

        ivTop = (ImageView) findViewById(R.id.iv_top);
        ivTop.setOnClickListener(this);
        vpBanner = (ViewPager) findViewById(R.id.vp_banner);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);
        // A negative page margin of 35 dp lets neighbouring banners overlap the current one; with
        // an offscreen limit of 3 and the zoom transformer, the side pages stay laid out and
        // visible.
        vpBanner.setPageMargin(-DensityUtils.dip2px(this, 35));
        vpBanner.setOffscreenPageLimit(3);
        vpBanner.setPageTransformer(false, new PageZoomTransformer());
        vpCate = (ViewPager) findViewById(R.id.vp_cat);

        ivAct = (ImageView) findViewById(R.id.iv_act);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        rvCate = (RecyclerView) findViewById(R.id.rv_cat);
        rvCate.setNestedScrollingEnabled(false);
        rvCate.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The last cell of the grid opens the full category screen; every other cell opens
                // the goods list for that category, passing its id as a string and its name.
                if (position == cateAdapter.getData().size() - 1 ) {
                    startActivity(new Intent(JDMarketActivity.this, JDClassActivity.class));
                } else {
                    Intent intent = new Intent(JDMarketActivity.this, JDClassListActivity.class);
                    intent.putExtra("cat_id", cateAdapter.getData().get(position).getCat_id() + "");
                    intent.putExtra("cat_name", cateAdapter.getData().get(position).getName());
                    startActivity(intent);
                }
            }
        });
        // initBanner builds a new adapter over an empty list and sets it on the pager, so the
        // pager holds this adapter only until that call.
        bannerAdapter = new JDHomeBannerAdapter(this, null);
        vpBanner.setAdapter(bannerAdapter);
        initBanner();
        // Five-column grid; the fixed top categories arrive through setNewData in onDataResponse.
        rvCate.setLayoutManager(new GridLayoutManager(this, 5));
        cateAdapter = new JDMarketCateAdapter(new ArrayList<JDHomeBannerBean.CategoryTopBean>());
        rvCate.setAdapter(cateAdapter);
        initRecommondGoods();
        ivShopChart = (ImageView) findViewById(R.id.iv_market_car);
        ivShopChart.setOnClickListener(this);
        initRefresh();
    }

    /**
     * Turns on JavaScript, DOM storage, database and app cache, allows zoom, and uses a wide
     * viewport with overview mode so the page fits the screen width. The client is installed
     * before loadUrl, so redirects and link clicks from the first page go through it.
     */
    private void toH5() {
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setSavePassword(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The mixed-content mode exists only from API 21, hence the version check; with it, http
        // resources load inside https pages.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new MyWebViewClient());

        webView.loadUrl("http://shop.mall.example/");
    }


    /**
     * Keeps http and https navigation inside the WebView, hands two specific login pages to an
     * outside app, and cancels loads that hit certificate errors.
     */
    private class MyWebViewClient extends WebViewClient {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {

        }

        /**
         * Newer API callback: errors on sub-resources such as images are ignored, and main-frame
         * errors go to the older overload so both API levels share one handler.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            if (req.isForMainFrame()) {
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书错误时取消加载
            handler.cancel();
        }

        /**
         * Newer API entry point; it reduces the request to its URL string so both API levels share
         * the logic below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        /**
         * Returning true means this client handled the URL; false lets the WebView load it by
         * default.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String scheme = Uri.parse(url).getScheme();
            if (scheme != null) {

                scheme = scheme.toLowerCase();
            }
            // Both login pages are matched by substring anywhere in the URL. The WebView first
            // steps back off the page, then an ACTION_VIEW intent hands the URL to whatever app
            // claims it, for example a browser.
            if (url.contains("https://login.m.taobao.com/login.htm") || url.contains("https://mobile.yangkeduo.com/login.html")) {

                webView.goBack();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");    //设置跳转的类型
                Uri uri = Uri.parse(url);   //url为你要链接的地址
                intent.setData(uri);
                startActivity(intent);
                return true;
            }

            // For example, an https link loads in this same WebView and the method returns true; a
            // null scheme fails both checks.
            if ("http".equalsIgnoreCase(scheme)
                    || "https".equalsIgnoreCase(scheme)) {
                webView.loadUrl(url);
                return true;
            }

            // Any other scheme falls through to the WebView's own handling.
            return false;

        }

    }

    protected void onResume() {
        super.onResume();
    }


    /**
     * Two-column grid with 10 spacing; a click dispatches on the item's type to the same three
     * targets as the top banner.
     */
    private void initRecommondGoods() {
        rvRecommond = (RecyclerView) findViewById(R.id.rv_recmmond_goods);
        rvRecommond.setLayoutManager(new GridLayoutManager(this, 2));
        recommondAdapter = new JDMarketRecommondAdapter(new ArrayList<JDHomeBannerBean.MidBannerBean>());
        rvRecommond.setAdapter(recommondAdapter);
        rvRecommond.addItemDecoration(new MyItemDecoration(10));
        rvRecommond.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                JDHomeBannerBean.MidBannerBean bean = recommondAdapter.getData().get(position);
                if (bean.getType() == BANNER_TYPE_GOODS_DETAIL) {
                    toGoodsDetail(bean.getBanner_url());
                } else if (bean.getType() == BANNER_TYPE_CAT) {
                    toGoodsCat(bean.getBanner_url(), bean.getName());
                } else if (bean.getType() == BANNER_TYPE_H5) {

                    toWebView(bean.getBanner_url(), bean.getName());
                }
            }
        });
    }

    /**
     * Opens the in-app web page screen with the given url and title.
     */
    private void toWebView(String url, String title) {
        Intent intent1 = new Intent(this, AdWebViewActivity.class);
        intent1.putExtra("title", title);
        intent1.putExtra("url", url);
        startActivity(intent1);
    }

    /**
     * For banner items, banner_url holds the category id, and it is passed on unchanged as cat_id.
     */
    private void toGoodsCat(String catId, String catName) {
        Intent intent = new Intent(this, JDClassListActivity.class);
        intent.putExtra("cat_id", catId);
        intent.putExtra("cat_name", catName);
        startActivity(intent);
    }

    /**
     * For this target type, banner_url holds the goods id.
     */
    private void toGoodsDetail(String goodsId) {
        Intent intent = new Intent(this, JDGoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }

    /**
     * Keeps three effects in step with scrolling: the banner background shifts up by the scroll
     * offset so it moves with the content, the back-to-top button shows once the offset exceeds
     * one display height, and the tab strip becomes sticky.
     */
    private void addScrollListener() {
        scrollView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The tab's resting Y is read on the first scroll, after layout; zero counts as
                // unset, so a tab resting at Y 0 is read again on every scroll.
                if (tabBeginY == 0) {
                    tabBeginY = tabLayout.getY();
                }
                int height = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getHeight();
                ivBannerBg.setTranslationY(-scrollView.getScrollY());
                if (scrollView.getScrollY() > (height)) {
                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.GONE);
                }
                // Past the tab's resting Y, the tab moves into the fixed top frame; above it, the
                // tab goes back into the content at child index 4. The parent type checks let each
                // move happen once per crossing, and removing before adding is needed because a
                // view can have only one parent.
                if (scrollView.getScrollY() > tabBeginY) {
                    if (tabLayout.getParent() instanceof LinearLayout) {
                        llScroll.removeView(tabLayout);
                        flTop.addView(tabLayout);
                    }
                } else {
                    if (tabLayout.getParent() instanceof FrameLayout) {
                        flTop.removeView(tabLayout);
                        llScroll.addView(tabLayout, 4);
                    }
                }
            }
        });
    }

    /**
     * Touching the carousel stops auto-advance while the finger is down or moving, and release or
     * cancel restarts the full 5-second wait; returning false leaves the swipe to the ViewPager.
     */
    private void initBanner() {
        bannerAdapter = new JDHomeBannerAdapter(this, new ArrayList<JDHomeBannerBean.TopBannerBean>());
        vpBanner.setAdapter(bannerAdapter);
        vpBanner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    mHandler.removeCallbacksAndMessages(null);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    autoPlayBanner();
                }
                return false;
            }
        });
    }

    /**
     * 刷新组件
     */
    private void initRefresh() {
        // Pull-to-refresh clears every home list and fetches both endpoints again; it is the only
        // place in this class where these fetches start.
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            //刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                clearData();
                getBannerData();
                getCateData();
            }

            //加载更多
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // Load-more goes to the fragment of the selected tab. Before categories arrive,
                // fragments is null, and the tab index may be -1 or past the list, so the
                // indicator is finished at once instead of spinning.
                if (fragments == null || tabLayout.getSelectedTabPosition() < 0
                        || tabLayout.getSelectedTabPosition() >= fragments.size()) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                JDCategoryFragment fragment = (JDCategoryFragment) fragments.get(tabLayout.getSelectedTabPosition());
                fragment.loadMore();
            }
        });
    }

    /**
     * Clears the lists the adapters hold, in place, and notifies each adapter, so the screen
     * empties before the new replies arrive.
     */
    private void clearData() {
        bannerAdapter.getUrlList().clear();
        cateAdapter.getData().clear();
        recommondAdapter.getData().clear();
        bannerAdapter.notifyDataSetChanged();
        cateAdapter.notifyDataSetChanged();
        recommondAdapter.notifyDataSetChanged();

    }

    /**
     * Signs the parameters, posts them, and passes the data field of a code-200 reply to
     * onDataResponse with interfaceId. The signature is computed before the sign entry is added,
     * so it covers only the caller's keys, and the caller's map is changed. The connection timeout
     * is 30 seconds.
     */
    public void postRequest(final HashMap<String, String> params, String url, final int interfaceId) {
        String sign = Md5Base.createToastConfig().getSign(params);
        params.put("sign", sign);

        OkHttpUtils.post().url(url).params(params).build().connTimeOut(30000L).execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                // The body is read once as a string, and that string is what onResponse receives.
                String string = response.body().string();
                return string;
            }

            //请求成功
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int code = jsonObject.optInt("code");
                        jsonObject.optString("message");
                        // Any other code, or JSON that fails to parse, only stops the refresh
                        // indicator; nothing is cleared or shown to the user.
                        if (code == 200) {
                                String data = jsonObject.optString("data");
                                onDataResponse(interfaceId, data);
                        } else {
                            refreshLayout.finishRefresh();
                        }
                    } catch (JSONException e) {
                        refreshLayout.finishRefresh();
                        e.printStackTrace();
                    }
                }
            }

            //请求异常
            @Override
            public void onError(Call call, Exception e) {
                // A network failure dismisses the loading dialog, stops the refresh and shows a
                // network error toast.
                dialog.dismiss();
                refreshLayout.finishRefresh();
                MyToastUtil.createToastConfig().ToastShow(getBaseContext(), "网络异常");
                e.printStackTrace();

            }
        });
    }

    /**
     * Stops the refresh indicator, then parses data by interface id; a null parse result leaves
     * the screen as it was after clearing.
     */
    private void onDataResponse(final int interfaceId, String data) {
        refreshLayout.finishRefresh();
        if (interfaceId == ID_BANNER) {
            JDHomeBannerBean instanceByJson = JsonUtils.getInstanceByJson(JDHomeBannerBean.class, data);
            if (instanceByJson != null) {
                List<JDHomeBannerBean.TopBannerBean> topBanner = instanceByJson.getTop_banner();
                bannerAdapter.setBannerData(topBanner);
                // Starts the pager far from index 0, on a multiple of the banner count, so it
                // still opens on the first banner. Example: with 3 banners, 100 % 3 = 1, so
                // firstPosition is 99, and 99 % 3 = 0 is banner 0. This runs only while
                // firstPosition is 0, so later refreshes keep the current page.
                if (topBanner.size() != 0 && firstPosition == 0) {
                    firstPosition = 100 - 100 % topBanner.size();
                    vpBanner.setCurrentItem(firstPosition);
                }
                cateAdapter.setNewData(instanceByJson.getCategory_top());

                // Only the first end banner is used, as the image in ivAct.
                if (instanceByJson.getEnd_banner() != null && instanceByJson.getEnd_banner().size() != 0) {
                    GlideUtils.loadImage(this, instanceByJson.getEnd_banner().get(0).getImg_url(), ivAct);
                }

                recommondAdapter.setNewData(instanceByJson.getMid_banner());
                bannerAdapter.setmOnItemClick(new JDHomeBannerAdapter.OnItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        // Pager positions run past the banner count, so the position is taken
                        // modulo the size of the adapter's url list; for example, position 100
                        // with 3 banners gives banner 1. The listener reads the topBanner list
                        // from this reply.
                        JDHomeBannerBean.TopBannerBean bean = topBanner.get(position % bannerAdapter.getUrlList().size());
                        if (bean.getUrl_type() == BANNER_TYPE_GOODS_DETAIL) {
                            toGoodsDetail(bean.getBanner_url());
                        } else if (bean.getUrl_type() == BANNER_TYPE_CAT) {
                            toGoodsCat(bean.getBanner_url(), bean.getName());
                        } else if (bean.getUrl_type() == BANNER_TYPE_H5) {
                            toWebView(bean.getBanner_url(), bean.getName());
                        }
                    }
                });
                // Restarts the carousel timer for the new data and drops any message already
                // pending.
                autoPlayBanner();
            }
        } else if (interfaceId == ID_CAT_GOODS) {
            JDHomeCateBean bean = JsonUtils.getInstanceByJson(JDHomeCateBean.class, data);
            if (bean != null) {
                setCateData(bean);
            }
        }
    }


    /**
     * Clearing first keeps at most one message pending, so repeated calls do not stack extra
     * advances.
     */
    private void autoPlayBanner() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(ID_BANNER, AUTO_PAY_DELAY);
    }

    /**
     * Builds one category fragment per entry, each given this activity and its category id, and
     * sets the offscreen limit to the count so every page stays alive. setupWithViewPager then
     * repopulates the tabs from the adapter, replacing the blank tabs added in the loop.
     */
    private void setCateData(JDHomeCateBean bean) {
        fragments = new ArrayList<>();
        vpCate.setOffscreenPageLimit(bean.getCategory().size());
        for (JDHomeCateBean.CategoryEntity entity : bean.getCategory()) {
            fragments.add(new JDCategoryFragment(this, entity.getCat_id()));
            tabLayout.addTab(tabLayout.newTab());
        }
        vpCate.setAdapter(new JDHomePageAdapter(getSupportFragmentManager(), fragments, bean.getCategory()));
        tabLayout.setupWithViewPager(vpCate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                startActivity(new Intent(this, MarKetSearchActivity.class));
                break;
            case R.id.iv_top:
                // Posting defers the scroll to the next frame; smoothScrollTo animates to the top,
                // and fullScroll also moves focus upward.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, 0);
                        scrollView.fullScroll(View.FOCUS_UP);
                    }
                });
                break;
            case R.id.iv_market_car:
                startActivity(new Intent(this, ShopCartActivity.class));
                break;
        }
    }

    /**
     * Back is consumed and never finishes this screen directly; the only exit is the confirm
     * button in the dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果是，则弹出退出对话框
            shoExitDialog();
            return true;
        } else {
            // 如果不是back键正常响应
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows a 275 by 130 dp exit dialog; close and cancel only dismiss it, while confirm dismisses
     * it and asks the activity manager to exit the app.
     */
    private void shoExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_notitle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_exit, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(275),
                DensityUtil.dip2px(130));
        view.setLayoutParams(params);
        dialog.setContentView(view, params);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        ImageView ima = (ImageView) view.findViewById(R.id.iv_close);
        ima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KJActivityManager.create().AppExit(JDMarketActivity.this);
            }
        });
        dialog.show();
    }

    /**
     * Ends both the load-more and refresh indicators; the method is public, and the category
     * fragments are created with a reference to this activity.
     */
    public void finishLoadMore() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing pending messages stops the carousel loop, so no message advances the pager
        // after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);

    }
}
