/*
 * Shows the service agreement page from a fixed URL in a WebView. Links open inside the same view,
 * pages with SSL errors are cancelled, and the loading dialog is dismissed when a page finishes.
 * JavaScriptObject is exposed to the page as ADView so page script can close the screen, and the
 * back key walks the WebView history before closing the activity.
 */
package com.briviza.cclivetreasure.activity.mine;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.utils.MyDialogUtil;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 服务协议
 */
public class ServiceAgreementActivity extends BaseActivity{

    @BindView(id = R.id.webview_ad_wv,click = false)
    private WebView web;

    private String url;

    @Override
    public void setRootView(Bundle bundle) {
        setContentView(R.layout.webview_ad);
    }

    @Override
    protected void initWidget() {
        defaultInit("服务协议");
        hideRightHotArea();
        dialog = MyDialogUtil.loadingDialog(aty);

        url = "http://content.carshop.example/apicontent/fwxy.html";

        WebSettings settings = web.getSettings();
        // JavaScript must be on for the page to call the ADView bridge.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 启用地理定位
        settings.setGeolocationEnabled(true);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        //设置LOAD CACHE
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置支持缩放
        web.getSettings().setBuiltInZoomControls(true);
        // The page reaches the bridge as window.ADView; only methods marked @JavascriptInterface
        // are callable from script.
        web.addJavascriptInterface(new JavaScriptObject(aty),"ADView");
        
        settings.setSaveFormData(false);    // 不保存表单数据
        settings.setSavePassword(false);    // 不保存密码

        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 根据传入的参数再去加载新的网页
                return true;// 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView refuse a page whose certificate check failed
                // instead of loading it.
                handler.cancel();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires for each page load, including links followed later inside the view.
                dialog.dismiss();
            }
        });
        web.loadUrl(url);
    }

    /**
     * 接收js消息
     */
    public class JavaScriptObject {
        Context mContxt;
        public JavaScriptObject(Context contxt){
            mContxt = contxt;
        }
        //供js调用，关闭页面
        @JavascriptInterface
        public void back(){
            // JavaScriptObject is a non-static inner class, so this finish() closes the enclosing
            // activity.
            finish();
        }

        //去支付
        @JavascriptInterface
        public void goPay(String payData,String payChannel) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reads the key code from the event rather than the keyCode argument; back is always
        // consumed, stepping back in page history or closing the screen at the first page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            if (web.canGoBack()) {
                web.goBack();
                return true;
            }else {
                finish();
                return true;
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
