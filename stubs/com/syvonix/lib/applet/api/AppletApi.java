// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// a custom API an applet may call by one of the names apis() gives.
package com.syvonix.lib.applet.api;

import android.content.Context;

import com.syvonix.lib.applet.interfaces.ICallback;

import org.json.JSONObject;

public abstract class AppletApi {
    public AppletApi(Context context) {
    }

    public abstract String[] apis();

    public abstract void invoke(String appId, String event, JSONObject param, ICallback callback);
}
