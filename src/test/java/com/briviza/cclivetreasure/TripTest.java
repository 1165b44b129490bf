/*
 * Exercises the trip map screen reached from the community tab: reserving parks, searching
 * destinations with a history, opening shared community spaces, and publishing or cancelling
 * carpool trips. Each test builds a Phone through trip, either signed in or only past consent, and
 * then taps views, list rows or points on the map. It checks the visible texts and the server's
 * JSON records. Map taps turn a latitude and longitude into a screen point through the map's
 * projection, so the fixed coordinates must lie on places the server data holds. The helpers
 * return the activity from phone.settle(), and tests assert on its class to tell which screen is
 * in front.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkDetailActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkingPaymentActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ShortRentalListActivity;
import com.briviza.cclivetreasure.activity.mine.EzStopActivity;
import com.briviza.cclivetreasure.activity.mine.SelectLogoActivity;
import com.briviza.cclivetreasure.activity.travel.TripActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The map of nearby parking and carpool, both on TripActivity, the community tab's 出行. */
@RunWith(RobolectricTestRunner.class)
public class TripTest {
    // the parks of stubs/server/data.json around the location stand-in's place (community 1)
    private static final double[] WENSAN = {30.2753, 120.1566};
    /**
     * Coordinates of the community shared space; a tap here brings up the rental sheet, with a
     * list button instead of a reserve button. The field is package-private, not private, so other
     * classes in the package can reach it.
     */
    static final double[] SHARED = {30.2733, 120.1563};

    /**
     * Reaches TripActivity either through phone.signIn() or through a bare launch plus consent,
     * then through the community tab and its trip entry. The assertion fails early if that entry
     * opens any other screen. The signed-out path is used to check the sign-in redirect for
     * carpool.
     */
    static Phone trip(boolean signedIn) throws Exception {
        Phone phone = new Phone();
        if (signedIn) {
            phone.signIn();
        } else {
            phone.launch();
            phone.tap(R.id.btn_tongyi_jinru);
        }
        phone.tap(R.id.myBtn_linear2);
        assertEquals(TripActivity.class, phone.tap(R.id.community_home_tripTv).getClass());
        return phone;
    }

