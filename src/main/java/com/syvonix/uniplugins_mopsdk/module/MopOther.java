/*
 * Handles two small requests from uni-app JS: it stores a user ID in the shared FinAppClient
 * config, and it resolves an applet's file path to an absolute one through the applet API.
 */
package com.syvonix.uniplugins_mopsdk.module;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.uniplugins_mopsdk.MopSdkModule;
import com.syvonix.uniplugins_mopsdk.module.base.MopBase;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * 其他API
 */
public class MopOther extends MopBase {

    public MopOther(MopSdkModule mopSdkModule) {
        super(mopSdkModule);
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        getConfig().setUserId(userId);
    }

    /**
     * 获取文件真实绝对路径
     */
    public void getFinFileAbsolutePath(String appId, String filePath, final UniJSCallback callback) {
        String file = getApi().getFinFileAbsolutePath(getContext(), appId, filePath);
        JSONObject result = new JSONObject();
        // The JS side receives {path: ...}, and invokeAndKeepAlive keeps the callback available
        // for later use.
        result.put("path", file);

        callback.invokeAndKeepAlive(result);
    }
}
