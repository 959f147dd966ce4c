/*
 * Turns the JSON options passed in from the uni-app JS bridge into a FinAppConfig and starts
 * FinAppClient with it. The outcome is reported through the given success and failure callbacks.
 * init first strips keys the fastjson bean mapping must not see and sets aside the keys that need
 * conversion by hand. It then maps the rest straight onto a FinAppConfig.Builder and applies the
 * set-aside values: priority enums, header and APM maps, locale, store configs and a UI config
 * built in the same way. Every colour in the UI section follows one pattern: clone the object,
 * remove the colour keys, map the remainder, then set each colour from the clone through
 * MopUtils.transformStringToColor. changeAuthViewConfig applies that pattern to one auth button,
 * and the JSON object passed to init is changed in place.
 */
package com.syvonix.uniplugins_mopsdk.module;

import android.os.Build;
import android.view.Gravity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.client.FinAppConfigPriority;
import com.syvonix.lib.applet.client.FinStoreConfig;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.uniplugins_mopsdk.MopSdkModule;
import com.syvonix.uniplugins_mopsdk.module.base.MopBase;
import com.syvonix.uniplugins_mopsdk.module.base.MopLoadingPage;
import com.syvonix.uniplugins_mopsdk.module.delegate.MopPerformanceRecordDelegate;
import com.syvonix.uniplugins_mopsdk.module.delegate.MopShareDelegate;
import com.syvonix.uniplugins_mopsdk.module.delegate.MopUserProfileDelegate;
import com.syvonix.uniplugins_mopsdk.module.utils.MopUtils;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps no fields of its own. Anything it needs beyond the method arguments, such as
 * getApplication, comes from MopBase.
 */
public class MopInit extends MopBase {
    public MopInit(MopSdkModule mopSdkModule) {
        super(mopSdkModule);
    }

