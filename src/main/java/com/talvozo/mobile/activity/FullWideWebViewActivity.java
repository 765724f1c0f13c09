/*
 * Shows one web page full-screen in a WebView. onCreate sets up zoom, turns off caching, and
 * enables JavaScript, geolocation and storage. It then loads the "link_url" extra, or closes the
 * activity at once when that extra is missing or is not an http or https address.
 */
package com.talvozo.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltavo.talvozo.R;

public class FullWideWebViewActivity extends Activity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_full_wide);

        webView = (WebView) findViewById(R.id.wide_webview);

        // The cache is wiped and then turned off, so every load comes from the network and never
        // from an earlier stored copy.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(4);

        // JavaScript 및 웹뷰 설정
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        Intent intent = getIntent();
        String url = intent.getStringExtra("link_url");
        if (!isWebUrl(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }


}
