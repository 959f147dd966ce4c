/*
 * Bridges the applet SDK's current-WebView queries and cookie operations to uni-app JS. The two
 * getters wrap the JS callbacks in a FinCallback and turn success, error and progress into small
 * JSON objects; each JS callback is optional and is skipped when null. The cookie methods unpack a
 * JSON parameter object and call the SDK with the module's context.
 */
package com.syvonix.uniplugins_mopsdk.module;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.uniplugins_mopsdk.MopSdkModule;
import com.syvonix.uniplugins_mopsdk.module.base.MopBase;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * WebView API
 */
public class MopWebView extends MopBase {

    public MopWebView(MopSdkModule mopSdkModule) {
        super(mopSdkModule);
    }

    /**
     * 获取当前WebView的URL
     */
    public void getCurrentWebViewURL(final UniJSCallback onSuccess, final UniJSCallback onFail, final UniJSCallback onProgress) {
        // The SDK answers asynchronously through this FinCallback. invokeAndKeepAlive keeps each
        // JS callback registered, so progress may fire several times before success or error.
        getApi().getCurrentWebViewURL(new FinCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (onSuccess != null) {
                    JSONObject result = new JSONObject();
                    // Success yields {url: s}, while errors and progress share the shape {code,
                    // message}.
                    result.put("url", s);
                    onSuccess.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (onFail != null) {
                    JSONObject error = new JSONObject();
                    error.put("code", code);
                    error.put("message", msg);
                    onFail.invokeAndKeepAlive(error);
                }
            }

            @Override
            public void onProgress(int code, String msg) {
                if (onProgress != null) {
                    JSONObject progress = new JSONObject();
                    progress.put("code", code);
                    progress.put("message", msg);
                    onProgress.invokeAndKeepAlive(progress);
                }
            }
        });
    }

    /**
     * 获取当前WebView的userAgent
     */
    public void getCurrentWebViewUserAgent(final UniJSCallback onSuccess, final UniJSCallback onFail, final UniJSCallback onProgress) {
        getApi().getCurrentWebViewUserAgent(new FinCallback<String>() {
            @Override
            public void onSuccess(String s) {
                if (onSuccess != null) {
                    JSONObject result = new JSONObject();
                    // This is the same relay as getCurrentWebViewURL, except that the success
                    // value is stored under userAgent.
                    result.put("userAgent", s);
                    onSuccess.invokeAndKeepAlive(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (onFail != null) {
                    JSONObject error = new JSONObject();
                    error.put("code", code);
                    error.put("message", msg);
                    onFail.invokeAndKeepAlive(error);
                }
            }

            @Override
            public void onProgress(int code, String msg) {
                if (onProgress != null) {
                    JSONObject progress = new JSONObject();
                    progress.put("code", code);
                    progress.put("message", msg);
                    onProgress.invokeAndKeepAlive(progress);
                }
            }
        });
    }

    /**
     * 注入WebView的Cookie
     */
    public void setWebViewCookie(JSONObject param) {
        // param must be non-null. A missing key makes getString return null, and that null is
        // passed to the SDK unchanged.
        String appId = param.getString("appId");
        String url = param.getString("url");
        String cookies = param.getString("cookies");
        // Example: {appId: a, url: u, cookies: c} becomes setCookie(context, a, u, c).
        getApi().setCookie(getContext(), appId, url, cookies);
    }

    /**
     * 移除WebView的Cookie
     */
    public void removeWebViewCookie(JSONObject param) {
        String appId = param.getString("appId");
        String url = param.getString("url");
        // Removes cookies for one appId and url pair; the cookies entry is not read here.
        getApi().removeCookie(getContext(), appId, url);
    }

    /**
     * 移除WebView的所有Cookie
     */
    public void removeWebViewAllCookie(JSONObject param) {
        String appId = param.getString("appId");
        // Only appId is read; any url or cookies entries in param are ignored.
        getApi().removeAllCookies(getContext(), appId);
    }
}
