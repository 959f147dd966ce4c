// Stand-in for the uni-app runtime (the host program): a module's base; the runtime binds it to
// the page's instance.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    public UniSDKInstance mUniSDKInstance;
}
