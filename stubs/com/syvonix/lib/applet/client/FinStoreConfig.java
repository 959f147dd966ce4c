// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// one applet store server the SDK may open applets from.
package com.syvonix.lib.applet.client;

public class FinStoreConfig {
    public final String sdkKey;
    public final String sdkSecret;
    public final String apiServer;
    public final String apmServer;
    public final String apiPrefix;
    public final String fingerprint;
    public final String cryptType;
    public final boolean encryptServerData;
    public final boolean enablePreloadFramework;

    public FinStoreConfig(String sdkKey, String sdkSecret, String apiServer, String apmServer, String apiPrefix,
                          String fingerprint, String cryptType, boolean encryptServerData, boolean enablePreloadFramework) {
        this.sdkKey = sdkKey;
        this.sdkSecret = sdkSecret;
        this.apiServer = apiServer;
        this.apmServer = apmServer;
        this.apiPrefix = apiPrefix;
        this.fingerprint = fingerprint;
        this.cryptType = cryptType;
        this.encryptServerData = encryptServerData;
        this.enablePreloadFramework = enablePreloadFramework;
    }
}
