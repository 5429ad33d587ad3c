package com.quameza.app.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quameza.app.main.base.BaseActivity;
import com.smart.clean.phone.boost.app.R;

/**
 * Shows the page named by the intent's data uri inside the app.
 */
public class WebViewActivity extends BaseActivity {

    public WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        setStatusBarColorRes(R.color.colorMain);
        // Links stay in this view instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getDataString();
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }
}
