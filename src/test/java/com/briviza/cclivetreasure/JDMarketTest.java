/*
 * These tests drive the JD market tab under Robolectric against the seeded server: the mall web
 * page, home categories, the category tree, search with history, a goods detail with reviews and
 * styles, cart adds, and paging. Helpers scroll a list or the screen so that a row is laid out
 * before it is touched, and they compare the order of shown texts or count the grid's items.
 * Pull-down drags reload the tab, and upward drags at the grid's end fetch its next page. Several
 * tests add goods to the server before the screen that lists them loads.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDClassActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDClassListActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDGoodsDetailActivity;
import com.briviza.cclivetreasure.activity.market.ChooseGoodsStyleActivity;
import com.briviza.cclivetreasure.activity.market.CommentListActivity;
import com.briviza.cclivetreasure.activity.market.MarKetSearchActivity;
import com.briviza.cclivetreasure.activity.market.SearchResultActivity;
import com.briviza.cclivetreasure.activity.market.ShopCartActivity;
import com.briviza.cclivetreasure.adapter.jd_market.JDHomeBannerAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The JD market tab, search with history, a goods detail, its reviews and add to cart. */
@RunWith(RobolectricTestRunner.class)
public class JDMarketTest {

    /** Scrolls a list to a row and taps the row's view with this id. */
    static Activity rowTap(Phone phone, RecyclerView rv, int pos, int id) {
        // The main looper is idled for 100 ms after scrolling, so the row gets laid out; without
        // that, findViewByPosition can return null for a row that was off screen.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = rv.getLayoutManager().findViewByPosition(pos);
        phone.touch(row.findViewById(id));
        return phone.settle();
    }

