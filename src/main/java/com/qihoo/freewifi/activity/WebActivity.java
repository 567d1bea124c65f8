/*
 * Opens a URL in a WebView, with its options carried as extras. start packs url, title,
 * show_title, javascript and cookie into the intent. onCreate reads them back to set the title,
 * hide the title bar, store the cookie and enable JavaScript before loading.
 */
package com.qihoo.freewifi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.freewifi.R;

/**
 * 网页界面: shows a URL in a WebView under a title bar.
 */
public class WebActivity extends BaseActivity {

    public static void start(Context context, String url, String title, boolean showTitle, boolean javaScript,
            String cookie) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("show_title", showTitle);
        intent.putExtra("javascript", javaScript);
        intent.putExtra("cookie", cookie);
        context.startActivity(intent);
    }

    public static void startWithTitle(Context context, String url, String title) {
        // Shows the title bar, leaves JavaScript off and sets no cookie.
        start(context, url, title, true, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        setTitleText(intent.getStringExtra("title"));
        // The default is true, so an intent without show_title keeps the title bar.
        if (!intent.getBooleanExtra("show_title", true)) {
            findViewById(R.id.title_view).setVisibility(View.GONE);
        }
        if (intent.getStringExtra("cookie") != null) {
            // The cookie is stored for the page's URL before loadUrl, so the first request already
            // carries it.
            CookieManager.getInstance().setCookie(url, intent.getStringExtra("cookie"));
        }
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(intent.getBooleanExtra("javascript", false));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
