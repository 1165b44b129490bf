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
 * Bottom dialog with a title, up to five choices (radio buttons carportdetail_rb1..rb5), a confirm
 * (carportdetail_subTv) and a cancel (carportdetail_cancleTv) button. One listener gets every tap;
 * callers tell them apart by view id.
 */
public class MyBottomDialog2 extends Dialog {
    private static final int[] RB_IDS = {R.id.carportdetail_rb1, R.id.carportdetail_rb2,
            R.id.carportdetail_rb3, R.id.carportdetail_rb4, R.id.carportdetail_rb5};
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_my_bottom2, null);

    public MyBottomDialog2(Context context) {
        super(context, R.style.MyAnimDialog);
        super.setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Shows one choice per string, in order; the choices beyond the array are hidden.
     */
    public void setStr(String[] strs) {
        for (int i = 0; i < RB_IDS.length; i++) {
            TextView rb = (TextView) contentView.findViewById(RB_IDS[i]);
            if (strs != null && i < strs.length) {
                rb.setText(strs[i]);
                rb.setVisibility(View.VISIBLE);
            } else {
                rb.setVisibility(View.GONE);
            }
        }
    }

    public void setTitle(String title) {
        ((TextView) contentView.findViewById(R.id.bottom_dialog2_titleTv)).setText(title);
    }

    public void setListener(View.OnClickListener listener) {
        for (int id : RB_IDS) {
            contentView.findViewById(id).setOnClickListener(listener);
        }
        contentView.findViewById(R.id.carportdetail_subTv).setOnClickListener(listener);
        contentView.findViewById(R.id.carportdetail_cancleTv).setOnClickListener(listener);
    }
}
