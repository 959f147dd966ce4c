/*
 * Bridges uni-app JavaScript to the mini-program SDK through a single module. Most methods marked
 * with UniJSMethod pass their arguments and callbacks straight to one of eight helper objects,
 * each covering one area: startup, applet control, extension APIs, delegate settings, web views,
 * events, other settings, and SDK registration. Each helper is created once per module instance
 * and receives this same module, so repeated calls through one module reach the same helpers. Only
 * initialize has logic here: it skips the fin-applet sub-process, and it sets up the delegate
 * helper only after startup reports success.
 */
package com.syvonix.uniplugins_mopsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.uniplugins_mopsdk.module.MopApplet;
import com.syvonix.uniplugins_mopsdk.module.MopDelegate;
import com.syvonix.uniplugins_mopsdk.module.MopEvent;
import com.syvonix.uniplugins_mopsdk.module.MopExtension;
import com.syvonix.uniplugins_mopsdk.module.MopInit;
import com.syvonix.uniplugins_mopsdk.module.MopOther;
import com.syvonix.uniplugins_mopsdk.module.MopSDK;
import com.syvonix.uniplugins_mopsdk.module.MopWebView;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * Every exported method uses uiThread = false, so the bridge does not run it on the UI thread. No
 * method here switches threads before forwarding.
 */
public class MopSdkModule extends UniModule {

    /**
     * These field initializers run during construction, so every helper exists before any script
     * call can arrive. All eight are built eagerly, even if script never uses their area.
     */
    private MopInit mopInit = new MopInit(this);
    private MopApplet mopApplet = new MopApplet(this);
    private MopExtension mopExtension = new MopExtension(this);
    private MopDelegate mopDelegate = new MopDelegate(this);
    private MopWebView mopWebView = new MopWebView(this);
    private MopEvent mopEvent = new MopEvent(this);
    private MopOther mopOther = new MopOther(this);
    private MopSDK mopSDK = new MopSDK(this);

    //初始化
    @UniJSMethod(uiThread = false)
    public void initialize(JSONObject data,
                                UniJSCallback success,
                                UniJSCallback fail) {
        // fin-applet run in a sub-process. Return directly to avoid initializing again.
        if (FinAppClient.INSTANCE.isFinAppProcess(getApplication())) {
            // When called in that sub-process, neither success nor fail is invoked. JS code
            // waiting on a callback gets no reply there.
            return;
        }

        // init reports whether startup succeeded. Only on true is the delegate helper initialised,
        // so after a failed init the delegate setup is skipped. The success and fail callbacks go
        // only to init; this method calls neither one itself.
        if (mopInit.init(data, success, fail)) {
            mopDelegate.init();
        }
    }


    //小程序生命周期回调
    @UniJSMethod(uiThread = false)
    public void setAppletLifecycleCallback(UniJSCallback onAppletCreate, UniJSCallback onAppletStop, UniJSCallback onAppletStart, UniJSCallback onAppletActive, UniJSCallback onAppletDeactivated, UniJSCallback onAppletUpdate, UniJSCallback onAppletDestroy) {
        // The seven callbacks are forwarded positionally, so script must pass them in this exact
        // order: create, stop, start, active, deactivated, update, destroy.
        mopApplet.setAppletLifecycleCallback(onAppletCreate, onAppletStop, onAppletStart, onAppletActive, onAppletDeactivated, onAppletUpdate, onAppletDestroy);
    }

    //打开小程序
    @UniJSMethod(uiThread = false)
    public void openApplet(JSONObject data,
                                UniJSCallback success,
                                UniJSCallback fail,
                                UniJSCallback progress) {
        // No field of data is read here. The object reaches the helper exactly as received from
        // script.
        mopApplet.openApplet(data, success, fail, progress);
    }

    /**
     * Takes the same success, fail and progress callbacks as openApplet. Only the helper method
     * differs.
     */
    @UniJSMethod(uiThread = false)
    public void openAppletByQrcode(JSONObject data,
                                UniJSCallback success,
                                UniJSCallback fail,
                                UniJSCallback progress) {
        mopApplet.openAppletByQrcode(data, success, fail, progress);
    }

    @UniJSMethod(uiThread = false)
    public void searchApplets(JSONObject data,
                                UniJSCallback success,
                                UniJSCallback fail,
                                UniJSCallback progress) {
        // Search gets a progress callback as well, matching the open calls.
        mopApplet.searchApplets(data, success, fail, progress);
    }

    @UniJSMethod(uiThread = false)
    public void downloadApplets(JSONObject data,
                                UniJSCallback success,
                                UniJSCallback fail) {
        // Unlike the open and search calls, download takes no progress callback.
        mopApplet.downloadApplets(data, success, fail);
    }

