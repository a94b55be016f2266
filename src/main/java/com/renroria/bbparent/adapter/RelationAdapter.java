/*
 * Shows relation choices as rows with a name, a check mark and a divider. Checked entries are
 * drawn in the theme colour with the mark visible, and taps go to the listener with the row's
 * position. The adapter keeps the caller's list reference, so every bind reads that list's current
 * entries and checked flags.
 */
package com.renroria.bbparent.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.RelationEntity;

import java.util.ArrayList;
import java.util.List;

public class RelationAdapter extends RecyclerView.Adapter<RelationAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the given one. That may be null, which
     * getItemCount reports as zero rows.
     */
    private List<RelationEntity> mDatas = new ArrayList<RelationEntity>();
    private OnItemClickListener mOnItemClickLitener;

    public RelationAdapter(List<RelationEntity> datas, OnItemClickListener listener) {
        this.mDatas = datas;
        mOnItemClickLitener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_title;
        public ImageView iv_choose;
        public View line;

        public ViewHolder(View itemView) {
            super(itemView);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            iv_choose = (ImageView) itemView.findViewById(R.id.iv_choose);
            line = itemView.findViewById(R.id.line);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_relation, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        // Out-of-range positions and an absent or empty list bind nothing.
        if(mDatas == null || mDatas.isEmpty() || pos < 0 || pos >= mDatas.size()){
            return;
        }
        // This final copy is what the click listener captures, so the position reported is the one
        // current at bind time.
        final int position = pos;
        final RelationEntity model = mDatas.get(position);
        // The divider is hidden on the last row only.
        if (position == mDatas.size() - 1){
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // A null entry skips text, colour, check mark and click setup.
        if(model != null){
            viewHolder.item_title.setText(model.name == null ? "" : model.name);
            viewHolder.item_title.setTextColor(model.checked ?
                    ContextCompat.getColor(IMApplication.getInstance(), R.color.theme_blue) :
                    ContextCompat.getColor(IMApplication.getInstance(), R.color.black_text));
            // The check mark and the blue title colour both follow the same checked flag.
            viewHolder.iv_choose.setVisibility(model.checked ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes taps do nothing.
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
