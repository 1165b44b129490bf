/*
 * These tests drive the home tab's extra features under Robolectric, each on a fresh Phone with
 * its own seeded server. home() plays the first-run agreement and leaves the user signed out on
 * the home tab. signInHere finishes a sign-in that a gated tap opened, back() returns from a
 * pushed screen, and loaded() reads the last URL a WebView loaded through its Robolectric shadow.
 * Each test taps through a feature and checks the screen, the toast, the intent extras, the loaded
 * URLs, and the records the server stored.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.activity.homepage.AdDetailActivity;
import com.briviza.cclivetreasure.activity.homepage.AdWebViewActivity;
import com.briviza.cclivetreasure.activity.homepage.HomePageActivity;
import com.briviza.cclivetreasure.activity.homepage.LotteryActivity;
import com.briviza.cclivetreasure.activity.homepage.WinningRecordActivity;
import com.briviza.cclivetreasure.activity.market.ActWebActivity;
import com.briviza.cclivetreasure.activity.market.FirstCategoryActivity;
import com.briviza.cclivetreasure.activity.market.GoodsDetailActivity;
import com.briviza.cclivetreasure.activity.mine.MyPointsActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Check-in and points, lottery, banners, start-page ad, coupon popup and partner pages, coming-soon tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeExtrasTest {

    /** First run: the user agrees and lands on the home tab, signed out. */
    private static Phone home() throws Exception {
        // A fresh Phone starts signed out; launch begins at the agreement screen, whose button
        // leads to the home tab.
        Phone phone = new Phone();
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        return phone;
    }

    /** On the sign-in screen a gate opened: the seeded user signs in and comes back. */
    private static Activity signInHere(Phone phone) {
        // The assert checks that the gated tap really opened sign-in. The credentials are those of
        // the seeded user, whose id "1" appears in the URLs later on.
        assertEquals(SignInActivity.class, phone.top().getClass());
        phone.type(R.id.et_phone, "13800000000");
        phone.type(R.id.et_password, "123456");
        return phone.tap(R.id.btn_sign_in);
    }

    /**
     * Finishing the top activity and settling leaves the screen below it on top, and that screen
     * is returned.
     */
    private static Activity back(Phone phone) {
        phone.top().finish();
        return phone.settle();
    }

    private static String loaded(Activity a, int webView) {
        // The id must name a WebView inside that activity, or the cast or the shadow lookup fails.
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void checkingInOnceADayAddsPointsThatTheHistoryLists() throws Exception {
        Phone phone = home();
        // Signed out, the check-in row opens sign-in first, and the user comes back to the home
        // tab.
        phone.tap(R.id.homepage_signin_relative);
        signInHere(phone);
        assertTrue(phone.texts().contains("每日签到领积分"));
        // checked in the three days before, and spent 25 points
        for (int day = 1; day <= 3; day++) {
            JsonObject before = new JsonObject();
            before.addProperty("history_user_id", "1");
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - day * 86400000L));
            before.addProperty("history_time", date + " 08:00:00");
            before.addProperty("history_integral_get", "10");
            before.addProperty("history_integral_state", "1");
            before.addProperty("history_integral_type_name", "签到");
            before.addProperty("sign_date", date);
            before.addProperty("sign_continuous_day", String.valueOf(4 - day));
            phone.server.collection("integral_history").add(before);
        }
        // A copy of the collection's first record keeps its user and time fields; state "0" with
        // 25 marks it as points spent rather than gained.
        JsonObject spent = phone.server.collection("integral_history").get(0).getAsJsonObject().deepCopy();
        spent.addProperty("history_integral_get", "25");
        spent.addProperty("history_integral_state", "0");
        spent.addProperty("history_integral_type_name", "积分兑换");
        phone.server.collection("integral_history").add(spent);

        phone.tap(R.id.homepage_signin_relative);
        assertEquals("签到成功，本次签到增加10积分", Phone.toast());
        assertTrue(phone.texts().contains("已签到"));
        assertTrue(phone.texts().contains("已经连续签到"));
        // Worked: yesterday's streak of 3 plus today's check-in gives 4.
        assertEquals("4", ((android.widget.TextView) phone.find(R.id.homepage_signin_tv3)).getText().toString());

        phone.tap(R.id.myBtn_linear5);
        Activity points = phone.tap(R.id.my_points_tv);
        assertEquals(MyPointsActivity.class, points.getClass());
        String shown = phone.texts().toString();
        // List.toString joins texts with ", ", so "签到, +10" means the row label is directly
        // followed by its +10. The text itself is the failure message.
        assertTrue(shown, shown.contains("115, ") && shown.contains("签到, +10"));
    }

    @Test
    public void aSecondCheckInTheSameDayIsRefused() throws Exception {
        Phone phone = home();
        phone.tap(R.id.homepage_signin_relative);
        signInHere(phone);
        phone.tap(R.id.homepage_signin_relative);
        // The toast is cleared so that the null below proves the second tap raised no toast.
        ShadowToast.reset();
        // the home tab knows it is done: a second tap asks nothing
        phone.tap(R.id.homepage_signin_relative);
        assertEquals(null, Phone.toast());
        // a screen that still thinks it is not done asks again, and the server refuses
        HomePageActivity.isSignIn = false;
        phone.tap(R.id.homepage_signin_relative);
        assertEquals("今日已签到", Phone.toast());
        assertEquals(2, phone.server.collection("integral_history").size());
        // a later start reads the check-in back
        phone.launch();
        assertTrue(phone.texts().contains("已签到"));
    }

    @Test
    public void theLotteryPageIsTheUsersAndItsRecordsListTheWins() throws Exception {
        Phone phone = home();
        phone.tap(R.id.homepage_lottery_relative);
        signInHere(phone);
        Activity lottery = phone.tap(R.id.homepage_lottery_relative);
        assertEquals(LotteryActivity.class, lottery.getClass());
        // The lottery URL carries the signed-in user's id.
        assertEquals("http://activity.lifeservice.example/home/prize/show_prize?user_id=1", loaded(lottery, R.id.Lottery_webView));

        assertEquals(WinningRecordActivity.class, phone.tap(R.id.right_rl).getClass());
        assertTrue(phone.texts().toString().contains("二等奖, 免费洗车券1张"));
        // The winning records are fetched over https, while the lottery page above is http.
        assertEquals("https", phone.server.scheme("api.app.example/api/prize/user_prize_history"));
    }

    @Test
    public void eachBannerOpensWhatItsTypeSays() throws Exception {
        Phone phone = home();
        // The banner pager is the first child of the ad container.
        ViewPager pager = (ViewPager) ((ViewGroup) phone.find(R.id.homepage_layout_ad_view)).getChildAt(0);
        // Index i here matches the order of the server's banners collection: banner 0 leaves the
        // home tab where it is, and the others each open their own screen.
        Class<?>[] opens = {MainActivity.class, AdWebViewActivity.class, AdDetailActivity.class, FirstCategoryActivity.class};
        for (int i = 0; i < opens.length; i++) {
            // the user swipes to banner i and taps the page on show
            pager.setCurrentItem(i, false);
            ((View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).performClick();
            Activity top = phone.settle();
            JsonObject banner = phone.server.collection("banners").get(i).getAsJsonObject();
            // The banner's name serves as the failure message.
            assertEquals(banner.get("name").getAsString(), opens[i], top.getClass());
            if (i == 1) {
                assertEquals("社区生活节", top.getIntent().getStringExtra("title"));
                assertEquals(banner.get("point_url").getAsString(), loaded(top, R.id.webview_ad_wv));
            } else if (i == 2) {
                assertEquals("3", top.getIntent().getStringExtra("type"));
            } else if (i == 3) {
                assertEquals(banner.get("point_url").getAsString(), top.getIntent().getStringExtra("cat_id"));
            }
            // Banner 0 opened nothing, so only the others need a back.
            if (i > 0) {
                back(phone);
            }
            // its picture is served (a plain one: the seed has no bytes for it)
            try (java.io.InputStream in = new java.net.URL(banner.get("img_url").getAsString()).openStream()) {
                // The first four bytes are decoded one byte per char under ISO-8859-1;
                // substring(1) drops the first byte and leaves bytes 1 to 3 of the PNG signature.
                assertEquals("PNG", new String(in.readNBytes(4), java.nio.charset.StandardCharsets.ISO_8859_1).substring(1));
            }
        }
    }

    @Test
    public void theCardOfTheWashCardBannerIsPaidAtItsPrice() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        assertEquals(AdDetailActivity.class, CarPhone.tapBanner(phone, 2).getClass());   // 洗车卡特惠
        assertEquals(YsfPayActivity.class, phone.tap(R.id.ad_detail_imv).getClass());
        assertTrue(phone.texts().contains("¥100"));
        // The stored order's card id is the one the banner's detail page offered.
        assertEquals("1", phone.server.collection("car_card_orders").get(0).getAsJsonObject().get("card_id").getAsString());
    }

    @Test
    public void theStartPageAdLeadsWhereItsPlaceSays() throws Exception {
        home();
        // Each pair is a start_page_local code and its URL, matched by index to the screen
        // expected in opens.
        String[][] ads = {{"4", ""}, {"6", "c100"}, {"7", "g200"}, {"0", "http://h5.app.example/ad/summer"}};
        Class<?>[] opens = {AdDetailActivity.class, FirstCategoryActivity.class, GoodsDetailActivity.class, AdWebViewActivity.class};
        for (int i = 0; i < ads.length; i++) {
            // A fresh Phone for each case keeps one case's edits to the seeded start page out of
            // the next.
            Phone phone = new Phone();
            // The first seeded start page is edited before launch, so the splash shows this ad.
            JsonObject page = phone.server.collection("start_pages").get(0).getAsJsonObject();
            page.addProperty("status", "1");
            page.addProperty("start_page_local", ads[i][0]);
            page.addProperty("start_page_local_url", ads[i][1]);
            page.addProperty("start_page_local_title", "夏日活动");
            phone.launch();
            Activity top = phone.tap(R.id.splsh_ad_imv);
            assertEquals(ads[i][0], opens[i], top.getClass());
            if (i == 0) {
                assertEquals("3", top.getIntent().getStringExtra("type"));
            } else if (i == 1) {
                assertEquals("c100", top.getIntent().getStringExtra("cat_id"));
            } else if (i == 2) {
                assertEquals("g200", top.getIntent().getStringExtra("goods_id"));
            } else {
                assertEquals("夏日活动", top.getIntent().getStringExtra("title"));
                assertEquals(ads[i][1], loaded(top, R.id.webview_ad_wv));
            }
        }
    }

    private static Dialog couponPopup() {
        // getShownDialogs lists dialogs that have since been dismissed too, so only one still
        // showing with the activity picture counts; null means the popup is closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.iv_act_pic) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void theCouponPopupOpensTheCouponPageOfTheSignedInUser() throws Exception {
        Phone phone = new Phone();
        JsonObject act = new JsonObject();
        act.addProperty("act_id", "1");
        // act_local "5" rather than act_id "1" is what ends up in the coupon URL as act_id=5.
        act.addProperty("act_local", "5");
        act.addProperty("act_img", "http://api.app.example/uploads/act1.png");
        act.addProperty("activity_type", "1");
        act.addProperty("is_show", "1");
        phone.server.collection("activities").add(act);
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        assertNotNull(couponPopup());

        // The first tap, made while signed out, leads to sign-in; once back, the same popup is
        // still showing and its second tap opens the coupon page.
        couponPopup().findViewById(R.id.iv_act_pic).performClick();
        phone.settle();
        signInHere(phone);
        couponPopup().findViewById(R.id.iv_act_pic).performClick();
        Activity web = phone.settle();
        assertEquals(ActWebActivity.class, web.getClass());
        assertEquals("http://h5.homeservice.example/Shop/shop/coupon?user_id=1&act_id=5", loaded(web, R.id.act_web_wv));

        back(phone);
        couponPopup().findViewById(R.id.iv_close).performClick();
        assertEquals(null, couponPopup());
    }

    @Test
    public void partnerPagesGetTheSignedInUsersPhone() throws Exception {
        Phone phone = home();
        Activity life = phone.tap(R.id.tv_life);
        // Signed out, the username parameter is left empty.
        assertEquals("http://partner.homeservice.example/index.php?s=/wap/Login/notNeedLogin&username=", loaded(life, R.id.webview_ad_wv));
        // the shop page sends a signed-out user to its login: the app opens its own sign-in instead
        WebView web = (WebView) life.findViewById(R.id.webview_ad_wv);
        // A true return means the app takes over the partner's login URL, and what it opens is its
        // own sign-in screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://mall.lifeservice-cn.example/index.php?s=/wap/login"));
        phone.settle();
        signInHere(phone);
        back(phone);

        life = phone.tap(R.id.tv_life);
        assertEquals(AdWebViewActivity.class, life.getClass());
        assertEquals("家居服务", life.getIntent().getStringExtra("title"));
        // After sign-in the username is the user's phone number.
        assertEquals("http://partner.homeservice.example/index.php?s=/wap/Login/notNeedLogin&username=13800000000", loaded(life, R.id.webview_ad_wv));
        back(phone);
        Activity house = phone.tap(R.id.tv_house_service);
        assertEquals(ActWebActivity.class, house.getClass());
        assertEquals("http://decor.homeservice.example?phone=13800000000", loaded(house, R.id.act_web_wv));
    }

    @Test
    public void comingSoonTilesKeepSayingSo() throws Exception {
        Phone phone = home();
        phone.tap(R.id.tv_ticket);
        assertEquals("敬请期待", Phone.toast());
        // The move-car tile needs sign-in first, unlike the ticket tile tapped before it.
        phone.tap(R.id.tv_move_car);
        signInHere(phone);
        int[] tiles = {R.id.tv_move_car, R.id.tv_pot_rent, R.id.tv_pot_rent_out, R.id.tv_ticket};
        for (int tile : tiles) {
            // The toast is cleared each round so that every tile must raise its own toast.
            ShadowToast.reset();
            assertEquals(MainActivity.class, phone.tap(tile).getClass());
            assertEquals("敬请期待", Phone.toast());
        }
        // the insurance tile has no answer in the code: a tap leaves the home tab as it is
        ShadowToast.reset();
        assertEquals(MainActivity.class, phone.tap(R.id.tv_car_insurance).getClass());
        assertFalse("敬请期待".equals(Phone.toast()));
    }
}
