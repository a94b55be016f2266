/*
 * Holds an index payload as plain public fields: locationflag, an Applytrain entry, downpc, a
 * banner list and a content list, where each entry carries its own needtoken and access ints.
 */
package com.velrorix.lib.reconsitution.entity;

import java.util.List;

public class IndexEntity {

    public String locationflag;
    public Applytrain applytrain;
    public String downpc;
    public List<BannerBean> banner;
    public List<ListBean> list;

    public static class Applytrain {
        public int needtoken;
        public String url;
    }

    public static class BannerBean {
        public String img;
        public String url;
        public int needtoken;
        public int access;
    }

    public static class ListBean {
        public String desc;
        public long time;
        public String img;
        public String title;
        public String url;
        public int needtoken;
        public int access;
    }
}
