/*
 * A unit of database work that the worker threads of DBOperateManager run through execute.
 */
package com.velrorix.lib.db.operates;

/***
 * 一个数据库操作接口
 */
public interface IDBOperator {

    void execute() throws DBOperatorException;
}
