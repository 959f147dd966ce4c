/*
 * Clears, adds and reads WebView cookies through the shared CookieManager. Pre-Lollipop devices
 * also need a CookieSyncManager, created before any cookie call. Each method that changes cookies
 * ends with synchCookie, which flushes on Lollipop and newer and also syncs when a sync manager
 * exists. clearCookiesForDomain removes one domain's cookies without a bulk-remove call: it
 * rewrites each cookie as already expired, then removes expired cookies and syncs again.
 */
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

    public static void clearCookie(Context context) {
        CookieSyncManager cookieSyncMngr = null;
        // On Lollipop and newer the local manager stays null, so synchCookie only flushes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cookieSyncMngr = CookieSyncManager.createInstance(context);
        }


        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Asynchronous bulk removal on newer APIs. The result is ignored.
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                public void onReceiveValue(Boolean value) {
                }
            });
        }

        synchCookie(cookieManager, cookieSyncMngr);
    }

    /**
     * Either argument path may apply alone. The version check picks flush, and the null check
     * picks sync.
     */
    public static void synchCookie(CookieManager cookieManager, CookieSyncManager cookieSyncMngr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }

        if (cookieSyncMngr != null) {
            cookieSyncMngr.sync();
        }

    }

    public static void clearCookiesForDomain(Context context, String domain) {
        CookieManager cookieManager = CookieManager.getInstance();
        // With no cookie manager instance, nothing is cleared.
        if (cookieManager == null) {
            return;
        }
        // Below Honeycomb a leading dot is stripped, so ".example.com" becomes "example.com"
        // before lookup.
        if ( Build.VERSION.SDK_INT <  Build.VERSION_CODES.HONEYCOMB ) {
            if (  domain.startsWith( "." ) ) {
                domain = domain.substring( 1 );
            }
        }
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);

        String cookies = cookieManager.getCookie(domain);
        if (cookies != null) {
            // The cookie header is split into entries of the form "name=value".
            String[] cookieArray = cookies.split(";");
            Uri uri = Uri.parse(domain);
            String host = uri.getHost();
            String path = uri.getPath();

            cookieManager.setAcceptCookie(true);
            int count = cookieArray.length;

            // Expire every cookie by overwriting it with a past date
            for(int i = 0; i < count; ++i) {
                String cookie = cookieArray[i];
                // Only the name before the first "=" is kept. The value is emptied and given a
                // past expiry, scoped to the host and to the path parsed from domain and each of
                // its parents up to "/", since a cookie set on any of them is sent here too.
                String[] nameAndValue = cookie.split("=");
                // Walks from the full path up to the root. For example, "/a/b" gives "/a/b", then
                // "/a", then "/": "/a" has its last slash at index 0, Math.max lifts that to 1,
                // and the one-character "/" ends the loop. A null path runs no iterations.
                for (String p = path; p != null; p = p.length() > 1 ? p.substring(0, Math.max(p.lastIndexOf('/'), 1)) : null) {
                    String expiredCookie = nameAndValue[0] + "=; Expires=Fri, 17 Jul 2020 21:15:42 GMT;Domain=" + host + ";Path=" + p + ";";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The callback form only logs whether each write was accepted. The plain
                        // setCookie call below still runs on every version.
                        cookieManager.setCookie(domain, expiredCookie, new ValueCallback<Boolean>() {
                            public void onReceiveValue(Boolean value) {
                                Log.e("cookie onReceiveValue:", value.toString());
                            }
                        });
                    }

                    cookieManager.setCookie(domain, expiredCookie);
                }
            }

            synchCookie(cookieManager, cookieSyncMngr);

            // The rewritten cookies are already expired, so this call drops them. The second sync
            // persists the removal.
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
            domains.add(host.substring(host.indexOf('.')));
        }

        return domains;
    }

    public static void addCookie(Context context, String url, String cookies) {
        try {
            CookieSyncManager cookieSyncMngr = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                cookieSyncMngr = CookieSyncManager.createInstance(context);
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // The cookies string is passed as given to setCookie for this URL.
            cookieManager.setCookie(url, cookies);
            synchCookie(cookieManager, cookieSyncMngr);
        } catch (Exception e) {
            Log.e("==异常==", e.toString());
        }

    }

    public static String getCookie(Context context, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }
}
