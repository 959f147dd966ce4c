/*
 * Wraps an Android WebView as a uni-app component. initComponentHostView builds the host view,
 * applies shared settings and wires the chrome and page clients, which turn progress, load start,
 * finish and errors into component events and route permission prompts through a confirm dialog.
 * The url and config props reload the page or the progress and scrollbar styling each time they
 * are set, while JS-callable methods drive navigation, cookies, user agent and script evaluation.
 * File inputs share one pending filePathCallback with inputType and photoUri: showFileChooser
 * starts a capture or picker, checkPermission may detour through onRequestPermissionsResult, and
 * onActivityResult answers and clears the callback.
 */
package com.ixlevan.uniplugin.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixlevan.uniplugin.webview.model.InputType;
import com.ixlevan.uniplugin.webview.utils.CookieHelper;
import com.ixlevan.uniplugin.webview.utils.DeviceUtils;
import com.ixlevan.uniplugin.webview.utils.UnitUtils;
import com.ixlevan.uniplugin.webview.utils.WebViewUtil;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;
import io.dcloud.feature.uniapp.utils.UniResourceUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The generic type is the host view built in initComponentHostView; webView and progressBar are
 * both taken from that one instance, so they always belong to the same view.
 */
public class WebViewPlugin extends UniComponent<WRSWebView> {

    private String url;

    private WebView webView;
    private WRSWebView wrsWebView;

    private JSONObject config;
    private ProgressBar progressBar;

    /**
     * The one pending answer for a page file input. Every path that ends a chooser flow hands it a
     * result (null when nothing was picked) and then sets it to null, because the page's input
     * stays waiting until it is answered.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private String mCameraImagePath;
    private int FILECHOOSER_RESULTCODE = 241;
    private int REQUEST_SELECT_FILE = 214;
    /**
     * Chosen by showFileChooser and kept across the permission dialog so
     * onRequestPermissionsResult can resume the same kind of capture; onActivityResult works from
     * the request code instead of this field.
     */
    InputType inputType;
    /**
     * Camera output target: a MediaStore row on Android Q and above, otherwise a file Uri or
     * FileProvider Uri. It is what onActivityResult returns after a successful photo.
     */
    Uri photoUri = null;

    /**
     * Matched in onRequestPermissionsResult so results of other permission requests made by the
     * host are ignored.
     */
    private int permission_request_code = 131;

    public WebViewPlugin(UniSDKInstance instance, AbsVContainer parent, int ref, AbsComponentData basicComponentData) {
        super(instance, parent, ref, basicComponentData);
    }

