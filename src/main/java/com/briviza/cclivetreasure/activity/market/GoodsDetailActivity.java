/*
 * Shows a single product's detail page. initData takes goods_id from the intent, initWidget
 * requests the detail, and onDataResponse routes each reply by request id: the detail fills the
 * banner, text fields and picture list and stores the shop id, shop type and goods type; a
 * parameter reply opens a bottom sheet; a cart reply shows a toast. The buy and add-to-cart
 * buttons require sign-in and then go through chooseStyle. Without a chosen SKU they open the
 * style chooser, and with one they open order confirmation or post a cart request. The SKU id and
 * quantity arrive through onActivityResult from the chooser that the style button starts for a
 * result.
 */
package com.briviza.cclivetreasure.activity.market;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.adapter.market.GoodsParamAdapter;
import com.briviza.cclivetreasure.adapter.market.GoodsPicAdapter;
import com.briviza.cclivetreasure.bean.market.GoodsDetailEntity;
import com.briviza.cclivetreasure.bean.market.GoodsParamEntity;
import com.briviza.cclivetreasure.utils.AppManager;
import com.briviza.cclivetreasure.utils.BannerImageLoader;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.utils.MyToastUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.syvavan.aframe.ui.AnnotateUtil;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

public class GoodsDetailActivity extends MyBaseActivity implements OnBannerListener {
    @BindView(id = R.id.shop_back, click = true)
    ImageView ivBack;
    @BindView(id = R.id.tv_goods_params, click = true)
    TextView tvGoodsParams;
    @BindView(id = R.id.tv_goods_style, click = true)
    TextView tvGoodsStyle;
    @BindView(id = R.id.tv_in_shop, click = true)
    TextView tvInShop;
    @BindView(id = R.id.iv_shop_logo)
    ImageView ivShopLogo;
    @BindView(id = R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(id = R.id.tv_shop_score)
    TextView tvShopScore;
    @BindView(id = R.id.tv_district)
    TextView tvDistrict;
    @BindView(id = R.id.tv_pay, click = true)
    TextView tvPay;
    @BindView(id = R.id.tv_add_chart, click = true)
    TextView tvAddChart;
    @BindView(id = R.id.rv_goods_pic)
    private RecyclerView rvShopPic;
    @BindView(id = R.id.shop_banner)
    private Banner banner;
    @BindView(id = R.id.tv_goods_name)
    TextView tvGoodsName;   //商品名称
    @BindView(id = R.id.tv_godos_price)
    TextView tvPrice;   //商品价格
    @BindView(id = R.id.tv_goods_count)
    TextView tvGoodsCount;  //商品数量
    @BindView(id = R.id.tv_sale_num)
    TextView tvSaleNum; //销量
    @BindView(id = R.id.tv_delivery_fee)
    TextView tvDeliveryFee; //运费
    @BindView(id = R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(id = R.id.btn_up, click = true)
    Button btnUp;
    @BindView(id = R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(id = R.id.ll_comment)
    LinearLayout llComment;
    @BindView(id = R.id.fl_all_comment, click = true)
    FrameLayout flAllComment;   //全部评价
    @BindView(id = R.id.tv_date)
    TextView tvDate;    //评论时间
    @BindView(id = R.id.ratingBar)
    RatingBar rbComment;   //评论的星级
    @BindView(id = R.id.tv_content)
    TextView tvCommentContent;  //评论内容
    @BindView(id = R.id.tv_tel)
    TextView tvCommentTel;  //评论者电话
    @BindView(id = R.id.iv_logo)
    ImageView ivCommentPortraint;   //评论者头像
    @BindView(id = R.id.ll_pic)
    LinearLayout llCommentPic;  //评论的图片所在的LinearLayout

    /**
     * Feeds the vertical list of product pictures filled in setData.
     */
    private GoodsPicAdapter picAdapter;

    private String shopName;
    private String phoneNum;
    private String goodsId;
    /**
     * Empty until onActivityResult stores a selection; chooseStyle branches on whether it is
     * empty.
     */
    private String goodsSkuId;  //商品skuId
    /**
     * Set from the detail reply and read when the params button is tapped for goods whose type is
     * not "1".
     */
    private String shopType;
    /**
     * Defaults to "1", so before the detail arrives the params button requests product parameters.
     */
    private String goodsType = "1";     //商品类型
    /**
     * Filled by setData and then passed to the chooser, order confirmation, cart request and shop
     * listing.
     */
    private String shopId;  //店铺id
    /**
     * Defaults to 1 and is replaced by the "buy_num" extra the chooser returns.
     */
    private int buyNum = 1; //购买数量

    /**
     * Request ids double as postRequest tags and as chooseStyle modes: ID_GOODS_DETAIL means buy
     * now, ID_GOODS_PARAMS means add to cart, and ID_GOODS_STYLE opens the chooser for a result.
     */
    private static final int ID_GOODS_DETAIL = 1;   //商品基本信息
    private static final int ID_GOODS_PARAMS = 2;   //商品参数
    private static final int ID_GOODS_STYLE = 3;    //商品属性
    private static final int ADD_CHART = 4;         //加入购物车

    /**
     * Request code for the style chooser; onActivityResult does not compare against it.
     */
    private static final int REQUEST_GOODS_SKU_ID = 1;  //属性id




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        AppManager.getInstance().addActivity(this);
        // Makes the status bar translucent so the page content can draw beneath it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //设置状态栏透明
        // Binds the annotated fields to views; it must follow setContentView, and rvShopPic must
        // not be used before it.
        AnnotateUtil.initBindView(this);

        rvShopPic.setLayoutManager(new LinearLayoutManager(this));
        // Turning off the list's own nested scrolling lets the enclosing NestedScrollView scroll
        // the pictures together with the rest of the page.
        rvShopPic.setNestedScrollingEnabled(false);
        picAdapter = new GoodsPicAdapter(new ArrayList<>());
        rvShopPic.setAdapter(picAdapter);


    }

    @Override
    protected void initWidget() {
        super.initWidget();
        //请求数据

        getGoodsDetail();



    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 请求页面数据
     */
    private void getGoodsDetail() {
        HashMap<String, String> param = new HashMap<>();
        param.put("goods_id", goodsId);
        // goodsId comes from initData; the reply is handled under ID_GOODS_DETAIL in
        // onDataResponse.
        postRequest(param, "http://api.shop.example/shop/Apigoodsinfo/getGoodsInfo", ID_GOODS_DETAIL);
    }

    @Override
    protected void initData() {
        super.initData();
        goodsId = getIntent().getStringExtra("goods_id");
    }

    /**
     * Configures the loader, indicator, images, click listener and style, then calls start() last
     * so the banner begins with the full configuration.
     */
    private void setBanner(ArrayList<String> list) {
        banner.setImageLoader(new BannerImageLoader());
        banner.setIndicatorGravity(7);
        banner.setImages(list);
        banner.setOnBannerListener(this);
        banner.setBannerStyle(2);
        banner.start();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_up:   //回到顶部
                // Scrolls back to the banner's vertical position, which is the top of the page
                // content.
                scrollView.smoothScrollTo(0, (int) banner.getY());
                break;
            case R.id.shop_back:
                finish();
                break;
            case R.id.tv_goods_params:
                // goodsType comes from the detail reply: "1" fetches parameters, and any other
                // value opens the applicable-shop list after a sign-in check.
                if (goodsType.equals("1")) { //商品参数
                    //请求商品参数
                    getGoodsParamData();
                } else { //适用店铺
                    if (!IsSignIn.Config().Sign()){
                        Intent intent = new Intent(this, SignInActivity.class);
                        startActivity(intent);
                        return;
                    }
                    Intent intent = new Intent(this, CarShopActivity.class);
                    // The shop type is passed through as "1" or "2", and any other value, such as
                    // "5", becomes "3".
                    if (shopType.equals("1")){
                        intent.putExtra("goods_type","1");
                    }else if (shopType.equals("2")){
                        intent.putExtra("goods_type","2");
                    }else {
                        intent.putExtra("goods_type","3");
                    }
                    startActivity(intent);
                }
                break;
            case R.id.tv_goods_style:   //商品属性
                if (!IsSignIn.Config().Sign()) {
                    showActivity(aty, SignInActivity.class);
                    return;
                }
                // ID_GOODS_STYLE falls into chooseStyle's last branch, so the chooser is started
                // for a result.
                chooseStyle(ID_GOODS_STYLE);


                break;
            case R.id.tv_in_shop:
                // Reuses the goods list screen in shop mode, where "type" 2 makes it load this
                // shop's goods.
                Intent intent = new Intent(this, FirstCategoryActivity.class);
                intent.putExtra("shop_id", shopId);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_pay:
                //先判断是否登录
                if (!IsSignIn.Config().Sign()) {
                    showActivity(aty, SignInActivity.class);
                    return;
                }
                // Buy now: goes straight to order confirmation if a SKU is already chosen,
                // otherwise opens the chooser.
                chooseStyle(ID_GOODS_DETAIL);
                break;
            case R.id.tv_add_chart:     //加入购物车
                if (!IsSignIn.Config().Sign()) {
                    showActivity(aty, SignInActivity.class);
                    return;
                }
                // Add to cart: posts the cart request if a SKU is already chosen, otherwise opens
                // the chooser.
                chooseStyle(ID_GOODS_PARAMS);
                break;
        }

    }

    private void getGoodsParamData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("goods_id", goodsId);
        postRequest(param, "http://api.shop.example/shop/Apigoodsinfo/getGoodsMsg", ID_GOODS_PARAMS);
    }

    /**
     * Builds a new bottom sheet on every call, lists the parameters in it and dismisses it when OK
     * is tapped.
     */
    private void checkGoodsParams(List<GoodsParamEntity> list) {
        final Dialog bottomDialog = new BottomSheetDialog(this, R.style.bottom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_params, null);
        // Sets the sheet to full width and a height that wraps its content.
        bottomDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView rvParams = (RecyclerView) view.findViewById(R.id.rv_params);
        rvParams.setLayoutManager(new LinearLayoutManager(this));
        rvParams.setAdapter(new GoodsParamAdapter(list));
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    /**
     * The argument is one of the request-id constants used as a mode, not a request tag.
     */
    private void chooseStyle(int id_goods_detail) {
        if (id_goods_detail == ID_GOODS_DETAIL) {   //立即购买
            if (TextUtils.isEmpty(goodsSkuId)) {    //如果没有选择商品属性
                chooseParams(id_goods_detail);
            } else {    //选择过商品属性后，直接进入确认订单界面
                confirmOrder();
            }
        } else if (id_goods_detail == ID_GOODS_PARAMS) {    //加入购物车
            if (TextUtils.isEmpty(goodsSkuId)) {    //如果没有选择商品属性
                chooseParams(id_goods_detail);
            } else {    //选择过商品属性
                addChart();
            }

        } else {    //选择商品参数
            // The only path that uses startActivityForResult, so only this branch delivers a SKU
            // back through onActivityResult.
            Intent intent = new Intent(this, ChooseGoodsStyleActivity.class);
            intent.putExtra("goods_id", goodsId);
            intent.putExtra("type", id_goods_detail);
            intent.putExtra("shop_id", shopId);
            startActivityForResult(intent, REQUEST_GOODS_SKU_ID);
        }
    }

    //选择商品属性
    private void chooseParams(int id_goods_detail) {
        // Started without a request code, so no result returns to onActivityResult from this path;
        // the mode is passed in the "type" extra.
        Intent intent = new Intent(this, ChooseGoodsStyleActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("type", id_goods_detail);
        intent.putExtra("shop_id", shopId);
        startActivity(intent);
    }

    //确认订单
    private void confirmOrder() {
        // Guards direct calls, since chooseStyle already checks goodsSkuId before calling this.
        if (TextUtils.isEmpty(goodsSkuId)) {
            MyToastUtil.createToastConfig().ToastShow(this, "请选择商品属性");
            return;
        }
        Intent intent = new Intent(this, ConfirmOrderActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("sku_id", goodsSkuId);
        intent.putExtra("goods_num", buyNum);
        intent.putExtra("shop_id", shopId);
        startActivity(intent);

    }

    //加入购物车
    private void addChart() {
        // Reads the user id from the "User" preferences and falls back to an empty string when it
        // is absent.
        String userId = PreferenceHelper.readString(this, "User", "userId", "");
        HashMap<String, String> param = new HashMap<>();
        param.put("goods_id", goodsId);
        param.put("p_user_id", userId);
        param.put("shop_id", shopId);
        param.put("goods_sku_id", goodsSkuId);
        // The quantity is sent as a decimal string, for example "1" when nothing was chosen.
        param.put("buy_num", buyNum + "");
        postRequest(param, "http://api.shop.example/shop/Apigoodscart/addGoodsCart", ADD_CHART);
    }

    @Override
    public void OnBannerClick(int position) {

    }


    @Override
    public void onDataResponse(int id, String response) {
        if (id == ID_GOODS_DETAIL) {
            // The whole reply is parsed as a single detail object.
            setData((GoodsDetailEntity) JsonUtils.getInstanceByJson(GoodsDetailEntity.class, response));
        } else if (id == ID_GOODS_PARAMS){
            // The parameter reply is parsed as a JSON array of parameter entries.
            List<GoodsParamEntity> list = JsonUtils.jsonToArrayList(response, GoodsParamEntity.class);
            checkGoodsParams(list);
        } else if (id == ADD_CHART) {
            MyToastUtil.createToastConfig().ToastShow(this, "添加成功");
        }
    }

    private void setData(GoodsDetailEntity goodsDetailEntity) {
        shopName = goodsDetailEntity.getShop_name();
        phoneNum = goodsDetailEntity.getShop_phone();
        // The shop type and shop id are kept for the later clicks that need them.
        shopType = goodsDetailEntity.getGoods_shop_type();
        shopId = goodsDetailEntity.getShop_id();

        ArrayList<String> bannerImages = new ArrayList<>();
        // Copies the image URLs into a fresh list for the banner.
        for (int i = 0; i < goodsDetailEntity.getGoods_img().size(); i++) {    //设置顶部图片
            bannerImages.add(goodsDetailEntity.getGoods_img().get(i));

        }
        setBanner(bannerImages);
        goodsType = goodsDetailEntity.getGoods_use_type();
        // "1" and "2" each set their own label; any other value leaves the layout's default text.
        if (goodsType.equals("1")) {
            tvGoodsParams.setText("产品参数");

        } else if (goodsType.equals("2")) {
            tvGoodsParams.setText("适用店铺");
        }
        tvGoodsName.setText(goodsDetailEntity.getGoods_name());
        tvPrice.setText("¥" + goodsDetailEntity.getGoods_price());
        tvDistrict.setText(goodsDetailEntity.getAddress());
        tvSaleNum.setText("月销" + goodsDetailEntity.getSales_sum() + "笔");
        // "1" selects the free-shipping text, and every other value selects the other text.
        String free = "快递：" + (goodsDetailEntity.getIs_free_shipping().equals("1") ? "免运费" : "不包邮");
        tvDeliveryFee.setText(free);
        tvCommentNum.setText("(" + goodsDetailEntity.getComment_count() + ")");
        // Replaces the picture list's contents with the message images.
        picAdapter.setNewData(goodsDetailEntity.getGoods_message());

    }

    /**
     * 添加评论图片
     */
    private void addCommentImage(List<String> commentImages) {
        // Clears old rows first, so empty or null input leaves the area blank.
        llCommentPic.removeAllViews();
        ArrayList<ImageView> list = new ArrayList<>();
        if (commentImages == null || commentImages.size() == 0) {
            return;
        }
        for (int i = 0; i < commentImages.size(); i++) {
            ImageView imageView = new ImageView(this);
            // Each picture is 100 by 90 dp with 5 dp padding and is stretched to fit.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(100), DensityUtil.dip2px(90));

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setPadding(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
            imageView.setLayoutParams(layoutParams);
            GlideUtils.loadImage(getApplicationContext(), commentImages.get(i), imageView);
            list.add(imageView);
        }
        // Up to three pictures share one row; above that, the first three fill row one and all the
        // rest go to row two, so 5 images give rows of 3 and 2, and 8 give 3 and 5.
        if (commentImages.size() > 0 && commentImages.size() <= 3) {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < commentImages.size(); i++) {
                ll.addView(list.get(i));
            }
            llCommentPic.addView(ll);
        } else if (commentImages.size() > 3) {
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout ll2 = new LinearLayout(this);
            ll2.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < commentImages.size(); i++) {
                if (i < 3) {
                    ll.addView(list.get(i));
                } else {
                    ll2.addView(list.get(i));
                }
            }
            llCommentPic.addView(ll);
            llCommentPic.addView(ll2);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result stores the SKU, the quantity (default 1) and the shown selection name,
        // after which buy and add-to-cart skip the chooser.
        if (resultCode == RESULT_OK) {
            goodsSkuId = data.getStringExtra("goods_sku_id");
            buyNum = data.getIntExtra("buy_num", 1);
            tvGoodsStyle.setText("已选择：" + data.getStringExtra("goods_sku_name"));
        }
    }


}
