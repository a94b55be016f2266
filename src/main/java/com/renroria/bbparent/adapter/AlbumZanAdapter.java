/*
 * Lists the people who liked an album, each row with an avatar, display name, like count and a
 * role label. Rows bind straight from the AlbumZan list passed to the constructor. That list is
 * kept by reference, so changes the caller makes appear after a notify call. A tap on a row passes
 * the view and its position to the supplied listener.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.AlbumZan;

import java.util.ArrayList;
import java.util.List;

public class AlbumZanAdapter extends RecyclerView.Adapter<AlbumZanAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with its argument, which may be null; getItemCount
     * and binding both treat null as empty.
     */
    private List<AlbumZan> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;
    private Context mContext;
    /**
     * Avatar side in pixels, 40dp converted once, used to request a resized avatar URL.
     */
    private int headerSize;

    public AlbumZanAdapter(List<AlbumZan> mDatas, Context context, OnItemClickListener mOnItemClickLitener) {
        this.mDatas = mDatas;
        this.mOnItemClickLitener = mOnItemClickLitener;
        mContext = context;
        headerSize = DensityUtils.dp2px(BaseApplication.getInstance(), 40);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_zan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Null lists and out-of-range positions bind nothing.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return;
        }
        final AlbumZan item = mDatas.get(position);

        if (item != null) {
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(item.avatar, headerSize, headerSize), holder.iv_head, R.drawable.head_default, DensityUtils.dp2px(mContext, 2));
            // A non-empty mark replaces the real name.
            holder.tv_name.setText(TextUtils.isEmpty(item.mark) ? item.realname : item.mark);
            // The count is formatted through the zan_num string resource.
            holder.tv_zan.setText(String.format(mContext.getResources().getString(R.string.zan_num), item.num));
            // A cz_client of "1" shows the subject followed by 老师, and "3" shows 家长; any other
            // value sets no label text.
            if ("1".equals(item.cz_client)) {
                holder.tv_title.setText(item.subject + "老师");
            } else if ("3".equals(item.cz_client)) {
                holder.tv_title.setText("家长");
            }

            // Only the last row hides its divider; every other row shows it again, since holders
            // are reused.
            if (position == mDatas.size() - 1) {
                holder.ll_line.setVisibility(View.GONE);
            } else {
                holder.ll_line.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null) {
                        // Reports the position captured at bind time.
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

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_line;
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_zan;
        private TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            ll_line = (LinearLayout) view.findViewById(R.id.ll_line);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
