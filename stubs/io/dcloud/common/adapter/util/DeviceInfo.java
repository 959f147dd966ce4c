// Stand-in for the uni-app runtime's device helper (the host program): initPath sets the root
// folder the runtime keeps its apps in, under the app's files folder.
package io.dcloud.common.adapter.util;

import android.content.Context;

import java.io.File;

public class DeviceInfo {
    public static String sBaseFsRootPath;

    public static void initPath(Context context) {
        File root = new File(context.getFilesDir(), "apps");
        root.mkdirs();
        sBaseFsRootPath = root.getAbsolutePath() + "/";
        Logger.d("DeviceInfo", "initPath " + sBaseFsRootPath);
    }
}
