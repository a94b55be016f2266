/*
 * Links a user to a group through talk_id, along with the member's class and group nickname.
 */
package com.velrorix.lib.entity;

public class GroupMemberEntity {
    public String join_user_id;
    public String talk_id;
    public CommUserEntity user;
    public String user_id;
    public String class_name;
    public String talk_group_nick;

    public String child_id;
}
