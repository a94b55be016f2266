/*
 * Holds an optional file-download observer and cancels it on request; cancelling does nothing
 * until a subclass assigns fileObserver.
 */
package com.velrorix.lib.reconsitution.present;

import com.velrorix.lib.reconsitution.download.CommonFileObserver;

public class BaseDownloadPresenter {

    protected CommonFileObserver fileObserver;

    public void cancelRequest() {
        if (fileObserver != null) fileObserver.cancelObserve();
    }
}
