package com.briviza.cclivetreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

/**
 * Centred dialog with a title, a message, a confirm button (id submit, reported to the
 * OnCloseListener with that id) and a cancel button, which only closes the dialog.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_custom, null);
    private OnCloseListener listener;

    public interface OnCloseListener {
        void onClick(Dialog dialog, int id);
    }

    public CustomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        super.setContentView(contentView);
        this.listener = listener;
        ((TextView) contentView.findViewById(R.id.custom_dialog_contentTv)).setText(content);
        contentView.findViewById(R.id.submit).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public CustomDialog setTitle(String title) {
        ((TextView) contentView.findViewById(R.id.custom_dialog_titleTv)).setText(title);
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (listener != null) {
            listener.onClick(this, v.getId());
        }
    }
}
