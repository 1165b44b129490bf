/*
 * Presents a bottom-docked confirmation panel whose text the caller sets with setItme. One click
 * listener receives taps on both the confirm button and the close image, and the caller tells them
 * apart by view id. The window is sized to full width in onCreate.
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
 * Bottom dialog confirming a reservation: shows the text it is given, a confirm button
 * (confirm_reservation_tv) and a close image (tui_imv); one listener gets both taps.
 */
public class MyBottomDialog5 extends Dialog {
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_my_bottom5, null);

    public MyBottomDialog5(Context context) {
        super(context, R.style.MyAnimDialog);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Uses the default display's width so the panel fills the screen horizontally, while the
        // gravity pins it to the bottom edge.
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    public void setItme(String item) {
        ((TextView) contentView.findViewById(R.id.bottom_dialog5_itemTv)).setText(item);
    }

    public void setListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.confirm_reservation_tv).setOnClickListener(listener);
        contentView.findViewById(R.id.tui_imv).setOnClickListener(listener);
    }
}
