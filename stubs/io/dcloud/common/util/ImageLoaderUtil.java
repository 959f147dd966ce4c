// Stand-in for the uni-app runtime's image loader set-up (the host program): there is no image
// loader here; each call only logs.
package io.dcloud.common.util;

import android.content.Context;

import io.dcloud.common.adapter.util.Logger;

public class ImageLoaderUtil {
    public static void initImageLoader(Context context) {
        Logger.d("ImageLoaderUtil", "initImageLoader");
    }

    public static void initImageLoaderL(Context context) {
        Logger.d("ImageLoaderUtil", "initImageLoaderL");
    }
}
