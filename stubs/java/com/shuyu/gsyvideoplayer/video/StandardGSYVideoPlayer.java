/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served by any registry here): the
 * player view without a decoder. It inflates the subclass's layout (getLayoutId) and drives the
 * views found there by id: surface_container (a TextureView goes in it, into which nothing is ever
 * decoded), thumb (the cover), title, back, start, loading, fullscreen, layout_top,
 * layout_bottom, current, total, progress. It keeps the play state (normal, preparing, playing,
 * paused, error: start plays the set-up URL, start again pauses and resumes), shows and hides the
 * controls (a tap toggles them, they hide 2.5 s into playing) and goes full screen in place (the
 * action bar and status bar hidden). Preparing opens the source (requests the address, or finds
 * the local file) and fails when it cannot. It renders no video, so no frame arrives, the position
 * and duration stay 0 and the cover stays up.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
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
    private int mEnlargeImageRes;
    private int mShrinkImageRes;

    private boolean mIfCurrentIsFullscreen;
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

    /** The layouts of the volume and seek dialogs of swiping, which this stand-in doesn't show. */
    protected abstract int getVolumeLayoutId();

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
        }
        if (mThumbImageViewLayout != null) {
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
        // cacheWithPlay and cachePath are ignored in this stub, while GSYVideoPlayer uses them to
        // cache the video while it plays.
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
        // seek is ignored in this stub, while GSYVideoPlayer seeks back to the saved position when
        // it is true.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops playing and leaves full screen; the player is back to its set-up state. */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        quitFullscreen();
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

    /** Full screen shows in place here, without an animation. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    /** Swipes on the picture do nothing here. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /** The activity's OrientationUtils turns the screen here. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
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

    /** This player: full screen is shown in place. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /** Shows this player full screen, hiding the action bar and the status bar if asked. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity != null && !mIfCurrentIsFullscreen) {
            mIfCurrentIsFullscreen = true;
            mHidActionBar = actionBar;
            mHidStatusBar = statusBar;
            showBars(activity, false);
            updateFullscreenImage();
        }
        // Always this player in this stub, while GSYVideoPlayer returns a new full-screen player
        // that it adds to the window.
        return this;
    }

    /** Leaves full screen: the bars come back and the callback hears of it. */
    private void quitFullscreen() {
        Activity activity = activityOf(getContext());
        if (!mIfCurrentIsFullscreen || activity == null) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        showBars(activity, true);
        updateFullscreenImage();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    private void showBars(Activity activity, boolean show) {
        if (mHidStatusBar) {
            if (show) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mHidActionBar && activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            if (show) {
                ((AppCompatActivity) activity).getSupportActionBar().show();
            } else {
                ((AppCompatActivity) activity).getSupportActionBar().hide();
            }
        }
    }

    /** Landscape goes full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else {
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

    private static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
