/*
 * Market home screen. When the network is connected it shows a loading dialog and fires two signed
 * POST requests, one for recommended goods and one for categories plus banners; when it is not, it
 * shows a network panel whose refresh button retries. postRequest adds an MD5 "sign" parameter,
 * posts the request and unwraps the JSON envelope, passing the data of a code-200 reply to
 * onDataResponse and showing a toast with the message otherwise. The category reply builds the
 * pager with the recommend page first and one CategoryFragment per category. chooseCat then jumps
 * to the category titled Constant.MARKET_TITLE, and it does so again on each resume once the pager
 * exists.
 */
package com.briviza.cclivetreasure.activity.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.market.MarketHomePagerAdapter;
import com.briviza.cclivetreasure.bean.market.MarketCategoryEntity;
import com.briviza.cclivetreasure.bean.market.MarketHomeBannerEntity;
import com.briviza.cclivetreasure.bean.market.MarketHomeGoodsDataEntity;
import com.briviza.cclivetreasure.constants.Constant;
import com.briviza.cclivetreasure.fragment.market.CategoryFragment;
import com.briviza.cclivetreasure.fragment.market.RecommondFragment;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.Md5Base;
import com.briviza.cclivetreasure.utils.MyDialogUtil;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.briviza.cclivetreasure.utils.NetworkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketHomeActicity extends FragmentActivity implements View.OnClickListener {
    /**
     * Log tag used when printing each raw response body.
     */
    private final String TAG = getClass().getSimpleName();

    LinearLayout llNetwork;
    ImageView ivSearch;
    ImageView ivMarketCar;

    ViewPager viewPager;
    TabLayout tabLayout;
    private MarketHomePagerAdapter pagerAdapter;
    private RecommondFragment recommondFragment;
    /**
     * Null until the banner reply is parsed; initWidget and chooseCat both read it, and onResume
     * only reaches chooseCat after pagerAdapter, which is set after cat_list, exists.
     */
    private ArrayList<MarketCategoryEntity> cat_list;
    TextView tvRefresh;
    private Dialog dialog;
    /**
     * Request ids matched in onDataResponse to tell the goods reply from the category/banner
     * reply.
     */
    private int ID_GOODS = 1;
    private int ID_BANNER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_home);
        llNetwork = (LinearLayout) findViewById(R.id.ll_network);
        // Created once, so the same instance is both pager page 0 and the target of the goods and
        // banner data.
        recommondFragment = new RecommondFragment();

        tvRefresh = (TextView) findViewById(R.id.tv_refresh);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        ivSearch = (ImageView) findViewById(R.id.iv_search);
        ivMarketCar = (ImageView) findViewById(R.id.iv_market_car);
        ivSearch.setOnClickListener(this);
        ivMarketCar.setOnClickListener(this);

        tvRefresh.setOnClickListener(this);
        // One dialog is shared by both requests and closes on the first reply, error or non-200
        // code from either.
        dialog = MyDialogUtil.loadingDialog(this);

        if (NetworkUtil.isConnected()) {
            loadData();
        } else {
            llNetwork.setVisibility(View.VISIBLE);
        }
    }


    private void loadData() {
        // Both requests run concurrently and their replies can arrive in either order, so goods
        // data may reach recommondFragment before or after the pager is built.
        dialog.show();
        getGoodsData();
        getBannerData();
    }

    private void getGoodsData() {
        HashMap<String, String> reqParams = new HashMap<>();
        postRequest(reqParams, "http://api.shop.example/shop/apigoods/getRecommendList", ID_GOODS);
    }

    private void getBannerData() {
        HashMap<String, String> reqParams = new HashMap<>();
        postRequest(reqParams, "http://api.shop.example/shop/apigoods/getCatAndBanner", ID_BANNER);
    }


    public void postRequest(HashMap<String, String> param, String url, final int reqId) {

        for (Map.Entry<String, String> entry : param.entrySet()) {
        }
        // md5 is the same map object as param, so "sign" is added to the caller's map; the
        // signature is computed over the parameters before "sign" itself is added.
        Map<String, String> md5 = param;
        String sign = Md5Base.createToastConfig().getSign(md5);
        md5.put("sign", sign);


        OkHttpUtils
                .post()
                .url(url)
                .params(md5)
                .build()
                .connTimeOut(30000)
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(
                            Response arg0) throws Exception {
                        // The whole response body is read into a String, which is then handed to
                        // onResponse.
                        return arg0.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        dialog.dismiss();

                        MyToastUtil.createToastConfig().ToastShow(getBaseContext(), "网络异常");
                        arg1.printStackTrace();

                    }

                    @Override
                    public void onResponse(String arg0) {
                        Log.i(TAG, "parseNetworkResponse: " + arg0);
                        // Only a non-null body is parsed; the envelope's code decides between the
                        // data path and the error toast.
                        if (arg0 != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(arg0);
                                // optInt yields 0 when "code" is missing, so such a reply takes
                                // the error branch and shows a toast with the message, which is
                                // empty if "message" is absent too.
                                int code = jsonObject.optInt("code");
                                String message = jsonObject.optString("message");
                                if (code == 200) {
                                    // optString returns a nested object or array as its JSON text,
                                    // which onDataResponse parses again.
                                    String dataJson = jsonObject.optString("data");
                                    onDataResponse(reqId, dataJson);

                                } else {
                                    dialog.dismiss();
                                    MyToastUtil.createToastConfig().ToastShow(getBaseContext(), message);
                                }


                            } catch (JSONException e) {
                                dialog.dismiss();
                                MyToastUtil.createToastConfig().ToastShow(getBaseContext(), "网络异常");
                                e.printStackTrace();
                            }

                        }

                    }
                });
    }

    protected void initWidget() {
        // Page order is the recommend fragment at index 0, then category i at index i + 1; for
        // example, 3 categories give 4 pages.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(recommondFragment);
        for (int i = 0; i < cat_list.size(); i++) {
            // setupWithViewPager below rebuilds the tabs from the adapter once it is set.
            tabLayout.addTab(tabLayout.newTab());
            MarketCategoryEntity categoryEntity = cat_list.get(i);
            fragments.add(new CategoryFragment(categoryEntity.getCatgoryId()));
        }
        pagerAdapter = new MarketHomePagerAdapter(getSupportFragmentManager(), fragments, cat_list);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Runs after the adapter is set, so setCurrentItem has pages to move to.
        chooseCat();

    }

    private void chooseCat() {
        for (int i = 0; i < cat_list.size(); i++) {
            if (cat_list.get(i).getTitle().equals(Constant.MARKET_TITLE)) {
                // The + 1 skips the recommend page: a match at i = 2 selects page 3. If several
                // titles match, the last one wins; if none matches, the pager stays on page 0.
                viewPager.setCurrentItem(i + 1);
            }
        }
    }

    public void onDataResponse(int requestId, String dataJson) {
        // Dismissed on each successful reply; a second dismiss has no visible effect.
        dialog.dismiss();
        if (requestId == ID_GOODS) {
            MarketHomeGoodsDataEntity entity = (MarketHomeGoodsDataEntity) JsonUtils.getInstanceByJson(MarketHomeGoodsDataEntity.class, dataJson);
            List<MarketHomeGoodsDataEntity.RecommandFirstBean> recommand_first = entity.getRecommand_first();
            List<MarketHomeGoodsDataEntity.RecommandGoodsBean> recommand_goods = entity.getRecommand_goods();
            List<MarketHomeGoodsDataEntity.RecommandCatBean> recommand_cat = entity.getRecommand_cat();
            recommondFragment.setGoodsData(recommand_first, recommand_goods, recommand_cat);

        } else if (requestId == ID_BANNER) {
            JSONObject object = null;
            try {
                object = new JSONObject(dataJson);

                // getString throws when a key is missing. A missing "cat_list" leaves both the
                // pager and the banners unset, while a missing "banner" leaves the pager built but
                // without banners.
                String cat_list_json = object.getString("cat_list");
                cat_list = JsonUtils.jsonToArrayList(cat_list_json, MarketCategoryEntity.class);
                // The pager is built before the banners are parsed, so the categories appear even
                // if the banner part fails.
                initWidget();
                String banner_json = object.getString("banner");
                ArrayList<MarketHomeBannerEntity> bannerEntities = JsonUtils.jsonToArrayList(banner_json, MarketHomeBannerEntity.class);
                recommondFragment.setBannerData(bannerEntities);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_search://搜索

                startActivity(new Intent(this, MarKetSearchActivity.class));

                break;

            case R.id.iv_market_car:

                startActivity(new Intent(this, ShopCartActivity.class));

                break;
            case R.id.tv_refresh:

                // Retries only while connected; the panel is hidden after the requests are sent,
                // and offline taps change nothing.
                if (NetworkUtil.isConnected()) {
                    loadData();
                    llNetwork.setVisibility(View.GONE);
                }

                break;


        }
    }

    /**
     * 重新加载推荐商品和分类/轮播数据
     */
    public void refreshData() {
        // Sends both requests again without showing the loading dialog; the replies still go
        // through onDataResponse, where a new category reply rebuilds the pager.
        getGoodsData();
        getBannerData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pagerAdapter is set only in initWidget, so chooseCat runs on resume only after the
        // categories have arrived, and it reapplies the page for Constant.MARKET_TITLE.
        if (pagerAdapter != null) {
            chooseCat();
        }
    }


}