    /** Scrolls the screen until the top part of this view shows. */
    static void reveal(View v) {
        // Asks the view's parents to bring the view's top 240 px on screen at once; the idle then
        // runs the resulting scroll.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), 240), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMarketTabShowsItsMallPageHomeCategoriesAndACategorysGoods() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        phone.tap(R.id.ll_market);
        WebView mall = (WebView) phone.find(R.id.web_view);
        assertEquals("http://shop.mall.example/", shadowOf(mall).getLastLoadedUrl());
        String login = "https://login.m.taobao.com/login.htm?redirect=shop";
        shadowOf(mall).getWebViewClient().shouldOverrideUrlLoading(mall, login);
        phone.settle();
        // The login URL is handed out of the app: the last intent sent outside carries it as its
        // data.
        assertEquals(login, phone.outside.get(phone.outside.size() - 1).getDataString());

        // A positive drag pulls the refresh layout down, which loads the home categories, banners
        // and goods.
        phone.drag(phone.find(R.id.refresh_layout), 400);
        assertTrue(phone.texts().containsAll(Arrays.asList("手机", "全部分类", "充电器特卖", "手机数码", "食品生鲜", "华为手机 P30", "三只松鼠坚果礼盒")));
        // The banner adapter holds two image URLs.
        assertEquals(2, ((JDHomeBannerAdapter) ((ViewPager) phone.find(R.id.vp_banner)).getAdapter()).getUrlList().size());

        assertEquals(JDClassActivity.class, phone.tapItem(R.id.rv_cat, 2).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("手机数码", "手机通讯", "充电器")));
        phone.tapItem(R.id.jd_class_recycle, 1);
        assertTrue(phone.texts().containsAll(Arrays.asList("休闲零食", "坚果")));
        assertFalse(phone.texts().contains("手机通讯"));
        // The first child of the right-hand list holds a nested list of subcategories, and its
        // first item is touched.
        RecyclerView tree = (RecyclerView) ((RecyclerView) phone.find(R.id.jd_class_recycle2)).getChildAt(0).findViewById(R.id.item_jd_class_right_recycle);
        // The copy shares the category of goods 2001 but has price 59.00 and sales 900. Sorting by
        // sales (900 against 800) puts the copy first; the first price tap also puts it first (59
        // against 99), and the second tap reverses that.
        JsonObject smaller = phone.record("jd_goods", "ware_id", "2001").deepCopy();
        smaller.addProperty("ware_id", "2002");
        smaller.addProperty("ware_name", "坚果小包");
        smaller.addProperty("price", "59.00");
        smaller.addProperty("sales_show", "900");
        phone.server.collection("jd_goods").add(smaller);
        phone.touch(tree.getChildAt(0));
        assertEquals(JDClassListActivity.class, phone.settle().getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("坚果", "三只松鼠坚果礼盒", "¥99.00", "800人付款")));
        assertFalse(phone.texts().contains("华为手机 P30"));
        phone.tap(R.id.jd_class_list_sale);
        assertTrue(first(phone, "坚果小包", "三只松鼠坚果礼盒"));
        phone.tap(R.id.jd_class_list_linear);
        assertTrue(first(phone, "坚果小包", "三只松鼠坚果礼盒"));
        phone.tap(R.id.jd_class_list_linear);
        assertTrue(first(phone, "三只松鼠坚果礼盒", "坚果小包"));
        assertEquals(JDGoodsDetailActivity.class, phone.tapItem(R.id.jd_class_list_recycle, 0).getClass());
        assertTrue(phone.texts().contains("三只松鼠坚果礼盒"));
    }

    /** Whether both texts show, the first above the second. */
    private static boolean first(Phone phone, String a, String b) {
        List<String> shown = phone.texts();
        // Both texts must show, and indexOf compares first occurrences, so a true result means a
        // shows above b.
        return shown.contains(b) && shown.indexOf(a) >= 0 && shown.indexOf(a) < shown.indexOf(b);
    }

    @Test
    public void searchShowsTheMatchingGoodsAndKeepsTheWordInTheHistory() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.ll_market);
        assertEquals(MarKetSearchActivity.class, phone.tap(R.id.iv_search).getClass());
        // The seeded search history already holds this word.
        assertTrue(phone.texts().contains("坚果"));
        ((TextView) phone.find(R.id.et_search_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", Phone.toast());

        phone.type(R.id.et_search_content, "手机");
        assertEquals(SearchResultActivity.class, phone.tap(R.id.tv_search).getClass());
        assertTrue(phone.texts().contains("华为手机 P30"));
        assertFalse(phone.texts().contains("三只松鼠坚果礼盒"));
        phone.tap(R.id.rl_back);
        assertTrue(phone.texts().containsAll(Arrays.asList("坚果", "手机")));

        phone.tapText("坚果");
        assertTrue(phone.texts().contains("三只松鼠坚果礼盒"));
        phone.tap(R.id.rl_back);
        phone.tap(R.id.iv_delete);
        // Exact equality means only the search button and the word still in the field remain shown
        // once the history is cleared, and the server's record of searches is empty.
        assertEquals(Arrays.asList("搜索", "手机"), phone.texts());
        assertEquals(0, phone.server.collection("searches").size());
    }

    @Test
    public void theGoodsDetailShowsItsDescriptionAndReviewsAndGoesIntoTheCart() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.ll_market);
        phone.drag(phone.find(R.id.refresh_layout), 400);
        reveal(phone.find(R.id.rv_goods));
        assertEquals(JDGoodsDetailActivity.class, phone.tapItem(R.id.rv_goods, 0).getClass());
        // (1) is the review count shown on the detail screen.
        assertTrue(phone.texts().containsAll(Arrays.asList("华为手机 P30", "¥2999.00", "120人付款", "免运费", "(1)", "李四", "手机很好用")));
        // The description is loaded as HTML through loadDataWithBaseURL, so its markup is read
        // from the shadow.
        String description = shadowOf((WebView) phone.find(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(description.contains("徕卡三摄") && description.contains("width=\"100%\""));

        assertEquals(CommentListActivity.class, phone.tap(R.id.fl_all_comment).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("手机很好用", "好评(1)", "中评(0)", "差评(0)")));
        phone.tap(R.id.rb_normal);
        assertFalse(phone.texts().contains("手机很好用"));
        phone.tap(R.id.reback_rl);

        assertEquals(ChooseGoodsStyleActivity.class, phone.tap(R.id.tv_choose_style).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("亮黑色", "天空之境")));
        phone.tapText("天空之境");
        assertTrue(phone.texts().contains("¥3099.00"));
        assertEquals(JDGoodsDetailActivity.class, phone.tap(R.id.tv_buy).getClass());

        phone.tap(R.id.tv_add_chart);
        assertEquals("添加成功", Phone.toast());
        // The seeded cart holds one item, as the guest test's count of 1 shows, so the new line is
        // at index 1.
        JsonElement added = phone.server.collection("cart").get(1);
        assertEquals("1001", added.getAsJsonObject().get("goods_id").getAsString());
        assertEquals("2999.00", added.getAsJsonObject().get("goods_price").getAsString());
        assertEquals(ShopCartActivity.class, phone.tap(R.id.iv_shop_car).getClass());
        List<String> cart = phone.texts();
        // The cart shows prices with the full-width ￥ sign, unlike the ¥ used on the detail
        // screen.
        assertTrue(cart.containsAll(Arrays.asList("华为手机 P30", "￥2999.00", "三只松鼠坚果礼盒")));
    }

    @Test
    public void aCategorysNextPageComesOnTheTryAfterAFailedOneAndARefreshShowsItsFirstPageAgain() throws Exception {
        Phone phone = new Phone();
        JsonObject huawei = phone.server.collection("jd_goods").get(0).getAsJsonObject();
        // Worked: 29 copies plus the two seeded goods in this category give 31, that is 30 on the
        // first page and 1 on the second.
        for (int n = 1; n <= 29; n++) {                 // 手机数码 then holds 31 goods: two pages of 30
            JsonObject more = huawei.deepCopy();
            more.addProperty("ware_id", "90" + n);
            more.addProperty("ware_name", "手机 " + n);
            phone.server.collection("jd_goods").add(more);
        }
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        phone.tap(R.id.ll_market);
        phone.drag(phone.find(R.id.refresh_layout), 400);
        // Scrolling past the content is clamped to the end, which puts the grid's last row in view
        // so that the next drag asks for the following page.
        phone.find(R.id.scrollView).scrollTo(0, 10000);           // the grid's end
        phone.server.fail("/jd/Apibanner/getCategoryGoods", true);
        phone.drag(phone.find(R.id.refresh_layout), -400);
        // With the category endpoint failing, the load-more attempt adds nothing, and the next
        // attempt after the failure is lifted still brings page 2.
        assertEquals(30, goods(phone));
        phone.server.fail("/jd/Apibanner/getCategoryGoods", false);
        phone.drag(phone.find(R.id.refresh_layout), -400);
        assertEquals(31, goods(phone));

        phone.find(R.id.scrollView).scrollTo(0, 0);
        phone.drag(phone.find(R.id.refresh_layout), 400);
        // Refreshing from the top replaces the 31 items with page 1's 30.
        assertEquals(30, goods(phone));
        assertTrue(phone.texts().contains("华为手机 P30"));
    }

    /** The goods in the first category's grid. */
    private static int goods(Phone phone) {
        // Counts the adapter's items, not only the rows on screen.
        return ((RecyclerView) phone.find(R.id.rv_goods)).getAdapter().getItemCount();
    }

    @Test
    public void addingToTheCartAsksAGuestToSignIn() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        phone.tap(R.id.ll_market);
        phone.drag(phone.find(R.id.refresh_layout), 400);
        reveal(phone.find(R.id.rv_goods));
        phone.tapItem(R.id.rv_goods, 1);
        assertTrue(phone.texts().contains("小米充电器 快充"));
        // This goods item has no reviews, so the all-reviews entry is absent.
        assertFalse(phone.texts().contains("全部评价"));
        assertEquals(SignInActivity.class, phone.tap(R.id.tv_add_chart).getClass());
        // The guest's tap adds nothing; the cart keeps its one seeded item.
        assertEquals(1, phone.server.collection("cart").size());
    }
}
