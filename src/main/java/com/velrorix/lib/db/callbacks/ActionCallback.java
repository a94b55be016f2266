/*
 * Marker type for callbacks; interface fields are static final, so callbackId is always -1.
 */
package com.velrorix.lib.db.callbacks;

public interface ActionCallback {
    int callbackId = -1;
}
