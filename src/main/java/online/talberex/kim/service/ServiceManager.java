/*
 * Holds one eagerly created instance of each IM service implementation and exposes them as public
 * final fields, so callers reach every service through ServiceManager.getInstance(). All
 * implementations come from the Rong IM backed package; the four converters are typed as concrete
 * classes rather than interfaces, so callers see their exact generic signatures.
 */
package online.talberex.kim.service;

import online.talberex.kim.serviceimpl.rc.RcConversationServiceImpl;
import online.talberex.kim.serviceimpl.rc.RcConversationTypeConvertServiceImpl;
import online.talberex.kim.serviceimpl.rc.RcImUserServiceImpl;
import online.talberex.kim.serviceimpl.rc.RcInitServiceImpl;
import online.talberex.kim.serviceimpl.rc.RcMessageConvertServiceImpl;
import online.talberex.kim.serviceimpl.rc.RcMessageServiceImpl;
import online.talberex.kim.serviceimpl.rc.RcMessageTypeConvertServiceImpl;
import online.talberex.kim.serviceimpl.rc.RcNotificationServiceImpl;
import online.talberex.kim.serviceimpl.rc.RcUserInfoConvertServiceImpl;

/**
 * 管理器
 *
 */

public class ServiceManager {

    /**
     * Built during class initialisation, so getInstance always returns this same object; an
     * implementation whose constructor itself called getInstance would see null at that moment.
     */
    private static final ServiceManager mInstance = new ServiceManager();

    public static ServiceManager getInstance(){
        return mInstance;
    }

    public final IInitService initService;
    public final IImUserService imUserService;
    public final IConversationService conversationService;
    public final IMessageService messageService;
    public final RcConversationTypeConvertServiceImpl conversationTypeConvertService;
    public final RcUserInfoConvertServiceImpl userInfoConvertService;
    public final RcMessageTypeConvertServiceImpl messageTypeCovertService;
    public final RcMessageConvertServiceImpl messageConvertService;
    public final INotificationService notificationService;


    /**
     * Private so the static field is the only place an instance is created.
     */
    private ServiceManager(){
        initService = new RcInitServiceImpl();
        imUserService = new RcImUserServiceImpl();
        conversationService = new RcConversationServiceImpl();
        messageService = new RcMessageServiceImpl();
        conversationTypeConvertService = new RcConversationTypeConvertServiceImpl();
        userInfoConvertService = new RcUserInfoConvertServiceImpl();
        messageTypeCovertService = new RcMessageTypeConvertServiceImpl();
        messageConvertService = new RcMessageConvertServiceImpl();
        notificationService = new RcNotificationServiceImpl();
    }
}
