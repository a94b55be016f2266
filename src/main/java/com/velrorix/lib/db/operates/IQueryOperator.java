/*
 * Type accepted by DBOperateManager.addQueryOperator, so operators of this type run on the query
 * workers.
 */
package com.velrorix.lib.db.operates;

import java.util.List;

public interface IQueryOperator extends IDBOperator {

    interface IQueryCallback<T>{
        void queryCallback(List<T> queryDataList);
    }
}
