// Stand-in for the optional live-streaming extension SDK (the maker's, not served), which MopSDK
// looks up by name: install records that the live APIs were installed.
package com.syvonix.mop.plugins.apis.live;

public final class AnyRtcLiverSDK {
    public static final AnyRtcLiverSDK INSTANCE = new AnyRtcLiverSDK();

    public boolean installed;

    private AnyRtcLiverSDK() {
    }

    public void install() {
        installed = true;
    }
}
