// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the class the config names; the SDK creates it when an applet asks for the user profile.
package com.syvonix.lib.applet.modules.userprofile;

import android.content.Context;

import com.syvonix.lib.applet.client.FinAppInfo;

import org.json.JSONObject;

public interface IUserProfileHandler {
    void getUserProfileWithAppletInfo(Context context, FinAppInfo finAppInfo, UserProfileCallback callback);

    interface UserProfileCallback {
        void onSuccess(JSONObject profile);

        void onError(String message);
    }
}
