/*
 * Converts dp to screen pixels for sizing views.
 */
package com.ixlevan.uniplugin.webview.utils;

import android.content.Context;

public class UnitUtils {

   /**
    * Pixels for dp on this screen, rounded.
    */
   public static int dip2px(Context context, float dp) {
      // Adding 0.5 before the int cast rounds instead of truncating: 3 dp at density 1.5 gives 4.5
      // + 0.5, which is 5.
      return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
   }
}
