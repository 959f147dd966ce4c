/*
 * Registers uni-app JS handlers as custom SDK APIs, with separate maps for applet APIs and
 * web-view APIs. It also completes pending SDK callbacks when JavaScript later reports a result.
 * Registering a name that already has an API first unregisters the old one, so each name has one
 * instance registered with the SDK. onSuccess and onFail look up a pending callback by id through
 * MopCallbackUtils, convert the fastjson result to an org.json object, dispatch by callback type
 * and then remove the entry.
 */
package com.syvonix.uniplugins_mopsdk.module;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;
import com.syvonix.uniplugins_mopsdk.MopSdkModule;
import com.syvonix.uniplugins_mopsdk.module.base.MopBase;
import com.syvonix.uniplugins_mopsdk.module.base.MopExtensionApi;
import com.syvonix.uniplugins_mopsdk.module.utils.MopCallbackUtils;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.HashMap;
import java.util.Map;

public class MopExtension extends MopBase {

    /**
     * Maps an API name to its registered instance. After unregistering, the name keeps a null
     * value, which the null checks treat as not registered.
     */
    private Map<String, MopExtensionApi> extensionMap = new HashMap<>();
    private Map<String, MopExtensionApi> webExtensionMap = new HashMap<>();

    public MopExtension(MopSdkModule module) {
        super(module);
    }

    public void registerExtensionApi(String apiName, UniJSCallback customApiHandler) {
        MopExtensionApi api = new MopExtensionApi(getApplication(), apiName, customApiHandler);
        //存在已经注册的则先注销
        MopExtensionApi oldApi = extensionMap.get(apiName);
        if (oldApi != null) {
            // Unregistering before the put makes the SDK drop the old handler object. A put alone
            // would only replace the map entry.
            unRegisterExtensionApi(apiName);
        }
        extensionMap.put(apiName, api);
        getExtensionApi().registerApi(api);
    }

    public void unRegisterExtensionApi(String apiName) {
        MopExtensionApi api = extensionMap.get(apiName);
        if (api != null) {
            getExtensionApi().unregisterApi(api);
            extensionMap.put(apiName, null);
        }
    }

    public void registerWebExtensionApi(String apiName, UniJSCallback customApiHandler) {
        MopExtensionApi api = new MopExtensionApi(getApplication(), apiName, customApiHandler);
        MopExtensionApi oldApi = webExtensionMap.get(apiName);
        //存在已经注册的则先注销
        if (oldApi != null) {
            unRegisterWebExtensionApi(apiName);
        }
        webExtensionMap.put(apiName, api);
        // Same replace-then-register flow as registerExtensionApi, but against the web extension
        // API and its own map.
        getWebExtensionApi().registerApi(api);
    }

    public void unRegisterWebExtensionApi(String apiName) {
        MopExtensionApi api = webExtensionMap.get(apiName);
        if (api != null) {
            getWebExtensionApi().unregisterApi(api);
            webExtensionMap.put(apiName, null);
        }
    }

    //回调接口
    public void onSuccess(String callbackId, JSONObject result) {
        // Unknown ids are ignored and nothing is removed.
        Object object = MopCallbackUtils.getCallback(callbackId);
        if (object != null) {
            // With a null result, no callback is invoked, but the entry is still removed.
            if (result != null) {
                // An exception from the conversion or from the callback is caught here, so the
                // removal below still runs.
                try {
                    if (object instanceof ICallback) {
                        ICallback successCallback = (ICallback) object;
                        successCallback.onSuccess(new org.json.JSONObject(result.toJSONString()));
                    } else if (object instanceof IAppletHandler.IAppletCallback) {
                        IAppletHandler.IAppletCallback successCallback = (IAppletHandler.IAppletCallback) object;
                        successCallback.onSuccess(new org.json.JSONObject(result.toJSONString()));
                    }
                } catch (Exception e) {
                }
            }
            MopCallbackUtils.removeCallback(callbackId);
        }
    }

    //回调接口
    public void onFail(String callbackId, JSONObject result) {
        Object object = MopCallbackUtils.getCallback(callbackId);
        if (object != null) {
            if (result != null) {
                try {
                    if (object instanceof ICallback) {
                        ICallback failureCallback = (ICallback) object;
                        failureCallback.onFail(new org.json.JSONObject(result.toJSONString()));
                    } else if (object instanceof IAppletHandler.IAppletCallback) {
                        IAppletHandler.IAppletCallback failureCallback = (IAppletHandler.IAppletCallback) object;
                        // This callback type's failure method takes no data, so the result is not
                        // passed on.
                        failureCallback.onFailure();
                    }
                } catch (Exception e) {
                }
            } else {
                // Without a result, both callback types get their no-argument failure call.
                if (object instanceof ICallback) {
                    ICallback failureCallback = (ICallback) object;
                    failureCallback.onFail();
                } else if (object instanceof IAppletHandler.IAppletCallback) {
                    IAppletHandler.IAppletCallback failureCallback = (IAppletHandler.IAppletCallback) object;
                    failureCallback.onFailure();
                }
            }
            // Removed after dispatch on every path where a callback was found.
            MopCallbackUtils.removeCallback(callbackId);
        }
    }
}
