/*
 * Describes one party of a message: IM user id, list name, avatar and optionally the related users
 * (children) linked to that party. getDisplayNameByRelationUser builds a label from those
 * relations. For each related user it prefers the friend mark name from FriendMarkNameHolder over
 * the plain name. The result has the form "<name>的<relation>" for one relation, or
 * "<name>、<name>的家长" for several.
 */
package online.talberex.kim.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;

import online.talberex.kim.store.FriendMarkNameHolder;

public class MessageExtraUserBean {
    //对方的imUserId
    private String imUserId;
    //对方的列表名字
    private String listName;
    //对方的头像
    private String avatar;
    //关联的孩子列表
    private List<RelationUser> relationUsers;


    /**
     * Leaves relationUsers null, so getDisplayNameByRelationUser returns null for beans built this
     * way until the list is set.
     */
    public MessageExtraUserBean(String imUserId, String listName, String avatar) {
        this.imUserId = imUserId;
        this.listName = listName;
        this.avatar = avatar;
    }

    public MessageExtraUserBean(String imUserId, String listName, String avatar, List<RelationUser> relationUsers) {
        this.imUserId = imUserId;
        this.listName = listName;
        this.avatar = avatar;
        this.relationUsers = relationUsers;
    }


    public String getImUserId() {
        return imUserId;
    }

    public void setImUserId(String imUserId) {
        this.imUserId = imUserId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<RelationUser> getRelationUsers() {
        return relationUsers;
    }

    public void setRelationUsers(List<RelationUser> relationUsers) {
        this.relationUsers = relationUsers;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * MessageExtraUserBean and can only be created through one.
     */
    public class RelationUser {
        private String userId;
        private String relation;
        private String name;


        /**
         * Parameter order is userId, name, relation, which differs from the field declaration
         * order, so take care with positional calls.
         */
        public RelationUser(String userId, String name, String relation) {
            this.userId = userId;
            this.name = name;
            this.relation = relation;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }
    }

    @Nullable
    public String getDisplayNameByRelationUser() {
        // Null or empty relation list yields null rather than an empty string, so callers can fall
        // back to another name.
        if (relationUsers == null || relationUsers.isEmpty()) {
            return null;
        }
        String relationUserDisplayName = "";
        if (relationUsers.size() == 1) {
            MessageExtraUserBean.RelationUser relationUser = relationUsers.get(0);
            // The mark name is looked up by the related user's id, not by this bean's imUserId.
            String markName = FriendMarkNameHolder.getInstance().get(relationUser.getUserId());
            if (!TextUtils.isEmpty(markName)) {
                // Single relation keeps its own relation word, e.g. mark name "A" with relation
                // "妈妈" gives "A的妈妈"; without a mark name the plain name is used instead.
                relationUserDisplayName = markName + "的" + relationUser.getRelation();
            } else {
                relationUserDisplayName = relationUser.getName() + "的" + relationUser.getRelation();
            }
        } else {
            // With two or more relations the individual relation words are dropped and a shared
            // suffix is used. For example, users named "A" and "B", where only B has mark name
            // "C", give "A、C的家长".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < relationUsers.size(); i++) {
                MessageExtraUserBean.RelationUser relationUser = relationUsers.get(i);
                String markName = FriendMarkNameHolder.getInstance().get(relationUser.getUserId());
                if (TextUtils.isEmpty(markName)) {
                    sb.append(relationUser.getName());
                } else {
                    sb.append(markName);
                }

                // The separator is added after every entry except the last, so there is no
                // trailing "、".
                if (i != relationUsers.size() - 1) {
                    sb.append("、");
                }
            }
            sb.append("的家长");
            relationUserDisplayName = sb.toString();
        }
        return relationUserDisplayName;
    }
}
