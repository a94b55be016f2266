/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served by any registry here): the
 * player view without a decoder. It inflates the subclass's layout (getLayoutId) and drives the
 * views found there by id: surface_container (a TextureView goes in it, into which nothing is ever
 * decoded), thumb (the cover), title, back, start, loading, fullscreen, layout_top,
 * layout_bottom, current, total, progress. It keeps the play state (normal, preparing, playing,
 * paused, error: start plays the set-up URL, start again pauses and resumes), shows and hides the
 * controls (a tap toggles them, they hide 2.5 s into playing), goes full screen as a copy of itself
 * laid over the activity, and (with setIsTouchWiget) changes the media volume on a vertical swipe
 * and shows the seek dialog on a horizontal one. Preparing opens the source (requests the address,
 * or finds the local file) and fails when it cannot. It renders no video, so no frame arrives, the
 * position and duration stay 0 and the cover stays up.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.Locale;

public abstract class StandardGSYVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final long DISMISS_CONTROL_MS = 2500;

    protected Context mContext;
    /** The cover shown until a frame is drawn. */
    protected View mThumbImageViewLayout;
    protected View mStartButton;
    /** -1 until setUp. */
    protected int mCurrentState = -1;

    private TextView mTitleTextView;
    private View mBackButton;
    private View mFullscreenButton;
    private View mTopContainer;
    private View mBottomContainer;
    private View mLoadingView;
    private TextView mCurrentTimeText;
    private TextView mTotalTimeText;
    private View mProgressBar;
    private Surface mSurface;

    private String mUrl;
    private String mTitle;
    private VideoAllCallBack mVideoAllCallBack;
    private boolean mShowFullAnimation = true;
    private boolean mIsTouchWiget = true;
    private boolean mRotateViewAuto = true;
    private int mEnlargeImageRes;
    private int mShrinkImageRes;

    private final boolean mIfCurrentIsFullscreen;
    /** The full-screen copy, while there is one (on the inline player). */
    private StandardGSYVideoPlayer mFullPlayer;
    /** The inline player (on the full-screen copy). */
    private StandardGSYVideoPlayer mSourcePlayer;
    private OrientationUtils mFullOrientationUtils;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                showControls(false);
            }
        }
    };
    private Dialog mVolumeDialog;
    private Dialog mProgressDialog;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        mIfCurrentIsFullscreen = false;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIfCurrentIsFullscreen = false;
        init(context);
    }

    /** The player's layout, holding the views named at the top of this file. */
    public abstract int getLayoutId();

    /** The layout of the volume dialog shown while swiping; its bar is volume_progressbar. */
    protected abstract int getVolumeLayoutId();

    /** The layout of the seek dialog; tv_current, tv_duration and duration_progressbar. */
    protected abstract int getProgressDialogLayoutId();

    protected void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        ViewGroup surfaceContainer = (ViewGroup) find("surface_container");
        mThumbImageViewLayout = find("thumb");
        mStartButton = find("start");
        mTitleTextView = (TextView) find("title");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mLoadingView = find("loading");
        mCurrentTimeText = (TextView) find("current");
        mTotalTimeText = (TextView) find("total");
        mProgressBar = find("progress");

        if (surfaceContainer != null) {
            TextureView textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    onSurfaceAvailable(new Surface(texture));
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                    onSurfaceUpdated(mSurface);
                }
            });
            surfaceContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, Gravity.CENTER));
            surfaceContainer.setOnTouchListener(new SwipeListener());
        }
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.setOnTouchListener(new SwipeListener());
            mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
                        clickStart();
                    } else {
                        onClickUiToggle();
                    }
                }
            });
        }
        if (surfaceContainer != null) {
            surfaceContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickUiToggle();
                }
            });
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStart();
                }
            });
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIfCurrentIsFullscreen) {
                        quitFullscreen();
                    } else {
                        startWindowFullscreen(getContext(), true, true);
                    }
                }
            });
        }
        if (mBackButton != null && mIfCurrentIsFullscreen) {
            mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitFullscreen();
                }
            });
        }
        // the state's looks (updateStartImage...) come with setUp: a subclass is not set up yet here
    }

    private View find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id != 0 ? findViewById(id) : null;
    }

    // ---- surface ----

    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
    }

    /** A frame was drawn: the picture shows, so the cover goes. */
    public void onSurfaceUpdated(Surface surface) {
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    // ---- set up and play ----

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Asks before playing on a metered network in subclasses; plays here. */
    protected void showWifiDialog() {
        startPlayLogic();
    }

    /**
     * Starts playing the set-up URL: preparing while the source is opened (an http(s) address is
     * requested, a local path must be a file), then playing, or an error when the source cannot be
     * had (no URL, a refused or failed request, no such file).
     */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        final String url = mUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean opened = canOpen(url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCurrentState != CURRENT_STATE_PREPAREING || !url.equals(mUrl)) {
                            return;
                        }
                        setStateAndUi(opened ? CURRENT_STATE_PLAYING : CURRENT_STATE_ERROR);
                        if (opened && mVideoAllCallBack != null) {
                            mVideoAllCallBack.onPrepared(mUrl, mTitle, StandardGSYVideoPlayer.this);
                        }
                    }
                });
            }
        }, "video-prepare").start();
    }

    private static boolean canOpen(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return new File(url.startsWith("file://") ? url.substring(7) : url).isFile();
        }
        try {
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestProperty("Range", "bytes=0-");
            int code = conn.getResponseCode();
            conn.disconnect();
            return code >= 200 && code < 300;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private void clickStart() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            showWifiDialog();
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PREPAREING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playing and drops the full-screen copy; the player is back to its set-up state. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        if (mFullPlayer != null) {
            quitFullscreen();
        }
        dismissDialogs();
        if (mCurrentState != -1) {
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    /** Whether a video is set up and not stopped (preparing, playing or paused). */
    public boolean isVideoUp() {
        return mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE;
    }

    private void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mDismissControlTask);
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                setViewShowState(mLoadingView, VISIBLE);
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                showControls(true);
                break;
            case CURRENT_STATE_PLAYING:
                setViewShowState(mLoadingView, GONE);
                setViewShowState(mThumbImageViewLayout, INVISIBLE);
                showControls(true);
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                setViewShowState(mLoadingView, GONE);
                showControls(true);
                break;
            case CURRENT_STATE_ERROR:
                setViewShowState(mLoadingView, GONE);
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                showControls(true);
                break;
            default:
                setViewShowState(mLoadingView, GONE);
                setViewShowState(mThumbImageViewLayout, VISIBLE);
                showControls(true);
                break;
        }
        if (mCurrentTimeText != null) {
            mCurrentTimeText.setText(formatTime(0));
        }
        if (mTotalTimeText != null) {
            mTotalTimeText.setText(formatTime(0));
        }
        if (mProgressBar instanceof ProgressBar) {
            ((ProgressBar) mProgressBar).setProgress(0);
        }
        updateStartImage();
    }

    /** Shows the start button as play or pause for the state. */
    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** Every show or hide of the player's views goes through here. */
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    // ---- controls ----

    private void showControls(boolean show) {
        int visibility = show ? VISIBLE : INVISIBLE;
        setViewShowState(mTopContainer, visibility);
        setViewShowState(mBottomContainer, visibility);
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            setViewShowState(mStartButton, visibility);
        }
    }

    /** Shows the controls if hidden, hides them if shown. */
    public void onClickUiToggle() {
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        showControls(!shown);
        if (!shown) {
            startDismissControlViewTimer();
        }
    }

    /** Hides the controls in a moment, if still playing by then. */
    public void startDismissControlViewTimer() {
        mHandler.removeCallbacks(mDismissControlTask);
        mHandler.postDelayed(mDismissControlTask, DISMISS_CONTROL_MS);
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    /** Whether the full-screen copy fades in. */
    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    /** Whether swipes on the picture change the volume. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    /** Whether the full-screen copy turns with the device. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        updateFullscreenImage();
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
        updateFullscreenImage();
    }

    private void updateFullscreenImage() {
        int res = mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes;
        if (mFullscreenButton instanceof ImageView && res != 0) {
            ((ImageView) mFullscreenButton).setImageResource(res);
        }
    }

    // ---- full screen ----

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** The full-screen copy while there is one, else this player. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /**
     * Lays a full-screen copy of this player over the activity (hiding the action bar and the
     * status bar if asked) and returns it.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || mIfCurrentIsFullscreen) {
            return this;
        }
        if (mFullPlayer != null) {
            return mFullPlayer;
        }
        StandardGSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, Boolean.TRUE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.mSourcePlayer = this;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mShowFullAnimation = mShowFullAnimation;
        full.mIsTouchWiget = mIsTouchWiget;
        full.mRotateViewAuto = mRotateViewAuto;
        full.mEnlargeImageRes = mEnlargeImageRes;
        full.mShrinkImageRes = mShrinkImageRes;
        full.updateFullscreenImage();
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        if (full.mTitleTextView != null) {
            full.mTitleTextView.setText(mTitle);
        }
        full.setStateAndUi(mCurrentState);

        mHidStatusBar = statusBar;
        mHidActionBar = actionBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mShowFullAnimation) {
            full.setAlpha(0f);
            full.animate().alpha(1f).setDuration(300).start();
        }
        if (mRotateViewAuto) {
            full.mFullOrientationUtils = new OrientationUtils(activity, full);
            full.mFullOrientationUtils.setEnable(true);
        }
        mFullPlayer = full;
        return full;
    }

    /** Leaves full screen: the inline player takes over the copy's state. */
    private void quitFullscreen() {
        StandardGSYVideoPlayer source = mIfCurrentIsFullscreen ? mSourcePlayer : this;
        if (source == null || source.mFullPlayer == null) {
            return;
        }
        StandardGSYVideoPlayer full = source.mFullPlayer;
        source.mFullPlayer = null;
        full.mHandler.removeCallbacksAndMessages(null);
        full.dismissDialogs();
        if (full.mFullOrientationUtils != null) {
            full.mFullOrientationUtils.releaseListener();
        }
        if (full.getParent() instanceof ViewGroup) {
            ((ViewGroup) full.getParent()).removeView(full);
        }
        Activity activity = activityOf(full.getContext());
        if (activity != null) {
            if (source.mHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (source.mHidActionBar && activity instanceof AppCompatActivity
                    && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            }
        }
        source.setStateAndUi(full.mCurrentState);
        if (source.mVideoAllCallBack != null) {
            source.mVideoAllCallBack.onQuitFullscreen(source.mUrl, source.mTitle, source);
        }
    }

    /** Landscape goes full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!mIfCurrentIsFullscreen && mFullPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mFullPlayer != null) {
            quitFullscreen();
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // ---- swipes ----

    /**
     * A vertical swipe changes the media volume (showing the volume dialog); a horizontal one shows
     * the seek dialog at the position reached, which stays 0 with no video decoded.
     */
    private class SwipeListener implements OnTouchListener {

        private final int mSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        private float mDownX;
        private float mDownY;
        private boolean mSwiping;
        private boolean mSeeking;
        private int mStartVolume;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!mIsTouchWiget) {
                return false;
            }
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mSwiping = false;
                    mSeeking = false;
                    mStartVolume = audio != null ? audio.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dy = mDownY - event.getY();
                    float dx = event.getX() - mDownX;
                    if (!mSwiping && !mSeeking && Math.abs(dy) > mSlop && Math.abs(dy) > Math.abs(dx)) {
                        mSwiping = true;
                    } else if (!mSwiping && !mSeeking && Math.abs(dx) > mSlop) {
                        mSeeking = true;
                    }
                    if (mSeeking) {
                        showProgressDialog(0, 0);
                        return true;
                    }
                    if (mSwiping && audio != null && getHeight() > 0) {
                        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int volume = Math.max(0, Math.min(max, mStartVolume + Math.round(dy * 3 * max / getHeight())));
                        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                        showVolumeDialog(max > 0 ? volume * 100 / max : 0);
                    }
                    return mSwiping;
                default:
                    boolean consumed = mSwiping || mSeeking;
                    mSwiping = false;
                    mSeeking = false;
                    dismissDialogs();
                    return consumed;
            }
        }
    }

    private void showVolumeDialog(int percent) {
        if (mVolumeDialog == null) {
            mVolumeDialog = overlayDialog(getVolumeLayoutId());
        }
        if (mVolumeDialog == null) {
            return;
        }
        View bar = dialogView(mVolumeDialog, "volume_progressbar");
        if (bar instanceof ProgressBar) {
            ((ProgressBar) bar).setProgress(percent);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
    }

    /** The seek dialog at position of duration (in ms). */
    private void showProgressDialog(int position, int duration) {
        if (mProgressDialog == null) {
            mProgressDialog = overlayDialog(getProgressDialogLayoutId());
        }
        if (mProgressDialog == null) {
            return;
        }
        View current = dialogView(mProgressDialog, "tv_current");
        View total = dialogView(mProgressDialog, "tv_duration");
        View bar = dialogView(mProgressDialog, "duration_progressbar");
        if (current instanceof TextView) {
            ((TextView) current).setText(formatTime(position / 1000));
        }
        if (total instanceof TextView) {
            ((TextView) total).setText(formatTime(duration / 1000));
        }
        if (bar instanceof ProgressBar) {
            ((ProgressBar) bar).setProgress(duration > 0 ? (int) (100L * position / duration) : 0);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private View dialogView(Dialog dialog, String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id != 0 ? dialog.findViewById(id) : null;
    }

    private Dialog overlayDialog(int layoutId) {
        if (layoutId == 0 || activityOf(getContext()) == null) {
            return null;
        }
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        return dialog;
    }

    private void dismissDialogs() {
        if (mVolumeDialog != null && mVolumeDialog.isShowing()) {
            mVolumeDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
