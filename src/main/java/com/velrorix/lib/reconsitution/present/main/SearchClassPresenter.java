/*
 * Looks up a class by its code. searchClass notifies the view, sends a GET to a path built from
 * the code, and forwards either the parsed NewClassEntity or the error code and message.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.velrorix.lib.entity.NewClassEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class SearchClassPresenter extends BasePresenter<NewClassEntity> {
    private MainContract.ISearchClassView<NewClassEntity> searchClassView;

    public SearchClassPresenter(MainContract.ISearchClassView<NewClassEntity> searchClassView){
        this.searchClassView = searchClassView;
    }

    public void searchClass(String class_code){
        if(searchClassView != null){
            searchClassView.onStartSearchClass();
        }
        apiObserver = new ApiObserver<NewClassEntity>() {
            @Override
            protected void onSuccess(NewClassEntity data) {
                if(searchClassView != null){
                    searchClassView.onSearchClassSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(searchClassView != null){
                    searchClassView.onSearchClassFailed(errorCode, errorMsg);
                }
            }
        };

        // The code is placed into the path as is, with no query parameters. For example,
        // class_code ABC gives v2/bb/classes/code_ABC, and String.format writes a null code as the
        // text null.
        Biz.get(String.format("v2/bb/classes/code_%s", class_code),
                apiObserver, NewClassEntity.class);
    }
}
