/*
 * Holds one student's report card as parsed from the server: header fields, the display settings
 * in SetBean and a list of ScoresBean, one per subject. The outer class only exposes its fields.
 * ScoresBean adds a colour index derived from the shared colors table, and a screen-only list that
 * callers fill through setScoreList. SetBean can pass through a Parcel; ScoresBean goes through
 * Java serialization.
 */
package com.velrorix.lib.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 学生个人成绩单（v1/api/reportcard/stureport）。
 */
public class StudentScoreFormEntity {

    /**
     * Subject badge colours: 0-2 for 语文/数学/英语, the rest for other subjects
     * (see ScoresBean.getBgColorIndex).
     */
    public static int[] colors = {
            Color.parseColor("#FF8A65"),
            Color.parseColor("#4FC3F7"),
            Color.parseColor("#9575CD"),
            Color.parseColor("#4DB6AC"),
            Color.parseColor("#F06292"),
            Color.parseColor("#FFB74D"),
            Color.parseColor("#7986CB"),
            Color.parseColor("#AED581"),
    };

    private String scoretype; // "-1": 无总分
    private String totalscore;
    private String realname;
    private String title;
    private SetBean set;
    /**
     * toString treats a null list as size 0, so logging works with or without scores.
     */
    private List<ScoresBean> scores;
    private int nb_status; // 3: 已删除
    private int ann_status; // 3: 已删除

    public String getScoretype() {
        return scoretype;
    }

    public String getTotalscore() {
        return totalscore;
    }

    public String getRealname() {
        return realname;
    }

    public String getTitle() {
        return title;
    }

    public SetBean getSet() {
        return set;
    }

    public List<ScoresBean> getScores() {
        return scores;
    }

    public int getNb_status() {
        return nb_status;
    }

    public int getAnn_status() {
        return ann_status;
    }

    @Override
    public String toString() {
        // Prints only the number of scores, not each entry, and leaves out set, nb_status and
        // ann_status.
        return "StudentScoreFormEntity{realname='" + realname + "', title='" + title + "', scoretype='" + scoretype
                + "', totalscore='" + totalscore + "', scores=" + (scores == null ? 0 : scores.size()) + "}";
    }

    /**
     * 单科成绩。
     */
    public static class ScoresBean implements Serializable {
        private String sname;
        private String cscore;
        private String maxscore;
        private String minscore;
        private String midscore;
        private String avescore;
        /**
         * Lines built on the screen (最高分/最低分/...), not part of the data.
         */
        private transient List<String> scoreList;

        public String getSname() {
            return sname;
        }

        public String getCscore() {
            return cscore;
        }

        public String getMaxscore() {
            return maxscore;
        }

        public String getMinscore() {
            return minscore;
        }

        public String getMidscore() {
            return midscore;
        }

        public String getAvescore() {
            return avescore;
        }

        /**
         * A colour index past the three main subjects' ones, fixed by the subject name, so a
         * subject keeps its colour on every form.
         */
        public int getBgColorIndex() {
            // others is the number of colours after the first three; with the current eight
            // colours it is 5. The table must hold more than three colours, or the modulo below
            // divides by zero.
            int others = colors.length - 3;
            // A null name hashes to 0 and so always gets colour index 3.
            int hash = sname == null ? 0 : sname.hashCode();
            // Java's % keeps the sign of the hash, so the result is shifted by others and reduced
            // again to land in 0..others-1; example with others 5: hash -7 gives -2, then 3, then
            // 3, so index 6; hash 12 gives 2, then 7, then 2, so index 5.
            return 3 + ((hash % others) + others) % others;
        }

        /**
         * Because the field is transient, a ScoresBean that has gone through Java serialization
         * comes back with this list null, so it must be rebuilt before display.
         */
        public List<String> getScoreList() {
            return scoreList;
        }

        public void setScoreList(List<String> scoreList) {
            this.scoreList = scoreList;
        }
    }

    /**
     * 成绩单显示设置，每项 "1" 显示。
     */
    public static class SetBean implements Parcelable {
        private String max;
        private String min;
        private String mid;
        private String ave;
        private String total;

        /**
         * The only constructor reads from a Parcel in the order writeToParcel writes: max, min,
         * mid, ave, total; both sides must change together.
         */
        protected SetBean(Parcel in) {
            max = in.readString();
            min = in.readString();
            mid = in.readString();
            ave = in.readString();
            total = in.readString();
        }

        public String getMax() {
            return max;
        }

        public String getMin() {
            return min;
        }

        public String getMid() {
            return mid;
        }

        public String getAve() {
            return ave;
        }

        public String getTotal() {
            return total;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(max);
            dest.writeString(min);
            dest.writeString(mid);
            dest.writeString(ave);
            dest.writeString(total);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SetBean> CREATOR = new Creator<SetBean>() {
            @Override
            public SetBean createFromParcel(Parcel in) {
                return new SetBean(in);
            }

            @Override
            public SetBean[] newArray(int size) {
                return new SetBean[size];
            }
        };
    }
}
