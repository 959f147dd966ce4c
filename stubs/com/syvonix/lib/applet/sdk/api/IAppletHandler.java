// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the host's answers to an applet: navigation bar, more-menu items, gray versions and the rest.
package com.syvonix.lib.applet.sdk.api;

import android.graphics.Bitmap;

import com.syvonix.lib.applet.page.view.moremenu.MoreMenuItem;
import com.syvonix.lib.applet.rest.model.GrayAppletVersionConfig;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public interface IAppletHandler extends IAppletOpenTypeHandler {
    List<GrayAppletVersionConfig> getGrayAppletVersionConfigs(String appId);

    List<MoreMenuItem> getRegisteredMoreMenuItems(String appId);

    void onRegisteredMoreMenuItemClicked(String appId, String path, String menuItemId, String mainProcessName, Bitmap icon, IAppletCallback callback);

    void onNavigationBarCloseButtonClicked(String appId);

    Map<String, String> getWebViewCookie(String url);

    void getJSSDKConfig(JSONObject param, IAppletCallback callback);

    Map<String, String> getUserInfo();

    /** The host's reply to one applet request. */
    interface IAppletCallback {
        void onSuccess(JSONObject result);

        void onFailure();
    }
}
