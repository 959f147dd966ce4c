// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// an applet's call of an extension API, answered once.
package com.syvonix.lib.applet.interfaces;

import org.json.JSONObject;

public interface ICallback {
    void onSuccess(JSONObject result);

    void onFail(JSONObject result);

    void onFail();
}
