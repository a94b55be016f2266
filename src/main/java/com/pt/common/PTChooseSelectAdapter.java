/*
 * Single-choice list of receipt options. Each row shows an option's content with a radio icon, and
 * tapping either the text or the icon makes that row the selection. The selected row gets the
 * chosen icon and the highlight color, and getSelectData hands its PTSelectBean to the caller.
 */
package com.pt.common;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.PTSelectBean;

import java.util.List;

/**
 * @description:回执选择列表
 *
 */
public class PTChooseSelectAdapter extends CommonRecyclerAdapter<PTSelectBean> {
	/**
	 * -1 means nothing is chosen, and getSelectData returns null for it.
	 */
	private int selectIndex = -1;

	public PTChooseSelectAdapter(Context mContext, List<PTSelectBean> mDatas) {
		super(mContext, mDatas);
	}

	public PTSelectBean getSelectData() {
		// The bounds check also returns null when the list no longer reaches the stored index.
		if (selectIndex >= 0 && selectIndex < mDatas.size()) {
			return mDatas.get(selectIndex);
		} else {
			return null;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
		return new ChooseSelectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_choose_select_item_dialog, parent, false));
	}

	@Override
	public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PTSelectBean data) {
		((ChooseSelectHolder) viewHolder).tv_name.setText(data.getContent());
		// Both branches set the icon and color because holders are recycled and keep the last
		// row's state.
		if (realPosition == selectIndex) {
			((ChooseSelectHolder) viewHolder).iv_choose.setImageResource(R.drawable.radio_choose);
			((ChooseSelectHolder) viewHolder).tv_name.setTextColor(Color.parseColor("#00B2FE"));
		} else {
			((ChooseSelectHolder) viewHolder).iv_choose.setImageResource(R.drawable.checkbox_normal);
			((ChooseSelectHolder) viewHolder).tv_name.setTextColor(Color.parseColor("#393C46"));
		}
		((ChooseSelectHolder) viewHolder).tv_name.setOnClickListener(new OnSelectListener(realPosition));
		((ChooseSelectHolder) viewHolder).iv_choose.setOnClickListener(new OnSelectListener(realPosition));
	}

	private class OnSelectListener implements View.OnClickListener {
		private int realPosition;

		public OnSelectListener(int realPosition) {
			this.realPosition = realPosition;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			selectIndex = realPosition;
			// Rebinding every row clears the old highlight; tapping the selected row again leaves
			// it selected.
			notifyDataSetChanged();
		}
	}

	private class ChooseSelectHolder extends RecyclerView.ViewHolder {

		private ImageView iv_choose;
		private TextView tv_name;

		public ChooseSelectHolder(@NonNull View itemView) {
			super(itemView);
			iv_choose = itemView.findViewById(R.id.iv_choose);
			tv_name = itemView.findViewById(R.id.tv_name);
		}
	}
}
