/*
 * Deletes one feed item and tells an IDeleteItemView the outcome. deleteItem notifies the view,
 * builds an observer that returns the server's string together with the item's type and id, then
 * posts the id to one of two delete endpoints chosen by the type.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class DeleteItemPresenter extends BasePresenter<String> {
    private MainContract.IDeleteItemView<String> iDeleteItemView;

    public DeleteItemPresenter(MainContract.IDeleteItemView<String> itemView) {
        this.iDeleteItemView = itemView;
    }

    /**
     * annType and annId are final because the anonymous observer captures them and passes both
     * back with the data on success.
     */
    public void deleteItem(final int annType, final String annId, String dynamicId) {
        if (iDeleteItemView != null) {
            iDeleteItemView.onStartDeleteItem();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if(iDeleteItemView != null) {
                    iDeleteItemView.onGetDeleteItemSuccess(data, annType, annId);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(iDeleteItemView != null) {
                    iDeleteItemView.onGetDeleteItemFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // Both endpoints take the id under the same key, ann_id. For example, annType 4 with annId
        // "30" posts ann_id 30 to the call path, while annType 1 posts it to the notify path.
        params.put("ann_id", annId);

        // type 4 items are calls, everything else is deleted as a notice
        Biz.post((annType == 4) ? "v1/api/call/delcall" : "v1/api/notify/delnotify", params, apiObserver, String.class);
    }
}
