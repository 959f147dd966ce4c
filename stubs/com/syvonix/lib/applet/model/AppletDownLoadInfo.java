// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the outcome of downloading one applet.
package com.syvonix.lib.applet.model;

public class AppletDownLoadInfo {
    public final String appId;
    public final boolean success;

    public AppletDownLoadInfo(String appId, boolean success) {
        this.appId = appId;
        this.success = success;
    }
}
