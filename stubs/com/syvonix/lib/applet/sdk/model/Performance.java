// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// one performance report of an applet.
package com.syvonix.lib.applet.sdk.model;

public class Performance {
}
