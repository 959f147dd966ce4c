// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// one item the host adds to an applet's more menu.
package com.syvonix.lib.applet.page.view.moremenu;

public class MoreMenuItem {
    public final String id;
    public final String title;
    public final String image;
    public final int icon;
    public final MoreMenuType type;
    public final boolean isEnable;

    public MoreMenuItem(String id, String title, String image, int icon, MoreMenuType type, boolean isEnable) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.icon = icon;
        this.type = type;
        this.isEnable = isEnable;
    }
}
