/*
 * Shows a product detail screen for the sku id passed in the intent. Widget setup posts a detail
 * request, and onDataResponse fills in the banner, name, price, sales, shipping text, the HTML
 * introduction (with its images rescaled by Jsoup), the parameters HTML kept for a bottom sheet,
 * and one comment with its pictures. A one-shot layout listener measures the banner, then
 * registers the activity for scroll events, so the title bar fades in over that height. Clicks go
 * through widgetClick, where the cart, style and pay actions first require sign-in. The
 * add-to-cart request's response, told apart by request id, shows a centred toast.
 */
package com.briviza.cclivetreasure.activity.jd_market;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.market.ChooseGoodsStyleActivity;
import com.briviza.cclivetreasure.activity.market.CommentListActivity;
import com.briviza.cclivetreasure.activity.market.ShopCartActivity;
import com.briviza.cclivetreasure.adapter.market.GoodsPicAdapter;
import com.briviza.cclivetreasure.bean.jd_market.JDGoodsDetailEntity;
import com.briviza.cclivetreasure.bean.market.CommentEntity;
import com.briviza.cclivetreasure.utils.BannerImageLoader;
import com.briviza.cclivetreasure.utils.GlideUtils;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.JsonUtils;
import com.briviza.cclivetreasure.view.GradualScrollView;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.utils.PreferenceHelper;
import org.xutils.common.util.DensityUtil;

public class JDGoodsDetailActivity extends MyBaseActivity implements GradualScrollView.ScrollViewListener {

    /**
     * Request ids passed to postRequest and compared in onDataResponse to tell the detail response
     * from the add-to-cart response; REQUEST_GOODS_SKU_ID is instead the request code for the
     * style picker started for a result.
     */
    private static final int ID_GODOS_DETAIL = 1;
    private static final int ID_ADD_SHOPCHART = 2;
    private static final int REQUEST_GOODS_SKU_ID = 3;
    private static final int ID_BUY_GOODS = 4;
    private GoodsPicAdapter picAdapter;
    @BindView(id = R.id.shop_banner)
    private Banner banner;
    @BindView(id = R.id.jd_goods_detail)
    TextView goodsDetail;
    @BindView(id = R.id.jd_goods_detail_title)
    RelativeLayout goodsDetailTitle;
    @BindView(id = R.id.iv_logo)
    ImageView ivCommentPortraint;
    @BindView(id = R.id.tv_tel)
    TextView tvCommentTel;
    @BindView(id = R.id.tv_content)
    TextView tvCommentContent;
    @BindView(id = R.id.ll_pic)
    LinearLayout llCommentPic;
    @BindView(id = R.id.ratingBar)
    RatingBar rbComment;
    @BindView(id = R.id.tv_date)
    TextView tvDate;
    @BindView(id = R.id.tv_delivery_fee)
    TextView tvDeliveryFee;
    @BindView(id = R.id.tv_sale_num)
    TextView tvSaleNum;
    @BindView(id = R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(id = R.id.tv_godos_price)
    TextView tvPrice;
    @BindView(id = R.id.scrollView)
    GradualScrollView scrollView;
    @BindView(click = true, id = R.id.btn_up)
    Button btnUp;
    @BindView(id = R.id.webView)
    WebView webView;
    @BindView(click = true, id = R.id.shop_back)
    ImageView ivBack;
    @BindView(id = R.id.tv_title)
    TextView title;
    @BindView(id = R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(id = R.id.ll_comment)
    LinearLayout llComment;
    @BindView(click = true, id = R.id.tv_add_chart)
    TextView tvAddChart;
    @BindView(click = true, id = R.id.tv_choose_style)
    TextView tvChooseStyle;
    @BindView(click = true, id = R.id.tv_pay)
    TextView tvPay;
    @BindView(click = true, id = R.id.back)
    RelativeLayout back;
    @BindView(click = true, id = R.id.iv_chat)
    ImageView ivChat;
    @BindView(click = true, id = R.id.fl_all_comment)
    FrameLayout flAllComment;
    @BindView(click = true, id = R.id.iv_shop_car)
    ImageView shopCar;
    private String goodsId;
    /**
     * Banner height in pixels, set once after the first layout; it is the scroll distance over
     * which the title bar goes from transparent to opaque.
     */
    private int imageHeight;
    /**
     * Parameters HTML from the detail response; it stays null until that response arrives, and
     * checkGoodsParams then shows a toast instead of the sheet.
     */
    private String goodsParam;
    private float tabBeginY;
    /**
     * Chosen sku; chooseStyle types 1 and 2 treat an empty value as "no style chosen yet" and open
     * the picker first.
     */
    private CharSequence goodsSkuId;
    @BindView(click = true, id = R.id.tv_goods_params)
    TextView tvGoodsParams;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_jd_goods_detail);
        // Read from the "goods_id" extra; it is sent as sku_id in the detail request and as
        // ware_id when adding to the cart, and passed on to the comment list, picker and order
        // screens.
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // Autoplay is turned off before any images are set, so the banner only changes page when
        // swiped.
        banner.isAutoPlay(false);

        // The request is asynchronous, so registering the scroll listener afterwards does not
        // depend on the response having arrived.
        getGoodsDetail();
        addScrollListener();

    }

