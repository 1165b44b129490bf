/*
 * Robolectric tests for wash-card purchase and the card list. A purchase goes from the home banner
 * to the card grid and then to the UnionPay screen. The test server records the order in
 * car_card_orders and leaves it unpaid until a test sets is_pay, after which resuming the pay
 * screen leads to the success screen. Card tabs are read from MyCardActivity's fragments by
 * reflection, and redeeming a code adds a card and raises the count on the mine page. Refusals
 * check the toast or dialog and that the server collections did not grow.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.briviza.cclivetreasure.activity.homepage.carService.BuyWashCardActivity;
import com.briviza.cclivetreasure.activity.mine.MyCardActivity;
import com.briviza.cclivetreasure.activity.mine.RedeemCodeActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPayActivity;
import com.briviza.cclivetreasure.activity.yunshanfu.YsfPaySuccessActivity;
import com.briviza.cclivetreasure.bean.CardCouponsBean;
import com.google.gson.JsonObject;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Buy a wash card (UnionPay answers unpaid); my cards (three tabs) and redeem a code. */
@RunWith(RobolectricTestRunner.class)
public class CarCardsTest {

    /** Title and count of each card the tab (1 all, 2 usable, 3 used) of the card screen holds. */
    private static List<String> cards(Activity myCards, int tab) {
        // Reads the private fields "fragment" + tab and each fragment's "list" by name, so
        // renaming either field breaks this helper.
        List<CardCouponsBean> list = ReflectionHelpers.getField(ReflectionHelpers.getField(myCards, "fragment" + tab), "list");
        List<String> out = new ArrayList<>();
        for (CardCouponsBean c : list) {
            out.add(c.getTitle() + " " + c.getNum());
        }
        return out;
    }

    @Test
    public void boughtWashCardOrderGoesToUnionPayAndStaysUnpaid() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        assertEquals(BuyWashCardActivity.class, CarPhone.tapBanner(phone, 4).getClass());   // the wash card banner
        phone.tapItem(R.id.buy_wash_card_commonGrid, 1);                                       // 普洗 10 次, 180 元
        assertEquals(YsfPayActivity.class, phone.tap(R.id.buy_wash_card_subBtn).getClass());
        assertTrue(phone.texts().contains("¥180"));
        phone.tap(R.id.cbx2);
        // The pay screen stays on top because the order is never paid here; the order itself is
        // then checked on the server.
        Activity still = phone.tap(R.id.immediate_payment_btn);
        assertEquals(YsfPayActivity.class, still.getClass());
        JsonObject order = phone.server.collection("car_card_orders").get(0).getAsJsonObject();
        // Grid row 1 is stored as card_id 2 on the server.
        assertEquals("2", order.get("card_id").getAsString());
        assertEquals("0", order.get("is_pay").getAsString());
        assertEquals("https", phone.server.scheme("api.washcard.example/business/Vehiclecard/createVehicleCardOrder"));
    }

    @Test
    public void aWashCardOrderPaidInThePaymentAppOpensThePaySuccessScreen() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear1);
        CarPhone.tapBanner(phone, 4);
        phone.tapItem(R.id.buy_wash_card_commonGrid, 1);
        Activity pay = phone.tap(R.id.buy_wash_card_subBtn);
        phone.tap(R.id.cbx2);
        phone.tap(R.id.immediate_payment_btn);
        // Marks the order paid directly on the server, as the payment app would.
        phone.server.collection("car_card_orders").get(0).getAsJsonObject().addProperty("is_pay", "1");
        // back from the payment app, where it was paid
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(pay);
        // settle returns the activity on top; the resumed pay screen is expected to see is_pay 1
        // and open the success screen.
        assertEquals(YsfPaySuccessActivity.class, phone.settle().getClass());
    }

    @Test
    public void buyingWithoutChoosingACardIsRefused() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.start(CarPhone.screen(BuyWashCardActivity.class));
        assertEquals(BuyWashCardActivity.class, phone.tap(R.id.buy_wash_card_subBtn).getClass());
        assertEquals("请选择充值选项", Phone.toast());
        // Without a grid choice the order is refused before any server call, so the collection
        // stays empty.
        assertEquals(0, phone.server.collection("car_card_orders").size());
    }

    @Test
    public void myCardsTabsAndARedeemedCodeAddsItsCard() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // The mine page shows the seeded user's card count, 2.
        assertEquals("2", ((TextView) phone.find(R.id.my_card_tv)).getText().toString());
        Activity myCards = phone.tap(R.id.my_card_ll);
        assertEquals(MyCardActivity.class, myCards.getClass());
        phone.tap(R.id.already_used_rb);
        // Tab 1 holds both seeded cards, tab 2 only the one with uses left, and tab 3 the used-up
        // one.
        assertEquals(Arrays.asList("小保养B套餐卡 3", "普洗卡 0"), cards(myCards, 1));
        assertEquals(Arrays.asList("小保养B套餐卡 3"), cards(myCards, 2));
        assertEquals(Arrays.asList("普洗卡 0"), cards(myCards, 3));
        assertEquals("https", phone.server.scheme("api.vendor.example/business/Vehiclecard/getUserVehicleCardNew"));

        // Back to the mine page to open the redeem screen from there.
        phone.tap(R.id.reback_rl);
        phone.tap(R.id.redeem_code_tv);
        phone.type(R.id.redeen_edt, "XC2025");
        phone.tap(R.id.exchange_btn);
        assertTrue(phone.texts().contains("可兑换普洗卡5次，确定兑换吗？"));
        // Confirming the redeem opens the card list with the new five-use card added.
        myCards = phone.tap(R.id.ordinary_dialog_yesBtn);
        assertEquals(MyCardActivity.class, myCards.getClass());
        assertEquals(Arrays.asList("小保养B套餐卡 3", "普洗卡 0", "普洗卡 5"), cards(myCards, 1));
        assertEquals(Arrays.asList("小保养B套餐卡 3", "普洗卡 5"), cards(myCards, 2));
        phone.tap(R.id.reback_rl);
        // Back on the mine page, the count has risen from 2 to 3.
        assertEquals("3", ((TextView) phone.find(R.id.my_card_tv)).getText().toString());
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() throws Exception {
        Phone phone = CarPhone.signedIn();
        phone.start(CarPhone.screen(RedeemCodeActivity.class));
        // An empty code is refused by a toast and an unknown one by a dialog; confirming that
        // dialog keeps the redeem screen open and leaves car_cards at its two seeded records.
        phone.tap(R.id.exchange_btn);
        assertEquals("请输入有效的兑换码！", Phone.toast());
        phone.type(R.id.redeen_edt, "XC2024");
        phone.tap(R.id.exchange_btn);
        assertTrue(phone.texts().contains("兑换码无效"));
        Activity still = phone.tap(R.id.ordinary_dialog_yesBtn);
        assertEquals(RedeemCodeActivity.class, still.getClass());
        assertEquals(2, phone.server.collection("car_cards").size());
    }
}
