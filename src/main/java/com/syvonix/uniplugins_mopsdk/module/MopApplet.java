/*
 * Connects uni-app JavaScript calls to the applet SDK. Each public method reads its arguments,
 * usually from a fastjson options object. It turns them into an SDK request or API call through
 * the inherited getApi(), getContext() and getApplication(). It then sends the SDK's results back
 * to the script as JSON objects that carry code and message keys. The transition animation is the
 * only state these methods change on the shared API, and each open call sets it again before
 * starting. When an argument cannot be read or cast, the method reports code -1 with the message
 * 参数错误 (parameter error) to onFail instead of throwing.
 */
package com.syvonix.uniplugins_mopsdk.module;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.anim.SlideFromBottomToTopAnim;
import com.syvonix.lib.applet.anim.SlideFromLeftToRightAnim;
import com.syvonix.lib.applet.anim.SlideFromRightToLeftAnim;
import com.syvonix.lib.applet.anim.SlideFromTopToBottomAnim;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.main.FinAppHomeActivity;
import com.syvonix.lib.applet.model.AppletDownLoadInfo;
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback;
import com.syvonix.lib.applet.sdk.api.IAppletLifecycleObserver;
import com.syvonix.lib.applet.sdk.api.request.IFinAppletRequest;
import com.syvonix.lib.applet.sdk.api.request.QrCodeFinAppletRequest;
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest;
import com.syvonix.lib.applet.sdk.model.SearchAppletRequest;
import com.syvonix.lib.applet.sdk.model.SearchAppletResponse;
import com.syvonix.uniplugins_mopsdk.MopSdkModule;
import com.syvonix.uniplugins_mopsdk.module.base.MopBase;
import com.syvonix.uniplugins_mopsdk.module.utils.MopUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 继承自 MopBase 基础类
 */
public class MopApplet extends MopBase {
    /**
     * Keeps no state of its own; the module is handed to MopBase, and every call below reaches the
     * SDK through the inherited getApi, getContext and getApplication.
     */
    public MopApplet(MopSdkModule module) {
        super(module);
    }

