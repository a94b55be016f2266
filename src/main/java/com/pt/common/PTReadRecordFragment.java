/*
 * Shows the list of members who have or have not viewed an item, for one class at a time, with an
 * empty-state message chosen from the class's counts. The host hands in the query through
 * initPageData or onChangeClass, and PTReadRecordPresenter answers through the onGetPTReadRecord
 * callbacks. The request can arrive before the view exists: it is then parked in shouldRequest and
 * sent from initData once isInit is set. Type 4 requests use the overload that also sends times.
 */
package com.pt.common;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velrorix.lib.base.BaseContentFragment;
import com.velrorix.lib.reconsitution.entity.PTJoinStuBean;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTReadRecordPresenter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.pt.common.event.ptstatisticdetail.OnStatisticDetailDataListener;
import com.pt.common.event.ptstatisticdetail.PTStatisticDetailListFragment;

import java.util.List;

/**
 * The type parameters bind the base list fragment to PTJoinStuBean rows and PTReadRecordAdapter,
 * so mCRAdapter and mDataList hold those types.
 */
public class PTReadRecordFragment extends PTStatisticDetailListFragment<PTJoinStuBean, PTReadRecordAdapter> implements OnStatisticDetailDataListener, PTContract.IPTReadRecordView<List<PTJoinStuBean>> {

    /**
     * Created once in initData and registered as a lifecycle observer; it is null until then,
     * which onChangeClass guards against.
     */
    private PTReadRecordPresenter recordPresenter;
    /**
     * Members of the current class who have viewed; compared with receiveNum to choose the
     * empty-state message.
     */
    private int readNum;
    private int receiveNum;
    private String classId;
    private String annId;
    private int type;
    /**
     * True when this page lists members who have viewed, false when it lists those who have not.
     */
    private boolean isRead;
    private boolean needReply;

    // extra request parameter, only sent for type 4
    private int times = 1;

    /**
     * needReply goes through the arguments Bundle rather than a field, so it is read back in
     * onCreate and survives the fragment being recreated.
     */
    public static PTReadRecordFragment getInstance(boolean needReply) {
        PTReadRecordFragment form = new PTReadRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("needReply", needReply);
        form.setArguments(bundle);
        return form;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing Bundle gives false, the same as an explicit false.
        needReply = getArguments() != null && getArguments().getBoolean("needReply");
    }

    @Override
    public void initPageData(String classId, String annId, int type, int receiveNum, int readNum, boolean isRead, int times) {
        this.classId = classId;
        this.annId = annId;
        this.type = type;
        this.receiveNum = receiveNum;
        this.readNum = readNum;
        this.isRead = isRead;
        this.times = times;
        // Before initData has run there is no presenter or state view yet, so the request is
        // deferred through shouldRequest instead of sent.
        if (isInit) {
            shouldRequest = false;
            mCRAdapter.clear();
            changeToLoadingState();
            if (type == 4) {
                recordPresenter.getReadRecord(classId, annId, type, isRead, times);
            } else {
                recordPresenter.getReadRecord(classId, annId, type, isRead);
            }
        } else {
            shouldRequest = true;
        }
    }

    @Override
    public void onChangeClass(PTStatisticDetailBean.ClassesBean classesBean) {
        super.onChangeClass(classesBean);
        this.classId = classesBean.getClass_id();
        this.receiveNum = classesBean.getReceive_num();
        this.readNum = classesBean.getRead_num();
        if (recordPresenter != null) {
            if (type == 4) {
                recordPresenter.getReadRecord(classId, annId, type, isRead, times);
            } else {
                recordPresenter.getReadRecord(classId, annId, type, isRead);
            }
        }
        if (mCRAdapter != null) {
            mCRAdapter.clear();
        }
        changeToLoadingState();
    }

