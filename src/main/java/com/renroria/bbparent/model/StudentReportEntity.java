/*
 * Only getters exist, so the fields are set only by deserialisation. sr_score reads 0 and the
 * strings read null when the JSON lacks them.
 */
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

    public String getSr_time() {
        return sr_time;
    }

    public String getRealname() {
        return realname;
    }

    public String getSubject() {
        return subject;
    }

    public String getStname() {
        return stname;
    }

    public String getSturl() {
        return sturl;
    }
}
