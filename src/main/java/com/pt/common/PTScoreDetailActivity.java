/*
 * Detail screen for a score sheet: it stacks an info fragment over a statistics fragment and
 * passes the loaded detail data to both. initView fixes type 6, reads the item id and child id
 * from the launching Intent, and builds the statistics fragment for the teacher or the parent.
 * initData commits both fragments into their containers, so it depends on initView having run
 * first. When onGetDetailData succeeds it sets the page title and, unless either status is 3,
 * shows the more button to every role except BROWSER and hands the data to both fragments.
 */
package com.pt.common;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.views.PageTitleView;
import com.pt.common.event.PTEventActivity;
import com.pt.common.event.PTEventFragment;
import com.pt.common.util.RoleType;

public class PTScoreDetailActivity extends PTEventActivity {

    private FragmentManager fragmentManager;
    private PTEventFragment statisticFragment;

    @Override
    protected int getRealContentId() {
        return R.layout.pt_score_detail_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        // 6 is the type value passed to both fragments and to the base activity for score sheets.
        type = 6;
        annId = getIntent().getStringExtra("notify_id");
        childId = getIntent().getStringExtra("child_uid");

        mPageTitle.setMoreItem(R.drawable.header_more);
        // Hidden until detail data arrives and the role check in onGetDetailData allows it.
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("");
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                baseShowMore();
            }
        });
        fragmentManager = getSupportFragmentManager();
        infoFragment = PTScoreFormDetailInfoFragment.getInstance(annId, type, childId);
        if (isTeacher) {
            statisticFragment = PTTeacherScoreStatisticFragment.getInstance(annId, type);
        } else {
            statisticFragment = PTParentScoreStatisticFragment.getInstance(annId, type, childId);
        }
    }

    @Override
    protected void initData() {
        FragmentTransaction infoTransaction = fragmentManager.beginTransaction();
        FragmentTransaction infoReplaced = infoTransaction.replace(R.id.layout_content, infoFragment);
        // Reports the replace with the same transaction and its returned result so the analytics
        // agent records the change; commit is still done separately.
        VdsAgent.onFragmentTransactionReplace(infoTransaction, R.id.layout_content, infoFragment, infoReplaced);
        infoReplaced.commit();
        // A separate transaction per container, each using commit.
        FragmentTransaction statisticTransaction = fragmentManager.beginTransaction();
        FragmentTransaction statisticReplaced = statisticTransaction.replace(R.id.layout_content_bottom, statisticFragment);
        VdsAgent.onFragmentTransactionReplace(statisticTransaction, R.id.layout_content_bottom, statisticFragment, statisticReplaced);
        statisticReplaced.commit();
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        // A failed or null result leaves the title empty and the fragments without data.
        if (isSuccess && detailEntity != null) {
            if (detailEntity.childinfo != null) {
                // Titled with the child's real name when child info is present, otherwise a
                // generic score-sheet title.
                mPageTitle.setTitleName(detailEntity.childinfo.realname + "的成绩单");
            } else {
                mPageTitle.setTitleName("成绩单详情");
            }
            // When either status is 3 nothing more happens, so the more button stays hidden and
            // neither fragment receives the data.
            if (detailEntity.info != null && (detailEntity.info.ann_status == 3 || (detailEntity.info.nb_status == 3))) {

            } else {
                if (roleEnum != RoleType.RoleEnum.BROWSER) {
                    mPageTitle.showMoreBtn();
                }
                statisticFragment.onGetDetailData(detailEntity, isSuccess);
                infoFragment.onGetDetailData(detailEntity, isSuccess);
            }
        }
    }
}
