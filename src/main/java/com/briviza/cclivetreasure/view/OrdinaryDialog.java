package com.briviza.cclivetreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

/**
 * Centred message dialog with a yes button, a no button and a close ("结束") button at the top.
 */
public class OrdinaryDialog extends Dialog {
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_ordinary, null);

    public OrdinaryDialog(Context context) {
        super(context, R.style.dialog_notitle);
        super.setContentView(contentView);
    }

    /**
     * Sets the message and the texts of the yes and no buttons.
     */
    public void setTimeStr(String message, String yesText, String noText) {
        ((TextView) contentView.findViewById(R.id.ordinary_dialog_messageTv)).setText(message);
        ((Button) contentView.findViewById(R.id.ordinary_dialog_yesBtn)).setText(yesText);
        ((Button) contentView.findViewById(R.id.ordinary_dialog_noBtn)).setText(noText);
    }

    public void setYesBtnListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.ordinary_dialog_yesBtn).setOnClickListener(listener);
    }

    public void setNoBtnListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.ordinary_dialog_noBtn).setOnClickListener(listener);
    }

    public void setJieShuBtnListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.ordinary_dialog_closeTv).setOnClickListener(listener);
    }
}
