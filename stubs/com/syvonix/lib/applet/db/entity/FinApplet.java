// Stand-in for the applet SDK (the maker's applet engine and its store server, not served):
// the SDK's stored record of an applet, named by its id.
package com.syvonix.lib.applet.db.entity;

public class FinApplet {
    private final String id;

    public FinApplet(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
