/*
 * Helpers that turn JSON colour options into colour ints and turn bitmaps into text that can
 * travel inside JSON.
 */
package com.syvonix.uniplugins_mopsdk.module.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;

public class MopUtils {

    public static boolean isNULL(Object object) {
        return object == null;
    }

    /**
     * The colour int of the string under key, such as "#RRGGBB" or "#AARRGGBB".
     */
    public static int transformStringToColor(JSONObject json, String key) {
        // Color.parseColor throws IllegalArgumentException on text it cannot read, so a bad colour
        // option fails the caller.
        return Color.parseColor(json.getString(key));
    }

    /**
     * PNG bytes of the bitmap as Base64 text without line breaks.
     */
    public static String convertBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
