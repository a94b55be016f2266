/*
 * Video player view built on the GSY standard player, with its own layout, a title bar padded
 * below the status bar, an audio panel and an optional "more" button. Its extra behaviour reads
 * two static fields, showMore and cloudFileEntity, which must be set before the player is built
 * and are read again on every updateStartImage call. The "more" button opens a bottom dialog whose
 * buttons launch activities by class name with the entity attached. The thumbnail cover stays up
 * until the video surface draws, and play() goes through a mobile-network confirmation before
 * playback starts.
 */
package com.velrorix.lib.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.DialogUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.NetWorkUtil;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class HhGSYVideoPlayer extends StandardGSYVideoPlayer {
    private ImageView ivMore, ivAudio;
    private TextView tvTitle, tvError, tvAudioName;
    private LinearLayout linTitle, linBottom, linAudio;
    /**
     * Single shared instance created by getInstance with the first context passed in; later calls
     * return it whatever context they pass.
     */
    private static HhGSYVideoPlayer videoPlayer;
    /**
     * Context the player was built with; the bottom dialog needs it to be an Activity, and the
     * network prompt casts it to AppCompatActivity.
     */
    private Context context;
    /**
     * Extra key under which the entity is passed to the activities launched from the dialog.
     */
    private static final String FILE_ENTRY = "file_entry";
    private ImageView mCoverImage;
    private DialogUtils dialogUtils;
    private SeekBar seekBar;
    /**
     * 是否显示更多
     */
    public static boolean showMore = false;

    /**
     * 课件
     */
    public static CloudFileEntity cloudFileEntity;

    public HhGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        this.context = context;
        initData();
    }

    public HhGSYVideoPlayer(Context context) {
        super(context);
        this.context = context;
        initData();
    }

    public HhGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
    }

    /**
     * The player is created on the first call only and then reused.
     */
    public static synchronized HhGSYVideoPlayer getInstance(Context context) {
        if (videoPlayer == null) {
            synchronized (HhGSYVideoPlayer.class) {
                if (videoPlayer == null) {
                    videoPlayer = new HhGSYVideoPlayer(context);
                }
            }
        }
        return videoPlayer;
    }

    /**
     * Looks up the views of the layout from getLayoutId and applies the static settings once;
     * later changes to showMore or cloudFileEntity reach the more button and audio panel only
     * through updateStartImage.
     */
    private void initData() {
        dialogUtils = new DialogUtils();
        ivMore = (ImageView) findViewById(R.id.more);
        tvError = (TextView) findViewById(R.id.play_error);
        linTitle = (LinearLayout) findViewById(R.id.layout_top);
        linBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        seekBar = (SeekBar) findViewById(R.id.progress);
        tvAudioName = (TextView) findViewById(R.id.tv_audio_name);
        linAudio = (LinearLayout) findViewById(R.id.lin_audio);
        ivAudio = (ImageView) findViewById(R.id.iv_audio_icon);
        tvTitle=(TextView)findViewById(R.id.title);
        int top = 0;
        // Status bar height comes from the platform dimen resource; it stays 0 if the resource is
        // not found.
        int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            top = context.getResources().getDimensionPixelSize(statusBarHeightId);
        }
        // Only the inline player pads its title bar below the status bar; the fullscreen player
        // gets no padding.
        if(isIfCurrentIsFullscreen()){
            linTitle.setPadding(0, 0, 0, 0);
        }else{
            linTitle.setPadding(0, top, 0, 0);
        }
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        ivMore.setVisibility(showMore && cloudFileEntity != null ? View.VISIBLE : View.INVISIBLE);
        ivMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cloudFileEntity!=null){
                    showMoreTempDialog();
                }
            }
        });

        // Tapping the audio panel toggles the controls as a tap on the video does and restarts
        // their auto-hide timer.
        linAudio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUiToggle();
                startDismissControlViewTimer();
            }
        });
        // Title text is black only for audio entries, white otherwise.
        tvTitle.setTextColor(cloudFileEntity != null&&cloudFileEntity.isAudioType() ? Color.BLACK : Color.WHITE);
        if (cloudFileEntity != null) {
            tvAudioName.setText(cloudFileEntity.getF_name());
        }

        setRotateViewAuto(true);//是否自动横屏
    }

    /**
     * 缩略图
     */
    public void setThumbImage(String thumbImageUrl) {
        // A null or empty URL leaves the cover unchanged; mCoverImage is looked up in init.
        if (!TextUtils.isEmpty(thumbImageUrl)) {
            ImageFetcher.loadImage(thumbImageUrl, mCoverImage, R.drawable.default_image, 0);
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        // The cover layout is shown while the player is in state -1, normal or error, so it covers
        // the view before playback starts.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hides the cover once the surface has received a frame update.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Blocks every attempt by the base class to hide the cover layout; only the surface
        // callbacks in this class hide it.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render types other than TEXTURE the cover is hidden as soon as the surface exists;
        // with TEXTURE it waits for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_hh_video_player;
    }

    /**
     * 显示底部对话框
     */
    public void showMoreTempDialog() {
        // The dialog content is inflated anew on each call.
        View contentView = View.inflate(context, R.layout.layout_dialog_video_player, null);
        TextView tvDialogTitle = contentView.findViewById(R.id.dialog_video_title);
        TextView btnCancel = contentView.findViewById(R.id.btn_dialog_video_cancel);
        TextView btnNotice = contentView.findViewById(R.id.btn_dialog_video_notice);
        TextView btnTask =  contentView.findViewById(R.id.btn_dialog_video_task);
        if (cloudFileEntity != null) {
            tvDialogTitle.setText(context.getString(R.string.file_zf)+ cloudFileEntity.getF_name());
        }
        if(dialogUtils!=null){
            // The dialog is shown only when the context is an Activity; otherwise the listeners
            // below are still attached to a view that is never displayed.
            final Activity activity=(context instanceof Activity)?(Activity)context:null;
            if(isIfCurrentIsFullscreen()){
                if(activity!=null){
                    // In fullscreen the dialog gets a fixed height of 385 dp converted to pixels;
                    // inline it uses the helper's default size.
                    dialogUtils.showDialogFromBottom(activity, contentView, DensityUtils.dp2px(context,385));
                }
            }else {
                if(activity!=null){
                 dialogUtils.showDialogFromBottom(activity, contentView);
                 }
            }
        }

         // One listener serves all three buttons; notice and task close the dialog first and then
         // launch their activity.
         View.OnClickListener onClickListener = new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 if (view.getId() == R.id.btn_dialog_video_cancel) {
                     if(dialogUtils!=null){
                         dialogUtils.dissMissCustomDialog();
                     }
                 } else if (view.getId() == R.id.btn_dialog_video_notice) {
                     if(dialogUtils!=null){
                     dialogUtils.dissMissCustomDialog();
                     }
                     getActivityIntent("com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity");

                 } else if (view.getId() == R.id.btn_dialog_video_task) {
                     if(dialogUtils!=null){
                         dialogUtils.dissMissCustomDialog();
                     }
                     getActivityIntent("com.renroria.bbteacher.ui.activitys.home.TaskCreateActivity");
                 }
             }
         };
         btnCancel.setOnClickListener(onClickListener);
         btnNotice.setOnClickListener(onClickListener);
         btnTask.setOnClickListener(onClickListener);
    }

    /**
     * Starts the activity by class name within this context's package, with the entity under
     * FILE_ENTRY; without an entity nothing happens, and a missing activity is caught and only
     * logged.
     */
    private void getActivityIntent(String activityPath){
        if (cloudFileEntity != null) {
            try {
                Intent intent = new Intent();
                intent.setClassName(context, activityPath);
                intent.putExtra(FILE_ENTRY, cloudFileEntity);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示状态
     */
    @Override
    protected void updateStartImage() {
        // Re-enabled on every state change so leaving the error state restores seeking; the error
        // branch below disables it again.
        seekBar.setEnabled(true);
        ivMore.setVisibility(showMore && cloudFileEntity != null ? View.VISIBLE : View.INVISIBLE);
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            ((ImageView) mStartButton).setImageResource(R.drawable.video_pause);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            ((ImageView) mStartButton).setImageResource(R.drawable.video_play);
            // On error the title and bottom bars are forced visible and the more button is hidden
            // whatever showMore says.
            linTitle.setVisibility(VISIBLE);
            linBottom.setVisibility(VISIBLE);
            ivMore.setVisibility(INVISIBLE);
            seekBar.setEnabled(false);//禁用seekbar的触摸
        } else {
            ((ImageView) mStartButton).setImageResource(R.drawable.video_play);
        }

        ((ImageView) mStartButton).setVisibility(mCurrentState == CURRENT_STATE_ERROR ? GONE : VISIBLE);
        tvError.setVisibility(mCurrentState == CURRENT_STATE_ERROR ? VISIBLE : GONE);
        // The audio panel shows for audio entries in every state except error.
        linAudio.setVisibility(cloudFileEntity != null && cloudFileEntity.isAudioType()
                && mCurrentState != CURRENT_STATE_ERROR ? VISIBLE : GONE);
    }


    @Override
    protected int getVolumeLayoutId() {
        return R.layout.layout_hh_video_volume_dialog;
    }

    @Override
    protected int getProgressDialogLayoutId() {
        return R.layout.hh_video_progress_dialog;
    }

    /**
     * Public entry point, so playback always passes through the network check in showWifiDialog.
     */
    public void play() {
        showWifiDialog();
    }

    @Override
    protected void showWifiDialog() {
        // The prompt setting defaults to true when the Settings preference file holds no value.
        boolean isWifiTips = SharedPreferencesUtil.getBooleanValueOfFile(context, "allow_notify_when_not_wifi", true, "Settings");

        if (isWifiTips && !BaseApplication.getInstance().playNotInWifi) {//开启提示且尚未允许非Wifi播放
            // The prompt appears only for network types other than 0, 1 and 3 as reported by
            // NetWorkUtil; those three start playback directly.
            if (NetWorkUtil.getNetworkType(mContext) != 0
                    && NetWorkUtil.getNetworkType(mContext) != 1
                    && NetWorkUtil.getNetworkType(mContext) != 3) {
                if (dialogUtils != null) {
                    // Requires the context to be an AppCompatActivity; only OK starts playback,
                    // and cancel does nothing.
                    dialogUtils.showDelConfirmDialog( (AppCompatActivity)context, context.getString(R.string.weike_network_tips),
                            getClass().getSimpleName(), new DialogDeleteConfirm.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    startPlayLogic();
                                }

                                @Override
                                public void onCancle() {
                                }
                            });
                            // Set as soon as the dialog is shown, whatever the user then picks, so
                            // later plays skip the prompt while the flag stays set.
                            BaseApplication.getInstance().playNotInWifi = true;
                }
            } else {
                startPlayLogic();
            }
        } else {
            startPlayLogic();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {//横竖屏切换时隐藏底部对话框
        super.onConfigurationChanged(newConfig);
        // dialogUtils is assigned in every constructor through initData, so no null check is
        // needed here.
        dialogUtils.dissMissCustomDialog();
    }
}