    /**
     * Returns true once FinAppClient.INSTANCE.init has been called with the built config, which
     * does not mean that initialisation succeeded; the real outcome arrives later through succ or
     * fail. Returns false, after calling fail, when any exception is thrown while reading the
     * options or building the config. Either callback may be null and is then skipped.
     */
    public boolean init(JSONObject json, UniJSCallback succ, UniJSCallback fail) {
        try {
            // These removes drop keys from the caller's object so that the parseObject call
            // further down never maps them onto the builder. The share, user profile and
            // performance record handler keys are replaced by fixed classes right after that
            // mapping; the other keys cannot be set from here at all.
            json.remove("foregroundServiceConfig");
            json.remove("enableWatermark");
            json.remove("watermarkPriority");
            json.remove("watermarkFactoryClass");

            json.remove("offlinePackageFactoryClass");
            json.remove("offlineAccountInfoClass");
            json.remove("appletConfigFactory");
            json.remove("navigateDelegate");

            json.remove("logMaxAliveSec");
            json.remove("logLevel");
            json.remove("xLogDir");
            json.remove("logDelegate");
            json.remove("initConfigVerifyHandler");
            json.remove("performanceRecordDelegate");

            json.remove("shareAppletHandlerClass");
            json.remove("appJsonHandlerClass");
            json.remove("authRequestHandlerClass");
            json.remove("authResultHandlerClass");
            json.remove("scopeSettingHandlerClass");
            json.remove("authInfoHandlerClass");
            json.remove("aboutAppletHandlerClass");
            json.remove("localInterfaceAppletHandlerClass");
            json.remove("getUserProfileHandlerClass");
            json.remove("scopeDialogCustomHandlerClass");
            json.remove("shortcutHandlerClass");
            json.remove("scopeStatusChangeHandlerClass");

            json.remove("onUpdate");
            json.remove("builder");

            // Each block from here to finStoreConfigs reads one key into a local and removes it,
            // so that the value is converted by hand later and the automatic mapping sees only
            // plain fields. An absent key leaves the local at its starting value: null, or false
            // for appletDebugMode.
            JSONArray apmExtendInfo = null;
            if (json.containsKey("apmExtendInfo")) {
                apmExtendInfo = json.getJSONArray("apmExtendInfo");
                json.remove("apmExtendInfo");
            }

            String screenShotPriority = null;
            if (json.containsKey("screenShotPriority")) {
                screenShotPriority = json.getString("screenShotPriority");
                json.remove("screenShotPriority");
            }

            String headerPriority = null;
            if (json.containsKey("headerPriority")) {
                headerPriority = json.getString("headerPriority");
                json.remove("headerPriority");
            }

            JSONArray header = null;
            if (json.containsKey("header")) {
                header = json.getJSONArray("header");
                json.remove("header");
            }

            JSONObject uiConfig = null;
            if (json.containsKey("uiConfig")) {
                uiConfig = json.getJSONObject("uiConfig");
                json.remove("uiConfig");
            }

            Boolean appletDebugMode = false;
            if (json.containsKey("appletDebugMode")) {
                appletDebugMode = json.getBoolean("appletDebugMode");
                json.remove("appletDebugMode");
            }

            String locale = null;
            if (json.containsKey("locale")) {
                locale = json.getString("locale");
                json.remove("locale");
            }

            JSONArray finStoreConfigs = null;
            if (json.containsKey("finStoreConfigs")) {
                finStoreConfigs = json.getJSONArray("finStoreConfigs");
                json.remove("finStoreConfigs");
            }

            // Serialises what is left of json and maps it by property name onto a
            // FinAppConfig.Builder, so any remaining key that matches a builder property is
            // applied without further code. It must run after all the removes above, or the
            // set-aside keys would reach the mapping in raw form.
            FinAppConfig.Builder builder = JSONObject.parseObject(json.toJSONString(), FinAppConfig.Builder.class);

            // All three handler classes are set on every call, and the input cannot override them
            // because their keys were removed before the mapping.
            builder.setShareAppletHandler(MopShareDelegate.class);
            builder.setGetUserProfileHandlerClass(MopUserProfileDelegate.class);
            builder.setPerformanceRecordDelegate(MopPerformanceRecordDelegate.class);

            if (apmExtendInfo != null) {
                Map<String, String> apmExtendInfoMap = new HashMap<>();
                // The map is filled with Iterable.forEach and a lambda only on API 24 and above.
                // On older devices the apmExtendInfo list is read and removed but never passed to
                // the builder; header below behaves the same way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // entries look like [{"value":"2","key":"test"}]
                    apmExtendInfo.forEach(it -> {
                        if (null == it) {
                            return;
                        }

                        // Each non-null entry must be a JSON object. An entry of any other type
                        // makes this cast throw, which ends in the catch block and the fail
                        // callback.
                        JSONObject jsonObject = (JSONObject) it;

                        // Duplicate keys keep the last value, so
                        // [{"key":"a","value":"1"},{"key":"a","value":"2"}] yields {a=2}. An entry
                        // without "key" is stored under a null key, which HashMap accepts.
                        apmExtendInfoMap.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    });
                    builder.setApmExtendInfo(apmExtendInfoMap);
                }
            }

            if (screenShotPriority != null) {
                // Matching is exact and case-sensitive. "SPECIFIED" and "APPLET_FILE" map to their
                // own constants, and any other string, such as "specified", falls back to GLOBAL.
                // headerPriority and isHideBackHomePriority use the same mapping below.
                switch (screenShotPriority) {
                    case "SPECIFIED":
                        builder.setScreenShotPriority(FinAppConfigPriority.SPECIFIED);
                        break;
                    case "APPLET_FILE":
                        builder.setScreenShotPriority(FinAppConfigPriority.APPLET_FILE);
                        break;
                    default:
                        builder.setScreenShotPriority(FinAppConfigPriority.GLOBAL);
                        break;
                }
            }

            if (headerPriority != null) {
                switch (headerPriority) {
                    case "SPECIFIED":
                        builder.setHeaderPriority(FinAppConfigPriority.SPECIFIED);
                        break;
                    case "APPLET_FILE":
                        builder.setHeaderPriority(FinAppConfigPriority.APPLET_FILE);
                        break;
                    default:
                        builder.setHeaderPriority(FinAppConfigPriority.GLOBAL);
                        break;
                }
            }

            // Built the same way as apmExtendInfo: each key/value object becomes one map entry,
            // and a later duplicate key wins.
            if (header != null) {
                Map<String, String> headerMap = new HashMap<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    header.forEach(it -> {
                        if (null == it) {
                            return;
                        }

                        JSONObject jsonObject = (JSONObject) it;

                        headerMap.put(jsonObject.getString("key"), jsonObject.getString("value"));
                    });
                    builder.setHeader(headerMap);
                }
            }

