package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.briviza.cclivetreasure.activity.homepage.carService.CarportDetailManagActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.CarportManagActivity;
import com.briviza.cclivetreasure.activity.homepage.parkManage.LesseeMsgActivity;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J36-J41: my parking spaces, renting them out, renting one, and the parking records. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    private static JsonObject record(Phone phone, String coll, String field, String value) {
        for (com.google.gson.JsonElement e : phone.server.collection(coll)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Activity mySpaces(Phone phone) {
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        return phone.tap(R.id.tv_pot_manage);
    }

    /** A finger held on a list row until the list's long press fires. */
    private static void longPress(Phone phone, int listId, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) phone.find(listId);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = row.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        phone.settle();
    }

    @Test
    public void j36MySpacesLockBindAndTenant() throws Exception {
        Phone phone = new Phone();
        assertEquals(CarportManagActivity.class, mySpaces(phone).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("阳光花园", "A-001", "浙A12345", "A-002", "A-101", "车位出租")));

        // lock the car in A-001; its detail reads the lock back
        phone.tap(R.id.carport_grid_lockImv);
        assertEquals("锁车成功", Phone.toast());
        assertEquals("1", record(phone, "spaces", "num_id", "1").get("car_lock").getAsString());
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
        phone.tap(R.id.carportDetail_addRelevanceTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        assertEquals("绑定成功，等待物业审核", Phone.toast());
        assertTrue(phone.texts().containsAll(Arrays.asList("浙A12345", "王小明", "审核中")));
        longPress(phone, R.id.carportDetail_carList, 0);
        assertTrue(phone.texts().contains("是否删除该车辆"));
        phone.tap(R.id.all_style_dialog_okBtn);
        assertEquals("已解除绑定", Phone.toast());
        assertEquals(null, record(phone, "rel_cars", "num_id", "2"));
        assertTrue(!phone.texts().contains("审核中"));
        phone.tap(R.id.reback_rl);

        // A-101 is rented: its tenant information, and a call to the other side
        phone.tapItem(R.id.carport_item_grid, 3);
        assertEquals(LesseeMsgActivity.class, phone.tap(R.id.rightButton).getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("A-101", "12个月", "2024-01-01--2024-12-31", "300元", "13900000002")));
        phone.tap(R.id.lessee_msg_phoneImv);
        assertEquals("tel:13900000002", phone.outside.get(phone.outside.size() - 1).getData().toString());
    }

    @Test
    public void j36TheCarInTheSpaceCannotBeUnboundNorBoundTwice() throws Exception {
        Phone phone = new Phone();
        mySpaces(phone);
        phone.tapItem(R.id.carport_item_grid, 0);
        longPress(phone, R.id.carportDetail_carList, 0);
        assertTrue(!phone.texts().contains("是否删除该车辆"));
        phone.tap(R.id.carportDetail_addRelevanceTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        assertEquals("该车辆已绑定此车位", Phone.toast());
        assertEquals(1, phone.server.collection("rel_cars").size());
    }
}
