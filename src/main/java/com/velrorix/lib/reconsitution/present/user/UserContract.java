/*
 * Groups the callback interfaces that the user presenters report to. Each is generic in the
 * response type R, so a presenter fixes R to String, User, TokenEntity or a child list. Views for
 * calls with a visible busy state add a start method, which the presenters here fire before
 * sending. Every view has a success method taking R and a failure method taking an int code and a
 * message. IUnBindChildPresenter is the only presenter-side interface.
 */
package com.velrorix.lib.reconsitution.present.user;

public interface UserContract {

    interface ILoginView<R> {
        void onStartLogin();

        void onLoginSuccess(R data);

        void onLoginFailed(int errorCode, String errorMsg);
    }

    interface IGetUserInfoView<R> {
        void onStartGetUserInfo();

        void onGetUserInfoSuccess(R data);

        void onGetUserInfoFailed(int errorCode, String errorMsg);
    }

    interface ISendSMSView<R> {
        void onSendSMSSuccess(R data);

        void onSendSMSFailed(int errorCode, String errorMsg);
    }

    interface IResetPwdView<R> {
        void onResetPwdSuccess(R data);

        void onResetPwdFailed(int errorCode, String errorMsg);
    }

    interface IUpdateProfileView<R> {
        void onUpdateProfileSuccess(R data);

        void onUpdateProfileFailed(int errorCode, String errorMsg);
    }

    interface IGetMyChildListView<R> {
        void onGetMyChildListSuccess(R data);

        void onGetMyChildListFailed(int errorCode, String errorMsg);
    }

    interface IGetChildInfoView<R> {
        void onGetChildInfoSuccess(R data);

        void onGetChildInfoFailed(int errorCode, String errorMsg);
    }

    interface IGetRepeatChildView<R> {
        void onGetRepeatChildSuccess(R data);

        void onGetRepeatChildFailed(int errorCode, String errorMsg);
    }

    interface IWeChatLoginView<R> {
        void onStartWCLogin();

        void onWCLoginSuccess(R data);

        void onWCLoginFailed(int errorCode, String errorMsg);
    }

    interface IWeChatBindView<R> {
        void onStartWCBind();

        void onWCBindSuccess(R data);

        void onWCBindFailed(int errorCode, String errorMsg);
    }

    interface IWeChatUnBindView<R> {
        /**
         * Unlike the other views, all three callbacks here take an isFromSetAccount flag, so the
         * implementer receives it with each state change.
         */
        void onStartWCUnBind(boolean isFromSetAccount);

        void onWCUnBindSuccess(R data, boolean isFromSetAccount);

        void onWCUnBindFailed(int errorCode, String errorMsg, boolean isFromSetAccount);
    }

    // 绑定班级
    interface IBindClassView<R> {
        void onStartBindClass();

        void onBindClassSuccess(R data);

        void onBindClassFailed(int errorCode, String errorMsg);
    }

    // 家长解绑宝贝
    interface IUnBindChildView<R> {
        void onUnBindChildStart();

        /**
         * The success callback also receives the child id that UnBindChildPresenter captured from
         * its request, so the view need not track which request finished.
         */
        void onUnBindChildSuccess(R data, String childId);

        void onUnBindChildFailed(int errorCode, String errorMsg);
    }

    interface IUnBindChildPresenter {
        /**
         * Implemented by UnBindChildPresenter, which puts childId into both the DELETE path and
         * the success callback.
         */
        void unBindChild(String childId);
    }

    // 家长绑定宝贝
    interface IParentBindChildView<R> {
        void onStartBindChild();

        void onBindChildSuccess(R data);

        void onBindChildFailed(int errorCode, String errorMsg);
    }

    // 家长添加宝贝并绑定
    interface IParentAddAndBindView<R> {
        void onStartAddAndBind();

        void onAddAndBindSuccess(R data);

        void onAddAndBindFailed(int errorCode, String errorMsg);
    }
}
