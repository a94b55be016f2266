/*
 * Event with an optional event string; the no-arg constructor leaves it null.
 */
package com.velrorix.lib.event;

public class RefreshEvent extends BaseEvent {


    public RefreshEvent(String event) {
        this.event = event;
    }

    public RefreshEvent() {
    }

    public String event;
}