    @Override
    protected PTReadRecordAdapter getAdapter() {
        // Reuses the existing adapter so repeated calls do not detach rows already bound to
        // mDataList.
        return mCRAdapter == null ? new PTReadRecordAdapter(getActivity(), mDataList) : mCRAdapter;
    }

    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        // Retrying from the failure view resends the last stored query with the same type 4 split.
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                if (type == 4) {
                    recordPresenter.getReadRecord(classId, annId, type, isRead, times);
                } else {
                    recordPresenter.getReadRecord(classId, annId, type, isRead);
                }
            }
        };
    }

    @Override
    protected boolean isCustomerEmpty() {
        return true;
    }

    @Override
    protected void initData() {
        if (recordPresenter == null) {
            recordPresenter = new PTReadRecordPresenter(this);
            addLifeCyclerObserver(recordPresenter);
        }
        isInit = true;
        pageTitle.hide();
        mRootStateView.setBackgroundColor(Color.WHITE);
        mRootStateView.setEmptyBackResource(R.drawable.no_messge_icon);
        mRootStateView.setEmptyText("");
        mCRAdapter.setState(isRead, type);
        // The per-row state shows only for viewers' lists of type 1 or 2 items that need a reply;
        // for example type 3, or isRead false, hides it.
        mCRAdapter.setShowState(needReply && isRead && (type == 1 || type == 2));
        if (type == 4) {
            mRootStateView.layoutEmptyLocation(DensityUtils.dp2px(app, -140));
        } else {
            mRootStateView.layoutEmptyLocation(DensityUtils.dp2px(app, -100));
        }
        changeToLoadingState();
        mListRv.setBackgroundColor(Color.WHITE);
        mListRv.setPadding(DensityUtils.dp2px(app, 16), 0, DensityUtils.dp2px(app, 16), 0);
        // Sends the request parked by an initPageData call made before the view was ready, and
        // clears the flag so it is sent once.
        if (shouldRequest) {
            shouldRequest = false;
            if (type == 4) {
                recordPresenter.getReadRecord(classId, annId, type, isRead, times);
            } else {
                recordPresenter.getReadRecord(classId, annId, type, isRead);
            }
        }
    }

    @Override
    public void onStartGetPTReadRecord() {

    }

    @Override
    public void onGetPTReadRecordSuccess(List<PTJoinStuBean> data) {
        HhixLog.e("onGetPTReadRecordSuccess-->"+data);
        dealStateAfterRefreshOrLoadMore(data, true, true, false);
        // A non-empty result gets the footer; an empty one drops it and picks the empty-state
        // image and text.
        if (data != null && !data.isEmpty()) {
            mCRAdapter.setFooterView(footerView);
        } else {
            mCRAdapter.removeFooterView();
            // No members received the item, for example receiveNum 0, so the class has no members
            // yet.
            if (receiveNum == 0) {
                mRootStateView.setEmptyBackResource(R.drawable.no_student_icon);
                mRootStateView.setEmptyText("暂时还没有成员加入班级\n快去邀请吧~");
            } else {
                // Everyone has viewed, for example 30 of 30: only the not-viewed list shows the
                // all-viewed message. An empty viewed list in this case keeps whatever was set
                // before.
                if (receiveNum == readNum) {
                    if (!isRead) {
                        mRootStateView.setEmptyBackResource(R.drawable.allsee_page);
                        mRootStateView.setEmptyText("恭喜你，所有成员都已经查看过了~");
                    }
                } else {
                    // Some have not viewed, for example 12 of 30, but the viewed list came back
                    // empty: it shows that nobody has viewed yet. An empty not-viewed list here
                    // keeps the earlier image and text.
                    if (isRead) {
                        mRootStateView.setEmptyBackResource(R.drawable.no_messge_icon);
                        mRootStateView.setEmptyText("暂时还没有成员查看");
                    }
                }
            }
        }
    }

    @Override
    public void onGetPTReadRecordFailed(int errorCode, String errorMsg) {
        HhixLog.e("onGetPTReadRecordFailed-->"+errorMsg);
        // Passes null as the data and removes the footer, so no footer is left from an earlier
        // page.
        dealStateAfterRefreshOrLoadMore(null, true, false, false);
        mCRAdapter.removeFooterView();
    }

}
