/*
 * Acts as the SDK's applet handler by holding values the JS side set earlier and returning them on
 * request. Menu items, gray-release configs and two JS callbacks live in fields written by the
 * setters; the SDK later reads the lists and fires the callbacks. The remaining handler methods
 * take no action and return null or false.
 */
package com.syvonix.uniplugins_mopsdk.module.delegate;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem;
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;
import com.syvonix.uniplugins_mopsdk.module.utils.MopCallbackUtils;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;
import java.util.Map;

public class MopAppletDelegate implements IAppletHandler {

    /**
     * Both lists stay null until their setter runs, and the getters return them as they are, null
     * included.
     */
    private List<MoreMenuItem> moreMenuItemList;
    private List<GrayAppletVersionConfig> grayAppletVersionConfigList;
    private UniJSCallback onRegisteredMoreMenuItemClicked;
    private UniJSCallback onCloseButtonClicked;

    /**
     * 自定义右上角菜单
     */
    public void setRegisteredMoreMenuItems(List<MoreMenuItem> items, UniJSCallback callback) {
        moreMenuItemList = items;
        onRegisteredMoreMenuItemClicked = callback;
    }

    /**
     * 设置灰度版本发布配置
     */
    public void setGrayAppletVersionConfigs(List<GrayAppletVersionConfig> configs) {
        grayAppletVersionConfigList = configs;
    }

    @Override
    public List<GrayAppletVersionConfig> getGrayAppletVersionConfigs(String appId) {
        // appId is not consulted, so every applet receives the same list.
        return grayAppletVersionConfigList;
    }

    @Override
    public List<MoreMenuItem> getRegisteredMoreMenuItems(String appId) {
        return moreMenuItemList;
    }

    @Override
    public void onRegisteredMoreMenuItemClicked(String appId, String path, String menuItemId, String mainProcessName, Bitmap icon, IAppletCallback callback) {
        if (onRegisteredMoreMenuItemClicked != null) {
            String uuid = MopCallbackUtils.addCallback(callback);

            JSONObject param = new JSONObject();
            param.put("uuid", uuid);
            param.put("appId", appId);
            param.put("path", path);
            param.put("menuItemId", menuItemId);
            // The main process name is sent under the key appInfo.
            param.put("appInfo", mainProcessName);

            onRegisteredMoreMenuItemClicked.invokeAndKeepAlive(param);
        }
    }

    /**
     * 设置导航栏关闭按钮回调
     */
    public void setNavigationBarCloseButtonClicked(UniJSCallback callback) {
        // Passing null turns the close-button relay off, because onNavigationBarCloseButtonClicked
        // checks for null.
        onCloseButtonClicked = callback;
    }

    @Override
    public void onNavigationBarCloseButtonClicked(String appId) {
        // Only appId is sent, as {appId: ...}, and nothing is returned to the SDK.
        if (onCloseButtonClicked != null) {
            JSONObject param = new JSONObject();
            param.put("appId", appId);
            onCloseButtonClicked.invokeAndKeepAlive(param);
        }
    }

    @Override
    public void getPhoneNumber(IAppletCallback callback) {

    }

    @Override
    public Map<String, String> getWebViewCookie(String url) {
        return null;
    }

    @Override
    public void getJSSDKConfig(org.json.JSONObject param, IAppletCallback callback) {

    }

    @Override
    public void chooseAvatar(IAppletCallback callback) {

    }

    @Override
    public void shareAppMessage(String mainProcessName, Bitmap bitmap, IAppletCallback callback) {

    }

    @Override
    public Map<String, String> getUserInfo() {
        return null;
    }

    @Override
    public boolean contact(org.json.JSONObject params) {
        return false;
    }

    @Override
    public boolean feedback(Bundle params) {
        return false;
    }

    @Override
    public boolean launchApp(String appId) {
        return false;
    }
}
