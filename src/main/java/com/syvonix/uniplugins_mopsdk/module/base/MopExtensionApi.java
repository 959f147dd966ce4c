/*
 * Registers one named applet API whose calls are forwarded to a JS handler. apis() reports the
 * single name given to the constructor, and invoke packs each request for JS.
 */
package com.syvonix.uniplugins_mopsdk.module.base;

import android.content.Context;

import com.syvonix.lib.applet.api.AppletApi;
import com.syvonix.lib.applet.interfaces.ICallback;
import com.syvonix.uniplugins_mopsdk.module.utils.MopCallbackUtils;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.json.JSONObject;

public class MopExtensionApi extends AppletApi {
    private final String apiName;
    private final UniJSCallback handler;

    public MopExtensionApi(Context context, String apiName, UniJSCallback handler) {
        super(context);
        this.apiName = apiName;
        this.handler = handler;
    }

    @Override
    public void invoke(String appId, String event,
                       JSONObject param, final ICallback callback) {
        if (handler != null) {

            com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
            // The SDK callback is stored under a generated key, sent as uuid, so the JS side can
            // answer this specific request.
            params.put("uuid", MopCallbackUtils.addCallback(callback));
            params.put("appId", appId);
            params.put("event", event);
            // The org.json parameters are converted to a fastjson object through their string
            // form.
            params.put("params", com.alibaba.fastjson.JSONObject.parseObject(param.toString()));

            handler.invokeAndKeepAlive(params);
        }
    }

    @Override
    public String[] apis() {
        return new String[]{apiName};
    }
}
