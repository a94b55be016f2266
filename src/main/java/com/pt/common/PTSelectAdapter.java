/*
 * RecyclerView adapter for a single-choice list of PTSelectBean options. Rows show the bean's
 * content, and only the row whose position equals selectIndex gets the check icon and the
 * highlight color.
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

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.PTSelectBean;

import java.util.List;

public class PTSelectAdapter extends CommonRecyclerAdapter<PTSelectBean> {

    /**
     * -1 matches no position, so no row is checked until setSelectIndex is called.
     */
    private int selectIndex = -1;

    public PTSelectAdapter(Context mContext, List<PTSelectBean> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * Redraws every row so the old row loses its check and the new one gains it; any out-of-range
     * index simply clears them all.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new SelectHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_notice_select_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, PTSelectBean data) {
        ((SelectHolder) viewHolder).tvName.setText(data.getContent());
        // Both branches set the icon and the color because holders are recycled; a reused row
        // would otherwise keep the previous row's check.
        if (selectIndex == realPosition) {
            ((SelectHolder) viewHolder).ivCheck.setVisibility(View.VISIBLE);
            ((SelectHolder) viewHolder).tvName.setTextColor(Color.parseColor("#00B2FE"));
        } else {
            ((SelectHolder) viewHolder).ivCheck.setVisibility(View.GONE);
            ((SelectHolder) viewHolder).tvName.setTextColor(Color.parseColor("#606372"));
        }
    }

    /**
     * Caches the name and check views found once per inflated row.
     */
    private class SelectHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView ivCheck;

        public SelectHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
