/*
 * Exercises the community features: the Bluetooth door lock, owner certification, my properties
 * with default choice and members, notices, visitors, the property contact and metro search. Small
 * helpers switch the shadow Bluetooth adapter, sign in on the community tab, filter server records
 * by a string field, collect visible views by id, and press a view until its long press fires.
 * Going by these tests, the signed-in user owns two estates to start with: 阳光花园 (estate 1), the
 * default, and 翠苑小区 (estate 4). Several tests edit the JsonObjects that records returns, which
 * changes what the app reads from the server.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.briviza.cclivetreasure.activity.community.AddPersonActivity;
import com.briviza.cclivetreasure.activity.community.CommunityActivity;
import com.briviza.cclivetreasure.activity.community.CommunityCertificationActivity;
import com.briviza.cclivetreasure.activity.community.CommunityNoticeActivity;
import com.briviza.cclivetreasure.activity.community.DoorLock2Activity;
import com.briviza.cclivetreasure.activity.community.MyEstateActivity;
import com.briviza.cclivetreasure.activity.community.OutInRecordActivity;
import com.briviza.cclivetreasure.activity.community.PermissionAllocateActivity;
import com.briviza.cclivetreasure.activity.homepage.AdWebViewActivity;
import com.briviza.cclivetreasure.bean.VisitorRecordBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Door lock, owner certification, my properties, notices, visitors, contact and metro. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Only the Robolectric shadow of the system adapter is switched on or off, so the app sees
     * Bluetooth as enabled or disabled without any hardware.
     */
    private static void bluetooth(boolean on) {
        BluetoothManager m = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(m.getAdapter()).setEnabled(on);
    }

    /** Signs in and opens the community tab. */
    private static Phone community() throws Exception {
        // Signs in and opens the community tab with myBtn_linear2, the tab the community_home_*
        // entries belong to.
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear2);

        return phone;
    }

    /**
     * Returns the server's own record objects, in collection order, for every record whose field
     * holds the given string. The field is read before the comparison, so every record in the
     * collection must have it.
     */
    private static List<JsonObject> records(Phone phone, String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : phone.server.collection(coll)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The views with this id under a view, in screen order. */
    private static List<View> all(View v, int id, List<View> out) {
        // Hidden views are skipped, so index 0 of the result is the first visible match.
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        }
        // The walk is depth-first and adds each parent before its children, so views are gathered
        // in layout order; rows of a list come top to bottom.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
        return out;
    }

    private static List<View> all(Phone phone, int id) {
        // The search starts at the decor view of the top activity, so it covers the whole visible
        // window of the screen in front.
        return all(phone.top().getWindow().getDecorView(), id, new ArrayList<View>());
    }

    /** A finger held on a row until the long press fires. */
    private static void longPress(Phone phone, View v) {
        // Finds the centre of the view in window coordinates, which is the space in which the root
        // view takes touch events.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper clock by 1000 ms, with the finger still down, lets the
        // long-press callback run before the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The up event keeps the down time t, so the two events form one gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        phone.settle();
    }

    @Test
    public void openingADoorOfTheDefaultCommunityIsLoggedAndListed() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        // Bluetooth must be on before the door-lock entry is tapped, or the app asks to enable it
        // instead of opening.
        bluetooth(true);
        Activity lock = phone.tap(R.id.tv_door_lock);
        assertEquals(DoorLock2Activity.class, lock.getClass());
        assertTrue(phone.texts().contains("阳光花园东门"));
        assertTrue(phone.texts().contains("阳光花园北门"));
        // Only the gates of the default community are listed; a gate of the other estate must not
        // appear.
        assertFalse(phone.texts().contains("翠苑小区南门"));

        phone.tapItem(R.id.recycle_door_lock, 0);
        assertEquals("开门成功", Phone.toast());
        // Opening the first gate writes a visit log for entrance 1, carrying the gate name.
        List<JsonObject> logs = records(phone, "visit_logs", "entrance_id", "1");
        assertEquals(1, logs.size());
        assertEquals("阳光花园东门", logs.get(0).get("entrance_name").getAsString());

        assertEquals(OutInRecordActivity.class, phone.tapText("出入记录").getClass());
        List<String> texts = phone.texts();
        // The first check excludes a missing east gate: indexOf would return -1, which is less
        // than any found position. The east gate must then come before the north gate.
        assertTrue(texts.indexOf("阳光花园东门") >= 0 && texts.indexOf("阳光花园东门") < texts.indexOf("阳光花园北门"));
    }

    @Test
    public void withBluetoothOffTheAppAsksToTurnItOnAndWithoutADefaultCommunityItSaysSo() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        Activity main = phone.tap(R.id.myBtn_linear1);
        bluetooth(false);
        phone.tap(R.id.tv_door_lock);
        // The request to enable Bluetooth is the last intent sent outside the app, and the main
        // screen stays on top.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, phone.outside.get(phone.outside.size() - 1).getAction());
        assertEquals(main, phone.top());

        bluetooth(true);
        // Clearing the default flag on the user's estates leaves no default community, because
        // records returns the server's live objects.
        for (JsonObject e : records(phone, "estates", "user_id", "1")) {
            e.addProperty("default", "0");
        }
        phone.tap(R.id.tv_door_lock);
        assertEquals("请先认证房产并设置默认小区", Phone.toast());
        assertEquals(main, phone.top());
    }

    @Test
    public void certifyingARoomChosenNearbyAddsItToMyProperties() throws Exception {
        Phone phone = community();
        assertEquals(CommunityCertificationActivity.class, phone.tap(R.id.community_home_certTv).getClass());
        assertEquals(CommunityActivity.class, phone.tap(R.id.cert_communityTv).getClass());
        phone.tap(R.id.community_title2);
        assertTrue(phone.texts().contains("翠苑小区"));
        // Picks whichever row holds 阳光花园, whether the nearby list puts it first or second.
        phone.tapItem(R.id.community_recycle, phone.texts().indexOf("阳光花园") < phone.texts().indexOf("翠苑小区") ? 0 : 1);
        assertTrue(phone.texts().contains("小区：阳光花园"));

        phone.tap(R.id.cert_buildingTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        phone.tap(R.id.cert_unitTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        phone.tap(R.id.cert_roomTv);
        assertTrue(phone.texts().contains("302"));
        // Picks room 302 whether the list orders it after or before 301, which assumes the unit
        // has only those two rooms.
        phone.tapItem(R.id.select_car_model_listView, phone.texts().indexOf("302") > phone.texts().indexOf("301") ? 1 : 0);
        assertTrue(phone.texts().contains("门牌号：302"));
        phone.type(R.id.cert_nameEd, "王小明");
        phone.type(R.id.cert_phoneEd, "13800000000");
        phone.tap(R.id.cert_subBtn);
        assertEquals("认证成功", Phone.toast());

        List<JsonObject> mine = records(phone, "estates", "user_id", "1");
        // Certification adds a third estate for the user, and it is appended at index 2.
        assertEquals(3, mine.size());
        // estate_detail stores building, unit and room joined by dashes; the estates screen shows
        // 1-2-302 as building 1, unit 2, room 302.
        assertEquals("1-2-302", mine.get(2).get("estate_detail").getAsString());
        assertEquals("阳光花园", mine.get(2).get("community_name").getAsString());
        phone.tap(R.id.community_home_estateTv);
        assertTrue(phone.texts().contains("1号楼2单元302室"));
    }

    @Test
    public void searchFindsACommunityByNameAndAWrongOwnerIsRefused() throws Exception {
        Phone phone = community();
        phone.tap(R.id.community_home_certTv);
        phone.tap(R.id.cert_subBtn);
        // With nothing chosen, the first check to fail is the room number, so its toast is shown.
        assertEquals("请选择门牌号", Phone.toast());
        phone.tap(R.id.cert_communityTv);
        phone.type(R.id.community_edit, "翠苑");
        phone.settle();
        assertTrue(phone.texts().contains("翠苑小区"));
        assertFalse(phone.texts().contains("阳光花园"));
        phone.tapItem(R.id.community_recycle, 0);
        assertTrue(phone.texts().contains("小区：翠苑小区"));

        phone.tap(R.id.cert_buildingTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        phone.tap(R.id.cert_unitTv);
        phone.tapItem(R.id.bottom_dialog3_list, 0);
        phone.tap(R.id.cert_roomTv);
        phone.tapItem(R.id.select_car_model_listView, 0);
        phone.type(R.id.cert_nameEd, "王大明");
        phone.type(R.id.cert_phoneEd, "13800000000");
        Activity still = phone.tap(R.id.cert_subBtn);
        // The name must match the registered owner of the room; a wrong name is refused and the
        // form stays open.
        assertEquals("业主姓名或手机号与登记信息不符", Phone.toast());
        assertEquals(CommunityCertificationActivity.class, still.getClass());
        // The refusal leaves the user with their two original estates.
        assertEquals(2, records(phone, "estates", "user_id", "1").size());
    }

    @Test
    public void settingTheDefaultAndAddingAndDeletingAMember() throws Exception {
        Phone phone = community();
        assertEquals(MyEstateActivity.class, phone.tap(R.id.community_home_estateTv).getClass());
        // The default estate's name carries the default suffix, and the other estate is shown
        // without it.
        assertTrue(phone.texts().contains("阳光花园（默认）"));
        assertTrue(phone.texts().contains("翠苑小区"));

        RecyclerView estates = (RecyclerView) phone.find(R.id.rv_estate);
        // Scrolls by the second row's top offset so that it comes fully into view, then idles the
        // looper so the layout is redone before views are collected.
        estates.scrollBy(0, estates.getChildAt(1).getTop());
        shadowOf(Looper.getMainLooper()).idle();
        // Touching the second visible community name makes that estate the default.
        phone.touch(all(phone, R.id.ll_community_name).get(1));
        phone.settle();
        assertTrue(phone.texts().contains("翠苑小区（默认）"));
        assertTrue(phone.texts().contains("阳光花园"));
        // The check icon is selected only on the second row, following the new default.
        assertTrue(!all(phone, R.id.iv_ischoosed).get(0).isSelected() && all(phone, R.id.iv_ischoosed).get(1).isSelected());
        // The default flag moves on the server too: estate 4 becomes 1 and estate 1 becomes 0.
        assertEquals("1", records(phone, "estates", "estate_id", "4").get(0).get("default").getAsString());
        assertEquals("0", records(phone, "estates", "estate_id", "1").get(0).get("default").getAsString());

        // The first member-area row opens the permission screen, which lists the owner's phone
        // with the name in brackets.
        all(phone, R.id.ll_child_item).get(0).performClick();
        assertEquals(PermissionAllocateActivity.class, phone.settle().getClass());
        assertTrue(phone.texts().contains("13800000000（王小明）"));
        assertEquals(AddPersonActivity.class, phone.tap(R.id.btn_add).getClass());
        phone.type(R.id.add_person_phone, "13900000000");
        phone.type(R.id.add_person_name, "王小红");
        phone.tap(R.id.add_person_text);
        // The identity choices appear in a popup window, so the option is found through the latest
        // popup's content view and not through the activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_community_text).performClick();
        assertEquals(PermissionAllocateActivity.class, phone.tap(R.id.add_person_btn).getClass());
        assertEquals("添加成功", Phone.toast());
        List<String> texts = phone.texts();
        // The identity label is the text just before the new member's phone text, and it must read
        // 家.
        assertEquals("家", texts.get(texts.indexOf("13900000000（王小红）") - 1));

        RecyclerView members = (RecyclerView) phone.find(R.id.rv_number);
        // Row 1 of the members RecyclerView is the member just added, below the owner in row 0.
        longPress(phone, members.getChildAt(1));
        phone.tapText("确定");
        assertEquals("删除成功", Phone.toast());
        assertFalse(phone.texts().contains("13900000000（王小红）"));
        // Members are stored as estates records keyed by their phone, so deleting the member
        // removes that record.
        assertEquals(0, records(phone, "estates", "user_phone", "13900000000").size());
    }

    @Test
    public void aMemberNeedsAnIdentityAndARegisteredPhone() throws Exception {
        Phone phone = community();
        phone.tap(R.id.community_home_estateTv);
        all(phone, R.id.ll_child_item).get(0).performClick();
        phone.settle();
        phone.tap(R.id.btn_add);
        phone.type(R.id.add_person_phone, "13500000000");
        phone.tap(R.id.add_person_btn);
        // The identity is checked before the phone number, so leaving it empty gives the identity
        // toast first.
        assertEquals("请选择身份", Phone.toast());
        phone.tap(R.id.add_person_text);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_community_text2).performClick();
        phone.tap(R.id.add_person_btn);
        assertEquals("该手机号未注册", Phone.toast());
        // No member record is added to estate 1, which keeps only its single record.
        assertEquals(1, records(phone, "estates", "estate_id", "1").size());
    }

    @Test
    public void noticesOfMyCommunityOpenAsH5AndNeedACommunity() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // no default estate: the community has nothing to show
        for (com.google.gson.JsonElement estate : phone.server.collection("estates")) {
            estate.getAsJsonObject().addProperty("default", "0");
        }
        phone.tap(R.id.myBtn_linear2);
        phone.tap(R.id.community_home_noticeTv);
        assertEquals("请先进行业主认证", Phone.toast());
        // 阳光花园 made the default on the estates screen: back on the tab, its notices open
        phone.tap(R.id.community_home_estateTv);
        // Row 0 is 阳光花园, so touching it makes it the default again; pressing back returns to the
        // tab, which then finds a community.
        phone.touch(all(phone, R.id.ll_community_name).get(0));
        phone.settle();
        phone.top().onBackPressed();
        phone.settle();

        assertEquals(CommunityNoticeActivity.class, phone.tap(R.id.community_home_noticeTv).getClass());
        List<String> texts = phone.texts();
        // Notices of the default community are listed in a fixed order, and notices of the other
        // estate are not shown.
        assertTrue(texts.indexOf("电梯年检") >= 0 && texts.indexOf("电梯年检") < texts.indexOf("停水通知"));
        assertFalse(texts.contains("翠苑小区绿化修剪"));
        // ten to a page: pulling up at the end of the list loads the eleventh
        RecyclerView notices = (RecyclerView) phone.find(R.id.rv_notice);
        // Scrolls to the last row of the first page and then drags the refresh layout up by 400
        // pixels, which triggers the load of the next page.
        notices.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        phone.drag(phone.find(R.id.refresh_layout), -400);
        notices.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phone.texts().contains("业主大会召开通知"));
        notices.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling back to the top lays out row 1 again so that it can be tapped.
        Activity detail = phone.tapItem(R.id.rv_notice, 1);
        assertEquals(AdWebViewActivity.class, detail.getClass());
        WebView web = (WebView) detail.findViewById(R.id.webview_ad_wv);
        // The detail opens in a web view, and the exact URL it last loaded carries the notice id.
        assertEquals("http://h5.example/property/property/communityMsgInfo?notice_id=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void visitorRecordsShowTheirDetailAndCanBeDeleted() throws Exception {
        Phone phone = community();
        phone.tap(R.id.community_home_guestTv);
        List<String> texts = phone.texts();
        // 李四 is listed before 王小红; the first check excludes a missing 李四.
        assertTrue(texts.indexOf("李四") >= 0 && texts.indexOf("李四") < texts.indexOf("王小红"));

        Activity detail = phone.tapItem(R.id.ezstop_list, 1);
        assertEquals(VisitorDetailsWebViewActivity.class, detail.getClass());
        String url = shadowOf((WebView) detail.findViewById(R.id.visitor_details_wv)).getLastLoadedUrl();
        // Only the prefix is compared, so the value after sign= is not fixed by the test.
        assertTrue(url, url.startsWith("http://content.travelapp.example/#/visitorDetail/vid=2&sign="));
        phone.tap(R.id.reback_rl);

        ListView list = ((org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView) phone.find(R.id.ezstop_list)).getRefreshableView();
        // The long-click listener is called directly with position 2, which is the row for 王小红
        // after the header and 李四; id 1 is passed as the row id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 1);
        // Cancelling the dialog must delete nothing.
        phone.tap(R.id.all_style_dialog_cancelBtn);
        assertEquals(2, phone.server.collection("visitors").size());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 1);
        assertTrue(phone.texts().contains("王小红"));
        // Confirming removes both the row and the server record.
        phone.tap(R.id.all_style_dialog_okBtn);
        assertFalse(phone.texts().contains("王小红"));
        assertEquals(0, records(phone, "visitors", "visitor_name", "王小红").size());
        // pulling up past the last page adds no rows again
        int count = list.getCount();
        // With every page already loaded, another pull-up adds no rows.
        phone.drag(phone.find(R.id.ezstop_list), -400);
        assertEquals(count, list.getCount());

        // The native detail screen is started with a bean that holds only visitor id 2, and it
        // shows an ok toast.
        Intent native_ = new Intent(RuntimeEnvironment.getApplication(), VisitorDetailsActivity.class);
        VisitorRecordBean bean = new VisitorRecordBean();
        bean.setVisitor_id("2");
        native_.putExtra("bean", bean);
        phone.start(native_);
        assertEquals("ok", Phone.toast());
    }

    @Test
    public void aDeleteWithTwoPagesLoadedShowsTheFirstPageOfTheRest() throws Exception {
        Phone phone = community();
        // Copies the second visitor nine times with ids 3 through 11 and distinct names and times,
        // giving 11 visitors, one more than a page of 10.
        for (int n = 3; n <= 11; n++) {
            JsonObject v = phone.server.collection("visitors").get(1).getAsJsonObject().deepCopy();
            v.addProperty("visitor_id", "" + n);
            v.addProperty("visitor_name", "访客" + n);
            v.addProperty("visit_time", "2024-06-" + (10 + n) + " 09:00");
            phone.server.collection("visitors").add(v);
        }
        phone.tap(R.id.community_home_guestTv);
        ListView list = ((org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView) phone.find(R.id.ezstop_list)).getRefreshableView();
        // The header view wraps the adapter, so the rows are counted on the wrapped adapter and
        // the header is left out.
        android.widget.Adapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        list.setSelection(list.getCount() - 1);
        phone.settle();
        phone.drag(phone.find(R.id.ezstop_list), -400);
        // After the pull-up the second page brings the total to 11 rows.
        assertEquals(11, rows.getCount());

        // Deletes position 1, the first data row; the view argument is null, so the listener is
        // expected not to use it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        phone.tap(R.id.all_style_dialog_okBtn);
        // After the delete the list reloads its first page of the 10 that remain, instead of
        // keeping two pages.
        assertEquals(10, rows.getCount());
        list.setSelection(list.getCount() - 1);
        phone.settle();
        phone.drag(phone.find(R.id.ezstop_list), -400);
        // A further pull-up finds no more rows, because all 10 left fit in the first page.
        assertEquals(10, rows.getCount());
        // 王小红 is still shown, which shows that the deleted row was a different visitor.
        assertTrue(phone.texts().contains("王小红"));
    }

    @Test
    public void theContactListShowsAndAMetroStationIsFoundByPartOfItsName() throws Exception {
        Phone phone = community();
        assertEquals(ContactPMActivity.class, phone.tap(R.id.community_home_contactTv).getClass());
        assertTrue(phone.texts().contains("联系物业"));
        phone.tap(R.id.reback_rl);

        assertEquals(MetroFuzzyQuiryActivity.class, phone.tap(R.id.community_home_metroTv).getClass());
        phone.type(R.id.search_bourn_ed, "武林");
        phone.settle();
        // A part of a station name matches every station that contains it, and stations without it
        // are filtered out.
        assertTrue(phone.texts().contains("武林广场"));
        assertTrue(phone.texts().contains("武林门"));
        assertFalse(phone.texts().contains("凤起路"));
        phone.type(R.id.search_bourn_ed, "西湖");
        phone.settle();
        // A search with no matching station shows the not-found toast.
        assertEquals("未找到相关站点", Phone.toast());
        // Item 0 left in the list can still be tapped, and choosing a station returns to the main
        // activity.
        Activity back = phone.tapItem(R.id.search_bourn_searchList, 0);
        assertEquals(com.briviza.cclivetreasure.activity.MainActivity.class, back.getClass());
    }
}
