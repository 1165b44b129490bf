/*
 * Shows the user agreement as a web page, optionally with agree and disagree buttons. An "isShow"
 * extra of "1" hides the button bar and its divider so the page is read-only; any other value
 * shows them, and agree opens RegisterActivity while disagree just closes the screen. The page
 * runs with JavaScript on and exposes a bridge through which the page can close this screen.
 */
package com.briviza.cclivetreasure.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.MyBaseActivity;

import org.syvavan.aframe.ui.BindView;

/**
 * 用户协议界面
 * */
public class AgreementActivity extends MyBaseActivity {


    /**
     * Every bound view has click=true, so taps reach widgetClick; only agree and disagree are
     * handled there, and taps on the bar or the divider fall through the switch.
     */
    @BindView(id = R.id.linear,click = true)
    LinearLayout linear;
    @BindView(id = R.id.line,click = true)
    View line;
    @BindView(id = R.id.agree,click = true)
    TextView tvAgree;
    @BindView(id = R.id.disagree,click = true)
    TextView tvDisagree;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        super.setRootView(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.agree:
                // Registration replaces this screen, because finish removes the agreement from the
                // back stack and back from registration does not return here.
                startActivity(new Intent(aty,RegisterActivity.class));
                finish();
                break;
            case R.id.disagree:
                finish();
                break;
        }
    }

    @Override
    public void onDataResponse(int ResponseID, String result) {

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("用户协议");
        // The caller must supply the "isShow" extra, since equals is called on it directly; e.g.
        // "1" gives a read-only page and "0" shows the buttons.
        if(getIntent().getStringExtra("isShow").equals("1")){
            linear.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else {
            linear.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        WebView myWebView = (WebView) this.findViewById(R.id.web_view);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setBuiltInZoomControls(true); // 设置支持缩放
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不加载缓存内容
// 这里的“Android”参数是我们提供给JS调用的，在JS中通过window.Android调用
        myWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // rather than handing links to an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled, so that page is not shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, including pages reached by links, and dismisses the
                // dialog held by the base activity.
                dialog.dismiss();
            }
        });

        myWebView.loadUrl("http://h5.app.example/index/index/userpolicy/name/4");
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public class WebAppInterface {

        Context mContext;
        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }
        /** Close the page when the web page asks to go back */
        @JavascriptInterface
        public void pageBack(String name) {
            // Only that exact label closes the screen; any other name sent by the page is ignored.
            if(name.equals("返回")){
                finish();
            }
        }
    }
}
