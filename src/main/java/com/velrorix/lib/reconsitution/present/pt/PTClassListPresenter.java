/*
 * Loads the classes for an attendance id, optionally narrowed to one child. getClassList signals
 * start, adds child_id only when a child id is given, and passes Biz.get an observer that forwards
 * the ClassesBean list or the error to an optional view. The one-argument overload queries with no
 * child.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取出勤率排名的班级列表
 */

public class PTClassListPresenter extends BasePresenter<List<PTStatisticDetailBean.ClassesBean>>
		implements PTContract.IPTGetClockInTopClassListPresenter {

	private PTContract.IPTClockInTopClassListView<List<PTStatisticDetailBean.ClassesBean>>  classListView;

	public PTClassListPresenter(PTContract.IPTClockInTopClassListView<List<PTStatisticDetailBean.ClassesBean>> classListView) {
		this.classListView = classListView;
	}

	/**
	 * @param ann_id 考勤Id
	 */
	@Override
	public void getClassList(String ann_id, String childUid) {
		if (classListView != null) {
			classListView.onStartPTClockInTopClassList();
		}
		apiObserver = new ApiObserver<List<PTStatisticDetailBean.ClassesBean>>() {
			@Override
			protected void onSuccess(List<PTStatisticDetailBean.ClassesBean> data) {
				if (classListView != null) {
					classListView.onPTGetClockInTopClassListSuccess(data);
				}
			}

			@Override
			protected void onError(int errorCode, String errorMsg) {
				if (classListView != null) {
					classListView.onPTGetClockInTopClassListFailed(errorCode, errorMsg);
				}
			}
		};
		// Initial capacity 2; at most one entry is added, and the map stays empty when no child id
		// is given.
		Map<String, String> params = new HashMap<>(2);

		// TextUtils.isEmpty is true for both null and "", so either one leaves child_id out
		// instead of sending an empty value.
		if(!TextUtils.isEmpty(childUid)){
			params.put("child_id", childUid);
		}
		// The TypeToken keeps the ClassesBean element type for the list result.
		Biz.get(String.format("/v2/attendances/%s/classes", ann_id), params, apiObserver, new TypeToken<List<PTStatisticDetailBean.ClassesBean>>() {
		}.getType());
	}

	/**
	 * Passes "" so the check above omits child_id.
	 */
	public void getClassList(String ann_id) {
		getClassList(ann_id, "");
	}
}