            if (uiConfig != null) {
                // The clone keeps every key, so the values removed from uiConfig below can still
                // be read from uiConfigClone after the mapping.
                JSONObject uiConfigClone = uiConfig.clone();
                // The image and loading-layout keys removed here are never restored from the
                // clone, so they never reach the UI config. Only hideTechSupport further down can
                // set a loading layout.
                uiConfig.remove("forwardMenuImageRes");

                uiConfig.remove("navigateBarBackImageRes");
                uiConfig.remove("loadingLayoutCls");

                String hPriority = null;
                if (uiConfig.containsKey("isHideBackHomePriority")) {
                    hPriority = uiConfig.getString("isHideBackHomePriority");
                    uiConfig.remove("isHideBackHomePriority");
                }

                // The colour and gravity keys are removed so that the mapping does not see their
                // raw strings. Each one is converted and set from the clone after the mapping.
                uiConfig.remove("navigationBarTitleLightColor");
                uiConfig.remove("navigationBarTitleDarkColor");
                uiConfig.remove("navigationBarBackBtnLightColor");
                uiConfig.remove("navigationBarBackBtnDarkColor");
                uiConfig.remove("webViewProgressBarColor");

                uiConfig.remove("navigationBarTitleTextLayoutGravity");

                // The four nested configs are removed here and rebuilt separately below with the
                // same steps: clone, remove, map, restore.
                uiConfig.remove("capsuleConfig");

                uiConfig.remove("navHomeConfig");

                uiConfig.remove("authViewConfig");

                uiConfig.remove("moreMenuLogoConfig");

                // Maps the remaining plain UI fields. Everything after this line only adds values
                // that need conversion.
                FinAppConfig.UIConfig uiCfg = JSONObject.parseObject(uiConfig.toJSONString(), FinAppConfig.UIConfig.class);

                if (hPriority != null) {
                    switch (hPriority) {
                        case "SPECIFIED":
                            uiCfg.setIsHideBackHomePriority(FinAppConfigPriority.SPECIFIED);
                            break;
                        case "APPLET_FILE":
                            uiCfg.setIsHideBackHomePriority(FinAppConfigPriority.APPLET_FILE);
                            break;
                        default:
                            uiCfg.setIsHideBackHomePriority(FinAppConfigPriority.GLOBAL);
                            break;
                    }
                }

                // Each colour is set only when its key was given, so an absent key leaves whatever
                // value the mapping produced.
                if (uiConfigClone.containsKey("navigationBarTitleLightColor")) {
                    uiCfg.setNavigationBarTitleLightColor(MopUtils.transformStringToColor(uiConfigClone, "navigationBarTitleLightColor"));
                }

                if (uiConfigClone.containsKey("navigationBarTitleDarkColor")) {
                    uiCfg.setNavigationBarTitleDarkColor(MopUtils.transformStringToColor(uiConfigClone, "navigationBarTitleDarkColor"));
                }

                if (uiConfigClone.containsKey("navigationBarBackBtnLightColor")) {
                    uiCfg.setNavigationBarBackBtnLightColor(MopUtils.transformStringToColor(uiConfigClone, "navigationBarBackBtnLightColor"));
                }

                if (uiConfigClone.containsKey("navigationBarBackBtnDarkColor")) {
                    uiCfg.setNavigationBarBackBtnDarkColor(MopUtils.transformStringToColor(uiConfigClone, "navigationBarBackBtnDarkColor"));
                }

                if (uiConfigClone.containsKey("webViewProgressBarColor")) {
                    uiCfg.setWebViewProgressBarColor(MopUtils.transformStringToColor(uiConfigClone, "webViewProgressBarColor"));
                }

                if (uiConfigClone.containsKey("navigationBarTitleTextLayoutGravity")) {
                    String gravity = uiConfigClone.getString("navigationBarTitleTextLayoutGravity");

                    // Only the exact string "Center" gives Gravity.CENTER. Any other value, such
                    // as "center" or "Left", gives Gravity.LEFT.
                    switch (gravity) {
                        case "Center":
                            uiCfg.setNavigationBarTitleTextLayoutGravity(Gravity.CENTER);
                            break;
                        default:
                            uiCfg.setNavigationBarTitleTextLayoutGravity(Gravity.LEFT);
                            break;
                    }
                }

                if (uiConfigClone.containsKey("capsuleConfig")) {
                    // The nested object is fetched from uiConfigClone because the key was removed
                    // from uiConfig. The removes that follow act on this fetched object, and its
                    // own clone keeps the colour strings for use after the mapping.
                    JSONObject capsuleConfig = uiConfigClone.getJSONObject("capsuleConfig");
                    JSONObject capsuleConfigClone = capsuleConfig.clone();

                    // The four image keys are dropped and never restored; only the four colour
                    // keys are converted back from capsuleConfigClone.
                    capsuleConfig.remove("moreLightImage");
                    capsuleConfig.remove("moreDarkImage");
                    capsuleConfig.remove("closeLightImage");
                    capsuleConfig.remove("closeDarkImage");
                    capsuleConfig.remove("capsuleBgLightColor");
                    capsuleConfig.remove("capsuleBgDarkColor");
                    capsuleConfig.remove("capsuleBorderLightColor");
                    capsuleConfig.remove("capsuleBorderDarkColor");

                    // Maps the capsule fields that are left. The colours are then applied one by
                    // one, each only when its key was present.
                    FinAppConfig.UIConfig.CapsuleConfig cc = JSONObject.parseObject(capsuleConfig.toJSONString(), FinAppConfig.UIConfig.CapsuleConfig.class);

                    if (capsuleConfigClone.containsKey("capsuleBgLightColor")) {
                        cc.capsuleBgLightColor = MopUtils.transformStringToColor(capsuleConfigClone, "capsuleBgLightColor");
                    }

                    if (capsuleConfigClone.containsKey("capsuleBgDarkColor")) {
                        cc.capsuleBgDarkColor = MopUtils.transformStringToColor(capsuleConfigClone, "capsuleBgDarkColor");
                    }

                    if (capsuleConfigClone.containsKey("capsuleBorderLightColor")) {
                        cc.capsuleBorderLightColor = MopUtils.transformStringToColor(capsuleConfigClone, "capsuleBorderLightColor");
                    }

                    if (capsuleConfigClone.containsKey("capsuleBorderDarkColor")) {
                        cc.capsuleBorderDarkColor = MopUtils.transformStringToColor(capsuleConfigClone, "capsuleBorderDarkColor");
                    }

                    uiCfg.setCapsuleConfig(cc);
                }

                if (uiConfigClone.containsKey("navHomeConfig")) {
                    // Same steps as for capsuleConfig: the two image keys are dropped for good,
                    // and the four colours are converted from navHomeConfigClone.
                    JSONObject navHomeConfig = uiConfigClone.getJSONObject("navHomeConfig");
                    JSONObject navHomeConfigClone = navHomeConfig.clone();

                    navHomeConfig.remove("lightImage");
                    navHomeConfig.remove("darkImage");
                    navHomeConfig.remove("borderLightColor");
                    navHomeConfig.remove("borderDarkColor");
                    navHomeConfig.remove("bgLightColor");
                    navHomeConfig.remove("bgDarkColor");

                    FinAppConfig.UIConfig.NavHomeConfig nhc = JSONObject.parseObject(navHomeConfig.toJSONString(), FinAppConfig.UIConfig.NavHomeConfig.class);

                    if (navHomeConfigClone.containsKey("borderLightColor")) {
                        nhc.borderLightColor = MopUtils.transformStringToColor(navHomeConfigClone, "borderLightColor");
                    }

                    if (navHomeConfigClone.containsKey("borderDarkColor")) {
                        nhc.borderDarkColor = MopUtils.transformStringToColor(navHomeConfigClone, "borderDarkColor");
                    }

                    if (navHomeConfigClone.containsKey("bgLightColor")) {
                        nhc.bgLightColor = MopUtils.transformStringToColor(navHomeConfigClone, "bgLightColor");
                    }

                    if (navHomeConfigClone.containsKey("bgDarkColor")) {
                        nhc.bgDarkColor = MopUtils.transformStringToColor(navHomeConfigClone, "bgDarkColor");
                    }

                    uiCfg.setNavHomeConfig(nhc);
                }

                if (uiConfigClone.containsKey("authViewConfig")) {
                    // Same steps again with a larger set of keys. Twelve colour keys are restored
                    // from the clone, four image keys are dropped, and the four button configs are
                    // rebuilt by changeAuthViewConfig.
                    JSONObject authViewConfig = uiConfigClone.getJSONObject("authViewConfig");
                    JSONObject authViewConfigClone = authViewConfig.clone();

                    authViewConfig.remove("authorizeSelectedLightImage");
                    authViewConfig.remove("authorizeSelectedDarkImage");
                    authViewConfig.remove("agreementLightImage");
                    authViewConfig.remove("agreementDarkImage");
                    authViewConfig.remove("appletNameLightColor");
                    authViewConfig.remove("appletNameDarkColor");
                    authViewConfig.remove("authorizeTitleLightColor");
                    authViewConfig.remove("authorizeTitleDarkColor");
                    authViewConfig.remove("authorizeDescriptionLightColor");
                    authViewConfig.remove("authorizeDescriptionDarkColor");
                    authViewConfig.remove("agreementTitleLightColor");
                    authViewConfig.remove("agreementTitleDarkColor");
                    authViewConfig.remove("agreementDescriptionLightColor");
                    authViewConfig.remove("agreementDescriptionDarkColor");
                    authViewConfig.remove("linkLightColor");
                    authViewConfig.remove("linkDarkColor");

                    authViewConfig.remove("allowButtonLightConfig");
                    authViewConfig.remove("allowButtonDarkConfig");
                    authViewConfig.remove("rejectButtonLightConfig");
                    authViewConfig.remove("rejectButtonDarkConfig");

                    FinAppConfig.UIConfig.AuthViewConfig avc = JSONObject.parseObject(authViewConfig.toJSONString(), FinAppConfig.UIConfig.AuthViewConfig.class);

                    if (authViewConfigClone.containsKey("appletNameLightColor")) {
                        avc.appletNameLightColor = MopUtils.transformStringToColor(authViewConfigClone, "appletNameLightColor");
                    }

                    if (authViewConfigClone.containsKey("appletNameDarkColor")) {
                        avc.appletNameDarkColor = MopUtils.transformStringToColor(authViewConfigClone, "appletNameDarkColor");
                    }

                    if (authViewConfigClone.containsKey("authorizeTitleLightColor")) {
                        avc.authorizeTitleLightColor = MopUtils.transformStringToColor(authViewConfigClone, "authorizeTitleLightColor");
                    }

                    if (authViewConfigClone.containsKey("authorizeTitleDarkColor")) {
                        avc.authorizeTitleDarkColor = MopUtils.transformStringToColor(authViewConfigClone, "authorizeTitleDarkColor");
                    }

                    if (authViewConfigClone.containsKey("authorizeDescriptionLightColor")) {
                        avc.authorizeDescriptionLightColor = MopUtils.transformStringToColor(authViewConfigClone, "authorizeDescriptionLightColor");
                    }

                    if (authViewConfigClone.containsKey("authorizeDescriptionDarkColor")) {
                        avc.authorizeDescriptionDarkColor = MopUtils.transformStringToColor(authViewConfigClone, "authorizeDescriptionDarkColor");
                    }

                    if (authViewConfigClone.containsKey("agreementTitleLightColor")) {
                        avc.agreementTitleLightColor = MopUtils.transformStringToColor(authViewConfigClone, "agreementTitleLightColor");
                    }

                    if (authViewConfigClone.containsKey("agreementTitleDarkColor")) {
                        avc.agreementTitleDarkColor = MopUtils.transformStringToColor(authViewConfigClone, "agreementTitleDarkColor");
                    }

                    if (authViewConfigClone.containsKey("agreementDescriptionLightColor")) {
                        avc.agreementDescriptionLightColor = MopUtils.transformStringToColor(authViewConfigClone, "agreementDescriptionLightColor");
                    }

                    if (authViewConfigClone.containsKey("agreementDescriptionDarkColor")) {
                        avc.agreementDescriptionDarkColor = MopUtils.transformStringToColor(authViewConfigClone, "agreementDescriptionDarkColor");
                    }

                    if (authViewConfigClone.containsKey("linkLightColor")) {
                        avc.linkLightColor = MopUtils.transformStringToColor(authViewConfigClone, "linkLightColor");
                    }

                    if (authViewConfigClone.containsKey("linkDarkColor")) {
                        avc.linkDarkColor = MopUtils.transformStringToColor(authViewConfigClone, "linkDarkColor");
                    }

                    // The colours above and the button configs are read from authViewConfigClone,
                    // because they were removed from authViewConfig.
                    avc.allowButtonLightConfig = changeAuthViewConfig(authViewConfigClone, "allowButtonLightConfig");
                    // Each button config is assigned whether or not its key exists, so a button
                    // config that is missing from the input sets the field to null here.
                    avc.allowButtonDarkConfig = changeAuthViewConfig(authViewConfigClone, "allowButtonDarkConfig");
                    avc.rejectButtonLightConfig = changeAuthViewConfig(authViewConfigClone, "rejectButtonLightConfig");
                    avc.rejectButtonDarkConfig = changeAuthViewConfig(authViewConfigClone, "rejectButtonDarkConfig");
                    uiCfg.setAuthViewConfig(avc);
                }

                if (uiConfigClone.containsKey("moreMenuLogoConfig")) {
                    // Same steps for the logo config, with borderColor and backgroundColor as its
                    // only converted values.
                    JSONObject moreMenuLogoConfig = uiConfigClone.getJSONObject("moreMenuLogoConfig");
                    JSONObject moreMenuLogoConfigClone = moreMenuLogoConfig.clone();
                    moreMenuLogoConfig.remove("borderColor");
                    moreMenuLogoConfig.remove("backgroundColor");

                    FinAppConfig.UIConfig.ImageViewConfig mmc = JSONObject.parseObject(moreMenuLogoConfig.toJSONString(), FinAppConfig.UIConfig.ImageViewConfig.class);
                    if (moreMenuLogoConfigClone.containsKey("borderColor")) {
                        mmc.borderColor = MopUtils.transformStringToColor(moreMenuLogoConfigClone, "borderColor");
                    }

                    if (moreMenuLogoConfigClone.containsKey("backgroundColor")) {
                        mmc.backgroundColor = MopUtils.transformStringToColor(moreMenuLogoConfigClone, "backgroundColor");
                    }

                    uiCfg.setMoreMenuLogoConfig(mmc);
                }

                // Only a true hideTechSupport installs MopLoadingPage as the loading layout. When
                // it is false or absent, the loading layout stays as the mapping left it, and a
                // loadingLayoutCls key in the input has already been removed above.
                if (uiConfigClone.containsKey("hideTechSupport")) {
                    if (uiConfigClone.getBoolean("hideTechSupport")) {
                        uiCfg.setLoadingLayoutCls(MopLoadingPage.class);
                    }
                }

                // setUiConfig is called only when uiConfig was given; without it, the builder
                // never receives a UI config from this method.
                builder.setUiConfig(uiCfg);
            }

