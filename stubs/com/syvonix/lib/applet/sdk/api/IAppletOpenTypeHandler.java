// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the host's answers to an applet's open-type buttons.
package com.syvonix.lib.applet.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import org.json.JSONObject;

public interface IAppletOpenTypeHandler {
    void chooseAvatar(IAppletHandler.IAppletCallback callback);

    void getPhoneNumber(IAppletHandler.IAppletCallback callback);

    void shareAppMessage(String mainProcessName, Bitmap bitmap, IAppletHandler.IAppletCallback callback);

    boolean contact(JSONObject params);

    boolean feedback(Bundle params);

    boolean launchApp(String appId);
}
