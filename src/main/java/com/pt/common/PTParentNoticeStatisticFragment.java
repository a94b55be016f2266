/*
 * Bottom part of the notice page for a parent, or for a teacher who did not create or browse the
 * notice. Once a receipt has been answered, it shows who answered, when, and which option was
 * picked. It fetches that answer through PTFeedInfoStatisticPresenter in two cases: in initData,
 * if the detail already shows feedback, or in onChooseSelect, after a reply event. The presenter
 * answers through onGetPTStatisticSuccess or onGetPTStatisticFailed, which switch the state view
 * and fill the own-answer block and the option list.
 */
package com.pt.common;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentFragment;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTSelectBean;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTFeedInfoStatisticPresenter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.Utils;
import com.pt.common.event.PTEventFragment;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PTParentNoticeStatisticFragment extends PTEventFragment implements PTContract.IPTStatisticView<PTStatisticBean> {
    /**
     * Read once when the fragment is constructed; here it only decides whether the relation name
     * appears in the submit description.
     */
    protected boolean isTeacher= BaseApplication.getInstance().getAppUserType()
            == BaseApplication.AppUserTypeEnum.Teacher;
    private RecyclerView parentSelectList;
    private PTSelectAdapter selectAdapter;
    private View parentMySelect;
    /**家长是否回执*/
    protected boolean checkSelect=false;
    protected ImageView ivHeader;
    protected TextView tvStudentName,tvDesc;
    private PTFeedInfoStatisticPresenter statisticPresenter;
    /**
     * Backing list handed to the adapter in initView.
     */
    private List<PTSelectBean> selects=new ArrayList<>();

    public static  PTParentNoticeStatisticFragment getInstance(String id,int type,String childId){
        PTParentNoticeStatisticFragment fragment = new PTParentNoticeStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("child_uid",childId);
        bundle.putString("notify_id",id);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        HhixLog.e("===>PTParentNoticeStatisticFragment===>"+isSuccess);
    }

    /**
     * Called by the activity when a reply event arrives: marks the receipt as answered and fetches
     * it, so the parent's own answer can be shown.
     */
    @Override
    public void onChooseSelect() {
        super.onChooseSelect();
        checkSelect=true;
        getOwnerSelect();
    }

    @Override
    protected int getRealContentId() {
        return R.layout.pt_parent_statistic_fragment;
    }

    @Override
    protected void initView() {
        // The presenter is registered as a lifecycle observer and reports back through the
        // IPTStatisticView callbacks below.
        statisticPresenter=new PTFeedInfoStatisticPresenter(this);
        addLifeCyclerObserver(statisticPresenter);
        pageTitle.hide();

        parentSelectList=(RecyclerView)mRootView.findViewById(R.id.parent_select_list);
        parentMySelect=mRootView.findViewById(R.id.parent_my_select);
        ivHeader=(ImageView)mRootView.findViewById(R.id.iv_header);
        tvStudentName=(TextView)mRootView.findViewById(R.id.tv_student_name);
        tvDesc=(TextView)mRootView.findViewById(R.id.tv_desc);
        // checkSelect starts false, so this hides the own-answer block until a result with
        // feedback arrives.
        showMySelect();
        parentSelectList.setLayoutManager(new LinearLayoutManager(app));
        parentSelectList.addItemDecoration(new NormalItemDecoration(0,
                DensityUtils.dp2px(app, 12),false,false,false,0));
        selectAdapter = new PTSelectAdapter(app, selects);
        selectAdapter=new PTSelectAdapter(getActivity(),selects);
        parentSelectList.setAdapter(selectAdapter);
        selectAdapter.setSelectIndex(1);
        if (Build.VERSION.SDK_INT >= 21) {
            parentSelectList.setNestedScrollingEnabled(false);
        }
    }

    private void showMySelect() {
        if(checkSelect){
            parentMySelect.setVisibility(View.VISIBLE);
        }else{
            parentMySelect.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        if(detailEntity != null){
            // Fetches only when the detail lists options and myselect shows the answer was already
            // given, that is nj_feedback equals 1.
            if(detailEntity.select!=null&&detailEntity.select.size()>0&&detailEntity.myselect!=null&&detailEntity.myselect.nj_feedback==1){
                checkSelect=true;
                getOwnerSelect();
            }
        }
    }


    /**
     * The guard makes this a no-op until checkSelect is set. The 350dp minimum height gives the
     * loading or failure view room before the real content arrives.
     */
    private void getOwnerSelect(){
        if(checkSelect){
            mRootStateView.setMinimumHeight(DensityUtil.dp2px(350));
            statisticPresenter.getFeedList(type,annId,childId,0);
            changeToLoadingState();
        }
    }

    /**
     * Tapping the failure view repeats the same request without switching to the loading state
     * first.
     */
    @Override
    protected BaseContentFragment.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentFragment.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                statisticPresenter.getFeedList(type,annId,childId,0);
            }
        };
    }

    /**
     * Left empty because getOwnerSelect already switches to the loading state when it starts the
     * request.
     */
    @Override
    public void onStartGetPTStatistic() {

    }

    @Override
    public void onGetPTStatisticSuccess(PTStatisticBean data) {
        // A null result counts as a failure. A result whose student entry is missing or has no
        // feedback still shows success but fills nothing.
        if(data!=null){
            changeToSuccessState(false);
            if(data.getStu()!=null&&data.getStu().nj_feedback==1){
                checkSelect=true;
                showMySelect();
                if(data.getStu().user!=null){
                    ImageFetcher.loadImage(data.getStu().user.avatar, ivHeader,
                            R.drawable.head_default_circle,DensityUtils.dp2px(app, 20));
                    tvStudentName.setText(data.getStu().user.name);
                    // nj_subtime is in seconds; multiplying by 1000L gives milliseconds in long
                    // arithmetic. For example, 1,600,000,000 seconds becomes 1.6e12, which is
                    // beyond int's 2,147,483,647.
                    tvDesc.setText(Utils.getFormatDate(app,data.getStu().nj_subtime*1000L,true,null,null)+ " "
                            +(isTeacher?"":data.getStu().relation_name+"")+"提交了回执");
                }
                if(data.getSelect()!=null){
                    selectAdapter.setNewDatas(data.getSelect());
                    // Selects the first option whose id, as a string, equals nj_fbselect: for ids
                    // 5, 7 and 9 with nj_fbselect "7" the index is 1. With no match, the index set
                    // earlier stays.
                    for(int i=0;i<data.getSelect().size();i++){
                        if(TextUtils.equals(String.valueOf(data.getSelect().get(i).getId()),data.getStu().nj_fbselect)){
                            selectAdapter.setSelectIndex(i);
                            break;
                        }
                    }
                }
            }

        }else{
            changeToFailState();
        }
    }

    @Override
    public void onGetPTStatisticFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }
}
