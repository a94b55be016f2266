/*
 * Binds one ranking row per PTTopBean. Positions 0 to 2 show a medal image from topIcons, and
 * later positions show the 1-based rank as text. Avatar and name come from the bean's user, with
 * defaults when it is null. The count line formats the called and uncalled numbers.
 */
package com.pt.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.PTTopBean;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.views.NumFontTextView;

import java.util.List;
import java.util.Locale;

public class PTTopAdapter extends CommonRecyclerAdapter<PTTopBean> {
    private String childUid;
    /**
     * Medal drawables for the first three positions, indexed by position 0 to 2.
     */
    int[] topIcons = {R.drawable.ranking_one, R.drawable.ranking_two, R.drawable.ranking_three};


    public PTTopAdapter(Context context, List<PTTopBean> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_top_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, PTTopBean data) {
        ((TopHolder) holder).ivTopNum.setVisibility(RealPosition < 3 ? View.VISIBLE : View.GONE);
        ((TopHolder) holder).tvTopNum.setVisibility(RealPosition >= 3 ? View.VISIBLE : View.GONE);
        // The icon and the number are mutually exclusive. For example, position 2 shows
        // topIcons[2], while position 4 hides the icon and shows "5"; 0 is set as the image
        // resource for positions 3 and up.
        VdsAgent.onSetViewVisibility(((TopHolder) holder).tvTopNum, RealPosition >= 3 ? View.VISIBLE : View.GONE);
        ((TopHolder) holder).ivTopNum.setImageResource(RealPosition < 3 ? topIcons[RealPosition] : 0);
        ((TopHolder) holder).tvTopNum.setText(RealPosition >= 3 ? (RealPosition + 1) + "" : "");
        // A null user resets the avatar and clears the name, so a recycled holder does not keep
        // the previous row's values.
        if (data.getUser() != null) {
            ImageFetcher.loadImage(data.getUser().avatar, ((TopHolder) holder).ivHead, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, 24));
            ((TopHolder) holder).tvName.setText(data.getUser().name);
        } else {
            ((TopHolder) holder).ivHead.setImageResource(R.drawable.head_default_circle);
            ((TopHolder) holder).tvName.setText("");
        }
        ((TopHolder) holder).tvClockNum.setText(String.format(Locale.getDefault(), "打卡%d次，缺卡%d次", data.getCalled_num(), data.getUncalled_num()));
    }

    /**
     * Caches the row's views once per holder, so onBind does not look them up again.
     */
    private class TopHolder extends RecyclerView.ViewHolder {
        ImageView ivTopNum;
        NumFontTextView tvTopNum;
        ImageView ivHead;
        TextView tvName;
        TextView tvClockNum;

        public TopHolder(@NonNull View itemView) {
            super(itemView);
            ivTopNum = (ImageView) itemView.findViewById(R.id.iv_top_num);
            tvTopNum = (NumFontTextView) itemView.findViewById(R.id.tv_top_num);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvClockNum = (TextView) itemView.findViewById(R.id.tv_clock_num);
        }
    }

    /**
     * Stores the child id that PTTopActivity passes only when it was opened with a non-empty
     * "child_uid".
     */
    public void setChildId(String childUid) {
        this.childUid = childUid;
    }
}
