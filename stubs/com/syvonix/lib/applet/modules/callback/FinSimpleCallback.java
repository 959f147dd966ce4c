// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// a FinCallback that has no progress to report.
package com.syvonix.lib.applet.modules.callback;

import com.syvonix.lib.applet.interfaces.FinCallback;

public abstract class FinSimpleCallback<T> implements FinCallback<T> {
    @Override
    public void onProgress(int code, String message) {
    }
}