    /**
     * Registers one observer that turns each lifecycle event into a JSON object holding appId, and
     * hands it to the matching script callback; any callback may be null, in which case that event
     * is built and dropped.
     */
    public void setAppletLifecycleCallback(
            final UniJSCallback onInitComplete,
            final UniJSCallback onOpen,
            final UniJSCallback onOpenFailure,
            final UniJSCallback onInActive,
            final UniJSCallback onActive,
            final UniJSCallback onClose,
            final UniJSCallback onDestroy) {
        getApi().setAppletLifecycleObserver(new IAppletLifecycleObserver() {
            @Override
            public void onInitCompletion(String appId) {
                JSONObject data = new JSONObject();
                data.put("appId", appId);
                if (onInitComplete != null) {
                    // invokeAndKeepAlive keeps the JS callback usable after this call, so the same
                    // function fires for every later event of every applet, unlike the one-shot
                    // invoke used by the open methods.
                    onInitComplete.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onOpen(String appId) {
                JSONObject data = new JSONObject();
                data.put("appId", appId);
                if (onOpen != null) {
                    onOpen.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onOpenFailure(String appId, String errMsg) {
                JSONObject data = new JSONObject();
                data.put("appId", appId);
                // The key is errorMsg, not the parameter name errMsg, so script code must read
                // data.errorMsg.
                data.put("errorMsg", errMsg);
                if (onOpenFailure != null) {
                    onOpenFailure.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onInActive(String appId) {
                JSONObject data = new JSONObject();
                data.put("appId", appId);
                if (onInActive != null) {
                    onInActive.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onActive(String appId) {
                JSONObject data = new JSONObject();
                data.put("appId", appId);
                if (onActive != null) {
                    onActive.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onClose(String appId) {
                JSONObject data = new JSONObject();
                data.put("appId", appId);
                if (onClose != null) {
                    onClose.invokeAndKeepAlive(data);
                }
            }

            @Override
            public void onDestroy(String appId) {
                JSONObject data = new JSONObject();
                data.put("appId", appId);
                if (onDestroy != null) {
                    onDestroy.invokeAndKeepAlive(data);
                }
            }
        });
    }

    /**
     * 异步
     *
     * @param options
     * @param onSuccess
     * @param onFail
     * @param onProgress
     */
    public void openApplet(
            final JSONObject options,
            final UniJSCallback onSuccess,
            final UniJSCallback onFail,
            final UniJSCallback onProgress) {
        // Every option is optional at this level: fastjson getters return null for absent keys,
        // and each setter below runs only for a non-null value, so the request otherwise keeps its
        // defaults. Anything thrown while reading or building, including a wrongly typed value
        // such as "abc" for sequence, jumps to the outer catch.
        try {
            /**
             * 小程序的apiServer
             */
            String apiServer = options.getString("apiServer");
            final String appId = options.getString("appId");
            final String appTitle = options.getString("appTitle");
            final String appAvatar = options.getString("appAvatar");
            /**
             * 小程序启动参数（path 与 query）
             */
            JSONObject startParams = options.getJSONObject("startParams");
            String processMode = options.getString("processMode");
            String taskMode = options.getString("taskMode");

            JSONArray schemes = options.getJSONArray("schemes");
            /**
             * 启动小程序后隐藏小程序右上角的关闭按键
             */
            Boolean hideCloseButton = options.getBoolean("hideMiniProgramCloseButton");
            Boolean hideMoreButton = options.getBoolean("hideMiniProgramMoreButton");
            /**
             * 自定义小程序进程序列号
             */
            Integer sequence = options.getInteger("sequence");
            /**
             * 记录启动的来源（启动参数）
             */
            Integer from = options.getInteger("from");
            String anim = options.getString("anim");

            // The request is keyed by server and appId; title, avatar and the other fields are
            // layered onto this one object before it is started.
            RemoteFinAppletRequest remoteFinAppletRequest = IFinAppletRequest.Companion.fromAppId(apiServer, appId);
            if (appTitle != null) {
                remoteFinAppletRequest.setAppTitle(appTitle);
            }
            if (appAvatar != null) {
                remoteFinAppletRequest.setAppAvatar(appAvatar);
            }
            // A missing startParams makes startParams.getString throw a NullPointerException,
            // which is swallowed here so the launch still goes ahead without start parameters. A
            // present startParams lacking path or query still sets the map, with a null value
            // under that key.
            try {
                String path = startParams.getString("path");
                String query = startParams.getString("query");
                Map<String, String> startParamsModel = new HashMap<>();
                startParamsModel.put("path", path);
                startParamsModel.put("query", query);
                remoteFinAppletRequest.setStartParams(startParamsModel);
            } catch (Exception ignored) {
            }
            // Each scheme element is converted with toString, so a numeric entry 42 becomes "42";
            // a null element throws and ends in the outer catch, and onFail gets the parameter
            // error.
            if (schemes != null) {
                ArrayList<String> scheReal = new ArrayList<>();
                for (Object sche : schemes) {
                    scheReal.add(sche.toString());
                }
                remoteFinAppletRequest.setSchemes(scheReal.toArray(new String[0]));
            }
            // Only the exact string "SINGLE" selects single-process mode; any other value, such as
            // "single" or "MULTI", selects MULTI, and an absent key leaves the request default.
            if (processMode != null) {
                switch (processMode) {
                    case "SINGLE":
                        remoteFinAppletRequest.setProcessMode(IFinAppletRequest.ProcessMode.SINGLE);
                        break;
                    default:
                        remoteFinAppletRequest.setProcessMode(IFinAppletRequest.ProcessMode.MULTI);
                        break;
                }
            }
            // Same rule as processMode: exact "SINGLE" or else MULTI, untouched when absent.
            if (taskMode != null) {
                switch (taskMode) {
                    case "SINGLE":
                        remoteFinAppletRequest.setTaskMode(IFinAppletRequest.TaskMode.SINGLE);
                        break;
                    default:
                        remoteFinAppletRequest.setTaskMode(IFinAppletRequest.TaskMode.MULTI);
                        break;
                }
            }
            if (hideCloseButton != null) {
                remoteFinAppletRequest.setHideMiniProgramCloseButton(hideCloseButton);
            }
            if (hideMoreButton != null) {
                remoteFinAppletRequest.setHideMiniProgramMoreButton(hideMoreButton);
            }
            if (sequence != null) {
                remoteFinAppletRequest.setSequence(sequence);
            }
            // These keys are removed from the caller's own options object, so anyone holding the
            // same JSONObject no longer sees them after this call.
            options.remove("offlineLibraryPath");
            options.remove("offlineFrameworkZipPath");

            if (from != null) {
                remoteFinAppletRequest.setFrom(from);
            }

            // The animation is set on the API object, not on the request, and it is set on every
            // open call. A missing or unknown name such as "FadeIn" falls back to right-to-left,
            // so one launch's choice is never carried into the next open.
            if (anim != null) {
                switch (anim) {
                    case "BottomToTop":
                        getApi().setActivityTransitionAnim(SlideFromBottomToTopAnim.INSTANCE);
                        break;
                    case "TopToBottom":
                        getApi().setActivityTransitionAnim(SlideFromTopToBottomAnim.INSTANCE);
                        break;
                    case "LeftToRight":
                        getApi().setActivityTransitionAnim(SlideFromLeftToRightAnim.INSTANCE);
                        break;
                    default:
                        getApi().setActivityTransitionAnim(SlideFromRightToLeftAnim.INSTANCE);
                        break;
                }
            } else {
                getApi().setActivityTransitionAnim(SlideFromRightToLeftAnim.INSTANCE);
            }

            // Progress, success and error are sent back with invoke, which releases the JS
            // callback after its call, so each script function receives one result.
            getApi().startApplet(this.getContext(), remoteFinAppletRequest, new FinCallback<String>() {
                @Override
                public void onProgress(int id, String msg) {
                    JSONObject result = new JSONObject();
                    result.put("code", id);
                    result.put("message", msg);
                    if (onProgress != null) {
                        onProgress.invoke(result);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    JSONObject result = new JSONObject();
                    // The SDK's success string is passed under code, beside the fixed message 打开成功
                    // (opened successfully).
                    result.put("code", s);
                    result.put("message", "打开成功");
                    if (onSuccess != null) {
                        onSuccess.invoke(result);
                    }
                }

                @Override
                public void onError(int id, String msg) {
                    JSONObject result = new JSONObject();
                    result.put("code", id);
                    result.put("message", msg);
                    if (onFail != null) {
                        onFail.invoke(result);
                    }
                }
            });
        } catch (Exception err) {
            // Here code is the string "-1", while SDK errors in onError carry an int, so script
            // code comparing codes must allow for both types.
            if (onFail != null) {
                JSONObject result = new JSONObject();
                result.put("code", "-1");
                result.put("message", "参数错误");
                onFail.invoke(result);
            }
        }
    }

    /**
     * 二维码打开小程序
     *
     * @param options
     * @param onSuccess
     * @param onFail
     * @param onProgress
     */
    public void openAppletByQrcode(
            final JSONObject options,
            final UniJSCallback onSuccess,
            final UniJSCallback onFail,
            final UniJSCallback onProgress) {
        // Follows the same steps as openApplet, but the request comes from a QR code string. It
        // reads no startParams or sequence and removes no offline keys. It starts with
        // getApplication() rather than getContext(), and its success result has no message key.
        try {
            String qrCode = options.getString("qrCode");
            final String appTitle = options.getString("appTitle");
            final String appAvatar = options.getString("appAvatar");
            String processMode = options.getString("processMode");
            String taskMode = options.getString("taskMode");

            JSONArray schemes = options.getJSONArray("schemes");
            /**
             * 启动小程序后隐藏小程序右上角的关闭按键
             */
            Boolean hideCloseButton = options.getBoolean("hideMiniProgramCloseButton");
            Boolean hideMoreButton = options.getBoolean("hideMiniProgramMoreButton");
            /**
             * 记录启动的来源（启动参数）
             */
            Integer from = options.getInteger("from");
            String anim = options.getString("anim");

            // The QR code content alone identifies the applet; no apiServer or appId is read for
            // this path.
            QrCodeFinAppletRequest qrCodeFinAppletRequest = IFinAppletRequest.Companion.fromQrCode(qrCode);
            if (appTitle != null) {
                qrCodeFinAppletRequest.setAppTitle(appTitle);
            }
            if (appAvatar != null) {
                qrCodeFinAppletRequest.setAppAvatar(appAvatar);
            }
            if (schemes != null) {
                ArrayList<String> scheReal = new ArrayList<>();
                for (Object sche : schemes) {
                    scheReal.add(sche.toString());
                }
                qrCodeFinAppletRequest.setSchemes(scheReal.toArray(new String[0]));
            }
            if (processMode != null) {
                switch (processMode) {
                    case "SINGLE":
                        qrCodeFinAppletRequest.setProcessMode(IFinAppletRequest.ProcessMode.SINGLE);
                        break;
                    default:
                        qrCodeFinAppletRequest.setProcessMode(IFinAppletRequest.ProcessMode.MULTI);
                        break;
                }
            }
            if (taskMode != null) {
                switch (taskMode) {
                    case "SINGLE":
                        qrCodeFinAppletRequest.setTaskMode(IFinAppletRequest.TaskMode.SINGLE);
                        break;
                    default:
                        qrCodeFinAppletRequest.setTaskMode(IFinAppletRequest.TaskMode.MULTI);
                        break;
                }
            }
            if (hideCloseButton != null) {
                qrCodeFinAppletRequest.setHideMiniProgramCloseButton(hideCloseButton);
            }
            if (hideMoreButton != null) {
                qrCodeFinAppletRequest.setHideMiniProgramMoreButton(hideMoreButton);
            }

            if (from != null) {
                qrCodeFinAppletRequest.setFrom(from);
            }

            if (anim != null) {
                switch (anim) {
                    case "BottomToTop":
                        getApi().setActivityTransitionAnim(SlideFromBottomToTopAnim.INSTANCE);
                        break;
                    case "TopToBottom":
                        getApi().setActivityTransitionAnim(SlideFromTopToBottomAnim.INSTANCE);
                        break;
                    case "LeftToRight":
                        getApi().setActivityTransitionAnim(SlideFromLeftToRightAnim.INSTANCE);
                        break;
                    default:
                        getApi().setActivityTransitionAnim(SlideFromRightToLeftAnim.INSTANCE);
                        break;
                }
            } else {
                getApi().setActivityTransitionAnim(SlideFromRightToLeftAnim.INSTANCE);
            }

            // The application object is passed as the context, where openApplet passes
            // getContext().
            getApi().startApplet(getApplication(), qrCodeFinAppletRequest, new FinCallback<String>() {
                @Override
                public void onProgress(int id, String msg) {
                    JSONObject result = new JSONObject();
                    result.put("code", id);
                    result.put("message", msg);
                    if (onProgress != null) {
                        onProgress.invoke(result);
                    }
                }

                @Override
                public void onSuccess(String s) {
                    // Only code is filled here, so result.message is undefined on the script side
                    // for QR launches.
                    JSONObject result = new JSONObject();
                    result.put("code", s);
                    if (onSuccess != null) {
                        onSuccess.invoke(result);
                    }
                }

                @Override
                public void onError(int id, String msg) {
                    JSONObject result = new JSONObject();
                    result.put("code", id);
                    result.put("message", msg);
                    if (onFail != null) {
                        onFail.invoke(result);
                    }
                }
            });
        } catch (Exception err) {
            if (onFail != null) {
                JSONObject result = new JSONObject();
                result.put("code", "-1");
                result.put("message", "参数错误");
                onFail.invoke(result);
            }
        }
    }

    public void searchApplets(final JSONObject options, final UniJSCallback onSuccess, final UniJSCallback onFail, final UniJSCallback onProgress) {
        // A missing apiServer or text reaches the SearchAppletRequest constructor as null. The SDK
        // response object is handed to the script as-is, and each callback uses
        // invokeAndKeepAlive, so a repeated SDK call would reach the script again.
        try {
            SearchAppletRequest searchAppletRequest = new SearchAppletRequest(options.getString("apiServer"), options.getString("text"));
            getApi().searchApplet(searchAppletRequest, new FinCallback<SearchAppletResponse>() {
                @Override
                public void onSuccess(SearchAppletResponse result) {
                    onSuccess.invokeAndKeepAlive(result);
                }

                @Override
                public void onError(int code, String message) {
                    if (onFail != null) {
                        JSONObject data = new JSONObject();
                        data.put("code", code);
                        data.put("message", message);
                        onFail.invokeAndKeepAlive(data);
                    }
                }

                @Override
                public void onProgress(int code, String message) {
                    if (onProgress != null) {
                        JSONObject data = new JSONObject();
                        data.put("code", code);
                        data.put("message", message);
                        onProgress.invokeAndKeepAlive(data);
                    }
                }
            });
        } catch (Exception err) {
            if (onFail != null) {
                JSONObject result = new JSONObject();
                result.put("code", -1);
                result.put("message", "参数错误");
                onFail.invokeAndKeepAlive(result);
            }
        }
    }

    /**
     * 下载小程序并在本地缓存
     *
     * @param options
     * @param onSuccess
     * @param onFail
     */
    public void downloadApplets(final JSONObject options, final UniJSCallback onSuccess, final UniJSCallback onFail) {
        // appIds is required: when it is absent, appIds.size() throws, and the catch reports the
        // parameter error through onFail.
        try {
            JSONArray appIds = options.getJSONArray("appIds");
            String apiServer = options.getString("apiServer");
            /// 默认不使用批量下载的方式
            Boolean isBatchDownloadApplets = false;
            // The batch flag stays false unless the key is present, so leaving it out means
            // per-applet download.
            if (options.containsKey("isBatchDownloadApplets"))
                isBatchDownloadApplets = options.getBoolean("isBatchDownloadApplets");
            List<String> appIdsReal = new ArrayList<>();
            for (int i = 0; i < appIds.size(); i++) {
                // Each element is cast to String, so a numeric id such as 1001 throws
                // ClassCastException and the whole call ends in the parameter error rather than
                // skipping that id.
                appIdsReal.add((String) appIds.get(i));
            }
            FinAppClient.INSTANCE.getAppletApiManager()
                    .downloadApplets(getContext(), apiServer, appIdsReal, isBatchDownloadApplets, new FinSimpleCallback<List<AppletDownLoadInfo>>() {
                        @Override
                        public void onSuccess(List<AppletDownLoadInfo> appletDownLoadInfo) {
                            // The list of download infos is passed to the script as-is, one entry
                            // per result the SDK returns.
                            onSuccess.invokeAndKeepAlive(appletDownLoadInfo);
                        }

                        @Override
                        public void onError(int code, String message) {
                            if (onFail != null) {
                                JSONObject data = new JSONObject();
                                // The SDK's own error code is replaced by -1; only its message
                                // reaches the script.
                                data.put("code", -1);
                                data.put("message", message);
                                onFail.invokeAndKeepAlive(data);
                            }
                        }
                    });
        } catch (Exception err) {
            if (onFail != null) {
                JSONObject result = new JSONObject();
                result.put("code", -1);
                result.put("message", "参数错误");
                onFail.invokeAndKeepAlive(result);
            }
        }
    }

    /**
     * 截图小程序页面的可视区域图片
     *
     * @param appId
     * @param includeHeader
     * @param onSuccess
     * @param onFail
     */
    public void captureAppletPicture(final String appId, final Boolean includeHeader, final UniJSCallback onSuccess, final UniJSCallback onFail) {
        // When this code runs inside the applet process, the process-side API is used, and in the
        // host process the main API is used. Both branches handle the result the same way: a
        // bitmap becomes a Base64 string under the bitmap key.
        if (FinAppClient.INSTANCE.isFinAppProcess(getContext())) {
            FinAppProcessClient.INSTANCE.getAppletProcessApiManager().captureAppletPicture(appId, includeHeader, new FinSimpleCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        JSONObject data = new JSONObject();
                        // MopUtils.convertBitmapToBase64 does the encoding; the script gets text
                        // it can decode itself, not a native bitmap.
                        data.put("bitmap", MopUtils.convertBitmapToBase64(bitmap));
                        onSuccess.invokeAndKeepAlive(data);
                    } else {
                        // A success with a null bitmap is reported as failure code -1 with the
                        // message 获取小程序页面截图失败 (failed to get applet page screenshot).
                        if (onFail != null) {
                            JSONObject data = new JSONObject();
                            data.put("code", -1);
                            data.put("message", "获取小程序页面截图失败");
                            onFail.invokeAndKeepAlive(data);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (onFail != null) {
                        JSONObject data = new JSONObject();
                        data.put("code", code);
                        data.put("message", message);
                        onFail.invokeAndKeepAlive(data);
                    }
                }
            });
        } else {
            FinAppClient.INSTANCE.getAppletApiManager().captureAppletPicture(appId, includeHeader, new FinSimpleCallback<Bitmap>() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        JSONObject data = new JSONObject();
                        data.put("bitmap", MopUtils.convertBitmapToBase64(bitmap));
                        onSuccess.invokeAndKeepAlive(data);
                    } else {
                        if (onFail != null) {
                            JSONObject data = new JSONObject();
                            data.put("code", -1);
                            data.put("message", "获取小程序页面截图失败");
                            onFail.invokeAndKeepAlive(data);
                        }
                    }
                }

                @Override
                public void onError(int code, String message) {
                    if (onFail != null) {
                        JSONObject data = new JSONObject();
                        data.put("code", code);
                        data.put("message", message);
                        onFail.invokeAndKeepAlive(data);
                    }
                }
            });
        }
    }

    /**
     * 可以调用此接口来切换到其他的小程序
     *
     * @param appId
     */
    public void moveMiniProgramToFront(String appId) {
        // In the applet process, the activity for appId is looked up and cast to
        // FinAppHomeActivity, and it does nothing when none is found. In the host process, the
        // request goes to the API manager by appId.
        if (FinAppClient.INSTANCE.isFinAppProcess(getContext())) {
            FinAppHomeActivity finAppHomeActivity = (FinAppHomeActivity) FinAppProcessClient.INSTANCE.getAppletProcessActivity(appId);
            if (finAppHomeActivity != null) {
                finAppHomeActivity.moveTaskToFront();
            }
        } else {
            FinAppClient.INSTANCE.getAppletApiManager().moveTaskToFront(appId);
        }
    }

    /**
     * 可以调用此接口来切换到其他的APP
     */
    public void moveAppToFront() {
        // Bringing the host app forward is done by closing the open applets, the same call
        // closeApplets makes below.
        getApi().closeApplets();
    }

    public void currentAppletId(final UniJSCallback onSuccess) {
        // Whatever getCurrentAppletId returns is wrapped under appId, and the callback stays alive
        // for later calls.
        JSONObject data = new JSONObject();
        data.put("appId", getApi().getCurrentAppletId());
        onSuccess.invokeAndKeepAlive(data);
    }

    public void currentApplet(final UniJSCallback onSuccess) {
        String appId = getApi().getCurrentAppletId();
        // The info is looked up by the current id; when the SDK has none, the script receives
        // null.
        FinAppInfo finAppInfo = getApi().getAppletInfo(appId);
        if (finAppInfo != null) {
            onSuccess.invokeAndKeepAlive(finAppInfo);
        } else {
            onSuccess.invokeAndKeepAlive(null);
        }
    }

    /**
     * 根据小程序的appId标识，获取用过（已经缓存）的小程序信息
     *
     * @param appId
     * @param onSuccess
     */
    @UniJSMethod(uiThread = false)
    public void getUsedApplet(String appId, UniJSCallback onSuccess) {
        // uiThread = false lets uni-app call this off the UI thread, and the cached FinAppInfo is
        // passed through unchanged, null included.
        FinAppInfo finAppInfo = getApi().getUsedApplet(appId);
        onSuccess.invokeAndKeepAlive(finAppInfo);
    }

    /**
     * 获取SDK缓存的所有用过的小程序信息
     *
     * @param onSuccess
     */
    @UniJSMethod(uiThread = false)
    public void getUsedApplets(UniJSCallback onSuccess) {
        // The whole cached list is handed over in one callback as the SDK returns it.
        List<FinAppInfo> finAppInfos = getApi().getUsedApplets();
        onSuccess.invokeAndKeepAlive(finAppInfos);
    }

    /**
     * 判断所传的APPID在 SDK中是否有相关缓存
     *
     * @param appId
     * @param onSuccess
     */
    @UniJSMethod(uiThread = false)
    public void isUsedApplet(String appId, UniJSCallback onSuccess) {
        boolean isUsedApplet = getApi().isUsedApplet(appId);
        JSONObject result = new JSONObject();
        // The boolean goes under the key isUse, not isUsedApplet, so script code must read
        // result.isUse.
        result.put("isUse", isUsedApplet);
        onSuccess.invokeAndKeepAlive(result);
    }

    /**
     * 关闭已打开的指定小程序
     *
     * @param appId
     */
    public void closeApplet(String appId) {
        getApi().closeApplet(appId);
    }

    /**
     * 关闭当前已打开的小程序
     */
    public void closeApplets() {
        // Same SDK call as moveAppToFront, so both entry points close the open applets.
        getApi().closeApplets();
    }

    /**
     * 关闭后台正在运行的指定小程序
     *
     * @param appId
     */
    public void finishRunningApplet(String appId) {
        // Targets one applet that is running in the background, by appId.
        getApi().finishRunningApplet(appId);
    }

    /**
     * 关闭后台所有正在运行的小程序
     */
    public void finishAllRunningApplets() {
        getApi().finishAllRunningApplets();
    }

    /**
     * 清除指定小程序的缓存信息
     *
     * @param appId
     */
    public void clearApplet(String appId) {
        // Clearing an applet's cache maps to removeUsedApplet, so afterwards isUsedApplet and
        // getUsedApplet look up that appId in a cache it has been removed from.
        getApi().removeUsedApplet(appId);
    }

    /**
     * 清除所有小程序的缓存信息
     */
    public void clearApplets() {
        // Calls removeAllUsedApplets, the all-applets form of the removal that clearApplet makes
        // for one appId.
        getApi().removeAllUsedApplets();
    }
}
