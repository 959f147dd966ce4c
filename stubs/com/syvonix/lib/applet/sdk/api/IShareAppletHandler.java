// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the class the config names; the SDK creates it when an applet shares.
package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.client.FinAppInfo;

public interface IShareAppletHandler {
    void onShareApplet(Context context, FinAppInfo appInfo, String path);
}
