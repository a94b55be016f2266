/*
 * Plays one cloud file's video in its own screen, with rotation and fullscreen support. Callers
 * start it through startOpenVideo, which stores the show-more flag in a static field before
 * launching the intent; onCreate then reads the file entity from the intent and copies both into
 * static fields on HhGSYVideoPlayer before inflating the layout. initView finds the player view
 * and initData configures it, so initView must run first or initData does nothing. initData either
 * shows an expiry dialog that closes the screen, or builds the play URL, adding a fetched sign if
 * one is needed. The lifecycle overrides pass pause, resume and release on to the current player.
 */
package com.velrorix.lib.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.dialogs.DialogSingleBtn;
import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.filemanager.UploadToServer;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.HhGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class FileVideoPlayerActivity extends BaseActivity {
    /**
     * Intent extra key under which the launching intent must carry the CloudFileEntity.
     */
    private static final String FILE_ENTRY ="file_entry" ;
    private View rootView=null;
    private HhGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;
    /**
     * Set once the player reports it is prepared; onConfigurationChanged ignores rotation until
     * then.
     */
    private boolean isPlay;
    private boolean isPause;
    private CloudFileEntity cloudFileEntity;
    /**
     * Static, so it holds across instances: startOpenVideo sets it before launch and onDestroy
     * puts it back to false.
     */
    private static boolean mShowMore = false;


    /**
     * The flag is stored before startActivity because onCreate of the new instance reads it from
     * this static field rather than from the intent.
     */
    public static void startOpenVideo(Context mContext, Intent intent, boolean show_more) {
        mShowMore = show_more;
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            cloudFileEntity = intent.getParcelableExtra(FILE_ENTRY);
        }
        // The player reads these through static fields, so they must be set before the layout that
        // creates the player is inflated.
        HhGSYVideoPlayer.showMore = mShowMore;
        HhGSYVideoPlayer.cloudFileEntity = cloudFileEntity;
        rootView= LayoutInflater.from(this).inflate(R.layout.activity_file_video_player,null);
        setContentViewResId(rootView);
        setStatuBarColorAndMode(false);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        if (rootView != null) {
            videoPlayer = (HhGSYVideoPlayer) rootView.findViewById(R.id.video_player);
        }
    }

    @Override
    protected void initData() {
        if (videoPlayer != null) {
            videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setVisibility(View.VISIBLE);
            videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Orientation handling is bound to this activity and player; onDestroy releases its
            // listener.
            orientationUtils = new OrientationUtils(this, videoPlayer);
            orientationUtils.setEnable(true);
            videoPlayer.setShowFullAnimation(false);
            videoPlayer.setEnlargeImageRes(R.drawable.simple_player_icon_fullscreen_stretch);
            videoPlayer.setShrinkImageRes(R.drawable.simple_player_icon_fullscreen_shrink);
            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orientationUtils != null) {
                        orientationUtils.resolveByClick();
                    }
                    // Asks the player to enter fullscreen on this activity; both flags are true.
                    videoPlayer.startWindowFullscreen(FileVideoPlayerActivity.this, true, true);
                }
            });

            videoPlayer.setIsTouchWiget(true);

            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    isPlay = true;
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    if (orientationUtils != null) {
                        // Returns the screen to portrait once fullscreen ends.
                        orientationUtils.backToProtVideo();
                    }
                }
            });

            if (cloudFileEntity != null) {
                // A URL carrying "expired=1" is treated as an expired file: a one-button dialog is
                // shown, and pressing OK closes the activity without playing.
                if (cloudFileEntity.getF_url() != null && cloudFileEntity.getF_url().contains("expired=1")) {
                    mProgressDialog.showSingleBtnDialog(FileVideoPlayerActivity.this,
                            "文件已过期或已被清理", "确定", Color.parseColor("#00B2FE"),
                            TAG, false, new DialogSingleBtn.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    finish();
                                }
                            });
                } else {
                   // An empty or null file name becomes an empty title.
                   final String video_tiltle= TextUtils.isEmpty(cloudFileEntity.getF_name())?"":cloudFileEntity.getF_name();
                    if (cloudFileEntity.needSign) {
                        // The sign is fetched asynchronously, so in this branch setUp runs only
                        // inside onSuccess, after the request ends; on failure only a toast is
                        // shown.
                        mCommCall = new UploadToServer().getSign(mUser, new UploadToServer.TencentSignInterface() {
                            @Override
                            public void onFail(String errorMsg) {
                                ToastUtils.show(errorMsg);
                            }

                            @Override
                            public void onSuccess(String str_sign, String str_bucket) {
                                String mark;
                                String str_sign_ending = Uri
                                        .encode(str_sign);
                                if (cloudFileEntity.getF_url().contains("?")) {
                                    mark = "&sign=";
                                } else {
                                    mark = "?sign=";
                                }
                                // Files on the own hosts are played without the sign parameter
                                if (cloudFileEntity.getF_url().contains(".school.example") || cloudFileEntity.getF_url()
                                        .contains("staging-m.build.school.example")) {
                                    str_sign_ending = "";
                                } else {
                                    str_sign_ending = mark + str_sign_ending;
                                }
                                // Cache is enabled and uses the app's video cache directory.
                                videoPlayer.setUp(cloudFileEntity.getF_url() + str_sign_ending, true, AppUtil.getVideoCacheDir(), video_tiltle);
                            }
                        }, false);
                    } else {
                        videoPlayer.setUp(cloudFileEntity.getF_url(), true, AppUtil.getVideoCacheDir(), video_tiltle);
                    }
                    videoPlayer.play();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            // Pauses whichever player is current, so playback also stops while fullscreen is
            // showing.
            videoPlayer.getCurrentPlayer().onVideoPause();
        }
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        if (videoPlayer != null) {
            videoPlayer.getCurrentPlayer().onVideoResume(false);
        }
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            // super.onDestroy runs first; the current player is then released and the orientation
            // listener removed.
            videoPlayer.getCurrentPlayer().release();
        }

        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        mShowMore = false;

    }

    @Override
    public void onBackPressed() {
        if (videoPlayer != null) {
            if (videoPlayer.isIfCurrentIsFullscreen()) {
                // While fullscreen, Back only exits fullscreen through the same button and keeps
                // the activity open.
                videoPlayer.getFullscreenButton().performClick();
                return;
            }
            // Removes the callback before the activity finishes.
            videoPlayer.setVideoAllCallBack(null);
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is passed to the player only once it is prepared, not paused, and both helpers
        // exist.
        if (isPlay && !isPause && videoPlayer != null && orientationUtils != null) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }
}
