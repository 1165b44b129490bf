/*
 * Opens a web page given by the intent's "url" and "title" extras in a WebView that has
 * JavaScript, DOM storage, geolocation and file access enabled. A script bridge named "ADView"
 * lets the page close the screen. Link handling has three routes. One external login host is
 * passed to the system through ACTION_VIEW. The mall login pages open the app's sign-in screen,
 * but only for a user who is not signed in. Every other URL loads in place. Pages with SSL errors
 * are cancelled, and Back steps through WebView history before closing the activity.
 */
package com.briviza.cclivetreasure.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briviza.cclivetreasure.R;
import com.briviza.cclivetreasure.activity.auth.SignInActivity;
import com.briviza.cclivetreasure.utils.IsSignIn;
import com.briviza.cclivetreasure.utils.MyDialogUtil;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

/**
 * 第三方网页
 */

@SuppressWarnings("deprecation")
public class AdWebViewActivity extends BaseActivity {
	
	@BindView(id = R.id.webview_ad_wv,click=false)
	private WebView web;
	/**
	 * Set once from the "url" extra in initWidget and loaded right away.
	 */
	private String url;

	@Override
	public void setRootView(Bundle savedInstanceState) {
		setContentView(R.layout.webview_ad);
	}

	@Override
	protected void initWidget() {
		// The title bar text comes from the "title" extra.
		defaultInit(getIntent().getStringExtra("title"));
		hideRightHotArea();
		// Dismissed in onPageFinished, so each finished page, including ones reached through
		// links, closes it.
		dialog = MyDialogUtil.loadingDialog(aty);
		url =  getIntent().getStringExtra("url");
		
		System.out.println("url = "+url);
		
		WebSettings   settings  = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setBuiltInZoomControls(true);
        // Page script calls these methods as ADView.goPay(...) and ADView.back().
        web.addJavascriptInterface(new JavaScriptObject(aty), "ADView");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: =="+url);
                // This login host is handed to another app through ACTION_VIEW, and returning true
                // stops the WebView from loading it.
                if (url.contains("plogin.m.jd.com")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }else if (url.contains("http://mall.lifeservice-cn.example/index.php?s=/wap/login")
                        ||url.contains("http://mall.lifeservice-cn.example/index.php?s=/wap/login/index")){
                    // A signed-in user gets no sign-in screen, yet true is still returned, so the
                    // mall login page is never loaded here. The is_web extra marks that sign-in
                    // was started from a web page.
                    if (!IsSignIn.Config().Sign()){
                        Intent intent = new Intent(aty, SignInActivity.class);
                        intent.putExtra("is_web",true);
                        startActivity(intent);
                    }
                    return true;
                }else {
                    // False lets the WebView load every other URL itself.
                    return false;
                }
            }
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate fails.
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
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Both branches consume Back, so it never reaches the default handling. It goes back one
        // WebView page if it can, and otherwise finishes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (web.canGoBack()) {    //  Back键的监听
                web.goBack();   // goBack()表示返回WebView的上一页面
                return true;
            }else{
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

	
	/*****************************************常用的JS方法************************************************************************/
    public class JavaScriptObject{
        Context mContxt;
        /**
         * Keeps the context it is given; the bridge methods below act on the enclosing activity.
         */
        public JavaScriptObject(Context mContxt){
            this.mContxt = mContxt;
        }
        @JavascriptInterface
        public void goPay(String order_id,String order_type){
        }

        @JavascriptInterface
        public void back(){
            finish();
        }



    }

}