    @UniJSMethod(uiThread = false)
    public void captureAppletPicture(String appId,Boolean captureByWebView,
                                UniJSCallback success,
                                UniJSCallback fail) {
        // captureByWebView is a boxed Boolean, so it can be null as well as true or false. The
        // helper receives it unchanged.
        mopApplet.captureAppletPicture(appId, captureByWebView, success, fail);
    }

    @UniJSMethod(uiThread = false)
    public void moveMiniProgramToFront(String appId) {
        // This method and moveAppToFront take no callback, so script gets no result or error from
        // them.
        mopApplet.moveMiniProgramToFront(appId);
    }

    @UniJSMethod(uiThread = false)
    public void moveAppToFront() {
        mopApplet.moveAppToFront();
    }

    @UniJSMethod(uiThread = false)
    public void currentAppletId(UniJSCallback callback) {
        // The result comes back only through the single callback; currentApplet below follows the
        // same pattern.
        mopApplet.currentAppletId(callback);
    }

    @UniJSMethod(uiThread = false)
    public void currentApplet(UniJSCallback callback) {
        mopApplet.currentApplet(callback);
    }

    @UniJSMethod(uiThread = false)
    public void getUsedApplet(String appId,UniJSCallback callback) {
        // Looks up one applet by id, while getUsedApplets returns all of them through its
        // callback.
        mopApplet.getUsedApplet(appId,callback);
    }


    @UniJSMethod(uiThread = false)
    public void getUsedApplets(UniJSCallback callback) {
        mopApplet.getUsedApplets(callback);
    }



    @UniJSMethod(uiThread = false)
    public void isUsedApplet(String appId,UniJSCallback callback) {
        // The answer comes back asynchronously through the callback, not as a return value.
        mopApplet.isUsedApplet(appId,callback);
    }


    @UniJSMethod(uiThread = false)
    public void closeApplet(String appId) {
        // Acts on a single appId; closeApplets below takes no id.
        mopApplet.closeApplet(appId);
    }


    @UniJSMethod(uiThread = false)
    public void closeApplets() {
        mopApplet.closeApplets();
    }



    @UniJSMethod(uiThread = false)
    public void finishRunningApplet(String appId) {
        mopApplet.finishRunningApplet(appId);
    }


    @UniJSMethod(uiThread = false)
    public void finishRunningApplets() {
        // The script-facing name finishRunningApplets maps onto the helper's
        // finishAllRunningApplets.
        mopApplet.finishAllRunningApplets();
    }


    @UniJSMethod(uiThread = false)
    public void clearApplet(String appId) {
        // Clears by id; clearApplets applies the same operation without an id.
        mopApplet.clearApplet(appId);
    }


    @UniJSMethod(uiThread = false)
    public void clearApplets() {
        mopApplet.clearApplets();
    }




    @UniJSMethod(uiThread = false)
    public void registerExtensionApi(String appId,UniJSCallback callback) {
        // The first argument is forwarded unchanged. unRegisterExtensionApi passes a value of the
        // same name to the same helper.
        mopExtension.registerExtensionApi(appId,callback);
    }




    @UniJSMethod(uiThread = false)
    public void unRegisterExtensionApi(String appId) {
        mopExtension.unRegisterExtensionApi(appId);
    }



    @UniJSMethod(uiThread = false)
    public void registerWebExtensionApi(String name,UniJSCallback callback) {
        // Web extension APIs are keyed by name, while the methods above take an appId. Both kinds
        // go to the same helper.
        mopExtension.registerWebExtensionApi(name,callback);
    }




    @UniJSMethod(uiThread = false)
    public void unRegisterWebExtensionApi(String name) {
        mopExtension.unRegisterWebExtensionApi(name);
    }



    @UniJSMethod(uiThread = false)
    public void onSuccess(String callbackId,JSONObject params) {
        // onSuccess and onFail carry a callbackId plus params back into the extension helper, the
        // same object that holds the registrations above.
        mopExtension.onSuccess(callbackId,params);
    }


    @UniJSMethod(uiThread = false)
    public void onFail(String callbackId,JSONObject params) {
        mopExtension.onFail(callbackId,params);
    }



    @UniJSMethod(uiThread = false)
    public void setChooseAvatar(String avatar) {
        // Plain-value setters such as this one and setPhoneNumber return nothing to script.
        mopDelegate.setChooseAvatar(avatar);
    }




    @UniJSMethod(uiThread = false)
    public void setPhoneNumber(String phoneNumber) {
        mopDelegate.setPhoneNumber(phoneNumber);
    }



    @UniJSMethod(uiThread = false)
    public void setOpenTypeShareAppMessage(UniJSCallback callback) {
        mopDelegate.setOpenTypeShareAppMessage(callback);
    }



    @UniJSMethod(uiThread = false)
    public void setShareAppMessage(UniJSCallback callback) {
        mopDelegate.setShareAppMessage(callback);
    }




