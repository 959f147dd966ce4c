package com.syvonix.uniplugins_mopsdk.module.delegate;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;
import com.syvonix.lib.applet.sdk.api.IUserInfoHandler;

import org.json.JSONException;

public class MopUserInfoDelegate implements IUserInfoHandler {

    private JSONObject useInfo;

    public void setUserInfo(JSONObject info) {
        this.useInfo = info;
    }

    @Override
    public void getUserInfo(IAppletHandler.IAppletCallback callback) {
        // With no info set, the request fails.
        if (useInfo != null) {
            try {
                // The string round trip builds a new object, so later changes to useInfo do not
                // affect what was sent.
                org.json.JSONObject jsonObject = new org.json.JSONObject(useInfo.toJSONString());
                callback.onSuccess(jsonObject);
            } catch (JSONException e) {
                callback.onFailure();
            }
        } else {
            callback.onFailure();
        }
    }
}
