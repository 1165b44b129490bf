/*
 * Shows a confirm/cancel dialog whose title and message are held by chainable setters and copied
 * into its views only when onCreate runs, so they must be set before the dialog is first shown.
 * Each button closes the dialog and then calls the matching method of the optional listener.
 * Cancelling by an outside touch calls neither method.
 */
package com.briviza.cclivetreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

public class MessageDialog extends Dialog{

    private Button btnEnter;
    private Button btnCancel;
    private TextView tvMessage;
    private TextView tvTitle;
    private View vLine;
    private String message;
    private String title;
    /**
     * Public, and also set by the chainable setOnClickListener; null means the buttons only
     * dismiss the dialog.
     */
    public OnClickListener onClickListener;

    public interface OnClickListener{
        void onPositiveClick();
        void onNegtiveClick();
    }

    public MessageDialog(Context context) {
        super(context, R.style.MessageDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        // An outside touch cancels without reaching either button handler, so the listener gets no
        // call in that case.
        setCanceledOnTouchOutside(true);
        btnEnter = (Button)findViewById(R.id.enter);
        btnCancel = (Button)findViewById(R.id.cancel);
        tvMessage = (TextView)findViewById(R.id.message);
        tvTitle = (TextView)findViewById(R.id.title);
        vLine = (View)findViewById(R.id.line);
        tvTitle.setText(title);
        tvMessage.setText(message);

        // The button labels are fixed here and replace any text the layout gives them.
        btnEnter.setText("确定");
        btnCancel.setText("取消");
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // dialog already closing.
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onPositiveClick();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onClickListener != null) {
                    onClickListener.onNegtiveClick();
                }
            }
        });
    }

    public MessageDialog setMessage(String message){
        this.message = message;
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it. A String argument picks
     * this version, which only stores the text for tvTitle.
     */
    public MessageDialog setTitle(String title){
        this.title = title;
        return this;
    }

    public MessageDialog setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
        return this;
    }
}
