// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the applets a search found.
package com.syvonix.lib.applet.sdk.model;

import com.syvonix.lib.applet.client.FinAppInfo;

import java.util.List;

public class SearchAppletResponse {
    public final List<FinAppInfo> list;
    public final int total;

    public SearchAppletResponse(List<FinAppInfo> list) {
        this.list = list;
        this.total = list.size();
    }
}
