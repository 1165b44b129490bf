/*
 * Shows a title bar with a back area over a single fragment container. title() and page() supply
 * the title text and the hosted fragment. Subclasses override those two methods to reuse this
 * shell, as NoPayOrderActivity does.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.fragment.mine.CoupondFragment;

/**
 * 我的优惠券: 装着 CoupondFragment (status "1" 未使用; 列表按 use_status 区分显示)
 */
public class CouponActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ((TextView) findViewById(R.id.common_title)).setText(title());
        findViewById(R.id.reback_rl).setOnClickListener(this);
        // The fragment is added only on first creation. After a recreation, the FragmentManager
        // restores the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_coupon, page())
                    .commit();
        }
    }

    /** 标题和所装的页 (NoPayOrderActivity 以同样方式装待付款页) */
    protected String title() {
        return "优惠券";
    }

    protected Fragment page() {
        return new CoupondFragment("1");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reback_rl) {
            finish();
        }
    }
}
