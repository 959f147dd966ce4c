// Stand-in for the uni-app runtime's statistics reporter (the host program): it logs the event
// and sends nothing.
package io.dcloud;

import android.content.Context;

import io.dcloud.common.adapter.util.Logger;

import java.util.Map;

public class EventReporter {
    public static void report(Context context, String appId, String event, Map<String, String> params) {
        Logger.d("EventReporter", "report " + event + " appId=" + appId + " params=" + params);
    }
}
