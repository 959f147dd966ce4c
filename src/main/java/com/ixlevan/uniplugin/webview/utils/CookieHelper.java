package com.ixlevan.uniplugin.webview.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import java.util.HashSet;

public class CookieHelper {
    public CookieHelper() {
    }

    /**
     * The sync manager exists only below API 21, so synchCookie flushes on newer levels and syncs
     * on older ones.
     */
    public static void clearCookie(Context context) {
        CookieSyncManager cookieSyncMngr = null;
        if (Build.VERSION.SDK_INT < 21) {
            cookieSyncMngr = CookieSyncManager.createInstance(context);
        }


        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT >= 21) {
            // Asynchronous with its result ignored, so cookies may still exist when this method
            // returns.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                public void onReceiveValue(Boolean value) {
                }
            });
        }

        synchCookie(cookieManager, cookieSyncMngr);
    }

    public static void synchCookie(CookieManager cookieManager, CookieSyncManager cookieSyncMngr) {
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.flush();
        }

        if (cookieSyncMngr != null) {
            cookieSyncMngr.sync();
        }

    }

    public static void clearCookiesForDomain(Context context, String domain) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }
        // The leading dot is stripped only below API 11.
        if ( Build.VERSION.SDK_INT <  11 ) {
            if (  domain.startsWith( "." ) ) {
                domain = domain.substring( 1 );
            }
        }
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);

        // With no cookies for the domain, nothing is written or synced.
        String cookies = cookieManager.getCookie(domain);
        if (cookies != null) {
            String[] temp = cookies.split(";");
            Uri uri = Uri.parse(domain);
            String host = uri.getHost();
            String path = uri.getPath();

            cookieManager.setAcceptCookie(true);
            int count = temp.length;

            // Expire every cookie by overwriting it with a past date
            for(int i = 0; i < count; ++i) {
                String cookie = temp[i];
                // Only the name before the first "=" is kept. The value is emptied and given a
                // past expiry, scoped to the host and to the path parsed from domain and each of
                // its parents up to "/", since a cookie set on any of them is sent here too.
                String[] temp1 = cookie.split("=");
                for (String p = path; p != null; p = p.length() > 1 ? p.substring(0, Math.max(p.lastIndexOf('/'), 1)) : null) {
                    String wzcookie = temp1[0] + "=; Expires=Fri, 17 Jul 2020 21:15:42 GMT;Domain=" + host + ";Path=" + p + ";";
                    if (Build.VERSION.SDK_INT >= 21) {
                        cookieManager.setCookie(domain, wzcookie, new ValueCallback<Boolean>() {
                            public void onReceiveValue(Boolean value) {
                                Log.e("cookie onReceiveValue:", value.toString());
                            }
                        });
                    }

                    cookieManager.setCookie(domain, wzcookie);
                }
            }

            // Overwrites are persisted before removeExpiredCookie, then synced again so the
            // removal persists too.
            synchCookie(cookieManager, cookieSyncMngr);

            cookieManager.removeExpiredCookie();
            synchCookie(cookieManager, cookieSyncMngr);
        }


    }

    private static HashSet<String> getDomainSet(String url) {
        HashSet<String> domains = new HashSet();

        String host = Uri.parse(url).getHost();
        domains.add(host);
        domains.add("." + host);
        // Add the parent domain when the host has a subdomain
        if (host.indexOf(".") != host.lastIndexOf(".")) {
            domains.add(host.substring(host.indexOf(46)));
        }

        return domains;
    }

    public static void addCookie(Context mContext, String Url, String cookies) {
        // Any exception is logged and swallowed, so callers get no failure signal.
        try {
            CookieSyncManager cookieSyncMngr = null;
            if (Build.VERSION.SDK_INT < 21) {
                cookieSyncMngr = CookieSyncManager.createInstance(mContext);
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(Url, cookies);
            synchCookie(cookieManager, cookieSyncMngr);
        } catch (Exception e) {
            Log.e("==异常==", e.toString());
        }

    }

    /**
     * Null when no cookie matches; the context is not used.
     */
    public static String getCookie(Context mContext, String Url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(Url);
    }
}
