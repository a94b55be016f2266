/*
 * Plain holder for one record: an int score and record id, the target it concerns, the chosen
 * ClassBehaviourEntity option and the operator user. Nothing computes or validates, so getters
 * return exactly what was set.
 */
package com.velrorix.lib.reconsitution.entity;

import com.velrorix.lib.entity.CommUserEntity;

public class StudentReportEntity {

    private int score;
    private int record_id;
    /**
     * Kept as an int, so it defaults to 0 when never set and cannot hold any value above
     * 2147483647.
     */
    private int created_at;
    private TargetBean target;
    /**
     * ClassBehaviourEntity has no import, so it resolves from this package.
     */
    private ClassBehaviourEntity score_option;
    /**
     * A plain int with no list of allowed values here; it reads 0 when unset.
     */
    private int target_type;
    private CommUserEntity operator_user;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRecord_id() {
        return record_id;
    }

    public void setRecord_id(int record_id) {
        this.record_id = record_id;
    }

    public int getCreated_at() {
        return created_at;
    }

    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public TargetBean getTarget() {
        return target;
    }

    public void setTarget(TargetBean target) {
        this.target = target;
    }

    public ClassBehaviourEntity getScore_option() {
        return score_option;
    }

    public void setScore_option(ClassBehaviourEntity score_option) {
        this.score_option = score_option;
    }

    public int getTarget_type() {
        return target_type;
    }

    public void setTarget_type(int target_type) {
        this.target_type = target_type;
    }

    public CommUserEntity getOperator_user() {
        return operator_user;
    }

    public void setOperator_user(CommUserEntity operator_user) {
        this.operator_user = operator_user;
    }

    /**
     * Static nested, so it can be built without an outer StudentReportEntity; it holds only the
     * name and avatar strings.
     */
    public static class TargetBean {

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
