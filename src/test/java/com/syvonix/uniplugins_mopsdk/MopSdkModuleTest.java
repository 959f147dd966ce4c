/*
 * Tests the JS-facing calls of MopSdkModule against the applet SDK. Each call is made with JSON
 * options as a page would send them. Results are checked in the SDK state, read through api and
 * FinAppClient, and in the answers collected by success and fail. The base class has already
 * initialised one store for SERVER, so applets on that server open, while any other apiServer
 * fails because it has no store.
 */
package com.syvonix.uniplugins_mopsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.anim.SlideFromBottomToTopAnim;
import com.syvonix.lib.applet.anim.SlideFromRightToLeftAnim;
import com.syvonix.lib.applet.client.AppletApiManager;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppConfigPriority;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.client.FinStoreConfig;
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest;
import com.syvonix.mop.plugins.apis.live.AnyRtcLiverSDK;
import com.syvonix.mop.plugins.maps.map.MapSDKInitializer;
import com.syvonix.uniplugins_mopsdk.module.base.MopLoadingPage;

import io.dcloud.JSCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MopSdkModuleTest extends BoundModule {
    @Test
    public void initializeHandsTheWholeConfigToTheSdk() {
        JSCalls ok = new JSCalls();
        // Sets everything the page can set in one call, so that each value can be read back from
        // the SDK config below.
        module.initialize(JSON.parseObject("{\"userId\":\"u1\",\"finStoreConfigs\":[" + STORE + "],"
                + "\"header\":[{\"key\":\"h\",\"value\":\"1\"},null],\"apmExtendInfo\":[{\"key\":\"a\",\"value\":\"2\"}],"
                + "\"screenShotPriority\":\"SPECIFIED\",\"headerPriority\":\"other\",\"appletDebugMode\":true,\"locale\":\"en\","
                + "\"uiConfig\":{\"navigationBarTitleLightColor\":\"#FF0000\",\"navigationBarTitleTextLayoutGravity\":\"Center\","
                + "\"hideTechSupport\":true,\"isHideBackHomePriority\":\"APPLET_FILE\","
                + "\"capsuleConfig\":{\"capsuleBgLightColor\":\"#00FF00\"},\"navHomeConfig\":{\"bgDarkColor\":\"#0000FF\"},"
                + "\"moreMenuLogoConfig\":{\"borderColor\":\"#111111\"},\"authViewConfig\":{\"linkLightColor\":\"#222222\","
                + "\"allowButtonLightConfig\":{\"normalTextColor\":\"#333333\"}}}}"), ok, fail);

        assertEquals(1, ok.calls.size());
        FinAppConfig config = FinAppClient.INSTANCE.getFinAppConfig();
        assertEquals("u1", config.getUserId());
        FinStoreConfig store = config.getFinStoreConfigs().get(0);
        // Store fields the entry does not give take defaults: apmServer follows apiServer,
        // apiPrefix is fixed, the fingerprint is empty, the crypt type is MD5, server data is not
        // encrypted and framework preload is on.
        assertEquals(SERVER, store.apmServer);
        assertEquals("/api/v1/mop/", store.apiPrefix);
        assertEquals("", store.fingerprint);
        assertEquals("MD5", store.cryptType);
        assertFalse(store.encryptServerData);
        assertTrue(store.enablePreloadFramework);
        // The header array becomes a map, and its null entry is skipped without failing the call.
        assertEquals("1", config.getHeader().get("h"));
        assertEquals("2", config.getApmExtendInfo().get("a"));
        assertEquals(FinAppConfigPriority.SPECIFIED, config.getScreenShotPriority());
        // The unknown priority name "other" falls back to GLOBAL.
        assertEquals(FinAppConfigPriority.GLOBAL, config.getHeaderPriority());
        assertEquals(FinAppConfig.AppletDebugMode.appletDebugModeEnable, config.getAppletDebugMode());
        assertEquals(Locale.ENGLISH, config.getLocale());
        FinAppConfig.UIConfig ui = config.getUiConfig();
        // Colour strings become colour ints, and the gravity name "Center" becomes Gravity.CENTER.
        assertEquals(Color.RED, ui.getNavigationBarTitleLightColor());
        assertEquals(Gravity.CENTER, ui.getNavigationBarTitleTextLayoutGravity());
        assertEquals(FinAppConfigPriority.APPLET_FILE, ui.getIsHideBackHomePriority());
        // The loading page class is set to MopLoadingPage even though the options never name one.
        assertSame(MopLoadingPage.class, ui.getLoadingLayoutCls());
        assertEquals(Color.GREEN, ui.getCapsuleConfig().capsuleBgLightColor);
        assertEquals(Color.BLUE, ui.getNavHomeConfig().bgDarkColor);
        // A colour without alpha, such as #111111, parses as opaque: 0xFF111111.
        assertEquals(0xFF111111, ui.getMoreMenuLogoConfig().borderColor);
        assertEquals(0xFF222222, ui.getAuthViewConfig().linkLightColor);
        assertEquals(0xFF333333, ui.getAuthViewConfig().allowButtonLightConfig.normalTextColor);
        // Nested configs the options leave out stay null.
        assertNull(ui.getAuthViewConfig().rejectButtonDarkConfig);
    }

    @Test
    public void initializeRejectsBadOptionsAndPassesOnTheSdkRefusal() {
        // The handler is cleared first, so the test can show that a failed initialize does not
        // install a new one.
        FinAppClient.INSTANCE.getAppletApiManager().setAppletHandler(null);
        // A header entry that is not an object fails with the string code "error".
        module.initialize(JSON.parseObject("{\"finStoreConfigs\":[" + STORE + "],\"header\":[1]}"), success, fail);
        assertEquals("error", fail.last().getString("code"));
        assertNull(api.appletHandler);

        // Options without any store fail with the numeric code -1.
        module.initialize(new JSONObject(), success, fail);
        assertEquals(-1, fail.last().getIntValue("code"));
        assertEquals("finStoreConfigs is empty", fail.last().getString("msg"));
    }

    @Test
    public void lifecycleEventsReachJs() {
        // The indexes follow the order of setAppletLifecycleCallback's parameters: init complete,
        // open, open failure, inactive, active, close, destroy.
        JSCalls[] events = new JSCalls[7];
        for (int i = 0; i < events.length; i++) {
            events[i] = new JSCalls();
        }
        module.setAppletLifecycleCallback(events[0], events[1], events[2], events[3], events[4], events[5], events[6]);
        open("a1", "");
        // An apiServer with no store reports an open failure carrying the applet id and an error
        // message.
        module.openApplet(JSON.parseObject("{\"apiServer\":\"https://elsewhere\",\"appId\":\"a2\"}"), success, fail, progress);
        module.closeApplet("a1");
        open("a1", "");
        module.finishRunningApplet("a1");

        assertEquals("a1", events[0].last().getString("appId"));
        assertEquals("a1", events[1].last().getString("appId"));
        assertEquals("a2", events[2].last().getString("appId"));
        assertEquals("no store config for apiServer https://elsewhere", events[2].last().getString("errorMsg"));
        // Only closeApplet counts as a close; finishRunningApplet raises destroy instead.
        assertEquals(1, events[5].calls.size());
        assertEquals("a1", events[6].last().getString("appId"));
    }

    @Test
    public void openAppletBuildsTheRequestFromOptions() {
        open("a1", ",\"appTitle\":\"Shop\",\"startParams\":{\"path\":\"pages/index\",\"query\":\"x=1\"},"
                + "\"processMode\":\"SINGLE\",\"taskMode\":\"single\",\"anim\":\"BottomToTop\"");

        // On success, the code field carries the applet id.
        assertEquals("a1", success.last().getString("code"));
        assertEquals("打开成功", success.last().getString("message"));
        assertSame(SlideFromBottomToTopAnim.INSTANCE, api.activityTransitionAnim);
        FinAppInfo info = api.getUsedApplet("a1");
        assertEquals("Shop", info.appTitle);
        assertEquals("x=1", info.startParams.get("query"));
        assertEquals(IFinAppletRequest.ProcessMode.SINGLE, info.processMode);
        assertEquals(IFinAppletRequest.TaskMode.MULTI, info.taskMode);

        // An empty appId fails with the numeric code -1. The unknown anim name still falls back to
        // right-to-left even though the open failed.
        open("", ",\"anim\":\"sideways\"");
        assertEquals(-1, fail.last().getIntValue("code"));
        assertSame(SlideFromRightToLeftAnim.INSTANCE, api.activityTransitionAnim);

        // Null options fail with the string code "-1" and a fixed message, unlike the numeric -1
        // above.
        module.openApplet(null, success, fail, progress);
        assertEquals("-1", fail.last().getString("code"));
        assertEquals("参数错误", fail.last().getString("message"));
    }

    @Test
    public void openAppletByQrcodeOpensTheAppletTheCodeNames() {
        // The part after /applet/ is the applet id and the part before it is the server, so q1
        // opens on SERVER and becomes the current applet.
        module.openAppletByQrcode(JSON.parseObject("{\"qrCode\":\"" + SERVER + "/applet/q1\",\"appTitle\":\"Q\"}"), success, fail, progress);
        assertEquals("q1", success.last().getString("code"));
        assertEquals("q1", api.getCurrentAppletId());

        module.openAppletByQrcode(JSON.parseObject("{\"qrCode\":\"https://elsewhere/applet/q2\"}"), success, fail, progress);
        assertEquals("no store config for apiServer https://elsewhere", fail.last().getString("message"));
        // Options without qrCode fail with the string code "-1".
        module.openAppletByQrcode(JSON.parseObject("{\"from\":\"x\"}"), success, fail, progress);
        assertEquals("-1", fail.last().getString("code"));
    }

    @Test
    public void searchAppletsFindsKnownAppletsByIdOrTitle() {
        open("a1", ",\"appTitle\":\"Coffee Shop\"");
        open("a2", ",\"appTitle\":\"Books\"");
        // Downloading shop9 makes it known to the SDK without opening it.
        module.downloadApplets(JSON.parseObject("{\"apiServer\":\"" + SERVER + "\",\"appIds\":[\"shop9\"]}"), success, fail);

        // Matching is case-sensitive: "Shop" finds only a1, by its title, while "shop" finds the
        // downloaded shop9 by its id.
        module.searchApplets(JSON.parseObject("{\"apiServer\":\"" + SERVER + "\",\"text\":\"Shop\"}"), success, fail, progress);
        JSONArray found = success.last().getJSONArray("list");
        assertEquals(1, found.size());
        assertEquals("a1", found.getJSONObject(0).getString("appId"));
        module.searchApplets(JSON.parseObject("{\"apiServer\":\"" + SERVER + "\",\"text\":\"shop\"}"), success, fail, progress);
        assertEquals("shop9", success.last().getJSONArray("list").getJSONObject(0).getString("id"));

        // An apiServer with no store fails with -1.
        module.searchApplets(JSON.parseObject("{\"apiServer\":\"https://elsewhere\",\"text\":\"a\"}"), success, fail, progress);
        assertEquals(-1, fail.last().getIntValue("code"));
    }

    @Test
    public void downloadAppletsAnswersOnePerId() {
        // There is one result per id, in order. The empty id gives success false without failing
        // the whole call.
        module.downloadApplets(JSON.parseObject("{\"apiServer\":\"" + SERVER + "\",\"appIds\":[\"d1\",\"\"]}"), success, fail);
        JSONArray infos = success.lastArray();
        assertEquals("d1", infos.getJSONObject(0).getString("appId"));
        assertTrue(infos.getJSONObject(0).getBooleanValue("success"));
        assertFalse(infos.getJSONObject(1).getBooleanValue("success"));
        assertTrue(api.downloadedApplets.contains("d1"));

        // A non-string id fails the whole call with the same fixed message as null options.
        module.downloadApplets(JSON.parseObject("{\"apiServer\":\"" + SERVER + "\",\"appIds\":[1]}"), success, fail);
        assertEquals("参数错误", fail.last().getString("message"));
    }

    @Test
    public void captureAppletPictureGivesBase64PngOfARunningApplet() {
        open("a1", "");
        module.captureAppletPicture("a1", true, success, fail);
        byte[] png = Base64.decode(success.last().getString("bitmap"), Base64.DEFAULT);
        // The first four bytes are the PNG signature, so the text is a Base64 PNG.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(png, 4));

        // An applet that is not running fails with a message that names it.
        module.captureAppletPicture("a9", null, success, fail);
        assertEquals("applet a9 is not running", fail.last().getString("message"));
    }

    @Test
    public void moveToFrontSwitchesAppletOrReturnsToTheApp() {
        open("a1", "");
        open("a2", "");
        // Moving a running applet to the front makes it current, and an unknown id leaves the
        // current applet as it was.
        module.moveMiniProgramToFront("a1");
        assertEquals("a1", api.getCurrentAppletId());
        module.moveMiniProgramToFront("a9");
        assertEquals("a1", api.getCurrentAppletId());

        // Returning to the app leaves no applet running.
        module.moveAppToFront();
        assertTrue(api.runningApplets.isEmpty());
    }

    @Test
    public void currentAppletIdAndInfo() {
        JSCalls answer = new JSCalls();
        // Before any applet is open, currentApplet answers with null data.
        module.currentApplet(answer);
        assertNull(answer.calls.get(0));
        open("a1", ",\"appTitle\":\"Shop\"");
        module.currentAppletId(answer);
        assertEquals("a1", answer.last().getString("appId"));
        module.currentApplet(answer);
        assertEquals("Shop", answer.last().getString("appTitle"));
    }

    @Test
    public void usedAppletsAreListedAndCleared() {
        open("a1", "");
        open("a2", "");
        JSCalls answer = new JSCalls();
        module.getUsedApplet("a2", answer);
        assertEquals("a2", answer.last().getString("appId"));
        module.getUsedApplets(answer);
        assertEquals(2, answer.lastArray().size());
        module.isUsedApplet("a1", answer);
        assertTrue(answer.last().getBooleanValue("isUse"));

        // clearApplet removes only the used record, and the applet keeps running.
        module.clearApplet("a1");
        module.isUsedApplet("a1", answer);
        assertFalse(answer.last().getBooleanValue("isUse"));
        assertTrue(api.runningApplets.contains("a1"));
        module.clearApplets();
        assertTrue(api.getUsedApplets().isEmpty());
    }

    @Test
    public void closeAndFinishStopRunningApplets() {
        open("a1", "");
        open("a2", "");
        open("a3", "");
        // Closing the current applet a3 makes a2, opened before it, current again.
        module.closeApplet("a3");
        assertEquals("a2", api.getCurrentAppletId());
        // finishRunningApplet stops a1 even though a1 is not current.
        module.finishRunningApplet("a1");
        assertEquals("[a2]", api.runningApplets.toString());
        module.closeApplets();
        assertNull(api.getCurrentAppletId());
        open("a4", "");
        open("a5", "");
        // finishRunningApplets stops every running applet but leaves them in the used list.
        module.finishRunningApplets();
        assertTrue(api.runningApplets.isEmpty());
        assertTrue(api.isUsedApplet("a5"));
    }

    @Test
    public void webViewUrlAndUserAgentOfTheCurrentApplet() {
        // With no open applet, the call fails with a message.
        module.getCurrentWebViewURL(success, fail, progress);
        assertEquals("no applet is open", fail.last().getString("message"));
        open("a1", ",\"startParams\":{\"path\":\"pages/cart\"}");
        module.getCurrentWebViewURL(success, fail, progress);
        // The url is the start path the applet was opened with.
        assertEquals("pages/cart", success.last().getString("url"));
        module.getCurrentWebViewUserAgent(success, fail, progress);
        assertTrue(success.last().getString("userAgent").startsWith("Mozilla/5.0"));
    }

    @Test
    public void webViewCookiesArePerAppletAndUrl() {
        module.setWebViewCookie(JSON.parseObject("{\"appId\":\"a1\",\"url\":\"https://x.com\",\"cookies\":\"k=v\"}"));
        module.setWebViewCookie(JSON.parseObject("{\"appId\":\"a1\",\"url\":\"https://y.com\",\"cookies\":\"k=w\"}"));
        module.setWebViewCookie(JSON.parseObject("{\"appId\":\"a2\",\"url\":\"https://x.com\",\"cookies\":\"z=1\"}"));
        module.removeWebViewCookie(JSON.parseObject("{\"appId\":\"a1\",\"url\":\"https://x.com\"}"));
        // Cookies are kept per appId, then per url. Removing one url leaves the other url, and
        // removing all of a1's cookies drops a1's map without touching a2.
        assertEquals("{https://y.com=k=w}", api.cookies.get("a1").toString());
        module.removeWebViewAllCookie(JSON.parseObject("{\"appId\":\"a1\"}"));
        assertFalse(api.cookies.containsKey("a1"));
        assertEquals("z=1", api.cookies.get("a2").get("https://x.com"));
    }

    @Test
    public void customEventsReachOneOrEveryUsedApplet() {
        open("a1", "");
        open("a2", "");
        module.sendCustomEvent("a1", JSON.parseObject("{\"n\":1}"));
        // sendCustomEventToAll reaches every used applet, and null data is passed on unchanged.
        module.sendCustomEventToAll(JSON.parseObject("{\"n\":2}"));
        module.sendCustomEvent("a2", null);
        assertEquals("[{\"n\":1}, {\"n\":2}]", api.customEvents.get("a1").toString());
        assertEquals("[{\"n\":2}, null]", api.customEvents.get("a2").toString());
    }

    @Test
    public void setUserIdChangesTheConfig() {
        module.setUserId("u9");
        assertEquals("u9", FinAppClient.INSTANCE.getFinAppConfig().getUserId());
    }

    @Test
    public void finFileAbsolutePathIsUnderTheAppletsFolder() {
        module.getFinFileAbsolutePath("a1", "finfile://tmp_1.png", success);
        assertEquals(new File(activity.getFilesDir(), "fin_applets/a1/tmp_1.png").getAbsolutePath(), success.last().getString("path"));
    }

    @Test
    public void mapAndLiveSdksAreRegisteredByName() {
        module.registerBDMapSDK("k");
        module.registerGDMapSDK("k");
        module.registerTXMapSDK("k");
        module.registerLiveSDK();
        // Registering each map SDK also sets its privacy-agreement flags, and registering the live
        // SDK marks it installed.
        assertTrue(MapSDKInitializer.baiduMapAgreePrivacy && MapSDKInitializer.baiduLocationAgreePrivacy);
        assertArrayEquals(new boolean[]{true, true, true}, MapSDKInitializer.aMapPrivacy);
        assertArrayEquals(new boolean[]{true, true, true}, MapSDKInitializer.aMapLocationPrivacy);
        assertTrue(MapSDKInitializer.tencentMapAgreePrivacy && MapSDKInitializer.tencentLocationAgreePrivacy);
        assertTrue(AnyRtcLiverSDK.INSTANCE.installed);
    }
}
