/*
 * Serialisable login payload holding a username and password. The constructor overwrites the
 * empty-string defaults, so null arguments leave null fields.
 */
package com.velrorix.lib.httpapi.entity;

import java.io.Serializable;

/**
 * Description :  // 数据请求结构体
 */
public class RequestLogin implements Serializable {
    private static final long serialVersionUID = -2654425717222481265L;
    public RequestLogin(String _username,String _pwd){
        username = _username;
        password = _pwd;
    }

    public String  username  ="";
    public String password  ="";
}
