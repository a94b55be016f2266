/*
 * Binds each class clock-in record into a list row: the poster, a submit-or-edit time, expandable
 * text with routed links, a three-column grid of images and videos, one audio clip, comments and
 * likes. The photo width and grid spacing given to the constructor are reused by every row's
 * holder and photo grid. Likes, liker heads, the judge button and comment actions are forwarded to
 * the extended listener with codes 1 to 4. Liking also updates the record's liked flag, count and
 * user list, so the row stays correct when it is rebound. Link and photo taps start activities
 * directly from the adapter's context.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.CustomUrlSpan;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.ui.activitys.HyperWebViewActivity;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.adapter.NoticePhotoAdapter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HyperLinkShareUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.views.ExpandTextView;
import com.velrorix.lib.views.GridDividerItemDecoration;
import com.velrorix.lib.views.audioplayer.AudioPlayerView;
import com.velrorix.lib.views.comment.CommentRecyclerView;
import com.velrorix.lib.views.like.LikeGroup;
import com.renroria.bbparent.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ClockInParentRecordAdapter extends CommonRecyclerAdapter<ClassClockInEntity.CalllistBean> {

    /**
     * Stays null until setOnItemClickExtListener is called, so every callback below checks it
     * before use.
     */
    private OnItemClickExtListener itemClickExtListener;
    /**
     * Handed to each row's NoticePhotoAdapter, while imgSep sets the spacing of the grid
     * decoration added once per holder.
     */
    private int photoWidth;
    private int imgSep;

    public ClockInParentRecordAdapter(Context mContext, List<ClassClockInEntity.CalllistBean> mDatas,int photoWidth,int imgSep) {
        super(mContext, mDatas);
        this.imgSep = imgSep;
        this.photoWidth = photoWidth;
    }

    /**
     * The same object goes into the base class's mListener and into this typed field, and onBind
     * only calls the typed one: 1 like, 2 liker head, 3 judge, 4 any comment action.
     */
    public void setOnItemClickExtListener(OnItemClickExtListener itemClickExtListener) {
        this.mListener = itemClickExtListener;
        this.itemClickExtListener = itemClickExtListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ClockInParentRecordHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_other_record, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final ClassClockInEntity.CalllistBean data) {
        if (data != null && mContext != null) {

            // The else branch clears the avatar and name so a recycled row cannot show a previous
            // poster. The time text below multiplies the seconds value by 1000L, so the product is
            // computed as long milliseconds and cannot overflow int.
            if(data.user != null){
                ImageFetcher.loadImage(data.user.avatar, ((ClockInParentRecordHolder) viewHolder).iv_item_header,R.drawable.head_default_circle, DensityUtils.dp2px(mContext,17));
                ((ClockInParentRecordHolder) viewHolder).user_name.setText(data.user.name);
            }else{
                ((ClockInParentRecordHolder) viewHolder).iv_item_header.setImageResource(R.drawable.head_default_circle);
                ((ClockInParentRecordHolder) viewHolder).user_name.setText(null);
            }
            // 2：已经修改
            if(data.nj_status == 2){
                ((ClockInParentRecordHolder) viewHolder).item_time.setText(TimeUtils.formatTimeStamp2Str(data.nj_subtime*1000L) + "  修改了打卡");
            }else{
                ((ClockInParentRecordHolder) viewHolder).item_time.setText(TimeUtils.formatTimeStamp2Str(data.nj_subtime*1000L) + "  提交了打卡");
            }

            //  设置文字
            ((ClockInParentRecordHolder) viewHolder).item_content.setVisibility(TextUtils.isEmpty(data.nj_subcon) ? View.GONE : View.VISIBLE);
            // The expanded state lives on data.expand, so a row scrolled away and rebound reopens
            // in the state the user left it; the callback updates both the model and the view.
            ExpandTextView.Callback expandCallback = new ExpandTextView.Callback() {
                @Override
                public void onExpand(boolean isExpanded) {
                    data.expand = isExpanded;
                    ((ClockInParentRecordHolder) viewHolder).item_content.setChanged(isExpanded);
                }
            };
            ((ClockInParentRecordHolder) viewHolder).item_content.setText(data.nj_subcon, data.expand, expandCallback);
            // Link taps in the text reach this listener, which opens the URL in
            // HyperWebViewActivity under the "web_url" extra.
            HyperLinkShareUtils.interceptHyperLink(((ClockInParentRecordHolder) viewHolder).item_content, new CustomUrlSpan.HyperLinkClickListener() {
                @Override
                public void onClick(String url) {
                    Intent intent = new Intent(mContext, HyperWebViewActivity.class);
                    intent.putExtra("web_url", url);
                    mContext.startActivity(intent);
                }
            });

            //  添加图片
            List<NoticeDetailEntity.FilesBean> replyfiles = data.files;
            // A fresh list is built on each bind and is final because the photo click callback
            // reads it later.
            final ArrayList<UploadPhotoInfo> mPhotos = new ArrayList<>();
            UploadPhotoInfo mVoiceData = null;
            // Images and videos both go to the grid. Only the last audio file is kept, since each
            // one overwrites mVoiceData. Other types are dropped. annf_length is in seconds, as the
            // audio view shows it.
            if (replyfiles != null) {
                for (NoticeDetailEntity.FilesBean replyfilesBean : replyfiles) {
                    if ("image".equals(replyfilesBean.annf_typedesc) || ("video".equals(replyfilesBean.annf_typedesc))) {
                        UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                        // The URL doubles as the id, so two files with the same URL share an id.
                        photoInfo.id = replyfilesBean.annf_url;
                        photoInfo.url = replyfilesBean.annf_url;
                        photoInfo.videoCoverUrl = replyfilesBean.annf_thumb;
                        photoInfo.extendName = FileManager.getExtensionName(replyfilesBean.annf_url);
                        photoInfo.name = replyfilesBean.annf_title;
                        mPhotos.add(photoInfo);
                    } else if ("audio".equals(replyfilesBean.annf_typedesc)) {
                        mVoiceData = new UploadPhotoInfo();
                        mVoiceData.url = replyfilesBean.annf_url;
                        mVoiceData.duration = replyfilesBean.annf_length;
                        mVoiceData.extendName = FileManager.getExtensionName(replyfilesBean.annf_url);
                    }
                }

            }
            // A new photo adapter is created per bind, so the grid always reflects the current
            // record's files.
            NoticePhotoAdapter mPhotoAdapter = new NoticePhotoAdapter(mPhotos, photoWidth, new NoticePhotoAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Ignores positions outside the list, since the callback may fire with an
                    // index this bind's list does not hold.
                    if (position < 0 || position >= mPhotos.size()) {
                        return;
                    }
                    UploadPhotoInfo photoInfo = mPhotos.get(position);
                    if (photoInfo != null) {
                        Intent intent = new Intent(mContext, PictureShowActivity.class);
                        intent.putExtra("pic_need_delete", false);
                        // The viewer receives the whole image and video list plus the tapped
                        // index, with deletion turned off.
                        intent.putParcelableArrayListExtra("pic_path_list", mPhotos);
                        intent.putExtra("pic_current_index", position);
                        mContext.startActivity(intent);
                    }
                }

                @Override
                public void onItemLongClick(View v, int position) {
                }
            });
            mPhotoAdapter.setDetailShow(true);
            ((ClockInParentRecordHolder) viewHolder).photo_list.setAdapter(mPhotoAdapter);

            //  添加语音
            ((ClockInParentRecordHolder) viewHolder).student_audio_view.setVisibility(mVoiceData == null?View.GONE:View.VISIBLE);

            // Audio data is pushed only when a clip exists; otherwise the view is just hidden.
            // setState below gets realPosition % 3, e.g. row 4 passes 1, so values cycle 0, 1, 2
            // down the list.
            if(mVoiceData != null){
                ((ClockInParentRecordHolder) viewHolder).student_audio_view.setAudioData(mVoiceData);
            }
            ((ClockInParentRecordHolder) viewHolder).student_audio_view.setState(realPosition % 3);

            // 需要评论
            if(data.commented_count>0){
                ((ClockInParentRecordHolder) viewHolder).comment.setVisibility(View.VISIBLE);
                ((ClockInParentRecordHolder) viewHolder).comment.setNewData(data.comments,data.commented_count);
            }else{
                ((ClockInParentRecordHolder) viewHolder).comment.setVisibility(View.GONE);
            }

            // 需要点贊
            ((ClockInParentRecordHolder) viewHolder).likeGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps during a running like animation are ignored, which prevents a double
                    // toggle of count and list.
                    if (!((ClockInParentRecordHolder) viewHolder).likeGroup.isAnimating()) {
                        if (itemClickExtListener != null) {
                            // The listener is called before data.liked flips, so it sees the value
                            // from before this tap.
                            itemClickExtListener.onItemClickExt(realPosition, data, 1);
                        }
                        ((ClockInParentRecordHolder) viewHolder).likeGroup.setLike(!data.liked, true);
                        // With no current user, the button still animates, but the count, the list
                        // and data.liked stay unchanged.
                        User mUser = BaseApplication.getInstance().getUser_2();
                        if (mUser != null) {
                            CommUserEntity userEntity = new CommUserEntity(mUser.user_id, mUser.real_name, mUser.avatar);
                            // The record was not yet liked, so this is a like: the count goes up
                            // by one and the user is put first. removeDuplicate then drops any
                            // older equal entry, e.g. [me, A, me] becomes [me, A].
                            if (!data.liked) {
                                data.liked_count += 1;
                                data.liked_users.add(0, userEntity);
                                removeDuplicate(data.liked_users);
                                ((ClockInParentRecordHolder) viewHolder).likeGroup.addData(userEntity);
                            } else {
                                // Unlike path: the count goes down by one and the user is removed
                                // by equals. A missing entry (index -1) is skipped instead of
                                // throwing.
                                data.liked_count -= 1;
                                int index = data.liked_users.indexOf(userEntity);
                                if (index >= 0) {
                                    data.liked_users.remove(index);
                                }
                                ((ClockInParentRecordHolder) viewHolder).likeGroup.removeData(userEntity);
                            }
                            // The flip comes after both branches so the next tap takes the
                            // opposite path.
                            data.liked = !data.liked;

                        }
                    }
                }
            });
            ((ClockInParentRecordHolder) viewHolder).likeGroup.setNewData(data.liked_users);
            ((ClockInParentRecordHolder) viewHolder).likeGroup.setLike(data.liked, false);
            ((ClockInParentRecordHolder) viewHolder).likeGroup.setOnHeadItemClickListener(new LikeGroup.OnHeadItemClickListener() {

                @Override
                public void onItemClick(int headId, CommUserEntity userEntity) {
                    // Code 2 marks a tap on a liker's head; long presses do nothing.
                    if (itemClickExtListener != null) {
                        itemClickExtListener.onItemClickExt(realPosition, data, 2);
                    }
                }

                @Override
                public void onItemLongClick(int headId, CommUserEntity userEntity) {
                }
            });

            //  点评
            ((ClockInParentRecordHolder) viewHolder).tvJudge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Code 3 marks the judge button.
                    if (itemClickExtListener != null) {
                        itemClickExtListener.onItemClickExt(realPosition, data, 3);
                    }
                }
            });

            // 需要评论
            ((ClockInParentRecordHolder) viewHolder).comment.setiCommentClickListener(new CommentRecyclerView.ICommentClickListener() {
                @Override
                public void onCommentItemClick(int position, CommentEntity commentBean) {
                    // Item click, long click and "more" all send code 4, so the listener cannot
                    // tell them apart from the code alone.
                    if (itemClickExtListener != null) {
                        itemClickExtListener.onItemClickExt(realPosition, data, 4);
                    }
                }

                @Override
                public void onCommentItemLongClick(int position, CommentEntity commentBean) {
                    if (itemClickExtListener != null) {
                        itemClickExtListener.onItemClickExt(realPosition, data, 4);
                    }
                }

                @Override
                public void onMoreClick() {
                    if (itemClickExtListener != null) {
                        itemClickExtListener.onItemClickExt(realPosition, data, 4);
                    }
                }
            });
        }

        // The bottom divider is made invisible on the last row, keeping its space, and visible on
        // the others so recycled rows recover it.
        if (realPosition == mDatas.size()-1) {
            ((ClockInParentRecordHolder) viewHolder).lastLine.setVisibility(View.INVISIBLE);
        } else {
            ((ClockInParentRecordHolder) viewHolder).lastLine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A LinkedHashSet keeps the first occurrence in the original order, judged by CommUserEntity's
     * equals and hashCode. The given list is cleared and refilled in place, then returned.
     */
    public List removeDuplicate(List<CommUserEntity> list) {
        LinkedHashSet<CommUserEntity> h = new LinkedHashSet<>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * Looks up the row's views once per inflated layout so binds reuse them.
     */
    private class ClockInParentRecordHolder extends RecyclerView.ViewHolder {

        private TextView tvJudge;

        ImageView iv_item_header;
        TextView user_name;
        TextView item_time;
        ExpandTextView item_content;
        RecyclerView photo_list;
        AudioPlayerView student_audio_view;
        private LikeGroup likeGroup;
        private CommentRecyclerView comment;
        View lastLine;

        public ClockInParentRecordHolder(@NonNull View itemView) {
            super(itemView);
            iv_item_header = itemView.findViewById(R.id.iv_item_header);
            user_name = itemView.findViewById(R.id.user_name);
            item_time = itemView.findViewById(R.id.item_time);
            item_content = itemView.findViewById(R.id.item_content);
            student_audio_view = itemView.findViewById(R.id.student_audio_view);
            photo_list = itemView.findViewById(R.id.photo_list);
            lastLine = itemView.findViewById(R.id.lastLine);
            likeGroup = itemView.findViewById(R.id.likeGroup);
            comment = itemView.findViewById(R.id.comment);
            tvJudge = itemView.findViewById(R.id.tv_judge);

            // The three-column grid and its spacing decoration are set once here, not in onBind,
            // so recycling never stacks extra decorations.
            photo_list.setLayoutManager(new GridLayoutManager(mContext, 3));
            photo_list.addItemDecoration(new GridDividerItemDecoration(imgSep, 0));
        }
    }


}
