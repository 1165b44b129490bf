/*
 * Shows a dialog pinned to the bottom edge at full display width, built from a layout inflated
 * once per instance. The content view is set in the constructor, so setTimeStr and setBtnListener
 * can reach its views before the dialog is shown.
 */
package com.briviza.cclivetreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

/**
 * 此类用于设置浮出在窗口底部的弹窗
 */
public class MyBottomDialog extends Dialog {
    /**
     * This initializer runs right after the Dialog constructor returns and before the rest of the
     * two-argument constructor, so contentView already exists when it is installed.
     */
    private View contentView = getLayoutInflater().inflate(R.layout.bottom_dialog_layout, null);

    public MyBottomDialog(Context context) {
        this(context, R.style.MyAnimDialog);
    }

    public MyBottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The returned width is in pixels and covers the whole display.
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // lp is the window's own attribute object, so the setAttributes call after the width and
        // gravity changes is what applies them.
        this.getWindow().setAttributes(lp);
        lp.width = d.getWidth();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置时间提示控件显示的内容
     */
    public void setTimeStr(String timeStr) {
        // The view is looked up again on each call.
        TextView timeTv = (TextView) contentView.findViewById(R.id.bottomDialog_timeTv);
        timeTv.setText(timeStr);
    }

    public void setBtnListener(View.OnClickListener onClickListener) {
        View subBtn = contentView.findViewById(R.id.bottomDialog_subBtn);
        subBtn.setOnClickListener(onClickListener);
    }
}
