/*
 * Groups the view callback interfaces that the presenters in this package report to. Each
 * interface has three callbacks: one for the start, one for success that takes the result of type
 * R, and one for failure that takes an error code and message. The presenters shown here call the
 * start callback before sending the request. Their ApiObserver's onSuccess then calls the success
 * callback, and its onError calls the failure callback. Some callbacks also take extra arguments
 * that echo values from the request back to the view.
 */
package com.velrorix.lib.reconsitution.present.main;

public interface MainContract {

    interface IBannerView<R>{
        void onGetBannerSuccess(R data);
        void onGetBannerFailed(int errorCode, String errorMsg);
        void onStartGetBanner();
    }

    interface IBannerClickView<R>{
        void onBannerClickSuccess(R data);
        void onBannerClickFailed(int errorCode, String errorMsg);
        void onStartBannerClick();
    }

    /**
     * 获取动态列表
     * @param <R>
     */
    interface IDynamicListView<R>{
        /**
         * isRefresh is the same flag the caller passed to DynamicListPresenter.getDynamicList,
         * returned unchanged on both success and failure.
         */
        void onGetDynamicListSuccess(R data, boolean isRefresh);
        void onGetDynamicListFailed(int errorCode, String errorMsg, boolean isRefresh);
        void onStartGetDynamicList();
    }

    /**
     * 家长获取动态列表
     * @param <R>
     */
    interface IParentDynamicListView<R>{
        /**
         * isRefresh, isSwitchChild and childUid are the values given to
         * ParentDynamicPresenter.getNoticeList, so the view can match the list to the child it
         * asked for. Failure returns the two flags but not childUid.
         */
        void onGetParentDynamicListSuccess(R data, boolean isRefresh, boolean isSwitchChild, String childUid);
        void onGetParentDynamicListFailed(int errorCode, String errorMsg, boolean isRefresh, boolean isSwitchChild);
        /**
         * Unlike the other start callbacks, this one receives a value from the request,
         * isSwitchChild.
         */
        void onStartGetParentDynamicList(boolean isSwitchChild);
    }

    /**
     * 获取临时通知模板
     * @param <R>
     */
    interface INoticeTempView<R>{
        void onGetNoticeTempSuccess(R data);
        void onGetNoticeTempFailed(int errorCode, String errorMsg);
        void onStartGetNoticeTemp();
    }

    /**
     * 发送临时通知
     * @param <R>
     */
    interface ISendNoticeTempView<R>{
        void onSendNoticeTempSuccess(R data);
        void onSendNoticeTempFailed(int errorCode, String errorMsg);
        void onStartSendNoticeTemp();
    }

    /**
     * 获取通知写权限
     * @param <R>
     */
    interface INoticeAuthView<R>{
        void onGetNoticeAuthSuccess(R data);
        void onGetNoticeAuthFailed(int errorCode, String errorMsg);
        void onStartGetNoticeAuth();
    }

    /**
     * 删除单个条目
     * @param <R>
     */
    interface IDeleteItemView<R>{
        /**
         * Success hands back position and itemId alongside the payload, while failure gets only
         * the error code and message.
         */
        void onGetDeleteItemSuccess(R data, int position, String itemId);
        void onGetDeleteItemFailed(int errorCode, String errorMsg);
        void onStartDeleteItem();
    }

    /**
     * 阅读广告
     * @param <R>
     */
    interface IReadAdView<R>{
        void onReadAdSuccess(R data);
        void onReadAdFailed(int errorCode, String errorMsg);
        void onStartReadAd();
    }

    /**
     * 隐藏广告
     * @param <R>
     */
    interface IHideAdView<R>{
        /**
         * Success also returns a position, while failure does not.
         */
        void onHideAdSuccess(R data, int position);
        void onHideAdFailed(int errorCode, String errorMsg);
        void onStartHideAd();
    }

    /**
     * 获取班级学生列表
     * @param <R>
     */
    interface IClassStudentsView<R>{
        /**
         * Success gets two flags besides the data, while failure receives only the error code and
         * message.
         */
        void onGetClassStudentsSuccess(R data, boolean isRefresh, boolean isSwitchChild);
        void onGetClassStudentsFailed(int errorCode, String errorMsg);
        void onStartGetClassStudents();
    }

    /**
     * 获取班级教师列表
     * @param <R>
     */
    interface IClassTeachersView<R>{
        void onGetClassTeachersSuccess(R data);
        void onGetClassTeachersFailed(int errorCode, String errorMsg);
        void onStartGetClassTeachers();
    }

    /**
     * 搜索班级
     * @param <R>
     */
    interface ISearchClassView<R>{
        void onSearchClassSuccess(R data);
        void onSearchClassFailed(int errorCode, String errorMsg);
        void onStartSearchClass();
    }
}
