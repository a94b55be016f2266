/*
 * Gives each RongCloud message a fixed int type code based on its content class, checking text,
 * image, voice, group notification and recall notification in that order, with one code for every
 * other content type. RcMessageConvertServiceImpl switches on the first three of these codes to
 * choose its summary.
 */
package online.talberex.kim.serviceimpl.rc;

import android.support.annotation.NonNull;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import online.talberex.kim.service.IConvertService;

public class RcMessageTypeConvertServiceImpl implements IConvertService<Integer, Message> {
    @Override
    public Integer convert(@NonNull Message message) {
        MessageContent mc = message.getContent();
        int type;
        // Content is matched with instanceof, so a subclass of one of these message types gets its
        // parent's code.
        if (mc instanceof TextMessage) {
            type = 20481;
        } else if (mc instanceof ImageMessage) {
            type = 20482;
        } else if (mc instanceof VoiceMessage) {
            type = 20483;
        } else if (mc instanceof GroupNotificationMessage) {
            type = 20484;
        } else if (mc instanceof RecallNotificationMessage) {
            type = 20485;
        } else {
            // Unmatched content, including null content, gets this fallback code.
            type = 20480;
        }
        return type;
    }

    @Override
    public Message reverseConvert(@NonNull Integer integer) {
        return null;
    }
}
