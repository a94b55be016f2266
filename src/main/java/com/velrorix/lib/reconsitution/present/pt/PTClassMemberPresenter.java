/*
 * Loads the classes of a user as ClassMemberEntity items. getClassMember signals start, puts the
 * user id in the path, sends type as a parameter, and forwards the list or the error to the view.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.ClassMemberEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PTClassMemberPresenter extends BasePresenter<List<ClassMemberEntity>> {

	private PTContract.IClassMemberView<List<ClassMemberEntity>> iClassMemberView;

	public PTClassMemberPresenter(PTContract.IClassMemberView<List<ClassMemberEntity>> iClassMemberView) {
		this.iClassMemberView = iClassMemberView;
	}

	public void getClassMember(String userId, int type) {
		// There is no null check on the view, here or in the callbacks, so a null view makes this
		// call throw.
		iClassMemberView.onStartGetClassMember();
		apiObserver = new ApiObserver<List<ClassMemberEntity>>() {

			@Override
			protected void onSuccess(List<ClassMemberEntity> data) {
				iClassMemberView.onGetClassMemberSuccess(data);
			}

			@Override
			protected void onError(int errorCode, String errorMsg) {
				iClassMemberView.onGetClassMemberFail(errorCode, errorMsg);
			}
		};

		Map<String, String> params = new HashMap<>();
		// type is sent as its decimal text, e.g. 1 becomes "1".
		params.put("type", type + "");
		// The TypeToken carries List<ClassMemberEntity> as the result type.
		Biz.get(String.format("/v2/users/%s/classes", userId), params, apiObserver, new TypeToken<List<ClassMemberEntity>>() {
		}.getType());

	}

}