    @UniJSMethod(uiThread = false)
    public void setUserInfo(JSONObject userInfo) {
        mopDelegate.setUserInfo(userInfo);
    }




    @UniJSMethod(uiThread = false)
    public void setNavigationBarCloseButtonClicked(UniJSCallback callback) {
        mopDelegate.setNavigationBarCloseButtonClicked(callback);
    }



    @UniJSMethod(uiThread = false)
    public void setRegisteredMoreMenuItems(JSONArray itemIconMap,UniJSCallback callback) {
        // itemIconMap arrives as a JSONArray, not an object, and is forwarded together with the
        // callback.
        mopDelegate.setRegisteredMoreMenuItems(itemIconMap,callback);
    }




    @UniJSMethod(uiThread = false)
    public void setGrayAppletVersionConfigs(JSONArray appletVersionConfigs) {
        // Takes a JSONArray of configs and has no callback, so script gets no confirmation.
        mopDelegate.setGrayAppletVersionConfigs(appletVersionConfigs);
    }



    @UniJSMethod(uiThread = false)
    public void setPerformanceRecordsCallback(UniJSCallback callback) {
        mopDelegate.setPerformanceRecordsCallback(callback);
    }




    /**
     * All three arguments are callbacks: success, fail and progress, in that order.
     */
    @UniJSMethod(uiThread = false)
    public void getCurrentWebViewURL(UniJSCallback success,
                                UniJSCallback fail,
                                UniJSCallback progress) {
        // Success, fail and progress are passed in the same order as they arrive from script.
        mopWebView.getCurrentWebViewURL(success, fail, progress);
    }


    @UniJSMethod(uiThread = false)
    public void getCurrentWebViewUserAgent(UniJSCallback success,
                                UniJSCallback fail,
                                UniJSCallback progress) {
        mopWebView.getCurrentWebViewUserAgent(success, fail, progress);
    }


    @UniJSMethod(uiThread = false)
    public void setWebViewCookie(JSONObject data) {
        // Each cookie method takes a single JSONObject. removeWebViewAllCookie also takes one,
        // though it removes all cookies.
        mopWebView.setWebViewCookie(data);
    }



    @UniJSMethod(uiThread = false)
    public void removeWebViewCookie(JSONObject data) {
        mopWebView.removeWebViewCookie(data);
    }


    @UniJSMethod(uiThread = false)
    public void removeWebViewAllCookie(JSONObject data) {
        mopWebView.removeWebViewAllCookie(data);
    }






    @UniJSMethod(uiThread = false)
    public void sendCustomEvent(String event,JSONObject data) {
        // The event name is passed alongside data. sendCustomEventToAll below takes only data.
        mopEvent.sendCustomEvent(event,data);
    }


    @UniJSMethod(uiThread = false)
    public void sendCustomEventToAll(JSONObject data) {
        mopEvent.sendCustomEventToAll(data);
    }


    @UniJSMethod(uiThread = false)
    public void setUserId(String userId) {
        mopOther.setUserId(userId);
    }


    @UniJSMethod(uiThread = false)
    public void getFinFileAbsolutePath(String appId,String filePath,UniJSCallback callback) {
        // The absolute path is delivered through the callback, not returned.
        mopOther.getFinFileAbsolutePath(appId,filePath,callback);
    }












    @UniJSMethod(uiThread = false)
    public void registerBDMapSDK(String key) {
        // Each key-taking register method forwards the key exactly as given. registerLiveSDK below
        // takes no key.
        mopSDK.registerBDMapSDK(key);
    }


    @UniJSMethod(uiThread = false)
    public void registerGDMapSDK(String key) {
        mopSDK.registerGDMapSDK(key);
    }


    @UniJSMethod(uiThread = false)
    public void registerTXMapSDK(String key) {
        mopSDK.registerTXMapSDK(key);
    }


    @UniJSMethod(uiThread = false)
    public void registerLiveSDK() {
        mopSDK.registerLiveSDK();
    }



    @UniJSMethod(uiThread = false)
    public void registerBluetoothSDK() {


    }


    @UniJSMethod(uiThread = false)
    public void registerExtSDK() {


    }

    @UniJSMethod(uiThread = false)
    public void registerCalendarSDK() {


    }

    @UniJSMethod(uiThread = false)
    public void registerContactSDK() {


    }

    @UniJSMethod(uiThread = false)
    public void registerClipboardSDK() {


    }












    private Context getContext(){
        // mUniSDKInstance is inherited from UniModule and supplies the context of the running
        // uni-app instance.
        return this.mUniSDKInstance.getContext();
    }

    private Application getApplication(){
        // This requires the instance context to be an Activity; any other Context makes the cast
        // throw ClassCastException. Its only caller is the sub-process check in initialize.
        return ((Activity)getContext()).getApplication();
    }














}
