/*
 * Base for the app's screens. It registers each activity with KJActivityManager on creation and
 * removes it on destroy, forwards every click to widgetClick, and offers navigation, toast and
 * title-bar helpers. Title-bar helpers look views up by id in the current layout on every call and
 * skip the work when the id is absent, so they only take effect after setRootView has set the
 * content view. The right side has two separate controls, the right_rl area with its text and
 * image and the rightButton2 text, and each has its own click setter.
 */
package org.syvavan.aframe.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briviza.cclivetreasure.R;

import org.syvavan.aframe.ui.AnnotateUtil;
import org.syvavan.aframe.ui.KJActivityManager;

/**
 * 应用 Activity 基类: onCreate 依次调用 setRootView、绑定 @BindView 控件、initData、initWidget。
 * 标题栏控件在当前布局中查找(布局里没有就什么都不做):
 * reback_rl 左侧返回区, common_title 标题, right_rl 右侧热区(含 rightButton 文字与 rightButtonImv 图片),
 * rightButton2 右侧单独的文字按钮。
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Points at this same object once onCreate runs; it is null before then.
     */
    public Activity aty;
    /**
     * Simple name of the runtime subclass, not of this base class.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        KJActivityManager.create().addActivity(this);
        // The content view must exist before the @BindView fields are bound and before initData
        // and initWidget use those views.
        setRootView(savedInstanceState);
        AnnotateUtil.initBindView(this);
        initData();
        initWidget();
    }

    /** 子类在这里调用 setContentView */
    public void setRootView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Subclasses that set the activity as a view's click listener receive those clicks in
        // widgetClick.
        widgetClick(v);
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity before the framework teardown runs.
        KJActivityManager.create().finishActivity(this);
        super.onDestroy();
    }

    // ---------------- 跳转 ----------------

    public void showActivity(Activity aty, Class<?> cls) {
        // The intent is built from, and started through, the given activity, which may differ from
        // this one.
        showActivity(aty, new Intent(aty, cls));
    }

    public void showActivity(Activity aty, Intent it) {
        aty.startActivity(it);
    }

    public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(aty, cls);
        // Null extras leave the intent without a bundle.
        if (extras != null) {
            intent.putExtras(extras);
        }
        aty.startActivity(intent);
    }

    public void skipActivity(Activity aty, Class<?> cls) {
        showActivity(aty, cls);
        // Finishing after the start takes the calling screen off the back stack, so Back does not
        // return to it.
        aty.finish();
    }

    public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
        showActivity(aty, cls, extras);
        aty.finish();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // ---------------- 标题栏 ----------------

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hiding uses GONE, so the view also gives up its space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 设置标题并显示左侧返回区 */
    public void defaultInit(String title) {
        TextView titleTv = (TextView) findViewById(R.id.common_title);
        if (titleTv != null) {
            titleTv.setText(title);
        }
        // Runs even when the title view is absent from the layout.
        showLeftHotArea();
    }

    /** 显示左侧返回区, 点击时调用 setBackListener(true) */
    public void showLeftHotArea() {
        View back = findViewById(R.id.reback_rl);
        if (back == null) {
            return;
        }
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subclasses may override setBackListener to intercept the back tap; the base
                // version finishes the activity.
                setBackListener(true);
            }
        });
    }

    public void hideLeftHotArea() {
        setVisible(findViewById(R.id.reback_rl), false);
    }

    /** 点击标题栏返回时调用; isOn 为 true 时关闭当前页面 */
    public void setBackListener(boolean isOn) {
        if (isOn) {
            finish();
        }
    }

    public void showRightHotArea() {
        setVisible(findViewById(R.id.right_rl), true);
    }

    public void hideRightHotArea() {
        setVisible(findViewById(R.id.right_rl), false);
    }

    /** 右侧热区的文字, 并显示右侧热区 */
    public void setRigthButtonText(String text) {
        // Shows the container first so the text can be seen even if right_rl started hidden.
        showRightHotArea();
        TextView tv = (TextView) findViewById(R.id.rightButton);
        if (tv != null) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    /** 右侧热区文字的颜色 */
    public void setRigthButtonText(int color) {
        // Only sets the color; unlike the String overload, it neither shows the area nor changes
        // the text's visibility.
        TextView tv = (TextView) findViewById(R.id.rightButton);
        if (tv != null) {
            tv.setTextColor(color);
        }
    }

    /** 右侧热区的图片 */
    public void setRigthButtonSrc(int resId) {
        ImageView iv = (ImageView) findViewById(R.id.rightButtonImv);
        if (iv != null) {
            iv.setImageResource(resId);
            iv.setVisibility(View.VISIBLE);
        }
    }

    /** 点击右侧热区 */
    public void addNewBackListener2(View.OnClickListener listener) {
        View v = findViewById(R.id.right_rl);
        if (v != null) {
            // Replaces any earlier listener on the whole right area.
            v.setOnClickListener(listener);
        }
    }

    /** 点击右侧热区的文字 */
    public void addNewBackListener3(View.OnClickListener listener) {
        View v = findViewById(R.id.rightButton);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    /** 右侧单独的文字按钮 rightButton2 */
    public void setRigthButtonText2(String text) {
        TextView tv = (TextView) findViewById(R.id.rightButton2);
        if (tv != null) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        }
    }

    public void setRigthButtonText3(String text, int colorRes) {
        // Sets and shows the text first, then resolves colorRes through resources, so colorRes
        // must be a color resource id, not a color value.
        setRigthButtonText2(text);
        TextView tv = (TextView) findViewById(R.id.rightButton2);
        if (tv != null) {
            tv.setTextColor(getResources().getColor(colorRes));
        }
    }

    public void setRigthButtonText4(String text, int colorRes, int sizeSp) {
        setRigthButtonText3(text, colorRes);
        TextView tv = (TextView) findViewById(R.id.rightButton2);
        if (tv != null) {
            // The size is in scaled pixels, so it follows the user's font scale.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    public void addRightTextListener(View.OnClickListener listener) {
        View v = findViewById(R.id.rightButton2);
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }
}
