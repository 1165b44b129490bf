package com.briviza.cclivetreasure.fragment;

import android.app.Activity;

/**
 * The first card tab of MyCardActivity: the same list as MyOrderFragment2, of card type 1 (all the user's cards;
 * the tabs read 全部 / 可用 / 已使用 and the other two list types 2 and 3).
 */
public class MyOrderFragment1 extends MyOrderFragment2 {

    public void MyOrderFragment1(Activity activity) {
        MyOrderFragment2(activity);
    }

    @Override
    protected String cardType() {
        return "1";
    }
}
