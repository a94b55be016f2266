/*
 * Plain holder for one class user's id, name, avatar, subject and master flag.
 */
package com.renroria.bbparent.model;

public class CommonClassUserBean {
	public String 	userId;		  //用户id
	public String 	userName;		  //用户名字
	public String 	avatar;		  //用户头像
	public String	subject;			//用户类型
	public boolean isMaster;
	
}
