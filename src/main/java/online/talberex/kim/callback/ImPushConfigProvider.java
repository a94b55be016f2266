package online.talberex.kim.callback;

/**
 * Every default returns null; override only the vendors whose push is to be configured.
 */
public abstract class ImPushConfigProvider {
    /**
     * oppo push key
     */
    public String getOppoAppKey() {
        return null;
    }

    /**
     * oppo secret
     */
    public String getOppoAppSecret() {
        return null;
    }

    /**
     * XiaoMi push id
     */
    public String getMiPushAppId() {
        return null;
    }

    /**
     * XiaoMi push key
     */
    public String getMiPushAppKey() {
        return null;
    }
}
