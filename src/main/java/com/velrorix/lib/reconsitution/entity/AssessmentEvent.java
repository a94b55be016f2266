/*
 * Event carrying an int type plus whichever payload suits that type. Each constructor sets type
 * and a different subset of fields. The rest keep their defaults of null, 0 or false.
 */
package com.velrorix.lib.reconsitution.entity;

import com.velrorix.lib.event.BaseEvent;

import java.util.List;

public class AssessmentEvent extends BaseEvent {

    public int type;
    public String classId;
    public String className;
    public int scoreOptionId;
    public boolean isGood;
    public String name;
    public int score;
    public String url;
    public List<ClassBehaviourEntity> sameBehaviour;

    public AssessmentEvent(int type, String classId, String className) {
        this.type = type;
        this.classId = classId;
        this.className = className;
    }

    public AssessmentEvent(int type, List<ClassBehaviourEntity> sameBehaviour) {
        this.sameBehaviour = sameBehaviour;
        this.type = type;
    }

    public AssessmentEvent(int type) {
        this.type = type;
    }

    public AssessmentEvent(int type, boolean isGood) {
        this.type = type;
        this.isGood = isGood;
    }

    public AssessmentEvent(int type, int scoreOptionId) {
        this.scoreOptionId = scoreOptionId;
        this.type = type;
    }

    /**
     * The only constructor that sets the name, score and url fields together with scoreOptionId;
     * the four-argument one below leaves scoreOptionId at 0.
     */
    public AssessmentEvent(int type, String name, int score, String url, int scoreOptionId) {
        this.type = type;
        this.name = name;
        this.score = score;
        this.url = url;
        this.scoreOptionId = scoreOptionId;
    }

    public AssessmentEvent(int type, String name, int score, String url) {
        this.type = type;
        this.name = name;
        this.score = score;
        this.url = url;
    }
}
