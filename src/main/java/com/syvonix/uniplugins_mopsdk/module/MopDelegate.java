/*
 * Bridges uni-app JavaScript calls to the applet SDK. init creates the applet, open-type and
 * user-info handlers and installs them on the API, and the setters below later push values or JS
 * callbacks into those same instances. init must therefore run before any setter that uses the
 * handler fields, which are null until then. Share and performance-record callbacks are kept in
 * static fields instead, which the process-call handler reads each time the SDK reports an event,
 * so the most recently set callback is the one invoked. Menu items and gray-version configs arrive
 * as JSON arrays and are converted into SDK model lists.
 */
package com.syvonix.uniplugins_mopsdk.module;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem;
import com.syvonix.lib.applet.page.view.moremenu.MoreMenuType;
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig;
import com.syvonix.lib.applet.sdk.api.IAppletApiManager;
import com.syvonix.uniplugins_mopsdk.MopSdkModule;
import com.syvonix.uniplugins_mopsdk.module.base.MopBase;
import com.syvonix.uniplugins_mopsdk.module.delegate.MopAppletDelegate;
import com.syvonix.uniplugins_mopsdk.module.delegate.MopOpenTypeDelegate;
import com.syvonix.uniplugins_mopsdk.module.delegate.MopPerformanceRecordDelegate;
import com.syvonix.uniplugins_mopsdk.module.delegate.MopShareDelegate;
import com.syvonix.uniplugins_mopsdk.module.delegate.MopUserInfoDelegate;
import com.syvonix.uniplugins_mopsdk.module.delegate.MopUserProfileDelegate;
import com.syvonix.uniplugins_mopsdk.module.utils.MopUtils;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;

public class MopDelegate extends MopBase {

    /**
     * Created once in init and handed to the SDK, so later setter calls change objects the SDK
     * already holds.
     */
    private MopAppletDelegate appletDelegate;
    private MopOpenTypeDelegate openTypeDelegate;
    private MopUserInfoDelegate userInfoDelegate;

    public MopDelegate(MopSdkModule module) {
        super(module);
    }

    @Override
    public void init() {
        appletDelegate = new MopAppletDelegate();
        openTypeDelegate = new MopOpenTypeDelegate();
        userInfoDelegate = new MopUserInfoDelegate();
        //导航条点击
        getApi().setAppletHandler(appletDelegate);
        getApi().setAppletOpenTypeHandler(openTypeDelegate);
        //可为小程序提供用户信息
        getApi().setUserInfoHandler(userInfoDelegate);
        // Routes process-level events by name. Any other event name is ignored, and an event that
        // arrives before its callback has been set is dropped.
        FinAppClient.INSTANCE.getAppletApiManager().setAppletProcessCallHandler(new IAppletApiManager.AppletProcessCallHandler() {
            @Override
            public void onAppletProcessCall(String event, String data, FinCallback<String> callback) {
                if ("onShareApplet".equals(event)){
                    if (MopShareDelegate.shareCallback != null){
                        // The event data is expected to be a JSON object string.
                        JSONObject json = JSONObject.parseObject(data);
                        // invokeAndKeepAlive keeps the JS callback usable, so every later share
                        // event reaches the same callback.
                        MopShareDelegate.shareCallback.invokeAndKeepAlive(json);
                    }
                } else if ("appletReceivePerformanceRecords".equals(event)) {
                    if (MopPerformanceRecordDelegate.recordsCallback != null) {
                        JSONObject json = JSONObject.parseObject(data);
                        MopPerformanceRecordDelegate.recordsCallback.invokeAndKeepAlive(json);
                    }
                }
            }
        });
    }

    /*****************集成微信 openType 相关设置方法***********************/
    //给组件传入 opentype="chooseAvatar" 接收到选中头像信息
    public void setChooseAvatar(String tempFilePath) {
        openTypeDelegate.setChooseAvatar(tempFilePath);
    }

    //给组件传入 opentype="getPhoneNumber" 接收到选中号码信息
    public void setPhoneNumber(String phoneNumber) {
        openTypeDelegate.setPhoneNumber(phoneNumber);
    }

    //给组件传入 opentype="share" 接收分享
    public void setOpenTypeShareAppMessage(UniJSCallback callback) {
        openTypeDelegate.setShareCallback(callback);
    }

    //设置onShareApplet方法回调
    public void setShareAppMessage(UniJSCallback shareCallback) {
        // Static, so the value is shared across instances and read by the process-call handler
        // installed in init.
        MopShareDelegate.shareCallback = shareCallback;
    }
    /*****************集成微信 openType 相关设置方法***********************/

    //设置提供给小程序的 userinfo 对象
    public void setUserInfo(JSONObject userInfo) {
        // Stored in two places, the static profile field and the user-info handler.
        MopUserProfileDelegate.userInfo = userInfo;
        userInfoDelegate.setUserInfo(userInfo);
    }

    //导航条点击
    public void setNavigationBarCloseButtonClicked(UniJSCallback callback) {
        appletDelegate.setNavigationBarCloseButtonClicked(callback);
    }

    public void setRegisteredMoreMenuItems(JSONArray jsonArray, UniJSCallback callback) {
        List<MoreMenuItem> moreMenuItems = new ArrayList<>();
        // Every array element is read as a JSON object, and array order is kept in the menu list.
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String id = jsonObject.getString("id");
            String title = jsonObject.getString("title");
            String image = jsonObject.getString("image");
            String type = jsonObject.getString("type");
            Boolean isEnable = jsonObject.getBoolean("isEnable");
            // A missing id, title or image becomes an empty string, any type other than
            // ON_MINI_PROGRAM maps to COMMON, and a missing isEnable means enabled. For example,
            // {"id":"a","type":"x"} yields id a, an empty title and image, COMMON and enabled.
            MoreMenuItem item = new MoreMenuItem(MopUtils.isNULL(id) ? "" : id, MopUtils.isNULL(title) ? "" : title, MopUtils.isNULL(image) ? "" : image, -1, "ON_MINI_PROGRAM".equals(type) ? MoreMenuType.ON_MINI_PROGRAM : MoreMenuType.COMMON, MopUtils.isNULL(isEnable) ? true : isEnable);
            moreMenuItems.add(item);
        }
        appletDelegate.setRegisteredMoreMenuItems(moreMenuItems, callback);
    }

    public void setGrayAppletVersionConfigs(JSONArray configs) {
        List<GrayAppletVersionConfig> list = new ArrayList<>();
        for (int i = 0; i < configs.size(); i++) {
            JSONObject jsonObject = configs.getJSONObject(i);
            // Keys and values are passed through without null checks.
            list.add(new GrayAppletVersionConfig(jsonObject.getString("key"), jsonObject.getString("value")));
        }
        appletDelegate.setGrayAppletVersionConfigs(list);
    }

    public void setPerformanceRecordsCallback(UniJSCallback recordsCallback) {
        // Static like the share callback and read by the same process-call handler.
        MopPerformanceRecordDelegate.recordsCallback = recordsCallback;
    }
}