    /** A finger's tap on the map where this place is drawn. */
    static Activity tapMap(Phone phone, double[] place) {
        // The projection gives a point relative to the map view, so the map's window offset is
        // added to get window coordinates. The events go to the root view so that normal touch
        // dispatch carries them down to the map and its markers.
        MapView map = (MapView) phone.find(R.id.bmapView);
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(place[0], place[1]));
        int[] at = new int[2];
        map.getLocationInWindow(at);
        // Down and up share the down time t and are 50 ms apart, short and in place, so the pair
        // reads as a tap rather than a drag or a long press.
        long t = android.os.SystemClock.uptimeMillis();
        View root = map.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + p.x, at[1] + p.y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + p.x, at[1] + p.y, 0));
        // Settling lets the marker click's work run before the caller reads the screen.
        return phone.settle();
    }

    static Activity back(Phone phone) {
        // Finishes the front activity in place of pressing back, then settles so the screen below
        // it is the one in front.
        phone.top().finish();
        return phone.settle();
    }

    /** Taps a view inside a row of a list (a row's own button). */
    private static Activity tapInRow(Phone phone, int list, int position, int id) {
        ListView l = (ListView) phone.find(list);
        // A ListView only holds child views for the rows on screen, so the row position is offset
        // by the first visible position. A row scrolled out of view gives null here, and the call
        // throws NullPointerException.
        l.getChildAt(position - l.getFirstVisiblePosition()).findViewById(id).performClick();
        return phone.settle();
    }

    /**
     * Stops at the first missing text and prints it with the whole shown list, so a failing
     * assertTrue still shows what the screen held.
     */
    private static boolean shows(Phone phone, String... texts) {
        List<String> shown = phone.texts();
        for (String t : texts) {
            if (!shown.contains(t)) {
                System.out.println("not shown: " + t + " in " + shown);
                return false;
            }
        }
        return true;
    }

    @Test
    public void aParkTappedOnTheMapIsReservedForTheUsersCarAndListedInTheRecords() throws Exception {
        Phone phone = trip(true);
        // Tapping the park's marker opens its bottom sheet with price, free spaces and the
        // distance from the phone's default location (196 m here).
        tapMap(phone, WENSAN);
        assertTrue(shows(phone, "文三路地下停车场", "计费：5元/小时", "空闲车位：12", "距离：196米", "预约", "导航"));

        assertEquals(DepotDetailActivity.class, phone.tap(R.id.trip_bottom_orderBtn).getClass());
        assertTrue(shows(phone, "浙江省杭州市西湖区文三路88号", "196米", "80", "12", "商用", "5元/小时"));
        // The guide screen's coordinate line is matched exactly, including its double space
        // between the two values.
        assertEquals(BNGuideActivity.class, phone.tap(R.id.depot_detail_gpsBtn).getClass());
        assertTrue(shows(phone, "经度：120.1551  纬度：30.2741"));
        back(phone);
        // Reserving first offers the user's plates plus one more option; picking the first plate
        // then asks for a hold time, which defaults to 1.
        phone.tap(R.id.depot_detail_orderBtn);
        assertTrue(shows(phone, "浙A12345", "其他"));
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        assertTrue(shows(phone, "车位保留时长（小时）：", "1"));
        Activity detail = phone.tap(R.id.bottomDialog_subBtn);

        assertEquals(ParkDetailActivity.class, detail.getClass());
        assertTrue(shows(phone, "停车场：文三路地下停车场", "车牌：浙A12345", "地址：浙江省杭州市西湖区文三路88号", "计费：5元/小时"));
        // The reservation is looked up on the server by plate: user 1, park 1, and inOrOut "4".
        // The cancel test later expects "5" on the same kind of record.
        JsonObject a = phone.record("parking_records", "plateId", "浙A12345");
        assertEquals("1", a.get("user_id").getAsString());
        assertEquals("1", a.get("park_id").getAsString());
        assertEquals("4", a.get("inOrOut").getAsString());

        // After the two backs the tab shell must be in front again, because the mine tab button is
        // tapped next.
        back(phone);
        back(phone);
        phone.tap(R.id.myBtn_linear5);
        assertEquals(EzStopActivity.class, phone.tap(R.id.parking_record_tv).getClass());
        assertTrue(shows(phone, "浙A12345", "已预约", "文三路地下停车场"));
    }

    @Test
    public void findAParkFromTheGridThenTheRecordsNavigateToItAndCancelIt() throws Exception {
        Phone phone = trip(true);
        assertEquals(OrderParkActivty.class, phone.tapItem(R.id.trip_grid, 0).getClass());
        // only the parks that take reservations are offered
        String shown = phone.texts().toString();
        assertTrue(shown, shown.contains("黄龙体育中心停车场") && !shown.contains("阳光花园共享车位"));
        // Submitting with nothing chosen is refused for the park first. Once a park is picked, the
        // car is asked for, which shows the order of the checks.
        phone.tap(R.id.order_park_subBtn);
        assertEquals("请选择停车场", Phone.toast());
        phone.tapItem(R.id.order_park_listView, 1);
        phone.tap(R.id.order_park_subBtn);
        assertEquals("请选择车辆", Phone.toast());
        phone.tap(R.id.order_park_carTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        assertTrue(shows(phone, "停车场：黄龙体育中心停车场", "车辆：浙A12345"));
        // Reached from the grid, submitting returns to TripActivity with a toast. The same screen
        // reached from search opens ParkDetailActivity instead.
        assertEquals(TripActivity.class, phone.tap(R.id.order_park_subBtn).getClass());
        assertEquals("预约成功", Phone.toast());

        back(phone);
        phone.tap(R.id.myBtn_linear5);
        phone.tap(R.id.parking_record_tv);
        // The second record row must be the reservation just made, since its detail shows the same
        // park.
        assertEquals(ParkDetailActivity.class, phone.tapItem(R.id.ezstop_list, 1).getClass());
        assertTrue(shows(phone, "停车场：黄龙体育中心停车场", "地址：浙江省杭州市西湖区黄龙路1号"));
        Activity guide = phone.tap(R.id.park_detail_gpsBtn);
        assertEquals(BNGuideActivity.class, guide.getClass());
        assertTrue(phone.texts().contains("经度：120.1551  纬度：30.2741"));
        back(phone);

        // Cancelling returns to the records, moves the plate's record to inOrOut "5" and drops the
        // park from the shown list.
        assertEquals(EzStopActivity.class, phone.tap(R.id.park_detail_cancelBtn).getClass());
        assertEquals("5", phone.record("parking_records", "plateId", "浙A12345").get("inOrOut").getAsString());
        assertFalse(phone.texts().contains("黄龙体育中心停车场"));
    }

    @Test
    public void aSearchedDestinationIsReservedAndKeptInTheSearchHistory() throws Exception {
        Phone phone = trip(true);
        assertEquals(SearchBournActivity.class, phone.tap(R.id.trip_searchBtn).getClass());
        // The settle after typing lets the search run on the new text before the result list is
        // read.
        phone.type(R.id.search_bourn_ed, "体育");
        phone.settle();
        assertTrue(shows(phone, "黄龙体育中心停车场"));
        assertEquals(OrderParkActivty.class, phone.tapItem(R.id.search_bourn_searchList, 0).getClass());
        assertTrue(shows(phone, "停车场：黄龙体育中心停车场"));
        phone.tap(R.id.order_park_carTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        assertEquals(ParkDetailActivity.class, phone.tap(R.id.order_park_subBtn).getClass());
        assertTrue(shows(phone, "停车场：黄龙体育中心停车场", "车牌：浙A12345"));

        back(phone);
        phone.tap(R.id.trip_searchBtn);
        assertTrue(shows(phone, "历史记录", "黄龙体育中心停车场", "清除历史记录"));
        // Ordering from a search result saves a history row for user 1 with park id "2", and the
        // search screen lists that row on the next visit.
        assertEquals("2", phone.record("park_history", "user_id", "1").get("pid").getAsString());
    }

    @Test
    public void theSearchHistoryDeletesOneEntryAndClearsAll() throws Exception {
        Phone phone = trip(true);
        phone.tap(R.id.trip_searchBtn);
        // Each pass searches, opens the first match and comes back, leaving two history rows, one
        // for each park.
        for (String key : new String[] {"体育", "文三"}) {
            phone.type(R.id.search_bourn_ed, key);
            phone.settle();
            phone.tapItem(R.id.search_bourn_searchList, 0);
            back(phone);
        }
        // Clearing the search box brings back the history list with both parks.
        phone.tap(R.id.search_bourn_clearImv);
        assertTrue(shows(phone, "黄龙体育中心停车场", "文三路地下停车场"));

        // The row's own delete icon removes one entry, both on the server and in the list; the
        // clear-all control then empties the rest.
        tapInRow(phone, R.id.search_bourn_histroyList, 0, R.id.history_item_clearImv);
        assertEquals(1, phone.server.collection("park_history").size());
        assertEquals(1, ((ListView) phone.find(R.id.search_bourn_histroyList)).getCount());

        phone.tap(R.id.search_bourn_clearHistroyTv);
        assertEquals("清除成功", Phone.toast());
        assertEquals(0, phone.server.collection("park_history").size());
        assertFalse(phone.texts().contains("历史记录"));
        // a destination no park matches finds nothing
        phone.type(R.id.search_bourn_ed, "机场");
        phone.settle();
        assertEquals("没有找到相关停车场", Phone.toast());
    }

    @Test
    public void theDistanceIsFromWhereThePhoneIs() throws Exception {
        // The property moves the phone's location, so it must be set before trip builds the Phone.
        // At 30.2771,120.1551 the park shows 247 m instead of 196 m. The finally block clears it
        // so other tests get the default place again.
        System.setProperty("stub.location", "30.2771,120.1551");
        try {
            Phone phone = trip(true);
            tapMap(phone, WENSAN);
            assertTrue(shows(phone, "文三路地下停车场", "距离：247米"));
            assertEquals(DepotDetailActivity.class, phone.tap(R.id.trip_bottom_orderBtn).getClass());
            assertTrue(shows(phone, "247米"));
        } finally {
            System.clearProperty("stub.location");
        }
    }

    @Test
    public void aCommunitySpaceOffersItsListAndNavigationAndTheOtherTilesOpenTheirScreens() throws Exception {
        Phone phone = trip(true);
        tapMap(phone, SHARED);
        // A shared space's sheet offers a space list and navigation, but no reserve button.
        assertTrue(shows(phone, "阳光花园共享车位", "计费：5元/小时", "车位列表", "导航"));
        assertFalse(phone.texts().contains("预约"));
        assertEquals(BNGuideActivity.class, phone.tap(R.id.trip_bottom_rent_gpsBtn).getClass());
        assertTrue(shows(phone, "经度：120.1551  纬度：30.2741"));
        back(phone);
        assertEquals(ShortRentalListActivity.class, phone.tap(R.id.trip_bottom_listBtn).getClass());
        assertTrue(shows(phone, "B-202", "5元/小时"));
        back(phone);

        // The second grid tile opens parking payment, showing a plate and a park taken from the
        // server data.
        assertEquals(ParkingPaymentActivity.class, phone.tapItem(R.id.trip_grid, 1).getClass());
        assertTrue(shows(phone, "冀 A 88888", "开源小区停车场"));
        back(phone);

        // a user without a car is sent to add one before reserving
        phone.server.collection("cars").remove(0);
        tapMap(phone, WENSAN);
        phone.tap(R.id.trip_bottom_orderBtn);
        // With the car gone, reserving sends the user to SelectLogoActivity to add a car before
        // anything is booked.
        assertEquals(SelectLogoActivity.class, phone.tap(R.id.depot_detail_orderBtn).getClass());
    }

    @Test
    public void aPublishedTripShowsAsTheUsersOwnAndCancellingRemovesIt() throws Exception {
        Phone phone = trip(true);
        // The carpool tab lists one existing trip by another user and an entry to publish a trip.
        phone.tap(R.id.trip_share_car_rb);
        assertTrue(shows(phone, "1位乘客计划出行", "发布我的行程", "小红", "杭州东站"));

        assertEquals(SubRouteActivity.class, phone.tap(R.id.trip_share_addLinear).getClass());
        assertTrue(shows(phone, "文三路"));
        assertEquals(SearchShareCarActivity.class, phone.tap(R.id.subroute_bournTv).getClass());
        assertTrue(shows(phone, "杭州东站", "西湖文化广场"));
        // Picking the second destination goes straight on to the seat choice; the second seat
        // option gives "2人" below.
        phone.tapItem(R.id.search_share_car_listView, 1);
        // the destination leads on to the seats, the seats to the time
        phone.tapItem(R.id.bottom_dialog3_list, 1);
        // The hour wheel is treated as five rows tall. The press lands mid-row at 2.5 rows down
        // and is dragged up eight rows, which turns the wheel to 8 o'clock. For example, at a
        // height of 500 a row is 100, so the press is at y=250 and the move and the release are at
        // y=-550.
        View hours = phone.find(R.id.bottom_dialog4_hourPv);
        float row = hours.getHeight() / 5f;
        long t = android.os.SystemClock.uptimeMillis();
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, row * 2.5f, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, row * 2.5f - 8 * row, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, row * 2.5f - 8 * row, 0));
        phone.tap(R.id.carportdetail_subTv);
        assertTrue(shows(phone, "文三路", "西湖文化广场", "2人", "今天8点00分"));

        assertEquals(TripActivity.class, phone.tap(R.id.subroute_subBtn).getClass());
        assertEquals("发布成功", Phone.toast());
        // The stored start_time uses today's date followed by the unpadded "8:00:0", and user_nick
        // comes from the signed-in user.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonObject mine = phone.record("programs", "user_id", "1");
        assertEquals(today + " 8:00:0", mine.get("start_time").getAsString());
        assertEquals("小明", mine.get("user_nick").getAsString());
        assertTrue(shows(phone, "2位乘客计划出行", "我的行程", today + " 8:00:0", "2", "文三路", "西湖文化广场", "取消行程"));
        assertFalse(phone.texts().contains("发布我的行程"));

        // Cancelling deletes only the user's own trip, leaving the other one, and the publish
        // entry comes back.
        phone.tap(R.id.cancle_routeTv);
        assertEquals("取消成功", Phone.toast());
        assertEquals(1, phone.server.collection("programs").size());
        assertTrue(shows(phone, "1位乘客计划出行", "发布我的行程"));
        assertFalse(phone.texts().contains("我的行程"));
    }

    @Test
    public void carpoolAsksASignedOutUserToSignInAndATripNeedsADestination() throws Exception {
        Phone phone = trip(false);
        // A signed-out tap on carpool redirects to sign-in, and a successful sign-in returns to
        // TripActivity.
        assertEquals(SignInActivity.class, phone.tap(R.id.trip_share_car_rb).getClass());
        phone.type(R.id.et_phone, "13800000000");
        phone.type(R.id.et_password, "123456");
        assertEquals(TripActivity.class, phone.tap(R.id.btn_sign_in).getClass());

        phone.tap(R.id.trip_share_car_rb);
        phone.tap(R.id.trip_share_addLinear);
        // The checks run in order: a destination must be chosen, the typed destination must not be
        // empty, then a seat count is required. A free-text destination is accepted, and the
        // refused submit adds no trip.
        phone.tap(R.id.subroute_subBtn);
        assertEquals("请选择目的地", Phone.toast());
        phone.tap(R.id.subroute_bournTv);
        phone.tap(R.id.search_share_car_okBtn);
        assertEquals("请输入目的地", Phone.toast());
        phone.type(R.id.search_share_car_ed, "灵隐寺");
        assertEquals(SubRouteActivity.class, phone.tap(R.id.search_share_car_okBtn).getClass());
        assertTrue(shows(phone, "灵隐寺", "请选择乘车人数"));
        phone.tap(R.id.subroute_subBtn);
        assertEquals("请选择出行人数", Phone.toast());
        assertEquals(1, phone.server.collection("programs").size());
    }
}
