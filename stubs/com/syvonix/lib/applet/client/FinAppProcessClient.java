// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the SDK's entry inside an applet process. Applets run in the app's own process here: its
// manager is the main one, and there is no applet process activity.
package com.syvonix.lib.applet.client;

import android.app.Activity;

public final class FinAppProcessClient {
    public static final FinAppProcessClient INSTANCE = new FinAppProcessClient();

    private FinAppProcessClient() {
    }

    public AppletApiManager getAppletProcessApiManager() {
        return (AppletApiManager) FinAppClient.INSTANCE.getAppletApiManager();
    }

    public Activity getAppletProcessActivity(String appId) {
        return null;
    }
}
