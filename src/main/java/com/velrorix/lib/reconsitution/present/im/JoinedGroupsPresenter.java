/*
 * Fetches the list of talk groups the user belongs to and reports the outcome to a view.
 * joinedGroups signals the start, builds an observer that forwards either the decoded list or the
 * error code and message, then issues the request through Biz.get.
 */
package com.velrorix.lib.reconsitution.present.im;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.ui.adapter.TalkGroupModel;

import java.util.List;

public class JoinedGroupsPresenter extends BasePresenter<List<TalkGroupModel>> {
    private ContactContract.IJoinedGroupView<List<TalkGroupModel>> joinedGroupView;

    public JoinedGroupsPresenter(ContactContract.IJoinedGroupView<List<TalkGroupModel>> joinedGroupView) {
        this.joinedGroupView = joinedGroupView;
    }

    /**
     * The refresh flag is never sent with the request; it is captured by the observer and only
     * handed back to the view alongside the data on success.
     */
    public void joinedGroups(final boolean refresh) {
        if (joinedGroupView != null) {
            joinedGroupView.onStartGetJoinedGroup();
        }

        apiObserver = new ApiObserver<List<TalkGroupModel>>() {
            @Override
            protected void onSuccess(List<TalkGroupModel> data) {
                if(joinedGroupView != null) {
                    joinedGroupView.onGetJoinedGroupSuccess(refresh, data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(joinedGroupView != null) {
                    joinedGroupView.onGetJoinedGroupFailed(errorCode, errorMsg);
                }
            }
        };
        // A TypeToken is needed because a List's element type is erased at runtime; the anonymous
        // subclass keeps List<TalkGroupModel> so the response can be decoded.
        Biz.get("/v2/talks", apiObserver, new TypeToken<List<TalkGroupModel>>(){}.getType());
    }
}
