// Stand-in for the uni-app runtime (the host program): a JS function handed to a plug-in method.
// invoke answers it once; invokeAndKeepAlive leaves it callable again.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
