// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// one transition animation (there is no renderer here: it is only kept).
package com.syvonix.lib.applet.anim;

public final class SlideFromTopToBottomAnim extends Anim {
    public static final SlideFromTopToBottomAnim INSTANCE = new SlideFromTopToBottomAnim();

    private SlideFromTopToBottomAnim() {
    }
}
