/*
 * Applies the settings every plug-in web view needs before it loads anything.
 */
package com.ixlevan.uniplugin.webview.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtil {

   /**
    * JavaScript on (pages call messageHandlers.bridge), DOM storage, and file access for file://
    * urls.
    */
   public static void initWebView(WebView webView, Context context) {
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setDomStorageEnabled(true);
      settings.setAllowFileAccess(true);
   }
}
