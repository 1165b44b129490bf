/*
 * Shows a full-width dialog docked at the bottom of the screen, with a list of strings and a title
 * that setTimeStr can show. The caller fills the list with setList and registers an item click
 * listener. The list view is looked up once in the constructor and reused by both calls.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.adapter.BottomDialogAdapter;

import java.util.ArrayList;

/**
 * Bottom dialog listing strings under an optional title; a tapped row is reported to the item
 * click listener (position = index in the list).
 */
public class MyBottomDialog3 extends Dialog {
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_my_bottom3, null);
    private ListView listView;

    public MyBottomDialog3(Context context) {
        super(context, R.style.MyAnimDialog);
        super.setContentView(contentView);
        listView = (ListView) contentView.findViewById(R.id.bottom_dialog3_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        // This is done in onCreate, once the window exists, so the dialog spans the display's
        // width and docks at the bottom instead of appearing centred.
        lp.width = d.getWidth();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    public void setTimeStr(String title) {
        TextView titleTv = (TextView) contentView.findViewById(R.id.bottom_dialog3_titleTv);
        titleTv.setText(title);
        // Forces the title visible, so calling this reveals it whatever visibility the layout gave
        // it.
        titleTv.setVisibility(View.VISIBLE);
    }

    public void setList(ArrayList<String> list) {
        // Each call builds a new adapter that replaces the previous list; the positions reported
        // to the item listener index into this list.
        listView.setAdapter(new BottomDialogAdapter(getContext(), list));
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }
}
