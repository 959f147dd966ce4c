// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the common type of the applet activity's transition animations.
package com.syvonix.lib.applet.anim;

public abstract class Anim {
}
