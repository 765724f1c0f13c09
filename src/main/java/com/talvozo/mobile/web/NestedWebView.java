package com.talvozo.mobile.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import unnamed.WebBridge;

/** The web shell's web view (home_webview), which knows the shell's command handler. */
public class NestedWebView extends WebView {
    public WebBridge interWebView;

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterWebView(WebBridge interWebView) {
        this.interWebView = interWebView;
    }
}
