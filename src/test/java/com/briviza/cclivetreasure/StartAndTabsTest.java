/*
 * Drives the app's start and its tab shell with the Phone helper. A fresh Phone launches from the
 * launcher and, on a first run, lands on the splash screen asking for consent. Tapping consent
 * opens MainActivity, which hosts each tab as an embedded child activity. A second Phone made
 * later in the same test goes straight to MainActivity, so the consent given earlier carries over
 * to it. Some tests edit the server's JSON collections before a tap to steer the path, such as a
 * start page's status or a version's code.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.SplshActivity;
import com.briviza.cclivetreasure.activity.community.CommunityHomeActivity;
import com.briviza.cclivetreasure.activity.homepage.HomePageActivity;
import com.briviza.cclivetreasure.activity.jd_market.JDMarketActivity;
import com.briviza.cclivetreasure.activity.mine.MineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start (consent, version check, start page) and the tab shell. */
@RunWith(RobolectricTestRunner.class)
public class StartAndTabsTest {

    /**
     * Finds the showing tab by asking MainActivity's LocalActivityManager for its current child
     * activity; passing any other screen throws ClassCastException on the cast.
     */
    private static Class<?> tab(Activity main) {
        return ((MainActivity) main).getLocalActivityManager().getCurrentActivity().getClass();
    }

    @Test
    public void firstRunAsksConsentThenLaterRunsGoStraightToTheHomeTab() throws Exception {
        Phone phone = new Phone();
        Activity splash = phone.launch();
        assertEquals(SplshActivity.class, splash.getClass());
        assertTrue(phone.texts().contains("同意进入"));

        Activity main = phone.tap(R.id.btn_tongyi_jinru);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(HomePageActivity.class, tab(main));

        // Consent was given by the first Phone, so this new Phone's launch must skip the splash
        // screen entirely.
        Phone later = new Phone();
        main = later.launch();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(HomePageActivity.class, tab(main));
        // Asserts that the version-update endpoint, as the server recorded it, was called with the
        // https scheme.
        assertEquals("https", later.server.scheme("api.demo-portal.example/api/version/update"));
    }

    @Test
    public void skipLeavesTheStartPageAdForTheHomeTab() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.tap(R.id.btn_tongyi_jinru);
        Phone later = new Phone();
        // Setting the first start page's status to "1" before the next launch makes the splash
        // stay up with its ad and a skip control, instead of moving straight on.
        later.server.collection("start_pages").get(0).getAsJsonObject().addProperty("status", "1");
        assertEquals(SplshActivity.class, later.launch().getClass());
        Activity main = later.tap(R.id.skip_tv);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(HomePageActivity.class, tab(main));
    }

    @Test
    public void aHigherServerVersionBringsTheUpdatePrompt() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        // Raising the first version record's versioncode to 52 before consent is tapped makes the
        // version check report a newer version, so an alert dialog must be showing once
        // MainActivity opens.
        phone.server.collection("versions").get(0).getAsJsonObject().addProperty("versioncode", 52);
        phone.tap(R.id.btn_tongyi_jinru);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertEquals("https", phone.server.scheme("api.homeservice.example/api/version/update"));
    }

    @Test
    public void eachTabShowsItsScreenInsideTheMainFrame() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        Activity main = phone.tap(R.id.btn_tongyi_jinru);
        // Each tab button swaps the embedded child activity; coming back to the first button
        // restores the home tab, so switching works in both directions.
        phone.tap(R.id.myBtn_linear2);
        assertEquals(CommunityHomeActivity.class, tab(main));
        phone.tap(R.id.myBtn_linear5);
        assertEquals(MineActivity.class, tab(main));
        phone.tap(R.id.ll_market);
        assertEquals(JDMarketActivity.class, tab(main));
        phone.tap(R.id.myBtn_linear1);
        assertEquals(HomePageActivity.class, tab(main));
    }
}
