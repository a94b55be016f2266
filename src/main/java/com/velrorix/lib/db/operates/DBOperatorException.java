/*
 * Checked exception that IDBOperator.execute may throw; it carries no message or cause.
 */
package com.velrorix.lib.db.operates;

public class DBOperatorException extends Exception {
    public DBOperatorException(){
        super();
    }
}
