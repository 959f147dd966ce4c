/*
 * Gives each API module the module's context and shortcuts to the FinAppClient singleton's
 * managers and config. Subclasses receive the MopSdkModule in the constructor and reach the SDK
 * through these getters, which look up the manager on every call instead of caching it.
 */
package com.syvonix.uniplugins_mopsdk.module.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.syvonix.lib.applet.client.FinAppClient;
import com.syvonix.lib.applet.client.FinAppConfig;
import com.syvonix.lib.applet.sdk.api.IAppletApiManager;
import com.syvonix.lib.applet.sdk.api.IExtensionApiManager;
import com.syvonix.lib.applet.sdk.api.IExtensionWebApiManager;
import com.syvonix.uniplugins_mopsdk.MopSdkModule;

/**
 * api基类
 */
public class MopBase {

    protected MopSdkModule mopSdkModule;
    protected static MopBase instance;

    public MopBase(MopSdkModule mopSdkModule) {
        this.mopSdkModule = mopSdkModule;
    }

    protected Context getContext() {
        return mopSdkModule.mUniSDKInstance.getContext();
    }

    protected Application getApplication() {
        // Precondition: the uni instance context must be an Activity; otherwise this cast throws
        // ClassCastException.
        Activity activity = (Activity) getContext();
        return activity.getApplication();
    }

    /**
     * Empty by default.
     */
    public void init() {
    }

    protected IAppletApiManager getApi() {
        return FinAppClient.INSTANCE.getAppletApiManager();
    }

    protected FinAppConfig getConfig() {
        return FinAppClient.INSTANCE.getFinAppConfig();
    }

    protected IExtensionApiManager getExtensionApi() {
        return FinAppClient.INSTANCE.getExtensionApiManager();
    }

    protected IExtensionWebApiManager getWebExtensionApi() {
        return FinAppClient.INSTANCE.getExtensionWebApiManager();
    }
}
