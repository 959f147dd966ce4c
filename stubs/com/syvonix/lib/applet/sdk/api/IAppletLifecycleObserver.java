// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// told of each applet's lifecycle.
package com.syvonix.lib.applet.sdk.api;

public interface IAppletLifecycleObserver {
    void onInitCompletion(String appId);

    void onOpen(String appId);

    void onOpenFailure(String appId, String errMsg);

    void onInActive(String appId);

    void onActive(String appId);

    void onClose(String appId);

    void onDestroy(String appId);
}
