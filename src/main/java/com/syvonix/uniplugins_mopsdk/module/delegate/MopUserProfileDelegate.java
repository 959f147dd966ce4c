/*
 * Supplies the user profile an applet requests from a static fastjson object set by the host,
 * converting it to org.json through its string form. When no profile is set, it reports
 * onError("fail").
 */
package com.syvonix.uniplugins_mopsdk.module.delegate;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.modules.userprofile.IUserProfileHandler;

import org.json.JSONException;

public class MopUserProfileDelegate implements IUserProfileHandler {

    /**
     * Because this field is static, one profile is shared by every instance and every applet.
     */
    public static JSONObject userInfo;

    @Override
    public void getUserProfileWithAppletInfo(Context context, FinAppInfo finAppInfo, IUserProfileHandler.UserProfileCallback callback) {
        if (userInfo != null) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(userInfo.toJSONString());
                callback.onSuccess(jsonObject);
            } catch (JSONException e) {

            }
        } else {
            callback.onError("fail");
        }
    }
}
