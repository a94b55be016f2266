/*
 * Groups the view callbacks for chat-related requests. Each use case has the same shape: a start
 * notice, then either a success carrying the generic payload R or a failure with an error code and
 * message. ContactBookPresenter drives IContactBookView and GetRemarkNamesPresenter drives
 * IUsersRemarkNameView.
 */
package com.velrorix.lib.reconsitution.present.im;

/**
 * 聊天相关Contract回调
 */
public interface ContactContract {

    /**
     * 获取通讯录USE_CASE:
     * ContactModel : 通讯列表内容
     */
    public interface IContactBookView<R> {
        public void onStartGetContactBook();

        /**
         * ContactBookPresenter supplies a ContactModel here.
         */
        public void onGetContactBookSuccess(R data);

        public void onGetContactBookFailed(int errorCode, String errorMsg);

    }

    /**
     * 获取已加入群组群信息USE_CASE
     */
    public interface IJoinedGroupView<R> {
        public void onStartGetJoinedGroup();

        /**
         * isFirstPage tells the receiver whether data is the first page of results.
         */
        public void onGetJoinedGroupSuccess(boolean isFirstPage, R data);

        public void onGetJoinedGroupFailed(int errorCode, String errorMsg);
    }


    /**
     * 获取用户备注名列表USE_CASE
     */
    public interface IUsersRemarkNameView<R> {
        public void onStartGetRemarkNames();

        /**
         * GetRemarkNamesPresenter passes the String reply from /v2/users/marks here.
         */
        public void onGetRemarkNamesSuccess(R data);

        public void onGetRemarkNamesFailed(int errorCode, String errorMsg);
    }

    /**
     * 获取个人信息USE_CASE
     */
    public interface IPersonalInfoView<R> {
        public void onStartGetPersonalInfo();

        public void onGetPersonalInfoSuccess(R data);

        public void onGetPersonalInfoFailed(int errorCode, String errorMsg);
    }

}