            // Debug mode can only be switched on here. False, or an absent key, leaves the
            // builder's debug mode unchanged.
            if (appletDebugMode) {
                builder.setAppletDebugMode(FinAppConfig.AppletDebugMode.appletDebugModeEnable);
            }

            if (locale != null) {
                // Only "en" selects Locale.ENGLISH; any other value that is given, such as "zh" or
                // "fr", selects Locale.CHINESE. An absent key leaves the locale untouched.
                switch (locale) {
                    case "en":
                        builder.setLocale(Locale.ENGLISH);
                        break;
                    default:
                        builder.setLocale(Locale.CHINESE);
                        break;
                }
            }

            // The list is passed to setFinStoreConfigs even when finStoreConfigs was absent, in
            // which case the builder gets an empty list.
            List<FinStoreConfig> configs = new ArrayList<>();

            if (finStoreConfigs != null)
                for (int i = 0; i < finStoreConfigs.size(); i++) {
                    // Each entry is read by index and must be an object. An entry that cannot be
                    // read as one makes the calls below throw, which ends in the catch block.
                    JSONObject finStoreConfig = finStoreConfigs.getJSONObject(i);
                    String sdkKey = finStoreConfig.getString("sdkKey");
                    String sdkSecret = finStoreConfig.getString("sdkSecret");
                    String apiServer = finStoreConfig.getString("apiServer");
                    String apmServer = finStoreConfig.getString("apmServer");
                    String fingerprint = finStoreConfig.getString("fingerprint");
                    String cryptType = finStoreConfig.getString("cryptType");
                    Boolean encryptServerData = finStoreConfig.getBoolean("encryptServerData");
                    Boolean enablePreloadFramework = finStoreConfig.getBoolean("enablePreloadFramework");

                    // Gaps are filled with fixed defaults, each applied when MopUtils.isNULL
                    // reports the value missing: apmServer falls back to apiServer, fingerprint to
                    // an empty string, cryptType to "MD5", encryptServerData to false and
                    // enablePreloadFramework to true. "/api/v1/mop/" is passed as the fifth
                    // argument on every call. For example, an entry with apiServer "A" and no
                    // apmServer produces a store config with "A" for both servers.
                    FinStoreConfig storeConfig = new FinStoreConfig(sdkKey, sdkSecret, apiServer, MopUtils.isNULL(apmServer) ? apiServer : apmServer,
                            "/api/v1/mop/", MopUtils.isNULL(fingerprint) ? "" : fingerprint, MopUtils.isNULL(cryptType) ? "MD5" : cryptType,
                            MopUtils.isNULL(encryptServerData) ? false : encryptServerData, MopUtils.isNULL(enablePreloadFramework) ? true : enablePreloadFramework);
                    configs.add(storeConfig);
                }

