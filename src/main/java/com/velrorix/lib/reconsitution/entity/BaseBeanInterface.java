/*
 * Same envelope fields as BaseBean, but data is a plain String instead of a generic payload, so
 * any parsing of data is left to the caller. toString prints every field except errorcode.
 */
package com.velrorix.lib.reconsitution.entity;

public class BaseBeanInterface {
    public boolean success;
    public String message;
    public int code;
    public int errorcode;
    public String data;
    public int myschoolnum;

    @Override
    public String toString() {
        return "BaseBean{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", code=" + code +
                ", data=" + data +
                ", myschoolnum=" + myschoolnum +
                '}';
    }
}
