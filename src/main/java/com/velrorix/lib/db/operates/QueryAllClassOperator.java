/*
 * Query operator that loads all class records of the current user and hands the list to its
 * listener on the thread that runs execute.
 */
package com.velrorix.lib.db.operates;

import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.db.manager.ClassModelManager;
import com.velrorix.lib.entity.ExampleModel;
import com.velrorix.lib.entity.User;

import java.util.ArrayList;
import java.util.List;

/***
 * 操作数据库，查询当前用户的班级列表
 */
public class QueryAllClassOperator implements IQueryOperator {
    /**
     * Starts empty, so when there is no user the callback gets an empty list instead of null.
     */
    private List<ExampleModel> mDatas = new ArrayList<>();

    public IQueryCallback mCallback;

    /**
     * Inside this class this nested type hides IQueryOperator.IQueryCallback; ClassModelManager
     * implements this one.
     */
    public interface IQueryCallback<T>{
        void queryCallback(List<T> queryDataList);
    }

    @Override
    public void execute() {
        User user = BaseApplication.getInstance().getUser_2();
        // A null user or an empty user_id skips the query.
        if(user != null && !TextUtils.isEmpty(user.user_id)){
            mDatas = ClassModelManager.getInstance().findAllClassEntitys(user.user_id);
        }
        if(mCallback != null){
            // Called on the thread that runs execute, which is a DBOperateManager query worker
            // when the operator was queued there.
            mCallback.queryCallback(mDatas);
        }
    }

    public void setQueryListener(IQueryCallback<ExampleModel> callback){
        this.mCallback = callback;
    }
}
