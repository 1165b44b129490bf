/*
 * Shows a bottom-docked list under a title bar whose cancel and confirm texts share one click
 * listener. The adapter made in setList is kept so that setSelectPosition can mark a row and
 * redraw. Tapping a row does not change the mark by itself, so the caller's item listener has to
 * call setSelectPosition.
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
 * Bottom dialog listing strings under a title bar with cancel (title_cancleTv) and confirm
 * (title_commit). A tapped row is reported to the item click listener; the caller marks it with
 * setSelectPosition, and reads the choice when confirm is pressed.
 */
public class MyBottomDialog6 extends Dialog {
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_my_bottom6, null);
    private ListView listView;
    /**
     * Null until setList runs; setSelectPosition checks it and does nothing before a list exists.
     */
    private BottomDialogAdapter adapter;

    public MyBottomDialog6(Context context) {
        super(context, R.style.MyAnimDialog);
        super.setContentView(contentView);
        listView = (ListView) contentView.findViewById(R.id.bottom_dialog6_list);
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

    public void setTimeStr(String title) {
        ((TextView) contentView.findViewById(R.id.bottom_dialog6_titleTv)).setText(title);
    }

    public void setList(ArrayList<String> list) {
        // Kept in a field because later selection marking must act on the same adapter the
        // ListView shows.
        adapter = new BottomDialogAdapter(getContext(), list);
        listView.setAdapter(adapter);
    }

    public void setSelectPosition(int position) {
        if (adapter != null) {
            adapter.setSelectedPosition(position);
            // Makes the ListView rebind its rows so the new mark is drawn.
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Overloads setListener: this version takes a View.OnClickListener for the title bar, the
     * other takes an AdapterView.OnItemClickListener for the rows.
     */
    public void setListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.title_cancleTv).setOnClickListener(listener);
        contentView.findViewById(R.id.title_commit).setOnClickListener(listener);
    }
}
