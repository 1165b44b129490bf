/*
 * Offers a bottom-docked time picker made of two PickerView wheels, one holding the hours 0 to 23
 * and one holding the minutes 00 to 50 in tens. Each wheel's select callback stores only the
 * chosen index. showSelectedResult maps both indexes back through the same lists to build the
 * text, so the caller reads the result when its confirm click arrives.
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

import com.briviza.cclivetreasure.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog for picking today's departure time: an hour picker (0-23) and a minute picker
 * (in steps of 10), with confirm (carportdetail_subTv) and cancel (carportdetail_cancleTv).
 * showSelectedResult gives the choice as "今天8点30分".
 */
public class MyBottomDialog4 extends Dialog {
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_my_bottom4, null);
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    /**
     * Both indexes start at 0, matching PickerView selecting its first item after setData, so an
     * untouched dialog yields 今天0点00分.
     */
    private int hourIndex = 0;
    private int minuteIndex = 0;

    public MyBottomDialog4(Context context) {
        super(context, R.style.MyAnimDialog);
        super.setContentView(contentView);
        for (int i = 0; i < 24; i++) {
            hours.add(i + "");
        }
        for (int i = 0; i < 60; i += 10) {
            // Pads single-digit minutes: 0 becomes "00", while 10 through 50 stay as they are,
            // giving six entries.
            minutes.add(i < 10 ? "0" + i : "" + i);
        }
        PickerView hourPv = (PickerView) contentView.findViewById(R.id.bottom_dialog4_hourPv);
        PickerView minutePv = (PickerView) contentView.findViewById(R.id.bottom_dialog4_minutePv);
        hourPv.setData(hours);
        minutePv.setData(minutes);
        hourPv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int index) {
                hourIndex = index;
            }
        });
        minutePv.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text, int index) {
                minuteIndex = index;
            }
        });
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

    public String showSelectedResult() {
        // Example: hour index 14 and minute index 5 map to "14" and "50", giving 今天14点50分.
        return "今天" + hours.get(hourIndex) + "点" + minutes.get(minuteIndex) + "分";
    }

    public void setListener(View.OnClickListener listener) {
        // Both buttons share one listener; the caller tells them apart by view id.
        contentView.findViewById(R.id.carportdetail_subTv).setOnClickListener(listener);
        contentView.findViewById(R.id.carportdetail_cancleTv).setOnClickListener(listener);
    }
}
