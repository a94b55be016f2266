/*
 * Lists the class names of a statistic detail in a RecyclerView, one row per ClassesBean, each row
 * inflated from pt_class_tag_list_item and showing only the name.
 */
package com.pt.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;

import java.util.List;

/**
 * @description:统计详情的班级列表
 */
public class PTClassTagAdapter extends CommonRecyclerAdapter<PTStatisticDetailBean.ClassesBean> {
	public PTClassTagAdapter(Context mContext, List<PTStatisticDetailBean.ClassesBean> mDatas) {
		super(mContext, mDatas);
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		return new PTClassTagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_class_tag_list_item, parent, false));
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PTStatisticDetailBean.ClassesBean data) {

		((PTClassTagHolder) viewHolder).tv_name.setText(data.getClass_name());

	}


	private class PTClassTagHolder extends RecyclerView.ViewHolder {

		private TextView tv_name;

		public PTClassTagHolder(@NonNull View itemView) {
			super(itemView);
			// The view is looked up once per holder, so binding only sets text.
			tv_name = itemView.findViewById(R.id.tv_name);
		}
	}
}
