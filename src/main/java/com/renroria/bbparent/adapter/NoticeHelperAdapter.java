/*
 * Lists assistant messages as cards with a type label and icon, a subject, the action text, an
 * optional result or recipient line, a date and a details marker. Each part is worked out from one
 * AssistantMessageEntity during binding. Only messages with an h5 URL or one of a fixed set of
 * m_gocode values get a tap handler, while every bound row gets a long-press handler. Both
 * handlers pass the row position to the listener given in the constructor, so the caller looks up
 * the entity in its own list.
 */
package com.renroria.bbparent.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.consts.Const;
import com.velrorix.lib.utils.TimeUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;
import com.renroria.bbparent.model.AssistantMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class NoticeHelperAdapter extends RecyclerView.Adapter<NoticeHelperAdapter.ViewHolder> {

    private List<AssistantMessageEntity> mDatas=new ArrayList<>();
    /**
     * Icons kept in step with Const.TYPE_MESSAGE: a message with m_type n uses entry n - 1 of both
     * arrays, so m_type 1 gets the first label and helper_notice_icon.
     */
    private int[] TYPE_MESSAGE_RES={R.drawable.helper_notice_icon,
            R.drawable.helper_task_icon,
            R.drawable.helper_survey_icon,
            R.drawable.helper_leave_icon,
            R.drawable.helper_album_icon,
            R.drawable.helper_class_icon,
            R.drawable.helper_discuss_icon,
            R.drawable.helper_default_icon,
            R.drawable.helper_duble_icon,
            R.drawable.helper_result_icon,
            R.drawable.helper_default_icon,
            R.drawable.helper_default_icon,
            R.drawable.helper_clock_icon};

    /**
     * Receives both taps and long presses by position; while null, neither does anything.
     */
    private OnItemClickListener mOnItemClickLitener;

    public NoticeHelperAdapter(List<AssistantMessageEntity> items, OnItemClickListener onItemClickLitener) {
        mDatas = items;
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public NoticeHelperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_notice_helper, parent,
                false);
        NoticeHelperAdapter.ViewHolder viewHolder = new NoticeHelperAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final NoticeHelperAdapter.ViewHolder holder, final int position) {
        if(mDatas==null){
            return;
        }
        if(position<0||position>=mDatas.size()){
            return;
        }

        final AssistantMessageEntity entity=mDatas.get(position);
        if(entity==null){
            return;
        }

        // The spacer shows only under the last row, and it is reset on every bind because holders
        // are reused.
        if(position ==(mDatas.size()-1)){
            holder.bottom_space.setVisibility(View.VISIBLE);
        }else{
            holder.bottom_space.setVisibility(View.GONE);
        }

        // m_type counts from 1: values from 1 up to the label count get a label and icon, while 0,
        // negatives and larger values hide the label but keep its space.
        if (entity.m_type > 0 && entity.m_type <= Const.TYPE_MESSAGE.length) {
            holder.tv_message_type.setVisibility(View.VISIBLE);
            holder.tv_message_type.setText(Const.TYPE_MESSAGE[entity.m_type - 1]);
            holder.tv_message_type.setCompoundDrawablesWithIntrinsicBounds(TYPE_MESSAGE_RES[entity.m_type - 1],0,0,0);
        } else {
            holder.tv_message_type.setVisibility(View.INVISIBLE);
        }
        holder.tv_subject.setText(entity.m_title == null ? "" : entity.m_title);
        holder.tv_content.setText(entity.m_action == null ? "" : entity.m_action);

        // Prefers m_result, then mj_chname; when both are empty the line is removed from the
        // layout.
        if(!TextUtils.isEmpty(entity.m_result)){
            holder.tv_send_to.setVisibility(View.VISIBLE);
            holder.tv_send_to.setText(entity.m_result);
        }else if(!TextUtils.isEmpty(entity.mj_chname)){
            holder.tv_send_to.setVisibility(View.VISIBLE);
            holder.tv_send_to.setText(entity.mj_chname);
        }else{
            holder.tv_send_to.setVisibility(View.GONE);
        }

        // A row becomes tappable and shows the details marker only with a non-empty m_h5url or one
        // of the m_gocode values listed here.
        if (!TextUtils.isEmpty(entity.m_h5url) || entity.m_gocode == 11 || entity.m_gocode == 13
                || entity.m_gocode == 21 || entity.m_gocode == 23 || entity.m_gocode == 42
                || entity.m_gocode == 51 || entity.m_gocode == 31 || entity.m_gocode == 33
                || entity.m_gocode == 101 || entity.m_gocode == 103 || entity.m_gocode == 25
                || entity.m_gocode == 131 || entity.m_gocode == 133 || entity.m_gocode == 102010) {
            holder.tv_details.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(view, position);
                    }
                }
            });
        } else {
            holder.tv_details.setVisibility(View.GONE);
            // Clearing the listener keeps a reused holder from holding on to the tap handler of an
            // earlier tappable row.
            holder.itemView.setOnClickListener(null);
        }
        // m_dateline is parsed with Long.valueOf, so it must be a decimal long or
        // NumberFormatException is thrown; an empty value shows a blank date.
        if(!TextUtils.isEmpty(entity.m_dateline)) {
            holder.tv_message_date.setText(TimeUtils.getExactlyTimeNoYearLong(Long.valueOf(entity.m_dateline)));
        }else {
            holder.tv_message_date.setText("");
        }

        //长按
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemLongClick(view, position);
                }
                // Returning false does not mark the long press as consumed.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null, matching the null check in binding.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_message_type;

        public TextView tv_message_date;

        public TextView tv_subject;

        public TextView tv_content;

        public TextView tv_send_to;

        public RelativeLayout tv_details;

        public View bottom_space;

        public ViewHolder(View view) {
            super(view);

            tv_message_type=(TextView)view.findViewById(R.id.message_type);
            tv_message_date=(TextView)view.findViewById(R.id.message_date);
            tv_subject=(TextView)view.findViewById(R.id.subject);
            tv_content=(TextView)view.findViewById(R.id.content);
            tv_send_to=(TextView)view.findViewById(R.id.send_to);
            tv_details=(RelativeLayout)view.findViewById(R.id.details);
            bottom_space=(View)view.findViewById(R.id.bottom_space);
        }
    }
}
