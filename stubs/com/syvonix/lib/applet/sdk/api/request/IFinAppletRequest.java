// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// a request to open an applet, from its appId on a store server or from a QR code.
package com.syvonix.lib.applet.sdk.api.request;

public abstract class IFinAppletRequest {
    public static final Companion Companion = new Companion();

    public String appTitle;
    public String appAvatar;
    public String[] schemes;
    public ProcessMode processMode = ProcessMode.MULTI;
    public TaskMode taskMode = TaskMode.MULTI;
    public boolean hideMiniProgramCloseButton;
    public boolean hideMiniProgramMoreButton;
    public int from;

    /** The applet the request opens. */
    public abstract String getAppId();

    /** The store server the applet comes from. */
    public abstract String getApiServer();

    public void setAppTitle(String appTitle) { this.appTitle = appTitle; }
    public void setAppAvatar(String appAvatar) { this.appAvatar = appAvatar; }
    public void setSchemes(String[] schemes) { this.schemes = schemes; }
    public void setProcessMode(ProcessMode processMode) { this.processMode = processMode; }
    public void setTaskMode(TaskMode taskMode) { this.taskMode = taskMode; }
    public void setHideMiniProgramCloseButton(boolean hide) { hideMiniProgramCloseButton = hide; }
    public void setHideMiniProgramMoreButton(boolean hide) { hideMiniProgramMoreButton = hide; }
    public void setFrom(int from) { this.from = from; }

    public enum ProcessMode { SINGLE, MULTI }

    public enum TaskMode { SINGLE, MULTI }

    public static final class Companion {
        private Companion() {
        }

        public RemoteFinAppletRequest fromAppId(String apiServer, String appId) {
            return new RemoteFinAppletRequest(apiServer, appId);
        }

        public QrCodeFinAppletRequest fromQrCode(String qrCode) {
            return new QrCodeFinAppletRequest(qrCode);
        }
    }
}
