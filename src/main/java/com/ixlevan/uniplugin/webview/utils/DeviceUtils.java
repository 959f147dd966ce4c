/*
 * Reports whether the device runs API level 29 (Q) or newer.
 */
package com.ixlevan.uniplugin.webview.utils;

import android.os.Build;

public class DeviceUtils {

   public static boolean isAndroidQ(){
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;//>= android 10
   }
}
