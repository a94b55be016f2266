/*
 * A message list adapter that corrects sender identity before the library draws each row and then
 * adjusts the drawn row. For sent messages, the name and portrait inside the message content are
 * replaced with the current user's. For received messages, only the portrait is replaced, using
 * the locally stored user info. After the superclass binds the row, the time text is reformatted,
 * and the name is replaced by the friend mark name when one exists.
 */
package online.talberex.kim.serviceimpl.rc.ui.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import online.talberex.kim.serviceimpl.rc.util.UserInfoUtil;
import online.talberex.kim.util.TimeUtil;

public class MessageAdapterEx extends MessageListAdapter {

    public MessageAdapterEx(Context context) {
        super(context);
    }

    @Override
    protected void bindView(View v, int position, UIMessage data) {
         // The edits are made before super.bindView so the library's own binding already sees the
         // corrected user info.
         if (data != null) {
             if (data.getMessageDirection() == Message.MessageDirection.SEND) {
                 UserInfo selfUserInfo = RongContext.getInstance().getCurrentUserInfo();
                 // The content's user info is changed in place, and only when both objects exist;
                 // otherwise the message keeps what it carried.
                 if (selfUserInfo != null && data.getContent().getUserInfo() != null) {
                     data.getContent().getUserInfo().setName(selfUserInfo.getName());
                     data.getContent().getUserInfo().setPortraitUri(selfUserInfo.getPortraitUri());
                 }
             } else {
                 // For received messages only the portrait is taken from the stored record; the
                 // name from the message is kept.
                 UserInfo otherUserInfo = UserInfoUtil.getUserInfoSync(data.getSenderUserId());
                 if (otherUserInfo != null) {
                     Uri portraitUri = otherUserInfo.getPortraitUri();
                     // 使用UserInfoUtil获取数据库头像地址替换消息中的头像
                     if (portraitUri != null) {
                         if (data.getContent().getUserInfo() != null) {
                             data.getContent().getUserInfo().setPortraitUri(portraitUri);
                         }
                     }
                 }
             }
             // Copies the content's user info, which may be null, onto the UIMessage that the
             // superclass renders from.
             data.setUserInfo(data.getContent().getUserInfo());
         }

         super.bindView(v, position, data);
         if (data != null) {
             // The holder is the one the superclass stored in the view's tag, so a row without it
             // keeps the library's time and name.
             ViewHolder holder = (ViewHolder) v.getTag ();
             if (holder != null) {
                 String timeStr = TimeUtil.getFormatDate(v.getContext(), data.getSentTime(), true, false, "yyyy-MM-dd", "MM-dd");
                 holder.time.setText(timeStr);

                 String userId = data.getSenderUserId();
                 String markName = UserInfoUtil.getFriendMarkName(userId);
                 // An empty mark name leaves the name set by the superclass.
                 if (!TextUtils.isEmpty(markName)) {
                     holder.nameView.setText(markName);
                 }
             }
         }
     }

    /**
     * Returns the adapter's backing list itself, so changes made through it change what the
     * adapter shows.
     */
    public List<UIMessage> getUiMessages() {
        return mList;
    }

}
