/*
 * Pairs an event string with a data string in public mutable fields.
 */
package com.renroria.bbparent.model;

public class RefreshDataEvent {
    public String event;
    public String data;

    public RefreshDataEvent(String event, String data) {
        this.event = event;
        this.data = data;
    }
}
