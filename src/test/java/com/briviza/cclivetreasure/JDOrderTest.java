/*
 * Drives the shopping cart, order confirmation, payment sheet and order list through Robolectric,
 * and checks both the screens' texts and the server's stored records afterwards. Each test builds
 * a new Phone, signs in, then moves between screens by tapping view ids. rowTap, borrowed from the
 * market tests, taps a view inside one list row. orders and text read rows of the order list on
 * the pager tab that is showing. Money checks follow the price through the code: unit price times
 * count, plus the shipping fee of the chosen address. Payment answers other than a paid result
 * leave an order at state 1, which the list shows as unpaid.
 */
package com.briviza.cclivetreasure;

import static com.briviza.cclivetreasure.JDMarketTest.rowTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briviza.cclivetreasure.activity.homepage.AdWebViewActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDConfirmOrderActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDGoodsDetailActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDPayActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDPaySuccessActivity;
import com.briviza.cclivetreasure.activity.jd_market.OrderDetailActivity;
import com.briviza.cclivetreasure.activity.market.CommentListActivity;
import com.briviza.cclivetreasure.activity.market.CommentOrderNewActivity;
import com.briviza.cclivetreasure.activity.market.ShopCartActivity;
import com.briviza.cclivetreasure.activity.mine.MyAddressActivity;
import com.briviza.cclivetreasure.activity.mine.OrderListActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.JDYsfPayActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The cart, confirming and creating an order, paying (unpaid); my orders by status. */
@RunWith(RobolectricTestRunner.class)
public class JDOrderTest {


    /** The order list of the tab on screen. */
    static RecyclerView orders(Phone phone) {
        // The pager's current index picks the page, and rv_order is searched in that page
        // fragment's view, so the fragment must already be created and laid out.
        ViewPager pager = (ViewPager) phone.find(R.id.view_pager);
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(R.id.rv_order);
    }

