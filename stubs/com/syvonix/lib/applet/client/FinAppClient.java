// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the SDK's entry. init refuses a config with no store config (onError) and otherwise keeps the
// config and answers onSuccess; each init starts the engine afresh, with one manager of each
// kind. Applets run in the app's own process here, so no process is an applet process.
package com.syvonix.lib.applet.client;

import android.app.Application;
import android.content.Context;

import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.sdk.api.IAppletApiManager;
import com.syvonix.lib.applet.sdk.api.IExtensionApiManager;
import com.syvonix.lib.applet.sdk.api.IExtensionWebApiManager;

public final class FinAppClient {
    public static final FinAppClient INSTANCE = new FinAppClient();

    private FinAppConfig finAppConfig;
    private AppletApiManager appletApiManager = new AppletApiManager(null, null);
    private ExtensionApiManager extensionApiManager = new ExtensionApiManager();
    private ExtensionApiManager extensionWebApiManager = new ExtensionApiManager();

    private FinAppClient() {
    }

    public boolean isFinAppProcess(Context context) {
        return false;
    }

    public void init(Application application, FinAppConfig config, FinCallback<Object> callback) {
        if (config.getFinStoreConfigs() == null || config.getFinStoreConfigs().isEmpty()) {
            callback.onError(AppletApiManager.ERROR, "finStoreConfigs is empty");
            return;
        }
        finAppConfig = config;
        appletApiManager = new AppletApiManager(application, config);
        extensionApiManager = new ExtensionApiManager();
        extensionWebApiManager = new ExtensionApiManager();
        callback.onSuccess(null);
    }

    public FinAppConfig getFinAppConfig() {
        return finAppConfig;
    }

    public IAppletApiManager getAppletApiManager() {
        return appletApiManager;
    }

    public IExtensionApiManager getExtensionApiManager() {
        return extensionApiManager;
    }

    public IExtensionWebApiManager getExtensionWebApiManager() {
        return extensionWebApiManager;
    }
}
