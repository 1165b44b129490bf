/*
 * Drives the parking screens with Robolectric. It covers the user's spaces (lock, car binding,
 * tenant details), publishing a space for long or short rent, browsing and renting listed spaces,
 * and the parking records with their payments and deletion. Each test builds a new Phone, edits
 * server collections where it needs other data, taps through by view id, and checks on-screen
 * texts and stored records. The helpers perform gestures beyond plain taps: a long press from real
 * touch events, a tap inside one grid cell, a date picker, an hour list dialog and a filter
 * pop-up. mySpaces and records are shared starts that sign in and open the spaces list or the
 * parking records.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.briviza.cclivetreasure.activity.homepage.carService.CarportDetailManagActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.CarportManagActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.CarParkForRentActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ChooseRentTypeActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.EzStopDetailsActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.EzStopEndActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkDetailActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkPayActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkingDetailsActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkingRecordToBePaidActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ParkingSpacesForDetailsActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ShortRentalDetailsActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ShortRentalListActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.TenantInformationActivity;
import com.briviza.cclivetreasure.activity.mine.EzStopActivity;
import com.briviza.cclivetreasure.activity.mine.PaymentCompletedActivity;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.LesseeMsgActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ShortRentParkActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.ShortRentParkMsgActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;


/** My parking spaces, renting them out, renting one, and the parking records. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {


    private static Activity mySpaces(Phone phone) {
        // Signs in, opens the tab behind myBtn_linear1 and then the space management entry,
        // returning whichever screen is then on top.
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        return phone.tap(R.id.tv_pot_manage);
    }

    /** A finger held on a list row until the list's long press fires. */
    private static void longPress(Phone phone, int listId, int position) {
        View found = phone.find(listId);
        // A pull-to-refresh wrapper is swapped for its inner list, so position means an adapter
        // position of that inner list.
        if (found instanceof org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase) {
            found = ((org.syvavan.aframe.ui.PullToRefresh.PullToRefreshBase<?>) found).getRefreshableView();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) found;
        View row = null;
        // Only laid-out children are searched, so the wanted row must be on screen. If several
        // children match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getPositionForView(list.getChildAt(i)) == position) {
                row = list.getChildAt(i);
            }
        }
        // The touch goes to the root view at the row's centre in window coordinates, so it takes
        // the same dispatch path a finger would.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = row.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the long-press timeout, plus a 200 ms margin, lets the posted long-press
        // callback run before the finger lifts. The up event reuses down time t, so both events
        // form one gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        phone.settle();
    }

    @Test
    public void mySpacesLockBindAndTenant() throws Exception {
        Phone phone = new Phone();
        assertEquals(CarportManagActivity.class, mySpaces(phone).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光花园", "A-001", "浙A12345", "A-002", "A-101", "车位出租")));

        // lock the car in A-001; its detail reads the lock back
        phone.tap(R.id.carport_grid_lockImv);
        // Locking A-001 stores car_lock "1" on space 1, and its detail then reads locked. A second
        // tap on the lock unlocks it again.
        assertEquals("锁车成功", Phone.toast());
        assertEquals("1", phone.record("spaces", "num_id", "1").get("car_lock").getAsString());
        assertEquals(CarportDetailManagActivity.class, phone.tapItem(R.id.carport_item_grid, 0).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光花园A-001", "已锁定", "浙A12345", "已入库")));
        phone.tap(R.id.reback_rl);
        phone.tap(R.id.carport_grid_lockImv);
        assertEquals("解锁成功", Phone.toast());
        phone.tapItem(R.id.carport_item_grid, 0);
        assertTrue(phone.texts().contains("未锁定"));
        phone.tap(R.id.reback_rl);

        // bind my car to A-002, then unbind it
        phone.tapItem(R.id.carport_item_grid, 1);
        // Option 0 of the bottom dialog binds the existing car to A-002, pending review. A long
        // press and confirm then remove the binding and its rel_cars record for space 2.
        phone.tap(R.id.carportDetail_addRelevanceTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        assertEquals("绑定成功，等待物业审核", Phone.toast());
        assertTrue(phone.texts().containsAll(Arrays.asList("浙A12345", "王小明", "审核中")));
        longPress(phone, R.id.carportDetail_carList, 0);
        assertTrue(phone.texts().contains("是否删除该车辆"));
        phone.tap(R.id.all_style_dialog_okBtn);
        assertEquals("已解除绑定", Phone.toast());
        assertEquals(null, phone.record("rel_cars", "num_id", "2"));
        assertTrue(!phone.texts().contains("审核中"));
        phone.tap(R.id.reback_rl);

        // A-101 is rented: its tenant information, and a call to the other side
        phone.tapItem(R.id.carport_item_grid, 3);
        // Grid position 3 is A-101, which is rented. rightButton opens its tenant information, and
        // the phone icon sends a tel: intent out of the app.
        assertEquals(LesseeMsgActivity.class, phone.tap(R.id.rightButton).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("A-101", "12个月", "2024-01-01--2024-12-31", "300元", "13900000002")));
        phone.tap(R.id.lessee_msg_phoneImv);
        assertEquals("tel:13900000002", phone.outside.get(phone.outside.size() - 1).getData().toString());
    }

    @Test
    public void theCarInTheSpaceCannotBeUnboundNorBoundTwice() throws Exception {
        Phone phone = new Phone();
        mySpaces(phone);
        phone.tapItem(R.id.carport_item_grid, 0);
        // The car already in A-001 offers no delete dialog on long press. Binding it again is
        // refused by toast, so one rel_cars record remains.
        longPress(phone, R.id.carportDetail_carList, 0);
        assertTrue(!phone.texts().contains("是否删除该车辆"));
        phone.tap(R.id.carportDetail_addRelevanceTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        assertEquals("该车辆已绑定此车位", Phone.toast());
        assertEquals(1, phone.server.collection("rel_cars").size());
    }

    @Test
    public void aNewCarAddedFromASpaceIsBoundToIt() throws Exception {
        Phone phone = new Phone();
        mySpaces(phone);
        phone.tapItem(R.id.carport_item_grid, 1);
        phone.tap(R.id.carportDetail_addRelevanceTv);
        phone.tapItem(R.id.bottom_dialog3_list, 1);       // 其他: a new car
        phone.tapItem(R.id.select_logo_list, 1);
        phone.tapItem(R.id.right_dialog_list, 0);
        phone.tapItem(R.id.select_car_model_listView, 0);
        phone.tapItem(R.id.select_car_model_listView, 2);
        phone.tapItem(R.id.select_car_model_listView, 1);
        phone.tapItem(R.id.select_car_model_listView, 1);
        // The plate is typed into three fields, province, letter and number, which the stored
        // record shows joined as 浙C12345.
        CarPhone.keys(phone, R.id.addmsg_for_addcar_provinceEd, "浙");
        CarPhone.keys(phone, R.id.addmsg_for_addcar_cityEd, "C");
        CarPhone.keys(phone, R.id.addmsg_for_addcar_numEd, "12345");
        phone.tap(R.id.addmsg_for_addcar_subBtn);
        // The new car is bound to space 2 with status "0". The space detail, back on top, shows it
        // as pending review.
        JsonObject rel = phone.record("rel_cars", "car_num", "浙C12345");
        assertEquals("2", rel.get("num_id").getAsString());
        assertEquals("0", rel.get("status").getAsString());
        assertEquals(CarportDetailManagActivity.class, phone.top().getClass());
        assertTrue(phone.texts().toString(), phone.texts().containsAll(Arrays.asList("浙C12345", "审核中")));
    }

    @Test
    public void withoutSpacesTheListSaysSoAndOffersNothingToRentOut() throws Exception {
        Phone phone = new Phone();
        // Each space is given user_id "2" before the screen loads. The list then shows the empty
        // message and no rent-out entry.
        for (com.google.gson.JsonElement space : phone.server.collection("spaces")) {
            space.getAsJsonObject().addProperty("user_id", "2");
        }
        mySpaces(phone);
        assertTrue(phone.texts().contains("暂无车位"));
        assertTrue(!phone.texts().contains("车位出租"));
    }

    /** Taps the view with this id inside one cell of the first community's grid of spaces. */
    private static Activity tapInCell(Phone phone, int position, int id) {
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) phone.find(R.id.carport_item_grid);
        // The grid's child index is used as its position, which matches the adapter position only
        // while the first cell is laid out first.
        grid.getChildAt(position).findViewById(id).performClick();
        return phone.settle();
    }

    /** The user sets this date in the showing date picker and confirms it. */
    private static void pickDate(Phone phone, int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 1-based here and converted to DatePicker's 0-based month, e.g. 6 becomes 5. The
        // positive button then confirms the date as a user would.
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
    }

    @Test
    public void rentMySpaceOutLongTerm() throws Exception {
        Phone phone = new Phone();
        mySpaces(phone);
        assertEquals(ChooseRentTypeActivity.class, phone.tap(R.id.rightButton).getClass());
        assertEquals(RentParkingActivity.class, phone.tap(R.id.choose_rent_tv).getClass());
        // The long-rent form's request for the user's rental info must go over https.
        assertEquals("https", phone.server.scheme("api.parkrent.example/api/parknumrent/get_parknum_rental_info_by_uid"));
        phone.tap(R.id.rent_parking_carportTv);
        // Option 1 of each bottom dialog picks A-002 and the underground type.
        phone.tapItem(R.id.bottom_dialog3_list, 1);
        phone.tap(R.id.rent_parking_carportTypeTv);
        phone.tapItem(R.id.bottom_dialog3_list, 1);
        phone.tap(R.id.rent_parking_startRentTv);
        pickDate(phone, 2024, 6, 1);
        phone.type(R.id.rent_parking_rentDateEd, "12");
        phone.type(R.id.rent_parking_priceEd, "300");
        phone.type(R.id.rent_parking_titleEd, "A区地下车位出租");
        phone.type(R.id.rent_parking_contentEd, "靠近电梯");
        phone.tap(R.id.rent_parking_subBtn);
        // Without a photo the submit is refused. After a prepared picture comes through the camera
        // option, submit asks to confirm the warning about the car, and confirming returns to the
        // spaces list.
        assertEquals("请先添加车位实景图", Phone.toast());
        Phone.pictures("space.png");
        phone.tap(R.id.rent_parking_imv);
        phone.tap(R.id.tv_select_camera);
        phone.tap(R.id.rent_parking_subBtn);
        assertTrue(phone.texts().contains("发布后您的车辆将无法驶入车库"));
        assertEquals(CarportManagActivity.class, phone.tap(R.id.all_style_dialog_okBtn).getClass());
        assertEquals("发布成功", Phone.toast());
        // Space 2 now has isrent "1" and an uploaded image path, and its cell reads published but
        // not rented.
        JsonObject a002 = phone.record("spaces", "num_id", "2");
        assertEquals("1", a002.get("isrent").getAsString());
        assertTrue(a002.get("rent_image_url").getAsString().contains("/uploads/"));
        assertTrue(phone.texts().contains("已发布未出租"));

        // the listing, edited
        assertEquals(RentParkMsgActivity.class, tapInCell(phone, 1, R.id.carport_grid_checkRentMsgTv).getClass());
        // The listing shows every entered field. Editing the price to 320 and confirming saves it
        // and returns to the list.
        assertTrue(phone.texts().containsAll(Arrays.asList("A-002", "地下", "12个月", "300元", "A区地下车位出租", "靠近电梯", "已发布未出租")));
        phone.tap(R.id.rent_park_msg_editBtn);
        phone.type(R.id.rent_parking_priceEd, "320");
        phone.tap(R.id.rent_parking_subBtn);
        assertEquals(CarportManagActivity.class, phone.tap(R.id.all_style_dialog_okBtn).getClass());
        assertEquals("修改成功", Phone.toast());
        tapInCell(phone, 1, R.id.carport_grid_checkRentMsgTv);
        assertTrue(phone.texts().contains("320元"));

        // and cancelled
        phone.tap(R.id.rent_park_msg_cancelBtn);
        // Cancelling the listing and confirming sets isrent back to "0".
        assertEquals(CarportManagActivity.class, phone.tap(R.id.all_style_dialog_okBtn).getClass());
        assertEquals("已撤销出租信息", Phone.toast());
        assertEquals("0", phone.record("spaces", "num_id", "2").get("isrent").getAsString());
        assertTrue(!phone.texts().contains("已发布未出租"));
    }

    /** The user picks the hour at this position in the showing list dialog. */
    private static void chooseHour(Phone phone, int position) {
        // The item id comes from the adapter, so the click passes what a real tap would. In the
        // test that uses it, the position equals the hour, so 8 means 08:00.
        ListView l = ShadowAlertDialog.getLatestAlertDialog().getListView();
        l.performItemClick(null, position, l.getItemIdAtPosition(position));
        phone.settle();
    }

    @Test
    public void rentMySpaceOutShortTermAtTheCommunityPrice() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // The short-rent form is started directly. Option 2 picks A-003, and type 0, above ground,
        // fills the price with the fixed 5 per hour.
        Activity publish = phone.start(new Intent(RuntimeEnvironment.getApplication(), ShortRentParkActivity.class));
        phone.tap(R.id.short_rent_parking_carportTv);
        phone.tapItem(R.id.bottom_dialog3_list, 2);
        phone.tap(R.id.short_rent_parking_carportTypeTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        assertEquals("5", ((TextView) phone.find(R.id.short_rent_parking_priceEd)).getText().toString());
        phone.tap(R.id.short_rent_parking_startRentTv);
        pickDate(phone, 2024, 6, 1);
        // 30 rental days are counted from the picked start, and hour positions 8 and 18 give
        // 08:00-18:00.
        phone.type(R.id.short_rent_parking_rentDateEd, "30");
        phone.tap(R.id.short_rent_parking_rentHourTv1);
        chooseHour(phone, 8);
        phone.tap(R.id.short_rent_parking_rentHourTv2);
        chooseHour(phone, 18);
        phone.type(R.id.short_rent_parking_contentEd, "白天可停");
        phone.tap(R.id.short_rent_parking_subBtn);
        assertEquals("请先添加车位实景图", Phone.toast());

        // the photo comes from the phone's gallery and its crop screen
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        phone.tap(R.id.short_rent_parking_imv);
        phone.tap(R.id.tv_select_gallery);
        // The gallery choice leaves the app with ACTION_PICK. Feeding back a file Uri of the
        // prepared picture makes the screen send a crop intent, which is answered with a 150×150
        // bitmap in its "data" extra.
        Intent pick = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Phone.pictures("space.png").get(0))));
        phone.settle();
        Intent crop = phone.outside.get(phone.outside.size() - 1);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        phone.settle();

        // With a photo set, submit and confirm publish the listing and finish the form. Space 3
        // gets rent_type "2" and price "5".
        phone.tap(R.id.short_rent_parking_subBtn);
        phone.tap(R.id.all_style_dialog_okBtn);
        assertEquals("发布成功", Phone.toast());
        assertTrue(publish.isFinishing());
        JsonObject a003 = phone.record("spaces", "num_id", "3");
        assertEquals("2", a003.get("rent_type").getAsString());
        assertEquals("5", a003.get("rent_prize").getAsString());

        // the listing in my spaces, edited to the underground price, then cancelled
        phone.tap(R.id.myBtn_linear1);
        phone.tap(R.id.tv_pot_manage);
        assertEquals(ShortRentParkMsgActivity.class, tapInCell(phone, 2, R.id.carport_grid_checkRentMsgTv).getClass());
        // The listing shows the 30-day period counted inclusively, the fixed price note and the
        // hours. Switching the type to underground changes the fixed price to 8 per hour, and
        // cancelling resets isrent to "0".
        assertTrue(phone.texts().containsAll(Arrays.asList("A-003", "地上", "30天", "2024-06-01--2024-06-30", "5元/小时（系统默认，不可修改）", "08:00-18:00", "白天可停", "已发布未出租")));
        assertEquals("https", phone.server.scheme("api.parkservice.example/api/shortrent/park_srent_message"));
        phone.tap(R.id.short_rent_park_msg_editBtn);
        phone.tap(R.id.short_rent_parking_carportTypeTv);
        phone.tapItem(R.id.bottom_dialog3_list, 1);
        phone.tap(R.id.short_rent_parking_subBtn);
        assertEquals(CarportManagActivity.class, phone.tap(R.id.all_style_dialog_okBtn).getClass());
        assertEquals("修改成功", Phone.toast());
        tapInCell(phone, 2, R.id.carport_grid_checkRentMsgTv);
        assertTrue(phone.texts().containsAll(Arrays.asList("地下", "8元/小时（系统默认，不可修改）")));
        phone.tap(R.id.short_rent_park_msg_cancelBtn);
        assertEquals(CarportManagActivity.class, phone.tap(R.id.all_style_dialog_okBtn).getClass());
        assertEquals("0", phone.record("spaces", "num_id", "3").get("isrent").getAsString());
    }

    @Test
    public void theRentListFiltersByTermAndSortsByPrice() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // A copy of listed space 5 with id 7, a 12-month term and price 200 gives the sort and the
        // filter a second listing besides the 280, 6-month one.
        JsonObject longer = phone.record("spaces", "num_id", "5").deepCopy();
        longer.addProperty("num_id", "7");
        longer.addProperty("rent_id", "7");
        longer.addProperty("rent_term", "12");
        longer.addProperty("rent_prize", "200");
        phone.server.collection("spaces").add(longer);
        phone.start(new Intent(RuntimeEnvironment.getApplication(), CarParkForRentActivity.class));
        choose(phone, R.id.upkeep_btn3, 0);               // 价格排序
        java.util.List<String> shown = phone.texts();
        // Sorting by price puts 200 before 280 in the shown texts.
        assertTrue(shown.toString(), shown.indexOf("200 元") >= 0 && shown.indexOf("200 元") < shown.indexOf("280 元"));
        choose(phone, R.id.upkeep_btn2, 1);               // 6~12个月
        assertTrue(phone.texts().contains("12 个月"));
        assertTrue(!phone.texts().contains("6 个月"));
    }

    /** Picks a row of the pop-up list a filter button opens. */
    private static void choose(Phone phone, int button, int position) {
        phone.tap(button);
        // The list is found in the latest pop-up window the app showed, and the position is passed
        // as the item id.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.upkeep_popup_list);
        list.performItemClick(null, position, position);
        phone.settle();
    }

    @Test
    public void aFormLeftUnchosenIsRefused() throws Exception {
        Phone phone = new Phone();
        mySpaces(phone);
        phone.tap(R.id.rightButton);
        phone.tap(R.id.choose_rent_tv);
        Phone.pictures("space.png");
        phone.tap(R.id.rent_parking_imv);
        phone.tap(R.id.tv_select_camera);
        phone.tap(R.id.rent_parking_carportTv);
        phone.tapItem(R.id.bottom_dialog3_list, 1);
        phone.tap(R.id.rent_parking_carportTypeTv);
        phone.tapItem(R.id.bottom_dialog3_list, 1);
        phone.tap(R.id.rent_parking_subBtn);
        // A long-rent form with photo, space and type but no start date is refused.
        assertEquals("请先选择出租日期", Phone.toast());

        phone.start(new Intent(RuntimeEnvironment.getApplication(), ShortRentParkActivity.class));
        phone.tap(R.id.short_rent_parking_rentHourTv2);
        // The short-rent form refuses an end hour while no start hour is chosen.
        assertEquals("请先选择开始时间段", Phone.toast());
    }

    @Test
    public void rentACommunitySpaceLongTermAsATenant() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // nothing in the app starts the list but the orphan PaymentCompletedActivity: the phone starts it
        phone.start(new Intent(RuntimeEnvironment.getApplication(), CarParkForRentActivity.class));
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光花园", "B区地上车位长租", "280 元", "6 个月")));
        // Row 1 opens the details of the 280, 6-month listing, and contact sends a tel: intent
        // with its owner's number.
        assertEquals(ParkingSpacesForDetailsActivity.class, phone.tapItem(R.id.upkeep_list, 1).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("B区地上车位长租", "阳光花园", "地上", "6个月", "2024-06-01 - 2024-11-30", "280元", "补充说明：出入方便")));
        phone.tap(R.id.contact_btn);
        assertEquals("tel:13900000002", phone.outside.get(phone.outside.size() - 1).getData().toString());

        // rent_btn first shows the tenant form with start, term and price. Its own rent_btn then
        // stores a rent order of 280 for space 5 and opens the payment screen.
        assertEquals(TenantInformationActivity.class, phone.tap(R.id.rent_btn).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("2024-06-01", "6个月", "280元")));
        assertEquals(YsfPayActivity.class, phone.tap(R.id.rent_btn).getClass());
        JsonObject order = phone.record("rent_orders", "num_id", "5");
        assertEquals("280", order.get("amount").getAsString());
        assertTrue(phone.texts().contains("¥280"));
        // cbx1, paying from the balance, is refused for this order. cbx2 goes on to the payment
        // channel, whose answer code comes back as the toast.
        phone.tap(R.id.cbx1);
        phone.tap(R.id.immediate_payment_btn);
        assertEquals("暂不支持余额支付", Phone.toast());
        phone.tap(R.id.cbx2);
        assertEquals(YsfPayActivity.class, phone.tap(R.id.immediate_payment_btn).getClass());
        // the UnionPay stand-in answers unpaid (cancelled); the order stays unpaid
        assertEquals("1000", Phone.toast());
        assertEquals("0", order.get("is_pay").getAsString());
        assertEquals("1", phone.record("spaces", "num_id", "5").get("isrent").getAsString());
    }

    @Test
    public void findAShortTermSpaceAndReserveIt() throws Exception {
        // the list of the map's (出行) community space
        Phone phone = TripTest.trip(true);
        TripTest.tapMap(phone, TripTest.SHARED);
        assertEquals(ShortRentalListActivity.class, phone.tap(R.id.trip_bottom_listBtn).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光花园共享车位", "B-202", "地上", "任意时长", "5元/小时")));
        // List row 1 is B-202. Its details show the community address, the distance and the hours.
        assertEquals(ShortRentalDetailsActivity.class, phone.tapItem(R.id.upkeep_list, 1).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("位置:阳光花园(浙江省杭州市西湖区文三路1号)", "0.15km", "阳光花园B-202",
                "08:00 - 18:00", "5元/小时", "补充说明：白天可停")));

        // backing out of the confirmation reserves nothing
        phone.tap(R.id.rent_btn);
        // Option 0 picks the user's car. Backing out with tui_imv leaves the record count at five.
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        phone.tap(R.id.tui_imv);
        assertEquals(5, phone.server.collection("parking_records").size());

        phone.tap(R.id.rent_btn);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        // Confirming the reservation opens the park detail with 2 of 10 spaces free and the hourly
        // rate.
        assertEquals(ParkDetailActivity.class, phone.tap(R.id.confirm_reservation_tv).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("停车场：阳光花园共享车位", "车牌：浙A12345", "空闲车位：2 / 10", "计费：5元/小时")));

        // the reservation is in my parking records
        phone.tap(R.id.reback_rl);
        // Three back taps and TripTest.back return to the main screen. From there the records list
        // shows the reservation as booked at row 1.
        phone.tap(R.id.reback_rl);
        phone.tap(R.id.reback_rl);
        TripTest.back(phone);
        phone.tap(R.id.myBtn_linear5);
        assertEquals(EzStopActivity.class, phone.tap(R.id.parking_record_tv).getClass());
        assertTrue(phone.texts().contains("已预约"));
        assertEquals(ParkDetailActivity.class, phone.tapItem(R.id.ezstop_list, 1).getClass());
        assertTrue(phone.texts().contains("车牌：浙A12345"));
    }

    private static Activity records(Phone phone) {
        // Signing in leaves the main screen on top, where parking_record_tv is tapped directly.
        phone.signIn();
        return phone.tap(R.id.parking_record_tv);
    }

    @Test
    public void parkingRecordsDetailLockPaymentAndDelete() throws Exception {
        Phone phone = new Phone();
        assertEquals(EzStopActivity.class, records(phone).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("浙A12345", "待缴费", "阳光花园停车场")));
        // The records list request must go over https.
        assertEquals("https", phone.server.scheme("api.parking.example/api/parkinghistory/get_parkinghistory_list_by_uid"));

        // the car in the park: its detail and the car lock
        assertEquals(ParkingDetailsActivity.class, phone.tapItem(R.id.ezstop_list, 3).getClass());
        // Row 3 is the car in the park. The lock button stores car_lock "1" on space 1 and
        // relabels itself to unlock.
        assertTrue(phone.texts().containsAll(Arrays.asList("浙A12345", "阳光花园停车场", "2024-05-01 08:00:00", "锁车")));
        phone.tap(R.id.lock_the_car_tvs);
        assertTrue(phone.texts().contains("解锁"));
        assertEquals("1", phone.record("spaces", "num_id", "1").get("car_lock").getAsString());
        phone.tap(R.id.reback_rl);

        // the unpaid record goes to the cashier, which pays it from the balance
        assertEquals(ParkingRecordToBePaidActivity.class, phone.tapItem(R.id.ezstop_list, 2).getClass());
        // Row 2 is the unpaid stay of 15.0. The cashier pays 15.00 from the balance, leaving
        // user_amount at 8500, and sets the record's inOrOut to "2".
        assertTrue(phone.texts().containsAll(Arrays.asList("15.0", "2024-05-02 08:00:00", "2024-05-02 11:30:00")));
        assertEquals(PropertyPaymentPageActivity.class, phone.tap(R.id.propertypayment_subBtn).getClass());
        assertTrue(phone.texts().contains("¥15.00"));
        phone.tap(R.id.cbx_balance);
        assertEquals(PaymentCompletedActivity.class, phone.tap(R.id.immediate_payment_btn).getClass());
        assertEquals(8500, phone.server.collection("users").get(0).getAsJsonObject().get("user_amount").getAsInt());
        assertEquals("2", phone.record("parking_records", "orderId", "P20240502001").get("inOrOut").getAsString());
        // Screens are finished one at a time until the records list is on top, however many the
        // payment flow stacked.
        while (!(phone.top() instanceof EzStopActivity)) {
            phone.top().finish();
            phone.settle();
        }

        // the finished records: the cancelled reservation deleted from its detail, the ended stay by a long press
        assertEquals(EzStopEndActivity.class, phone.tap(R.id.right_rl).getClass());
        // right_rl opens the finished records. Row 1 is the cancelled reservation, and type_btn on
        // its detail deletes the record with inOrOut "5" and returns to the list.
        assertTrue(phone.texts().contains("已取消"));
        assertEquals(EzStopDetailsActivity.class, phone.tapItem(R.id.ezstop_list, 1).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("已取消", "2024-04-25 18:00:00")));
        assertEquals(EzStopEndActivity.class, phone.tap(R.id.type_btn).getClass());
        assertEquals(null, phone.record("parking_records", "inOrOut", "5"));
        assertTrue(phone.texts().contains("已结束"));
        // A long press on the ended stay at row 1 asks to delete it. Confirming removes the record
        // with appointment_id "3", leaving one ended stay.
        longPress(phone, R.id.ezstop_list, 1);
        assertTrue(phone.texts().contains("删除停车记录"));
        phone.tap(R.id.all_style_dialog_okBtn);
        assertEquals(null, phone.record("parking_records", "appointment_id", "3"));
        assertEquals(1, java.util.Collections.frequency(phone.texts(), "已结束"));
    }

    @Test
    public void payParkingByPlateAndTheShortRentBill() throws Exception {
        Phone phone = new Phone();
        records(phone);
        // the short-term bill goes to UnionPay
        assertEquals(ParkingRecordToBePaidActivity.class, phone.tapItem(R.id.ezstop_list, 1).getClass());
        // Row 1 is the short-rent bill. Its submit stores a srent_orders record of 15 and opens
        // the channel payment screen, not the cashier.
        assertTrue(phone.texts().contains("2024-05-03 09:00:00"));
        assertEquals(YsfPayActivity.class, phone.tap(R.id.propertypayment_subBtn).getClass());
        assertTrue(phone.texts().contains("¥15"));
        assertEquals("15", phone.server.collection("srent_orders").get(0).getAsJsonObject().get("amount").getAsString());

        // nothing in the app starts the pay-by-plate screen: the phone starts it
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ParkPayActivity.class));
        // Pay-by-plate shows the car's unpaid stay and passes 15.00 on to the cashier.
        assertTrue(phone.texts().containsAll(Arrays.asList("浙A12345", "阳光花园停车场", "2024-05-02 08:00:00", "15.0元")));
        assertEquals(PropertyPaymentPageActivity.class, phone.tap(R.id.parkpay_subBtn).getClass());
        assertTrue(phone.texts().contains("¥15.00"));
        phone.tap(R.id.reback_rl);

        // with no unpaid parking left, the screen asks for a car first
        phone.record("parking_records", "inOrOut", "3").addProperty("inOrOut", "2");
        // With record inOrOut "3" changed to "2", nothing is left unpaid. Opening the screen then
        // toasts so, and submit asks for a car first.
        phone.start(new Intent(RuntimeEnvironment.getApplication(), ParkPayActivity.class));
        assertEquals("暂无待缴费的停车订单", Phone.toast());
        phone.tap(R.id.parkpay_subBtn);
        assertEquals("请先选择车辆", Phone.toast());
    }
}
