// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the SDK's asynchronous answer.
package com.syvonix.lib.applet.interfaces;

public interface FinCallback<T> {
    void onSuccess(T result);

    void onError(int code, String message);

    void onProgress(int code, String message);
}
