/*
 * Default applet loading page whose hideTechSupport override returns true, asking the SDK to hide
 * the technical-support notice.
 */
package com.syvonix.uniplugins_mopsdk.module.base;

import android.content.Context;

import com.syvonix.lib.applet.modules.appletloadinglayout.FinAppletDefaultLoadingPage;

public class MopLoadingPage extends FinAppletDefaultLoadingPage {
    public MopLoadingPage(Context context) {
        super(context);
    }

    @Override
    public boolean hideTechSupport() {
        return true;
    }
}
