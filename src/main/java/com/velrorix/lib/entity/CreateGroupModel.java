/*
 * Holds group settings, theme, avatar, name, status, a user and talk ids, with no logic of its
 * own.
 */
package com.velrorix.lib.entity;

public class CreateGroupModel {

    public boolean fill_name;
    public boolean gag;
    public boolean manual;
    public long theme_at;
    public String talk_id;
    public String theme;
    public String avatar;
    public String name;
    public String put_user_id;
    public String status;
    public CommUserEntity user;
    public String rc_talk_id;
}
