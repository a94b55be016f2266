/*
 * Holds a login response: token, account ids, the linked User, timestamps and link type.
 */
package com.velrorix.lib.entity;

/**
 * 登录成功后实体类
 */
public class WeChatLoginEntity {
    public String token;
    public int id;//微信账号表id
    public int user_id;

    public User user;

    public String last_login;
    public String created_at;

    public int type;//0:未关联  1:关联普通 2:关联三班

}
