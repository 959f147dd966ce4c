/*
 * Answers the SDK's open-type requests for avatar, phone number and sharing from values the host
 * set beforehand. chooseAvatar and getPhoneNumber reply at once with the stored string, or call
 * onFailure when it is null. shareAppMessage passes the request to a JS callback and leaves the
 * SDK callback pending under a uuid. contact, feedback and launchApp report false.
 */
package com.syvonix.uniplugins_mopsdk.module.delegate;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.syvonix.lib.applet.sdk.api.IAppletHandler;
import com.syvonix.lib.applet.sdk.api.IAppletOpenTypeHandler;
import com.syvonix.uniplugins_mopsdk.module.utils.MopCallbackUtils;
import com.syvonix.uniplugins_mopsdk.module.utils.MopUtils;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class MopOpenTypeDelegate implements IAppletOpenTypeHandler {

    /**
     * These fields stay null until set, and calling a setter again replaces the value used by the
     * next request.
     */
    private String chooseAvatar;
    private String phoneNumber;
    private UniJSCallback shareCallback;

    public void setChooseAvatar(String chooseAvatar) {
        this.chooseAvatar = chooseAvatar;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setShareCallback(UniJSCallback callback) {
        this.shareCallback = callback;
    }

    @Override
    public void chooseAvatar(IAppletHandler.IAppletCallback callback) {
        // Example: after setChooseAvatar("a.png") the SDK receives {chooseAvatar: "a.png"}; before
        // any set, it receives onFailure.
        if (chooseAvatar != null) {

            JSONObject params = new JSONObject();
            try {
                params.put("chooseAvatar", chooseAvatar);
                // onSuccess sits inside the try, so a JSONException from put skips it and
                // onFailure runs instead.
                callback.onSuccess(params);
            } catch (JSONException e) {
                callback.onFailure();
            }

        } else {
            callback.onFailure();
        }
    }


    @Override
    public void getPhoneNumber(IAppletHandler.IAppletCallback callback) {
        if (phoneNumber != null) {

            JSONObject params = new JSONObject();
            try {
                params.put("phoneNumber", phoneNumber);
                callback.onSuccess(params);
            } catch (JSONException e) {
                callback.onFailure();
            }

        } else {
            callback.onFailure();
        }
    }

    @Override
    public void shareAppMessage(String mainProcessName, Bitmap bitmap, final IAppletHandler.IAppletCallback callback) {
        if (shareCallback != null) {

            // The callback waits under this uuid for the JS reply; with no shareCallback the
            // request fails.
            String uuid = MopCallbackUtils.addCallback(callback);

            com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
            param.put("uuid", uuid);
            param.put("appInfo", mainProcessName);
            // The bitmap goes through MopUtils.convertBitmapToBase64 so it can travel in the JSON
            // payload; mainProcessName goes under appInfo.
            param.put("bitmap", MopUtils.convertBitmapToBase64(bitmap));

            shareCallback.invokeAndKeepAlive(param);
        } else {
            callback.onFailure();
        }
    }

    @Override
    public boolean contact(JSONObject jsonObject) {
        return false;
    }

    @Override
    public boolean feedback(Bundle bundle) {
        return false;
    }

    @Override
    public boolean launchApp(String s) {
        return false;
    }
}
