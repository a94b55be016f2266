/*
 * Shows all members of a discussion group, teachers first and then parents, and opens a profile
 * screen for a tapped member. The group id comes from the "talk_id" extra through
 * ImUtil.cutGroupUid, GroupMembersPresenter sends the member request, and its callbacks switch the
 * screen between loading, success and failure states. A click on the fail state repeats the same
 * request. The full talk id is forwarded to the profile screen together with the member's join
 * user id.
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
import com.renroria.bbparent.activitys.im.ParentProfileActivity;
import com.renroria.bbparent.activitys.im.TeacherProfileActivity;
import com.renroria.bbparent.adapter.DiscussMemberAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscussMemberActivity extends BaseContentActivity implements GroupSettingContract.GroupMembersView<AllGroupMemberModel>, DiscussMemberAdapter.OnItemClickListener<AllGroupMemberModel.ParentBean> {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    /**
     * Full talk id from the intent, kept so it can be forwarded to profile screens; groupId is the
     * part extracted from it.
     */
    private String identify;
    private String groupId;
    private DiscussMemberAdapter mAdapter = null;
    private GroupMembersPresenter groupMembersPresenter;

    private List<AllGroupMemberModel.ParentBean> allMembers = new ArrayList<>();

    @Override
    protected int getRealContentId() {
        return R.layout.activity_discuss_member;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(getString(R.string.discuss_all_member));
        mPageTitle.hideMoreBtn();
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                DiscussMemberActivity.this.finish();
            }
        });

        dataList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Retries with the same group id and the same second argument, 0, that initData
                // uses.
                groupMembersPresenter.groupMembers(groupId, 0);
            }
        };
    }

    @Override
    protected void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            identify = intent.getStringExtra("talk_id");
            groupId = ImUtil.cutGroupUid(identify);
        }


        groupMembersPresenter = new GroupMembersPresenter(this);
        addLifeCyclerObserver(groupMembersPresenter);
        // The request is sent before the adapter exists, so onGetMembersSuccess, which calls
        // mAdapter.notifyDataSetChanged, relies on the result arriving after the adapter is
        // assigned below.
        groupMembersPresenter.groupMembers(groupId, 0);

        mAdapter = new DiscussMemberAdapter(allMembers);
        dataList.addItemDecoration(new StickHeaderDecoration(this, mAdapter));
        mAdapter.setOnItemClickListener(this);
        dataList.setAdapter(mAdapter);
    }

    @Override
    public void onStartGetMembers() {
        changeToLoadingState();
    }

    @Override
    public void onGetMembersSuccess(AllGroupMemberModel teams) {
        // The state argument is true only for a null result; an empty member list still counts as
        // success here, whereas DiscussAllMemberActivity tests whether the list is empty.
        changeToSuccessState(teams == null);
        if (teams != null) {
            // Same tagging as in DiscussAllMemberActivity: teachers are titled "All teachers",
            // parents "All parents" with weight 1, and teachers are appended first.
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

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetMembersFailed(int errorCode, String errorMsg) {
        changeToFailState();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void onItemClick(View view, AllGroupMemberModel.ParentBean itemData) {
        Intent intent = null;
        if (3 == itemData.user.user_role) {//家长
            intent = new Intent(DiscussMemberActivity.this, ParentProfileActivity.class);
        } else {
            intent = new Intent(DiscussMemberActivity.this, TeacherProfileActivity.class);
        }
        intent.putExtra("uid", itemData.join_user_id);
        intent.putExtra("talk_id", identify);
        DiscussMemberActivity.this.startActivity(intent);
    }
}
