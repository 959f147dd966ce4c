// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// where a more-menu item shows.
package com.syvonix.lib.applet.page.view.moremenu;

public enum MoreMenuType {
    COMMON, ON_MINI_PROGRAM
}
