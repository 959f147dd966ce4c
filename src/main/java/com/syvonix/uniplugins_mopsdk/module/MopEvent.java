/*
 * Sends custom event messages from the host to applets through the SDK API, either to one applet
 * by id or to each applet the API lists as used. The payload is serialized to a JSON string, and a
 * null payload is passed on as null.
 */
package com.syvonix.uniplugins_mopsdk.module;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.uniplugins_mopsdk.MopSdkModule;
import com.syvonix.uniplugins_mopsdk.module.base.MopBase;

public class MopEvent extends MopBase {


    public MopEvent(MopSdkModule module) {
        super(module);
    }

    //发送事件消息到小程序
    public void sendCustomEvent(String appletId, JSONObject param) {
        getApi().sendCustomEvent(appletId, param == null ? null : param.toJSONString());
    }

    //发送事件消息到所有加载过的小程序
    public void sendCustomEventToAll(JSONObject param) {
        // Calls sendCustomEvent once per applet, so each applet receives the same payload.
        for (FinApplet app : getApi().getUsedApplets()) {
            sendCustomEvent(app.getId(), param);
        }
    }


}
