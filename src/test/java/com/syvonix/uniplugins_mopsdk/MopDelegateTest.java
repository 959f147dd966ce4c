/*
 * Tests the path from the SDK to JS. Applet requests, extension API calls and events are raised on
 * the SDK side and must show up in a JS callback. The answer JS sends back through onSuccess or
 * onFail must then reach the SDK callback that is waiting for it. Requests that wait for an answer
 * carry a uuid, which the test reads from the last JS call and hands back.
 */
package com.syvonix.uniplugins_mopsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.client.ExtensionApiManager;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.modules.log_delegate.IAppletPerformanceRecordDelegate;
import com.syvonix.lib.applet.modules.userprofile.IUserProfileHandler;
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem;
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuType;
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;
import com.syvonix.lib.applet.sdk.api.IShareAppletHandler;
import com.syvonix.lib.applet.sdk.model.Performance;

import io.dcloud.JSCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK's requests, played here as an applet would make them, answered from JS. */
@RunWith(RobolectricTestRunner.class)
public class MopDelegateTest extends BoundModule {
    /** An applet's call of an extension API: records how it was answered. */
    static class ApiCall implements ICallback {
        final List<String> got = new ArrayList<>();

        public void onSuccess(org.json.JSONObject result) { got.add("success " + result); }
        public void onFail(org.json.JSONObject result) { got.add("fail " + result); }
        public void onFail() { got.add("fail"); }
    }

    /** An applet's request to the host: records how it was answered. */
    static class Reply implements IAppletHandler.IAppletCallback, IUserProfileHandler.UserProfileCallback {
        final List<String> got = new ArrayList<>();

        public void onSuccess(org.json.JSONObject result) { got.add("success " + result); }
        public void onFailure() { got.add("failure"); }
        public void onError(String message) { got.add("error " + message); }
    }

    JSCalls js = new JSCalls();
    Reply reply = new Reply();

    /**
     * Invokes a registered API the way an applet would, with appId a1 and params {n:1}. Returns
     * the uuid the module attached to the JS call, which is the key for answering that call.
     */
    String call(ExtensionApiManager manager, String name, ApiCall answer) throws Exception {
        manager.apis.get(name).invoke("a1", name, new org.json.JSONObject("{\"n\":1}"), answer);
        return js.last().getString("uuid");
    }

    @Test
    public void extensionApiCallsReachJsAndAreAnsweredOnce() throws Exception {
        module.registerExtensionApi("getToken", js);
        ExtensionApiManager manager = (ExtensionApiManager) FinAppClient.INSTANCE.getExtensionApiManager();
        ApiCall answer = new ApiCall();
        String uuid = call(manager, "getToken", answer);
        assertEquals("a1", js.last().getString("appId"));
        assertEquals("getToken", js.last().getString("event"));
        assertEquals(1, js.last().getJSONObject("params").getIntValue("n"));

        module.onSuccess(uuid, JSON.parseObject("{\"token\":\"t\"}"));
        // A second answer to the same uuid is dropped, and so is an answer to an unknown uuid, so
        // each call is answered once.
        module.onSuccess(uuid, JSON.parseObject("{\"token\":\"again\"}"));
        module.onFail("unknown", null);
        module.onFail(call(manager, "getToken", answer), JSON.parseObject("{\"why\":\"no\"}"));
        // onFail with null data reaches the no-argument onFail.
        module.onFail(call(manager, "getToken", answer), null);
        assertEquals("[success {\"token\":\"t\"}, fail {\"why\":\"no\"}, fail]", answer.got.toString());

        module.unRegisterExtensionApi("getToken");
        // Unregistering removes the name from the SDK's API map.
        assertFalse(manager.apis.containsKey("getToken"));
    }

    @Test
    public void webExtensionApisAreRegisteredAndTakenOut() throws Exception {
        module.registerWebExtensionApi("webApi", new JSCalls());
        // Registering the same name again replaces the first callback: call() reads its uuid from
        // js, so the call must reach the newer callback.
        module.registerWebExtensionApi("webApi", js);
        ExtensionApiManager manager = (ExtensionApiManager) FinAppClient.INSTANCE.getExtensionWebApiManager();
        ApiCall answer = new ApiCall();
        module.onSuccess(call(manager, "webApi", answer), JSON.parseObject("{}"));
        assertEquals("[success {}]", answer.got.toString());

        module.unRegisterWebExtensionApi("webApi");
        assertFalse(manager.apis.containsKey("webApi"));
    }

    @Test
    public void avatarAndPhoneNumberAnswerOpenTypeButtons() {
        // Before any value has been set, both requests fail.
        api.openTypeHandler.chooseAvatar(reply);
        api.openTypeHandler.getPhoneNumber(reply);
        // Once stored, the values answer later requests straight away, as {chooseAvatar: path} and
        // {phoneNumber: number}.
        module.setChooseAvatar("/tmp/a.png");
        module.setPhoneNumber("123");
        api.openTypeHandler.chooseAvatar(reply);
        api.openTypeHandler.getPhoneNumber(reply);
        assertEquals("[failure, failure, success {\"chooseAvatar\":\"\\/tmp\\/a.png\"}, success {\"phoneNumber\":\"123\"}]", reply.got.toString());
    }

