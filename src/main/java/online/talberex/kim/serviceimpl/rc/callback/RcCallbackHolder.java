/*
 * Process-wide singleton holding at most one RcMessageSendCallback; setting replaces the previous
 * one and removal nulls it, so callers of the getter must handle null.
 */
package online.talberex.kim.serviceimpl.rc.callback;

/**
 * description:融云回调缓存holder
 */
public class RcCallbackHolder {
    private static final RcCallbackHolder mInstance = new RcCallbackHolder();

    private RcMessageSendCallback rcMessageSendCallback;

    public static RcCallbackHolder getInstance() {
        return mInstance;
    }

    private RcCallbackHolder() {}

    public RcMessageSendCallback getRcMessageSendCallback() {
        return rcMessageSendCallback;
    }

    public void setRcMessageSendCallback(RcMessageSendCallback rcMessageSendCallback) {
        this.rcMessageSendCallback = rcMessageSendCallback;
    }

    public void removeRcMessageSendCallback() {
        this.rcMessageSendCallback = null;
    }
}
