/*
 * Holds a single public string field, sign, with no behavior.
 */
package com.velrorix.lib.reconsitution.aliupload;

public class SignBean {
    public String sign;
}
