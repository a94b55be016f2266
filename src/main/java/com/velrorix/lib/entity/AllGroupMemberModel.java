/*
 * Data holder for a group's full member list, adding parent and teacher lists to
 * GroupDetailEntity. Its nested types extend the class and member beans with extra fields.
 * ParentBean narrows identity to members that also match on the IM user id of their nested user.
 */
package com.velrorix.lib.entity;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.entity.ContactModel;

import java.util.List;

public class AllGroupMemberModel extends GroupDetailEntity {

    public List<ParentBean> parents;
    public List<ParentBean> teachers;

    public static class ClassBean extends ContactModel.ClassesBean {
        /**
         * class_id : 5001
         * class_name : 一年级一班
         * create_user_id : 992000000037056
         * training_class : false
         * school_id : 80000011
         * class_is_virtual : 0
         * class_status : 1
         */

        public String create_user_id;
        public int class_is_virtual;
        public List<ParentBean> parents;

    }

    public static class ParentBean extends ChatMemberBean {

        public boolean hide;
        public String join_user_id;
        public String talk_group_nick;
        public CommUserEntity user;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ParentBean)) {
                return false;
            }
            if (!super.equals(obj)) {
                return false;
            }
            ParentBean items = (ParentBean) obj;
            // Equal only when ChatMemberBean.equals also holds and both nested users share an IM
            // id. user must be non-null on both sides.
            return TextUtils.equals(user.im_user_id, items.user.im_user_id);
        }

        @Override
        public int hashCode() {
            // Hashes only the nested IM id, so equal beans share a hash; a null user or id throws
            // here.
            return user.im_user_id.hashCode();
        }
    }
}