    private static String text(RecyclerView list, int pos, int id) {
        // Scrolling first makes the row bound. Idling the main looper for 100 ms lets layout
        // finish, because findViewByPosition returns null for a row that is not laid out yet.
        list.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) list.getLayoutManager().findViewByPosition(pos).findViewById(id)).getText().toString();
    }

    /**
     * Cart row 1 holds cart record id 1, whose count goes from 1 to 2. The checked total of 198.00
     * therefore means 99.00 each.
     */
    @Test
    public void theCartBecomesAnOrderForAnotherAddressWithItsShippingFeeAndStaysUnpaid() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.ll_market);
        assertEquals(ShopCartActivity.class, phone.tap(R.id.iv_market_car).getClass());
        RecyclerView cart = (RecyclerView) phone.find(R.id.rv_list);
        rowTap(phone, cart, 1, R.id.iv_plus);
        assertEquals("2", phone.record("cart", "id", "1").get("num").getAsString());
        rowTap(phone, cart, 1, R.id.iv_goods_check);
        assertTrue(phone.texts().containsAll(Arrays.asList("合计：¥198.00", "结算(1)")));

        assertEquals(JDConfirmOrderActivity.class, phone.tap(R.id.btn_pay).getClass());
        // The default address carries a 0.00 fee, so the amount due equals the goods total.
        assertTrue(phone.texts().containsAll(Arrays.asList("收货人：王小明13800000000", "¥198.00", "¥0.00", "实付款：¥198.00")));
        assertEquals(MyAddressActivity.class, phone.tap(R.id.rl_address).getClass());
        // Address row 1 is address id 2, which adds a 10.00 fee: 198.00 + 10.00 = 208.00.
        phone.tapItem(R.id.rv_address, 1);
        assertTrue(phone.texts().containsAll(Arrays.asList("收货地址：中关村大街1号", "+ ¥10.00", "实付款：¥208.00")));
        // Raising the count on the confirm screen to 3 makes the amount due 3 × 99.00 + 10.00 =
        // 307.00.
        rowTap(phone, (RecyclerView) phone.find(R.id.rv_list), 0, R.id.iv_plus);
        assertTrue(phone.texts().contains("实付款：¥307.00"));
        phone.type(R.id.et_remark, "放门口");
        assertEquals(JDYsfPayActivity.class, phone.tap(R.id.tv_submit).getClass());
        // Submitting stores order 10004 with the confirmed count, fee, address id and remark.
        // Every cart line was ordered, so the cart collection ends up empty.
        JsonObject order = phone.record("orders", "orderid", "10004");
        assertEquals("307.00", order.get("reality_amount").getAsString());
        assertEquals("3", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_num").getAsString());
        assertEquals("10.00", order.get("ship_amount").getAsString());
        assertEquals("2", order.get("address_id").getAsString());
        assertEquals("放门口", order.get("remark").getAsString());
        assertEquals("三只松鼠坚果礼盒", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_name").getAsString());
        assertEquals(0, phone.server.collection("cart").size());

        // This payment option answers with the cancelled-payment toast, and the order's state
        // stays at 1.
        assertEquals(JDYsfPayActivity.class, phone.tap(R.id.ll_pay_zfb).getClass());
        assertEquals("用户取消支付", Phone.toast());
        assertEquals(1, order.get("order_state").getAsInt());
    }

    @Test
    public void theCartRefusesAnEmptyCheckoutAndACountBelowOneAndDeletesWhatIsChecked() throws Exception {
        // With nothing checked, checkout is refused by toast. A count of 1 cannot be lowered, so
        // the stored count stays "1".
        Phone phone = new Phone();
        phone.signIn();
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class));
        phone.tap(R.id.btn_pay);
        assertEquals("请选择要结算的商品", Phone.toast());
        rowTap(phone, (RecyclerView) phone.find(R.id.rv_list), 1, R.id.iv_minus);
        assertEquals("数量不能再减了", Phone.toast());
        assertEquals("1", phone.record("cart", "id", "1").get("num").getAsString());

        // tv_right switches the cart into edit mode, and check-all then delete asks for
        // confirmation. Once btn_choose confirms, both the server cart and the adapter are empty
        // and the pay bar is hidden.
        phone.tap(R.id.tv_right);
        phone.tap(R.id.iv_delete_check_all);
        phone.tap(R.id.btn_delete);
        phone.tap(R.id.btn_choose);
        assertEquals(0, phone.server.collection("cart").size());
        assertTrue(((BaseQuickAdapter<?, ?>) ((RecyclerView) phone.find(R.id.rv_list)).getAdapter()).getData().isEmpty());
        assertEquals(View.GONE, phone.find(R.id.rl_pay).getVisibility());
    }

    @Test
    public void buyingAGoodsNowOrdersTheCountChosenOnTheConfirmScreen() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // A goods_id extra buys one goods directly at 49.90, so one more makes 2 × 49.90 = 99.80.
        // The one cart record stays because nothing came from the cart.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), JDConfirmOrderActivity.class);
        buy.putExtra("goods_id", "1002");
        phone.start(buy);
        assertTrue(phone.texts().containsAll(Arrays.asList("小米充电器 快充", "实付款：¥49.90")));
        rowTap(phone, (RecyclerView) phone.find(R.id.rv_list), 0, R.id.iv_plus);
        assertTrue(phone.texts().containsAll(Arrays.asList("2", "¥99.80", "实付款：¥99.80")));
        phone.tap(R.id.tv_submit);
        JsonObject order = phone.record("orders", "orderid", "10004");
        assertEquals("99.80", order.get("reality_amount").getAsString());
        assertEquals("2", order.getAsJsonArray("goods").get(0).getAsJsonObject().get("goods_num").getAsString());
        assertEquals(1, phone.server.collection("cart").size());
    }

    @Test
    public void anAddressPickedForAGoodsBoughtNowStaysWhenTheCountChanges() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), JDConfirmOrderActivity.class);
        buy.putExtra("goods_id", "1002");
        phone.start(buy);
        // Address id 2 adds its 10.00 fee and stays chosen after the count change: 2 × 49.90 +
        // 10.00 = 109.80.
        phone.tap(R.id.rl_address);
        phone.tapItem(R.id.rv_address, 1);
        rowTap(phone, (RecyclerView) phone.find(R.id.rv_list), 0, R.id.iv_plus);
        assertTrue(phone.texts().containsAll(Arrays.asList("收货地址：中关村大街1号", "实付款：¥109.80")));
        phone.tap(R.id.tv_submit);
        assertEquals("2", phone.record("orders", "orderid", "10004").get("address_id").getAsString());
    }

    @Test
    public void onlyAPaidAnswerOpensThePaySuccessScreen() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        Intent pay = new Intent(RuntimeEnvironment.getApplication(), JDYsfPayActivity.class);
        pay.putExtra("order_id", "10001");
        pay.putExtra("price", "49.90");
        Activity sheet = phone.start(pay);
        // The payment plugin's listener is read by reflection so the test can answer as the
        // payment service would. Code "1000" leaves the sheet on top, and "0000" opens the success
        // screen.
        UnifyPayListener answer = ReflectionHelpers.getField(UnifyPayPlugin.getInstance(sheet), "listener");
        answer.onResult("1000", "用户取消支付");
        assertEquals(JDYsfPayActivity.class, phone.settle().getClass());
        answer.onResult("0000", "支付成功");
        assertEquals(JDPaySuccessActivity.class, phone.settle().getClass());
        // The success screen's amount is the price extra the sheet was started with.
        assertTrue(phone.texts().contains("订单金额: ¥49.90"));
        assertEquals(OrderListActivity.class, phone.tap(R.id.btn_see_order).getClass());
    }

    @Test
    public void ordersCancelTrackConfirmAndReviewWithAPhotoThatShowsInTheGoodsReviews() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        assertEquals(OrderListActivity.class, phone.tap(R.id.tv_all_order).getClass());
        // Row 2 of the all-orders tab is order 10001. Confirming the cancel dialog sets its state
        // to 0 and relabels the row.
        rowTap(phone, orders(phone), 2, R.id.tv_operate1);
        assertTrue(phone.texts().contains("是否取消该订单?"));
        phone.tap(R.id.submit);
        assertEquals(0, phone.record("orders", "orderid", "10001").get("order_state").getAsInt());
        assertEquals("已取消", text(orders(phone), 2, R.id.tv_state));

        // Row 1 is order 10002, already shipped. Its shop name opens the detail, which shows the
        // latest tracking line.
        assertEquals(OrderDetailActivity.class, rowTap(phone, orders(phone), 1, R.id.tv_shop_name).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("卖家已发货", "快件已到达杭州转运中心", "订单编号：10002", "¥198.00")));
        Activity track = phone.tap(R.id.rl_sign_detail);
        assertEquals(AdWebViewActivity.class, track.getClass());
        // The tracking page address carries the order id and the signed-in user's id as query
        // parameters.
        assertEquals("http://h5.shop-backend.example/Shop/Shop/shippingTwo?order_id=10002&p_user_id=1",
                shadowOf((WebView) track.findViewById(R.id.webview_ad_wv)).getLastLoadedUrl());
        phone.tap(R.id.reback_rl);
        // tv_operate2 on this detail confirms receipt. After the confirm dialog the order state
        // becomes 4 and the review screen opens.
        phone.tap(R.id.tv_operate2);
        assertEquals(CommentOrderNewActivity.class, phone.tapText("确定").getClass());
        assertEquals(4, phone.record("orders", "orderid", "10002").get("order_state").getAsInt());

        // A picture is prepared before the add-photo cell is touched. The photo is added ahead of
        // that cell, so the photo list holds 2 items.
        Phone.pictures("nuts.png");
        View goods = ((RecyclerView) phone.find(R.id.rv_list)).getLayoutManager().findViewByPosition(0);
        ((RatingBar) goods.findViewById(R.id.rb_star)).setRating(4);
        ((EditText) goods.findViewById(R.id.et_content)).setText("坚果新鲜，好吃");
        phone.touch(((RecyclerView) goods.findViewById(R.id.rv_comment_pic)).getChildAt(0).findViewById(R.id.iv_pic));
        assertEquals(2, ((RecyclerView) goods.findViewById(R.id.rv_comment_pic)).getAdapter().getItemCount());
        // With the comment endpoint failing, the screen stays, shows the network-error toast and
        // closes its progress dialog, so a second submit can follow.
        phone.server.fail("/jd/Apicomment/addComment", true);
        assertEquals(CommentOrderNewActivity.class, phone.tap(R.id.rightButton2).getClass());
        assertEquals("网络异常", Phone.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        phone.server.fail("/jd/Apicomment/addComment", false);
        assertEquals(OrderListActivity.class, phone.tap(R.id.rightButton2).getClass());
        // The stored review holds the goods' sku, the rating as the float string "4.0", and one
        // image path ending in the prepared file's name.
        JsonObject review = phone.record("comments", "order_id", "10002");
        assertEquals("2001", review.get("sku_id").getAsString());
        assertEquals("4.0", review.get("comment_rank").getAsString());
        assertEquals("小明", review.get("user_nick").getAsString());
        JsonArray photos = review.getAsJsonArray("img");
        assertEquals(1, photos.size());
        assertTrue(photos.get(0).getAsString().endsWith("nuts.png"));

        // The new review shows on the goods detail as count (1). The full list counts the 4-star
        // rating under good reviews.
        rowTap(phone, orders(phone), 1, R.id.tv_shop_name);
        assertEquals(JDGoodsDetailActivity.class, phone.tapItem(R.id.rv_list, 0).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("三只松鼠坚果礼盒", "(1)", "小明", "坚果新鲜，好吃")));
        assertEquals(CommentListActivity.class, phone.tap(R.id.fl_all_comment).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("坚果新鲜，好吃", "好评(1)")));
    }

    @Test
    public void anUnpaidOrderGoesToPaymentAndStaysUnpaidAndAWithdrawnCancelKeepsIt() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        phone.tap(R.id.fl_order_unpay);
        // Row 0 of the unpaid tab is order 10001. Dismissing its cancel dialog with cancel leaves
        // the state at 1.
        assertEquals("待付款", text(orders(phone), 0, R.id.tv_state));
        rowTap(phone, orders(phone), 0, R.id.tv_operate1);
        phone.tap(R.id.cancel);
        assertEquals(1, phone.record("orders", "orderid", "10001").get("order_state").getAsInt());

        // tv_operate2 on an unpaid row opens the payment screen with the order amount, which leads
        // to the same payment sheet. A cancelled payment there still leaves state 1.
        assertEquals(JDPayActivity.class, rowTap(phone, orders(phone), 0, R.id.tv_operate2).getClass());
        assertTrue(phone.texts().contains("应付金额: ¥49.90"));
        assertEquals(JDYsfPayActivity.class, phone.tap(R.id.btn_pay).getClass());
        phone.tap(R.id.ll_pay_zfb);
        assertEquals("用户取消支付", Phone.toast());
        assertEquals(1, phone.record("orders", "orderid", "10001").get("order_state").getAsInt());
    }
}
