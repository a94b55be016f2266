/*
 * Holds a group's details: settings flags, names, theme, creator information and its member list.
 */
package com.velrorix.lib.entity;

import java.util.List;

public class GroupDetailEntity {
    public boolean fill_name;
    public boolean gag;
    public String avatar;
    public int members_count;
    /**
     * 群状态
     */
    public int status;
    public boolean exist;
    /**
     * Null until assigned. members_count is a separate field and is not derived from this list.
     */
    public List<GroupMemberEntity> members;
    public String rc_talk_id;
    public String creator_uid;
    public boolean operation;
    public String put_user_id;
    public String talk_id;
    public String talk_group_nick;
    public boolean manual;
    public boolean is_creator;
    public String name;
    public boolean creator;
    public String theme;
    public boolean self_gag;
}
