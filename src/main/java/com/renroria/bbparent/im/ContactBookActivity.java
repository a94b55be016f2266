/*
 * Shows the class contact book: teachers grouped by class, loaded through ContactBookPresenter,
 * whose results come back to the IContactBookView callbacks. The teachers list is shared with
 * ContactAdapter; initData adds a placeholder member with user_id "-1", and a successful load
 * appends each class's teachers, sorted by shown name and tagged with the class name. The empty
 * panel and the joined-groups entry show while no real teacher is listed, and the panel becomes a
 * retry button after a failed load. Tapping a teacher's chat button opens a conversation with
 * sender, children and receiver metadata; tapping elsewhere opens the teacher profile.
 */
package com.renroria.bbparent.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChatMemberBean;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.reconsitution.entity.ContactModel;
import com.velrorix.lib.reconsitution.present.im.ContactBookPresenter;
import com.velrorix.lib.reconsitution.present.im.ContactContract;
import com.velrorix.lib.utils.ChildrenInfoHolder;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.IxSortUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.StickHeaderDecoration;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.im.TeacherProfileActivity;
import com.renroria.bbparent.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.service.ServiceManager;

public class ContactBookActivity extends BaseActivity implements View.OnClickListener, ContactContract.IContactBookView<ContactModel> {

    private ContactAdapter adapter;
    private ContactBookPresenter contactBookPresenter;
    @BindView(R.id.contact_list)
    RecyclerView contactList;
    @BindView(R.id.layout_empty_view)
    ListEmptyView loadingPanel;
    @BindView(R.id.layout_joined)
    View layoutJoined;
    /**
     * Passed by reference to the adapter, so changes here appear after notifyDataSetChanged; it
     * always holds the placeholder entry as well as the loaded teachers.
     */
    private List<ChatMemberBean> teachers = new ArrayList<>();

