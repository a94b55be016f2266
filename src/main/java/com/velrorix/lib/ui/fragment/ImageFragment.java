/*
 * Shows one image in a zoomable PhotoView, loading it either from the network or from a local
 * path. newInstance puts the URL and a source flag into the arguments, and onCreate reads them
 * along with the screen size. When the lazy view is created, a value starting with "http" shows a
 * spinning indicator and loads remotely. When the source flag is non-zero, a signature is fetched
 * first and appended as a query parameter. Any other value loads as a local file scaled to the
 * screen. The load callbacks hide the indicator, and onDestroy cancels the animator.
 */
package com.velrorix.lib.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.velrorix.lib.R;
import com.velrorix.lib.base.lazy.LazyFragment;
import com.velrorix.lib.filemanager.UploadToServer;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ToastUtils;

public class ImageFragment extends LazyFragment {

    /**
     * Used as resize bounds for both loaders; they stay 0 when the app or its screen size is
     * unavailable.
     */
    private int screenWidth;
    private int screenHeight;
    private UploadToServer uploadToServer = new UploadToServer();

    private String mImageUrl;
    private PhotoView mImageView;
    private int picShowFrom;//图片显示自哪里

    private ImageView lottieAnimationView;
    private ObjectAnimator relocationAnimator;


    public ImageFragment() {
    }

    /**
     * A picShowFrom of 0 loads the URL directly; any other value fetches a signature first.
     */
    public static ImageFragment newInstance(String imageUrl, int picShowFrom) {

        ImageFragment f = new ImageFragment();

        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putInt("pic_show_from", picShowFrom);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mImageUrl stays null, and onCreateViewLazy calls indexOf on it, so a
        // url argument is required.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        picShowFrom = getArguments() != null ? getArguments().getInt("pic_show_from") : 0;

        if (app != null && app.getScreenSize() != null) {
            screenWidth = app.getScreenSize().screenWidth;
            screenHeight = app.getScreenSize().screenHeight;
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_image);
        mImageView = findViewById(R.id.fragment_image);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        // An index of 0 means the string starts with "http", which covers "https" too.
        if (mImageUrl.indexOf("http") == 0) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            // 创建ObjectAnimator来旋转图片
            relocationAnimator = ObjectAnimator.ofFloat(lottieAnimationView, "rotation", 0, 360);
            // One full turn per second with a linear interpolator and restart repeat gives an
            // even, continuous spin.
            relocationAnimator.setDuration(1000);
            relocationAnimator.setRepeatCount(ObjectAnimator.INFINITE); // 无限循环
            relocationAnimator.setRepeatMode(ObjectAnimator.RESTART);
            relocationAnimator.setInterpolator(new LinearInterpolator());
            // 开始动画
            relocationAnimator.start();
            if (picShowFrom != 0) {
                // If the signature request fails, only a toast is shown and no load is started.
                mCommCall = uploadToServer.getSign(mUser, new UploadToServer.TencentSignInterfaceIml() {
                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, "图片加载失败");
                    }

                    @Override
                    public void onSuccess(String sign, String bucket) {
                        String signParam = "";
                        // The signature is percent-encoded. Then "&" is used when the URL already
                        // has a query, and "?" otherwise, so "a.jpg?w=1" becomes
                        // "a.jpg?w=1&sign=...".
                        String utf8 = Uri.encode(sign);
                        String appendStr = "?";
                        if (mImageUrl.contains("?")) {
                            appendStr = "&";
                        }
                        // URLs containing either of these host fragments are loaded without the
                        // sign parameter.
                        if (!mImageUrl.contains(".learning.example") && !mImageUrl.contains("staging-m.build.learning.example")) {
                            signParam = appendStr + "sign=" + utf8;
                        }
                        loadImageWithLoading(mImageUrl + signParam, -1);
                    }
                }, false);
            } else {
                loadImageWithLoading(mImageUrl, -1);
            }
        } else {
            lottieAnimationView.setVisibility(View.GONE);
            loadLocalImageWithResize(mImageUrl, mImageView, getActivity());
        }

        HhixLog.e("TAG url: ", mImageUrl);


    }

    /**
     * 读取本地文件 按照比例
     */
    private void loadLocalImageWithResize(String mImageUrl, PhotoView mImageView, Context context) {
        // Passes -1 as the placeholder resource and the screen size as the target bounds.
        ImageFetcher.showBigImageResize(mImageUrl, -1, screenWidth, screenHeight, mImageView, context);
    }


    /**
     * 加载图片
     */
    public void loadImageWithLoading(String url, int defaultBackResourceId) {
        ImageFetcher.loadImageWithResizeWithListener(url, mImageView, defaultBackResourceId, screenWidth, screenHeight,
                0, new ImageFetcher.LoadListener() {
                    @Override
                    public void onFailed() {
                        // Both checks matter because onDestroy nulls mImageView; a callback
                        // arriving after that leaves the indicator alone.
                        if (lottieAnimationView != null && mImageView != null) {
                            lottieAnimationView.setVisibility(View.GONE);
                        }
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, "图片加载失败");
                    }

                    @Override
                    public void onSuccess() {
                        if (lottieAnimationView != null && mImageView != null) {
                            lottieAnimationView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Drops the view reference, so later load callbacks see null and skip the indicator.
        if (mImageView != null) {
            HhixLog.e("HhixLog", "cancel");
            mImageView = null;
        }
        // 检查 ObjectAnimator 是否正在运行，然后取消它
        if (relocationAnimator != null && relocationAnimator.isRunning()) {
            relocationAnimator.cancel();
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.clearAnimation();
        }
        // Cleared so that a repeated onDestroy does not touch an old animator.
        relocationAnimator = null;
        HhixLog.e("HhixLog", "onDestroy");
        super.onDestroy();
    }
}
