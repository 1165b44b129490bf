/*
 * Drives the car-wash, maintenance-shop and car-keep screens end to end under Robolectric, with
 * each test building a new Phone that taps views by id and reads the visible texts and toasts.
 * Phone also exposes a server whose JSON collections the tests inspect or fill. Some tests sign in
 * and walk there from the home tab, while others open one screen directly from an intent built by
 * CarPhone.screen, carrying the extras that screen reads. Each flow is checked twice: against what
 * the user sees, and against what the server stored or which request scheme it saw.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.briviza.cclivetreasure.activity.homepage.ShopDetailActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.CarDetailsActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.CarMaintenanceListActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.CarWashNearbyActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.LocationQueryActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.MaintenanceDetailsActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.StoreDetailActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.UpkeepActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.UpkeepMsgActivity;
import com.briviza.cclivetreasure.activity.homepage.carService.UpkeepSchemeActivity;
import com.briviza.cclivetreasure.activity.mine.CarOrderListActivity;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Nearby car wash, book, navigate; maintenance shops and the car-keep detail and its order. */
@RunWith(RobolectricTestRunner.class)
public class CarServiceTest {

    @Test
    public void bookedWashShowsInMyBookingsAndTheShopCanBeNavigatedTo() throws Exception {
        // A new Phone has no session yet, so signIn must come before any tab or list can load the
        // user's data.
        Phone phone = new Phone();
        phone.signIn();
        // myBtn_linear1 switches to the tab that holds the car-service entries, so tv_car_wash can
        // be found on the next tap.
        phone.tap(R.id.myBtn_linear1);
        assertEquals(CarWashNearbyActivity.class, phone.tap(R.id.tv_car_wash).getClass());
        // The shop name and its distance, printed with a km suffix, have to appear as texts before
        // a row is tapped.
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光洗车店", "0.15km")));
        // On these pull-to-refresh lists, position 0 belongs to the header, so position 1 is the
        // first shop row; the visitor list in CommunityTest is indexed the same way.
        assertEquals(ShopDetailActivity.class, phone.tapItem(R.id.pu_xi_list, 1).getClass());
        assertTrue(phone.texts().contains("营业时间：08:00-20:00"));
        // Booking opens a bottom dialog that lists the user's cars; choosing a plate books the
        // wash and moves on to the order list.
        phone.tap(R.id.btn_make_appointment);
        Activity orders = phone.tapItem(R.id.bottom_dialog3_list, 0);   // 浙A12345
        assertEquals(CarOrderListActivity.class, orders.getClass());
        // The new order row joins the shop name, the plate with its label, the service name and
        // the placed status into separate texts.
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光洗车店", "车牌号：浙A12345", "普通洗车", "已下单")));
        RecyclerView rows = (RecyclerView) phone.find(R.id.rv_list);
        // A RecyclerView row has no item-click listener to call, so the navigate icon is taken
        // from the view laid out at position 0 and touched directly.
        phone.touch(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_navigate));
        // settle returns the activity on top once the touch has been handled, which is how the
        // test sees that navigation opened.
        assertEquals(BNGuideActivity.class, phone.settle().getClass());
        // The guide screen prints the shop's longitude first and latitude second, separated by two
        // spaces.
        assertTrue(phone.texts().contains("经度：120.1551  纬度：30.2741"));
        // The end button closes the guide so that the back tap below reaches the earlier screens.
        phone.tap(R.id.bnguide_endBtn);

