/*
 * Handles the share action in the applet process by packing the applet info and page path and
 * forwarding them to the main process under the name onShareApplet.
 */
package com.syvonix.uniplugins_mopsdk.module.delegate;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.sdk.api.IShareAppletHandler;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class MopShareDelegate implements IShareAppletHandler {

    public static UniJSCallback shareCallback;

    @Override
    public void onShareApplet(Context context, FinAppInfo appInfo, String path) {
        JSONObject param = new JSONObject();
        param.put("appInfo", appInfo);
        // The payload {appInfo, pagePath} is serialized to a string because it crosses processes,
        // and replies to the forward are not used.
        param.put("pagePath", path);
        // 转发到主进程处理
        FinAppProcessClient.INSTANCE.getAppletProcessApiManager().callInMainProcess("onShareApplet", param.toJSONString(), new FinCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(int i, String errMsg) {

            }

            @Override
            public void onProgress(int i, String progress) {

            }
        });
    }
}
