/*
 * Top part of the notice page: a PTDetailInfoFragment that adds a list of the notice's receipt
 * options, fills it from the detail data, and hides it once a receipt is submitted. getInstance
 * packs the notice id, child id and type into arguments. initView builds the list and adapter,
 * onGetDetailData maps each option into a PTSelectBean, and onChooseSelect hides the option area.
 */
package com.pt.common;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTSelectBean;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;

import java.util.ArrayList;
import java.util.List;

public class PTNoticeDetailInfoFragment extends PTDetailInfoFragment {
    private RecyclerView selectList;
    private PTSelectAdapter selectAdapter;

    /**
     * Argument keys match the Intent extras the activity reads, so the ids pass through unchanged.
     */
    public static  PTNoticeDetailInfoFragment getInstance(String id,int type,String childId){
        PTNoticeDetailInfoFragment fragment = new PTNoticeDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id",id);
        bundle.putString("child_uid",childId);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        // Each option's s_content and s_id are copied into a new bean. With a null option list,
        // the adapter keeps whatever rows it had.
        if(detailEntity!=null&&detailEntity.select!=null){
            List<PTSelectBean> data=new ArrayList<>();
            for (int i=0;i<detailEntity.select.size();i++){
                PTSelectBean selectBean=new PTSelectBean();
                selectBean.setContent(detailEntity.select.get(i).s_content);
                selectBean.setId(detailEntity.select.get(i).s_id);
                data.add(selectBean);
            }
            // The adapter exists only after initView, so data arriving before that is not shown by
            // this override.
            if(selectAdapter!=null){
                selectAdapter.setNewDatas(data);
            }
        }

        HhixLog.e("===>PTNoticeDetailInfoFragment"+isSuccess);
    }

    @Override
    public void onChooseSelect() {
        super.onChooseSelect();
        HhixLog.e("===>PTNoticeDetailInfoFragment");
        // Marks the receipt as answered and hides the option area; the activity calls this from
        // its reply-event handler.
        checkSelect=true;
        hideSelect(View.GONE);
    }

    @Override
    int getDifferResId() {
        return R.layout.pt_notice_detail_differ;
    }

    @Override
    protected void initView() {
        super.initView();
        selectList=(RecyclerView)selectLayout.findViewById(R.id.select_list);
        // View.setNestedScrollingEnabled exists from API 21, so older devices skip it. Turning it
        // off lets the list scroll with its parent instead of on its own.
        if (Build.VERSION.SDK_INT >= 21) {
            selectList.setNestedScrollingEnabled(false);
        }
        selectList.setLayoutManager(new LinearLayoutManager(app));
        selectList.addItemDecoration(new NormalItemDecoration(0,
                DensityUtils.dp2px(app, 12),false,false,false,0));
        selectAdapter=new PTSelectAdapter(app,new ArrayList<PTSelectBean>());
        selectList.setAdapter(selectAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
    }
}
