/*
 * Wraps one identify string, supplied when the event is built.
 */
package com.renroria.bbparent.model;

public class IMEvent {
    public String identify;

    public IMEvent(String identify) {
        this.identify = identify;
    }
}
