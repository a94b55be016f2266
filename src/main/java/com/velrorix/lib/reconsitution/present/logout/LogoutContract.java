/*
 * Declares two view callback sets, each with a start, a success carrying a result of type R, and a
 * failure with code and message.
 */
package com.velrorix.lib.reconsitution.present.logout;

public interface LogoutContract {
    interface ILogoutYZMView<R> {
        void onStartLogoutYZM();

        void onLogoutYZMSuccess(R t);

        void onLogoutYZMFailed(int errorCode, String errorMsg);
    }

    interface ILogoutView<R> {
        void onStartLogout();

        void onLogoutSuccess(R t);

        void onLogoutFailed(int errorCode, String errorMsg);
    }
}
