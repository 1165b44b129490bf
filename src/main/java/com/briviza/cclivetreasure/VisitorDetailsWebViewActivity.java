/*
 * Shows a visitor's details as a web page. The id from the "bean" extra is appended to a fixed
 * page address together with a signature over "visitor_id=<id>", and the page is loaded with
 * JavaScript on and caching off. Links followed inside the page stay in the same WebView, which is
 * torn down in onDestroy.
 */
package com.briviza.cclivetreasure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briviza.cclivetreasure.bean.VisitorRecordBean;
import com.briviza.cclivetreasure.utils.Md5Base;

import org.syvavan.aframe.ui.BindView;
import org.syvavan.aframe.ui.activity.BaseActivity;

public class VisitorDetailsWebViewActivity extends BaseActivity {
    /**
     * The address ends in "vid=", so the id is appended directly: id 15 gives
     * "...vid=15&sign=<sign>".
     */
    private String url = "http://content.travelapp.example/#/visitorDetail/vid=";

    @BindView(id = R.id.visitor_details_wv)
    private WebView visitor_details_wv;

    private VisitorRecordBean bean;

    @Override
    public void setRootView(Bundle savedInstanceState) {
        setContentView(R.layout.visitor_details_webview_layout);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        defaultInit("访客详情");
        showLeftHotArea();
        showRightHotArea();
        setRigthButtonSrc(R.drawable.mine_share_icon);

        addNewBackListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        initdata();
    }

    private void initdata() {
        bean = new VisitorRecordBean();
        Intent in = getIntent();
        // A missing "bean" extra leaves bean null, and the getVisitor_id call below then fails.
        bean = (VisitorRecordBean) in.getSerializableExtra("bean");

        Md5Base md5Base = Md5Base.createToastConfig();
        String sign = md5Base.Encryption("visitor_id=" + bean.getVisitor_id());

        // With caching off, each load fetches the page from the network again.
        visitor_details_wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        visitor_details_wv.getSettings().setJavaScriptEnabled(true);

        loadUrl(new StringBuffer().append(url).append(bean.getVisitor_id()).append("&sign=").append(sign).toString());
        visitor_details_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //说明：通过这个设置去让webView对象去进行网页的加载，不用系统去解析
                view.loadUrl(url);
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                return true;
            }

        });
    }

    public void loadUrl(String url) {
        // A null address is ignored instead of being passed to the WebView.
        if (url != null) {
            visitor_details_wv.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (visitor_details_wv != null) {
            // Child views are removed before destroy so that the WebView releases its resources
            // when the activity ends.
            visitor_details_wv.removeAllViews();
            visitor_details_wv.destroy();
        }
    }
}
