/*
 * Checks the message centre and push handling by broadcasting intents shaped like the push
 * library's notification intents, then asserting the red dot, the unread flags and the screen that
 * opens. push builds and sends such a broadcast and returns the top activity after settling. news
 * reads a flag from the "User" preferences, dot reads the dot's visibility, and back finishes the
 * top screen. The tests track two flags separately. Opening the mine tab hides the dot while
 * userNews2 stays "1" until the notice centre opens.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.activity.mine.MyCardActivity;
import com.briviza.cclivetreasure.activity.mine.MyNewsActivity;
import com.briviza.cclivetreasure.activity.mine.MyNewsTypeActivity;
import com.briviza.cclivetreasure.activity.mine.NoticeMessageActivity;
import com.briviza.cclivetreasure.activity.mine.SystemMessageActivity;
import com.briviza.cclivetreasure.bean.MyNewsBean;
import com.briviza.cclivetreasure.jpush.IntentReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.syvavan.aframe.ui.PullToRefresh.PullToRefreshListView;
import org.syvavan.aframe.utils.PreferenceHelper;

/** The message centre and its red dot; a push arrives and opening it shows its target. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * url_type 6 marks a notice. Opening it loads the url with notice_id and user_id appended.
     */
    private static final String NOTICE = "{\"url_type\":\"6\",\"notice_id\":\"1\",\"url\":\"http://h5.app.example/notice/detail\"}";

    /** What the JPush service hands the app's receivers: an action of the manifest with the message's extras. */
    private static Activity push(Phone phone, String action, String extra) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        // The app's own category and package limit delivery to its receivers registered for this
        // action. The extras use the key names the push library puts in its intents.
        intent.addCategory(app.getPackageName());
        intent.setPackage(app.getPackageName());
        intent.putExtra("cn.jpush.android.NOTIFICATION_ID", 7);
        intent.putExtra("cn.jpush.android.ALERT", "您有一条新通知");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(intent);
        return phone.settle();
    }

    private static String news(String key) {
        // A key that was never written reads as the given default instead of failing.
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "User", key, "");
    }

    private static int dot(Phone phone) {
        // user_news is looked up on whatever screen is on top, so the dot is only readable while
        // the main screen shows.
        return phone.find(R.id.user_news).getVisibility();
    }

    private static Activity back(Phone phone) {
        // Finishing the top activity and settling returns the screen beneath, in place of a
        // back-key press.
        phone.top().finish();
        return phone.settle();
    }

    @Test
    public void readingNoticesFromTheBellClearsTheRedDot() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // Only the received action is sent here, so the notice is counted but not opened.
        push(phone, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", NOTICE);
        assertEquals(View.VISIBLE, dot(phone));

        phone.tap(R.id.myBtn_linear5);
        assertEquals(View.GONE, dot(phone));
        assertEquals("1", news("userNews2"));
        // Only opening the centre resets userNews2 to "0", while the community badge still counts
        // one notice.
        Activity centre = phone.tap(R.id.iv_mine_notice);
        assertEquals(MyNewsTypeActivity.class, centre.getClass());
        assertEquals("0", news("userNews2"));
        assertEquals(View.VISIBLE, phone.find(R.id.news_notice_community).getVisibility());
        assertEquals("1", ((TextView) phone.find(R.id.news_notice_community)).getText().toString());

        assertEquals(MyNewsActivity.class, phone.tap(R.id.community_notification_ll).getClass());
        String shown = phone.texts().toString();
        // The community list has both notices and not the system message, which belongs to the
        // system list.
        assertTrue(shown, shown.contains("停水通知") && shown.contains("物业费缴纳提醒") && !shown.contains("版本更新"));
        // the list's first row is the pull area's: the first notice is at position 1
        ListView rows = ((PullToRefreshListView) phone.find(R.id.listview)).getRefreshableView();
        assertEquals("停水通知", ((MyNewsBean.DataBean) rows.getItemAtPosition(1)).getTitle());
        // Opening the first notice loads its page with the notice id and the user id added.
        Activity notice = phone.tapItem(R.id.listview, 1);
        assertEquals(NoticeMessageActivity.class, notice.getClass());
        assertEquals("http://h5.app.example/notice/detail?notice_id=1&user_id=1",
                shadowOf((WebView) notice.findViewById(R.id.notice_webView)).getLastLoadedUrl());

        // Two backs reach the centre, where the system list has the update message. Two more reach
        // the main screen, whose dot and userNews are then both cleared.
        back(phone);
        back(phone);
        assertEquals(SystemMessageActivity.class, phone.tap(R.id.system_notification_ll).getClass());
        assertTrue(phone.texts().contains("版本更新"));
        back(phone);
        back(phone);
        assertEquals(MainActivity.class, phone.top().getClass());
        assertEquals(View.GONE, dot(phone));
        assertEquals("0", news("userNews"));
    }

    @Test
    public void aSignedOutUserFindsNoNotices() throws Exception {
        Phone phone = new Phone();
        // Without signing in, once btn_tongyi_jinru is passed the centre shows no badges, and the
        // system list shows its empty view instead of the list.
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        phone.tap(R.id.myBtn_linear5);
        phone.tap(R.id.iv_mine_notice);
        assertEquals(View.GONE, phone.find(R.id.news_notice_community).getVisibility());
        assertEquals(View.GONE, phone.find(R.id.news_notice_system).getVisibility());
        phone.tap(R.id.system_notification_ll);
        assertEquals(View.VISIBLE, phone.find(R.id.ll_system_notice).getVisibility());
        assertEquals(View.GONE, phone.find(R.id.listview).getVisibility());
    }

    @Test
    public void aPushSetsTheRedDotAndOpeningItShowsTheNotice() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        assertEquals(View.GONE, dot(phone));
        // A received push sets both flags to "1" and shows the dot. An opened push with the same
        // extra goes straight to the notice page.
        push(phone, "cn.jpush.android.intent.NOTIFICATION_RECEIVED", NOTICE);
        assertEquals(View.VISIBLE, dot(phone));
        assertEquals("1", news("userNews"));
        assertEquals("1", news("userNews2"));

        Activity notice = push(phone, "cn.jpush.android.intent.NOTIFICATION_OPENED", NOTICE);
        assertEquals(NoticeMessageActivity.class, notice.getClass());
        assertEquals("http://h5.app.example/notice/detail?notice_id=1&user_id=1",
                shadowOf((WebView) notice.findViewById(R.id.notice_webView)).getLastLoadedUrl());
    }

    @Test
    public void eachKindOfPushOpensItsScreen() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        // url_type 7 opens the category screen with url_type_val as cat_id, 8 opens the goods
        // detail with it as goods_id, and 1 lands on the main screen.
        Activity top = push(phone, "cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"url_type\":\"7\",\"url_type_val\":\"c100\"}");
        assertEquals(FirstCategoryActivity.class, top.getClass());
        assertEquals("c100", top.getIntent().getStringExtra("cat_id"));
        back(phone);
        top = push(phone, "cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"url_type\":\"8\",\"url_type_val\":\"g200\"}");
        assertEquals(GoodsDetailActivity.class, top.getClass());
        assertEquals("g200", top.getIntent().getStringExtra("goods_id"));
        back(phone);
        top = push(phone, "cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"url_type\":\"1\"}");
        assertTrue(top instanceof MainActivity);

        // a message whose extra is no JSON opens nothing and leaves the dot as it was
        PreferenceHelper.write(top, "User", "userNews", "0");
        // The flag was set to "0" so any change would show. A non-JSON extra returns the same top
        // screen and leaves it at "0".
        assertEquals(top, push(phone, "cn.jpush.android.intent.NOTIFICATION_OPENED", "去看看"));
        assertEquals("0", news("userNews"));

        // the card push reaches IntentReceiver by name: it has no intent filter
        Context app = RuntimeEnvironment.getApplication();
        // An intent with only its component set is enough for this receiver to open the card
        // screen.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, IntentReceiver.class)));
        assertEquals(MyCardActivity.class, phone.settle().getClass());
    }
}