    @Test
    public void openTypeShareGoesToJsAndIsAnswered() {
        module.setOpenTypeShareAppMessage(js);
        // The bitmap goes to JS as non-empty text, together with the appInfo string.
        api.openTypeHandler.shareAppMessage("main", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), reply);
        assertEquals("main", js.last().getString("appInfo"));
        assertFalse(js.last().getString("bitmap").isEmpty());
        module.onSuccess(js.last().getString("uuid"), JSON.parseObject("{\"ok\":true}"));
        api.openTypeHandler.shareAppMessage("main", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), reply);
        // A failure from JS, even with {} as data, becomes onFailure.
        module.onFail(js.last().getString("uuid"), JSON.parseObject("{}"));
        assertEquals("[success {\"ok\":true}, failure]", reply.got.toString());
    }

    @Test
    public void shareFromTheAppletReachesJs() throws Exception {
        module.setShareAppMessage(js);
        FinAppInfo info = new FinAppInfo("a1");
        ((IShareAppletHandler) FinAppClient.INSTANCE.getFinAppConfig().getShareAppletHandler().newInstance()).onShareApplet(activity, info, "pages/a");
        assertEquals("a1", js.last().getJSONObject("appInfo").getString("appId"));
        assertEquals("pages/a", js.last().getString("pagePath"));
    }

    @Test
    public void userInfoAnswersUserInfoAndProfileRequests() throws Exception {
        IUserProfileHandler profile = (IUserProfileHandler) FinAppClient.INSTANCE.getFinAppConfig().getGetUserProfileHandlerClass().newInstance();
        // With null user info, the user-info request gets onFailure and the profile request gets
        // onError("fail"). After user info is set, both requests return the same object.
        module.setUserInfo(null);
        api.userInfoHandler.getUserInfo(reply);
        profile.getUserProfileWithAppletInfo(activity, new FinAppInfo("a1"), reply);
        module.setUserInfo(JSON.parseObject("{\"nickName\":\"Ann\"}"));
        api.userInfoHandler.getUserInfo(reply);
        profile.getUserProfileWithAppletInfo(activity, new FinAppInfo("a1"), reply);
        assertEquals("[failure, error fail, success {\"nickName\":\"Ann\"}, success {\"nickName\":\"Ann\"}]", reply.got.toString());
    }

    @Test
    public void closeButtonClickReachesJs() {
        // A click that comes before any callback is set is dropped, so only the later click
        // reaches JS.
        api.appletHandler.onNavigationBarCloseButtonClicked("a1");
        module.setNavigationBarCloseButtonClicked(js);
        api.appletHandler.onNavigationBarCloseButtonClicked("a1");
        assertEquals(1, js.calls.size());
        assertEquals("a1", js.last().getString("appId"));
    }

    @Test
    public void moreMenuItemsGetDefaultsAndTheirClickIsAnswered() {
        // The first item keeps its given values, including isEnable false. The empty second item
        // gets id "", type COMMON and is enabled.
        module.setRegisteredMoreMenuItems(JSON.parseArray("[{\"id\":\"m1\",\"title\":\"Share\",\"image\":\"i.png\","
                + "\"type\":\"ON_MINI_PROGRAM\",\"isEnable\":false},{}]"), js);
        List<MoreMenuItem> items = api.appletHandler.getRegisteredMoreMenuItems("a1");
        assertEquals(MoreMenuType.ON_MINI_PROGRAM, items.get(0).type);
        assertFalse(items.get(0).isEnable);
        assertEquals("", items.get(1).id);
        assertEquals(MoreMenuType.COMMON, items.get(1).type);
        assertTrue(items.get(1).isEnable);

        // The click reaches JS with path, menu item id and appInfo, and JS's answer reaches the
        // SDK callback through the uuid.
        api.appletHandler.onRegisteredMoreMenuItemClicked("a1", "pages/x", "m1", "main", null, reply);
        JSONObject click = js.last();
        assertEquals("pages/x", click.getString("path"));
        assertEquals("m1", click.getString("menuItemId"));
        assertEquals("main", click.getString("appInfo"));
        module.onSuccess(click.getString("uuid"), JSON.parseObject("{\"done\":1}"));
        assertEquals("[success {\"done\":1}]", reply.got.toString());
    }

    @Test
    public void grayVersionConfigsReachTheSdk() {
        // Each {key, value} entry becomes one GrayAppletVersionConfig.
        module.setGrayAppletVersionConfigs(JSON.parseArray("[{\"key\":\"region\",\"value\":\"eu\"}]"));
        GrayAppletVersionConfig gray = api.appletHandler.getGrayAppletVersionConfigs("a1").get(0);
        assertEquals("region", gray.key);
        assertEquals("eu", gray.value);
    }

    @Test
    public void performanceRecordsReachJs() throws Exception {
        // Records reach JS with the applet info as an object and a performance field.
        module.setPerformanceRecordsCallback(js);
        ((IAppletPerformanceRecordDelegate) FinAppClient.INSTANCE.getFinAppConfig().getPerformanceRecordDelegate().newInstance())
                .appletReceivePerformanceRecords(new FinAppInfo("a1"), new Performance());
        assertEquals("a1", js.last().getJSONObject("appInfo").getString("appId"));
        assertTrue(js.last().containsKey("performance"));
    }
}
