/*
 * Robolectric tests for unpaid shop orders, the user's coupons, and refunds requested from the
 * goods of JD orders. They drive the app through the Phone helper and check both the screen texts
 * and the records in the fake server's shop_orders and refunds collections. The order helper looks
 * up a shop order by main_order_id, so the tests can confirm that paying leaves an order unpaid
 * and that cancelling changes its status. The refund tests reach the goods of an order through the
 * row-tap helpers in JDMarketTest and JDOrderTest, then pick a goods state and reason from chooser
 * dialogs whose texts come from string-array resources.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.briviza.cclivetreasure.activity.market.ClassifyActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.activity.market.PayActivity;
import com.briviza.cclivetreasure.activity.market.RefundApplyActivity;
import com.briviza.cclivetreasure.activity.market.RefundChooseActivity;
import com.briviza.cclivetreasure.activity.market.UnpayOrderDetailActivity;
import com.briviza.cclivetreasure.activity.mine.CouponActivity;
import com.briviza.cclivetreasure.activity.mine.NoPayOrderActivity;
import com.briviza.cclivetreasure.activity.mine.RefundDetailActivity;
import com.briviza.cclivetreasure.activity.mine.RefundHistoryActivity;
import com.briviza.cclivetreasure.activity.mine.RefundListActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



/** Unpaid shop orders (the community tab's 商城待付款) and my coupons, refunds from a JD order's goods. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrdersTest {

    /**
     * Scans shop_orders in order and returns the first record whose main_order_id equals id, or
     * null when no record matches.
     */
    private static JsonObject order(Phone phone, String id) {
        for (com.google.gson.JsonElement e : phone.server.collection("shop_orders")) {
            if (e.getAsJsonObject().get("main_order_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void anUnpaidOrderPaysAgainUnpaidThenCancelsOutOfTheList() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // myBtn_linear2 opens the community tab, where community_home_noPayTv leads to the list of
        // unpaid shop orders.
        phone.tap(R.id.myBtn_linear2);
        assertEquals(NoPayOrderActivity.class, phone.tap(R.id.community_home_noPayTv).getClass());
        // The seeded unpaid order 2 shows its shop and a total of ¥45.00 with no shipping fee.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("好车品旗舰店", "共 1 件商品 合计 : ¥45.00 (含运费 ¥0)")));

        assertEquals(UnpayOrderDetailActivity.class, phone.tapItem(R.id.rv_order, 0).getClass());
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("订单编号：2", "王小明", "车载手机支架", "灰色", "需付款:¥45.00")));
        assertEquals(PayActivity.class, phone.tap(R.id.iv_pay).getClass());
        assertTrue(phone.texts().contains("应付金额: ¥45.00"));
        // Choosing to pay opens the Ysf payment screen, where cbx2 selects a method before paying.
        assertEquals(YsfPayActivity.class, phone.tap(R.id.btn_pay).getClass());
        phone.tap(R.id.cbx2);
        phone.tap(R.id.immediate_payment_btn);
        // The payment toast reads "1000", and order 2 stays unpaid on the server (is_pay "0").
        assertEquals("1000", Phone.toast());
        assertEquals("0", order(phone, "2").get("is_pay").getAsString());

        // Back on the unpaid list, the order is still listed because it was never paid.
        assertEquals(NoPayOrderActivity.class, phone.tap(R.id.reback_rl).getClass());
        assertTrue(phone.texts().contains("好车品旗舰店"));
        phone.tapItem(R.id.rv_order, 0);
        // Cancelling opens a confirmation; btn_not_choose declines it, so order_status must stay
        // "0".
        phone.tap(R.id.iv_cancel);
        phone.tap(R.id.btn_not_choose);
        assertEquals("0", order(phone, "2").get("order_status").getAsString());
        phone.tap(R.id.iv_cancel);
        // Confirming with btn_choose sets order_status to "3" and returns to the list, from which
        // the order has now gone.
        assertEquals(NoPayOrderActivity.class, phone.tap(R.id.btn_choose).getClass());
        assertEquals("3", order(phone, "2").get("order_status").getAsString());
        assertFalse(phone.texts().contains("好车品旗舰店"));
    }

    @Test
    public void myCouponsStayWhenThePhoneTurnsAndAFailedReloadLeavesNoStaleRows() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        phone.tap(R.id.tv_mine_coupond);
        // turn() rotates the phone; the recreated activity must still be the coupon list with its
        // rows loaded again.
        assertEquals(CouponActivity.class, phone.turn().getClass());
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("¥10", "满100元可用")));
        // Tapping a coupon leaves the coupon list, so the failure set next only affects the reload
        // that happens on return.
        assertEquals(ClassifyActivity.class, phone.tapItem(R.id.rv_order, 0).getClass());
        // Makes the server fail the user-coupon endpoint, so the reload when coming back receives
        // an error.
        phone.server.fail("/shop/Apicoupon/UserCou", true);
        assertEquals(CouponActivity.class, phone.tap(R.id.reback_rl).getClass());
        assertEquals("网络异常", Phone.toast());
        // After the failed reload, the old coupon rows must be gone rather than left showing from
        // the earlier load.
        assertFalse(phone.texts().contains("满100元可用"));
    }

    @Test
    public void myUsableCouponsLeadToAllCategoriesOrToTheirShop() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        assertEquals(CouponActivity.class, phone.tap(R.id.tv_mine_coupond).getClass());
        // Only usable coupons are listed: the ¥10 general one and the ¥5 one for a single shop,
        // but not the one needing ¥200.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("¥10", "满100元可用", "¥5", "好车品旗舰店可用")));
        assertFalse(phone.texts().contains("满200元可用"));

        // The general coupon (row 0) opens every category, starting on a page that includes the
        // car-service card.
        assertEquals(ClassifyActivity.class, phone.tapItem(R.id.rv_order, 0).getClass());
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("全部分类", "车服务", "车品", "精致洗车套餐卡")));
        // Choosing the second category, 车品, replaces the goods with that category's goods, so the
        // card from 车服务 disappears.
        phone.tapItem(R.id.classify_recycle, 1);
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("车载手机支架", "全包围汽车脚垫")));
        assertFalse(phone.texts().contains("精致洗车套餐卡"));
        assertEquals(GoodsDetailActivity.class, phone.tapItem(R.id.classify_recycle2, 0).getClass());
        assertTrue(phone.texts().contains("车载手机支架"));

        // back to the coupons: a shop's coupon opens that shop's goods
        phone.tap(R.id.shop_back);
        // shop_back closes the goods detail and reback_rl closes the categories, leaving the
        // coupon list on top.
        assertEquals(CouponActivity.class, phone.tap(R.id.reback_rl).getClass());
        ((RecyclerView) phone.find(R.id.rv_order)).scrollToPosition(1); // the user swipes it into sight
        // Settling after the scroll lets the list lay out row 1, so tapItem can find it on screen.
        phone.settle();
        // The shop coupon (row 1) opens only that shop's goods, on a FirstCategoryActivity.
        assertEquals(FirstCategoryActivity.class, phone.tapItem(R.id.rv_order, 1).getClass());
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("好车品旗舰店", "车载手机支架", "全合成机油保养套装")));
    }

    @Test
    public void goodsMarkedReceivedStayReceivedWhenTheChooserIsReopenedAndClosed() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // The first entry of the refund reasons for received goods is the reason expected on the
        // refund record.
        String received = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.refund_money_reason_signed)[0];
        phone.tap(R.id.myBtn_linear5);
        phone.tap(R.id.tv_all_order);
        // Row 1 of the JD order list is order 10002, which has shipped; tv_shop_name opens its
        // goods.
        JDMarketTest.rowTap(phone, JDOrderTest.orders(phone), 1, R.id.tv_shop_name);   // 10002, shipped
        // The refund button on the first goods row opens the refund chooser.
        JDMarketTest.rowTap(phone, (RecyclerView) phone.find(R.id.rv_list), 0, R.id.tv_refund);
        phone.tap(R.id.rl_refund_money);
        phone.tap(R.id.ll_goods_state);
        // iv_reason2 marks the goods as received before the chooser closes.
        phone.tap(R.id.iv_reason2);
        phone.tap(R.id.btn_close);
        // Reopening the goods-state chooser and closing it without a new choice must keep 已收到货, as
        // checked below.
        phone.tap(R.id.ll_goods_state);
        phone.tap(R.id.btn_close);
        assertTrue(phone.texts().contains("已收到货"));
        phone.tap(R.id.ll_refund_reason);
        // Because the goods are marked received, the first reason offered is expected to come from
        // the received-goods array.
        phone.tapItem(R.id.list, 0);
        phone.tap(R.id.btn_close);
        phone.type(R.id.et_desc, "不想要了");
        phone.tap(R.id.btn_submit);
        JsonObject refund = phone.server.collection("refunds").get(0).getAsJsonObject();
        // The stored refund must record the received state as refund_cargo_status "1" together
        // with the received-goods reason.
        assertEquals("1", refund.get("refund_cargo_status").getAsString());
        assertEquals(received, refund.get("refund_sel_because").getAsString());
    }

    @Test
    public void anUnpaidJDOrderOffersNoRefundAPaidOnesGoodsNeedADescriptionAndReasonAndAreListedWithPhotosDetailAndHistory() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // Seeds two pictures for the photo picker, which is why the stored refund carries exactly
        // two image URLs.
        Phone.pictures("a.png", "b.png");
        // Here no goods state is chosen, so the first reason is expected from the array for goods
        // not yet received.
        String reason = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.refund_money_reason_unsign)[0];
        phone.tap(R.id.myBtn_linear5);
        phone.tap(R.id.tv_all_order);
        // Row 2 is the unpaid order 10001; its refund chooser shows a notice and neither refund
        // option.
        JDMarketTest.rowTap(phone, JDOrderTest.orders(phone), 2, R.id.tv_shop_name);   // 10001, unpaid: the notice, no refund
        assertEquals(RefundChooseActivity.class, JDMarketTest.rowTap(phone, (RecyclerView) phone.find(R.id.rv_list), 0, R.id.tv_refund).getClass());
        assertTrue(phone.texts().contains("该订单无法申请退款"));
        assertFalse(phone.find(R.id.rl_refund_money).isShown() || phone.find(R.id.rl_refund_goods).isShown());
        // Two back taps return from the refund chooser and the goods list to the order list.
        phone.tap(R.id.reback_rl);
        phone.tap(R.id.reback_rl);
        JDMarketTest.rowTap(phone, JDOrderTest.orders(phone), 1, R.id.tv_shop_name);   // 10002, shipped: two boxes of nuts
        assertEquals(RefundChooseActivity.class, JDMarketTest.rowTap(phone, (RecyclerView) phone.find(R.id.rv_list), 0, R.id.tv_refund).getClass());
        assertTrue(phone.texts().contains("三只松鼠坚果礼盒"));
        assertEquals(RefundApplyActivity.class, phone.tap(R.id.rl_refund_money).getClass());
        // The most that can be refunded is ¥198.00, the amount later stored as refund_money.
        assertTrue(phone.texts().contains("最多可退:¥198.00"));
        // Validation checks the description before the reason: each missing field produces its own
        // toast, and no refund record is created.
        phone.tap(R.id.btn_submit);
        assertEquals("请填写退款说明", Phone.toast());
        phone.type(R.id.et_desc, "拍错了颜色");
        phone.tap(R.id.btn_submit);
        assertEquals("请选择退款原因", Phone.toast());
        assertEquals(0, phone.server.collection("refunds").size());
        phone.tap(R.id.ll_refund_reason);
        phone.tapItem(R.id.list, 0);
        phone.tap(R.id.btn_close);
        assertTrue(phone.texts().contains(reason));
        // iv_tip_pic attaches the seeded pictures, which are uploaded with the refund.
        phone.tap(R.id.iv_tip_pic);
        // A complete refund request returns to the refund chooser and stores a record whose
        // refund_type is "1".
        assertEquals(RefundChooseActivity.class, phone.tap(R.id.btn_submit).getClass());
        JsonObject refund = phone.server.collection("refunds").get(0).getAsJsonObject();
        assertEquals("10002", refund.get("order_sn").getAsString());
        assertEquals("1", refund.get("refund_type").getAsString());
        assertEquals("拍错了颜色", refund.get("refund_because").getAsString());
        assertEquals("198.00", refund.get("refund_money").getAsString());
        assertEquals(reason, refund.get("refund_sel_because").getAsString());
        // refund_images holds the uploaded URLs joined by commas, one for each seeded picture.
        String[] images = refund.get("refund_images").getAsString().split(",");
        assertEquals(2, images.length);
        assertTrue(images[0].startsWith("http://api.shop.example/uploads/"));

        // nothing in the app opens the refund list: the phone does
        phone.start(new Intent(RuntimeEnvironment.getApplication(), RefundListActivity.class));
        // The new refund appears in the list as 仅退款 and is waiting for the merchant.
        assertTrue(phone.texts().contains("仅退款 待商家处理"));
        assertEquals(RefundDetailActivity.class, phone.tapItem(R.id.rv_list, 0).getClass());
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("买家申请", "¥ 198.00", "退款原因:  拍错了颜色", "退款编号:  1")));
        assertEquals(RefundHistoryActivity.class, phone.tap(R.id.refund_history).getClass());
        // The history shows the user's name and the chosen reason.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("小明", reason)));
    }
}
