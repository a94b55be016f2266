/*
 * All five fields are strings with plain getter and setter pairs for a JSON parser to fill;
 * nothing is checked or converted.
 */
package com.renroria.bbparent.model;

/**
 * 家长课堂的一篇文章 (parsed with fastjson): pid is the paging cursor, time is in seconds, h5url
 * is the page opened on a tap.
 */
public class ParentClassEntity {
    private String pid;
    private String title;
    private String img;
    /**
     * Kept as text, so converting it to a date is left to whoever reads it.
     */
    private String time;
    private String h5url;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }
}
