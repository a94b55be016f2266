/*
 * Fetches one child's details as a ChildInfoEntity and hands the result, or the error code and
 * message, to an IGetChildInfoView. getChildInfo builds an observer that forwards to the view and
 * issues a GET whose path carries the child id. Its view has no start callback, so nothing is
 * reported before the reply.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class ChildInfoPresent extends BasePresenter<ChildInfoEntity> {

    public ChildInfoPresent(UserContract.IGetChildInfoView<ChildInfoEntity> childInfoView) {
        iGetChildInfoView = childInfoView;
    }

    private UserContract.IGetChildInfoView<ChildInfoEntity> iGetChildInfoView;

    /**
     * 获取孩子信息
     */
    public void getChildInfo(String child_id) {
        apiObserver = new ApiObserver<ChildInfoEntity>() {
            @Override
            protected void onSuccess(ChildInfoEntity data) {
                if (iGetChildInfoView != null) {
                    iGetChildInfoView.onGetChildInfoSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iGetChildInfoView != null) {
                    iGetChildInfoView.onGetChildInfoFailed(errorCode, errorMsg);
                }
            }
        };
        // For child_id "7" the request goes to "v2/bb/children/7". ChildInfoEntity.class is passed
        // as the expected response type, and no parameter map is given.
        Biz.get(String.format("v2/bb/children/%s", child_id), apiObserver, ChildInfoEntity.class);
    }
}
