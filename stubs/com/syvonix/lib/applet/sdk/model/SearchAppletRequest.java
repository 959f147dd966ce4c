// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// a search of one store's applets by text.
package com.syvonix.lib.applet.sdk.model;

public class SearchAppletRequest {
    public final String apiServer;
    public final String text;

    public SearchAppletRequest(String apiServer, String text) {
        this.apiServer = apiServer;
        this.text = text;
    }
}
