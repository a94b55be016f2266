/*
 * Binds each interaction message to a row showing the sender's avatar and name, the action text,
 * an optional description and a formatted time. When ext is present, the row also shows a box with
 * the content text and the first image-or-video file. Rows with m_gocode 136 or 137 show a reply
 * button. Tapping it checks ext's deleted flags and then either shows a toast or opens the
 * ClockInCommentUtil input for that item. One ClockInCommentUtil, built in the constructor, serves
 * every row.
 */
package com.renroria.bbparent.activitys.mutually;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.MutuallyMsgEntity;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.utils.ClockInCommentUtil;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbparent.R;

import java.util.List;

public class MutuallyMsgAdapter extends CommonRecyclerAdapter<MutuallyMsgEntity> {
    /**
     * This single comment tool is shared by all rows. Each reply tap passes its own item's ids, so
     * the target is set per tap.
     */
    ClockInCommentUtil mCommentUtil;

    public MutuallyMsgAdapter(BaseActivity mContext, List<MutuallyMsgEntity> mDatas) {
        super(mContext, mDatas);
        // Both callback bodies are empty, so a successful comment leads to no list change or
        // scroll from this adapter.
        mCommentUtil = new ClockInCommentUtil(mContext,
                mContext.getProgressDialog(), new ClockInCommentUtil.ICommentCallback.Stub() {
            @Override
            public void commentsSuccess(CommentEntity resData) {

            }

            @Override
            public void scrollTo(int distanceFromTop) {

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_mutually_msg, parent, false);
        return new ViewHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holders, final int realPosition, final MutuallyMsgEntity data) {
        ViewHolder holder = (ViewHolder) holders;
        // Holders are recycled, so the else branch resets both avatar and name. Without it, a row
        // lacking ext or user would still show the previous item's sender.
        if (data.ext!=null && data.ext.user!=null) {
            ImageFetcher.loadImage(data.ext.user.avatar, holder.mIvPortrait,
                    R.drawable.head_default_circle, 100);
            holder.mTvOperateUserName.setText(data.ext.user.name);
        } else {
            holder.mIvPortrait.setImageResource(R.drawable.head_default_circle);
            holder.mTvOperateUserName.setText(null);
        }



        // The description is hidden when m_result is null or empty, rather than being left blank
        // and taking space.
        if (!TextUtils.isEmpty(data.m_result)) {
            holder.mTvDesc.setVisibility(View.VISIBLE);
            holder.mTvDesc.setText(data.m_result);
        } else {
            holder.mTvDesc.setVisibility(View.GONE);
        }

        // m_dateline is parsed as a long and formatted without the year. An empty value clears the
        // text so a recycled row does not keep an old time.
        if (!TextUtils.isEmpty(data.m_dateline)) {
            holder.mTvTime.setText(TimeUtils.getExactlyTimeNoYearLong(Long.valueOf(data.m_dateline)));
        }else {
            holder.mTvTime.setText("");
        }

        holder.mTvAction.setText(data.m_action);

        if (data.ext!=null) {
            holder.mCtlInfoBox.setVisibility(View.VISIBLE);
            holder.mTvInfoContent.setText(data.ext.ann_content);
            // Only the first file whose isImageOrVideo is true is used. For example, with files
            // [f1 not image or video, f2, f3], f2's annf_url is shown. If ext has no imgfiles or
            // none qualifies, the image view is hidden.
            String imageUrl = null;
            if (data.ext.imgfiles != null) {
                for (NoticeDetailEntity.FilesBean bean : data.ext.imgfiles) {
                    if (bean.isImageOrVideo()) {
                        imageUrl = bean.annf_url;
                        break;
                    }
                }
            }
            if (imageUrl != null) {
                holder.mIvInfoImage.setVisibility(View.VISIBLE);
                ImageFetcher.loadImage(imageUrl, holder.mIvInfoImage,
                        R.drawable.default_mutuallymsg_image, 2);
            } else {
                holder.mIvInfoImage.setVisibility(View.GONE);
            }
        } else {
            holder.mCtlInfoBox.setVisibility(View.GONE);
        }


        // Only codes 136 and 137 show the reply button. Code 135 and any other code hide it.
        if (data.m_gocode == 136 || data.m_gocode == 137 ){
            holder.mTvReply.setVisibility(View.VISIBLE);
        }else {
            holder.mTvReply.setVisibility(View.GONE);
        }
        // The listener is set on every bind, even when the button is hidden, and captures this
        // call's final data. A recycled row therefore replies to the item it currently shows.
        holder.mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ext there are no ids to reply to, so the click does nothing and is not
                // tracked.
                if (data.ext!=null) {
                    BehaviourUtils.track("im_huifuledaka");
                    boolean dynamicDeleted = false;
                    // The flags are Boolean objects, and null counts as not deleted. Source
                    // deletion is checked first, so when both flags are true the content-deleted
                    // toast wins.
                    if (data.ext.source_del != null && data.ext.source_del) {
                        dynamicDeleted =true;
                    }
                    boolean commentDeleted = false;
                    if (data.ext.comment_del != null && data.ext.comment_del) {
                        commentDeleted = true;
                    }
                    if (dynamicDeleted) {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, "此内容已删除，不能回复了哦~");
                    } else if (commentDeleted) {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, "评论已删除，不能回复了哦~");
                    } else {
                        mCommentUtil.showCommentView(data.ext.reply_id, data.ext.comment_id, data.mj_chid);
                        // The "reply to" hint is set only when a sender name exists. Otherwise
                        // showCommentView's own hint is left untouched.
                        if (data.ext.user!=null && !TextUtils.isEmpty(data.ext.user.name)) {
                            mCommentUtil.setCommentEditHint("回复：" + data.ext.user.name);
                        }
                    }
                }
            }
        });
    }


    /**
     * Looks up the row's views once per inflated layout, so onBind only casts and fills them.
     */
    class ViewHolder extends Holder {
        ImageView mIvPortrait;
        TextView mTvOperateUserName;
        TextView mTvTime;
        TextView mTvAction;
        TextView mTvDesc;
        TextView mTvReply;
        LinearLayout mCtlInfoBox;
        ImageView mIvInfoImage;
        TextView mTvInfoContent;


        public ViewHolder(View itemView) {
            super(itemView);
            mIvPortrait = (ImageView) itemView.findViewById(R.id.iv_portrait);
            mTvOperateUserName = (TextView) itemView.findViewById(R.id.tv_operationUserName);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvAction = (TextView) itemView.findViewById(R.id.tv_action);
            mTvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            mTvReply = (TextView) itemView.findViewById(R.id.tv_reply);
            mCtlInfoBox = (LinearLayout) itemView.findViewById(R.id.ctl_info_box);
            mIvInfoImage = (ImageView) itemView.findViewById(R.id.iv_info_image);
            mTvInfoContent = (TextView) itemView.findViewById(R.id.tv_info_content);
        }
    }
}
