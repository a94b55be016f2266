/*
 * Callback the host implements to show a member picker for an @-mention in a given group, tagged
 * with a request code.
 */
package online.talberex.kim.callback;

public interface ImMentionCallback {

    /**
     * 弹出@成员选择列表
     */
    void onMention(String imGroupId, int requestCode);
}
