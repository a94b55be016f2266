/*
 * Menu item model for share and action sheets, holding an icon resource, a label and an integer
 * tag. The static factories build fresh lists of items from ShareItemEnum, choosing which entries
 * appear from the caller's role and a module number. Callers identify a tapped item by its tag,
 * which the enum splits into action tags 1 to 6 and share tags 11 to 14.
 */
package com.velrorix.lib.entity;

import com.velrorix.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享 微信，QQ
 */

public class ShareItemEntity {
    /**
     * Drawable resource id from the library's R class.
     */
    private int logo;
    private String name;
    private int tag;


    public ShareItemEntity() {
    }

    public ShareItemEntity(int logo, String name, int tag) {
        this.logo = logo;
        this.name = name;
        this.tag = tag;
    }


    /**
     * Returns all four share targets in the fixed order WXCHAT, WXFRIEND, QQ, QZONE, as new
     * objects on each call.
     */
    public static List<ShareItemEntity> getShareItems() {
        List<ShareItemEntity> list = new ArrayList<>();
        ShareItemEntity shareItemEntityWxchat = new ShareItemEntity(R.drawable.more_wechat, ShareItemEnum.WXCHAT.name, ShareItemEnum.WXCHAT.tag);
        ShareItemEntity shareItemEntityWxFriend = new ShareItemEntity(R.drawable.more_wechat_friends, ShareItemEnum.WXFRIEND.name, ShareItemEnum.WXFRIEND.tag);
        ShareItemEntity shareItemEntityQQ = new ShareItemEntity(R.drawable.more_qq, ShareItemEnum.QQ.name, ShareItemEnum.QQ.tag);
        ShareItemEntity shareItemEntityQzone = new ShareItemEntity(R.drawable.more_qzone, ShareItemEnum.QZONE.name, ShareItemEnum.QZONE.tag);
        list.add(shareItemEntityWxchat);
        list.add(shareItemEntityWxFriend);
        list.add(shareItemEntityQQ);
        list.add(shareItemEntityQzone);
        return list;
    }

    /**
     * Returns the four share targets only when isTeacher is true and moduleTag is 4; every other
     * combination yields an empty list rather than null.
     */
    public static List<ShareItemEntity> getShareItems(boolean isTeacher, int moduleTag) {
        List<ShareItemEntity> list = new ArrayList<>();
        ShareItemEntity shareItemEntityWxchat = new ShareItemEntity(R.drawable.more_wechat, ShareItemEnum.WXCHAT.name, ShareItemEnum.WXCHAT.tag);
        ShareItemEntity shareItemEntityWxFriend = new ShareItemEntity(R.drawable.more_wechat_friends, ShareItemEnum.WXFRIEND.name, ShareItemEnum.WXFRIEND.tag);
        ShareItemEntity shareItemEntityQQ = new ShareItemEntity(R.drawable.more_qq, ShareItemEnum.QQ.name, ShareItemEnum.QQ.tag);
        ShareItemEntity shareItemEntityQzone = new ShareItemEntity(R.drawable.more_qzone, ShareItemEnum.QZONE.name, ShareItemEnum.QZONE.tag);
        if (isTeacher) {
            if (moduleTag == 4) {
                list.add(shareItemEntityWxchat);
                list.add(shareItemEntityWxFriend);
                list.add(shareItemEntityQQ);
                list.add(shareItemEntityQzone);
            }
        }
        return list;
    }


    /**
     * Picks action entries by moduleTag. Module 1: teachers get TRANS, plus DELETE when pusher or
     * receiver; others get DELETE. Modules 2 and 3: MODIFYEND and END when the user is the pusher
     * and the item has not ended, then DELETE in every case. Module 4: teachers who are the pusher
     * get SET and DELETE, other teachers nothing, non-teachers DELETE. Module 6: DELETE for pusher
     * or receiver. Any other tag gives an empty list. Example: moduleTag 2, isPusher true, isEnd
     * false gives MODIFYEND, END, DELETE.
     */
    public static List<ShareItemEntity> getMoreItemByType(boolean isTeacher, boolean isPusher, boolean isReceiver, boolean isEnd, int moduleTag) {
        // All candidate items are built up front and only those picked below are added.
        ShareItemEntity shareItemEntityDelete = new ShareItemEntity(R.drawable.more_delet, ShareItemEnum.DELETE.name, ShareItemEnum.DELETE.tag);
        ShareItemEntity shareItemEntityModify = new ShareItemEntity(R.drawable.more_deadline, ShareItemEnum.MODIFYEND.name, ShareItemEnum.MODIFYEND.tag);
        ShareItemEntity shareItemEntityEnd = new ShareItemEntity(R.drawable.more_end, ShareItemEnum.END.name, ShareItemEnum.END.tag);
        ShareItemEntity shareItemEntityTrans = new ShareItemEntity(R.drawable.more_quote, ShareItemEnum.TRANS.name, ShareItemEnum.TRANS.tag);
        ShareItemEntity shareItemEntitySet = new ShareItemEntity(R.drawable.more_set, ShareItemEnum.SET.name, ShareItemEnum.SET.tag);
        List<ShareItemEntity> list = new ArrayList<>();
        if (moduleTag == 1) {
            if (isTeacher) {
                list.add(shareItemEntityTrans);
                if (isPusher || isReceiver) {
                    list.add(shareItemEntityDelete);
                }
            } else {
                list.add(shareItemEntityDelete);
            }
        } else if (moduleTag == 2) {
            if (isPusher && !isEnd) {
                list.add(shareItemEntityModify);
                list.add(shareItemEntityEnd);
            }
            list.add(shareItemEntityDelete);
        } else if (moduleTag == 3) {
            if (isPusher && !isEnd) {
                list.add(shareItemEntityModify);
                list.add(shareItemEntityEnd);
            }
            list.add(shareItemEntityDelete);
        } else if (moduleTag == 4) {
            if (isTeacher){
                if (isPusher){
                    list.add(shareItemEntitySet);
                    list.add(shareItemEntityDelete);
                }
            } else {
                list.add(shareItemEntityDelete);
            }
        } else if (moduleTag == 6) {
            if (isPusher || isReceiver) {
                list.add(shareItemEntityDelete);
            }
        }


        return list;
    }


    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Each constant pairs a display label with the tag copied into ShareItemEntity; tags must stay
     * unique, since callers tell items apart by tag.
     */
    public enum ShareItemEnum {
        DELETE("删除", 1),
        MODIFYEND("修改截止时间", 2),
        END("立即截止", 3),
        TRANS("引用到通知", 4),
        FORWARDEND("提前结束", 5),
        SET("设置",6),
        WXCHAT("微信好友", 11),
        WXFRIEND("微信朋友圈", 12),
        QQ("QQ好友", 13),
        QZONE("QQ空间", 14)
        ;
        public String name;
        public int tag;

        ShareItemEnum(String name, int tag) {
            this.name = name;
            this.tag = tag;
        }
    }
}
