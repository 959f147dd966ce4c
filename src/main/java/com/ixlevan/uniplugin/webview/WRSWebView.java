/*
 * Composite view that inflates a layout with a progress bar and a web view into itself and exposes
 * both children through getters for callers to drive. Every constructor ends in initView, so both
 * fields are set however the view is built.
 */
package com.ixlevan.uniplugin.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class WRSWebView extends LinearLayout {

    private ProgressBar progressBar;

    private WebView webView;

    public WRSWebView(Context context) {
        super(context);
        initView(context);
    }

    public WRSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WRSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WRSWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated children to this layout, which the findViewById calls
        // below rely on to find them.
        LayoutInflater.from(context).inflate(R.layout.view_webview, this, true);
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public WebView getWebView() {
        return webView;
    }
}
