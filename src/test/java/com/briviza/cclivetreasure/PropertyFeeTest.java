/*
 * Drives the property-fee screens under Robolectric through a simulated Phone. Each test checks
 * what the screens show and what the fake server's collections hold afterwards. The current flow
 * starts in feeOrders, which signs in, opens the fee list from the home tab and confirms the first
 * estate in the picker; the first four tests build on that state. The old flow is entered from the
 * second bottom tab and picks the house from a popup list through popupRow. Stored results are
 * read back with last, which takes the newest entry of a collection, so the screen action just
 * before it must be the one that appended that entry.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.briviza.cclivetreasure.activity.community.PropertyFeeDetail2Activity;
import com.briviza.cclivetreasure.activity.community.PropertyFeeRecordActivity;
import com.briviza.cclivetreasure.activity.community.PropertyPayActivity;
import com.briviza.cclivetreasure.activity.community.PropertyPayActivity2;
import com.briviza.cclivetreasure.activity.community.PropertyPayDetailActivity;
import com.briviza.cclivetreasure.activity.community.PropertyPayDetailActivity2;
import com.briviza.cclivetreasure.activity.mine.PaymentCompletedActivity;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The current fee flow, payment records, the old fee flow with the balance. */
@RunWith(RobolectricTestRunner.class)
public class PropertyFeeTest {

    /**
     * The found view is cast to TextView, so passing the id of a non-text view fails with a
     * ClassCastException rather than an assertion error.
     */
    private static String text(Phone phone, int id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** Signs in, opens 缴物业费 on the home tab and picks the first estate in the picker. */
    private static Phone feeOrders() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        // tap hands back the activity on top after the tap, so comparing its class checks which
        // screen the tap opened.
        assertEquals(PropertyPayActivity2.class, phone.tap(R.id.tv_pay_fee).getClass());
        phone.tap(R.id.ll_community);
        // Confirming without turning the wheel selects its first estate, which the tests later
        // expect to read 阳光花园(1-2-301).
        phone.tap(R.id.tv_enter);
        return phone;
    }

    private static JsonObject last(Phone phone, String coll) {
        // size() - 1 is -1 on an empty collection and get then throws, so this is only called
        // after the collection has at least one entry.
        JsonArray a = phone.server.collection(coll);
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** Taps a row of the list in the latest popup window. */
    private static void popupRow(Phone phone, int position) {
        // Only the most recently shown popup is searched, so the tap just before must be the one
        // that opened it.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = (RecyclerView) content.findViewById(R.id.pop_recycle);
        // findViewByPosition returns null for a row that is not laid out, so position must be a
        // row already on screen; otherwise this throws a NullPointerException.
        list.getLayoutManager().findViewByPosition(position).performClick();
        phone.settle();
    }

    @Test
    public void aFeeOrderForTwoMonthsIsCreatedAndStaysUnpaid() throws Exception {
        Phone phone = feeOrders();
        assertEquals("阳光花园(1-2-301)", text(phone, R.id.tv_community));
        assertTrue(phone.texts().contains("物业服务费"));
        // Before 全部 is tapped, the list does not show the energy fee at all.
        assertFalse(phone.texts().contains("公共能耗费"));
        phone.tapText("全部");
        // the list holds both fees; the user scrolls to the second
        ((RecyclerView) phone.find(R.id.property_pay_recycle)).scrollToPosition(1);
        phone.settle();
        assertTrue(phone.texts().contains("公共能耗费"));
        ((RecyclerView) phone.find(R.id.property_pay_recycle)).scrollToPosition(0);
        phone.settle();

        Activity detail = phone.tapItem(R.id.property_pay_recycle, 0);
        assertEquals(PropertyPayDetailActivity2.class, detail.getClass());
        assertEquals("¥225.00", text(phone, R.id.property_pay_detail_total_amount));
        phone.tap(R.id.iv_add);
        assertEquals("2个月", text(phone, R.id.set_app_fee_date));
        // One month costs ¥225.00, and adding a month doubles the total: 2 × 225.00 = 450.00.
        assertEquals("¥450.00", text(phone, R.id.property_pay_detail_total_amount));
        assertEquals("2024-08-31", text(phone, R.id.property_pay_detail_next_end_time));

        Activity pay = phone.tap(R.id.property_pay_detail_pay);
        assertEquals(YsfPayActivity.class, pay.getClass());
        assertEquals("¥450.00", text(phone, R.id.amount_tv));
        // The order is created when pay is tapped, so the newest fee_orders entry carries the
        // two-month amount and cycle chosen on the detail screen.
        JsonObject order = last(phone, "fee_orders");
        assertEquals("450.00", order.get("reality_amount").getAsString());
        assertEquals("2", order.get("cycle").getAsString());
        assertEquals("0", order.get("status").getAsString());

        phone.tap(R.id.cbx2);
        phone.tap(R.id.immediate_payment_btn);
        assertEquals("1000", Phone.toast());
        // the user comes back from the payment app: the app asks for the order's state
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(pay);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay);
        phone.settle();
        // The unpaid answer leaves the pay screen on top and the stored status unchanged at "0".
        assertEquals("订单未支付", Phone.toast());
        assertEquals(YsfPayActivity.class, phone.top().getClass());
        assertEquals("0", last(phone, "fee_orders").get("status").getAsString());
    }

