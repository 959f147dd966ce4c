// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// which source of a setting wins.
package com.syvonix.lib.applet.client;

public enum FinAppConfigPriority {
    GLOBAL, SPECIFIED, APPLET_FILE
}
