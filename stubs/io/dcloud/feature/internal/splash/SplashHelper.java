// Stand-in for the uni-app runtime's splash screen (the host program): there is no splash view
// here; begin logs the splash it would show.
package io.dcloud.feature.internal.splash;

import io.dcloud.common.adapter.util.Logger;

public class SplashHelper {
    public static void begin(String name) {
        Logger.d("SplashHelper", "begin " + name);
    }
}
