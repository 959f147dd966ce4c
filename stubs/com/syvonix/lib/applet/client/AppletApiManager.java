// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the applet API manager. It keeps in memory what it is handed, where a test playing an
// applet's part can reach it, and does the plain work:
// - startApplet refuses before init, an empty appId, or an apiServer that no store config of the
//   init config names: the observer gets onOpenFailure and the callback onError. Otherwise the
//   applet (appId, title, avatar, start params, modes) is running, current and used; the observer
//   gets onInitCompletion and onOpen, the callback onSuccess with the appId.
// - searchApplet and downloadApplets refuse the same way. A search finds the known (used or
//   downloaded) applets whose id or title holds the text; a download records each id as
//   downloaded, one AppletDownLoadInfo per id (an empty id fails).
// - captureAppletPicture gives a blank screen-sized bitmap for a running applet (there is no
//   renderer) and an error for any other. moveTaskToFront makes a running applet current.
// - closeApplet(s) (onClose) and finishRunningApplet / finishAllRunningApplets (onDestroy) stop
//   running applets; the current applet is then the last one still running.
// - getAppletInfo gives a running applet's record; the used list is read and changed by
//   getUsedApplet(s), isUsedApplet, removeUsedApplet and removeAllUsedApplets.
// - The current applet's web view URL is its start path; its user agent is the web view's
//   default. With no applet open, both answer onError.
// - Cookies are kept per applet and url, custom events per applet. A file path ("scheme://name"
//   or "name") maps to fin_applets/<appId>/<name> under the app's files folder.
// - callInMainProcess hands the event to the process-call handler: one process here.
package com.syvonix.lib.applet.client;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.syvonix.lib.applet.anim.Anim;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.model.AppletDownLoadInfo;
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback;
import com.syvonix.lib.applet.sdk.api.IAppletApiManager;
import com.syvonix.lib.applet.sdk.api.IAppletHandler;
import com.syvonix.lib.applet.sdk.api.IAppletLifecycleObserver;
import com.syvonix.lib.applet.sdk.api.IAppletOpenTypeHandler;
import com.syvonix.lib.applet.sdk.api.IUserInfoHandler;
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest;
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest;
import com.syvonix.lib.applet.sdk.model.SearchAppletRequest;
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppletApiManager implements IAppletApiManager {
    public static final int ERROR = -1;

    private final Application application;
    private final FinAppConfig config;
    private String currentAppletId;

    public IAppletLifecycleObserver lifecycleObserver;
    public Anim activityTransitionAnim;
    public IAppletHandler appletHandler;
    public IAppletOpenTypeHandler openTypeHandler;
    public IUserInfoHandler userInfoHandler;
    public AppletProcessCallHandler processCallHandler;
    public final Map<String, FinAppInfo> usedApplets = new LinkedHashMap<>();
    public final Set<String> runningApplets = new LinkedHashSet<>();
    public final Set<String> downloadedApplets = new LinkedHashSet<>();
    public final Map<String, Map<String, String>> cookies = new HashMap<>();
    public final Map<String, List<String>> customEvents = new HashMap<>();

    /** application and config are null until the SDK is initialised. */
    AppletApiManager(Application application, FinAppConfig config) {
        this.application = application;
        this.config = config;
    }

    /** Why the store at apiServer can't be used, or null when it can. */
    private String refusal(String apiServer) {
        if (config == null) {
            return "SDK not initialized";
        }
        for (FinStoreConfig store : config.getFinStoreConfigs()) {
            if (store.apiServer.equals(apiServer)) {
                return null;
            }
        }
        return "no store config for apiServer " + apiServer;
    }

    @Override
    public void setAppletLifecycleObserver(IAppletLifecycleObserver observer) {
        lifecycleObserver = observer;
    }

    @Override
    public void setActivityTransitionAnim(Anim anim) {
        activityTransitionAnim = anim;
    }

    @Override
    public void startApplet(Context context, IFinAppletRequest request, FinCallback<String> callback) {
        String appId = request.getAppId();
        String error = TextUtils.isEmpty(appId) ? "appId is empty" : refusal(request.getApiServer());
        if (error != null) {
            if (lifecycleObserver != null) {
                lifecycleObserver.onOpenFailure(appId, error);
            }
            callback.onError(ERROR, error);
            return;
        }
        FinAppInfo info = new FinAppInfo(appId);
        info.appTitle = request.appTitle;
        info.appAvatar = request.appAvatar;
        info.processMode = request.processMode;
        info.taskMode = request.taskMode;
        if (request instanceof RemoteFinAppletRequest) {
            info.startParams = ((RemoteFinAppletRequest) request).startParams;
        }
        usedApplets.put(appId, info);
        runningApplets.add(appId);
        currentAppletId = appId;
        if (lifecycleObserver != null) {
            lifecycleObserver.onInitCompletion(appId);
            lifecycleObserver.onOpen(appId);
        }
        callback.onSuccess(appId);
    }

    @Override
    public void searchApplet(SearchAppletRequest request, FinCallback<SearchAppletResponse> callback) {
        String error = refusal(request.apiServer);
        if (error != null) {
            callback.onError(ERROR, error);
            return;
        }
        String text = request.text == null ? "" : request.text;
        Set<String> known = new LinkedHashSet<>(usedApplets.keySet());
        known.addAll(downloadedApplets);
        List<FinAppInfo> found = new ArrayList<>();
        for (String appId : known) {
            FinAppInfo info = usedApplets.containsKey(appId) ? usedApplets.get(appId) : new FinAppInfo(appId);
            if (appId.contains(text) || (info.appTitle != null && info.appTitle.contains(text))) {
                found.add(info);
            }
        }
        callback.onSuccess(new SearchAppletResponse(found));
    }

    @Override
    public void downloadApplets(Context context, String apiServer, List<String> appIds, boolean isBatchDownloadApplets, FinSimpleCallback<List<AppletDownLoadInfo>> callback) {
        String error = refusal(apiServer);
        if (error != null) {
            callback.onError(ERROR, error);
            return;
        }
        List<AppletDownLoadInfo> infos = new ArrayList<>();
        for (String appId : appIds) {
            boolean success = !TextUtils.isEmpty(appId);
            if (success) {
                downloadedApplets.add(appId);
            }
            infos.add(new AppletDownLoadInfo(appId, success));
        }
        callback.onSuccess(infos);
    }

    @Override
    public void captureAppletPicture(String appId, Boolean includeHeader, FinSimpleCallback<Bitmap> callback) {
        if (!runningApplets.contains(appId)) {
            callback.onError(ERROR, "applet " + appId + " is not running");
            return;
        }
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        callback.onSuccess(Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void moveTaskToFront(String appId) {
        if (runningApplets.contains(appId)) {
            currentAppletId = appId;
        }
    }

    @Override
    public String getCurrentAppletId() {
        return currentAppletId;
    }

    @Override
    public FinAppInfo getAppletInfo(String appId) {
        return runningApplets.contains(appId) ? usedApplets.get(appId) : null;
    }

    @Override
    public FinAppInfo getUsedApplet(String appId) {
        return usedApplets.get(appId);
    }

    @Override
    public List<FinAppInfo> getUsedApplets() {
        return new ArrayList<>(usedApplets.values());
    }

    @Override
    public boolean isUsedApplet(String appId) {
        return usedApplets.containsKey(appId);
    }

    @Override
    public void removeUsedApplet(String appId) {
        usedApplets.remove(appId);
    }

    @Override
    public void removeAllUsedApplets() {
        usedApplets.clear();
    }

    /** Stops a running applet; the observer gets onDestroy when finished, onClose otherwise. */
    private void stop(String appId, boolean finish) {
        if (!runningApplets.remove(appId)) {
            return;
        }
        if (appId.equals(currentAppletId)) {
            currentAppletId = null;
            for (String running : runningApplets) {
                currentAppletId = running;
            }
        }
        if (lifecycleObserver != null) {
            if (finish) {
                lifecycleObserver.onDestroy(appId);
            } else {
                lifecycleObserver.onClose(appId);
            }
        }
    }

    @Override
    public void closeApplet(String appId) {
        stop(appId, false);
    }

    @Override
    public void closeApplets() {
        for (String appId : new ArrayList<>(runningApplets)) {
            stop(appId, false);
        }
    }

    @Override
    public void finishRunningApplet(String appId) {
        stop(appId, true);
    }

    @Override
    public void finishAllRunningApplets() {
        for (String appId : new ArrayList<>(runningApplets)) {
            stop(appId, true);
        }
    }

    @Override
    public void sendCustomEvent(String appId, String params) {
        customEvents.computeIfAbsent(appId, k -> new ArrayList<>()).add(params);
    }

    @Override
    public void getCurrentWebViewURL(FinCallback<String> callback) {
        if (currentAppletId == null) {
            callback.onError(ERROR, "no applet is open");
            return;
        }
        Map<String, String> startParams = usedApplets.get(currentAppletId).startParams;
        callback.onSuccess(startParams == null ? null : startParams.get("path"));
    }

    @Override
    public void getCurrentWebViewUserAgent(FinCallback<String> callback) {
        if (currentAppletId == null) {
            callback.onError(ERROR, "no applet is open");
            return;
        }
        callback.onSuccess(WebSettings.getDefaultUserAgent(application));
    }

    @Override
    public void setCookie(Context context, String appId, String url, String cookies) {
        this.cookies.computeIfAbsent(appId, k -> new HashMap<>()).put(url, cookies);
    }

    @Override
    public void removeCookie(Context context, String appId, String url) {
        Map<String, String> appletCookies = cookies.get(appId);
        if (appletCookies != null) {
            appletCookies.remove(url);
        }
    }

    @Override
    public void removeAllCookies(Context context, String appId) {
        cookies.remove(appId);
    }

    @Override
    public String getFinFileAbsolutePath(Context context, String appId, String filePath) {
        int scheme = filePath.indexOf("://");
        String name = scheme < 0 ? filePath : filePath.substring(scheme + 3);
        return new File(context.getFilesDir(), "fin_applets/" + appId + "/" + name).getAbsolutePath();
    }

    @Override
    public void setAppletHandler(IAppletHandler handler) {
        appletHandler = handler;
    }

    @Override
    public void setAppletOpenTypeHandler(IAppletOpenTypeHandler handler) {
        openTypeHandler = handler;
    }

    @Override
    public void setUserInfoHandler(IUserInfoHandler handler) {
        userInfoHandler = handler;
    }

    @Override
    public void setAppletProcessCallHandler(AppletProcessCallHandler handler) {
        processCallHandler = handler;
    }

    /** From the applet process to the main one: the same process here. */
    public void callInMainProcess(String event, String data, FinCallback<String> callback) {
        if (processCallHandler == null) {
            callback.onError(ERROR, "no process call handler");
        } else {
            processCallHandler.onAppletProcessCall(event, data, callback);
        }
    }
}
