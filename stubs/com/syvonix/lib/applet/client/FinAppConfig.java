// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the configuration the SDK is started with. The Builder writes each setting into the config
// that build() hands out; setUserId changes the userId the config holds.
package com.syvonix.lib.applet.client;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FinAppConfig {
    private String userId;
    private List<FinStoreConfig> finStoreConfigs;
    private Map<String, String> header;
    private Map<String, String> apmExtendInfo;
    private FinAppConfigPriority screenShotPriority = FinAppConfigPriority.GLOBAL;
    private FinAppConfigPriority headerPriority = FinAppConfigPriority.GLOBAL;
    private UIConfig uiConfig;
    private AppletDebugMode appletDebugMode = AppletDebugMode.appletDebugModeUndefined;
    private Locale locale;
    private Class<?> shareAppletHandler;
    private Class<?> getUserProfileHandlerClass;
    private Class<?> performanceRecordDelegate;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public List<FinStoreConfig> getFinStoreConfigs() { return finStoreConfigs; }
    public Map<String, String> getHeader() { return header; }
    public Map<String, String> getApmExtendInfo() { return apmExtendInfo; }
    public FinAppConfigPriority getScreenShotPriority() { return screenShotPriority; }
    public FinAppConfigPriority getHeaderPriority() { return headerPriority; }
    public UIConfig getUiConfig() { return uiConfig; }
    public AppletDebugMode getAppletDebugMode() { return appletDebugMode; }
    public Locale getLocale() { return locale; }
    public Class<?> getShareAppletHandler() { return shareAppletHandler; }
    public Class<?> getGetUserProfileHandlerClass() { return getUserProfileHandlerClass; }
    public Class<?> getPerformanceRecordDelegate() { return performanceRecordDelegate; }

    public enum AppletDebugMode {
        appletDebugModeUndefined, appletDebugModeEnable
    }

    public static class Builder {
        private final FinAppConfig config = new FinAppConfig();

        public void setUserId(String userId) { config.userId = userId; }
        public void setFinStoreConfigs(List<FinStoreConfig> configs) { config.finStoreConfigs = configs; }
        public void setHeader(Map<String, String> header) { config.header = header; }
        public void setApmExtendInfo(Map<String, String> info) { config.apmExtendInfo = info; }
        public void setScreenShotPriority(FinAppConfigPriority priority) { config.screenShotPriority = priority; }
        public void setHeaderPriority(FinAppConfigPriority priority) { config.headerPriority = priority; }
        public void setUiConfig(UIConfig uiConfig) { config.uiConfig = uiConfig; }
        public void setAppletDebugMode(AppletDebugMode mode) { config.appletDebugMode = mode; }
        public void setLocale(Locale locale) { config.locale = locale; }
        public void setShareAppletHandler(Class<?> cls) { config.shareAppletHandler = cls; }
        public void setGetUserProfileHandlerClass(Class<?> cls) { config.getUserProfileHandlerClass = cls; }
        public void setPerformanceRecordDelegate(Class<?> cls) { config.performanceRecordDelegate = cls; }

        public FinAppConfig build() {
            return config;
        }
    }

    /** The look of the applet pages; colours are colour ints. */
    public static class UIConfig {
        private FinAppConfigPriority isHideBackHomePriority;
        private int navigationBarTitleLightColor;
        private int navigationBarTitleDarkColor;
        private int navigationBarBackBtnLightColor;
        private int navigationBarBackBtnDarkColor;
        private int webViewProgressBarColor;
        private int navigationBarTitleTextLayoutGravity;
        private CapsuleConfig capsuleConfig;
        private NavHomeConfig navHomeConfig;
        private AuthViewConfig authViewConfig;
        private ImageViewConfig moreMenuLogoConfig;
        private Class<?> loadingLayoutCls;

        public FinAppConfigPriority getIsHideBackHomePriority() { return isHideBackHomePriority; }
        public void setIsHideBackHomePriority(FinAppConfigPriority priority) { isHideBackHomePriority = priority; }
        public int getNavigationBarTitleLightColor() { return navigationBarTitleLightColor; }
        public void setNavigationBarTitleLightColor(int color) { navigationBarTitleLightColor = color; }
        public void setNavigationBarTitleDarkColor(int color) { navigationBarTitleDarkColor = color; }
        public void setNavigationBarBackBtnLightColor(int color) { navigationBarBackBtnLightColor = color; }
        public void setNavigationBarBackBtnDarkColor(int color) { navigationBarBackBtnDarkColor = color; }
        public void setWebViewProgressBarColor(int color) { webViewProgressBarColor = color; }
        public int getNavigationBarTitleTextLayoutGravity() { return navigationBarTitleTextLayoutGravity; }
        public void setNavigationBarTitleTextLayoutGravity(int gravity) { navigationBarTitleTextLayoutGravity = gravity; }
        public CapsuleConfig getCapsuleConfig() { return capsuleConfig; }
        public void setCapsuleConfig(CapsuleConfig config) { capsuleConfig = config; }
        public NavHomeConfig getNavHomeConfig() { return navHomeConfig; }
        public void setNavHomeConfig(NavHomeConfig config) { navHomeConfig = config; }
        public AuthViewConfig getAuthViewConfig() { return authViewConfig; }
        public void setAuthViewConfig(AuthViewConfig config) { authViewConfig = config; }
        public ImageViewConfig getMoreMenuLogoConfig() { return moreMenuLogoConfig; }
        public void setMoreMenuLogoConfig(ImageViewConfig config) { moreMenuLogoConfig = config; }
        public Class<?> getLoadingLayoutCls() { return loadingLayoutCls; }
        public void setLoadingLayoutCls(Class<?> cls) { loadingLayoutCls = cls; }

        public static class CapsuleConfig {
            public int capsuleBgLightColor, capsuleBgDarkColor, capsuleBorderLightColor, capsuleBorderDarkColor;
        }

        public static class NavHomeConfig {
            public int borderLightColor, borderDarkColor, bgLightColor, bgDarkColor;
        }

        public static class ImageViewConfig {
            public int borderColor, backgroundColor;
        }

        public static class AuthViewConfig {
            public int appletNameLightColor, appletNameDarkColor, authorizeTitleLightColor, authorizeTitleDarkColor,
                    authorizeDescriptionLightColor, authorizeDescriptionDarkColor, agreementTitleLightColor,
                    agreementTitleDarkColor, agreementDescriptionLightColor, agreementDescriptionDarkColor,
                    linkLightColor, linkDarkColor;
            public AuthButtonConfig allowButtonLightConfig, allowButtonDarkConfig, rejectButtonLightConfig, rejectButtonDarkConfig;

            public static class AuthButtonConfig {
                public int normalBackgroundColor, pressedBackgroundColor, normalBorderColor, pressedBorderColor,
                        normalTextColor, pressedTextColor;
            }
        }
    }
}
