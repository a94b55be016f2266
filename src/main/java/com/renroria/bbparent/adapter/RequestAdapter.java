/*
 * Renders leave requests as cards with an avatar, a name, a status label, a leave-type tag, a
 * submission line, an optional reply, a date range and a bottom spacer on the last card.
 * onBindViewHolder takes one LeaveRequestEntity per position. It compares the entity's n_uid with
 * the current user's id from IMApplication to decide whether the submission line also names who
 * submitted it.
 */
package com.renroria.bbparent.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.TimeUtils;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.model.LeaveRequestEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.ViewHolder> {
    /**
     * The constructor replaces this list. A null list counts as zero rows in getItemCount.
     */
    private List<LeaveRequestEntity> mDatas = new ArrayList<LeaveRequestEntity>();

    public RequestAdapter(List<LeaveRequestEntity> datas) {
        this.mDatas = datas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout main_layout;
        public ImageView iv_header;
        public TextView tv_name;
        public TextView tv_submit_data;
        public TextView tv_leave_type;
        public TextView tv_sender;
        public TextView tv_duration;
        public TextView tv_content;
        public TextView tv_status;
        public TextView tv_reply_reason;
        /**
         * This spacer is visible only on the final card.
         */
        public View tv_bottom_view;
        public LinearLayout ll_reply_content;

        public ViewHolder(View itemView) {
            super(itemView);
            main_layout = (LinearLayout) itemView.findViewById(R.id.main_layout);
            iv_header = (ImageView) itemView.findViewById(R.id.iv_header);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_submit_data = (TextView) itemView.findViewById(R.id.submit_info);
            tv_leave_type = (TextView) itemView.findViewById(R.id.tv_leave_type);
            tv_sender = (TextView) itemView.findViewById(R.id.tv_sender);
            tv_duration = (TextView) itemView.findViewById(R.id.duration);
            tv_content = (TextView) itemView.findViewById(R.id.content);
            tv_status = (TextView) itemView.findViewById(R.id.status);
            tv_reply_reason = (TextView) itemView.findViewById(R.id.reply_reason);
            tv_bottom_view = itemView.findViewById(R.id.bottom_space);
            ll_reply_content = (LinearLayout) itemView.findViewById(R.id.ll_reply_content);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_leave_request, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int pos) {
        // An empty list needs no separate check, because any pos is then >= size.
        if(mDatas == null || pos < 0 || pos >= mDatas.size()){
            return;
        }
        final int position = pos;
        final LeaveRequestEntity model = mDatas.get(position);
        if(model != null){
            viewHolder.tv_name.setText(model.realname);
            // Both branches pass 17dp converted to pixels as the last argument. An entry with no
            // avatar gets the default head drawable loaded the same way.
            if(!TextUtils.isEmpty(model.avatar)){
                ImageFetcher.loadImage(model.avatar, viewHolder.iv_header,R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(),17f));
            } else {
                ImageFetcher.loadReouce(R.drawable.head_default_circle, viewHolder.iv_header, DensityUtils.dp2px(BaseApplication.getInstance(),17f));
            }
            // Status 1 is pending in blue, 2 is approved in black and 3 is rejected in red. Any
            // other value leaves tv_status as an earlier bind of this recycled holder set it.
            if(model.n_status == 1){
                viewHolder.tv_status.setText(IMApplication.getInstance().getString(R.string.leave_status_pending));
                viewHolder.tv_status.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.theme_blue));
            } else if(model.n_status == 2){
                viewHolder.tv_status.setText(IMApplication.getInstance().getString(R.string.leave_status_approve));
                viewHolder.tv_status.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.black_text));

            } else if(model.n_status == 3){
                viewHolder.tv_status.setText(IMApplication.getInstance().getString(R.string.leave_status_reject));
                viewHolder.tv_status.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.redmsg_bg));
            }
            // The reply block appears only when n_reply has text. Otherwise the whole block is
            // hidden, not just cleared.
            if (!TextUtils.isEmpty(model.n_reply)){
                viewHolder.ll_reply_content.setVisibility(View.VISIBLE);
                viewHolder.tv_reply_reason.setText(model.n_reply);
            } else {
                viewHolder.ll_reply_content.setVisibility(View.GONE);
            }

            // An empty content field clears the text left from the recycled view.
            if (!TextUtils.isEmpty(model.n_content)) {
                viewHolder.tv_content.setText(model.n_content);
            } else {
                viewHolder.tv_content.setText("");
            }
            // Type 1 is a personal leave with a green tag and type 2 is an illness leave with a
            // yellow tag. Other values leave the tag unchanged.
            if (model.n_type == 1) {
                viewHolder.tv_leave_type.setText(IMApplication.getInstance().getString(R.string.str_type_private));
                viewHolder.tv_leave_type.setBackgroundResource(R.drawable.label_bg_green);
            } else if (model.n_type == 2) {
                viewHolder.tv_leave_type.setText(IMApplication.getInstance().getString(R.string.str_type_illness));
                viewHolder.tv_leave_type.setBackgroundResource(R.drawable.label_bg_yellow);
            }
            // n_uid must be non-null here, because equals is called on it directly.
            if(!model.n_uid.equals(IMApplication.getInstance().getUser_2().user_id)){ //如果请假人身份不是当前家长
                // The line reads "<time> 由<relationname>提交" when someone other than the current
                // user submitted it. Otherwise it shows only the time.
                viewHolder.tv_submit_data.setText(String.format("%s 由%s提交", TimeUtils.getExactlyTimeNoYearLong(model.n_date), model.relationname));
            }else{
                viewHolder.tv_submit_data.setText(TimeUtils.getExactlyTimeNoYearLong(model.n_date));
            }
            // Like the divider in the other adapters, the bottom spacer depends on this being the
            // last position.
            if(position == (mDatas.size() - 1)){
                viewHolder.tv_bottom_view.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_bottom_view.setVisibility(View.GONE);
            }
            viewHolder.tv_sender.setText(model.relationname);
            // Start and end times are both formatted with the same ...Long2 helper and joined as
            // "<start> 至 <end>".
            viewHolder.tv_duration.setText(String.format("%s 至 %s",TimeUtils.getExactlyTimeNoYearLong2(model.n_stime), TimeUtils.getExactlyTimeNoYearLong2(model.n_etime)));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items.
        return mDatas == null ? 0 : mDatas.size();
    }
}
