/*
 * Wraps one event string, supplied when the object is built.
 */
package com.renroria.bbparent.model;

public class DataChangedEvent {
    public String event;

    public DataChangedEvent(String event) {
        this.event = event;
    }
}
