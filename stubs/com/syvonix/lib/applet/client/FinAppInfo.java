// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// what the SDK knows of an applet it opened: a FinApplet whose id is its appId.
package com.syvonix.lib.applet.client;

import com.syvonix.lib.applet.db.entity.FinApplet;
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest;

import java.util.Map;

public class FinAppInfo extends FinApplet {
    public String appTitle;
    public String appAvatar;
    public Map<String, String> startParams;
    public IFinAppletRequest.ProcessMode processMode;
    public IFinAppletRequest.TaskMode taskMode;

    public FinAppInfo(String appId) {
        super(appId);
    }

    public String getAppId() {
        return getId();
    }
}
