/*
 * Shows a notice page in a WebView. initWidget reads notice_id, user_id and url from the intent
 * extras, enables JavaScript and DOM storage with no caching, exposes WebAppInterface to the page
 * as "Android", and loads url with notice_id and user_id as query parameters. A loading dialog
 * shows until a page finishes or a link is followed. Page script can close the screen through
 * pageBack, and the back key steps through the WebView history before finishing. Without extras
 * only an error toast is shown.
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
import com.briviza.cclivetreasure.utils.MyToastUtil;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

//公告
public class NoticeMessageActivity extends BaseActivity {
    private String notice_id, user_id, url, url_type;
    @BindView(id = R.id.notice_webView, click = false)
    private WebView web;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice_msg);
    }

    @Override
    protected void initWidget() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            notice_id = bundle.getString("notice_id");
            user_id = bundle.getString("user_id");
            url = bundle.getString("url");
            url_type = bundle.getString("url_type");
            dialog = MyDialogUtil.loadingDialog(aty);
            dialog.show();
            WebSettings mWebSettings = web.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setGeolocationEnabled(true);
            mWebSettings.setSaveFormData(false);
            mWebSettings.setAllowFileAccess(true);
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            web.getSettings().setBuiltInZoomControls(true);//设置使用够缩放的功能
            // Page script reaches the bridge as window object Android, e.g. Android.pageBack(...).
            web.addJavascriptInterface(new WebAppInterface(this), "Android");
            web.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    dialog.dismiss();
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Any certificate error cancels that load.
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    view.getSettings().setJavaScriptEnabled(true);
                    dialog.dismiss();
                }
            });
            // Values are joined as given, e.g. notice_id 7 and user_id 42 append
            // ?notice_id=7&user_id=42 to url.
            web.loadUrl(url+"?notice_id=" + notice_id+"&user_id="+user_id);
        } else {
            MyToastUtil.createToastConfig().ToastShow(aty, "传值错误");
        }
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void pageBack(final String page) {    //方法名页面上js调用 JavascriptInterface必须要写
            // Closes the screen only when the page passes exactly "返回"; any other value is
            // ignored.
            if (page.equals("返回")) {
                finish();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed either way: it goes back in web history while there is any,
        // otherwise finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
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
