/*
 * Loads one page of messages as a list of MutuallyMsgEntity and hands it to an IMutuallyMsgList
 * view. It implements no presenter interface from PTContract. getMutuallyMsgList signals the
 * start, installs an observer and issues a GET. The result type is given by a Gson TypeToken
 * because a Class object cannot name a generic List.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.MutuallyMsgEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PTMutuallyMsgPresenter extends BasePresenter<List<MutuallyMsgEntity>> {

    /**
     * The other presenters here check their view for null, but this one uses it directly, so it
     * must be non-null whenever getMutuallyMsgList runs.
     */
    private PTContract.IMutuallyMsgList<List<MutuallyMsgEntity>> iMutuallyMsgList;

    public PTMutuallyMsgPresenter(PTContract.IMutuallyMsgList<List<MutuallyMsgEntity>> iMutuallyMsgList) {
        this.iMutuallyMsgList = iMutuallyMsgList;
    }

    /**
     * isFirstPage is passed as the refresh flag of all three callbacks, which lets the view tell a
     * first page from a later one.
     */
    public void getMutuallyMsgList(String start, final boolean isFirstPage) {
        iMutuallyMsgList.onGetMutuallyMsgListStart(isFirstPage);
        apiObserver = new ApiObserver<List<MutuallyMsgEntity>>() {
            @Override
            protected void onSuccess(List<MutuallyMsgEntity> data) {
                iMutuallyMsgList.onGetMutuallyMsgListSuccess(isFirstPage, data);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                iMutuallyMsgList.onGetMutuallyMsgListFail(isFirstPage, errorCode, errorMsg);
            }
        };
        Map<String,String> params = new HashMap<>();
        // start is sent unchanged, while size is fixed at 20 and type at 2.
        params.put("start",start);
        params.put("size",String.valueOf(20));
        params.put("type","2");
        Biz.get("/v2/messages",params,apiObserver,new TypeToken<List<MutuallyMsgEntity>>(){}.getType());
    }
}
