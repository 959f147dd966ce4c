// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// opens the applet appId of the store at apiServer.
package com.syvonix.lib.applet.sdk.api.request;

import java.util.Map;

public class RemoteFinAppletRequest extends IFinAppletRequest {
    private final String apiServer;
    private final String appId;
    public Map<String, String> startParams;
    public int sequence;

    public RemoteFinAppletRequest(String apiServer, String appId) {
        this.apiServer = apiServer;
        this.appId = appId;
    }

    @Override
    public String getAppId() { return appId; }

    @Override
    public String getApiServer() { return apiServer; }

    public void setStartParams(Map<String, String> startParams) { this.startParams = startParams; }
    public void setSequence(int sequence) { this.sequence = sequence; }
}
