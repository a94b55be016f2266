/*
 * Lists chat contacts with avatar, name and chat button, and both the row and the button report
 * the contact to the child click listener. An entry whose user_id is "-1" shows a joined-groups
 * layout instead; tapping it logs an event and opens JoinedGroupsActivity. It also answers the
 * sticky header decoration: a header starts wherever title_name differs from the previous entry,
 * and position 0 is reported as hidden.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.entity.ChatMemberBean;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.RoundRectTextView;
import com.velrorix.lib.views.StickHeaderDecoration;
import com.renroria.bbparent.R;
import com.renroria.bbparent.im.JoinedGroupsActivity;

import java.util.List;

/**
 * 联系人列表
 */

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickHeaderDecoration.OnAdapterInfoListener{

    private Context context;
    private List<ChatMemberBean> mDatas;
    /**
     * Converted once in the constructor and reused as the avatar argument to loadImage on every
     * bind.
     */
    private int dp16;
    public ContactAdapter(Context context, List<ChatMemberBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        dp16 = DensityUtils.dp2px(context, 16);
    }
    private OnChildItemClickListener<ChatMemberBean> onChildItemClickListener;
    public void setOnChildItemClickListener(OnChildItemClickListener<ChatMemberBean> onChildItemClickListener){
        this.onChildItemClickListener = onChildItemClickListener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_contact_child, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Positions outside the list are skipped rather than throwing.
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        final ChatMemberBean teacher = mDatas.get(position);
        final ViewHolder holder = (ViewHolder)viewHolder;

        // Both visibilities use the same "-1" test, so exactly one of the two layouts shows per
        // row.
        holder.layoutJoined.setVisibility("-1".equals(teacher.user_id) ? View.VISIBLE : View.GONE);
        holder.layoutItem.setVisibility("-1".equals(teacher.user_id) ? View.GONE : View.VISIBLE);
        // The divider is hidden on the last row only.
        holder.childLine.setVisibility(position >= mDatas.size() - 1?View.GONE:View.VISIBLE);
        // 加载教师
        ImageFetcher.loadImage(teacher.avatar, holder.ivPhoto, R.drawable.head_default_circle, dp16);
        holder.tvChildName.setText(teacher.display_name);

        // The row and the send button pass the same contact, so the listener tells them apart by
        // the view it receives.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildItemClickListener != null){
                    onChildItemClickListener.onChildItemClick(v, teacher);
                }
            }
        });
        holder.tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildItemClickListener != null){
                    onChildItemClickListener.onChildItemClick(v, teacher);
                }
            }
        });
        holder.layoutJoined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is tracked before the activity starts.
                BehaviourUtils.track("im_myjoin");
                Intent intent = new Intent(context, JoinedGroupsActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the "-1" entry too, since it is an ordinary element of mDatas.
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvChildName;
        RoundRectTextView tvSend;
        View childLine;
        View layoutJoined;
        LinearLayout layoutItem;
        public ViewHolder(View itemView) {
            super(itemView);
            layoutJoined = itemView.findViewById(R.id.layout_joined);
            layoutItem =  itemView.findViewById(R.id.layout_item);
            ivPhoto = itemView.findViewById(R.id.iv_item_child_photo);
            tvChildName = itemView.findViewById(R.id.tv_item_child_name);
            tvSend = itemView.findViewById(R.id.btn_chat);
            childLine = itemView.findViewById(R.id.item_line);

        }
    }

    @Override
    public boolean isItemHeader(int pos) {
        // Titles [A, A, B] give headers at 0 and 2, because only those differ from the previous
        // entry or come first.
        if (pos == 0) {
            return true;
        } else {
            if (mDatas.size() > 1) {
                return !mDatas.get(pos).title_name.equals(mDatas.get(pos - 1).title_name);
            } else {
                return true;
            }
        }
    }

    @Override
    public String getGroupName(int pos) {
        // The header text is the item's own title_name.
        return mDatas.get(pos).title_name;
    }

    @Override
    public String rightTxt() {
        return "";
    }

    @Override
    public boolean showRightTxt() {
        return false;
    }

    @Override
    public boolean hideItem(int pos) {
        // Only position 0 is reported as hidden to the header decoration.
        return pos == 0;
    }

    @Override
    public int getParentNum() {
        // Both counts are fixed at 0 for this list.
        return 0;
    }

    @Override
    public int getTeacherNum() {
        return 0;
    }

    /**
     * Receives the tapped view and the contact it belongs to.
     */
    public interface OnChildItemClickListener<T>{
       void onChildItemClick(View view,T data);
    }
}
