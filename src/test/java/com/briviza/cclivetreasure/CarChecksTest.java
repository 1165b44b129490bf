/*
 * Robolectric tests for the violation query and for vehicle inspection bookings. The query path
 * picks the user's first car from a bottom dialog and checks the detail screen and its https
 * calls; a VIN that does not match the plate keeps the query screen open with a toast. The book
 * helper creates an unpaid inspection and returns its server record, which later assertions read
 * for status changes the app makes. Other tests pay from the order list, including a station price
 * override and an amount with cents, cancel and then delete an order, and check booking
 * validation.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.briviza.cclivetreasure.activity.homepage.carService.IllegalQueryActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.IllegalQueryDetailsActivity;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

/** Traffic-violation query by plate; book a vehicle inspection from the community tab, then list, see, pay, cancel and delete the order. */
@RunWith(RobolectricTestRunner.class)
public class CarChecksTest {

    /**
     * Opens the car chooser, picks the first car and confirms, which fills in the plate, VIN and
     * engine number on the query screen.
     */
    private static Activity chooseFirstCar(Phone phone) {
        phone.tap(R.id.addmsg_for_addcar_tv);
        phone.tapItem(R.id.bottom_dialog6_list, 0);
        return phone.tap(R.id.title_commit);
    }

    /** Books an inspection from the community tab's 预约检车 (tomorrow, the first station, at its price) and leaves it unpaid. */
    private static JsonObject book(Phone phone, String price) {
        phone.tap(R.id.myBtn_linear2);
        assertEquals(OrderInspectActivity.class, phone.tap(R.id.community_home_inspectTv).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList(price + "元", "13800000000", "王小明", "浙A12345")));
        phone.tap(R.id.order_inspect_ordertimeTv);
        phone.tapItem(R.id.bottom_dialog3_list, 1);         // tomorrow
        phone.tap(R.id.order_inspect_stationTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);         // 西湖机动车检测站
        phone.tap(R.id.order_inspect_cb);
        // Submitting opens the payment page; the two back taps leave the order unpaid and return
        // to the community tab.
        assertEquals(PropertyPaymentPageActivity.class, phone.tap(R.id.order_inspect_subBtn).getClass());
        assertTrue(phone.texts().contains("¥" + price + ".00"));
        phone.tap(R.id.reback_rl);
        phone.tap(R.id.reback_rl);
        // Later assertions read status changes from this record, so it must be the server's live
        // object.
        return phone.server.collection("inspections").get(0).getAsJsonObject();
    }

    @Test
    public void knownPlateShowsItsViolations() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        assertEquals(IllegalQueryActivity.class, phone.tap(R.id.tv_violation_inquiry).getClass());
        chooseFirstCar(phone);
        assertTrue(phone.texts().containsAll(Arrays.asList("浙A12345", "LSVAU033512345678", "A123456")));
        Activity result = phone.tap(R.id.addmsg_for_addcar_subBtn);
        assertEquals(IllegalQueryDetailsActivity.class, result.getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("车牌号：浙A12345", "2次", "6分", "400元", "闯红灯")));
        assertEquals("https", phone.server.scheme("api.carservice.example/api/Vehicle/getPlatePeccancyBase"));
        assertEquals("https", phone.server.scheme("api.carservice.example/api/Vehicle/peccancy"));
    }

    @Test
    public void aVinThatDoesNotMatchThePlateIsRefused() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.start(CarPhone.screen(IllegalQueryActivity.class));
        chooseFirstCar(phone);
        // Replaces the filled VIN with a shorter one that matches no plate record, so the query
        // fails with a toast.
        phone.type(R.id.addmsg_for_addcar_chejiahao, "LSVAU0335");
        Activity still = phone.tap(R.id.addmsg_for_addcar_subBtn);
        assertEquals(IllegalQueryActivity.class, still.getClass());
        assertEquals("未查询到该车辆的违章信息", Phone.toast());
    }

    @Test
    public void bookedInspectionIsListedThenCancelledAndDeleted() throws Exception {
        Phone phone = CarPhone.signedIn();
        JsonObject order = book(phone, "150");
        assertEquals("待付款", order.get("order_status").getAsString());
        // The booking picked row 1 of the time dialog, tomorrow, stored in ISO yyyy-MM-dd form.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow, order.get("appointment_time").getAsString());

        assertEquals(MyOrderActivity.class, phone.tap(R.id.community_home_inspectOrderTv).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("西湖机动车检测站", "待付款", "￥150")));
        // tapItem returns the details screen it opens.
        assertEquals(MyOrderDetailsActivity.class, phone.tapItem(R.id.my_order_listView, 0).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("西湖机动车检测站", "待付款", "待检车辆: 浙A12345", "预约检车时间: " + tomorrow)));
        phone.tap(R.id.cancellation_of_order_ll);
        // Cancelling needs the dialog's confirm, after which the app returns to the order list.
        assertEquals(MyOrderActivity.class, phone.tap(R.id.all_style_dialog_okBtn).getClass());
        assertEquals("已取消", order.get("order_status").getAsString());
        assertTrue(phone.texts().contains("已取消"));

        phone.tapItem(R.id.my_order_listView, 0);
        assertTrue(phone.texts().containsAll(Arrays.asList("已取消", "删除订单")));
        // On a cancelled order type_btn deletes it; once the dialog is confirmed, the server
        // record is removed.
        phone.tap(R.id.type_btn);
        phone.tap(R.id.all_style_dialog_okBtn);
        assertEquals(0, phone.server.collection("inspections").size());
        assertFalse(phone.texts().contains("西湖机动车检测站"));
    }

    @Test
    public void anOrderPaidFromTheListAtTheStationsPriceAwaitsItsInspection() throws Exception {
        Phone phone = CarPhone.signedIn();
        // Sets station 1's price to 80 before booking, so both the order and the payment page use
        // that price.
        phone.record("inspect_stations", "station_id", "1").addProperty("station_price", "80");
        JsonObject order = book(phone, "80");
        phone.tap(R.id.community_home_inspectOrderTv);
        ((ListView) phone.find(R.id.my_order_listView)).getChildAt(0).findViewById(R.id.payment_tv).performClick();
        assertEquals(PropertyPaymentPageActivity.class, phone.settle().getClass());
        assertTrue(phone.texts().contains("¥80.00"));
        phone.tap(R.id.immediate_payment_btn);
        assertEquals(MyOrderActivity.class, phone.tap(R.id.view_orderBtn).getClass());
        assertEquals("待消费", order.get("order_status").getAsString());
        // After paying 80 the user's balance reads 2000, and an amounts record titled 车辆检测 holds
        // 80.00.
        assertEquals(2000, phone.record("users", "user_id", "1").get("user_amount").getAsInt());
        assertEquals("80.00", phone.record("amounts", "title", "车辆检测").get("price").getAsString());
        assertTrue(phone.texts().contains("待消费"));
    }

    @Test
    public void anOrderWithCentsIsPaidToTheCentFromTheList() throws Exception {
        Phone phone = CarPhone.signedIn();
        // Overrides the record's fact_amount after booking at 150; the list payment must show
        // 80.07 exactly, without rounding.
        book(phone, "150").addProperty("fact_amount", "80.07");
        phone.tap(R.id.community_home_inspectOrderTv);
        ((ListView) phone.find(R.id.my_order_listView)).getChildAt(0).findViewById(R.id.payment_tv).performClick();
        assertEquals(PropertyPaymentPageActivity.class, phone.settle().getClass());
        assertTrue(phone.texts().contains("¥80.07"));
    }

    @Test
    public void bookingNeedsTheAgreementAndAnElevenDigitPhone() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.tap(R.id.myBtn_linear2);
        phone.tap(R.id.community_home_inspectTv);
        phone.tap(R.id.order_inspect_ordertimeTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        phone.tap(R.id.order_inspect_stationTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        phone.tap(R.id.order_inspect_subBtn);
        assertEquals("请先填写信息并同意服务协议！", Phone.toast());
        phone.tap(R.id.order_inspect_cb);
        // Ten digits are still refused even with the agreement ticked, and no inspection is
        // created.
        phone.type(R.id.order_inspect_phonenubTv, "1380000000");
        assertEquals(OrderInspectActivity.class, phone.tap(R.id.order_inspect_subBtn).getClass());
        assertEquals("请先填写信息并同意服务协议！", Phone.toast());
        assertEquals(0, phone.server.collection("inspections").size());
    }
}
