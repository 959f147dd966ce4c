/*
 * Common base for the module tests. Before each test it starts the app, binds a fresh MopSdkModule
 * to the page instance and initialises it with one store for SERVER, so subclasses can open
 * applets on that server at once. success, fail and progress collect every answer across calls,
 * and api exposes the SDK's applet manager so tests can check what the module changed.
 */
package com.syvonix.uniplugins_mopsdk;

import com.alibaba.fastjson.JSON;
import com.syvonix.lib.applet.client.AppletApiManager;
import com.syvonix.lib.applet.client.FinAppClient;

import io.dcloud.AppActivity;
import io.dcloud.JSCalls;

import org.junit.Before;

/** The shared setup: the started app, a MopSdkModule bound to its page and initialised. */
abstract class BoundModule {
    static final String SERVER = "https://applets.example.com";
    static final String STORE = "{\"sdkKey\":\"k\",\"sdkSecret\":\"s\",\"apiServer\":\"" + SERVER + "\"}";

    AppActivity activity;
    MopSdkModule module;
    AppletApiManager api;
    JSCalls success = new JSCalls();
    JSCalls fail = new JSCalls();
    JSCalls progress = new JSCalls();

    /** The program binds the module to the page instance, and the page initialises it. */
    @Before
    public void startAndInitialize() {
        activity = JSCalls.startApp();
        module = new MopSdkModule();
        module.mUniSDKInstance = activity.mUniSDKInstance;
        module.initialize(JSON.parseObject("{\"finStoreConfigs\":[" + STORE + "]}"), success, fail);
        api = (AppletApiManager) FinAppClient.INSTANCE.getAppletApiManager();
    }

    /**
     * more is spliced into the JSON as raw text, so it must begin with a comma, e.g.
     * ,"appTitle":"Shop". Pass "" to send only apiServer and appId.
     */
    void open(String appId, String more) {
        module.openApplet(JSON.parseObject("{\"apiServer\":\"" + SERVER + "\",\"appId\":\"" + appId + "\"" + more + "}"), success, fail, progress);
    }

}
