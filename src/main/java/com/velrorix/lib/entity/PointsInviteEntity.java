/*
 * Points invitation data holding a level, score totals and a list of reward entries, plus a helper
 * that turns the numeric level into a display string.
 */
package com.velrorix.lib.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "level": 1,
 * "totalscore": 1010,
 * "getscore": 100,
 * "list": [{
 * "name": "好友@提取@1",
 * "score": "100",
 * "isget": "1"
 * }, {
 * "name": "好友@提取@2",
 * "score": "200",
 * "isget": "0"
 * }]
 */

public class PointsInviteEntity {


    public int level;
    public int totalscore;
    public int getscore;
    public List<ListBean> list;





    public static class ListBean {
        /**
         * name : 好友@提取@1
         * score : 100
         * isget : 1
         */

        public String name;
        public String score;
        /**
         * score is a string while isget is an int, matching how each value is read into this
         * object.
         */
        public int isget;
    }

    /**
     * Builds a fresh map on each call and looks up level; only 1 to 4 have entries, so for example
     * level 3 gives the third string while level 0 or 5 returns null.
     */
    public String getLevel() {
        Map<Integer, String> tempMap = new HashMap<>();
        tempMap.put(1, "一");
        tempMap.put(2, "二");
        tempMap.put(3, "三");
        tempMap.put(4, "四");
        return tempMap.get(level);
    }
}
