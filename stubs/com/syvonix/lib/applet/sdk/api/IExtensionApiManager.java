// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the custom APIs applets may call.
package com.syvonix.lib.applet.sdk.api;

import com.syvonix.lib.applet.api.AppletApi;

public interface IExtensionApiManager {
    void registerApi(AppletApi api);

    void unregisterApi(AppletApi api);
}
