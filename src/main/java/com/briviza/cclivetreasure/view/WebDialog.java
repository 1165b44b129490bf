/*
 * Shows a web page in a dialog that cannot be cancelled and passes the user's choice to one
 * listener. The caller sets the url, the title and the listener. The two button handlers only call
 * onEnter or onCancel and do not dismiss the dialog, so the listener has to close it.
 */
package com.briviza.cclivetreasure.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;

/**
 * Centred dialog that shows a page (the user agreement or privacy policy) in a WebView under a
 * title, with an agree button (onEnter) and a disagree button (onCancel). It can only be closed
 * through the buttons.
 */
public class WebDialog extends Dialog {
    private View contentView = getLayoutInflater().inflate(R.layout.dialog_web_dialog, null);
    private WebView webView;
    private OnListener listener;

    public interface OnListener {
        void onEnter();

        void onCancel();
    }

    public WebDialog(Context context) {
        super(context, R.style.dialog_notitle);
        super.setContentView(contentView);
        // Neither the back key nor a tap outside closes the dialog, so it ends only when code
        // calls dismiss.
        setCancelable(false);
        webView = (WebView) contentView.findViewById(R.id.web_dialog_webView);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        contentView.findViewById(R.id.web_dialog_enterBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setListener is called does nothing.
                if (listener != null) {
                    listener.onEnter();
                }
            }
        });
        contentView.findViewById(R.id.web_dialog_cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    public void setTitle(String title) {
        ((TextView) contentView.findViewById(R.id.web_dialog_titleTv)).setText(title);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public WebDialog setListener(OnListener listener) {
        this.listener = listener;
        return this;
    }
}
