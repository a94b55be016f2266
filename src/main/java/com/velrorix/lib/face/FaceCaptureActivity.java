/*
 * Full-screen camera screen that captures a square photo and returns it to the caller. The camera
 * is opened by initCamera, from surfaceCreated or, when the surface already exists, from onResume,
 * and closed in onPause; hasSurface picks the path and cameraId keeps the chosen camera across
 * reopenings. A capture click runs takePhoto, which rotates the JPEG by the sensor orientation,
 * scales it to screen size, crops the square under the grid-line view, saves it to MediaStore and
 * finishes with its URI as RESULT_OK data. SensorController callbacks call onFocus to autofocus on
 * the preview centre.
 */
package com.velrorix.lib.face;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ScreenUtils;
import com.uuzuche.lib_zxing.SensorController;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaceCaptureActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, SensorController.CameraFocusListener, Camera.AutoFocusCallback {
    private ImageView ivFront;
    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reopens the camera itself only
     * while it is true, since surfaceCreated will not fire again.
     */
    private boolean hasSurface;
    private ImageView ivGridLine;
    private ImageView ivCapture;
    private Camera mCamera;
    private SurfaceView surfaceView;
    /**
     * Side of the square crop in pixels, 300dp converted in initData; at density 3 that is 900 px.
     */
    private int captureSize;
    /**
     * Screen x and y of the grid-line view, set in initCamera and used by getCutBitmap as the crop
     * origin; it stays null until initCamera gets that far.
     */
    private int[] position;
    private ImageView loading;
    private ObjectAnimator relocationAnimator;
    private int cameraPosition = 0;//0代表后置摄像头，1代表前置摄像头
    /**
     * Index passed to Camera.getCameraInfo and openDriver; the default 0 is the first camera the
     * device reports.
     */
    private int cameraId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.layout_face_capture);

        if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
            // The status bar is made transparent and content is not fitted to it, so initView pads
            // the title down by the status bar height.
            mImmersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false, 0.5f).init();
        }
        //初始化CameraManager
        CameraManager.init(getApplication());
        hasSurface = false;
    }

    @Override
    protected void initView() {
        ivFront = findViewById(R.id.iv_front);
        surfaceView = findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        RelativeLayout title = findViewById(R.id.title);
        ivGridLine = findViewById(R.id.iv_grid_line);
        ivCapture = findViewById(R.id.iv_capture);
        ImageView ivBack = findViewById(R.id.iv_back);
        loading = findViewById(R.id.loading);

        ivBack.setOnClickListener(this);
        ivCapture.setOnClickListener(this);
        ivFront.setOnClickListener(this);

        // Keeps the title below the transparent status bar; the padding is 0 when the platform
        // dimen is missing.
        title.setPadding(0, getStatusBarHeight(this), 0, 0);
    }

    @Override
    protected void initData() {
        captureSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics());
    }

    /**
     * 根据 position 截图
     * @param cameraInfoAngle 旋转角度
     * @return 截图后的bitmap
     */
    public Bitmap getCutBitmap(int cameraInfoAngle, Bitmap originBm) {
        // The scaled bitmap matches the screen size, so screen coordinates of the grid line index
        // it directly; the square must fit inside it or createBitmap throws
        // IllegalArgumentException.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // For example a 4000x3000 capture at orientation 90 becomes 3000x4000, then scale turns it
        // into 1080x1920 on a 1080x1920 screen.
        Bitmap rotatedBitmap = rotate(originBm, cameraInfoAngle);
        Bitmap scaledBitmap = scale(rotatedBitmap, screenWidth, screenHeight);

        return Bitmap.createBitmap(scaledBitmap, position[0], position[1], captureSize, captureSize);
    }

    /**
    * 图像旋转
    * @param bitmap 需要旋转的图像
    * @param angle 旋转角度
    */
    public Bitmap rotate(Bitmap bitmap, int angle){
        /** 旋转之前，先将Bitmap通过字节流的形式克隆一份出来 */
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50 makes the copy lossy, so detail drops before the crop.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] bytes = baos.toByteArray();
        Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Matrix matrix = new Matrix();
        // createBitmap with this matrix swaps width and height for 90 or 270 degrees; filter=true
        // smooths the resampled pixels.
        matrix.postRotate(angle);
        /** 创建一个新的图像并返回 */
        return Bitmap.createBitmap(bm, 0 , 0 , bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * 图像缩放
     * @param src 需要缩放的图像
     * @param newWidth 缩放后的宽度
     * @param newHeight 缩放后的高度
     */
    public Bitmap scale(Bitmap src, double newWidth, double newHeight){
        float width = src.getWidth();
        float height = src.getHeight();
        HhixLog.e("==>  src.width: " + width + "  src.height:  " + height);
        HhixLog.e("==>  newWidth: " + newWidth + "  newHeight:  " + newHeight);
        HhixLog.e("==>  captureSize: " + captureSize);

        //创建操作图片的matrix对象
        Matrix matrix = new Matrix();
        // Width and height scale separately, so the aspect ratio changes when it differs from the
        // target; 3000x4000 to 1080x1920 uses 0.36 and 0.48.
        float scaleWidth = (float)newWidth / width;
        float scaleHeight = (float)newHeight / height;
        //缩放图片
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap scaledBitmap = Bitmap.createBitmap(src, 0, 0, (int) width, (int) height, matrix, true);//缩放后的图片

        return scaledBitmap;
    }

    private int getStatusBarHeight(Context context) {

        int result = 0;
        // Looks up the platform status_bar_height dimension by name; the id is 0 when it is
        // absent, which leaves the result 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId()  == R.id.iv_capture) {
            takePhoto();
        } else if (v.getId() == R.id.iv_front) {
            // Switches to the first camera whose facing differs from cameraPosition, closing the
            // current one before opening it; with no such camera nothing changes.
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();//得到摄像头的个数
            for (int i = 0; i < cameraCount; i++){
                Camera.getCameraInfo(i, cameraInfo);//得到每一个摄像头的信息
                if (cameraPosition == 0) {
                    if (cameraInfo.facing ==  Camera.CameraInfo.CAMERA_FACING_FRONT){  //前置
                        CameraManager.get().stopPreview();
                        CameraManager.get().closeDriver();
                        initCamera(surfaceHolder, i);//打开前置摄像头
                        CameraManager.get().startPreview();
                        // Toggled only when a camera of the other facing was found.
                        cameraPosition = 1;
                        break;
                    }
                }else {
                    if (cameraInfo.facing ==  Camera.CameraInfo.CAMERA_FACING_BACK ){  //后置
                        CameraManager.get().stopPreview();
                        CameraManager.get().closeDriver();
                        initCamera(surfaceHolder, i);//打开后置摄像头
                        CameraManager.get().startPreview();
                        cameraPosition = 0;
                        break;
                    }
                }
            }
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder, int CameraId) {
        // Stored before opening, so takePhoto reads the orientation of the camera in use and a
        // later onResume reopens the same one.
        cameraId = CameraId;
        try {
            CameraManager.get().openDriver(surfaceHolder, CameraId);
            mCamera = CameraManager.get().getCamera();
            Camera.Parameters parameters = mCamera.getParameters();
            List<Camera.Size> sizeList = parameters.getSupportedPictureSizes();
            // Falls back to the first supported size when none fits the screen; when one does,
            // getBestPicSize runs a second time.
            Camera.Size size = getBestPicSize(sizeList) == null ? sizeList.get(0) : getBestPicSize(sizeList);
            parameters.setPictureSize(size.width, size.height);
            mCamera.setParameters(parameters);
            CameraManager.get().startPreview();

            position = new int[2];
            ivGridLine.getLocationOnScreen(position);

            // Each open registers this activity for sensor focus callbacks; onPause stops the
            // controller.
            SensorController.getInstance(app).setCameraFocusListener(this);
            SensorController.getInstance(app).onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Camera.Size getBestPicSize(List<Camera.Size> sizeList) {
        Camera.Size size = null;
        if (sizeList != null && !sizeList.isEmpty()) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            int screenHeight = ScreenUtils.getScreenHeight(this);
            // Screen height over width, e.g. 1920/1080 ≈ 1.778.
            float screenScale = (screenHeight * 1f / screenWidth) * 1f;
            int bestSizePosition = 0;
            List<Camera.Size> picBestSizeList = new ArrayList<>();
            for (Camera.Size cameraSize : sizeList) {
                // Keeps landscape sizes at least as large as the portrait screen on both axes: on
                // a 1080x1920 screen 4000x3000 and 1920x1080 pass, 1280x720 does not.
                if (cameraSize.height < cameraSize.width && cameraSize.height >= screenWidth && cameraSize.width >= screenHeight) {
                    picBestSizeList.add(cameraSize);
                }
            }
            if (!picBestSizeList.isEmpty()) {
                // The starting bound uses height/width of the first candidate; with 4000x3000
                // first that is |1.778-0.75| ≈ 1.028.
                float initialAbsScale = Math.abs(screenScale - (picBestSizeList.get(0).height * 1f / picBestSizeList.get(0).width) * 1f);
                // 线性的查找最小scale的size
                for (int j = 0; j < picBestSizeList.size(); j++) {
                    Camera.Size cameraSize = picBestSizeList.get(j);
                    // The deviation uses width/height: 4000x3000 gives 0.444 and becomes best,
                    // then 1920x1080 gives 0 and wins, so that size is returned.
                    float deviationScale = Math.abs(screenScale - (cameraSize.width * 1f / cameraSize.height) * 1f);
                    if (deviationScale < initialAbsScale) {
                        initialAbsScale = deviationScale;
                        bestSizePosition = j;
                    }
                }
            }
            // 没有合适的尺寸时返回null，由调用方使用默认尺寸
            size = picBestSizeList.isEmpty() ? null : picBestSizeList.get(bestSizePosition);
        }
        return size;
    }

    /**
     * 手动对焦
     */
    protected boolean focus(Point point, Camera.AutoFocusCallback callback) {
        if (mCamera == null) return false;

        Camera.Parameters parameters;
        try {
            parameters = mCamera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Cameras without focus-area support just run a plain autofocus.
            if (parameters.getMaxNumFocusAreas() <= 0) return focus(callback);
            List<Camera.Area> areas = new ArrayList<>();
            // Builds a 600-unit square around point in the driver focus space, where -1000..1000
            // spans the preview; onFocus passes (0,0), giving the centred square from -300,-300 to
            // 300,300.
            int left = point.x - 300;
            int top = point.y - 300;
            int right = point.x + 300;
            int bottom = point.y + 300;
            // Only the edges that can leave the range are clamped: a point at (900,0) gives right
            // 1200, cut to 1000.
            left = left < -1000 ? -1000 : left;
            top = top < -1000 ? -1000 : top;
            right = right > 1000 ? 1000 : right;
            bottom = bottom > 1000 ? 1000 : bottom;
            // Weight 100 on the only area, within the 1..1000 range the Camera API accepts.
            areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
            parameters.setFocusAreas(areas);
            try {
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return focus(callback);
    }

    private boolean focus(Camera.AutoFocusCallback callback) {
        try {
            // The result arrives later in onAutoFocus when the callback is this activity; true
            // here only means the request was accepted.
            mCamera.autoFocus(callback);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void takePhoto() {
        // subscribeOn(io) runs this call on an IO thread, and observeOn moves the results to the
        // main thread for view and result handling.
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> subscriber) {
                // When there is no camera, the observable completes at once so the loading
                // spinner stops.
                if (mCamera == null) {
                    subscriber.onCompleted();
                    return;
                }
                mCamera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera) {
                        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                        // Uses cameraId so the rotation matches the camera last opened by
                        // initCamera.
                        Camera.getCameraInfo(cameraId, cameraInfo);
                        HhixLog.e("cameraInfo.orientation: " + cameraInfo.orientation);
                        Bitmap decodeBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);//原图
                        Bitmap croppedBitmap = getCutBitmap(cameraInfo.orientation, decodeBitmap);

                        subscriber.onNext(croppedBitmap);
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onStart() {
                        // Runs on the subscribing main thread before call: hides the grid overlay
                        // and starts the spinner.
                        super.onStart();
                        ivGridLine.setVisibility(View.GONE);
                        locationAnimation(true);
                    }

                    @Override
                    public void onCompleted() {
                        locationAnimation(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only stop the spinner; the activity stays open for another try.
                        locationAnimation(false);
                    }

                    @Override
                    public void onNext(Bitmap s) {
                        // insertImage returns a content URI string for the saved bitmap, which is
                        // handed back as the result data.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), s, null, null));
                        Intent intent = new Intent();
                        intent.setData(uri);
                        setResult(RESULT_OK, intent);
                        finish();
                        // Called right after finish so the exit uses the push-left-out animation
                        // with no enter animation.
                        overridePendingTransition(0, R.anim.push_left_out);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a pause without the surface being destroyed, surfaceCreated will not run again, so
        // the camera is reopened here.
        if (hasSurface) {
            // 预览页面重新启动的时候，刷新界面，加载布局，重新开启摄像头
            initCamera(surfaceHolder, cameraId);
        }

        // 设置回调，指定SurfaceView的Surface不用自己维护
        surfaceHolder.addCallback(this);
        // 设置指定的type，意味着由用户自己维护，不需要SurfaceView自己管理缓冲区
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // 让屏幕一直保持直到该载体不再被使用
        surfaceHolder.setKeepScreenOn(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sensor and releases the camera; onResume or surfaceCreated reopens it with the
        // same cameraId.
        SensorController.getInstance(app).onStop();
        CameraManager.get().stopPreview();
        CameraManager.get().closeDriver();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated callback from opening the camera twice; cameraId keeps the
        // facing chosen before a pause.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder, cameraId);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening a camera with
        // no surface.
        hasSurface = false;
        //surfaceDestroyed的时候停止预览
        if (mCamera != null && CameraManager.get().isPreviewing()) {
            CameraManager.get().setPreviewing(false);
        }
    }

    /**
     * loading 圆环
     *
     * @param isStart 是否显示
     */
    private void locationAnimation(boolean isStart) {
        if (relocationAnimator == null) {
            // Built lazily on first use: a 1 s linear 0-to-360° spin of the loading view that
            // repeats until ended.
            relocationAnimator = ObjectAnimator.ofFloat(loading, "rotation", 0f, 360f);
            relocationAnimator.setDuration(1000L);
            relocationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            relocationAnimator.setRepeatMode(ValueAnimator.RESTART);
            relocationAnimator.setInterpolator(new LinearInterpolator());
        }
        if (isStart) {
            loading.setVisibility(View.VISIBLE);
            // The isRunning checks make repeated start or stop calls harmless.
            if (!relocationAnimator.isRunning()) {
                relocationAnimator.start();
            }
        } else {
            loading.setVisibility(View.GONE);
            if (relocationAnimator.isRunning()) {
                relocationAnimator.end();
            }
        }
    }

    @Override
    public void onFocus() {
        // Sensor callback; an empty Point focuses the centre area of the preview.
        focus(new Point(), this);
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // When autofocus fails, it switches to continuous-picture focus mode if the camera
        // supports it.
        if (!success) {
            camera.cancelAutoFocus();
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        }
    }
}