    @Test
    public void theEstateChooserPicksTheEstateItShows() throws Exception {
        Phone phone = feeOrders();
        phone.tap(R.id.ll_community);
        View wheel = phone.find(R.id.pv_dialog);
        // Dragging up by half the wheel's height moves the selection off the first estate before
        // confirming.
        phone.drag(wheel, -wheel.getHeight() / 2);
        phone.tap(R.id.tv_enter);
        assertTrue(text(phone, R.id.tv_community).startsWith("翠苑小区"));
        // opened again, the wheel is back on the first estate: confirming picks that one
        phone.tap(R.id.ll_community);
        phone.tap(R.id.tv_enter);
        assertEquals("阳光花园(1-2-301)", text(phone, R.id.tv_community));
    }

    @Test
    public void theCycleCannotGoBelowTheFeesMinimumAndAnyLongerOneIsPriced() throws Exception {
        Phone phone = feeOrders();
        phone.tapItem(R.id.property_pay_recycle, 0);
        // At one month, reducing is refused with a toast, and both the cycle and the amount stay
        // as they were.
        phone.tap(R.id.iv_reduce);
        assertEquals("不能小于最小缴费周期", Phone.toast());
        assertEquals("1个月", text(phone, R.id.set_app_fee_date));
        assertEquals("¥225.00", text(phone, R.id.property_pay_detail_total_amount));
        // Three adds from one month give four months: 4 × 225.00 = 900.00. The end date moves one
        // month per added month, from 2024-08-31 at two months to 2024-10-31 at four.
        for (int i = 0; i < 3; i++) {
            phone.tap(R.id.iv_add);
        }
        assertEquals("4个月", text(phone, R.id.set_app_fee_date));
        assertEquals("¥900.00", text(phone, R.id.property_pay_detail_total_amount));
        assertEquals("2024-10-31", text(phone, R.id.property_pay_detail_next_end_time));
    }

    @Test
    public void onlyPaidOrdersAreRecordsAndOneOpensItsDetail() throws Exception {
        Phone phone = feeOrders();
        phone.tapItem(R.id.property_pay_recycle, 0);
        // Tapping pay creates an unpaid order; the two back taps then leave the pay screen and the
        // detail screen.
        phone.tap(R.id.property_pay_detail_pay);
        phone.tap(R.id.reback_rl);
        phone.tap(R.id.reback_rl);
        assertEquals(PropertyPayActivity2.class, phone.top().getClass());

        assertEquals(PropertyFeeRecordActivity.class, phone.tapText("缴费记录").getClass());
        // The records show only the seeded paid period. A one-month order made here would end
        // 2024-07-31, since two months end 2024-08-31, and it is not listed.
        assertTrue(phone.texts().contains("缴费时段 : 2024-01-01─2024-06-30"));
        assertFalse(phone.texts().contains("缴费时段 : 2024-07-01─2024-07-31"));
        Activity detail = phone.tapItem(R.id.rv_record, 0);
        assertEquals(PropertyFeeDetail2Activity.class, detail.getClass());
        // ¥1350.00 matches six months at ¥225.00 for the period 2024-01-01 to 2024-06-30.
        assertEquals("¥1350.00", text(phone, R.id.property_pay_detail_pay_amount));
        assertEquals("2024-01-05 10:20:00", text(phone, R.id.property_pay_detail_time));
        assertEquals("¥0", text(phone, R.id.property_pay_detail_overdue));
    }

    @Test
    public void theOldFlowPaysFourMonthsFromTheBalance() throws Exception {
        // The old flow signs in the same way but enters through the second bottom tab.
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear2);
        assertEquals(PropertyPayActivity.class, phone.tap(R.id.community_home_payTv).getClass());
        phone.tap(R.id.item_property_pay_house_name);
        popupRow(phone, 0);
        assertEquals("1-2-301", text(phone, R.id.property_pay_door_num));
        assertTrue(phone.texts().contains("公共能耗费"));

