/*
 * Binds student clock-in entries to card rows: each row shows the poster, a submit-or-edit line
 * with a time, foldable text, an audio clip, a three-column grid of images and videos, a like
 * strip and a comment list. onBind fills every part from one CalllistBean. The like button's
 * LikeClick changes that bean in place and redraws the like and comment areas without a rebind.
 * Taps on the avatar, comments, judge button and like button go to one OnItemClickExtListener with
 * a different int code for each. The two voice methods stop the shared AudioPlayerUtils player.
 */
package com.velrorix.lib.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.clockin.ZanListActivity;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.UIUtils;
import com.velrorix.lib.utils.Utils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.FoldTextView;
import com.velrorix.lib.views.GridDividerItemDecoration;
import com.velrorix.lib.views.audioplayer.AudioPlayerUtils;
import com.velrorix.lib.views.audioplayer.AudioPlayerView;
import com.velrorix.lib.views.comment.CommentRecyclerView;
import com.velrorix.lib.views.like.LikeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentClockInListAdapter extends CommonRecyclerAdapter<ClassClockInEntity.CalllistBean> {
    /**
     * Also registered as the base adapter's plain item listener, so one object gets both the coded
     * callbacks and ordinary row clicks.
     */
    private CommonRecyclerAdapter.OnItemClickExtListener itemClickExtListener;
    /**
     * Width of one photo grid cell, fixed once in the constructor from the screen width at that
     * time.
     */
    private int itemImageWidth = 0;
    /**
     * Fallback poster used only when an item has no user of its own.
     */
    private CommUserEntity userEntity = null;
    /**
     * Holds the nj_id of every entry whose text the user has expanded. Entries are added and never
     * removed, so an expanded text stays expanded when its row is recycled and bound again.
     */
    private HashMap<String, Boolean> expandMap = new HashMap<>();
    private int headerWidth = 0;

    public StudentClockInListAdapter(Context mContext, List<ClassClockInEntity.CalllistBean> mDatas) {
        super(mContext, mDatas);
        headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 40);
        int screenWidth = BaseApplication.getInstance().getScreenSize().screenWidth;
        // Takes 42 dp of margins and spacing out of the screen width and splits the rest into
        // three columns. For example, if the screen is 1080 wide and dp2px returns 126 for 42,
        // each cell is (1080 - 126) / 3 = 318.
        itemImageWidth = (screenWidth - DensityUtils.dp2px(BaseApplication.getInstance(), 42)) / 3;
    }

    /**
     * Set this before the list shows rows. Click handlers test the field at tap time, so with no
     * listener the taps only change local UI state.
     */
    public void setOnItemClickExtListener(CommonRecyclerAdapter.OnItemClickExtListener itemClickExtListener) {
        this.itemClickExtListener = itemClickExtListener;
        this.setOnItemClickListener(itemClickExtListener);
    }

    /**
     * Only used when a bound item's own user is null.
     */
    public void setUserEntity(CommUserEntity userEntity) {
        this.userEntity = userEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_student_clockin, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final ClassClockInEntity.CalllistBean itemData) {
        // A null item leaves the recycled holder as it is, still showing whatever was last bound
        // to it.
        if (null != itemData) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            // The item's own user comes first, then the adapter-wide userEntity. With neither, the
            // default avatar and an empty name are set, so a recycled row never keeps a previous
            // poster.
            if (null != itemData.user) {
                ImageFetcher.loadImage(itemData.user.avatar, holder.ivHeader, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, headerWidth / 2.0f));
                holder.tvName.setText(itemData.user.name);
            } else if (null != userEntity) {
                ImageFetcher.loadImage(userEntity.avatar, holder.ivHeader, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, headerWidth / 2.0f));
                holder.tvName.setText(userEntity.name);
            } else {
                holder.ivHeader.setImageResource(R.drawable.head_default_circle);
                holder.tvName.setText("");
            }
            holder.ivHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickExtListener) {
                        // Code 5 marks an avatar tap.
                        itemClickExtListener.onItemClickExt(realPosition, itemData, 5);
                    }
                    BehaviourUtils.track("clock_detail_touxiang");
                }
            });

            // nj_status 2 picks the "modified the clock-in" wording, and any other status picks
            // "submitted". nj_subtime is multiplied by the long literal 1000L, so the product is
            // computed as a long and cannot wrap around as an int would.
            if (itemData.nj_status == 2) {
                // 已修改
                holder.tvDate.setText(Utils.getFormatDate(mContext, itemData.nj_subtime * 1000L, true, null, null) + " " + itemData.relation_name + "修改了打卡");
            } else {
                holder.tvDate.setText(Utils.getFormatDate(mContext, itemData.nj_subtime * 1000L, true, null, null) + " " + itemData.relation_name + "提交了打卡");
            }
            setContentData(itemData, holder);

            if (null != itemData.files) {
                // Splits the attachments by annf_typedesc. Images and videos both go to the grid.
                // Audio goes into a single holder, so if there are several audio files only the
                // last one is kept. Any other type is dropped.
                final ArrayList<UploadPhotoInfo> itemPhotoDatas = new ArrayList<>();
                UploadPhotoInfo itemVoiceData = new UploadPhotoInfo();
                for (NoticeDetailEntity.FilesBean filesBean : itemData.files) {
                    if ("image".equals(filesBean.annf_typedesc) || "video".equals(filesBean.annf_typedesc)) {
                        UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                        photoInfo.id = filesBean.annf_url;
                        photoInfo.url = filesBean.annf_url;
                        photoInfo.videoCoverUrl = filesBean.annf_thumb;
                        photoInfo.extendName = FileManager.getExtensionName(filesBean.annf_url);
                        photoInfo.name = filesBean.annf_title;
                        itemPhotoDatas.add(photoInfo);
                    } else if ("audio".equals(filesBean.annf_typedesc)) {
                        itemVoiceData.url = filesBean.annf_url;
                        itemVoiceData.duration = filesBean.annf_length;
                        itemVoiceData.extendName = FileManager.getExtensionName(filesBean.annf_url);
                    }
                }

                // Cycles the audio view through states 0, 1 and 2 by row position, so positions 0,
                // 1, 2 and 3 get states 0, 1, 2 and 0.
                holder.audioView.setState(realPosition % 3);
                // Called even when no audio was found. setVoiceData then hides the player because
                // the url is still empty.
                setVoiceData(holder, itemVoiceData);
                if (itemPhotoDatas.isEmpty()) {
                    holder.photo_list.setVisibility(View.GONE);
                } else {
                    holder.photo_list.setVisibility(View.VISIBLE);
                    setPhotoData(holder, itemPhotoDatas, realPosition, itemData);
                }
            } else {
                // With no files list, both the grid and the player are hidden so recycled rows
                // don't show stale media.
                holder.photo_list.setVisibility(View.GONE);
                holder.audioView.setVisibility(View.GONE);
            }
            // 控制评论显示
            if (null != itemData.comments && !itemData.comments.isEmpty()) {
                holder.comment_view.setVisibility(View.VISIBLE);
                holder.comment_view.setNewData(itemData.comments, itemData.commented_count);
            } else {
                holder.comment_view.setVisibility(View.GONE);
            }
            holder.ivLike.setProgress(itemData.liked ? 1F : 0F);
            holder.tvLike.setTextColor(itemData.liked ? Color.parseColor("#00B2FE") : Color.parseColor("#606372"));
            holder.tvLike.setOnClickListener(new LikeClick(holder, realPosition, itemData, 1));
            holder.ivLike.setOnClickListener(new LikeClick(holder, realPosition, itemData, 1));
            holder.comment_view.setiCommentClickListener(new CommentRecyclerView.ICommentClickListener() {
                @Override
                public void onCommentItemClick(int position, CommentEntity commentBean) {
                    if (null != itemClickExtListener) {
                        // Plain taps, long presses and the "more" action on comments all report
                        // code 4, so the listener cannot tell them apart.
                        itemClickExtListener.onItemClickExt(realPosition, itemData, 4);
                    }
                }

                @Override
                public void onCommentItemLongClick(int position, CommentEntity commentBean) {
                    if (null != itemClickExtListener) {
                        itemClickExtListener.onItemClickExt(realPosition, itemData, 4);
                    }
                }

                @Override
                public void onMoreClick() {
                    if (null != itemClickExtListener) {
                        itemClickExtListener.onItemClickExt(realPosition, itemData, 4);
                    }
                }
            });
            // The like strip is shown only when there are liked users. The container card and
            // bottom line are hidden only when both likes and comments are empty. For example, 2
            // likes and 0 comments keep the card visible.
            holder.like_group.setVisibility(itemData.liked_users.size() > 0 ? View.VISIBLE : View.GONE);
            holder.layoutZanComment.setVisibility(itemData.liked_users.isEmpty() && itemData.comments.isEmpty() ? View.GONE : View.VISIBLE);
            holder.lineBottom.setVisibility(itemData.liked_users.isEmpty() && itemData.comments.isEmpty() ? View.GONE : View.VISIBLE);
            holder.tv_judge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != itemClickExtListener) {
                        // Code 3 marks a tap on the judge button.
                        itemClickExtListener.onItemClickExt(realPosition, itemData, 3);
                    }
                }
            });
            // The separator between likes and comments needs both sections. If either list is
            // empty it is hidden, so 2 likes and 0 comments show the card without a separator.
            holder.lineSep.setVisibility(itemData.liked_users.isEmpty() || itemData.comments.isEmpty() ? View.GONE : View.VISIBLE);
            holder.like_group.setLike(itemData.liked, false);
            holder.like_group.setOnHeadItemClickListener(new LikeGroup.OnHeadItemClickListener() {
                @Override
                public void onItemClick(int position, CommUserEntity userEntity) {
                    Intent intent = new Intent(mContext, ZanListActivity.class);
                    intent.putExtra("notify_id", itemData.nj_id);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }

                @Override
                public void onItemLongClick(int position, CommUserEntity userEntity) {

                }
            });
            holder.like_group.setNewData(itemData.liked_users);
            holder.ivLike.setProgress(itemData.liked ? 1F : 0F);
            holder.tvLike.setTextColor(itemData.liked ? Color.parseColor("#00B2FE") : Color.parseColor("#606372"));
            // 控制评论显示
            if (null != itemData.comments && !itemData.comments.isEmpty()) {
                holder.comment_view.setVisibility(View.VISIBLE);
                holder.comment_view.setNewData(itemData.comments, itemData.commented_count);
            } else {
                holder.comment_view.setVisibility(View.GONE);
            }

            // The last row's divider is made INVISIBLE rather than GONE, so the line disappears
            // but the row keeps its height.
            if (realPosition == mDatas.size() - 1) {
                holder.line_view.setVisibility(View.INVISIBLE);
            } else {
                holder.line_view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVoiceData(ViewHolder holder, UploadPhotoInfo itemVoiceData) {
        // An empty or null url means the item has no audio, so the player is hidden instead of
        // given data.
        if (!TextUtils.isEmpty(itemVoiceData.url)) {
            holder.audioView.setAudioData(itemVoiceData);
            holder.audioView.setVisibility(View.VISIBLE);
        } else {
            holder.audioView.setVisibility(View.GONE);
        }
    }

    private void setPhotoData(ViewHolder holder, final ArrayList<UploadPhotoInfo> itemPhotoDatas, final int realPosition, final ClassClockInEntity.CalllistBean itemData) {
        // Any finger-up on the grid also reports a plain row click through the base adapter's
        // mListener. Returning false passes the event on, so the photo cells still get their own
        // taps.
        holder.photo_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (mListener != null) {
                        mListener.onItemClick(realPosition, itemData);
                    }
                }
                return false;
            }
        });

        // A new adapter is built on every bind, so its cells always match this item's list and use
        // the shared cell width.
        NoticePhotoAdapter photoAdapter = new NoticePhotoAdapter(itemPhotoDatas, itemImageWidth, new NoticePhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, PictureShowActivity.class);
                // The viewer gets the whole media list plus the tapped index, with deleting turned
                // off, so it opens on the chosen picture.
                intent.putParcelableArrayListExtra("pic_path_list", itemPhotoDatas);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pic_need_delete", false);
                intent.putExtra("pic_current_index", position);
                mContext.startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        photoAdapter.setDetailShow(true);
        holder.photo_list.setAdapter(photoAdapter);
    }

    private void setContentData(final ClassClockInEntity.CalllistBean itemData, final ViewHolder holder) {
        // Empty or null text hides the fold view entirely.
        if (TextUtils.isEmpty(itemData.nj_subcon)) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            // The fold state comes back from expandMap before the text is set, so a recycled view
            // shows this entry's state and not the previous one. Only expansion is recorded;
            // collapsing again changes nothing in the map.
            holder.tvContent.setExpand(expandMap.containsKey(itemData.nj_id))
                    .setOnTipClickListener(new FoldTextView.onTipClickListener() {
                        @Override
                        public void onTipClick(boolean isExpand) {
                            if (isExpand) {
                                expandMap.put(itemData.nj_id, true);
                            }
                        }
                    });
            holder.tvContent.setText(itemData.nj_subcon);
        }
    }

    /**
     * Looks up every child view once per inflated row. It also sets up the photo grid's layout
     * manager and spacing here, because adding decorations on each bind would stack them.
     */
    class ViewHolder extends CommonRecyclerAdapter<ClassClockInEntity.CalllistBean>.Holder {
        View lineSep;
        View lineBottom;
        LinearLayout layoutOperate;
        CardView layoutZanComment;
        LottieAnimationView ivLike;
        TextView tvLike;
        ImageView ivHeader;
        TextView tvName;
        TextView tvDate;
        FoldTextView tvContent;
        AudioPlayerView audioView;
        RecyclerView photo_list;
        View line_view;
        LikeGroup like_group;
        TextView tv_judge;
        CommentRecyclerView comment_view;

        public ViewHolder(View itemView) {
            super(itemView);
            lineSep = itemView.findViewById(R.id.line_sep);
            lineBottom = itemView.findViewById(R.id.line_bottom);
            layoutOperate = (LinearLayout) itemView.findViewById(R.id.layout_operate);
            layoutZanComment = (CardView) itemView.findViewById(R.id.layout_zan_comment);
            ivLike = itemView.findViewById(R.id.iv_like);
            tvLike = itemView.findViewById(R.id.tv_like);
            ivHeader = (ImageView) itemView.findViewById(R.id.iv_item_header);
            tvName = (TextView) itemView.findViewById(R.id.user_name);
            tvDate = (TextView) itemView.findViewById(R.id.item_time);
            tvContent = (FoldTextView) itemView.findViewById(R.id.item_content);
            audioView = itemView.findViewById(R.id.audio_view);
            photo_list = (RecyclerView) itemView.findViewById(R.id.photo_list);
            line_view = itemView.findViewById(R.id.line_view);
            like_group = itemView.findViewById(R.id.like_group);
            tv_judge = itemView.findViewById(R.id.tv_judge);
            comment_view = itemView.findViewById(R.id.comment_view);

            ViewGroup.LayoutParams params = tvContent.getLayoutParams();
            if (params != null) {
                // Makes the content text the screen width minus 32 dp, regardless of the width the
                // layout asks for.
                params.width = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 32);
                tvContent.setLayoutParams(params);
            }

            initItemPhotoListView(photo_list);
        }

        private void initItemPhotoListView(RecyclerView recyclerView) {
            // Adds a 5 dp transparent gap between the three grid columns. This is part of the 42
            // dp taken out when itemImageWidth is computed.
            int imgSep = DensityUtils.dp2px(BaseApplication.getInstance(), 5);

            GridLayoutManager glm = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(glm);

            recyclerView.addItemDecoration(new GridDividerItemDecoration(imgSep,
                    ContextCompat.getColor(BaseApplication.getInstance(), android.R.color.transparent)));
        }
    }

    /**
     * Keeps the holder, item and position from bind time. A click changes the item's like fields
     * and the row's views directly, with no adapter notify.
     */
    private class LikeClick implements View.OnClickListener {
        int position;
        ClassClockInEntity.CalllistBean data;
        int type;
        ViewHolder holder;

        public LikeClick(ViewHolder holder, int position, ClassClockInEntity.CalllistBean data, int type) {
            this.position = position;
            this.data = data;
            this.type = type;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Taps during the like animation are ignored, so rapid taps cannot switch the state
            // back and forth mid-animation.
            if (!holder.ivLike.isAnimating()) {
                holder.like_group.setLike(!data.liked, true);
                // At this point data.liked still holds the old state. So the false branch shows
                // the new "liked" look and plays the animation from frame 0, and the true branch
                // goes back to the "like" look.
                if (!data.liked) {
                    holder.tvLike.setText("已赞");
                    holder.tvLike.setTextColor(Color.parseColor("#00B2FE"));
                    holder.ivLike.setProgress(0);
                    holder.ivLike.setRepeatCount(0);
                    holder.ivLike.playAnimation();
                } else {
                    holder.tvLike.setText("点赞");
                    holder.tvLike.setTextColor(Color.parseColor("#606372"));
                    holder.ivLike.setProgress(0F);
                }
                // The bean's counts, user list and liked flag change only when a current user is
                // found. Without one, only the button look above changes.
                User mUser = BaseApplication.getInstance().getUser_2();
                if (null != mUser) {
                    CommUserEntity userEntity = new CommUserEntity(mUser.user_id, mUser.real_name, mUser.avatar);
                    if (!data.liked) {
                        data.liked_count += 1;
                        // A new like puts the current user at the front of the list. Unliking
                        // removes the entry that indexOf finds through CommUserEntity.equals. The
                        // like strip view gets the matching add or remove.
                        data.liked_users.add(0, userEntity);
                        holder.like_group.addData(userEntity);
                    } else {
                        data.liked_count -= 1;
                        int index = data.liked_users.indexOf(userEntity);
                        if (index >= 0) {
                            data.liked_users.remove(index);
                        }
                        holder.like_group.removeData(userEntity);
                    }

                    // UIUtils.removeDuplicateWithOrder returns a list built from liked_users,
                    // which replaces the list's contents in place. The list object itself stays
                    // the same, since the bean may be shared elsewhere.
                    List<CommUserEntity> newList = UIUtils.removeDuplicateWithOrder(data.liked_users);
                    data.liked_users.clear();
                    data.liked_users.addAll(newList);
                    // The flag is flipped only after the list update, because both branches above
                    // read the old value.
                    data.liked = !data.liked;
                    // The like strip uses liked_count here, while onBind uses the list size. The
                    // card and separator follow the same both-empty and either-empty rules as
                    // onBind.
                    holder.like_group.setVisibility(data.liked_count > 0 ? View.VISIBLE : View.GONE);
                    holder.layoutZanComment.setVisibility(data.liked_users.isEmpty() && data.comments.isEmpty() ? View.GONE : View.VISIBLE);
                    holder.lineBottom.setVisibility(data.liked_users.isEmpty() && data.comments.isEmpty() ? View.GONE : View.VISIBLE);
                    holder.lineSep.setVisibility(data.liked_users.isEmpty() || data.comments.isEmpty() ? View.GONE : View.VISIBLE);
                }

                if (null != itemClickExtListener) {
                    // The listener gets the already-changed bean when a user was found, with the
                    // type code given at construction (1 from onBind).
                    itemClickExtListener.onItemClickExt(position, data, type);
                }
            }
        }
    }

    /**
     * Stops whatever the shared player is playing; the listener stays attached, so playback can
     * start again later.
     */
    public void onPauseVoice() {
        AudioPlayerUtils.getInstance().stopPlayVoice();
    }

    /**
     * Detaches the listener from the player singleton and then stops playback, so nothing stays
     * attached after the screen is gone.
     */
    public void onDestroyVoice() {
        AudioPlayerUtils.getInstance().setVoicePlayListener(null);
        AudioPlayerUtils.getInstance().stopPlayVoice();
    }
}
