/*
 * Generic response envelope with a success flag, a message, two int codes and a payload of type D.
 * toString prints every field except errorcode.
 */
package com.velrorix.lib.reconsitution.entity;

public class BaseBean<D> {
    public boolean success;
    public String message;
    public int code;
    public int errorcode;
    public D data;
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
