/*
 * Loads the detail of one child's reply to an arrangement. The arrangement id and child id go into
 * the path, the teacher flag goes into a parameter, and an observer forwards the
 * PTAnswerDetailBean or the error to an optional view.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.PTAnswerDetailBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取孩子某一条答复的详情数据
 */

public class PTChildAnswerDetailPresenter extends BasePresenter<PTAnswerDetailBean>
		implements PTContract.IPTGetChildAnswerDetailPresenter {

	private PTContract.IPTChildAnswerDetailView<PTAnswerDetailBean> detailView;

	public PTChildAnswerDetailPresenter(PTContract.IPTChildAnswerDetailView<PTAnswerDetailBean> detailView) {
		this.detailView = detailView;
	}

	/**
	 * @param ann_id      答复安排Id
	 * @param childUid    孩子Id
	 * @param isTeacher   是否是老师
	 */
	@Override
	public void getChildAnswerDetail(String ann_id, String childUid, boolean isTeacher) {
		// Start is signalled before the request is handed off; a null view skips this and both
		// later callbacks.
		if (detailView != null) {
			detailView.onStartPTChildAnswerDetail();
		}
		apiObserver = new ApiObserver<PTAnswerDetailBean>() {
			@Override
			protected void onSuccess(PTAnswerDetailBean data) {
				if (detailView != null) {
					detailView.onPTGetChildAnswerDetailSuccess(data);
				}
			}

			@Override
			protected void onError(int errorCode, String errorMsg) {
				if (detailView != null) {
					detailView.onPTGetChildAnswerDetailFailed(errorCode, errorMsg);
				}
			}
		};
		Map<String, String> params = new HashMap<>();
		// The boolean is sent as "1" for true and "0" for false.
		params.put("is_teacher", isTeacher?"1":"0");
		// ann_id fills the first %s and childUid the second, e.g. a1 and u9 give
		// /v2/feeds/a1/reply/u9.
		Biz.get(String.format("/v2/feeds/%s/reply/%s", ann_id, childUid), params, apiObserver, PTAnswerDetailBean.class);
	}
}
