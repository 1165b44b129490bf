/*
 * Loads the URL from the "url" extra in a WebView with JavaScript and DOM storage on and caching
 * off. The title comes from the "title" extra, or "活动" when there is none. Links open in the same
 * view, and the back key walks the page history before it closes the screen.
 */
package com.briviza.cclivetreasure.activity.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briviza.cclivetreasure.R;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 活动/优惠券网页
 */
public class ActWebActivity extends BaseActivity {

    @BindView(id = R.id.act_web_wv)
    private WebView web;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_act_web);
    }

    @Override
    protected void initWidget() {
        String title = getIntent().getStringExtra("title");
        defaultInit(title == null ? "活动" : title);
        hideRightHotArea();
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so the page always shows its
        // current content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link loads in this same view, so each followed page joins the WebView
                // history that onKeyDown walks back through.
                view.loadUrl(url);
                return true;
            }
        });
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history and closes the screen only when no earlier page
            // is left. The key is consumed in both cases.
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
