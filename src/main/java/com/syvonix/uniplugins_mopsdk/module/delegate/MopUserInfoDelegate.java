package com.syvonix.uniplugins_mopsdk.module.delegate;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;
import com.syvonix.lib.applet.sdk.api.IUserInfoHandler;

import org.json.JSONException;

public class MopUserInfoDelegate implements IUserInfoHandler {

    private JSONObject userInfo;

    public void setUserInfo(JSONObject info) {
        this.userInfo = info;
    }

    @Override
    public void getUserInfo(IAppletHandler.IAppletCallback callback) {
        // With no info set, the request fails.
        if (userInfo != null) {
            try {
                // The string round trip builds a new object, so later changes to userInfo do not
                // affect what was sent.
                org.json.JSONObject jsonObject = new org.json.JSONObject(userInfo.toJSONString());
                callback.onSuccess(jsonObject);
            } catch (JSONException e) {
                callback.onFailure();
            }
        } else {
            callback.onFailure();
        }
    }
}
