/*
 * Declares the callbacks for a published-feed list view and for a per-student score form view,
 * plus the presenter call that loads that score form.
 */
package com.velrorix.lib.reconsitution.present.scoreform;

public interface ScoreFormContract {

    /* View */

    interface IGetFeedPublishListView<R> {
        /**
         * isGetMore is reported on failure as well as on success.
         */
        void onGetFeedPublishListFailed(int errorCode, String msg, boolean isGetMore);

        void onStartGetFeedList();

        void onGetFeedPublishListSuccess(R data, boolean isGetMore);
    }

    interface IGetScoreFormPersonalView<R> {
        void onStartGetScoreFormPersonal();

        void onGetScoreFormPersonalSuccess(R data);

        void onGetScoreFormPersonalFailed(int errorCode, String msg);
    }


    /* Presenter */
    interface IGetScoreFormPersonalPresenter {
        void getScoreFormPersonal(String reportId, String uid, String childName);
    }

}