        // Going back from the order list reaches the shop detail, where tapping the address is the
        // second way into navigation.
        phone.tap(R.id.reback_rl);
        Activity guide = phone.tap(R.id.tv_shop_address);
        assertEquals(BNGuideActivity.class, guide.getClass());
        // The start address on the guide screen shows that it was opened from the shop's address
        // and not from an order row.
        assertTrue(phone.texts().contains("起点：浙江省杭州市西湖区文三路"));
    }

    @Test
    public void choosingAnotherCarGoesToAddingOneAndABookingCanBeCancelled() throws Exception {
        Phone phone = CarPhone.signedIn();
        // All three extras are read by ShopDetailActivity: shop_id picks shop 1, and shop_type
        // with type set to puxi choose the ordinary-wash view.
        phone.start(CarPhone.screen(ShopDetailActivity.class).putExtra("shop_id", "1").putExtra("shop_type", "1").putExtra("type", "puxi"));
        phone.tap(R.id.btn_make_appointment);
        // Item 1 of the car dialog is the other-car entry, which opens the brand picker to add a
        // car instead of booking.
        assertEquals(SelectLogoActivity.class, phone.tapItem(R.id.bottom_dialog3_list, 1).getClass()); // 其他
        // Taking the other-car path must leave no order behind.
        assertEquals(0, phone.server.collection("car_orders").size());

        // The order is built by hand and appended to the server's collection, so the list screen
        // has something to cancel without a booking flow first.
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "1");
        order.addProperty("user_id", "1");
        order.addProperty("shop_id", "1");
        order.addProperty("goods_sn", "XC002");
        order.addProperty("car_num", "浙A12345");
        order.addProperty("status", 0);
        order.addProperty("create_time", "2025-05-01 09:00:00");
        phone.server.collection("car_orders").add(order);
        phone.start(CarPhone.screen(CarOrderListActivity.class));
        // The service name is shown from goods_sn, and status 0 is shown as the placed status.
        assertTrue(phone.texts().containsAll(Arrays.asList("精致洗车", "已下单")));
        RecyclerView rows = (RecyclerView) phone.find(R.id.rv_list);
        // Like the navigate icon, the cancel button is found inside the view at position 0,
        // because the RecyclerView gives no item taps.
        phone.touch(rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_cancel_order));
        phone.settle();
        assertTrue(phone.texts().contains("已取消"));
        // The test reads the very JsonObject it added, so the server changed that record in place,
        // and cancelling sets status 2.
        assertEquals(2, order.get("status").getAsInt());
    }

    @Test
    public void oldShopScreenShowsTheShopAndItsPlaceOnTheMap() throws Exception {
        Phone phone = CarPhone.signedIn();
        // CarDetailsActivity takes the shop id under the key merchant_id rather than shop_id.
        phone.start(CarPhone.screen(CarDetailsActivity.class).putExtra("merchant_id", "1"));
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光洗车店", "营业时间: 08:00-20:00", "普通洗车")));
        assertEquals(LocationQueryActivity.class, phone.tap(R.id.location_imv).getClass());
        // The map centre is read with reflection from the map's private field named center,
        // because no getter is used for it here.
        LatLng at = ReflectionHelpers.getField(((MapView) phone.find(R.id.bmapView)).getMap(), "center");
        // A tolerance of 1e-6 lets two doubles that come from decimal coordinates compare as
        // equal.
        assertEquals(30.2751, at.latitude, 1e-6);
        assertEquals(120.1561, at.longitude, 1e-6);
    }

    @Test
    public void maintenanceShopBookingShowsInMyBookings() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        // The maintenance list is reached from the same home tab as the car wash, through the
        // tv_car_maintance entry.
        assertEquals(CarMaintenanceListActivity.class, phone.tap(R.id.tv_car_maintance).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("车之家养护中心", "0.65km")));
        // Position 1 is the first shop row after the refresh header, and its detail must list the
        // small-service item.
        phone.tapItem(R.id.ezstop_list, 1);
        assertTrue(phone.texts().contains("小保养"));
        phone.tap(R.id.btn_make_appointment);
        // Choosing plate 0 in the car dialog books the maintenance and lands on the same order
        // list that wash bookings use.
        assertEquals(CarOrderListActivity.class, phone.tapItem(R.id.bottom_dialog3_list, 0).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("车之家养护中心", "车牌号：浙A12345", "小保养", "已下单")));
    }

    @Test
    public void carKeepPackageWithoutACardGoesToPaymentAndWithACardIsBooked() throws Exception {
        Phone phone = CarPhone.signedIn();
        // The type extra is passed as an empty string, so the screen opens on shop 2 without any
        // wash-type view.
        phone.start(CarPhone.screen(MaintenanceDetailsActivity.class).putExtra("shop_id", "2").putExtra("type", ""));
        assertTrue(phone.texts().containsAll(Arrays.asList("车之家养护中心", "小保养A套餐", "小保养B套餐", "立即购买")));
        // With no package card held, the main button reads as buy now and opens the payment page
        // instead of booking.
        Activity pay = phone.tap(R.id.btn_make_appointment);
        assertEquals(PropertyPaymentPageActivity.class, pay.getClass());
        assertTrue(phone.texts().contains("¥299.00"));
        // The order request must have gone out over https; scheme looks the request up by host and
        // path.
        assertEquals("https", phone.server.scheme("api.carservice.example/business/Vehiclekeeporder/createOrder"));
        phone.tap(R.id.reback_rl);

        ListView packages = (ListView) phone.find(R.id.add_car_list);
        // The ll of the second package row is clicked because that row is the package already held
        // as a card, and holding one changes the button text.
        packages.getChildAt(1).findViewById(R.id.ll).performClick();   // 小保养B套餐, held as a card
        phone.settle();
        // With a card selected, the same button reads as book now, which sends the flow to the car
        // dialog rather than to payment.
        assertTrue(phone.texts().contains("立即预约"));
        phone.tap(R.id.btn_make_appointment);
        phone.tapItem(R.id.bottom_dialog3_list, 0);                    // 浙A12345
        assertEquals("预约成功", Phone.toast());
        // After a successful booking the booked-details section is shown and the booking button is
        // hidden, so the same package cannot be booked twice from this screen.
        assertEquals(View.VISIBLE, phone.find(R.id.wash_car_detail_subLinear).getVisibility());
        assertEquals(View.GONE, phone.find(R.id.btn_make_appointment).getVisibility());
        // The booking is expected as the first record of keep_bookings, holding keep_id 2 and the
        // chosen plate.
        JsonObject booking = phone.server.collection("keep_bookings").get(0).getAsJsonObject();
        assertEquals("2", booking.get("keep_id").getAsString());
        assertEquals("浙A12345", booking.get("car_num").getAsString());
        assertEquals("https", phone.server.scheme("api.carservice.example/business/Vehiclekeeporder/makeAboutMc"));
    }

    @Test
    public void upkeepFormNeedsEveryFieldThenShowsThePlanAndTheStore() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.start(CarPhone.screen(UpkeepMsgActivity.class));
        assertTrue(phone.texts().contains("浙A12345"));
        phone.tap(R.id.upkeep_msg_subBtn);
        // Submitting before the model and the mileage are filled must only show the
        // incomplete-form toast.
        assertEquals("请填写完整信息", Phone.toast());

        // The model picker runs through brand, then series in a side dialog, then four choices on
        // one list view.
        phone.tap(R.id.upkeep_msg_modelTv);
        phone.tapItem(R.id.select_logo_list, 0);            // 大众
        phone.tapItem(R.id.right_dialog_list, 0);           // 朗逸
        // Each tap on row 0 moves the shared list view to its next step: style, displacement,
        // gearbox, then fuel.
        for (int step = 0; step < 4; step++) {              // 款式, 排量, 变速箱, 燃油
            phone.tapItem(R.id.select_car_model_listView, 0);
        }
        // The picked parts are joined into one text, with two spaces between brand, series and
        // style and between the remaining parts.
        assertTrue(phone.texts().contains("大众  朗逸  2023款 1.5L 自动舒适版  1.6L  自动  92号汽油"));
        phone.type(R.id.upkeep_msg_mileageEd, "12000");
        assertEquals(UpkeepSchemeActivity.class, phone.tap(R.id.upkeep_msg_subBtn).getClass());
        // The plan screen repeats the entered mileage of 12000 inside its own sentence.
        assertTrue(phone.texts().contains("行驶里程12000公里"));
        // The plan screen reuses the submit id for its button, and that button leads on to the
        // store detail.
        assertEquals(StoreDetailActivity.class, phone.tap(R.id.upkeep_msg_subBtn).getClass());

        // A new form is opened so that the store-list path through right_rl starts from the form,
        // not from the plan screen.
        phone.start(CarPhone.screen(UpkeepMsgActivity.class));
        assertEquals(UpkeepActivity.class, phone.tap(R.id.right_rl).getClass());
        assertEquals(StoreDetailActivity.class, phone.tapItem(R.id.upkeep_list, 1).getClass());
    }
}
