// Stand-in for the uni-app runtime (the host program): colour strings as the page writes them
// ("#rgb", "#rrggbb", "#aarrggbb" or a colour name).
package io.dcloud.feature.uniapp.utils;

import android.graphics.Color;

public class UniResourceUtils {
    public static int getColor(String color) {
        if (color.length() == 4 && color.charAt(0) == '#') {
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3) + color.charAt(3);
        }
        return Color.parseColor(color);
    }
}
