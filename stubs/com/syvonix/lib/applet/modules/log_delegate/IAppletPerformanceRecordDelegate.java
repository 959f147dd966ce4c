// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the class the config names; the SDK creates it when an applet reports performance.
package com.syvonix.lib.applet.modules.log_delegate;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.sdk.model.Performance;

public interface IAppletPerformanceRecordDelegate {
    void appletReceivePerformanceRecords(FinAppInfo appInfo, Performance performances);
}
