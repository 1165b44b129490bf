package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.briviza.cclivetreasure.activity.homepage.carService.IllegalQueryActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.IllegalQueryDetailsActivity;
import com.briviza.cclivetreasure.activity.mine.PaymentCompletedActivity;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.bean.MyOrderBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

/** J33 traffic-violation query by plate; J34 book a vehicle inspection, then see, cancel and delete the order. */
@RunWith(RobolectricTestRunner.class)
public class CarChecksTest {

    private static Activity chooseFirstCar(Phone phone) {
        phone.tap(R.id.addmsg_for_addcar_tv);
        phone.tapItem(R.id.bottom_dialog6_list, 0);
        return phone.tap(R.id.title_commit);
    }

    /** The inspection order screen as an order list would open it, with the order as the server holds it now. */
    private static Activity openOrder(Phone phone) {
        MyOrderBean bean = new Gson().fromJson(phone.server.collection("inspections").get(0), MyOrderBean.class);
        return phone.start(CarPhone.screen(MyOrderDetailsActivity.class).putExtra("mMyOrderBean", bean));
    }

    @Test
    public void j33KnownPlateShowsItsViolations() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        assertEquals(IllegalQueryActivity.class, phone.tap(R.id.tv_violation_inquiry).getClass());
        chooseFirstCar(phone);
        assertTrue(phone.texts().containsAll(Arrays.asList("浙A12345", "LSVAU033512345678", "A123456")));
        Activity result = phone.tap(R.id.addmsg_for_addcar_subBtn);
        assertEquals(IllegalQueryDetailsActivity.class, result.getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("车牌号：浙A12345", "2次", "6分", "400元", "闯红灯")));
    }

    @Test
    public void j33AVinThatDoesNotMatchThePlateIsRefused() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.start(CarPhone.screen(IllegalQueryActivity.class));
        chooseFirstCar(phone);
        phone.type(R.id.addmsg_for_addcar_chejiahao, "LSVAU0335");
        Activity still = phone.tap(R.id.addmsg_for_addcar_subBtn);
        assertEquals(IllegalQueryActivity.class, still.getClass());
        assertEquals("未查询到该车辆的违章信息", Phone.toast());
    }

    /** On the booking form: tomorrow, the first station, the agreement, then submit. */
    private static Activity book(Phone phone) {
        phone.tap(R.id.order_inspect_ordertimeTv);
        phone.tapItem(R.id.bottom_dialog3_list, 1);         // tomorrow
        phone.tap(R.id.order_inspect_stationTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);         // 西湖机动车检测站
        phone.tap(R.id.order_inspect_cb);
        return phone.tap(R.id.order_inspect_subBtn);
    }

    @Test
    public void j34BookedInspectionCanBeSeenCancelledAndDeleted() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.start(CarPhone.screen(OrderInspectActivity.class));
        assertTrue(phone.texts().containsAll(Arrays.asList("150元", "13800000000", "王小明", "浙A12345")));
        assertEquals(PropertyPaymentPageActivity.class, book(phone).getClass());
        assertTrue(phone.texts().contains("¥150.00"));
        JsonObject order = phone.server.collection("inspections").get(0).getAsJsonObject();
        assertEquals("待付款", order.get("order_status").getAsString());
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertEquals(tomorrow, order.get("appointment_time").getAsString());

        openOrder(phone);
        assertTrue(phone.texts().containsAll(Arrays.asList("西湖机动车检测站", "待付款", "待检车辆: 浙A12345", "预约检车时间: " + tomorrow)));
        phone.tap(R.id.cancellation_of_order_ll);
        phone.tap(R.id.all_style_dialog_okBtn);
        assertEquals("已取消", order.get("order_status").getAsString());

        openOrder(phone);
        assertTrue(phone.texts().containsAll(Arrays.asList("已取消", "删除订单")));
        phone.tap(R.id.type_btn);
        phone.tap(R.id.all_style_dialog_okBtn);
        assertEquals(0, phone.server.collection("inspections").size());
    }

    @Test
    public void j34AnInspectionPaidFromTheBalanceAtTheStationsPriceWaitsToBeUsed() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.record("inspect_stations", "station_id", "1").addProperty("station_price", "80");
        phone.start(CarPhone.screen(OrderInspectActivity.class));
        assertTrue(phone.texts().contains("80元"));
        book(phone);
        assertTrue(phone.texts().contains("¥80.00"));
        phone.tap(R.id.cbx_balance);
        assertEquals(PaymentCompletedActivity.class, phone.tap(R.id.immediate_payment_btn).getClass());
        assertEquals("待消费", phone.record("inspections", "appointment_id", "1").get("order_status").getAsString());
        assertEquals("80.00", phone.record("amounts", "title", "车辆检测").get("price").getAsString());
        openOrder(phone);
        assertTrue(phone.texts().containsAll(Arrays.asList("待消费", "取消订单")));
    }

    @Test
    public void j34BookingNeedsTheAgreementAndAnElevenDigitPhone() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.start(CarPhone.screen(OrderInspectActivity.class));
        phone.tap(R.id.order_inspect_ordertimeTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        phone.tap(R.id.order_inspect_stationTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        phone.tap(R.id.order_inspect_subBtn);
        assertEquals("请先填写信息并同意服务协议！", Phone.toast());
        phone.tap(R.id.order_inspect_cb);
        phone.type(R.id.order_inspect_phonenubTv, "1380000000");
        assertEquals(OrderInspectActivity.class, phone.tap(R.id.order_inspect_subBtn).getClass());
        assertEquals("请先填写信息并同意服务协议！", Phone.toast());
        assertEquals(0, phone.server.collection("inspections").size());
    }
}
