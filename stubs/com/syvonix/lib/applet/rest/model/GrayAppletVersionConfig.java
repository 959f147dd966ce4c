// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// one key and value the store's gray release rules match on.
package com.syvonix.lib.applet.rest.model;

public class GrayAppletVersionConfig {
    public final String key;
    public final String value;

    public GrayAppletVersionConfig(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
