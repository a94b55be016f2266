/*
 * Fetches the member count of one class for a given role. It notifies the view, puts the role into
 * a parameter map, formats the class id into the path and hands both to Biz.get with a forwarding
 * observer.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ClassMemberCountBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClassMemberCountPresenter extends BasePresenter<ClassMemberCountBean> {

	private PTContract.IClassMemberCount<ClassMemberCountBean> iClassMemberCountView;

	public ClassMemberCountPresenter(PTContract.IClassMemberCount<ClassMemberCountBean> iClassMemberCountView) {
		this.iClassMemberCountView = iClassMemberCountView;
	}

	public void getClassMemberCount(String classId, int role) {
		// The view is used without a null check here and in both callbacks, so the constructor
		// must receive a non-null view or this line throws NullPointerException.
		iClassMemberCountView.onGetClassMemberCountStart();
		apiObserver = new ApiObserver<ClassMemberCountBean>() {

			@Override
			protected void onSuccess(ClassMemberCountBean data) {
				iClassMemberCountView.onGetClassMemberCountSuccess(data);
			}

			@Override
			protected void onError(int errorCode, String errorMsg) {
				iClassMemberCountView.onGetClassMemberCountFailed(errorCode, errorMsg);
			}
		};

		Map<String, String> params = new HashMap<>();
		// The int role is sent as text, e.g. 2 becomes "2".
		params.put("class_role", role + "");

		// classId fills the %s, so classId "c1" gives the path /v2/classes/c1/members/count.
		Biz.get(String.format("/v2/classes/%s/members/count", classId), params, apiObserver, ClassMemberCountBean.class);
	}
}
