/*
 * Plain holder for one behaviour option and the users attached to it; each user carries a nested
 * score summary. Only score_option_id has an accessor, so every other field is read and written
 * directly.
 */
package com.velrorix.lib.reconsitution.entity;

import java.util.List;

public class BehaviourDetailBean {

    public String class_id;
    public String create_id;
    public long created_at;
    public int status;
    public String url;
    public int score;
    public String name;
    public int type;
    public int type_desc;
    public long updated_at;
    public int score_option_id;

    /**
     * Users linked to this behaviour; null until assigned.
     */
    public List<UserListBean> user_list;

    public static class UserListBean {

        public int id;
        public String name;
        public String grade;
        public int gender;
        public long created_at;
        public String avatar;
        public String user_id;
        public String school_id;
        public String real_name;
        public String mark_name;
        public String nick_name;
        public int password_unsettled;
        public String subject;

        public ScoreBean score;

        /**
         * Positive and negative points and counts for one user, along with two summed totals.
         */
        public static class ScoreBean {
            public int positive;
            public int negative;
            public int sum_score;
            public int order_sum_score;
            public int positive_num;
            public int negative_num;
        }
    }

    public int getScore_option_id() {
        return score_option_id;
    }
}
