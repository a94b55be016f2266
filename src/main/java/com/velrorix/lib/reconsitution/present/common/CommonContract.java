/*
 * Groups the callback interfaces used by the common presenters. Each view interface has start,
 * success and failure callbacks, with R as the success payload type.
 */
package com.velrorix.lib.reconsitution.present.common;

public interface CommonContract {
    interface IGetConfigView<R> {
        void onStartGetConfig();

        void onGetConfigSuccess(R data);

        void onGetConfigFailed(int code, String error);
    }

    interface IGetConfigView2<R> {
        void onStartGetConfig2();

        /**
         * mFrom returns the tag the caller passed when it made the request.
         */
        void onGetConfigSuccess2(R data , String mFrom);

        void onGetConfigFailed2(int code, String error,String mFrom);
    }

    interface IGetChildAvatarListView<R> {
        void onStartGetChildAvatarList();

        void onGetChildAvatarListSuccess(R data, int gender);

        void onGetChildAvatarListFailed(int code, String error);
    }

    interface IGetChildAvatarListPresenter {
        void getChildAvatarList(int gender);
    }
}
