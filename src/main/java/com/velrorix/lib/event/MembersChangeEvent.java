/*
 * Generic event wrapping a single payload of type T.
 */
package com.velrorix.lib.event;

public class MembersChangeEvent<T> extends BaseEvent {
    private T t;
    public MembersChangeEvent(T t) {
        this.t = t;
    }

    public T getEventData() {
        return t;
    }

}
