/*
 * Logs the current user into the IM service with the user's rc token; without a user or rc data it
 * returns immediately and never calls the callback.
 */
package com.renroria.bbparent.im;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.User;

import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;

public class IMBusiness {

    public static final String TAG = IMBusiness.class.getSimpleName();

    public static void loginIM(IOperateCallback<String> callback) {
        User mUser = BaseApplication.getInstance().getUser_2();
        if (mUser == null || null == mUser.rc) {
            return;
        }
        ServiceManager.getInstance().imUserService.login(mUser.rc.rc_token, callback);
    }
}