            builder.setFinStoreConfigs(configs);

            // An exception from build() also ends in the catch block, so fail is called and false
            // is returned.
            FinAppConfig config = builder.build();

            // The application comes from MopBase. These callbacks may run after this method has
            // already returned true.
            FinAppClient.INSTANCE.init(getApplication(), config, new FinCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    if (succ != null) {
                        succ.invoke(data);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    // The error result carries the SDK's integer code and its message under "code"
                    // and "msg". The catch block below uses the string "error" as the code
                    // instead, so the JS side must accept both types.
                    JSONObject result = new JSONObject();
                    result.put("code", code);
                    result.put("msg", message);
                    if (fail != null) {
                        fail.invoke(result);
                    }
                }

                // Progress reports are ignored.
                @Override
                public void onProgress(int i, String s) {

                }
            });
        } catch (Exception e) {
            // Reached for any exception thrown synchronously in this method, including from
            // parsing, casts, build() and the init call itself. Failures that the SDK reports
            // later go to onError instead.
            JSONObject result = new JSONObject();
            result.put("code", "error");
            result.put("msg", "初始化参数异常");
            // This path calls invokeAndKeepAlive, while onSuccess and onError call invoke.
            if (fail != null)
                fail.invokeAndKeepAlive(result);
            return false;
        }

        return true;
    }

    /**
     * Builds one auth button config from the nested object stored under the given key (any of the
     * four button keys, light and dark). The six colour keys are removed before the bean mapping
     * so their raw strings are not mapped directly. A button config that is not given stays null.
     */
    private FinAppConfig.UIConfig.AuthViewConfig.AuthButtonConfig changeAuthViewConfig(
            JSONObject json, String key) {
        // An absent key makes getJSONObject return null, which is the only case in which this
        // method returns null.
        JSONObject buttonConfig = json.getJSONObject(key);
        if (buttonConfig == null) {
            return null;
        }
        // Cloned before the removes so that the six colour strings can still be read after the
        // mapping. The removes change the nested object held inside the authViewConfigClone passed
        // in by init.
        JSONObject buttonConfigClone = buttonConfig.clone();
        buttonConfig.remove("normalBackgroundColor");
        buttonConfig.remove("pressedBackgroundColor");
        buttonConfig.remove("normalBorderColor");
        buttonConfig.remove("pressedBorderColor");
        buttonConfig.remove("normalTextColor");
        buttonConfig.remove("pressedTextColor");

        // Maps by property name whatever fields remain after the six colour keys are gone.
        FinAppConfig.UIConfig.AuthViewConfig.AuthButtonConfig authButtonConfig = JSONObject.parseObject(buttonConfig.toJSONString(), FinAppConfig.UIConfig.AuthViewConfig.AuthButtonConfig.class);
        // Each colour is overwritten only when its key was given. A config with just
        // normalTextColor, for example, gets that one colour converted, and the other five keep
        // the values the mapping produced.
        if (buttonConfigClone.containsKey("normalBackgroundColor")) {
            authButtonConfig.normalBackgroundColor = MopUtils.transformStringToColor(buttonConfigClone, "normalBackgroundColor");
        }

        if (buttonConfigClone.containsKey("pressedBackgroundColor")) {
            authButtonConfig.pressedBackgroundColor = MopUtils.transformStringToColor(buttonConfigClone, "pressedBackgroundColor");
        }

        if (buttonConfigClone.containsKey("normalBorderColor")) {
            authButtonConfig.normalBorderColor = MopUtils.transformStringToColor(buttonConfigClone, "normalBorderColor");
        }

        if (buttonConfigClone.containsKey("pressedBorderColor")) {
            authButtonConfig.pressedBorderColor = MopUtils.transformStringToColor(buttonConfigClone, "pressedBorderColor");
        }

        if (buttonConfigClone.containsKey("normalTextColor")) {
            authButtonConfig.normalTextColor = MopUtils.transformStringToColor(buttonConfigClone, "normalTextColor");
        }

        if (buttonConfigClone.containsKey("pressedTextColor")) {
            authButtonConfig.pressedTextColor = MopUtils.transformStringToColor(buttonConfigClone, "pressedTextColor");
        }

        return authButtonConfig;
    }
}
