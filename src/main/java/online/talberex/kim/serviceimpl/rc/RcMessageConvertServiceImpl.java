/*
 * Turns a RongCloud Message into the app's MessageBean: it takes a numeric type code from
 * ServiceManager's type converter, picks a summary text for that code, copies the ids and the
 * original message, and sets whether the current user sent it. Only text messages get the summary
 * from their content plus the TextMessage extra string. Image and voice codes get fixed labels,
 * and every other code gets the same fallback label.
 */
package online.talberex.kim.serviceimpl.rc;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import online.talberex.kim.bean.MessageBean;
import online.talberex.kim.service.IConvertService;
import online.talberex.kim.service.ServiceManager;

public class RcMessageConvertServiceImpl implements IConvertService<MessageBean<Message>, Message> {

    @Override
    public MessageBean<Message> convert(@NonNull Message message) {

        //类型转换
        int type = ServiceManager.getInstance().messageTypeCovertService.convert(message);
        //基本类型
        MessageBean<Message> messageBean = new MessageBean<>();
        messageBean.setId(message.getMessageId());
        messageBean.setType(type);
        //内容和拓展内容
        String summary;
        String extraData = null;
        switch (type) {
            // This is the code RcMessageTypeConvertServiceImpl gives to TextMessage; the cast on
            // the next lines relies on the content really being a TextMessage.
            case 20481:
                UIMessage uiMessage = UIMessage.obtain(message);
                SpannableStringBuilder ssb = uiMessage.getTextMessageContent();
                // A null text content falls back to the same label as unknown types.
                summary = ssb == null ? "未知" : ssb.toString();
                extraData = ((TextMessage) uiMessage.getContent()).getExtra();
                break;
            case 20482:
                summary = "图片";
                break;
            case 20483:
                summary = "语音";
                break;
            default:
                summary = "未知";
                break;
        }

        messageBean.setSummary(summary);
        messageBean.setExtraData(extraData);
        //平台原消息
        messageBean.setPlatformMsg(message);
        //发送者id
        messageBean.setSenderId(message.getSenderUserId());
        //目标id
        messageBean.setTargetId(message.getTargetId());
        //是否为自己
        boolean isSelf = message.getMessageDirection() == Message.MessageDirection.SEND;
        // Only messages whose direction is SEND count as the current user's own; received ones are
        // false.
        messageBean.setSelf(isSelf);
        return messageBean;
    }

    @Override
    public Message reverseConvert(@NonNull MessageBean<Message> messageMessageBean) {
        return null;
    }
}
