/*
 * Shows rows of a title and an optional subtitle in a RecyclerView and highlights the row whose
 * position equals selectIndex. setSelectIndex rebinds every row, so the old highlight is cleared
 * when the new one is drawn.
 */
package com.pt.common;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.base.CommonRecyclerAdapter;

import java.util.List;

public class PTChooseListAdapter extends CommonRecyclerAdapter<PTChooseListBean> {
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectIndex = -1;

    public PTChooseListAdapter(Context mContext, List<PTChooseListBean> mDatas) {
        super(mContext, mDatas);
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ChooseListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_choose_list_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PTChooseListBean data) {
        ((ChooseListHolder) viewHolder).tvTitle.setText(data.title);
        ((ChooseListHolder) viewHolder).tvSubTitle.setText(data.subTitle);
        // When showSubTitle is false the subtitle is set to GONE so it takes no space, and
        // VdsAgent is given the same visibility.
        int visibility = data.showSubTitle ? View.VISIBLE : View.GONE;
        ((ChooseListHolder) viewHolder).tvSubTitle.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(((ChooseListHolder) viewHolder).tvSubTitle, visibility);
        ((ChooseListHolder) viewHolder).tvTitle.setTextColor(realPosition == selectIndex ? Color.parseColor("#00B2FE") : Color.parseColor("#393C46"));
        ((ChooseListHolder) viewHolder).tvSubTitle.setTextColor(realPosition == selectIndex ? Color.parseColor("#00B2FE") : Color.parseColor("#606372"));

    }

    private class ChooseListHolder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvSubTitle;

        public ChooseListHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
        }
    }
}
