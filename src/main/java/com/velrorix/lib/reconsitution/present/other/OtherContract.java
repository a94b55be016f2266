/*
 * Holds the view callbacks for a more-apps load: a start signal, then failure with code and
 * message, or success with data.
 */
package com.velrorix.lib.reconsitution.present.other;

/**
 * APP exposed interface*/

public class OtherContract {

    public interface IMoreAppView<R> {
        void onStartGetMoreApp();
        void onGetMoreAppFailed(int errCode, String msg);
        void onGetMoreAppSuccess(R data);
    }
}
