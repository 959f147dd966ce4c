// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the activity an applet runs in, inside an applet process. There is no applet process here.
package com.syvonix.lib.applet.main;

import android.app.Activity;
import android.app.ActivityManager;

public class FinAppHomeActivity extends Activity {
    public void moveTaskToFront() {
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).moveTaskToFront(getTaskId(), 0);
    }
}
