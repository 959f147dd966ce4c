// Stand-in for the uni-app runtime (the host program): what the page declares for a component;
// here the events the page listens for.
package io.dcloud.feature.uniapp.ui.action;

import java.util.List;

public abstract class AbsComponentData {
    private final List<String> events;

    protected AbsComponentData(List<String> events) {
        this.events = events;
    }

    public List<String> getEvents() {
        return events;
    }
}
