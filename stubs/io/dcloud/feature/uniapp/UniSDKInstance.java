// Stand-in for the uni-app runtime (the host program): one page's instance, which modules and
// components are bound to. It holds the page's context and hands component events to the page.
package io.dcloud.feature.uniapp;

import android.content.Context;

import java.util.Map;

public class UniSDKInstance {
    /** The page's side of component events (the JS page in the real runtime). */
    public interface Page {
        void onEvent(String type, Map<String, Object> params);
    }

    private final Context context;
    private Page page;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        if (page != null) {
            page.onEvent(type, params);
        }
    }
}