    public WebViewPlugin(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WRSWebView initComponentHostView(Context context) {
        // The fields must be set before initWebView, because its reloadConfig and reloadWebViewUrl
        // read webView and progressBar.
        wrsWebView = new WRSWebView(context);
        webView = wrsWebView.getWebView();
        progressBar = wrsWebView.getProgressBar();

        WebViewUtil.initWebView(webView, context);

        initWebView();

        // callbackEvent fires onLoadView only if the page registered a listener for it.
        callbackEvent("onLoadView", null);

        return wrsWebView;
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    /**
     * Installs the chrome client, key listener and page client, exposes the JS bridge, then
     * applies config and url. Both reload calls do nothing while their field is still null, so
     * props that arrive later apply themselves through their setters.
     */
    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // 询问用户是否允许该来源定位
                askUser(origin, "geolocation", (dialog, which) -> callback.invoke(origin, which == DialogInterface.BUTTON_POSITIVE, false));
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs 0 to 100. At 100 the bar is hidden, below it the bar is shown;
                // the visibility checks skip redundant calls. Example: 40 keeps it visible, 100
                // hides it.
                progressBar.setProgress(newProgress);
                if(newProgress >= 100) {
                    if(progressBar.getVisibility() != View.GONE) {
                        progressBar.setVisibility(View.GONE);
                    }
                }else {
                    if(progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }


                // Event payload shape is {detail: {progress: n}}; the load events below use the
                // same detail wrapper.
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> detail = new HashMap<>();
                detail.put("progress", newProgress);
                params.put("detail", detail);
                fireEvent("onProgress", params);
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // These openFileChooser overloads are not overrides. They adapt a single-Uri callback
            // into the Uri[] field by passing on the first element, and a null result stays null.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                filePathCallback = uris -> valueCallback.onReceiveValue(uris == null ? null : uris[0]);
                showFileChooser(null, null, null);
            }

            public void openFileChooser(ValueCallback valueCallback,String acceptType) {
                filePathCallback = uris -> valueCallback.onReceiveValue(uris == null ? null : uris[0]);
                showFileChooser(acceptType, null, null);
            }

            // capture is forwarded as captureType; acceptType decides the input type.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                filePathCallback = uris -> valueCallback.onReceiveValue(uris == null ? null : uris[0]);
                showFileChooser(acceptType, capture, null);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Qualified so the outer field is assigned; the parameter shadows it. Returning
                // true means the chooser is handled here and the callback will be answered later.
                WebViewPlugin.this.filePathCallback = filePathCallback;
                showFileChooser(null,null, fileChooserParams);
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // PermissionRequest exists from Lollipop on, so below that no dialog is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 询问用户是否允许该来源使用所请求的相机、麦克风等
                    askUser(request.getOrigin().toString(), TextUtils.join(", ", request.getResources()), (dialog, which) -> {
                        // OK grants every requested resource at once; Cancel, the back key or
                        // dismissing the dialog denies, since askUser maps a cancel to
                        // BUTTON_NEGATIVE.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    });
                }
            }
        });
        // Consumes the back key only on ACTION_DOWN while history exists. ACTION_UP and a back
        // press on the first page return false, so the host still receives them.
        webView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack(); // 后退
                    return true;
                }
            }
            return false;
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Besides cancelling, no event is fired here, so the page sees no onLoadError for
                // a certificate failure.
                if (handler != null) {
                    handler.cancel(); // 证书错误时取消加载
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL comes from the WebView, so redirects report their own target, not the
                // url field.
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> detail = new HashMap<>();
                detail.put("url", url);
                params.put("detail", detail);
                fireEvent("onLoadStart", params);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> detail = new HashMap<>();
                detail.put("url", url);
                params.put("detail", detail);
                fireEvent("onLoadFinish", params);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload is only called from Android M on. detail.url is the component's
                // url field, not request.getUrl(), so an error from any request, including
                // subresources, reports the page URL.
                super.onReceivedError(view, request, error);
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> detail = new HashMap<>();
                detail.put("url", WebViewPlugin.this.url);
                detail.put("error", error.toString());
                params.put("detail", detail);
                fireEvent("onLoadError", params);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for any non-http(s) scheme stops the WebView from loading it, and
                // nothing else opens it; http and https return false and load normally.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    return true;
                }
                return false;
            }
        });
        // Exposes this object to page scripts as messageHandlers; only methods marked
        // @JavascriptInterface, here bridge, can be called, and those calls arrive off the UI
        // thread.
        webView.addJavascriptInterface(this, "messageHandlers");

        reloadConfig();
        reloadWebViewUrl();
    }

    /**
     * One listener serves both buttons and tells them apart by which. The cancel listener turns a
     * dismissal into BUTTON_NEGATIVE, so the answer callback is always invoked once.
     */
    private void askUser(String origin, String resources, DialogInterface.OnClickListener answer) {
        new AlertDialog.Builder(getContext())
                .setTitle(origin)
                .setMessage(resources)
                .setPositiveButton(android.R.string.ok, answer)
                .setNegativeButton(android.R.string.cancel, answer)
                .setOnCancelListener(dialog -> answer.onClick(dialog, DialogInterface.BUTTON_NEGATIVE))
                .show();
    }

    /**
     * Type choice in order: with fileChooserParams, the first accept type that getInputType maps
     * to a value wins; otherwise a non-empty acceptType string is mapped; if neither matches, All
     * stays. A context that is not an Activity cannot start a chooser, so the callback is answered
     * with null at once.
     */
    private void showFileChooser(String acceptType, String captureType, WebChromeClient.FileChooserParams fileChooserParams) {
        if (mUniSDKInstance.getContext() instanceof Activity){
            inputType = InputType.All;
            Activity activity = (Activity) mUniSDKInstance.getContext();
            if (fileChooserParams != null){
                String[]  acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length >0){
                    for (int i=0;i
                            < acceptTypes.length;i++){
                        InputType type = InputType.getInputType(acceptTypes[i]);
                        if (type != null){
                            inputType = type;
                            break;
                        }
                    }
                }
            }else if (!TextUtils.isEmpty(acceptType)){
                InputType type = InputType.getInputType(acceptType);
                if (type != null){
                    inputType = type;
                }
            }

            // Video and CaptureImage need checkPermission; when it returns false the permission
            // dialog is up and onRequestPermissionsResult resumes the capture. Other input types
            // start nothing here.
            switch (inputType){
                case Video:
                    if (checkPermission()) {
                        captureVideo();
                    }
                    break;
                case CaptureImage:
                    if (checkPermission()) {
                        captureImage();
                    }
                    break;
                case All:
                    Intent intent = null;
                    if (fileChooserParams != null){
                        intent = fileChooserParams.createIntent();
                    }else {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                    }
                    if (!TextUtils.isEmpty(acceptType)){
                        intent.setType(acceptType);
                    }else {
                        intent.setType("*/*");
                    }
                    // The request code comes from inputType so onActivityResult can map it back
                    // through getInputType.
                    activity.startActivityForResult(intent, inputType.getRequestCode());
                    break;
            }

        }else {
            if (filePathCallback != null){
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }


    }

    /**
     * On Q and above the camera writes into a new MediaStore row; below that into a file in the
     * app's pictures folder, shared through FileProvider from Android N on with the authority
     * package name plus ".fileprovider", or as a plain file Uri before N.
     */
    void captureImage() {
        Activity activity = ((Activity)mUniSDKInstance.getContext());
        if (DeviceUtils.isAndroidQ()){
            photoUri =createImageUri();
        }else {
            File photoFile = null;
            try {
                photoFile = this.createImageFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            if (photoFile != null) {
                mCameraImagePath = photoFile.getAbsolutePath();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(getContext(),
                            getContext().getPackageName()+".fileprovider",
                            photoFile);
                } else {
                    photoUri = Uri.fromFile(photoFile);
                }
            }
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (photoUri != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Lets the camera app write to a content Uri it does not own.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(takePictureIntent, inputType.getRequestCode());
        } else {
            // No output target could be made, so the chooser is ended with no result.
            if (filePathCallback != null){
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    /**
     * No output Uri is passed, so the recorded video's Uri comes back in the result intent's data,
     * which onActivityResult reads. Quality 1 asks for high quality.
     */
    void captureVideo() {
        Activity activity = ((Activity)mUniSDKInstance.getContext());
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        activity.startActivityForResult(takeVideoIntent, inputType.getRequestCode());
    }

    /**
     * Inserts an empty image row and returns its Uri, or null if the insert fails. External
     * storage is used when mounted, internal otherwise.
     */
    private Uri createImageUri(){
        String status= Environment.getExternalStorageState();
        //判断SD卡是否存在
        if(status.equals(Environment.MEDIA_MOUNTED)){
            return getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new ContentValues());
        } else {
            return getContext().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI,new ContentValues());
        }
    }

    /**
     * The file is named by the pattern yyyyMMdd_HHmmss with no extension, so two captures in the
     * same second share a name. Returns null when the storage holding the file is not mounted.
     */
    private File createImageFile() throws IOException{
        String stamp =  new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDirectory = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        //判断文件目录是否存在
        if (!storageDirectory.exists()) {
            storageDirectory.mkdir();
        }
        File file = new File(storageDirectory, stamp);
        String state = Environment.getStorageState(file);
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return file;
        }
        return  null;
    }

    /**
     * Returns true before Android M or when all four permissions are held. If any is missing it
     * asks for all four (only when the context is an Activity) and returns false, so the caller
     * must wait for onRequestPermissionsResult.
     */
    boolean checkPermission() {
        boolean permission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};

            for (String str : permissions) {
                if (getContext().checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    permission = true;
                    break;
                }
            }
            if (permission) {
                if (mUniSDKInstance.getContext() instanceof Activity){
                    ((Activity) getContext()).requestPermissions(permissions, permission_request_code);
                }
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the result for CAMERA as the first entry, decides. On a grant the
        // capture stored in inputType is restarted; All has nothing to resume and ends with null.
        if (requestCode == permission_request_code) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //已开启权限，开始拍摄
                switch (inputType){
                    case Video:
                        captureVideo();
                        break;
                    case CaptureImage:
                        captureImage();
                        break;
                    case All:
                    default:
                        if (filePathCallback != null){
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        break;

                }
            } else {
                //未开启权限，取消选择
                if (filePathCallback != null){
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The local shadows the field and is derived from requestCode, so results for unrelated
        // request codes map to null and fall into the null-answer branch.
        InputType inputType = InputType.getInputType(requestCode);
        // On Q and above captureImage inserted a row before the camera ran; a cancelled or failed
        // photo would otherwise leave that empty entry behind.
        if (inputType == InputType.CaptureImage && resultCode != Activity.RESULT_OK && DeviceUtils.isAndroidQ() && photoUri != null) {
            // 取消拍照时删除预先插入的空媒体记录
            getContext().getContentResolver().delete(photoUri, null, null);
        }
        // A result that is not ours, not OK, or has no pending callback ends with null if a
        // callback is still waiting.
        if (inputType ==  null || resultCode != Activity.RESULT_OK || filePathCallback == null){
            if (filePathCallback != null){
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }else {
            switch (inputType){
                case CaptureImage:
                    if (filePathCallback != null){
                        // The photo was written to photoUri via EXTRA_OUTPUT, so that Uri is
                        // returned rather than anything in data.
                        filePathCallback.onReceiveValue(new Uri[]{photoUri});
                        filePathCallback = null;
                    }
                    break;
                // Audio results are never delivered; the page receives null.
                case Audio:
                    if (filePathCallback != null){
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                    break;
                case All:
                    // The picker returns the chosen item in data.getData(); one Uri is delivered
                    // even if the page asked for several.
                    Uri uri = data.getData();
                    if (filePathCallback != null){
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                        filePathCallback = null;
                    }
                    break;
                case Video:
                    if (filePathCallback != null) {
                        Uri videoUri = data.getData();
                        filePathCallback.onReceiveValue(new Uri[]{videoUri});
                        filePathCallback = null;
                    }
                    break;
                default:
                    if (filePathCallback != null){
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }
                    break;
            }
        }

    }

    @UniComponentProp(name = "config")
    public void setConfig(String value){
        // The whole config object is replaced, so keys missing from the new value fall back to
        // reloadConfig's defaults.
        config = JSON.parseObject(value);
        reloadConfig();
    }

    @UniComponentProp(name = "url")
    public void setUrl(String value) {
        // Loads at once when the view exists; before that, initWebView loads the stored value.
        url = value;
        reloadWebViewUrl();
    }


    @UniJSMethod
    public void setCompleteUrl(JSONObject data) {
        String urlString = (String) data.get("url");
        url = urlString;
        if (url != null && webView != null) {
            if(urlString.startsWith("https://") || urlString.startsWith("http://")){
                Map<String,String> headers = (Map<String,String>) data.get("headers");
                if (headers != null) {
                    String ua = headers.get("user-agent");
                    if (ua != null) {
                        webView.getSettings().setUserAgentString(ua);
                    }
                    String cookie = headers.get("Cookie");
                    if (cookie != null) {
                        setRequestCookie(cookie,url);
                    }
                    webView.loadUrl(urlString,headers);
                } else {
                    webView.loadUrl(urlString);
                }
            }  else if (url.startsWith("/")) {
                String newUrl = "file://" + urlString;
                webView.loadUrl(newUrl);
            } else {
                webView.loadDataWithBaseURL(null, urlString, "text/html", "utf-8", null);
            }
        }
    }

    void setRequestCookie(String cookie, String url) {
        if (cookie != null && url != null) {
            Uri uri = Uri.parse(url);
            String[] cookies = cookie.split(";");
            if (cookies != null && cookies.length > 0 && uri != null) {
                int count = cookies.length;
                String domain = uri.getHost();
                for (int i=0;i<count;i++) {
                    // domain, and the root path so that every page of the host receives it
                    String newCookie = cookies[i] + "; Domain=" + domain + "; Path=/;";
                    CookieHelper.addCookie(getContext(),url,newCookie);
                }
            }
        }
    }

    /**
     * Called by page scripts as messageHandlers.bridge(string) on a background thread, so the
     * event is posted to the UI thread. An empty string yields an empty detail with no params; a
     * context that is not an Activity fires nothing.
     */
    @JavascriptInterface
    public void bridge(String parameter) {
        Map<String,Object> params = new HashMap<>();
        Map<String, Map> detail = new HashMap<>();
        if (!TextUtils.isEmpty(parameter)) {
            detail.put("params", transStringToMap(parameter));
        }
        params.put("detail", detail);
        if (mUniSDKInstance.getContext() instanceof Activity){
            ((Activity)mUniSDKInstance.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fireEvent("onJSData", params);
                }
            });
        }
    }

    /**
     * Entries are split on "^" and each entry on "'", giving key then value. Example: "a'1^b'2^c"
     * gives {a=1, b=2, c=null}. StringTokenizer skips empty tokens, so "a'1^^b'2" equals
     * "a'1^b'2"; tokens after the second in an entry are dropped, and a repeated key keeps its
     * last value.
     */
    public static Map transStringToMap(String mapString) {
        Map map = new HashMap();
        StringTokenizer items;
        for (StringTokenizer entries = new StringTokenizer(mapString, "^"); entries.hasMoreTokens(); map.put(items.nextToken(),
                items.hasMoreTokens() ? items.nextToken() : null))
            items = new StringTokenizer(entries.nextToken(), "'");
        return map;
    }

    @UniJSMethod
    public void getUserAgent(UniJSCallback callback) {
        // The callback is invoked with {userAgent}, or with an empty map if the settings return
        // null.
        String ua = webView.getSettings().getUserAgentString();

        Map<String,Object> params = new HashMap();
        if (ua != null) {
            params.put("userAgent",ua);
        }
        callback.invoke(params);
    }

    @UniJSMethod
    public void setUserAgent(JSONObject data,UniJSCallback callback) {
        // A missing userAgent passes null, which WebSettings treats as a reset to its default user
        // agent.
        String ua = data.getString("userAgent");
        webView.getSettings().setUserAgentString(ua);
        if (callback != null) {
            callback.invoke(new HashMap());
        }
    }

    @UniJSMethod
    public void setCookie(JSONObject data,UniJSCallback callback) {
        // Each entry is {url, cookie}; entries missing either are skipped without error, and the
        // cookie string is stored exactly as given, unlike setRequestCookie.
        JSONArray cookies = data.getJSONArray("cookies");
        if (cookies != null && cookies.size() > 0) {
            int count = cookies.size();
            for (int i=0;i<count;i++) {
                JSONObject cookieData = cookies.getJSONObject(i);
                String url = (String)cookieData.get("url");
                String cookie = (String)cookieData.get("cookie");
                if (url != null && cookie != null) {
                    CookieHelper.addCookie(getContext(),url,cookie);
                }
            }
        }

        if (callback != null) {
            callback.invoke(new HashMap());
        }
    }

    @UniJSMethod
    public void getCookie(JSONObject data, UniJSCallback callback) {
        // The lookup key is "host", although its value is passed to CookieHelper as a URL.
        String url = (String)data.get("host");
        String cookie = CookieHelper.getCookie(getContext(),url);

        if (callback != null) {
            Map<String,Object> params = new HashMap();
            if (cookie != null) {
                params.put("cookie",cookie);
            }
            callback.invoke(params);
        }
    }

    @UniJSMethod
    public void clearCookie(JSONObject data) {
        String url = (String)data.get("url");

        // An absent or empty url clears every cookie, not just one domain's.
        if (url != null && url.length() > 0) {
            CookieHelper.clearCookiesForDomain(getContext(), url);
        } else {
            CookieHelper.clearCookie(getContext());
        }

    }

    @UniJSMethod
    public void sendDataToJS(JSONObject data, final UniJSCallback jsCallback) {
        // evaluateJavascript hands back the script's result as a JSON string, so JSON.parse turns
        // "\"x\"" into a String, "null" into null and an object literal into a JSONObject before
        // it reaches the callback.
        String jsString = "javascript:" + data.getString("js");
        webView.evaluateJavascript(jsString, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Object selfData = JSON.parse(value);
                if (jsCallback != null) {
                    jsCallback.invoke(selfData);
                }
            }
        });
    }

    @UniJSMethod
    public void getTitle(UniJSCallback callback) {
        if (callback != null) {
            String title = webView.getTitle();
            Map<String,Object> params = new HashMap();
            if (title != null) {
                params.put("title",title);
            }
            callback.invoke(params);
        }
    }

    @UniJSMethod
    public void setScrollBar(JSONObject data) {
        Boolean vertical = data.getBoolean("showsVerticalScrollIndicator");
        Boolean horizontal = data.getBoolean("showsHorizontalScrollIndicator");

        if (vertical != null) {
            webView.setVerticalScrollBarEnabled(vertical);
        }

        if (horizontal != null) {
            webView.setHorizontalScrollBarEnabled(horizontal);
        }

    }

    @UniJSMethod
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @UniJSMethod
    public void goForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    @UniJSMethod
    public void reload() {
        webView.reload();
    }

    @UniJSMethod
    public void stopLoading() {
        webView.stopLoading();
    }

    /**
     * Despite the key name, the list holds every history entry, back and forward, from oldest to
     * newest, and the current index is not reported.
     */
    @UniJSMethod
    public void backForwardList(UniJSCallback callback) {
        Map<String, Object> params = new HashMap<>();
        WebBackForwardList list = webView.copyBackForwardList();
        if (list != null) {
            List<String> backList = new ArrayList<String>();
            int count = list.getSize();
            for (int i =0;i<count;i++) {
                WebHistoryItem item = list.getItemAtIndex(i);
                String url = item.getUrl();
                backList.add(url);
            }

            params.put("backList",backList);
        }


        if (callback != null) {
            callback.invoke(params);
        }

    }

    private void reloadWebViewUrl() {
        if (url != null && webView != null) {
            if(url.startsWith("https://") || url.startsWith("http://")){
                webView.loadUrl(url);
            } else if (url.startsWith("/")) {
                url = "file://" + url;
                webView.loadUrl(url);
            } else {
                webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            }
        }
    }


    /**
     * A progressColor replaces the bar's progress layer with a rounded (20dp) colored shape in a
     * ClipDrawable, which the ProgressBar clips from the start edge by its level; this works only
     * when the current drawable is a LayerDrawable.
     */
    private void reloadConfig() {
        if (config != null) {
            String color = config.getString("progressColor");
            if (progressBar != null){
                Drawable drawable = progressBar.getProgressDrawable();
                if(!TextUtils.isEmpty(color) && drawable != null ){
                    if (drawable instanceof LayerDrawable){
                        int progressColor = UniResourceUtils.getColor(color);
                        LayerDrawable layerDrawable = (LayerDrawable) drawable;
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(UnitUtils.dip2px(getContext(), 20));
                        gradientDrawable.setColor(progressColor);
                        Drawable clipDrawable = new ClipDrawable(gradientDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
                        layerDrawable.setDrawableByLayerId(android.R.id.progress,clipDrawable);
                    }
                }
            }


            // When scrollIndicator is missing, both scrollbars are turned off whenever a config is
            // applied.
            Boolean scrollBar = config.getBoolean("scrollIndicator");

            if (scrollBar != null&&webView!=null) {
                webView.setVerticalScrollBarEnabled(scrollBar);
                webView.setHorizontalScrollBarEnabled(scrollBar);
            }else{
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
            }

        }
    }


    /**
     * Fires only when the page registered a listener for eventName in getEvents(); detail is left
     * out of the payload when null.
     */
    void callbackEvent(String eventName, Map detail) {
        boolean can = false;
        int count = getEvents().size();
        for (int i=0;i<count;i++) {
            if (getEvents().get(i).equals(eventName)) {
                can = true;
                break;
            }
        }

        if (can) {
            Map<String,Object> params = new HashMap<>();
            if (detail != null) {
                params.put("detail", detail);
            }
            fireEvent(eventName, params);
        }
    }
}
