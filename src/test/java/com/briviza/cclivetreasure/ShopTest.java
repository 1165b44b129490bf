/*
 * Robolectric tests of shop browsing and buying, driven through the Phone helper and checked
 * against the screen texts and the fake server's shop_orders and shop_cart collections. carService
 * reaches a goods of Home's 车服务 list, which most tests start from. The market home chooses its
 * first page from Constant.MARKET_TITLE, and Home's category tap changes which page it opens, so
 * the browsing test clears that static value first and opens the market home both before and after
 * that tap. The buying tests go from the style chooser to order confirmation and payment, and
 * check stock limits, coupons, addresses, and that orders stay unpaid.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.briviza.cclivetreasure.activity.market.CarShopActivity;
import com.briviza.cclivetreasure.activity.market.ChooseGoodsStyleActivity;
import com.briviza.cclivetreasure.activity.market.ConfirmOrderActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.activity.market.MarketHomeActicity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.briviza.cclivetreasure.fragment.market.CategoryFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browse the shop, a goods: its style, buy now, confirm, pay (unpaid), add to cart, the shops of a card. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** Home's 车服务 list, then a goods of it. */
    private static Activity carService(Phone phone, int row) {
        // myBtn_linear1 opens the Home tab, whose 车服务 entry lists goods; row picks which goods
        // detail is returned.
        phone.tap(R.id.myBtn_linear1);
        assertEquals(FirstCategoryActivity.class, phone.tap(R.id.tv_car_service).getClass());
        return phone.tapItem(R.id.rv_goods, row);
    }

    @Test
    public void browsingTheShopFromHomeAndTheMarketHome() throws Exception {
        Phone phone = new Phone();
        // Clears the static market title so that no category is named yet, which the market home's
        // page-0 check below depends on.
        com.briviza.cclivetreasure.constants.Constant.MARKET_TITLE = ""; // as in a fresh start of the app
        phone.launch();
        // btn_tongyi_jinru is the button on the first screen that lets the app continue past it.
        phone.tap(R.id.btn_tongyi_jinru);
        // nothing starts the market home: the phone does, before Home has named a category
        Activity market = phone.start(new Intent(RuntimeEnvironment.getApplication(), MarketHomeActicity.class));
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("推荐", "车服务", "车品", "热门推荐", "本周精选", "车载手机支架")));
        // With no category named, the market home opens on page 0 (推荐).
        assertEquals(0, ((ViewPager) phone.find(R.id.view_pager)).getCurrentItem());
        Activity detail = phone.tapItem(R.id.rv_recommond, 0);
        assertEquals(GoodsDetailActivity.class, detail.getClass());
        assertTrue(phone.texts().contains("精致洗车套餐卡"));
        // Finishing the detail and settling leaves the market home, so Main can be started on a
        // clear stack.
        detail.finish();
        phone.settle();

        // Home's 车服务: its goods, and a market home opened after it shows that category's page
        phone.start(new Intent(RuntimeEnvironment.getApplication(), com.briviza.cclivetreasure.activity.MainActivity.class));
        phone.tap(R.id.tv_car_service);
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("车服务", "精致洗车套餐卡", "全合成机油保养套装")));
        assertFalse(phone.texts().contains("车载手机支架"));
        market = phone.start(new Intent(RuntimeEnvironment.getApplication(), MarketHomeActicity.class));
        // After Home's 车服务 tap, a new market home opens on page 1, the category Home named.
        assertEquals(1, ((ViewPager) phone.find(R.id.view_pager)).getCurrentItem());
        RecyclerView goods = null;
        // The fragment manager may hold several CategoryFragments; the first one whose view is
        // attached to a parent is taken as the page on screen, and its goods list is searched.
        for (Fragment f : ((FragmentActivity) market).getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment && f.getView().getParent() != null && goods == null) {
                goods = (RecyclerView) f.getView().findViewById(R.id.rv_goods);
            }
        }
        // Touches row 1 of that list directly, because its id is not unique across the pager's
        // pages.
        phone.touch(goods.getLayoutManager().findViewByPosition(1));
        phone.settle();
        assertEquals(GoodsDetailActivity.class, phone.top().getClass());
        assertTrue(phone.texts().contains("全合成机油保养套装"));
    }

    @Test
    public void withoutNetworkTheMarketHomeOffersARefresh() throws Exception {
        Phone phone = new Phone();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be put back before the refresh.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the market home shows the failure text instead of its tabs.
        shadowOf(cm).setActiveNetworkInfo(null);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), MarketHomeActicity.class));
        assertTrue(phone.texts().contains("网络连接失败，请检查网络"));
        assertFalse(phone.texts().contains("推荐"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is restored, tv_refresh loads the tabs and removes the failure text.
        phone.tap(R.id.tv_refresh);
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("推荐", "热门推荐")));
        assertFalse(phone.texts().contains("网络连接失败，请检查网络"));
    }

    @Test
    public void chosenStyleIsOrderedWithTheAddressAndRemarkAndStaysUnpaid() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // Row 1 of 车服务 is the oil service kit at ¥299.00, whose 5L style costs ¥349.00.
        carService(phone, 1);
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("全合成机油保养套装", "¥299.00")));
        assertEquals(ChooseGoodsStyleActivity.class, phone.tap(R.id.tv_goods_style).getClass());
        View options = phone.find(R.id.flow_layout);
        phone.find(R.id.rv_style).scrollBy(0, options.getTop()); // the list scrolled to the options, a finger on 5L
        phone.touch(((ViewGroup) options).getChildAt(1));
        assertTrue(phone.texts().contains("¥349.00"));
        // One tap on plus raises the count to 2, which is the x2 on the confirm screen.
        phone.tap(R.id.iv_plus);
        phone.tap(R.id.tv_buy);
        assertTrue(phone.texts().contains("已选择：5L"));

        assertEquals(ConfirmOrderActivity.class, phone.tap(R.id.tv_pay).getClass());
        // ¥698.00 is 2 × ¥349.00, and the two usable coupons are counted before one is chosen.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("王小明", "x2", "5L", "¥698.00", "有2张可用优惠券")));
        phone.tap(R.id.rl_address);
        // Picking the second address (id 2) changes the shipping line; this is the address_id
        // checked on the order.
        phone.tapItem(R.id.rv_address, 1);
        assertTrue(phone.texts().contains("收货地址：中关村大街1号"));
        phone.type(R.id.et_remark, "请周末送货");
        phone.tap(R.id.fl_coupon);
        phone.tapItem(R.id.rv_list, 0);                    // 满100减10
        phone.tap(R.id.btn_close);
        assertEquals(YsfPayActivity.class, phone.tap(R.id.tv_submit).getClass());
        // The payment amount is 698 − 10 = 688, after the ¥10 coupon.
        assertTrue(phone.texts().contains("¥688.0"));
        phone.tap(R.id.cbx2);
        phone.tap(R.id.immediate_payment_btn);
        assertEquals("1000", Phone.toast());

        JsonArray orders = phone.server.collection("shop_orders");
        // The order just created is the last record in shop_orders.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("302", order.get("goods_sku_id").getAsString());
        assertEquals("2", order.get("buy_num").getAsString());
        assertEquals("2", order.get("address_id").getAsString());
        assertTrue(order.get("remark").getAsString().contains("请周末送货"));
        // reality_amount holds the paid amount with two decimals, while the coupon is stored
        // separately as "10".
        assertEquals("688.00", order.get("reality_amount").getAsString());
        assertEquals("https", phone.server.scheme("api.shop.example/shop/Apiordernew/addConfirmOrder"));
        assertEquals("10", order.get("coupon_amount").getAsString());
        // Paying through Ysf still leaves the order unpaid on the server.
        assertEquals("0", order.get("is_pay").getAsString());
    }

    @Test
    public void theProductParametersSheetListsTheGoodsParameters() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        phone.tap(R.id.tv_mine_coupond);
        // The general coupon leads to all categories; the second category's first goods has a
        // parameter sheet.
        phone.tapItem(R.id.rv_order, 0);
        phone.tapItem(R.id.classify_recycle, 1);
        assertEquals(GoodsDetailActivity.class, phone.tapItem(R.id.classify_recycle2, 0).getClass());
        phone.tap(R.id.tv_goods_params);
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("材质", "铝合金", "适用", "4-7英寸手机")));
    }

    @Test
    public void aCardListsItsShopsAndGoesIntoTheCart() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // Row 0 of 车服务 is a card, whose tv_goods_params shows 适用店铺 and opens the shops where the
        // card can be used.
        carService(phone, 0);
        assertTrue(phone.texts().contains("适用店铺"));
        assertEquals(CarShopActivity.class, phone.tap(R.id.tv_goods_params).getClass());
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("阳光汽车服务中心", "城西洗车店")));
        // Only the card's shops are listed; the product shop 好车品旗舰店 is not.
        assertFalse(phone.texts().contains("好车品旗舰店"));
        assertEquals(GoodsDetailActivity.class, phone.tap(R.id.reback_rl).getClass());

        assertEquals(ChooseGoodsStyleActivity.class, phone.tap(R.id.tv_add_chart).getClass());
        // Adding to the cart without a chosen style must show 请选择商品规格 and keep the chooser open.
        phone.tap(R.id.tv_buy);
        assertEquals("请选择商品规格", Phone.toast());
        phone.tapText("10次");
        assertTrue(phone.texts().contains("¥180.00"));
        // With the 10次 style at ¥180.00 chosen, adding to the cart returns to the detail and
        // stores a cart line for goods 1, SKU 102, and user 1.
        assertEquals(GoodsDetailActivity.class, phone.tap(R.id.tv_buy).getClass());
        assertEquals("添加成功", Phone.toast());
        JsonObject line = phone.server.collection("shop_cart").get(0).getAsJsonObject();
        assertEquals("1", line.get("goods_id").getAsString());
        assertEquals("102", line.get("goods_sku_id").getAsString());
        assertEquals("1", line.get("p_user_id").getAsString());
    }

    @Test
    public void stockLimitsTheCountAndNoAddressStopsTheOrder() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        carService(phone, 1);
        // tv_pay opens the style chooser; with 5L chosen, the first plus reaches a count of 2 and
        // the second is refused for lack of stock.
        phone.tap(R.id.tv_pay);
        phone.tapText("5L");
        phone.tap(R.id.iv_plus);
        phone.tap(R.id.iv_plus);
        assertEquals("库存不足了", Phone.toast());
        assertTrue(phone.texts().contains("2"));

        // Removing the first seeded address leaves the confirm screen offering 添加地址 instead of an
        // address.
        phone.server.collection("addresses").remove(0);
        assertEquals(ConfirmOrderActivity.class, phone.tap(R.id.tv_buy).getClass());
        assertTrue(phone.texts().contains("添加地址"));
        phone.tap(R.id.tv_submit);
        assertEquals("请选择收货地址", Phone.toast());
        // shop_orders still holds 2 records, so the refused submit created no order.
        assertEquals(2, phone.server.collection("shop_orders").size());
    }
}
