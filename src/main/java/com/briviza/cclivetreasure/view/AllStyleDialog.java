package com.briviza.cclivetreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

/**
 * Centred confirm dialog: a title, an optional message, a confirm button and a cancel button.
 * The views exist from construction, so the setters work before and after show.
 */
public class AllStyleDialog extends Dialog {
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_all_style, null);

    public AllStyleDialog(Context context) {
        super(context, R.style.dialog_notitle);
        super.setContentView(contentView);
    }

    /**
     * Shows the title and the message; an empty message hides the message line.
     */
    public void setTimeStr(String title, String content) {
        ((TextView) contentView.findViewById(R.id.all_style_dialog_titleTv)).setText(title);
        TextView contentTv = (TextView) contentView.findViewById(R.id.all_style_dialog_contentTv);
        contentTv.setText(content);
        contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    /**
     * As setTimeStr(title, content), and the confirm button reads btnText.
     */
    public void setTimeStr(String title, String content, String btnText) {
        setTimeStr(title, content);
        ((Button) contentView.findViewById(R.id.all_style_dialog_okBtn)).setText(btnText);
    }

    public void setDetermineBtnListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.all_style_dialog_okBtn).setOnClickListener(listener);
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.all_style_dialog_cancelBtn).setOnClickListener(listener);
    }
}
