// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the view shown while an applet loads; hideTechSupport hides its "technical support" line.
package com.syvonix.lib.applet.modules.appletloadinglayout;

import android.content.Context;
import android.widget.FrameLayout;

public class FinAppletDefaultLoadingPage extends FrameLayout {
    public FinAppletDefaultLoadingPage(Context context) {
        super(context);
    }

    public boolean hideTechSupport() {
        return false;
    }
}
