/*
 * Binds comment entities into rows of item_clock_comment, showing the commenter's avatar, name,
 * content, date and, in detail type 2, school name. A comment that replies to a user gets that
 * user's name put in front of its text, and highlighted comments get a tinted background. Taps on
 * the reply area and on the row background both go to the single listener given through
 * setOnSimpleItemClickListener, along with the position and the entity. setType picks the detail
 * type that onBind checks, and it starts at 1.
 */
package com.velrorix.lib.ui.clockin;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.TimeUtils;

import java.util.List;

public class ClockCommentAdapter extends CommonRecyclerAdapter<CommentEntity> {
    /**
     * Field initializers run after the superclass constructor returns, so this sees whatever
     * mContext that constructor set; the 16dp value in pixels is passed along when the avatar
     * loads.
     */
    private int dp16 = DensityUtils.dp2px(mContext, 16);
    /**
     * Only 2 is checked in onBind, so any other value hides the school line.
     */
    private int detailType = 1;
    public ClockCommentAdapter(Context context, List<CommentEntity> datas) {
        super(context, datas);
    }
    private OnSimpleItemClickListener<CommentEntity> onSimpleItemClickListener;
    public void setOnSimpleItemClickListener(OnSimpleItemClickListener<CommentEntity> onSimpleItemClickListener) {
        this.onSimpleItemClickListener = onSimpleItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ClockCommentAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_clock_comment, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int realPosition, final CommentEntity data) {
        // A null entry returns before any view is touched.
        if (data == null) {
            return;
        }
        final ClockCommentAdapter.ViewHolder holder1 = (ClockCommentAdapter.ViewHolder) holder;

        // Both branches set a colour, so a recycled row never keeps the highlight of the comment
        // it showed before.
        holder1.itemView.setBackgroundColor(data.highlight ? Color.parseColor("#EBF6FF") : Color.parseColor("#ffffff"));

        if (data.reply_user == null) {
            holder1.tvItemContent.setText(data.content);
        } else {
            // For a reply to user "A" with content "ok", this shows "回复：A：ok".
            holder1.tvItemContent.setText("回复：" + data.reply_user.name + "：" + data.content);
        }

        ImageFetcher.loadImage(data.user.avatar, holder1.ivItemPhoto, R.drawable.head_default_circle, dp16);

        holder1.tvItemName.setText(data.user.name);

        // The school line shows only in detail type 2 and only when school_name is non-empty;
        // otherwise it is GONE and takes no space.
        if (detailType == 2 && !TextUtils.isEmpty(data.user.school_name)) {
            holder1.tvItemFrom.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder1.tvItemFrom, View.VISIBLE);
            holder1.tvItemFrom.setText(data.user.school_name);
        } else {
            holder1.tvItemFrom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder1.tvItemFrom, View.GONE);
        }

        // created_at is a string of seconds, parsed and multiplied by 1000L into milliseconds; if
        // parsing or formatting throws, the raw string is shown instead.
        try {
            holder1.tvItemDate.setText(TimeUtils.formatTimeStamp2Str(StringUtils.fromStringToLong(data.created_at) * 1000L));
        } catch (Exception e) {
            holder1.tvItemDate.setText(data.created_at);
            ThrowableExtension.printStackTrace(e);
        }

        // Clears any avatar listener from an earlier bind, so tapping the avatar does nothing in
        // this adapter.
        holder1.ivItemPhoto.setOnClickListener(null);
        // New listeners are made on each bind and keep this bind's position and entity; the
        // listener field is read at click time, so one set after binding still gets the tap.
        holder1.itemReply.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onSimpleItemClickListener != null) {
                    onSimpleItemClickListener.onItemClick(v, realPosition, data);
                }
            }
        });
        holder1.itemBg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onSimpleItemClickListener != null) {
                    onSimpleItemClickListener.onItemClick(v, realPosition, data);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts every entry, including nulls, which onBind skips.
        return mDatas.size();
    }

    public void setType(int type) {
        detailType = type;
    }

    class ViewHolder extends CommonRecyclerAdapter<CommentEntity>.Holder{

        ImageView ivItemPhoto;
        TextView tvItemName;
        TextView tvItemFrom;
        ImageView ivItemMore;
        TextView tvItemContent;
        TextView tvItemDate;
        TextView tvItemReply;
        View itemLine;
        ConstraintLayout itemBg;
        ConstraintLayout itemReply;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ivItemPhoto = itemView.findViewById(R.id.iv_item_photo);
            this.tvItemName = itemView.findViewById(R.id.tv_item_name);
            this.tvItemFrom = itemView.findViewById(R.id.tv_item_from);
            this.ivItemMore = itemView.findViewById(R.id.iv_item_more);
            this.tvItemContent = itemView.findViewById(R.id.tv_item_comment);
            this.tvItemDate = itemView.findViewById(R.id.item_tv_date);
            this.tvItemReply = itemView.findViewById(R.id.item_tv_reply);
            this.itemLine = itemView.findViewById(R.id.item_line);
            this.itemBg = itemView.findViewById(R.id.bg_item_clock_comment);
            this.itemReply = itemView.findViewById(R.id.item_view_reply);


        }
    }
}
