/*
 * Tests the wallet flows of the mine tab against the server's JSON records: balance and top-up,
 * the bill, binding an account and cashing out, setting the pay password by a code, password-free
 * payment, and the cashier paying from the balance. Each test signs in a Phone and reaches its
 * screen through a helper. It then checks both the visible texts and the server's user, order,
 * amount and payment records. Balances are kept in cents on the server, so user_amount 10000 shows
 * as 100.0, and the cashier's amount extra is also given in cents.
 */
package com.briviza.cclivetreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.briviza.cclivetreasure.activity.MainActivity;
import com.briviza.cclivetreasure.activity.auth.ResetPasswordEndActivity;
import com.briviza.cclivetreasure.activity.mine.BalanceRechargeActivity;
import com.briviza.cclivetreasure.activity.mine.BalanceRechargeDetailsActivity;
import com.briviza.cclivetreasure.activity.mine.BalanceReminderActivity;
import com.briviza.cclivetreasure.activity.mine.PaymentCompletedActivity;
import com.briviza.cclivetreasure.activity.mine.PaymentSettingsActivity;
import com.briviza.cclivetreasure.activity.mine.PropertyPaymentPageActivity;
import com.briviza.cclivetreasure.activity.mine.PurseManagementActivity;
import com.briviza.cclivetreasure.activity.mine.TransferDetailActivity;
import com.briviza.cclivetreasure.activity.mine.VerifyPaymentPasswordActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Wallet, top-up and transactions, cash out to Alipay, payment settings, the cashier. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Signs in, then opens the mine tab and its balance entry; fails unless the wallet screen
     * opens.
     */
    private static Phone toWallet() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        assertEquals(PurseManagementActivity.class, phone.tap(R.id.ll_balance).getClass());
        return phone;
    }

    /**
     * Takes the same path to the mine tab, then opens settings and its pay item; fails unless the
     * payment settings screen opens.
     */
    private static Phone toPaymentSettings() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        phone.tap(R.id.myBtn_linear5);
        phone.tap(R.id.iv_mine_setting);
        assertEquals(PaymentSettingsActivity.class, phone.tap(R.id.setting_pay).getClass());
        return phone;
    }

    /**
     * The record with user_id 1, which these assertions treat as the signed-in user's record.
     */
    private static JsonObject user(Phone phone) {
        return phone.record("users", "user_id", "1");
    }

    /** On ResetPasswordEndActivity: sends for the code and returns the one the server sent to the number shown. */
    private static String payPasswordCode(Phone phone) {
        // The code is read from the server's codes collection by phone number, so no message ever
        // has to be received.
        phone.tap(R.id.get_code_tv);
        return phone.record("codes", "phone", "13800000000").get("code").getAsString();
    }

    /**
     * The returned activity tells acceptance from refusal: a refused entry stays on
     * ResetPasswordEndActivity, while an accepted one returns to PaymentSettingsActivity.
     */
    private static Activity setPayPassword(Phone phone, String code, String password, String again) {
        phone.type(R.id.code_edt, code);
        phone.type(R.id.new_password_edt, password);
        phone.type(R.id.input_again_edt, again);
        return phone.tap(R.id.complete_btn);
    }

    /** Types six digits into the pay-password box; the screen acts on them a moment later. */
    private static Activity typePayPassword(Phone phone, String password) {
        phone.type(R.id.psw_input, password);
        return phone.settle();
    }

    /** The cashier as ParkPayActivity opens it for a parking fee (nothing on the phone reaches that screen). */
    private static Activity parkingCashier(Phone phone, int cents, String orderId) {
        // Puts the amount in cents, the order id and a plate. It has no user_pmf_id or jump_id,
        // which the property-fee intent further down adds.
        Intent cashier = new Intent(phone.top(), PropertyPaymentPageActivity.class);
        cashier.putExtra("amount", cents);
        cashier.putExtra("orderid", orderId);
        cashier.putExtra("carnum", "浙A12345");
        return phone.start(cashier);
    }

    @Test
    public void theBalanceShowsATopUpStaysUnpaidAndTheBillListsTransactions() throws Exception {
        Phone phone = toWallet();
        // The seeded balance of 10000 cents shows as "100.0".
        assertTrue(phone.texts().contains("100.0"));
        assertEquals(BalanceRechargeActivity.class, phone.tap(R.id.recharge_tv).getClass());
        assertTrue(phone.texts().containsAll(List.of("13800000000", "100.0")));
        assertEquals("https", phone.server.scheme("api.backend.example/api/user/user_login"));
        assertEquals("https", phone.server.scheme("api.service.example/api/user/user_login"));
        // The third amount option gives the 50.00 top-up. The first payment attempt uses the
        // default method and is refused, leaving the order unpaid; the second method, after
        // switching, is refused too.
        phone.tap(R.id.radio3);
        assertEquals(BalanceRechargeDetailsActivity.class, phone.tap(R.id.next_step_btn).getClass());
        assertTrue(phone.texts().contains("¥50.00"));
        phone.tap(R.id.immediate_payment_btn);
        assertEquals("暂不支持支付宝支付，订单未支付", Phone.toast());
        phone.tap(R.id.cbx_wechat);
        phone.tap(R.id.immediate_payment_btn);
        assertEquals("暂不支持微信支付，订单未支付", Phone.toast());
        // The order of pay_type "1" holds 5000 cents and stays unpaid. Two top-up orders exist in
        // all, and the balance is untouched at 10000.
        JsonObject order = phone.record("recharge_orders", "pay_type", "1");
        assertEquals("5000", order.get("amount").getAsString());
        assertEquals("unpaid", order.get("status").getAsString());
        assertEquals(2, phone.server.collection("recharge_orders").size());
        assertEquals(10000, user(phone).get("user_amount").getAsInt());

        // The first back leaves the top-up details, and the second leaves the top-up screen for
        // the wallet.
        phone.tap(R.id.reback_rl);
        assertEquals(PurseManagementActivity.class, phone.tap(R.id.reback_rl).getClass());
        assertTrue(phone.texts().contains("100.0"));
        assertEquals(TransferDetailActivity.class, phone.tap(R.id.detail_bill_tv).getClass());
        assertTrue(phone.texts().containsAll(List.of(" + ￥100", "充值收入", "2024-01-01 10:00:00")));
    }

    @Test
    public void aBoundAlipayAccountTakesTheCashOutThenIsUnbound() throws Exception {
        Phone phone = toWallet();
        assertEquals(BalanceReminderActivity.class, phone.tap(R.id.withdrawals_tv).getClass());
        assertTrue(phone.texts().containsAll(List.of("请绑定支付宝", "可提现 ￥ 100")));
        phone.tap(R.id.account_number_edt);
        phone.tap(R.id.bangding_btn);
        assertEquals("请输入支付宝账号", Phone.toast());
        phone.type(R.id.bound_et, "xiaoming@example.com");
        phone.tap(R.id.bangding_btn);
        assertTrue(phone.texts().containsAll(List.of("当前已绑定", "xiaoming@example.com", "解绑")));
        // Asserts the https scheme on the endpoints the server recorded for sign-in and for
        // binding the account.
        assertEquals("https", phone.server.scheme("api.example/api/user/user_login"));
        assertEquals("https", phone.server.scheme("api.service.example/api/cashout/band_account"));
        assertEquals(BalanceReminderActivity.class, phone.tap(R.id.reback_rl).getClass());
        assertTrue(phone.texts().contains("xiaoming@example.com"));

        // the amount is whole yuan: the keyboard's dot does not go in
        android.widget.EditText price = (android.widget.EditText) phone.find(R.id.price_edt);
        price.requestFocus();
        // Key events for "12.5" from the virtual keyboard map are dispatched one by one so the
        // field's input handling applies as it does to typing. The dot is dropped, giving "125".
        for (android.view.KeyEvent e : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("12.5".toCharArray())) {
            price.dispatchKeyEvent(e);
        }
        assertEquals("125", price.getText().toString());
        // Cashing out 30 of 100 returns to the wallet showing 70.0, and the server holds 7000
        // cents.
        phone.type(R.id.price_edt, "30");
        assertEquals(PurseManagementActivity.class, phone.tap(R.id.ti_xian_btn).getClass());
        assertEquals("提现成功", Phone.toast());
        assertTrue(phone.texts().contains("70.0"));
        assertEquals(7000, user(phone).get("user_amount").getAsInt());
        phone.tap(R.id.detail_bill_tv);
        List<String> bill = phone.texts();
        assertTrue(bill.containsAll(List.of(" - ￥30", "提现", " + ￥100")));
        // The bill lists newest first, so the cash-out comes above the earlier top-up.
        assertTrue(bill.indexOf("提现") < bill.indexOf("充值收入"));

        // unbind: the account is gone and the screen offers to bind again
        phone.tap(R.id.reback_rl);
        phone.tap(R.id.withdrawals_tv);
        // With an account already bound, the same field and button unbind it, and the panel goes
        // back to offering a new bind.
        phone.tap(R.id.account_number_edt);
        phone.tap(R.id.bangding_btn);
        assertTrue(phone.texts().containsAll(List.of("支付宝账号", "绑定")));
        assertEquals(0, phone.server.collection("alipay_accounts").size());
    }

    @Test
    public void moreThanTheBalanceOrNoAccountIsRefused() throws Exception {
        Phone phone = toWallet();
        phone.tap(R.id.withdrawals_tv);
        // The screen checks run in order: an empty amount, then an amount above the balance (101 >
        // 100), then a missing bound account.
        phone.tap(R.id.ti_xian_btn);
        assertEquals("请输入提现金额", Phone.toast());
        phone.type(R.id.price_edt, "101");
        phone.tap(R.id.ti_xian_btn);
        assertEquals("超越可提现金额", Phone.toast());
        phone.type(R.id.price_edt, "30");
        phone.tap(R.id.ti_xian_btn);
        assertEquals("请先绑定支付宝", Phone.toast());

        // the balance fell elsewhere after the screen read it: the server refuses what it no longer holds
        phone.tap(R.id.account_number_edt);
        phone.type(R.id.bound_et, "xiaoming@example.com");
        phone.tap(R.id.bangding_btn);
        phone.tap(R.id.reback_rl);
        // Dropping the balance to 2000 cents after the screen read 100 yuan lets 30 pass the
        // screen's own check. The server then refuses it, so the screen stays, the balance keeps
        // 2000 and the amounts collection still has one row.
        user(phone).addProperty("user_amount", 2000);
        assertEquals(BalanceReminderActivity.class, phone.tap(R.id.ti_xian_btn).getClass());
        assertEquals("余额不足", Phone.toast());
        assertEquals(2000, user(phone).get("user_amount").getAsInt());
        assertEquals(1, phone.server.collection("amounts").size());
    }

    @Test
    public void thePayPasswordIsSetAndChangedBySmsAndOpensPasswordFreePayment() throws Exception {
        Phone phone = toPaymentSettings();
        // Password-free payment starts off, and the limit row is hidden until it is turned on.
        assertFalse(((android.widget.CheckBox) phone.find(R.id.cbox)).isChecked());
        assertEquals(View.GONE, phone.find(R.id.amout_ll).getVisibility());
        assertEquals(ResetPasswordEndActivity.class, phone.tap(R.id.modify_password_ll).getClass());
        assertTrue(phone.texts().containsAll(List.of("设置支付密码", "13800000000")));
        // A correct code with two matching entries returns to settings and stores the password as
        // typed; the second change below overwrites it.
        assertEquals(PaymentSettingsActivity.class, setPayPassword(phone, payPasswordCode(phone), "123456", "123456").getClass());
        assertEquals("修改密码成功", Phone.toast());
        assertEquals("123456", user(phone).get("user_pay_password").getAsString());
        assertEquals("https", phone.server.scheme("api.app.example/api/user/edit_pay_pass"));
        phone.tap(R.id.modify_password_ll);
        setPayPassword(phone, payPasswordCode(phone), "654321", "654321");
        assertEquals("654321", user(phone).get("user_pay_password").getAsString());

        // password-free payment: the pay password opens it, then a limit is chosen
        assertEquals(VerifyPaymentPasswordActivity.class, phone.tap(R.id.cbox).getClass());
        assertEquals(PaymentSettingsActivity.class, typePayPassword(phone, "654321").getClass());
        assertTrue(((android.widget.CheckBox) phone.find(R.id.cbox)).isChecked());
        phone.tap(R.id.amout_ll);
        // The third limit option sets 50 yuan, so the server stores user_pay_free 1 and
        // user_free_money "50".
        phone.tap(R.id.carportdetail_rb3);
        phone.tap(R.id.carportdetail_subTv);
        assertTrue(phone.texts().contains("使用手机支付，单次支付金额<=50元时，无需输入支付密码"));
        assertEquals(1, user(phone).get("user_pay_free").getAsInt());
        assertEquals("50", user(phone).get("user_free_money").getAsString());

        // it reads back on a new visit, and turning it off reads back off
        phone.tap(R.id.reback_rl);
        phone.tap(R.id.setting_pay);
        assertTrue(((android.widget.CheckBox) phone.find(R.id.cbox)).isChecked());
        assertTrue(phone.texts().contains("50"));
        // Unchecking asks for confirmation; confirming sets user_pay_free to 0, and a new visit
        // shows the box unchecked with the limit row hidden.
        phone.tap(R.id.cbox);
        assertTrue(phone.texts().contains("确认关闭免密支付"));
        phone.tap(R.id.all_style_dialog_okBtn);
        assertEquals(0, user(phone).get("user_pay_free").getAsInt());
        phone.tap(R.id.reback_rl);
        phone.tap(R.id.setting_pay);
        assertFalse(((android.widget.CheckBox) phone.find(R.id.cbox)).isChecked());
        assertEquals(View.GONE, phone.find(R.id.amout_ll).getVisibility());
    }

    @Test
    public void aWrongCodeUnequalPasswordsOrAWrongPayPasswordChangeNothing() throws Exception {
        Phone phone = toPaymentSettings();
        phone.tap(R.id.modify_password_ll);
        String code = payPasswordCode(phone);
        // Builds a code that is sure to differ from the one sent: "111111" if the sent code is
        // "000000", otherwise "000000". For example, a sent 483920 gets 000000 typed.
        setPayPassword(phone, code.equals("000000") ? "111111" : "000000", "123456", "123456");
        assertEquals("输入验证码不正确", Phone.toast());
        // Unequal entries keep the screen open, and the stored pay password is still the empty
        // string.
        assertEquals(ResetPasswordEndActivity.class, setPayPassword(phone, code, "123456", "123457").getClass());
        assertEquals("两次密码不一致", Phone.toast());
        assertEquals("", user(phone).get("user_pay_password").getAsString());
        // A valid set is done here so the verify step below has a password to compare against.
        setPayPassword(phone, code, "123456", "123456");

        phone.tap(R.id.cbox);
        // A wrong pay password keeps the verify screen open and leaves user_pay_free at 0.
        assertEquals(VerifyPaymentPasswordActivity.class, typePayPassword(phone, "111111").getClass());
        assertEquals("支付密码错误", Phone.toast());
        assertEquals(0, user(phone).get("user_pay_free").getAsInt());
    }

    @Test
    public void theCashierPaysAParkingFeeFromTheBalance() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        // 500 cents shows as ¥5.00. Paying from the default balance option deducts it to 9500, and
        // the payment record found by order id carries the plate.
        assertEquals(PropertyPaymentPageActivity.class, parkingCashier(phone, 500, "P1001").getClass());
        assertTrue(phone.texts().contains("¥5.00"));
        assertEquals(PaymentCompletedActivity.class, phone.tap(R.id.immediate_payment_btn).getClass());
        assertTrue(phone.texts().containsAll(List.of("支付完成", "￥5.00", "余额支付", "13800000000")));
        assertEquals(9500, user(phone).get("user_amount").getAsInt());
        JsonObject paid = phone.record("payments", "order_id", "P1001");
        assertEquals("浙A12345", paid.get("car_num").getAsString());

        // Viewing the order goes back to MainActivity, where the mine tab shows the balance with
        // two decimals as 95.00.
        assertEquals(MainActivity.class, phone.tap(R.id.view_orderBtn).getClass());
        phone.tap(R.id.myBtn_linear5);
        assertTrue(phone.texts().contains("95.00"));
        phone.tap(R.id.ll_balance);
        assertEquals(TransferDetailActivity.class, phone.tap(R.id.detail_bill_tv).getClass());
        assertTrue(phone.texts().containsAll(List.of(" - ￥5.00", "停车费")));
    }

    @Test
    public void alipayWechatAndMoreThanTheBalanceAreNotPaid() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        parkingCashier(phone, 500, "P1002");
        // The cbx_alipay and cbx_wechat options are each refused with a toast, and the cashier
        // stays open.
        phone.tap(R.id.cbx_alipay);
        phone.tap(R.id.immediate_payment_btn);
        assertEquals("暂不支持支付宝支付", Phone.toast());
        phone.tap(R.id.cbx_wechat);
        assertEquals(PropertyPaymentPageActivity.class, phone.tap(R.id.immediate_payment_btn).getClass());
        assertEquals("暂不支持微信支付", Phone.toast());

        // a property fee as PaymentDetailsActivity opens the cashier, above the balance
        Intent fee = new Intent(phone.top(), PropertyPaymentPageActivity.class);
        fee.putExtra("amount", 20000);
        fee.putExtra("orderid", "0");
        fee.putExtra("user_pmf_id", "7");
        fee.putExtra("jump_id", "500");
        phone.start(fee);
        assertEquals(PropertyPaymentPageActivity.class, phone.tap(R.id.immediate_payment_btn).getClass());
        assertEquals("余额不足", Phone.toast());
        assertEquals(10000, user(phone).get("user_amount").getAsInt());
        assertEquals(0, phone.server.collection("payments").size());
    }
}
