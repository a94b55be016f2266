/*
 * Fetches the contact book as a ContactModel from v2/talks/mail/list and forwards start, success
 * and failure to the contact book view. getContactBook notifies the view first and installs a
 * fresh ApiObserver in the inherited apiObserver field. It then assembles query parameters that
 * depend on the group id and on the app's user type, and issues the GET.
 */
package com.velrorix.lib.reconsitution.present.im;

import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ContactModel;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录列表
 */
public class ContactBookPresenter extends BasePresenter<ContactModel> {
    private ContactContract.IContactBookView<ContactModel> contactBookView;

    public ContactBookPresenter(ContactContract.IContactBookView<ContactModel> contactBookView) {
        this.contactBookView = contactBookView;
    }

    public void getContactBook(String groupId) {
        if (contactBookView != null) {
            contactBookView.onStartGetContactBook();
        }
        apiObserver = new ApiObserver<ContactModel>() {

            @Override
            protected void onSuccess(ContactModel data) {
                if (contactBookView != null) {
                    contactBookView.onGetContactBookSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (contactBookView != null) {
                    contactBookView.onGetContactBookFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // A null or empty groupId leaves talk_id out entirely, so no talk filter is sent.
        if (!TextUtils.isEmpty(groupId)){
            params.put("talk_id", groupId);
        }
        // Only teacher users add not_self=1; every other user type sends no not_self parameter at
        // all.
        if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher){
            params.put("not_self","1");
        }
        Biz.get("v2/talks/mail/list", params, apiObserver, ContactModel.class);
    }
}
