/*
 * initData has to run before any menu tap, result or long-press, because mTargetId, mGroup and
 * mFragment are set only there and every later path reads them. State shared with other screens
 * lives in the ImConfigHolder singleton: onResume writes this screen's three handlers into it, and
 * onDestroy clears them only if they are still this screen's. Picked images come back through
 * onActivityResult and are sent to the same target. Long-press choices act either on mFragment or
 * directly on the message service.
 */
package com.renroria.bbparent.im;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.dialogs.ConversationListContextDialog;
import com.velrorix.lib.imagepicker.SearchTypeEnum;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.imagepicker.ui.ImageGridActivity;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;
import online.talberex.kim.bean.MessageBean;
import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.UserBean;
import online.talberex.kim.callback.ImMessageClickCallback;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.serviceimpl.rc.ui.message.MessageFragmentEx;
import online.talberex.kim.serviceimpl.rc.util.MessageUtil;
import online.talberex.kim.util.GsonUtil;

/**
 * 聊天页：rong://<包名>/conversation/{private,group}?targetId=..&title=..[&messageExtra=..] 打开的会话，
 * 内容为 MessageFragmentEx；标题栏右侧进入聊天设置。在前台时接管 @成员、相册和消息长按。
 */
public class ConversationActivity extends BaseContentActivity {
    /**
     * Request code for the image picker, and the only code onActivityResult acts on. Mention
     * requests use whatever code the mention callback supplies.
     */
    private static final int REQUEST_IMAGE = 20;

    private MessageFragmentEx mFragment;
    private String mTargetId;
    /**
     * True only when the URI's last path segment is exactly "group". It decides which settings
     * screen opens and is passed on to sendImage.
     */
    private boolean mGroup;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_conversation;
    }

    @Override
    protected void initView() {
        mPageTitle.setMoreItem(R.drawable.header_more);
        mPageTitle.setMoreListener(() -> openSettings());
    }

    @Override
    protected void initData() {
        Uri uri = getIntent().getData();
        mTargetId = uri.getQueryParameter("targetId");
        mGroup = "group".equals(uri.getLastPathSegment());
        // Shows the URI's title straight away; onPageInit below later replaces it with the
        // fragment's own title.
        mPageTitle.setTitleName(uri.getQueryParameter("title"));
        // The messageExtra query value is parsed into a MessageExtraBean and handed to the
        // service, which builds the fragment. The cast requires the service to return a
        // MessageFragmentEx.
        mFragment = (MessageFragmentEx) ServiceManager.getInstance().messageService
                .getMessageFragment(GsonUtil.json2Bean(uri.getQueryParameter("messageExtra"), MessageExtraBean.class));
        // The listener is set before the fragment is committed, so the fragment's first
        // group-state and init callbacks already reach the title bar.
        mFragment.setPageInitListener(new MessageFragmentEx.IPageInitListener() {
            @Override
            public void onGroupState(boolean in, boolean over, boolean forbidden) {
                // 已不在群里时没有群设置可进
                mPageTitle.getMoreButton().setVisibility(in ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageInit(boolean isGroup, String title) {
                mPageTitle.setTitleName(title);
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.conversation_content, mFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handlers are set again on every resume because the holder keeps one handler of each
        // kind, so the screen resumed most recently receives mention, extension and long-press
        // events. The member picker is started with the request code the callback passes in.
        ImConfigHolder.getInstance().setImMentionCallback((imGroupId, requestCode) -> startActivityForResult(
                new Intent(this, DiscussAllMemberActivity.class).putExtra("identify", imGroupId), requestCode));
        ImConfigHolder.getInstance().setImExtensionClickCallback(() -> startActivityForResult(
                new Intent(this, ImageGridActivity.class).putExtra("search_type_enum", SearchTypeEnum.IMAGE), REQUEST_IMAGE));
        ImConfigHolder.getInstance().setImMessageClickCallback(mMessageClickCallback);
    }

    @Override
    protected void onDestroy() {
        // The message handler serves as the marker for all three handlers. If another conversation
        // screen resumed later and replaced it, that screen's handlers are left in place.
        if (ImConfigHolder.getInstance().getImMessageClickCallback() == mMessageClickCallback) {
            ImConfigHolder.getInstance().setImMentionCallback(null);
            ImConfigHolder.getInstance().setImExtensionClickCallback(null);
            ImConfigHolder.getInstance().setImMessageClickCallback(null);
        }
        super.onDestroy();
    }

    private void openSettings() {
        if (mGroup) {
            startActivity(new Intent(this, DiscussSettingActivity.class).putExtra("identify", mTargetId));
        } else {
            // The fragment may not know the other user yet. In that case a UserBean holding only
            // mTargetId is passed, so the detail screen still gets an id.
            UserBean user = mFragment.getPrivateChatTargetUserBean();
            startActivity(new Intent(this, ChatMemberDetailActivity.class)
                    .putExtra("imUser", user != null ? user : new UserBean(mTargetId, null, null, null)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is sent on cancel, on any other result code, or when no data came back.
        if (requestCode == REQUEST_IMAGE && resultCode == ImageGridActivity.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
            List<Uri> uris = new ArrayList<>();
            // Each picked path becomes a file Uri, so two picks give two Uris sent in one
            // sendImage call. A missing "isOri" extra reads as false.
            for (ImageItem image : images) {
                uris.add(Uri.fromFile(new File(image.path)));
            }
            ServiceManager.getInstance().messageService.sendImage(mTargetId, uris, data.getBooleanExtra("isOri", false), mGroup);
        }
    }

    /**
     * 长按消息：引用（文本）、撤回（自己发送且未超时）、删除、多选
     */
    private final ImMessageClickCallback mMessageClickCallback = new ImMessageClickCallback() {
        @Override
        public void onMessageLongClick(@NonNull MessageBean message, @NonNull UserBean userBean, @Nullable String userDisplayName,
                                       @NonNull View view, boolean enableMessageRecall, long hmRevokeMessageDeadline) {
            // Recall is offered only when it is enabled and the elapsed value is below the
            // deadline times 1000. With a deadline of 120, an elapsed 119999 qualifies and 120000
            // does not.
            boolean recall = enableMessageRecall
                    && MessageUtil.getMessageTimePass((Message) message.getPlatformMsg()) < hmRevokeMessageDeadline * 1000;
            // Label order sets the dialog's rows. which indexes this same list, so the switch
            // reads back the label instead of a fixed position, and options can be left out
            // without shifting the actions.
            List<String> options = new ArrayList<>();
            if (message.getType() == 20481) {
                options.add("引用");
            }
            if (recall) {
                options.add("撤回");
            }
            options.add("删除");
            options.add("多选");
            ConversationListContextDialog.newInstance(ConversationActivity.this, options.toArray(new String[0]))
                    .setOptionsPopupDialogListener(which -> {
                        switch (options.get(which)) {
                            case "引用":
                                mFragment.quoteMessage(message);
                                break;
                            case "撤回":
                                // Start and success give no feedback here; only a failure shows a
                                // toast.
                                ServiceManager.getInstance().messageService.revokeMessage(message, new IOperateCallback<Boolean>() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(Boolean data) {
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.show("撤回失败");
                                    }
                                });
                                break;
                            case "删除":
                                ServiceManager.getInstance().messageService.deleteRemoteMessage(message);
                                break;
                            // 多选 is the only label that reaches default. It puts the fragment into
                            // check mode starting from this message.
                            default:
                                mFragment.toCheckMode(message);
                                break;
                        }
                    }).show();
        }
    };
}
