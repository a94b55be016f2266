/*
 * Loads a PointsInviteEntity and reports it to an optional view. getInviteInfo signals start, then
 * passes Biz.get an observer that forwards the entity or the error to the view.
 */
package com.velrorix.lib.reconsitution.present.points;

import com.velrorix.lib.entity.PointsInviteEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

/**
 * 获取邀请信息
 * */
public class PointsInvitePresent extends BasePresenter<PointsInviteEntity> {

	/**
	 * Null is allowed; each callback checks for it, so the request is sent even without a view.
	 */
	private PointsContract.IPointsInviteView<PointsInviteEntity> iPointsInviteView;

	public PointsInvitePresent(PointsContract.IPointsInviteView<PointsInviteEntity> iPointsInviteView) {
		this.iPointsInviteView = iPointsInviteView;
	}

	public void getInviteInfo() {
		if (iPointsInviteView != null) {
			iPointsInviteView.onStartGetInvite();
		}
		apiObserver = new ApiObserver<PointsInviteEntity>() {
			@Override
			protected void onSuccess(PointsInviteEntity data) {
				if (iPointsInviteView != null) {
					iPointsInviteView.onGetInviteSuccess(data);
				}
			}

			@Override
			protected void onError(int errorCode, String errorMsg) {
				if (iPointsInviteView != null) {
					iPointsInviteView.onGetInviteFailed(errorCode, errorMsg);
				}
			}
		};
		// The entity class matches the observer's type parameter; no query parameters are sent.
		Biz.get("v1/api/points/inviteparinfo", apiObserver, PointsInviteEntity.class);
	}
}
