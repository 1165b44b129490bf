/*
 * Drives the repair screens: reporting a repair with photos, the repair list's status tabs, and
 * the actions on a repair's detail. The list is a pager of tabs. showTab draws frames so the
 * pager's slide runs, and withText finds text only on the page in sight by checking its x
 * position. openRow combines the two to tap a list row. Stored repairs are found by their content
 * through repair. One test sets a stored field before a pull-to-refresh to move a report into
 * another tab.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviza.cclivetreasure.activity.community.PropertyRepairActivity;
import com.briviza.cclivetreasure.activity.community.RepairDetailActivity;
import com.briviza.cclivetreasure.activity.community.ReportRepairActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;


/** Report a repair with text and photos, a repair's detail, cancel or confirm it done. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {
    /**
     * Signs in and opens the repair list from the home tab.
     */
    private static Phone repairs() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        assertEquals(ReportRepairActivity.class, phone.tap(R.id.tv_repair).getClass());
        return phone;
    }

    /** Taps a row of the list in the latest popup window. */
    private static void popupRow(Phone phone, int position) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = (RecyclerView) content.findViewById(R.id.pop_recycle);
        list.getLayoutManager().findViewByPosition(position).performClick();
        phone.settle();
    }

    /** The tab's page shows; then the row holding this text is tapped. */
    private static Activity openRow(Phone phone, String tab, String text) {
        showTab(phone, tab);
        View v = withText(phone.top().getWindow().getDecorView(), text);
        // The loop climbs from the text view until its parent is the RecyclerView, which leaves v
        // as the row itself. If the text is not found, v is null and this throws.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        phone.touch(v);
        return phone.settle();
    }

    /** Taps a tab; the pager slides to its page as the screen draws its frames. */
    private static void showTab(Phone phone, String tab) {
        phone.tapText(tab);
        View decor = phone.top().getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1×1, because createBitmap rejects a zero width
        // or height when the decor view has not been laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // Forty frames of 16 ms each advance the main looper by 640 ms, drawing each frame so the
        // pager's scroll runs.
        for (int i = 0; i < 40; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The shown view with this text (on the page in sight: a page off to the side has its x off the screen). */
    private static View withText(View v, String text) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // A page slid off to the left has a negative x, and one off to the right has an x at or
        // beyond the root's width, so only the page in sight matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && at[0] >= 0 && at[0] < v.getRootView().getWidth()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // The search is depth-first in child order and returns the first match.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static JsonObject repair(Phone phone, String content) {
        // The first repair whose content matches is returned, or null if none does; callers then
        // fail on get.
        for (com.google.gson.JsonElement e : phone.server.collection("repairs")) {
            if (content.equals(e.getAsJsonObject().get("repairs_content").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(Phone phone, int id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void aReportWithTwoPhotosIsStoredAndListedAsNotYetAccepted() throws Exception {
        Phone phone = repairs();
        assertEquals(PropertyRepairActivity.class, phone.tap(R.id.tv_right).getClass());
        phone.tap(R.id.repair_house_name);
        popupRow(phone, 0);
        assertEquals("阳光花园 1-2-301", text(phone, R.id.repair_house_name));
        phone.tap(R.id.repair_region);
        // Row 1 of the region popup is 公共区域, and it is stored as repairs_scope "2".
        popupRow(phone, 1);
        assertEquals("公共区域", text(phone, R.id.repair_region));
        phone.type(R.id.repair_edit, "单元门禁坏了");
        // The two pictures are queued before the photo button is tapped; the counter shows two of
        // three.
        Phone.pictures("a.png", "b.png");
        phone.tap(R.id.repair_take_photo);
        assertEquals("2/3", text(phone, R.id.repair_photo_num));
        phone.tap(R.id.cb_standard);

        Activity list = phone.tap(R.id.repair_submit);
        assertEquals(ReportRepairActivity.class, list.getClass());
        JsonObject stored = repair(phone, "单元门禁坏了");
        assertEquals("2", stored.get("repairs_scope").getAsString());
        assertEquals("1", stored.get("status").getAsString());
        assertEquals("阳光花园", stored.get("community_name").getAsString());
        String[] images = stored.get("repairs_images").getAsString().split(",");
        assertEquals(2, images.length);
        // Reading the second image's URL checks that the uploaded file can be fetched and is not
        // empty.
        try (InputStream in = new URL(images[1]).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        showTab(phone, "未受理");
        assertTrue(withText(phone.top().getWindow().getDecorView(), "单元门禁坏了") != null);
        assertTrue(withText(phone.top().getWindow().getDecorView(), "公共区域") != null);

        // the property takes it on; pulling the list down shows it in progress
        stored.addProperty("his_status", "2");
        // A 400 px downward drag on the refresh layout reloads the list from the server.
        phone.drag(phone.find(R.id.refresh_layout), 400);
        showTab(phone, "进行中");
        assertTrue(withText(phone.top().getWindow().getDecorView(), "单元门禁坏了") != null);
    }

    @Test
    public void itAsksForTheFeeStandardAndForText() throws Exception {
        Phone phone = repairs();
        phone.tap(R.id.tv_right);
        phone.tap(R.id.repair_house_name);
        popupRow(phone, 0);
        phone.tap(R.id.repair_submit);
        assertEquals("请查看收费标准", Phone.toast());
        phone.tap(R.id.cb_standard);
        Activity still = phone.tap(R.id.repair_submit);
        assertEquals("请填写内容", Phone.toast());
        assertEquals(PropertyRepairActivity.class, still.getClass());
        // Two repairs already exist, and the count stays 2, so neither refused submit stored a
        // report.
        assertEquals(2, phone.server.collection("repairs").size());
    }

    @Test
    public void aRepairInProgressIsConfirmedDoneAndANewOneCancelled() throws Exception {
        Phone phone = repairs();
        Activity detail = openRow(phone, "进行中", "楼道灯不亮");
        assertEquals(RepairDetailActivity.class, detail.getClass());
        assertEquals("已受理，进行中...", text(phone, R.id.tv_repair_status));
        assertEquals("张师傅", text(phone, R.id.tv_repair_name));
        phone.tap(R.id.fl_action);
        // Opening the action panel and closing it changes nothing: his_status stays "2".
        phone.tap(R.id.ib_close);
        assertEquals("2", repair(phone, "楼道灯不亮").get("his_status").getAsString());
        phone.tap(R.id.fl_action);
        // Confirming done from the action panel sets his_status to "4" and returns to the list.
        assertEquals(ReportRepairActivity.class, phone.tap(R.id.iv_complete).getClass());
        assertEquals("4", repair(phone, "楼道灯不亮").get("his_status").getAsString());

        openRow(phone, "未受理", "厨房水管漏水");
        assertEquals("未受理", text(phone, R.id.tv_repair_status));
        // On a repair not yet accepted, the same action asks for a reason. Completing it stores
        // status "3" and the reason.
        phone.tap(R.id.fl_action);
        phone.type(R.id.et_reasoon, "已自行修好");
        phone.tap(R.id.iv_complete);
        JsonObject cancelled = repair(phone, "厨房水管漏水");
        assertEquals("3", cancelled.get("status").getAsString());
        assertEquals("已自行修好", cancelled.get("cancel_reason").getAsString());

        // The repair confirmed done leaves the 进行中 page and shows on 已处理.
        showTab(phone, "进行中");
        assertTrue(withText(phone.top().getWindow().getDecorView(), "楼道灯不亮") == null);
        showTab(phone, "已处理");
        assertTrue(withText(phone.top().getWindow().getDecorView(), "楼道灯不亮") != null);
        openRow(phone, "已处理", "厨房水管漏水");
        assertEquals("已取消", text(phone, R.id.tv_repair_status));
        assertEquals("已自行修好", text(phone, R.id.tv_repair_cancle_reason));
        // A cancelled repair has no action button left on its detail.
        assertEquals(View.GONE, phone.find(R.id.fl_action).getVisibility());
    }
}
