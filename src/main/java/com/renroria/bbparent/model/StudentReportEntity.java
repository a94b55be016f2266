package com.renroria.bbparent.model;

/**
 * 一条行为点评 (JSON bean): the score given, when (sr_time), by which teacher (realname,
 * subject), for which item (stname, with its icon sturl).
 */
public class StudentReportEntity {
    private int sr_score;
    private String sr_time;
    private String realname;
    private String subject;
    private String stname;
    private String sturl;

    public int getSr_score() {
        return sr_score;
    }

    public void setSr_score(int sr_score) {
        this.sr_score = sr_score;
    }

    public String getSr_time() {
        return sr_time;
    }

    public void setSr_time(String sr_time) {
        this.sr_time = sr_time;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStname() {
        return stname;
    }

    public void setStname(String stname) {
        this.stname = stname;
    }

    public String getSturl() {
        return sturl;
    }

    public void setSturl(String sturl) {
        this.sturl = sturl;
    }
}