    private void addScrollListener() {
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the height is read and the listener attached only
                // once even though layout passes repeat.
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The scroll listener is attached only after this assignment, so onScrollChanged
                // never runs with imageHeight still at its initial 0.
                imageHeight = banner.getHeight();
                scrollView.setScrollViewListener(JDGoodsDetailActivity.this);
            }
        });
    }

    /**
     * The image loader is set before the images, and start() comes last so that the pages are
     * built with the loader and style already in place.
     */
    private void setBanner(ArrayList<String> list) {
        banner.setImageLoader(new BannerImageLoader());
        banner.setIndicatorGravity(7);
        banner.setImages(list);
        banner.setBannerStyle(2);
        banner.start();
    }

    private void getGoodsDetail() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sku_id", goodsId);
        // Sends the stored window width so the server can size the returned HTML; it is read from
        // the "window" preference file under "windowWidth".
        hashMap.put("html_width", PreferenceHelper.readString(aty, "window", "windowWidth"));
        postRequest(hashMap, "http://api.shop.example/jd/Apigoods/getGoodsDetail", ID_GODOS_DETAIL);

    }

    @Override
    public void onDataResponse(int id, String response) {
        if (id == ID_GODOS_DETAIL) {
            JDGoodsDetailEntity entity = (JDGoodsDetailEntity) JsonUtils.getInstanceByJson(JDGoodsDetailEntity.class, response);
            if (entity.getGoods_banner() != null) {
                // The banner arrives as one comma-separated string of image URLs; for example
                // "a.jpg,b.jpg" becomes a two-page banner. When it is null the banner is left
                // unset.
                String[] bannerArray = entity.getGoods_banner().split(",");
                ArrayList<String> bannerList = new ArrayList<>();
                Collections.addAll(bannerList, bannerArray);
                setBanner(bannerList);
            }
            tvGoodsName.setText(entity.getName());
            tvPrice.setText("¥" + entity.getPrice());
            tvSaleNum.setText(entity.getSales_show() + "人付款");
            tvDeliveryFee.setText(entity.getIs_free_shipping());
            setWebView(entity.getIntroduction());

            goodsParam = entity.getParam();

            JDGoodsDetailEntity.GoodsCommentEntity comment = entity.getComment();
            // The count is shown in parentheses, for example "(0)", even when there is no comment
            // to display.
            tvCommentNum.setText("(" + comment.getCount() + ")");
            // Only the single comment in info is rendered; without it, both the comment block and
            // the all-comments entry are hidden.
            if (comment.getInfo() != null) {
                llComment.setVisibility(View.VISIBLE);
                flAllComment.setVisibility(View.VISIBLE);

                addComment(comment);
            } else {
                llComment.setVisibility(View.GONE);
                flAllComment.setVisibility(View.GONE);
            }

        } else if (id == ID_ADD_SHOPCHART) {
            showTip();
        }
    }

    private void addComment(JDGoodsDetailEntity.GoodsCommentEntity comment) {
        tvCommentContent.setText(comment.getInfo().getContent());
        tvCommentTel.setText(comment.getInfo().getUser_nick());
        // The rank arrives as a string; Float.parseFloat throws NumberFormatException on text that
        // is not a number.
        rbComment.setRating(Float.parseFloat(comment.getInfo().getComment_rank()));
        tvDate.setText(comment.getInfo().getAddtime());
        GlideUtils.loadCircleImage(this, comment.getInfo().getHead_img_url(), ivCommentPortraint);

        final CommentEntity item = comment.getInfo();

        final List<ImageView> list = new ArrayList<ImageView>();
        // A null image list counts as zero pictures, which skips the loop and both row layouts
        // below.
        int picNum = item.getImg() == null ? 0 : item.getImg().size();

        for (int i = 0; i < picNum; i++) {

            ImageView ivs = new ImageView(this);
            // Each thumbnail is 100 by 90 dp with 5 dp padding on every side, stretched to fit
            // with FIT_XY.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(100), DensityUtil.dip2px(90));
            ivs.setScaleType(ImageView.ScaleType.FIT_XY);
            ivs.setPadding(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px((5)), DensityUtil.dip2px(5));
            ivs.setLayoutParams(params);
            GlideUtils.loadImage(this, item.getImg().get(i), ivs);

            list.add(ivs);

            // The index is stored as the view tag and read back on click, so the preview opens at
            // the tapped picture.
            ivs.setTag(i);
            ivs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    previewPic(position, item.getImg());
                }
            });

        }
        // Up to three thumbnails fill one row. With more than three, the first three go in one row
        // and all the rest in a second row: 5 pictures give rows of 3 and 2, and 8 give 3 and 5.
        if (picNum > 0 && picNum <= 3) {
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < picNum; j++) {
                layout.addView(list.get(j));

            }
            llCommentPic.addView(layout);
        } else if (picNum > 3) {
            LinearLayout layout = new LinearLayout(this);
            LinearLayout subLayout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            subLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < picNum; j++) {
                if (j < 3)
                    layout.addView(list.get(j));
                else
                    subLayout.addView(list.get(j));
            }
            llCommentPic.addView(layout);
            llCommentPic.addView(subLayout);
        }
    }

    private void previewPic(int position, List<String> images) {
        Intent intent = new Intent(this, PreviewActivity.class);
        // The cast succeeds only if the list from the comment entity is an ArrayList at runtime;
        // otherwise it throws ClassCastException.
        intent.putStringArrayListExtra("preview_list", (ArrayList<String>) images);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_goods_params:
                checkGoodsParams();
                break;
            case R.id.tv_add_chart:
                //加入购物车
                if (!IsSignIn.Config().Sign()) {
                    showActivity(aty, SignInActivity.class);
                } else {
                    addChart();
                }

                break;
            case R.id.tv_choose_style:
                //选择款式
                if (!IsSignIn.Config().Sign()) {
                    showActivity(aty, SignInActivity.class);
                } else {
                    // Type 3 matches neither branch in chooseStyle, so it opens the style picker
                    // for a result.
                    chooseStyle(3);
                }
                break;
            case R.id.tv_pay:
                //结算
                if (!IsSignIn.Config().Sign()) {
                    showActivity(aty, SignInActivity.class);
                } else {
                    confirmOrder();
                }
                break;

            case R.id.btn_up:
                // Scrolling to the top reports y of 0 to onScrollChanged, which hides this button
                // again.
                scrollView.scrollTo(0, 0);
                break;
            case R.id.shop_back:
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.iv_chat:
                showToast("敬请期待");
                break;
            case R.id.fl_all_comment:
                Intent intent = new Intent(this, CommentListActivity.class);
                intent.putExtra("goods_id", goodsId);
                startActivity(intent);
                break;
            case R.id.iv_shop_car:
                startActivity(new Intent(this, ShopCartActivity.class));
        }
    }

    /**
     * For type 1 or 2, an already chosen sku goes straight to the order or the cart, and otherwise
     * the picker opens without expecting a result. Any other type opens the picker with
     * REQUEST_GOODS_SKU_ID.
     */
    private void chooseStyle(int type) {
        if (type == 1) {
            if (TextUtils.isEmpty(goodsSkuId)) {
                chooseParams(type);
            } else {
                confirmOrder();
            }
        } else if (type == 2) {
            if (TextUtils.isEmpty(goodsSkuId)) {
                chooseParams(type);
            } else {
                addChart();
            }
        } else {
            Intent intent = new Intent(this, ChooseGoodsStyleActivity.class);
            intent.putExtra("goods_id", goodsId);
            intent.putExtra("type", type);
            startActivityForResult(intent, REQUEST_GOODS_SKU_ID);
        }
    }

    /**
     * Only the goods id is passed; the order screen receives no sku or quantity from here.
     */
    private void confirmOrder() {
        Intent intent = new Intent(this, JDConfirmOrderActivity.class);
        intent.putExtra("goods_id", goodsId);
        startActivity(intent);
    }

    private void chooseParams(int type) {
        Intent intent = new Intent(this, ChooseGoodsStyleActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void checkGoodsParams() {
        // The sheet opens only when the HTML is non-empty and contains "td", that is, when it
        // holds table cells; otherwise a toast says there are no parameters.
        if (!TextUtils.isEmpty(goodsParam) && goodsParam.contains("td")) {
            final Dialog dialog = new BottomSheetDialog(this, R.style.bottom_dialog);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_goods_params, null);
            // Full width and content height, so the bottom sheet grows with the parameter table.
            dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(true);

            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_bg);
            TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
            // Both the background area and the OK button dismiss the sheet; setCancelable(true)
            // also lets back and outside taps close it.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            WebView webView = (WebView) view.findViewById(R.id.webView);
            webView.loadDataWithBaseURL(null, goodsParam, "text/html", "utf-8", null);
            dialog.show();

        } else {
            showToast("暂无商品参数");
        }
    }

    private void addChart() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Falls back to an empty user id if none is stored; the quantity is always 1.
        hashMap.put("p_user_id", PreferenceHelper.readString(this, "User", "userId", ""));
        hashMap.put("ware_id", goodsId);
        hashMap.put("num", "1");
        postRequest(hashMap, "http://api.shop.example/jd/Apicart/AddGoodsCart", ID_ADD_SHOPCHART);
    }

    private void showTip() {
        View toastView = LayoutInflater.from(this).inflate(R.layout.item_toast, null, false);
        final Toast toast = Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void setWebView(String body) {
        WebSettings websetting = webView.getSettings();
        // Single-column layout, a wide viewport and overview mode together fit the introduction to
        // the screen width. Mixed content is allowed so http images load in the page.
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        websetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        websetting.setJavaScriptEnabled(true);
        // The HTML is rewritten before loading so the img attributes below take effect on first
        // render.
        body = getNewContent(body);
        websetting.setUseWideViewPort(true);
        websetting.setLoadWithOverviewMode(true);
        webView.loadDataWithBaseURL("", body, "text/html", "utf-8", null);

    }

    // Scales every image in the HTML to the full width of the view
    private String getNewContent(String htmltext) {

        // Jsoup wraps a fragment in html, head and body elements, so the returned string is a full
        // document. An img with existing width or height values has them overwritten.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {

            element.attr("width", "100%").attr("height", "auto");

        }
        return doc.toString();
    }

    @Override
    public void onScrollChanged(GradualScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At the top the bar is fully transparent, and only the floating back icon over the banner
        // is shown.
        if (y <= 0) {
            ivBack.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            btnUp.setVisibility(View.GONE);
            goodsDetailTitle.setBackgroundColor(Color.argb((int) 0, 255, 110,
                    0));

        } else if (y > 0 && y <= imageHeight) {
            // The alpha grows linearly over the banner height: with imageHeight 600 and y 150,
            // scale is 0.25 and alpha is 63.75, and the int cast makes it 63.
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            ivBack.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            btnUp.setVisibility(View.GONE);
            goodsDetailTitle.setBackgroundColor(Color.argb((int) alpha, 255, 110,
                    0));
        } else {
            // Past the banner the bar is fully opaque and the scroll-to-top button appears; title
            // and back visibility stay as the middle branch last set them.
            goodsDetailTitle.setBackgroundColor(Color.argb((int) 255, 255, 110,
                    0));
            ivBack.setVisibility(View.GONE);
            btnUp.setVisibility(View.VISIBLE);
        }
    }

}
