// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// what the host may ask of the applets. AppletApiManager does it.
package com.syvonix.lib.applet.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.syvonix.lib.applet.anim.Anim;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.model.AppletDownLoadInfo;
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback;
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest;
import com.syvonix.lib.applet.sdk.model.SearchAppletRequest;
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse;

import java.util.List;

public interface IAppletApiManager {
    void setAppletLifecycleObserver(IAppletLifecycleObserver observer);

    void setActivityTransitionAnim(Anim anim);

    void startApplet(Context context, IFinAppletRequest request, FinCallback<String> callback);

    void searchApplet(SearchAppletRequest request, FinCallback<SearchAppletResponse> callback);

    void downloadApplets(Context context, String apiServer, List<String> appIds, boolean isBatchDownloadApplets, FinSimpleCallback<List<AppletDownLoadInfo>> callback);

    void captureAppletPicture(String appId, Boolean includeHeader, FinSimpleCallback<Bitmap> callback);

    void moveTaskToFront(String appId);

    String getCurrentAppletId();

    FinAppInfo getAppletInfo(String appId);

    FinAppInfo getUsedApplet(String appId);

    List<FinAppInfo> getUsedApplets();

    boolean isUsedApplet(String appId);

    void removeUsedApplet(String appId);

    void removeAllUsedApplets();

    void closeApplet(String appId);

    void closeApplets();

    void finishRunningApplet(String appId);

    void finishAllRunningApplets();

    void sendCustomEvent(String appId, String params);

    void getCurrentWebViewURL(FinCallback<String> callback);

    void getCurrentWebViewUserAgent(FinCallback<String> callback);

    void setCookie(Context context, String appId, String url, String cookies);

    void removeCookie(Context context, String appId, String url);

    void removeAllCookies(Context context, String appId);

    String getFinFileAbsolutePath(Context context, String appId, String filePath);

    void setAppletHandler(IAppletHandler handler);

    void setAppletOpenTypeHandler(IAppletOpenTypeHandler handler);

    void setUserInfoHandler(IUserInfoHandler handler);

    void setAppletProcessCallHandler(AppletProcessCallHandler handler);

    /** Takes, in the main process, the events an applet process sends there. */
    interface AppletProcessCallHandler {
        void onAppletProcessCall(String event, String data, FinCallback<String> callback);
    }
}
