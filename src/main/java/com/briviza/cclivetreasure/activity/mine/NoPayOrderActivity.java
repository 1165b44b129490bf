/*
 * Reuses CouponActivity's layout, back button and fragment setup, and changes only the title and
 * the hosted fragment, which is a NoPayOrderFragment.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.support.v4.app.Fragment;

import com.briviza.cclivetreasure.fragment.mine.NoPayOrderFragment;

/**
 * 商城待付款: 同优惠券页, 装着 NoPayOrderFragment
 */
public class NoPayOrderActivity extends CouponActivity {

    @Override
    protected String title() {
        return "商城待付款";
    }

    @Override
    protected Fragment page() {
        return new NoPayOrderFragment();
    }
}
