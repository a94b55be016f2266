/*
 * Binds each answer entry of a task to a card row that shows the author, the submit time, folding
 * answer text, photos or videos, an audio clip, a mark, likes and comments. Most child taps are
 * not handled here: they go to one OnItemClickExtListener as the position, the entry and a TYPE_
 * code. Likes are the exception, because LikeClick first changes the entry's liked state and like
 * list in place and updates the row, and only then notifies. The adapter also holds the fold state
 * of each row by position, and the edit and operate switches that hide controls.
 */
package com.pt.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.adapter.NoticePhotoAdapter;
import com.velrorix.lib.ui.clockin.ZanListActivity;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.UIUtils;
import com.velrorix.lib.utils.Utils;
import com.velrorix.lib.views.FoldTextView;
import com.velrorix.lib.views.GridDividerItemDecoration;
import com.velrorix.lib.views.audioplayer.AudioPlayerView;
import com.velrorix.lib.views.comment.CommentRecyclerView;
import com.velrorix.lib.views.like.LikeGroup;

import java.util.ArrayList;
import java.util.List;

public class PTTaskAnswerAdapter extends CommonRecyclerAdapter<NoticeDetailEntity.MySelectBean> {

    /**
     * Type codes passed as the third argument of onItemClickExt: 5 comes from a comment row, the
     * comment "more" link or a touch-up on the media grid; 1 from tvMore or a long press on the
     * mark; 2 from tvWrite; 3 from either like view; 4 from tvComment; 6 from the teacher share
     * button.
     */
    public static final int TYPE_COMMENT_DETAIL=5;
    public static final int TYPE_MORE = 1;
    public static final int TYPE_WRITE = 2;
    public static final int TYPE_ZAN = 3;
    public static final int TYPE_ADD_COMMENT=4;
    public static final int TYPE_COMMENT_SHARE=6;

    /**
     * Pixel width of one cell in the three-column media grid, worked out once in the constructor.
     */
    private int itemImageWidth;
    /**
     * Receives every typed child event, and through the base adapter also plain item clicks; each
     * call site checks it for null, so events are dropped while none is set.
     */
    private OnItemClickExtListener<NoticeDetailEntity.MySelectBean> onItemClickExtListener;
    /**
     * When false, the write and more controls are hidden and a long press on the mark does
     * nothing.
     */
    private boolean showEdit=true;
    /**
     * Fold state keyed by adapter position; a position is only ever set to true, and a missing key
     * reads as false, so rows start folded.
     */
    private SparseBooleanArray expandMap =new SparseBooleanArray();
    /**
     * Logged-in user read once at construction; it is compared with each answer's author to decide
     * whether the share button shows.
     */
    private User user;
    /**
     * Gates layoutOperate for role-1 answers; unlike setShowEdit, the setter does not call
     * notifyDataSetChanged, so a change shows only on rows bound afterwards.
     */
    private boolean canOperate=true;
    public void setCanOperate(boolean canOperate) {
        this.canOperate = canOperate;
    }

