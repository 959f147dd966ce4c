// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the registered custom APIs, by name, where a test playing an applet's part can call them.
// unregisterApi takes out only the very object that was registered under a name.
package com.syvonix.lib.applet.client;

import com.syvonix.lib.applet.api.AppletApi;
import com.syvonix.lib.applet.sdk.api.IExtensionApiManager;
import com.syvonix.lib.applet.sdk.api.IExtensionWebApiManager;

import java.util.HashMap;
import java.util.Map;

public class ExtensionApiManager implements IExtensionApiManager, IExtensionWebApiManager {
    public final Map<String, AppletApi> apis = new HashMap<>();

    @Override
    public void registerApi(AppletApi api) {
        for (String name : api.apis()) {
            apis.put(name, api);
        }
    }

    @Override
    public void unregisterApi(AppletApi api) {
        for (String name : api.apis()) {
            apis.remove(name, api);
        }
    }
}
