/*
 * Loads the common configuration as a raw string from v2/common/config for either of two view
 * styles. Each constructor sets only one view field, so getConfig reports only to a presenter
 * built with IGetConfigView and getConfig2 only to one built with IGetConfigView2. Calling the
 * other method still sends the request, but no callback runs. getConfig2 also hands its from tag
 * back with the result or error.
 */
package com.velrorix.lib.reconsitution.present.common;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class ConfigPresent extends BasePresenter<String> {
    private CommonContract.IGetConfigView<String> iGetConfigView;
    private CommonContract.IGetConfigView2<String> iGetConfigView2;
    /**
     * The second view field stays null with this constructor.
     */
    public ConfigPresent(CommonContract.IGetConfigView<String> view) {
        this.iGetConfigView = view;
    }
    /**
     * The first view field stays null with this constructor.
     */
    public ConfigPresent(CommonContract.IGetConfigView2<String> view2) {
        this.iGetConfigView2 = view2;
    }

    public void getConfig() {
        if (iGetConfigView != null) {
            iGetConfigView.onStartGetConfig();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                if (iGetConfigView != null) {
                    iGetConfigView.onGetConfigSuccess(s);
                }
            }

            @Override
            protected void onError(int code, String error) {
                if (iGetConfigView != null) {
                    iGetConfigView.onGetConfigFailed(code, error);
                }
            }
        };
        Biz.get("v2/common/config", apiObserver, String.class);
    }
    /**
     * The anonymous observer captures from, so each call keeps its own tag even after apiObserver
     * is replaced.
     */
    public void getConfig2(final String from) {
        if (iGetConfigView2 != null) {
            iGetConfigView2.onStartGetConfig2();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String s) {
                if (iGetConfigView2 != null) {
                    iGetConfigView2.onGetConfigSuccess2(s, from);
                }
            }

            @Override
            protected void onError(int code, String error) {
                if (iGetConfigView2 != null) {
                    iGetConfigView2.onGetConfigFailed2(code, error,from);
                }
            }
        };
        Biz.get("v2/common/config", apiObserver, String.class);
    }
}
