// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the host's user info for an applet.
package com.syvonix.lib.applet.sdk.api;

public interface IUserInfoHandler {
    void getUserInfo(IAppletHandler.IAppletCallback callback);
}