    /**
     * Each side uses mark_name if it is not empty, else display_name if it is not empty, else
     * name. For example, a member with an empty mark_name and display_name "Li" is compared as
     * "Li". The chosen pair then goes to IxSortUtil.sort.
     */
    private Comparator<ChatMemberBean> comparator = new Comparator<ChatMemberBean>() {
        @Override
        public int compare(ChatMemberBean o1, ChatMemberBean o2) {
            String name1;
            if (!TextUtils.isEmpty(o1.mark_name)) {
                name1 = o1.mark_name;
            } else if (!TextUtils.isEmpty(o1.display_name)) {
                name1 = o1.display_name;
            } else {
                name1 = o1.name;
            }
            String name2;
            if (!TextUtils.isEmpty(o2.mark_name)) {
                name2 = o2.mark_name;
            } else if (!TextUtils.isEmpty(o2.display_name)) {
                name2 = o2.display_name;
            } else {
                name2 = o2.name;
            }
            return IxSortUtil.sort(name1, name2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_teacher_contacts);
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "im_class";
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName("班级通讯录");
        mPageTitle.hideMoreBtn();

        View emptyView = View.inflate(this, R.layout.empty_view, null);
        ImageView ivEmptyBG = emptyView.findViewById(R.id.iv_empty_background);
        TextView tvEmptyTxt = emptyView.findViewById(R.id.tv_empty_text);
        ivEmptyBG.setImageResource(R.drawable.no_contact_icon);
        tvEmptyTxt.setText("你还没有可联系的老师，请先加入班级");
        loadingPanel.setEmptyView(emptyView);
        layoutJoined.setOnClickListener(this);
        contactList.setLayoutManager(new LinearLayoutManager(this));
        // Retry fires only in the Failed state; taps while Loading or showing NoData are ignored.
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    contactBookPresenter.getContactBook("");
                }
            }
        });
    }

    @Override
    protected void initData() {
        contactBookPresenter = new ContactBookPresenter(this);
        adapter = new ContactAdapter(this, teachers);
        // The decoration gets the same adapter the list uses, so it works from the same teachers
        // data.
        contactList.addItemDecoration(new StickHeaderDecoration(this, adapter));
        contactList.setAdapter(adapter);
        addLifeCyclerObserver(contactBookPresenter);
        contactBookPresenter.getContactBook("");

        // A member with user_id "-1" is added to the teachers list as an extra entry; the size
        // check in onGetContactBookSuccess counts it, so one real teacher is needed to pass.
        ChatMemberBean joinedGroups = new ChatMemberBean();
        joinedGroups.user_id = "-1";
        teachers.add(joinedGroups);
        adapter.setOnChildItemClickListener(new ContactAdapter.OnChildItemClickListener<ChatMemberBean>() {
            @Override
            public void onChildItemClick(View view, ChatMemberBean memberBean) {
                // Only the chat button starts a conversation; any other clickable child opens the
                // profile for the member's raw user_id.
                if (view.getId() == R.id.btn_chat) {
                    t("im_fxx");
                    toChat(memberBean);
                } else {
                    startActivity(new Intent(ContactBookActivity.this, TeacherProfileActivity.class)
                            .putExtra("uid", memberBean.user_id));
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_joined:
                startActivity(new Intent(this, JoinedGroupsActivity.class));
                break;
        }
    }

    @Override
    public void onStartGetContactBook() {
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
    }

    @Override
    public void onGetContactBookSuccess(ContactModel data) {
        // A null result adds nothing and skips the adapter refresh, but still falls through to the
        // NoData state below with the panel visible.
        if (data != null) {
            if (data.classes != null && !data.classes.isEmpty()) {
                for (ContactModel.ClassesBean bean : data.classes) {
                    if (bean.teachers != null) {
                        // Sorting happens within each class and changes bean.teachers in place;
                        // classes stay in the order the server sent them.
                        Collections.sort(bean.teachers, comparator);
                        for (ChatMemberBean memberBean : bean.teachers) {
                            // Each teacher is tagged with the class it was listed under, so a
                            // teacher taught in two classes is tagged once per list entry.
                            memberBean.title_name = bean.class_name;
                        }
                        // Results are appended and the list is never cleared here, so each success
                        // adds the returned teachers again.
                        teachers.addAll(bean.teachers);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        // NoData is set on every success; the next two lines decide whether the panel is visible
        // at all.
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        // A size of at least 2 means the placeholder plus at least one teacher. With no teachers
        // the size is 1, so the panel and the joined-groups entry stay visible; with three
        // teachers the size is 4 and both are hidden.
        loadingPanel.setVisibility(data != null && teachers.size() >= 2 ? View.GONE : View.VISIBLE);
        layoutJoined.setVisibility(data != null && teachers.size() >= 2 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGetContactBookFailed(int errorCode, String errorMsg) {
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    private void toChat(ChatMemberBean entity) {
        // If mUser or its rc part is null the tap does nothing, with no message to the user.
        if (TextUtils.isEmpty(entity.user_id)) {
            ToastUtils.show("用户id不能为空");
        } else if (mUser != null && mUser.rc != null) {
            MessageExtraBean messageExtraBean = new MessageExtraBean();
            MessageExtraUserBean sender = new MessageExtraUserBean(mUser.rc.rc_user_id, mUser.real_name, mUser.avatar);
            List<MessageExtraUserBean.RelationUser> relationUsers = new ArrayList<>();
            // Every child in ChildrenInfoHolder.children is attached to the sender as a related
            // user, with an IM id built with role 2.
            for (ChildInfoEntity entityNO : ChildrenInfoHolder.children) {
                // role 2: student
                relationUsers.add(sender.new RelationUser(ImUtil.buildImUserId(entityNO.user_id, 2), entityNO.real_name, entityNO.relation_name));
            }
            sender.setRelationUsers(relationUsers);
            messageExtraBean.setSender(sender);

            // role 1: teacher
            MessageExtraUserBean receiver = new MessageExtraUserBean(ImUtil.buildImUserId(entity.user_id, 1), entity.display_name, entity.avatar);
            messageExtraBean.setReceiver(receiver);
            // The chat opens under the receiver's composed IM id with the teacher's display name,
            // and this screen finishes so back does not return to it.
            ServiceManager.getInstance().messageService.toChat(this, receiver.getImUserId(), entity.display_name, false, messageExtraBean);
            finish();
        }
    }
}
