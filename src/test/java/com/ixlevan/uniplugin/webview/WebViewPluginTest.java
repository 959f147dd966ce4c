/*
 * Tests the web view component inside a started app. The WebViewClient, WebChromeClient, key
 * listener and JS interface are driven the way the system would drive them, and the test checks
 * what reaches the page or the JS callbacks. createComponent gives every test a fresh activity,
 * component and web view. Page events collect in events with their type added, and answers to
 * JS-facing calls collect in js. Robolectric's shadow of the web view records loads, history calls
 * and evaluated scripts, so every effect can be checked without a real browser.
 */
package com.ixlevan.uniplugin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.AppActivity;
import io.dcloud.JSCalls;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The component as the runtime creates it in the started app; the web view's part is played here. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    AppActivity activity;
    WebViewPlugin plugin;
    WRSWebView host;
    WebView webView;
    ShadowWebView shadow;
    /**
     * Every page event in arrival order, stored as its params plus a "type" key that names the
     * event.
     */
    List<JSONObject> events = new ArrayList<>();
    /**
     * Collects the answers of the JS-facing methods; last() gives the newest one.
     */
    JSCalls js = new JSCalls();
    List<Uri[]> chosen = new ArrayList<>();
    /**
     * Callback for the file chooser. Each answer is appended, either the picked uris or null when
     * nothing was picked, so a test can read the answers by index.
     */
    ValueCallback<Uri[]> chooser = chosen::add;

    /**
     * The page listener is set before createView so that the first event createView sends is
     * captured as events[0].
     */
    @Before
    public void createComponent() {
        activity = JSCalls.startApp();
        activity.mUniSDKInstance.setPage((type, params) -> events.add(new JSONObject(params).fluentPut("type", type)));
        plugin = new WebViewPlugin(activity.mUniSDKInstance, null, new AbsComponentData(Arrays.asList("onLoadView")) {
        });
        host = plugin.createView();
        webView = host.getWebView();
        shadow = shadowOf(webView);
    }

    /**
     * Walks all events and keeps the newest one of the given type, then returns its detail
     * converted by JSON.toJSON into a JSONObject. Returns null when no event of that type has
     * arrived, so a test that expects one fails on the getter.
     */
    JSONObject lastEvent(String type) {
        JSONObject found = null;
        for (JSONObject event : events) {
            found = type.equals(event.getString("type")) ? event : found;
        }
        return found == null ? null : (JSONObject) JSON.toJSON(found.get("detail"));
    }

    @Test
    public void hostViewHasProgressBarAndSetUpWebView() {
        assertSame(host, plugin.getHostView());
        assertNotNull(host.getProgressBar());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getAllowFileAccess());
        assertEquals("onLoadView", events.get(0).getString("type"));

        // Cleared so that only what the second component sends is checked.
        events.clear();
        // This component gets an empty event list, so createView must send nothing to the page.
        new WebViewPlugin(activity.mUniSDKInstance, null, 1, new AbsComponentData(new ArrayList<>()) {
        }).createView();
        assertTrue(events.isEmpty());
    }

    @Test
    public void urlAndConfigProps() {
        plugin.setUrl("https://a.com/");
        assertEquals("https://a.com/", shadow.getLastLoadedUrl());
        plugin.setUrl("/sdcard/page.html");
        assertEquals("file:///sdcard/page.html", shadow.getLastLoadedUrl());
        // HTML markup goes through loadDataWithBaseURL instead of being loaded as a url.
        plugin.setUrl("<p>hi</p>");
        assertEquals("<p>hi</p>", shadow.getLastLoadDataWithBaseURL().data);

        // #f00 is the short form of red. The colour is read back from the gradient inside the
        // progress layer of the bar's LayerDrawable.
        plugin.setConfig("{\"progressColor\":\"#f00\",\"scrollIndicator\":true}");
        LayerDrawable layers = (LayerDrawable) host.getProgressBar().getProgressDrawable();
        ClipDrawable progress = (ClipDrawable) layers.findDrawableByLayerId(android.R.id.progress);
        assertEquals(Color.RED, ((GradientDrawable) progress.getDrawable()).getColor().getDefaultColor());
        assertTrue(webView.isVerticalScrollBarEnabled() && webView.isHorizontalScrollBarEnabled());
        // An empty config turns both scroll bars off, so a missing scrollIndicator counts as
        // false.
        plugin.setConfig("{}");
        assertFalse(webView.isVerticalScrollBarEnabled() || webView.isHorizontalScrollBarEnabled());
    }

    @Test
    public void completeUrlWithHeadersSetsUserAgentAndCookies() {
        // The headers set the web view's user agent, store each ;-separated cookie in
        // CookieManager under the url, and go out with the load.
        plugin.setCompleteUrl(JSON.parseObject("{\"url\":\"https://a.com/p\",\"headers\":{\"user-agent\":\"UA1\",\"Cookie\":\"k=v;k2=v2\"}}"));
        assertEquals("UA1", webView.getSettings().getUserAgentString());
        String cookies = CookieManager.getInstance().getCookie("https://a.com/p");
        assertTrue(cookies, cookies.contains("k=v") && cookies.contains("k2=v2"));
        // The Cookie header is also sent unchanged as an extra HTTP header.
        assertEquals("k=v;k2=v2", shadow.getLastAdditionalHttpHeaders().get("Cookie"));
        assertEquals("https://a.com/p", shadow.getLastLoadedUrl());

        // Without headers, the url follows the same three cases as setUrl: web url, file path or
        // HTML.
        plugin.setCompleteUrl(JSON.parseObject("{\"url\":\"http://b.com\"}"));
        assertEquals("http://b.com", shadow.getLastLoadedUrl());
        plugin.setCompleteUrl(JSON.parseObject("{\"url\":\"/data/x.html\"}"));
        assertEquals("file:///data/x.html", shadow.getLastLoadedUrl());
        plugin.setCompleteUrl(JSON.parseObject("{\"url\":\"<b>x</b>\"}"));
        assertEquals("<b>x</b>", shadow.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void pageEventsReachThePage() {
        plugin.setUrl("https://a.com/");
        WebViewClient client = shadow.getWebViewClient();
        client.onPageStarted(webView, "https://a.com/", null);
        assertEquals("https://a.com/", lastEvent("onLoadStart").getString("url"));
        client.onPageFinished(webView, "https://a.com/");
        assertEquals("https://a.com/", lastEvent("onLoadFinish").getString("url"));
        // The error is reported even though the request is not for the main frame, and the event's
        // error text is the WebResourceError's toString().
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://a.com/"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host lookup"; }
            public String toString() { return "-2 host lookup"; }
        });
        assertEquals("-2 host lookup", lastEvent("onLoadError").getString("error"));

        WebChromeClient chrome = shadow.getWebChromeClient();
        // Progress below 100 shows the bar and sets its value; progress 100 hides the bar with
        // GONE.
        chrome.onProgressChanged(webView, 40);
        assertEquals(40, lastEvent("onProgress").getIntValue("progress"));
        assertEquals(View.VISIBLE, host.getProgressBar().getVisibility());
        assertEquals(40, host.getProgressBar().getProgress());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, host.getProgressBar().getVisibility());
    }

    @Test
    public void bridgeGivesJsData() {
        ((WebViewPlugin) shadow.getJavascriptInterface("messageHandlers")).bridge("k'v^k2'v2");
        // The text "k'v^k2'v2" becomes {k:v, k2:v2}.
        assertEquals(JSON.parseObject("{\"k\":\"v\",\"k2\":\"v2\"}"), lastEvent("onJSData").getJSONObject("params"));
    }

    @Test
    public void userAgentIsSetAndRead() {
        // The same callback object receives both answers, and the getter reads back the value just
        // set.
        plugin.setUserAgent(JSON.parseObject("{\"userAgent\":\"UA2\"}"), js);
        plugin.getUserAgent(js);
        assertEquals("UA2", js.last().getString("userAgent"));
    }

    @Test
    public void cookiesAreSetReadAndCleared() {
        // Each entry stores its cookie under its own url.
        plugin.setCookie(JSON.parseObject("{\"cookies\":[{\"url\":\"https://c.com\",\"cookie\":\"a=1\"},"
                + "{\"url\":\"https://d.com\",\"cookie\":\"b=2\"}]}"), js);
        // host is the url getCookie reads, and the answer carries that url's cookie string.
        plugin.getCookie(JSON.parseObject("{\"host\":\"https://c.com\"}"), js);
        assertEquals("a=1", js.last().getString("cookie"));

        // Robolectric's cookie store keeps a cookie that is overwritten as expired, so only the
        // other domain's cookie staying can be seen here.
        plugin.clearCookie(JSON.parseObject("{\"url\":\"https://c.com\"}"));
        assertEquals("b=2", CookieManager.getInstance().getCookie("https://d.com"));
        // Empty options clear every cookie, so the other domain's cookie is gone too.
        plugin.clearCookie(new JSONObject());
        assertNull(CookieManager.getInstance().getCookie("https://d.com"));
    }

    @Test
    public void sendDataToJsRunsTheScriptAndParsesTheAnswer() {
        plugin.sendDataToJS(JSON.parseObject("{\"js\":\"answer()\"}"), js);
        // The script is evaluated with a javascript: prefix added.
        assertEquals("javascript:answer()", shadow.getLastEvaluatedJavascript());
        // Plays the browser handing back the script's result; JSON text is parsed and its fields
        // become the answer.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"a\":1}");
        assertEquals(1, js.last().getIntValue("a"));
    }

    @Test
    public void titleAndScrollBars() {
        // Before anything is loaded, the answer has no title key at all.
        plugin.getTitle(js);
        assertFalse(js.last().containsKey("title"));
        plugin.setUrl("https://a.com/t");
        plugin.getTitle(js);
        assertEquals(webView.getTitle(), js.last().getString("title"));
        assertNotNull(webView.getTitle());
        plugin.setScrollBar(JSON.parseObject("{\"showsVerticalScrollIndicator\":true,\"showsHorizontalScrollIndicator\":false}"));
        assertTrue(webView.isVerticalScrollBarEnabled());
        assertFalse(webView.isHorizontalScrollBarEnabled());
    }

    @Test
    public void historyNavigationAndBackKey() {
        // With an empty history, goBack does not call the web view.
        plugin.goBack();
        assertEquals(0, shadow.getGoBackInvocations());
        shadow.pushEntryToHistory("https://a.com/1");
        shadow.pushEntryToHistory("https://a.com/2");
        // backList lists the history urls oldest first.
        plugin.backForwardList(js);
        assertEquals("[\"https://a.com/1\",\"https://a.com/2\"]", js.last().getJSONArray("backList").toJSONString());
        plugin.goBack();
        plugin.goForward();
        // Once history exists, goBack and goForward each reach the web view once.
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        plugin.reload();
        plugin.stopLoading();
        assertEquals(1, shadow.getReloadInvocations());

        // The key listener is read by reflection from the view's private listener info, because
        // View has no getter for it.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        // The back key is consumed (returns true) and goes back in history, which makes two goBack
        // calls in all.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, shadow.getGoBackInvocations());
    }

    /**
     * File chooser params in open mode with a single accept type; only that type differs between
     * tests.
     */
    WebChromeClient.FileChooserParams accept(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
    }

    @Test
    public void fileInputPicksAFile() {
        ShadowActivity shadowActivity = shadowOf(activity);
        shadow.getWebChromeClient().onShowFileChooser(webView, chooser, accept("*/*"));
        ShadowActivity.IntentForResult picker = shadowActivity.getNextStartedActivityForResult();
        assertEquals(120, picker.requestCode);
        assertEquals("*/*", picker.intent.getType());
        Uri file = Uri.parse("content://files/1");
        // A picked file reaches the page as a one-element uri array.
        plugin.onActivityResult(120, Activity.RESULT_OK, new Intent().setData(file));
        shadow.getWebChromeClient().onShowFileChooser(webView, chooser, accept("*/*"));
        // A cancelled second chooser must be answered with null, so each chooser receives exactly
        // one answer.
        plugin.onActivityResult(120, Activity.RESULT_CANCELED, null);
        assertSame(file, chosen.get(0)[0]);
        assertNull(chosen.get(1));
    }

    @Test
    public void fileInputTakesAPhotoOnceTheCameraIsGranted() {
        ShadowActivity shadowActivity = shadowOf(activity);
        shadow.getWebChromeClient().onShowFileChooser(webView, chooser, accept("image/*"));
        ShadowActivity.PermissionsRequest asked = shadowActivity.getLastRequestedPermission();
        assertEquals(131, asked.requestCode);
        // The capture waits for the permission answer, so whatever is started now is not a camera
        // intent.
        assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(shadowActivity.getNextStartedActivityForResult().intent.getAction()));
        // A denial still answers the chooser, with null.
        plugin.onRequestPermissionsResult(131, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, chosen.size());
        assertNull(chosen.get(0));

        // With these four permissions already granted, the camera opens directly.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        shadow.getWebChromeClient().onShowFileChooser(webView, chooser, accept("image/*"));
        ShadowActivity.IntentForResult camera = shadowActivity.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes to the uri in EXTRA_OUTPUT. RESULT_OK with no data then hands that
        // same uri to the page.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(photo);
        plugin.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        assertSame(photo, chosen.get(1)[0]);
    }

    @Test
    public void sslErrorsCancelOtherSchemesStayAndPermissionsAskTheUser() {
        WebViewClient client = shadow.getWebViewClient();
        boolean[] cancelled = {false};
        // Any SSL error cancels the load.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            public void cancel() { cancelled[0] = true; }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://a.com"));
        assertTrue(cancelled[0]);
        // Non-web schemes such as tel: are taken over (returns true), while https keeps loading in
        // the web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://a.com/next"));

        List<Object> granted = new ArrayList<>();
        // Both the geolocation prompt and the camera request wait for the user, so nothing is
        // granted until their dialogs are answered.
        shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a.com",
                (origin, allow, retain) -> granted.add(origin + " " + allow + " " + retain));
        shadow.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse("https://a.com"); }
            public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted.addAll(Arrays.asList(resources)); }
            public void deny() { granted.add("denied"); }
        });
        assertTrue(granted.isEmpty());
        ((AlertDialog) ShadowAlertDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the queued click messages of the dialog buttons run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[https://a.com true false, denied]", granted.toString());
    }
}
