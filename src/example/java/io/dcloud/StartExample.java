/*
 * Runs both plug-ins end to end in one Robolectric test, printing answers instead of asserting
 * them. The activity is launched first, so start-up has created its page instance by the time
 * setup() returns. Both plug-ins then share that instance: the module through its public field,
 * and the web view component through its constructor. Every JS callback comes from print, so each
 * answer appears as its name followed by the JSON of its data.
 */
package io.dcloud;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.ixlevan.uniplugin.webview.WRSWebView;
import com.ixlevan.uniplugin.webview.WebViewPlugin;
import com.syvonix.uniplugins_mopsdk.MopSdkModule;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

/**
 * The start, with the host's part played here: AppActivity is started with an appid, a
 * MopSdkModule and a WebViewPlugin are bound to its page instance as the uni-app runtime binds
 * them, and what each JS callback and component event receives is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * initialize wraps this one store entry in a finStoreConfigs array. Its apiServer equals the
     * one openApplet names, and an applet whose apiServer has no store fails to open.
     */
    private static final String STORE = "{\"sdkKey\":\"key\",\"sdkSecret\":\"secret\",\"apiServer\":\"https://applets.example.com\"}";

    static UniJSCallback print(String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(name + ": " + JSON.toJSONString(data));
            }

            // Keep-alive answers are printed exactly like one-shot ones.
            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        };
    }

    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class,
                new Intent().putExtra("appid", "__UNI__EXAMPLE")).setup().get();
        System.out.println("started: tag=" + activity.tag + ", page instance " + activity.mUniSDKInstance);

        MopSdkModule module = new MopSdkModule();
        // Set before any module call, the way the runtime binds the module to a page.
        module.mUniSDKInstance = activity.mUniSDKInstance;
        module.initialize(JSON.parseObject("{\"finStoreConfigs\":[" + STORE + "]}"),
                print("initialize success"), print("initialize fail"));
        module.setAppletLifecycleCallback(print("onInitComplete"), print("onOpen"), print("onOpenFailure"),
                print("onInActive"), print("onActive"), print("onClose"), print("onDestroy"));
        module.openApplet(JSON.parseObject("{\"apiServer\":\"https://applets.example.com\",\"appId\":\"demo\","
                        + "\"appTitle\":\"Demo\",\"startParams\":{\"path\":\"pages/index/index\",\"query\":\"a=1\"}}"),
                print("openApplet success"), print("openApplet fail"), print("openApplet progress"));
        module.currentApplet(print("currentApplet"));

        // The page listener has to be in place before createView, because createView sends
        // onLoadView at once.
        activity.mUniSDKInstance.setPage((type, params) -> System.out.println("event " + type + ": " + JSON.toJSONString(params)));
        // This list names component events; with an empty list, createView sends no onLoadView.
        WebViewPlugin webViewPlugin = new WebViewPlugin(activity.mUniSDKInstance, null,
                new AbsComponentData(Arrays.asList("onLoadView", "onLoadStart", "onLoadFinish", "onJSData")) {
                });
        WRSWebView hostView = webViewPlugin.createView();
        activity.setContentView(hostView);
        webViewPlugin.setUrl("https://example.com/");
        WebView webView = hostView.getWebView();
        System.out.println("web view loads: " + Shadows.shadowOf(webView).getLastLoadedUrl());
        // This is the text format page script sends to messageHandlers.bridge: ^ separates pairs
        // and ' separates a key from its value.
        webViewPlugin.bridge("name'demo^page'index");
        webViewPlugin.getUserAgent(print("getUserAgent"));
    }
}
