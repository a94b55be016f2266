/*
 * Shows a class passed in the launching Intent (school, class name, owner name) and lets a parent
 * put a child into it. Pressing the join button asks BindClassPresent to bind the child to the
 * class with role "2". The presenter reports back through the IBindClassView callbacks. On success
 * the screen sets up a chat hint between the parent and the class owner, posts refresh events and
 * closes. On failure it restores the button and shows the message.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.NewClassEntity;
import com.velrorix.lib.entity.ParentEntity;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.RefreshEvent;
import com.velrorix.lib.reconsitution.present.user.BindClassPresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.LoadingButton;
import com.renroria.bbparent.R;
import com.renroria.bbparent.model.ChildEvent;
import com.renroria.bbparent.model.DataChangedEvent;

import java.util.ArrayList;
import java.util.List;

import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.service.ServiceManager;

import org.greenrobot.eventbus.EventBus;

public class JoinClassInfoActivity extends BaseActivity implements View.OnClickListener, UserContract.IBindClassView<String> {
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.btn_join_class)
    LoadingButton btnJoinClass;
    /**
     * The 2 is always overwritten in onCreate. A missing "add_child" extra gives 0, which matches
     * neither branch in onClick.
     */
    private int type = 2;
    // 班级信息
    private NewClassEntity classEntity = null;
    // 孩子
    private ChildInfoEntity childInfoEntity;
    /**
     * Created in initView and added as a lifecycle observer. It calls back into this activity,
     * which is its view.
     */
    private BindClassPresent bindClassPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("add_child", 0);
        // Either extra may be absent. initData and onClick check both entities for null before
        // use.
        classEntity = getIntent().getParcelableExtra("class_entity");
        childInfoEntity = getIntent().getParcelableExtra("child_entity");
        setContentViewResId(R.layout.activity_join_classinfo);
    }

    @Override
    protected void initView() {
        bindClassPresent = new BindClassPresent(this);
        addLifeCyclerObserver(bindClassPresent);
        mPageTitle.setTitleName(R.string.classinfo_title);
        mPageTitle.hideMoreBtn();
        btnJoinClass.setText(getString(R.string.enter_class));
        btnJoinClass.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (classEntity != null) {
            // Each missing part shows as an empty string, so a partly filled class entity still
            // renders.
            tvSchool.setText(classEntity.school == null ? "" : classEntity.school.name);
            tvName.setText(classEntity.name == null ? "" : classEntity.name);
            tvAuthor.setText(classEntity.owner == null ? "" : classEntity.owner.real_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join_class:
                if (classEntity != null && childInfoEntity != null) {
                    // Types 2 and 3 both send the same request with role "2". Without a
                    // "child_entity" extra the button does nothing.
                    if (type == 2) {
                        // The button goes to state 3 before the request. Both result callbacks put
                        // it back to state 1.
                        btnJoinClass.setState(3);
                        bindClassPresent.bindClass(classEntity.class_id, childInfoEntity.user_id, "2");
                    } else if (type == 3) {
                        btnJoinClass.setState(3);
                        bindClassPresent.bindClass(classEntity.class_id, childInfoEntity.user_id, "2");
                    }
                }
                break;
        }
    }

    @Override
    public void onStartBindClass() {
    }

    @Override
    public void onBindClassSuccess(String data) {
        ToastUtils.showIconCenter(R.drawable.toast_suss, "添加成功");
        // childInfoEntity is non-null here because onClick only starts the bind after checking it.
        insertConversation(childInfoEntity.user_id);
        btnJoinClass.setState(1);
        // MyChildrenActivity reloads its list on "refresh_child_list".
        EventBus.getDefault().post(new DataChangedEvent("refresh_child_info"));
        EventBus.getDefault().post(new DataChangedEvent("refresh_child_list"));
        // ChildEvent needs the owner's name and subject and the school name, so it is skipped when
        // either the owner or the school is missing.
        if (classEntity != null && classEntity.owner != null && classEntity.school != null) {
            EventPoster.post(new ChildEvent(childInfoEntity.user_id, ChildEvent.ChildEventType.changeClass)
                    .classInfo(classEntity.class_id, classEntity.name, classEntity.owner_id, classEntity.owner.real_name, classEntity.owner.subject, null, classEntity.school.name));
        }
        EventPoster.post(new RefreshEvent("finish"));
        // Closes only on success. Failure keeps the screen open for another try.
        finish();
    }

    @Override
    public void onBindClassFailed(int errorCode, String message) {
        btnJoinClass.setState(1);
        ToastUtils.show(message);
    }

    /**
     * Returns without doing anything when the user, either entity, the class owner or the current
     * parent's entry is missing. The hint conversation is optional after a successful bind.
     */
    private void insertConversation(String childId) {
        if (mUser == null) {
            return;
        }
        if (childInfoEntity == null || classEntity == null) {
            return;
        }
        if (classEntity.owner == null) {
            return;
        }
        List<ParentEntity> tmpDataList = childInfoEntity.parents;
        ParentEntity parentEntity = null;
        if (tmpDataList != null) {
            // The loop has no break, so if several parents carry the current user's id the last
            // one is used. With parents [A, B] and the user being B, parentEntity is B.
            for (ParentEntity p : tmpDataList) {
                if (mUser.user_id.equals(p.user_id)) {
                    parentEntity = p;
                }
            }
        }
        if (parentEntity == null) {
            return;
        }
        MessageExtraBean messageExtraBeanl = new MessageExtraBean();
        // Sender display name: child name, "的", then the parent's relation. For example "小明" and
        // "妈妈" give "小明的妈妈".
        String serverRelationName = childInfoEntity.real_name + "的" + parentEntity.relation_name;
        String serverOwnerName = classEntity.owner.subject + "老师" + ImUtil.addBracket(classEntity.owner.real_name);

        // Different codes go to buildImUserId for the parent (3), the owner (1) and the child (2),
        // so the same raw id can't clash across roles.
        MessageExtraUserBean serverUser = new MessageExtraUserBean(ImUtil.buildImUserId(parentEntity.user_id, 3), serverRelationName, parentEntity.avatar);
        MessageExtraUserBean serverOwnerUser = new MessageExtraUserBean(ImUtil.buildImUserId(classEntity.owner_id, 1), serverOwnerName, classEntity.owner.avatar);

        List<MessageExtraUserBean.RelationUser> serverRelationUser = new ArrayList<>();
        // The RelationUser is created through the owner bean, but it is added to the sender's
        // relation list. It links the parent to the child by name and relation.
        MessageExtraUserBean.RelationUser relationUser = serverOwnerUser.new RelationUser(ImUtil.buildImUserId(childId, 2), childInfoEntity.real_name, parentEntity.relation_name);
        serverRelationUser.add(relationUser);
        serverUser.setRelationUsers(serverRelationUser);

        // The class owner is the receiver and the parent is the sender. The message text is the
        // joined_class string formatted with the class name.
        messageExtraBeanl.setReceiver(serverOwnerUser);
        messageExtraBeanl.setSender(serverUser);

        ServiceManager.getInstance().conversationService.buildContactHintConversation(messageExtraBeanl, String.format(getString(R.string.joined_class), classEntity.name));
    }
}
