/*
 * Binds parent-class entries into RecyclerView rows that show a cover image, a title and a
 * timestamp. onCreate inflates the row layout. onBind fills the row and reads the previous entry
 * from mDatas to decide whether the time label is shown, so rows within 300 seconds of the row
 * above hide it.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.TimeUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.model.ParentClassEntity;

import java.util.List;

public class ParentClassAdapter extends CommonRecyclerAdapter<ParentClassEntity> {
    public ParentClassAdapter(Context context, List<ParentClassEntity> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_parent_class, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, ParentClassEntity data) {
        ViewHolder myHolder = (ViewHolder) holder;
        ImageFetcher.loadImage(data.getImg(), myHolder.mCover, R.drawable.default_image, 0);
        myHolder.mTitle.setText(data.getTitle());
        try{
            // getTime is treated as a seconds string, and appending "000" makes it milliseconds
            // before formatting: "1500000000" becomes 1500000000000L. A non-numeric time throws
            // NumberFormatException and leaves the label empty.
            myHolder.mTime.setText(TimeUtils.getStringByFormat(Long.valueOf(data.getTime() + "000"), "MM月dd日 HH:mm"));
        } catch (NumberFormatException e) {
            myHolder.mTime.setText("");
        }
        // The first row has no neighbour to compare against, so its time is always visible.
        if (RealPosition == 0) {
            myHolder.mTime.setVisibility(View.VISIBLE);
        } else {
            try{
                long time = Long.valueOf(data.getTime());
                // The gap is taken as the previous entry minus the current one. With preTime 1000
                // and time 650 the gap is 350, so the time shows. If the row above is earlier, the
                // gap is negative and the time is hidden.
                long preTime = Long.valueOf(mDatas.get(RealPosition - 1).getTime());
                if (preTime - time > 300) {//more than 5 min apart
                    myHolder.mTime.setVisibility(View.VISIBLE);
                } else {
                    myHolder.mTime.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                // If either time does not parse, the label is shown rather than hidden.
                myHolder.mTime.setVisibility(View.VISIBLE);
            }
        }
    }

    class ViewHolder extends Holder {
        ImageView mCover;//封面
        TextView mTitle;//标题
        TextView mTime;//时间, 间隔5分钟的才显示
        public ViewHolder(View itemView) {
            super(itemView);
            mCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
