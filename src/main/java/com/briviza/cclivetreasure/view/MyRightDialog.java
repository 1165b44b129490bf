/*
 * Opens a side panel whose list is bound at construction to the given CarLogoBean list through
 * RightDiaAdapter. The caller supplies only an item click listener. Size and placement are applied
 * in onCreate.
 */
package com.briviza.cclivetreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.RightDiaAdapter;
import com.briviza.cclivetreasure.bean.CarLogoBean;

import java.util.ArrayList;

/**
 * Panel at the right edge, full height and two thirds of the screen wide, listing car series
 * names; a tapped row is reported to the item click listener.
 */
public class MyRightDialog extends Dialog {
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_my_right, null);
    private ListView listView;

    public MyRightDialog(Context context, ArrayList<CarLogoBean> list) {
        super(context, R.style.dialog_notitle);
        super.setContentView(contentView);
        listView = (ListView) contentView.findViewById(R.id.right_dialog_list);
        listView.setAdapter(new RightDiaAdapter(context, list));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplies before dividing in integer arithmetic: for a 1080-pixel-wide screen, 1080 * 2
        // = 2160 and 2160 / 3 = 720 pixels.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 2 / 3;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The MATCH_PARENT height together with RIGHT gravity makes the panel cover the full
        // height, flush against the right side.
        lp.gravity = Gravity.RIGHT;
        window.setAttributes(lp);
    }

    public void setBtnListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
