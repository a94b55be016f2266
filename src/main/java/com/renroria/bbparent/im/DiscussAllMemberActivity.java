/*
 * Lists the members of a discussion group so one can be picked for a mention. The group identity
 * comes from the launching intent, GroupMembersPresenter fetches the members, and they are shown
 * in a list with sticky headers. Results arrive through the GroupMembersView callbacks, where
 * teachers are tagged and added before parents. Tapping a member passes their IM user id and group
 * nickname to the message service's mention call and closes the screen.
 */
package com.renroria.bbparent.im;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.entity.AllGroupMemberModel;
import com.velrorix.lib.reconsitution.present.im.GroupMembersPresenter;
import com.velrorix.lib.reconsitution.present.im.GroupSettingContract;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.StickHeaderDecoration;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.DiscussAllMemberAdapter;
import com.renroria.bbparent.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import online.talberex.kim.service.ServiceManager;

public class DiscussAllMemberActivity extends BaseContentActivity implements GroupSettingContract.GroupMembersView<AllGroupMemberModel> {

    @BindView(R.id.page_title)
    PageTitleView mPageTitle;
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private String mDiscussId; //讨论组ID
    private DiscussAllMemberAdapter mAdapter = null;
    /**
     * Raw group identity from the "identify" extra; mDiscussId is derived from it by
     * ImUtil.cutGroupUid.
     */
    public String identify;
    private GroupMembersPresenter groupMembersPresenter;

    /**
     * The adapter shares this list; members are appended in place and become visible after
     * notifyDataSetChanged.
     */
    private List<AllGroupMemberModel.ParentBean> allMembers = new ArrayList<>();

    @Override
    protected int getRealContentId() {
        return R.layout.activity_discuss_member;
    }

    @Override
    protected void initView() {
        mPageTitle.show();
        mPageTitle.setTitleName(getString(R.string.discuss_all_member));
        mPageTitle.hideMoreBtn();
        mPageTitle.hideBackBtn();
        // The back arrow is replaced by a text button reading "Close".
        mPageTitle.showBackTxt("关闭");
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finishTransation();
            }
        });

        dataList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            identify = intent.getStringExtra("identify");
            // mDiscussId stays null when the extra is missing or empty, and the member request
            // below is then skipped.
            if (!TextUtils.isEmpty(identify)){
                mDiscussId = ImUtil.cutGroupUid(identify);
            }

        }

        mAdapter = new DiscussAllMemberAdapter(allMembers, new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                //点击事件
                if (allMembers != null && allMembers.size() > 0) {
                    // The screen closes whenever the position is in range, even when the entry at
                    // that position is null and no mention is made.
                    if (position >=0 && position < allMembers.size()){
                        AllGroupMemberModel.ParentBean selectMember = allMembers.get(position);
                        if (selectMember != null){
                            // Mentions the member by IM user id and group nickname; the third
                            // argument is left null.
                            ServiceManager.getInstance().messageService.mentionSb(selectMember.user.im_user_id, selectMember.talk_group_nick, null);
                        }
                        finishTransation();
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
                //长按事件
            }
        });

        dataList.addItemDecoration(new StickHeaderDecoration(this, mAdapter));
        dataList.setAdapter(mAdapter);

        groupMembersPresenter = new GroupMembersPresenter(this);
        // The presenter is tied to this activity's lifecycle through addLifeCyclerObserver.
        addLifeCyclerObserver(groupMembersPresenter);
        if (!TextUtils.isEmpty(mDiscussId)){
            // Requests the members with 1 as the second argument; DiscussMemberActivity passes 0
            // in the same call.
            groupMembersPresenter.groupMembers(mDiscussId, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStartGetMembers() {
        changeToLoadingState();
    }

    @Override
    public void onGetMembersSuccess(AllGroupMemberModel teams) {
        // Teachers get the section title "All teachers" and keep their default weight, while
        // parents get "All parents" and weight 1 and are appended after the teachers. For example,
        // 2 teachers and 3 parents give 5 entries, with the teachers at positions 0 and 1.
        if (teams != null) {
            if(teams.teachers != null && !teams.teachers.isEmpty()){
                for (AllGroupMemberModel.ParentBean member : teams.teachers) {
                    member.title_name = "全部老师";
                }

                allMembers.addAll(teams.teachers);
            }

            if(teams.parents != null && !teams.parents.isEmpty()){
                for (AllGroupMemberModel.ParentBean member : teams.parents) {
                    member.title_name = "全部家长";
                    member.weight = 1;
                }

                allMembers.addAll(teams.parents);
            }

            // The argument is true when no members were collected, for example when both groups
            // are null or empty.
            changeToSuccessState(allMembers.isEmpty());
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetMembersFailed(int errorCode, String errorMsg) {
        changeToFailState();
        // The toast appears only for a non-empty message; the fail state is set either way.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }
}