        assertEquals(PropertyPayDetailActivity.class, phone.tapItem(R.id.property_pay_recycle, 0).getClass());
        // The default three-month cycle totals ¥54.00, which is 18.00 a month; typing 4 gives 4 ×
        // 18.00 = 72.00.
        assertEquals("3", text(phone, R.id.property_pay_detail_edit_cycle));
        assertEquals("¥ 54.00", text(phone, R.id.property_pay_detail_total_amount));
        phone.type(R.id.property_pay_detail_edit_cycle, "4");
        phone.settle();
        assertEquals("¥ 72.00", text(phone, R.id.property_pay_detail_total_amount));
        assertEquals(PropertyPaymentPageActivity.class, phone.tap(R.id.property_pay_detail_pay).getClass());
        assertEquals("¥72.00", text(phone, R.id.amount_tv));
        phone.tap(R.id.cbx_balance);
        assertEquals(PaymentCompletedActivity.class, phone.tap(R.id.immediate_payment_btn).getClass());
        assertEquals("王小明", text(phone, R.id.usernameTv));
        assertEquals("余额支付", text(phone, R.id.zhifu_type_tv));
        // user_amount ends at 2800 after the ¥72.00 balance payment, while the refused payment in
        // the next test leaves it at 10000.
        assertEquals(2800, phone.server.collection("users").get(0).getAsJsonObject().get("user_amount").getAsInt());
        JsonObject paid = last(phone, "fee_orders");
        assertEquals("1", paid.get("status").getAsString());
        // The four months paid run from 2024-07-01 to 2024-10-31, the period the records list
        // shows below.
        assertEquals("2024-10-31", paid.get("end_time").getAsString());
        assertEquals("72.00", last(phone, "amounts").get("price").getAsString());

        // The return button on the completion screen leads back to the fee detail, not to the home
        // tab.
        assertEquals(PropertyPayDetailActivity.class, phone.tap(R.id.return_homeBtn).getClass());
        phone.tap(R.id.reback_rl);
        assertTrue(phone.texts().contains("2024-10-31"));
        phone.tapText("缴费记录");
        assertTrue(phone.texts().contains("缴费时段 : 2024-07-01─2024-10-31"));
        assertEquals(PropertyFeeDetail2Activity.class, phone.tapItem(R.id.rv_record, 0).getClass());
        assertEquals("¥72.00", text(phone, R.id.property_pay_detail_pay_amount));
        assertEquals("¥0", text(phone, R.id.property_pay_detail_overdue));
    }

    @Test
    public void anOverdueFeeIsPaidOfflineAndTheBalanceMustCoverTheAmount() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear2);
        phone.tap(R.id.community_home_payTv);
        phone.tap(R.id.item_property_pay_house_name);
        popupRow(phone, 0);
        // Row 1 is the fee that has run up a late charge; its detail shows the offline notice in
        // place of the overdue amount.
        phone.tapItem(R.id.property_pay_recycle, 1);
        assertEquals("已产生滞纳金，请去线下物业缴费", text(phone, R.id.property_pay_detail_overdue));
        phone.tap(R.id.property_pay_detail_pay);
        // Pay is refused with the same notice, and the detail screen stays on top.
        assertEquals("已产生滞纳金，请去线下物业缴费", Phone.toast());
        assertEquals(PropertyPayDetailActivity.class, phone.top().getClass());
        phone.tap(R.id.reback_rl);

        phone.tapItem(R.id.property_pay_recycle, 0);
        phone.type(R.id.property_pay_detail_edit_cycle, "6");
        phone.settle();
        // Six months at 18.00 give 6 × 18.00 = 108.00.
        assertEquals("¥ 108.00", text(phone, R.id.property_pay_detail_total_amount));
        phone.tap(R.id.property_pay_detail_pay);
        phone.tap(R.id.cbx_balance);
        // The balance payment is refused with 余额不足. user_amount stays 10000, so nothing is
        // deducted on a refused payment, unlike the ¥72.00 payment in the other test.
        Activity still = phone.tap(R.id.immediate_payment_btn);
        assertEquals("余额不足", Phone.toast());
        assertEquals(PropertyPaymentPageActivity.class, still.getClass());
        assertEquals(10000, phone.server.collection("users").get(0).getAsJsonObject().get("user_amount").getAsInt());
    }
}
