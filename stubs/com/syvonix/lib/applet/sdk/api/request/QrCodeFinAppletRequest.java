// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// opens the applet a QR code names. The code's text is a link to the applet on its store,
// "<apiServer>/<any path>/<appId>": the store server is the link's scheme and host (with port),
// the applet is its last path segment.
package com.syvonix.lib.applet.sdk.api.request;

import android.net.Uri;

public class QrCodeFinAppletRequest extends IFinAppletRequest {
    private final String qrCode;

    public QrCodeFinAppletRequest(String qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public String getAppId() {
        return qrCode == null ? null : Uri.parse(qrCode).getLastPathSegment();
    }

    @Override
    public String getApiServer() {
        Uri uri = qrCode == null ? null : Uri.parse(qrCode);
        return uri == null ? null : uri.getScheme() + "://" + uri.getEncodedAuthority();
    }
}
