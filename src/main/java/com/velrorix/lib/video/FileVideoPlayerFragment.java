/*
 * Embeds the same cloud-file video playback in a lazily created fragment that holds no controls of
 * its own. newInstance stores the entity in the arguments under "cloud_file", and onCreate reads
 * it back. onCreateViewLazy builds the player in code and fills the fragment with it.
 * onFragmentStartLazy calls initData, so setup runs again each time the fragment starts. initData
 * hides the title, back and fullscreen controls, then either shows an expiry dialog or sets up the
 * URL, with a fetched sign when needed, and a thumbnail, without starting playback. The expire
 * flag stops pause, resume and release calls once the file is known to be expired, and hiding the
 * fragment releases the player.
 */
package com.velrorix.lib.video;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.lazy.LazyFragment;
import com.velrorix.lib.dialogs.DialogSingleBtn;
import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.filemanager.UploadToServer;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.HhGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class FileVideoPlayerFragment extends LazyFragment {
    private HhGSYVideoPlayer videoPlayer;
    private boolean isPlay;
    private CloudFileEntity cloudFileEntity;
    /**
     * Set by initData when the URL is marked expired; from then on the lifecycle methods and
     * setUserVisibleHint leave the player alone.
     */
    private boolean expire = false;

    public static FileVideoPlayerFragment newInstance(CloudFileEntity cloudFileEntity) {
        FileVideoPlayerFragment fragment = new FileVideoPlayerFragment();
        Bundle args = new Bundle();
        args.putParcelable("cloud_file", cloudFileEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            cloudFileEntity = arg.getParcelable("cloud_file");
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        videoPlayer = new HhGSYVideoPlayer(getActivity());
        // The player is built here instead of inflated, and it fills the fragment in both
        // directions.
        videoPlayer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(videoPlayer);
        initView();
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Logs true when no entity was passed in the arguments.
        HhixLog.e("FileVideoPlayerFragment: ", "onFragmentStartLazy: " + ((cloudFileEntity == null) ? true : false));
        // Runs on each lazy start, so the player's controls, callback and URL are set again each
        // time.
        initData();
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        HhixLog.e("FileVideoPlayerFragment: ", "onFragmentStopLazy: " + ((cloudFileEntity == null) ? true : false));
    }

    @Override
    protected void onDestroyViewLazy() {
        if (videoPlayer != null && !expire) {
            // Releases the current player before the base class tears down the view.
            videoPlayer.getCurrentPlayer().release();
        }
        super.onDestroyViewLazy();
        HhixLog.e("FileVideoPlayerFragment: ", "onDestroyViewLazy: " + ((cloudFileEntity == null) ? true : false));
    }

    @Override
    protected void onPauseLazy() {
        if (videoPlayer != null && !expire) {
            videoPlayer.getCurrentPlayer().onVideoPause();
        }
        super.onPauseLazy();
        HhixLog.e("FileVideoPlayerFragment: ", "onPauseLazy: " + ((cloudFileEntity == null) ? true : false));
    }

    @Override
    protected void onResumeLazy() {
        if (videoPlayer != null && !expire) {
            videoPlayer.getCurrentPlayer().onVideoResume(false);
        }
        super.onResumeLazy();
        HhixLog.e("FileVideoPlayerFragment: ", "onResumeLazy: " + ((cloudFileEntity == null) ? true : false));
    }

    private void initView() {

    }

    private void initData() {
        if (videoPlayer != null) {
            // Title and back button are hidden, though they still take up layout space, and
            // fullscreen is not offered here.
            videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
            videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
            videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exits fullscreen if active, otherwise only detaches the callback; nothing is
                    // closed.
                    if (videoPlayer != null) {
                        if (videoPlayer.isIfCurrentIsFullscreen()) {
                            videoPlayer.getFullscreenButton().performClick();
                            return;
                        }
                        videoPlayer.setVideoAllCallBack(null);
                    }
                }
            });

            videoPlayer.setShowFullAnimation(false);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);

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

                }
            });

            if (cloudFileEntity != null) {
                if (cloudFileEntity.getF_url() != null && cloudFileEntity.getF_url().contains("expired=1")) {
                    // Set before the dialog so later lifecycle calls skip the player even when the
                    // dialog cannot be shown.
                    expire = true;
                    // 过期
                    if (getActivity() != null) {
                        // The dialog is only shown while attached to an activity, which must be a
                        // BaseActivity; OK finishes that host activity.
                        mProgressDialog.showSingleBtnDialog((BaseActivity) getActivity(),
                                "文件已过期或已被清理", "确定", Color.parseColor("#00B2FE"),
                                TAG, false, new DialogSingleBtn.BtnClickListener() {
                                    @Override
                                    public void onOK() {
                                        if (getActivity() != null) {
                                            getActivity().finish();
                                        }
                                    }
                                });
                    }
                } else {
                    // 没过期
                    final String video_tiltle = TextUtils.isEmpty(cloudFileEntity.getF_name()) ? "" : cloudFileEntity.getF_name();
                    if (cloudFileEntity.needSign) {
                        // Same async sign request as the activity version; on failure only a toast
                        // is shown and nothing is set up.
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
                                videoPlayer.setUp(cloudFileEntity.getF_url() + str_sign_ending, true, AppUtil.getVideoCacheDir(), video_tiltle);
                                // The thumbnail is given the same signed URL as the video.
                                videoPlayer.setThumbImage(cloudFileEntity.getF_url() + str_sign_ending);
                            }
                        }, false);
                    } else {
                        // Without a sign the stored URL is used unchanged, for both video and
                        // thumbnail, and playback waits for the user.
                        videoPlayer.setUp(cloudFileEntity.getF_url(), true, AppUtil.getVideoCacheDir(), video_tiltle);
                        videoPlayer.setThumbImage(cloudFileEntity.getF_url());
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called whenever the fragment's visibility changes, possibly before any view exists, so
        // the player is checked for null; hiding an unexpired fragment releases the player
        // outright.
        if (isVisibleToUser == false) {
            if (videoPlayer != null && !expire) {
                videoPlayer.getCurrentPlayer().release();
            }
        }
    }
}