    /**
     * Rebinds all rows because showEdit is read only in onBind.
     */
    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
        notifyDataSetChanged();
    }

    public PTTaskAnswerAdapter(Context mContext, List<NoticeDetailEntity.MySelectBean> mDatas) {
        super(mContext, mDatas);
        // Screen width minus 42dp, split into thirds; on a 1080 px screen at density 3 that gives
        // 42dp = 126 px and (1080 - 126) / 3 = 318 px per cell.
        itemImageWidth = (int) ((ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 42)) / 3);
        user=BaseApplication.getInstance().getUser_2();
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // All rows share one layout, so viewType is ignored.
        return new TaskAnswerHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_task_answer_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final NoticeDetailEntity.MySelectBean data) {
        ((TaskAnswerHolder) viewHolder).tvMore.setOnClickListener(new TaskAnswerChildClick(RealPosition, data, TYPE_MORE));
        ((TaskAnswerHolder) viewHolder).tvWrite.setOnClickListener(new TaskAnswerChildClick(RealPosition, data, TYPE_WRITE));

        // Final copy so the anonymous listeners below can capture the position this row was bound
        // at.
        final int realPosition=RealPosition;

        if (data.user != null) {
            // Role-1 answers show the name as subject + 老师(name); other answers show the bare
            // name.
            ImageFetcher.loadImage(data.user.avatar, ((TaskAnswerHolder) viewHolder).ivHead, R.drawable.head_default_circle, DensityUtils.dp2px(mContext, 20));
            ((TaskAnswerHolder) viewHolder).tvName.setText(data.nj_role==1?(data.user.subject + "老师(" + data.user.name + ")"):data.user.name);
        } else {
            ((TaskAnswerHolder) viewHolder).ivHead.setImageResource(R.drawable.head_default_circle);
            ((TaskAnswerHolder) viewHolder).tvName.setText("");
        }

        // Role-1 rows add the school after the time; other rows add the relation name and the
        // 提交了作答 suffix. nj_subtime is in seconds, so it is scaled to milliseconds (1000L keeps the
        // product in long arithmetic).
        if (data.nj_role==1) {
            String school="";
            if (data.user != null && !TextUtils.isEmpty(data.user.school_name))
                school = "来自 "+data.user.school_name;

            ((TaskAnswerHolder) viewHolder).tvDate.setText(Utils.getFormatDate(mContext, data.nj_subtime * 1000L, true, null, null) + " " + school);
        } else {
            ((TaskAnswerHolder) viewHolder).tvDate.setText(Utils.getFormatDate(mContext, data.nj_subtime * 1000L, true, null, null) + " " + data.relation_name+"提交了作答");
        }

        ((TaskAnswerHolder) viewHolder).tvTitle.setExpand(expandMap.get(realPosition)).setOnTipClickListener(new FoldTextView.onTipClickListener() {
            // Records only expansion, so a row that was opened stays open when it scrolls back
            // into view.
            @Override
            public void onTipClick(boolean isExpand) {
                if (isExpand){
                    expandMap.put(realPosition,true);
                }
            }
        });

        // Hidden when the text is empty, but the text is still set below, trimmed, or empty if
        // null, so a reused view never keeps an old answer's text.
        if (TextUtils.isEmpty(data.nj_subcon)) {
            ((TaskAnswerHolder) viewHolder).tvTitle.setVisibility(View.GONE);
        } else {
            ((TaskAnswerHolder) viewHolder).tvTitle.setVisibility(View.VISIBLE);
        }
        ((TaskAnswerHolder) viewHolder).tvTitle.setText(data.nj_subcon != null ? data.nj_subcon.trim() : "");

        ((TaskAnswerHolder) viewHolder).ivBestAnswerLogo.setVisibility(TextUtils.equals(data.nj_goodwork,"1")?View.VISIBLE:View.GONE);

        // Files are split by annf_typedesc: image and video entries each become one grid cell,
        // audio fills a single shared record, and any other type is skipped.
        if (data.files != null) {
            String fileTypeDesc;

            // Built fresh for each bind and handed to the photo adapter and to the picture viewer
            // intent.
            ArrayList<UploadPhotoInfo> itemPhotoDatas = new ArrayList<>();
            // Only one audio slot exists, so when several audio files are present, each later one
            // overwrites the url, duration and extension of the one before.
            final UploadPhotoInfo itemVoiceData = new UploadPhotoInfo();
            for (NoticeDetailEntity.FilesBean entity : data.files) {
                // The equals checks are done on the string literal, so a null type simply matches
                // none of the branches.
                fileTypeDesc = entity.annf_typedesc;
                if ("image".equals(fileTypeDesc) || "video".equals(fileTypeDesc)) {
                    UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                    // The file url serves as both id and url of the cell.
                    photoInfo.id = entity.annf_url;
                    photoInfo.url = entity.annf_url;
                    photoInfo.videoCoverUrl = entity.annf_thumb;
                    photoInfo.extendName = FileManager.getExtensionName(entity.annf_url);
                    photoInfo.name = entity.annf_title;
                    itemPhotoDatas.add(photoInfo);
                } else if ("audio".equals(fileTypeDesc)) {
                    //音频
                    itemVoiceData.url = entity.annf_url;
                    // Duration and extension are read here along with the url, and setVoiceData
                    // shows the player only when that url is non-empty.
                    itemVoiceData.duration = entity.annf_length;
                    itemVoiceData.extendName = FileManager.getExtensionName(entity.annf_url);
                }
            }

            ((TaskAnswerHolder) viewHolder).audioView.setState(realPosition%3);
            setVoiceData((TaskAnswerHolder) viewHolder, itemVoiceData);

            // An empty list hides the grid and skips building a photo adapter for this bind.
            if (itemPhotoDatas.isEmpty()) {
                ((TaskAnswerHolder) viewHolder).mediaList.setVisibility(View.GONE);
            } else {
                ((TaskAnswerHolder) viewHolder).mediaList.setVisibility(View.VISIBLE);
                setPhotoData((TaskAnswerHolder) viewHolder, itemPhotoDatas, realPosition, data);
            }

        } else {
            ((TaskAnswerHolder) viewHolder).audioView.setVisibility(View.GONE);
            ((TaskAnswerHolder) viewHolder).mediaList.setVisibility(View.GONE);
        }

        ((TaskAnswerHolder) viewHolder).tvWrite.setVisibility(TextUtils.isEmpty(data.nj_marktxt) ? View.VISIBLE : View.GONE);
        ((TaskAnswerHolder) viewHolder).tvJudge.setVisibility(TextUtils.isEmpty(data.nj_marktxt)?View.GONE:View.VISIBLE);
        ((TaskAnswerHolder) viewHolder).tvJudge.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (showEdit)
                    new TaskAnswerChildClick(realPosition,data,TYPE_MORE).onClick(view);
                return false;
            }
        });

        // Cleared to an empty string when there is no mark text, so a recycled row does not show a
        // stale mark.
        if (data.getMarkText()!=null){
            ((TaskAnswerHolder) viewHolder).tvJudge.setText(data.getMarkText());
        }else {
            ((TaskAnswerHolder) viewHolder).tvJudge.setText("");
        }
        // Runs after the mark-based visibility above, so when showEdit is off it overrides
        // tvWrite; when it is on, tvMore is restored and tvWrite keeps its mark-based state.
        if (!showEdit){
            ((TaskAnswerHolder) viewHolder).tvWrite.setVisibility(View.GONE);
            ((TaskAnswerHolder) viewHolder).tvMore.setVisibility(View.GONE);
        }else {
            ((TaskAnswerHolder) viewHolder).tvMore.setVisibility(View.VISIBLE);
        }

        ((TaskAnswerHolder) viewHolder).tvLike.setOnClickListener(new LikeClick((TaskAnswerHolder)viewHolder,realPosition,data,TYPE_ZAN));
        ((TaskAnswerHolder) viewHolder).ivLike.setOnClickListener(new LikeClick((TaskAnswerHolder)viewHolder,realPosition,data,TYPE_ZAN));
        ((TaskAnswerHolder) viewHolder).like_group.setVisibility(data.liked_users!=null && data.liked_users.size()>0?View.VISIBLE:View.GONE);

        ((TaskAnswerHolder) viewHolder).layoutZanComment.setVisibility(data.liked_users.isEmpty() && data.comments.isEmpty()?View.GONE:View.VISIBLE);
        ((TaskAnswerHolder) viewHolder).lineBottom.setVisibility((data.nj_role==1 && data.liked_users.isEmpty() && data.comments.isEmpty())?View.GONE:View.VISIBLE);
        ((TaskAnswerHolder) viewHolder).tvComment.setOnClickListener(new View.OnClickListener() {
            // Adding a comment is left entirely to the listener, through TYPE_ADD_COMMENT.
            @Override
            public void onClick(View view) {
                if (onItemClickExtListener != null)
                    onItemClickExtListener.onItemClickExt(realPosition,data,TYPE_ADD_COMMENT);
            }
        });
        ((TaskAnswerHolder) viewHolder).lineSep.setVisibility(data.liked_users.isEmpty() ||data.comments.isEmpty()?View.GONE:View.VISIBLE);


        // The operate bar needs both the adapter switch and a role-1 answer.
        if (canOperate && data.nj_role==1){
            ((TaskAnswerHolder) viewHolder).layoutOperate.setVisibility(View.VISIBLE);
        }else {
            ((TaskAnswerHolder) viewHolder).layoutOperate.setVisibility(View.GONE);
        }

        ((TaskAnswerHolder) viewHolder).like_group.setNewData(data.liked_users);
        ((TaskAnswerHolder) viewHolder).ivLike.setProgress(data.liked ? 1:0);
        ((TaskAnswerHolder) viewHolder).tvLike.setTextColor(data.liked ?
                Color.parseColor("#00B2FE") : Color.parseColor("#606372"));
        // Passes commented_count with the list so the view can show a total beyond the comments it
        // holds.
        if (data.comments != null && !data.comments.isEmpty()) {
            ((TaskAnswerHolder) viewHolder).comment_view.setVisibility(View.VISIBLE);
            ((TaskAnswerHolder) viewHolder).comment_view.setNewData(data.comments, data.commented_count);
        } else {
            ((TaskAnswerHolder) viewHolder).comment_view.setVisibility(View.GONE);
        }
        ((TaskAnswerHolder) viewHolder).like_group.setOnHeadItemClickListener(new LikeGroup.OnHeadItemClickListener() {
            // Any head tap opens the full like list for this answer, not a single user's page;
            // NEW_TASK lets the start work when mContext is not an Activity context.
            @Override
            public void onItemClick(int position, CommUserEntity userEntity) {
                Intent intent = new Intent(mContext, ZanListActivity.class);
                intent.putExtra("notify_id", data.nj_id);
                intent.putExtra("type", 2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void onItemLongClick(int position, CommUserEntity userEntity) {

            }
        });
        ((TaskAnswerHolder) viewHolder).comment_view.setiCommentClickListener(new CommentRecyclerView.ICommentClickListener() {
            // A comment tap and the "more" link both lead to the same detail event.
            @Override
            public void onCommentItemClick(int position, CommentEntity commentBean) {
                if (onItemClickExtListener != null)
                    onItemClickExtListener.onItemClickExt(realPosition, data, TYPE_COMMENT_DETAIL);
            }

            @Override
            public void onCommentItemLongClick(int position, CommentEntity commentBean) {
            }

            @Override
            public void onMoreClick() {
                if (onItemClickExtListener != null)
                    onItemClickExtListener.onItemClickExt(realPosition, data, TYPE_COMMENT_DETAIL);
            }
        });

        // Share shows only when the viewer wrote this answer and the answer is role 1; a missing
        // user on either side hides it.
        boolean showShare=user!=null && data.user!=null && TextUtils.equals(user.user_id,data.user.user_id) && data.nj_role==1;
        ((TaskAnswerHolder) viewHolder).tvTeacherShare.setVisibility(showShare?View.VISIBLE:View.GONE);
        ((TaskAnswerHolder) viewHolder).tvTeacherShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickExtListener!=null){
                    onItemClickExtListener.onItemClickExt(realPosition,data,TYPE_COMMENT_SHARE);
                }
            }
        });
    }


    /**
     * Sets up the media grid for one bind: a touch hook that reports detail, and a new photo
     * adapter over this answer's cells.
     */
    private void setPhotoData(final TaskAnswerHolder holder, final ArrayList<UploadPhotoInfo> itemPhotoDatas, final int position, final NoticeDetailEntity.MySelectBean data) {
        holder.mediaList.setOnTouchListener(new View.OnTouchListener() {
            // Fires the detail event on finger-up, then returns false so the event is not consumed
            // and the grid's own touch handling goes on.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (onItemClickExtListener != null)
                            onItemClickExtListener.onItemClickExt(position,data,TYPE_COMMENT_DETAIL);
                        break;
                }
                return false;
            }
        });

        // Each cell is itemImageWidth wide, so three cells plus the 5dp dividers fit the row.
        NoticePhotoAdapter photoAdapter = new NoticePhotoAdapter(itemPhotoDatas, itemImageWidth, new NoticePhotoAdapter.OnItemClickListener() {
            // Opens the full-screen viewer on the whole list, starting at the tapped cell, with
            // deleting turned off.
            @Override
            public void onItemClick(View view, int childPosition) {
                final Intent photoIntent = new Intent(mContext, PictureShowActivity.class);
                photoIntent.putParcelableArrayListExtra("pic_path_list", itemPhotoDatas);
                photoIntent.putExtra("pic_need_delete", false);
                photoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                photoIntent.putExtra("pic_current_index", childPosition);
                mContext.startActivity(photoIntent);
            }

            @Override
            public void onItemLongClick(View view, int childPosition) {
            }
        });
       // Put into detail mode before it is attached to the list.
       photoAdapter.setDetailShow(true);
        holder.mediaList.setAdapter(photoAdapter);
    }

    /**
     * The audio view is hidden when no audio url was collected, and the view's data is only
     * replaced when one was.
     */
    private void setVoiceData(final TaskAnswerHolder holder, final UploadPhotoInfo itemVoiceData) {
        if (!TextUtils.isEmpty(itemVoiceData.url)) {

            holder.audioView.setAudioData(itemVoiceData);
            holder.audioView.setVisibility(View.VISIBLE);
        }  else {
            holder.audioView.setVisibility(View.GONE);
        }
    }

    /**
     * The same object is also set as the base adapter's item-click listener, so one callback
     * receives both plain row clicks and the typed child events.
     */
    public void setOnItemClickExtListener(OnItemClickExtListener<NoticeDetailEntity.MySelectBean> onItemClickExtListener){
        this.onItemClickExtListener=onItemClickExtListener;
        this.setOnItemClickListener(onItemClickExtListener);
    }
    /**
     * Looks up every child view once per inflated row; the grid and title width are set here
     * rather than in onBind, so reused rows do not set them again.
     */
    private class TaskAnswerHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvDate;
        ImageView tvMore;
        ImageView ivBestAnswerLogo;
        FoldTextView tvTitle;
        AudioPlayerView audioView;
        RecyclerView mediaList;
        TextView tvWrite;
        TextView tvJudge;
        LottieAnimationView ivLike;
        TextView tvLike;
        LikeGroup like_group;
        CommentRecyclerView comment_view;
        View lineSep;
               View lineBottom;
        LinearLayout layoutOperate;
        TextView tvComment;
        TextView tvTeacherShare;
        CardView layoutZanComment;
        /**
         * The card row layout provides all of these ids.
         */
        public TaskAnswerHolder(@NonNull View itemView) {
            super(itemView);
            tvTeacherShare=itemView.findViewById(R.id.tv_teacher_share);
            comment_view=itemView.findViewById(R.id.comment_view);
            lineSep=itemView.findViewById(R.id.line_sep);
            lineBottom=itemView.findViewById(R.id.line_bottom);
            layoutOperate=itemView.findViewById(R.id.layout_operate);
            tvComment=itemView.findViewById(R.id.tv_comment);
            layoutZanComment=itemView.findViewById(R.id.layout_zan_comment);

            like_group=itemView.findViewById(R.id.like_group);
            ivHead = (ImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMore = (ImageView) itemView.findViewById(R.id.tv_more);
            ivBestAnswerLogo = itemView.findViewById(R.id.iv_best_answer_logo);
            tvTitle = (FoldTextView) itemView.findViewById(R.id.tv_title);
            audioView = (AudioPlayerView) itemView.findViewById(R.id.audio_view);
            mediaList = (RecyclerView) itemView.findViewById(R.id.media_list);
            tvWrite = (TextView) itemView.findViewById(R.id.tv_write);
            tvJudge = (TextView) itemView.findViewById(R.id.tv_judge);
            ivLike = (LottieAnimationView) itemView.findViewById(R.id.iv_like);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);

            // Layout manager and divider are set once per holder, because adding the divider on
            // every bind would stack one more decoration each time.
            initItemPhotoListView(mediaList);

            // Fixes the title width to the screen width minus 32dp, so the folding text gets a
            // known width before it is first measured.
            ViewGroup.LayoutParams layoutParams = tvTitle.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 32);
                tvTitle.setLayoutParams(layoutParams);
            }
        }


        /**
         * Three columns with 5dp transparent gaps between cells.
         */
        private void initItemPhotoListView(RecyclerView recyclerView) {
            int imgSep = DensityUtils.dp2px(BaseApplication.getInstance(), 5);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            recyclerView.setLayoutManager(layoutManager);
            GridDividerItemDecoration dividerItem = new GridDividerItemDecoration(imgSep, ContextCompat.getColor(BaseApplication.getInstance(), android.R.color.transparent));
            recyclerView.addItemDecoration(dividerItem);
        }
    }
    /**
     * Toggles the like for one row: it updates the row's views at once, changes the entry in
     * place, then reports TYPE_ZAN, so the entry already shows the new state when the listener
     * runs.
     */
    private class LikeClick implements View.OnClickListener {

        /**
         * Position, entry and holder as captured at bind time.
         */
        int position;
        NoticeDetailEntity.MySelectBean data;
        int type;
        TaskAnswerHolder holder;
        public LikeClick(TaskAnswerHolder holder,int position, NoticeDetailEntity.MySelectBean data, int type) {
            this.position = position;
            this.data = data;
            this.type = type;
            this.holder=holder;
        }

        /**
         * Taps while the like animation runs are ignored, so a fast double tap cannot toggle
         * twice.
         */
        @Override
        public void onClick(View view) {
            // The views are switched based on the old liked value: liking plays the animation from
            // frame 0 once, while unliking just resets it to frame 0.
            if (!holder.ivLike.isAnimating()){
                ((TaskAnswerHolder)holder).like_group.setLike(!data.liked,true);
                if (!data.liked){
                    ((TaskAnswerHolder)holder).tvLike.setText("已赞");
                    ((TaskAnswerHolder)holder).tvLike.setTextColor(Color.parseColor("#00B2FE"));
                    ((TaskAnswerHolder)holder).ivLike.setProgress(0);
                    ((TaskAnswerHolder)holder).ivLike.setRepeatCount(0);
                    ((TaskAnswerHolder)holder).ivLike.playAnimation();
                }else {
                    ((TaskAnswerHolder)holder).tvLike.setText("点赞");
                    ((TaskAnswerHolder)holder).tvLike.setTextColor(Color.parseColor("#606372"));
                    ((TaskAnswerHolder)holder).ivLike.setProgress(0);
                }

                // The in-place list and count change need the current user; without one, the label
                // and colour still switch but liked and the list stay as they were.
                User mUser = BaseApplication.getInstance().getUser_2();
                if (mUser!=null){
                    // Built from the current user's id, real name and avatar, the same object that
                    // is added when liking and matched when unliking.
                    CommUserEntity userEntity=new CommUserEntity(mUser.user_id,mUser.real_name,mUser.avatar);
                    if (!data.liked){
                        // A like adds one to the count and puts the user at the front, so the
                        // newest liker shows first.
                        data.liked_count=data.liked_count+1;
                        data.liked_users.add(0,userEntity);
                        ((TaskAnswerHolder)holder).like_group.addData(userEntity);
                    }else {
                        // An unlike takes one from the count and removes the first equal entry, if
                        // the list has one.
                        data.liked_count=data.liked_count-1;
                        int index=data.liked_users.indexOf(userEntity);
                        if (index>=0)
                            data.liked_users.remove(index);
                        ((TaskAnswerHolder)holder).like_group.removeData(userEntity);
                    }
                    // Runs removeDuplicateWithOrder over the list and copies the result back into
                    // the same list, so other references to data.liked_users see the change.
                    List<CommUserEntity> newList=UIUtils.removeDuplicateWithOrder(data.liked_users);
                    data.liked_users.clear();
                    data.liked_users.addAll(newList);

                    // Flipped only after the list changes above, because both the branch tests and
                    // the view updates read the old value.
                    data.liked=!data.liked;

                    ((TaskAnswerHolder)holder).like_group.setVisibility(data.liked_users.size()>0?View.VISIBLE:View.GONE);
                    ((TaskAnswerHolder)holder).layoutZanComment.setVisibility(data.liked_users.isEmpty() && data.comments.isEmpty()?View.GONE:View.VISIBLE);
                    ((TaskAnswerHolder)holder).lineBottom.setVisibility(data.liked_users.isEmpty() && data.comments.isEmpty()?View.GONE:View.VISIBLE);
                    ((TaskAnswerHolder)holder).lineSep.setVisibility(data.liked_users.isEmpty() ||data.comments.isEmpty()?View.GONE:View.VISIBLE);

                }
                // Called even when no user was found, so the listener is told about the tap either
                // way.
                if (PTTaskAnswerAdapter.this.onItemClickExtListener != null)
                    PTTaskAnswerAdapter.this.onItemClickExtListener.onItemClickExt(position, data, type);
            }

        }
    }
    /**
     * Forwards a tap to the listener with the position, entry and type fixed at bind time; it
     * holds no state of its own.
     */
    private class TaskAnswerChildClick implements View.OnClickListener {

        int position;
        NoticeDetailEntity.MySelectBean data;
        int type;

        /**
         * Created anew on each bind, so the values always belong to the row's current entry.
         */
        TaskAnswerChildClick(int position, NoticeDetailEntity.MySelectBean data, int type) {
            this.data = data;
            this.position = position;
            this.type = type;
        }

        /**
         * When no listener is set, the tap is dropped without any effect.
         */
        @Override
        public void onClick(View view) {
            if (PTTaskAnswerAdapter.this.onItemClickExtListener != null)
                PTTaskAnswerAdapter.this.onItemClickExtListener.onItemClickExt(position, data, type);
        }
    }
}
