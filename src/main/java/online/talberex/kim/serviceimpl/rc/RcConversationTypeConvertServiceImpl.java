/*
 * Maps Rong IM conversation types to the integer codes used by the service interfaces and back.
 * PRIVATE, GROUP and SYSTEM pair with 0x6001, 0x6002 and 0x6003; every other type converts to
 * 0x6000, and every other integer reverses to NONE, so 0x6000 does not round-trip to the original
 * type.
 */
package online.talberex.kim.serviceimpl.rc;

import android.support.annotation.NonNull;

import io.rong.imlib.model.Conversation;

import online.talberex.kim.service.IConvertService;

/**
 * 会话类型转换
 *
 */

public class RcConversationTypeConvertServiceImpl implements IConvertService<Integer,Conversation.ConversationType> {

    @Override
    public Integer convert(@NonNull Conversation.ConversationType conversationType) {
        int ret;
        switch (conversationType){
            case PRIVATE:ret = 0x6001;break;
            case GROUP:ret = 0X6002;break;
            case SYSTEM:ret = 0X6003;break;
            default:
                ret = 0x6000;break;
        }
        return ret;
    }

    @Override
    public Conversation.ConversationType reverseConvert(@NonNull Integer integer) {
        Conversation.ConversationType ret;
        // Unboxes the Integer for the switch, so a null argument throws NullPointerException.
        switch (integer){
            case 0x6001:ret = Conversation.ConversationType.PRIVATE;break;
            case 0X6002:ret = Conversation.ConversationType.GROUP;break;
            case 0X6003:ret = Conversation.ConversationType.SYSTEM;break;
            default:ret = Conversation.ConversationType.NONE;break;
        }
        return ret;
    }
}
