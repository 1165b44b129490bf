/*
 * Shows the prize-draw web page in a WebView whose URL carries the user id stored in preferences.
 * A click listener registered through addNewBackListener2 opens the winning-record screen, and
 * "中奖纪录" is set as the right button text. Every link the page follows is loaded back into the same
 * WebView, and pages with SSL errors are cancelled. The same "ADView" script bridge as the ad web
 * page lets the page close the screen. Back walks WebView history before finishing.
 */
package com.briviza.cclivetreasure.activity.homepage;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.MyDialogUtil;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;
import org.syvavan.aframe.utils.PreferenceHelper;

/**
 * 抽奖
 */
public class LotteryActivity extends BaseActivity {

    /**
     * Built in initWidget from the stored user id and loaded by initdata.
     */
    private String url;
    @BindView(id = R.id.Lottery_webView, click = false)
    private WebView web;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.lottery_layout);
    }

    @Override
    protected void initWidget() {

        defaultInit("抽奖");
        showLeftHotArea();
        showRightHotArea();

        // The user id is read from the "User" preferences under "userId" and appended to the query
        // string unencoded.
        url = "http://activity.lifeservice.example/home/prize/show_prize?user_id=" + PreferenceHelper.readString(aty, "User", "userId", "");

        addNewBackListener2(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showActivity(aty, WinningRecordActivity.class);
            }
        });
        setRigthButtonText(ContextCompat.getColor(aty, R.color.hcColor13));
        setRigthButtonText("中奖纪录");

        dialog = MyDialogUtil.loadingDialog(aty);

        // Runs last, after the dialog exists, because onPageFinished dismisses it.
        initdata();

    }

    private void initdata() {

        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        // Unlike the ad web page, file access is turned off here.
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setBuiltInZoomControls(true);
        web.addJavascriptInterface(new JavaScriptObject(aty), "ADView");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded into this same view, and returning true stops the
                // default handling from running it a second time.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Pages with certificate errors are not loaded.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dialog.dismiss();
            }
        });
        web.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It goes back a page while history remains, and then finishes
        // the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (web.canGoBack()) {    //  Back键的监听
                web.goBack();   // goBack()表示返回WebView的上一页面
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*****************************************常用的JS方法************************************************************************/
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void goPay(String order_id, String order_type) {
        }

        /**
         * Callable from page script as ADView.back(); it closes the prize-draw screen.
         */
        @JavascriptInterface
        public void back() {
            finish();
        }

    }

}
