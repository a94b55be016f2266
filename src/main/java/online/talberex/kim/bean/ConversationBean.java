/*
 * Holds the display data for one conversation-list entry: its id, portrait resource id, title,
 * unread-count flag, weight, do-not-disturb state and an extension tag. It has no logic of its
 * own. Each field is read and written only through its plain getter and setter, and every field
 * keeps its Java default (null, 0 or false) until it is set.
 */
package online.talberex.kim.bean;

/**
 * Mutable bean with a default constructor only, so callers fill it in field by field; nothing here
 * checks that id or title is non-empty.
 */
public class ConversationBean {
    //会话id
    private String id;
    //会话头像
    private int portraitResId;
    //会话标题
    private String title;
    //是否显示未读消息数量
    private boolean count;
    //没有消息时界面上的提示语，于未读消息同一位置处展示
    @Deprecated
    private String noMsgHint;
    //权重越大越靠前
    private int weight;
    //通知状态
    private boolean notDisturb;
    //会话扩展字段
    private String eventTag;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPortraitResId() {
        return portraitResId;
    }

    public void setPortraitResId(int portraitResId) {
        this.portraitResId = portraitResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCount() {
        return count;
    }

    public void setCount(boolean count) {
        this.count = count;
    }

    /**
     * Unlike the setter below, this getter carries no deprecation marker, so existing readers of
     * the hint still compile without warnings.
     */
    public String getNoMsgHint() {
        return noMsgHint;
    }

    @Deprecated
    public void setNoMsgHint(String noMsgHint) {
        this.noMsgHint = noMsgHint;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isNotDisturb() {
        return notDisturb;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }
}
