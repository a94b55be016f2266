/*
 * Holds one IM message as the app uses it, with the SDK message kept in platformMsg. The message
 * converter builds it: RcInitServiceImpl converts received, recalled and long-clicked messages
 * into MessageBean<Message>.
 */
package online.talberex.kim.bean;

/**
 * A message as the app sees it, made from the IM SDK's message (kept as the platform message) by
 * the message converter.
 */
public class MessageBean<T> {
    private int id;
    //消息类型 20481文本 20482图片 20483语音 20484群通知 20485撤回 20480其他
    private int type;
    //摘要
    private String summary;
    //扩展数据(文本消息的extra)
    private String extraData;
    /**
     * The type parameter lets the bean carry any SDK's message type without this class depending
     * on that SDK.
     */
    private T platformMsg;
    private String senderId;
    private String targetId;
    //是否为自己发送
    private boolean self;

    /**
     * Only setters are defined for id, targetId and self, so code using the bean cannot read these
     * values back through it.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public T getPlatformMsg() {
        return platformMsg;
    }

    public void setPlatformMsg(T platformMsg) {
        this.platformMsg = platformMsg;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
