/*
 * Carries a network status code posted through EventBus to subscribers.
 */
package com.renroria.bbparent.model;

public class NetEvent {
    public int iNetworkStatus;

    public NetEvent(int iNetworkStatus) {
        this.iNetworkStatus = iNetworkStatus;
    }
}
