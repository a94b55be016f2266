/*
 * Holds a single string constant, the argument key ARG_COLUMN_TITLE.
 */
package com.velrorix.lib.reconsitution.constant;

public class IntentArgumentConst {
    public static final String ARG_COLUMN_TITLE = "arg_column_title";
}
