/*
 * Receives performance records in the applet process and forwards them, together with the applet
 * info, to the main process by name through callInMainProcess.
 */
package com.syvonix.uniplugins_mopsdk.module.delegate;

import com.alibaba.fastjson.JSONObject;
import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.client.FinAppProcessClient;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.modules.log_delegate.IAppletPerformanceRecordDelegate;
import com.syvonix.lib.applet.sdk.model.Performance;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class MopPerformanceRecordDelegate implements IAppletPerformanceRecordDelegate {

    public static UniJSCallback recordsCallback;

    @Override
    public void appletReceivePerformanceRecords(FinAppInfo appInfo, Performance performances) {
        // Both objects are serialized with toJSONString before crossing processes, so the main
        // process receives a JSON string rather than the objects.
        JSONObject param = new JSONObject();
        param.put("appInfo", appInfo);
        param.put("performance", performances);

        // 转发到主进程处理
        FinAppProcessClient.INSTANCE.getAppletProcessApiManager().callInMainProcess("appletReceivePerformanceRecords", param.toJSONString(), new FinCallback<String>() {
            @Override
            public void onSuccess(String o) {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}
