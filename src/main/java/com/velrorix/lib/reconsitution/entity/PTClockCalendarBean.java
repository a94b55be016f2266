/*
 * A mutable calendar bean with a getter and setter for every field and no other logic. It holds
 * top-level totals and settings plus time_list, where each TimeListBean pairs a date string with
 * called and uncalled counts. Nothing here computes or checks the counts, so any relation between
 * them holds only if the data source provides it.
 */
package com.velrorix.lib.reconsitution.entity;

import java.util.List;

public class PTClockCalendarBean {

    private int over;
    /**
     * This start is an int, while TimeListBean.start is a boolean read through isStart, and the
     * two are unrelated in this class.
     */
    private int start;
    private int alltimes;
    private int nowtimes;
    /**
     * fixtime and fix_time are two separate int fields with their own accessors, so setting one
     * leaves the other unchanged.
     */
    private int fixtime;
    private String title;
    private int days;
    private String freq;
    private int total_num;
    /**
     * warn_time is kept as a String, unlike the int time fields, so no parsing or range check
     * happens here.
     */
    private String warn_time;
    private int freq_type;
    private int fix_time;
    private int student_total_num;
    /**
     * Stays null until setTime_list is called. getTime_list returns the stored list itself, so
     * changes made through it alter this bean.
     */
    private List<TimeListBean> time_list;

    public int getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getAlltimes() {
        return alltimes;
    }

    public void setAlltimes(int alltimes) {
        this.alltimes = alltimes;
    }

    public int getNowtimes() {
        return nowtimes;
    }

    public void setNowtimes(int nowtimes) {
        this.nowtimes = nowtimes;
    }

    public int getFixtime() {
        return fixtime;
    }

    public void setFixtime(int fixtime) {
        this.fixtime = fixtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getFreq() {
        return freq;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public String getWarn_time() {
        return warn_time;
    }

    public void setWarn_time(String warn_time) {
        this.warn_time = warn_time;
    }

    public int getFreq_type() {
        return freq_type;
    }

    public void setFreq_type(int freq_type) {
        this.freq_type = freq_type;
    }

    public int getFix_time() {
        return fix_time;
    }

    public void setFix_time(int fix_time) {
        this.fix_time = fix_time;
    }

    public int getStudent_total_num() {
        return student_total_num;
    }

    public void setStudent_total_num(int student_total_num) {
        this.student_total_num = student_total_num;
    }

    public List<TimeListBean> getTime_list() {
        return time_list;
    }

    public void setTime_list(List<TimeListBean> time_list) {
        this.time_list = time_list;
    }

    /**
     * One calendar entry, where date and nj_id are Strings stored as given, with no parsing.
     */
    public static class TimeListBean {
        private int times;
        private String date;
        private boolean start;
        private int called_num;
        /**
         * called_num and uncalled_num are independent ints, and neither setter adjusts the other.
         */
        private int uncalled_num;
        private String nj_id;

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isStart() {
            return start;
        }

        public void setStart(boolean start) {
            this.start = start;
        }

        public int getCalled_num() {
            return called_num;
        }

        public void setCalled_num(int called_num) {
            this.called_num = called_num;
        }

        public int getUncalled_num() {
            return uncalled_num;
        }

        public void setUncalled_num(int uncalled_num) {
            this.uncalled_num = uncalled_num;
        }

        public String getNj_id() {
            return nj_id;
        }

        public void setNj_id(String nj_id) {
            this.nj_id = nj_id;
        }
    }
}
