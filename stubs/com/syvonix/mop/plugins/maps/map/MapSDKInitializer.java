// Stand-in for the optional map extension SDK (the maker's, not served), which MopSDK looks up by
// name: it keeps the privacy flags the host gives each map and location SDK.
package com.syvonix.mop.plugins.maps.map;

import android.content.Context;

public class MapSDKInitializer {
    public static boolean baiduMapAgreePrivacy;
    public static boolean baiduLocationAgreePrivacy;
    public static boolean[] aMapPrivacy;
    public static boolean[] aMapLocationPrivacy;
    public static boolean tencentMapAgreePrivacy;
    public static boolean tencentLocationAgreePrivacy;

    public static void setBaiduMapAgreePrivacy(Context context, boolean agree) {
        baiduMapAgreePrivacy = agree;
    }

    public static void setBaiduLocationAgreePrivacy(Context context, boolean agree) {
        baiduLocationAgreePrivacy = agree;
    }

    public static void setAMapPrivacy(Context context, boolean isContains, boolean isShow, boolean isAgree) {
        aMapPrivacy = new boolean[]{isContains, isShow, isAgree};
    }

    public static void setAMapLocationPrivacy(Context context, boolean isContains, boolean isShow, boolean isAgree) {
        aMapLocationPrivacy = new boolean[]{isContains, isShow, isAgree};
    }

    public static void setTencentMapAgreePrivacy(Context context, boolean agree) {
        tencentMapAgreePrivacy = agree;
    }

    public static void setTencentLocationAgreePrivacy(Context context, boolean agree) {
        tencentLocationAgreePrivacy = agree;
    }
}
