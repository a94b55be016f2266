/*
 * Drives a face-enrollment screen for either a teacher or a child's guardian. It reads who is
 * being enrolled from the launching intent, shows the current enrollment status, opens a capture
 * screen, compresses the returned photo and uploads it. Everything visible is set by switchState,
 * whose four numeric states (0 nothing recorded, 1 previewing a fresh capture, 2 recorded or
 * failed with status detail, 3 under review) rewrite the title bar, picture, tip text and two
 * buttons. Teachers upload through UploadFaceUtil.uploadTeaPic and then re-read their status with
 * fetchState. Guardians upload through UploadFaceUtil.uploadFace and then register the stored
 * image path with saveFace.
 */
package com.velrorix.lib.face;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.dialogs.DialogInput;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.reconsitution.entity.UserHeadEntity;
import com.velrorix.lib.utils.BitmapTools;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.PageTitleView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import online.talberex.kim.util.GsonUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also implements the title bar's IClick, whose onClick() prompts for an IP address and stores it
 * under the "ip_address" preference key.
 */
public class FaceRecordActivity extends BaseContentActivity implements View.OnClickListener,
        PageTitleView.IClick
{
    ImageView     ivFace, ivErrorTip, ivRecorded;
    LinearLayout linTips;
    TextView      tvErrorTip, tvStartRecord, tvReRecord;

    /**
     * childUid and childSchoolId come from intent extras and identify the child in the guardian
     * flow. bitmapStr holds the encoded photo and is written only by compressByQuality, so it
     * stays null until a capture has been compressed.
     */
    private String        childUid, childSchoolId, bitmapStr;
    /**
     * Chosen once in initData and never changed. It decides both the initial status source and
     * which upload path the confirm button takes.
     */
    private boolean       isTeacher;
    /**
     * The latest known status record. It starts as the "data" extra and is replaced by fetchState
     * after each teacher upload; the title bar's cancel action hands it back to switchState(0,
     * ...).
     */
    private UserHeadEntity userHeadEntity;
    /**
     * Identifier used for the teacher upload. A user_id query parameter on the launching Uri
     * overrides the extra of the same name.
     */
    private String        uid;


    @Override
    protected int getRealContentId()
    {
        return R.layout.activity_face_record;
    }

    @Override
    protected void initView()
    {
        ivFace=(ImageView) findViewById(R.id.iv_child_face);
        tvErrorTip=(TextView) findViewById(R.id.tv_error_tip);
        ivErrorTip=(ImageView) findViewById(R.id.iv_error_tip);
        ivRecorded=(ImageView) findViewById(R.id.iv_recorded);
        linTips=(LinearLayout) findViewById(R.id.lin_record_face_tip);
        tvStartRecord=(TextView) findViewById(R.id.tv_start_record);
        tvReRecord=(TextView) findViewById(R.id.tv_re_record);

        tvStartRecord.setOnClickListener(this);
        tvReRecord.setOnClickListener(this);

        mPageTitle.setTitleName(getString(R.string.face_record));

        // In state 1 the title's "more" button is relabelled as cancel, so this listener abandons
        // the preview and redraws state 0 from the last known status record.
        mPageTitle.setMoreListener(new PageTitleView.IClick()
        {
            @Override
            public void onClick()
            {
                switchState(0, userHeadEntity);
            }
        });

    }

    @Override
    protected void initData()
    {
        //获取传过来的数据
        Intent dt=getIntent();
        if(dt != null)
        {
            childUid=dt.getStringExtra("child_uid");
            childSchoolId=dt.getStringExtra("school_id");
            isTeacher=dt.getBooleanExtra("is_teacher", false);
            // For teachers this entity is passed straight to changeTeaState, which reads its
            // status without a null check, so a teacher launch is expected to carry it.
            userHeadEntity=dt.getParcelableExtra("data");
            uid=dt.getStringExtra("user_id");
            Uri data=dt.getData();
            // A deep-link style launch can supply user_id in the Uri query. When present it
            // replaces the extra read just above, even if the query value is absent and the result
            // is null.
            if(data != null)
            {
                uid=data.getQueryParameter("user_id");
            }

        }

        if(isTeacher)
        {
            changeTeaState(userHeadEntity);
        }
        else
        {
            // Guardians need a child id to query status. With no id no request is made, and the
            // screen keeps the layout's initial look.
            if(!TextUtils.isEmpty(childUid))
            {
                getFaceImage(childUid);
            }
        }
    }

    /**
     * 老师获取状态
     */
    private void changeTeaState(UserHeadEntity uhe)
    {
        // Maps the server status string to a screen state. "3" (not yet recorded) gives state 0,
        // "0" gives the under-review state 3, and any other value, including the negative codes
        // made up by fetchState, gives state 2. In state 2, headState picks the detailed tip and
        // buttons.
        if(TextUtils.equals(uhe.getStatus(), "3"))
        {
            switchState(0, uhe);
        }
        else if(TextUtils.equals(uhe.getStatus(), "0"))
        {
            //显示审核中
            switchState(3, uhe);
            setNetImage(uhe.getFeature_img());
        }
        else
        {
            switchState(2, uhe);
            setNetImage(uhe.getFeature_img());
        }
    }

    /**
     * Keeps the current picture when the URL is empty. Otherwise it loads the remote image with
     * sketch_map as the placeholder.
     */
    private void setNetImage(String avatar)
    {
        if(!TextUtils.isEmpty(avatar))
            ImageFetcher.loadImage(avatar, ivFace, R.drawable.sketch_map, 0);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.tv_start_record)
        {
            // The start button's label acts as its mode flag. Only the start_record label opens
            // the camera flow. Any other label, such as the confirm label set by state 1, falls
            // through to the upload branch.
            if(getString(R.string.start_record).equals(tvStartRecord.getText().toString()))
            {
                //开始拍照
                requestPermissions("拍照需要获取相机权限，请点击允许", new String[]{"android.permission.CAMERA"});

            }
            else
            {
                //确定使用
                if(mUser != null)
                {

                    // Upload needs a signed-in user and an encoded photo. bitmapStr is empty until
                    // compressByQuality has run for a capture, so a quick tap before compression
                    // ends does nothing.
                    if(!TextUtils.isEmpty(bitmapStr))
                    {
                        if(isTeacher)
                        {
                            //老师身份
                            uploadTeacherFace();
                        }
                        else
                        {
                            //家长身份
                            uploadFace(childUid, childSchoolId, bitmapStr);
                        }
                    }
                }

            }

        }
        else if(v.getId() == R.id.tv_re_record)
        {
            //重新录入
            requestPermissions("拍照需要获取相机权限，请点击允许", new String[]{"android.permission.CAMERA"});

        }
    }

    private void uploadTeacherFace()
    {
        // The progress dialog opened in onStart is closed either by onError or, on a response,
        // through fetchState's callbacks, since every response path except the empty-body case
        // goes on to fetchState.
        UploadFaceUtil.uploadTeaPic(uid, bitmapStr, new Subscriber<String>()
        {
            @Override
            public void onCompleted()
            {
                HhixLog.e("UploadFaceUtil:  onCompleted" + (Looper.getMainLooper() == Looper.myLooper()));
                HhixLog.e("UploadFaceUtil:  onCompleted");
            }

            @Override
            public void onError(Throwable e)
            {
                HhixLog.e("UploadFaceUtil:  onError" + (Looper.getMainLooper() == Looper.myLooper()));
                HhixLog.e("UploadFaceUtil:  onError" + e);
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show("上传图片错误");
            }

            @Override
            public void onNext(String s)
            {
                HhixLog.e("UploadFaceUtil:  onNext" + (Looper.getMainLooper() == Looper.myLooper()));
                HhixLog.e("UploadFaceUtil:  onNext" + s);
                if(!TextUtils.isEmpty(s))
                {
                    JSONObject object=JSONObject.parseObject(s);
                    // getIntValue yields 0 when the code key is missing, so such a body takes the
                    // success branch.
                    int code=object.getIntValue("code");
                    String message=object.getString("message");
                    if(code == 0)
                    {

                        fetchState();
                    }
                    else
                    {
                        if(TextUtils.isEmpty(message))
                        {
                            message="上传出现错误";
                        }
                        ToastUtils.show(message);
                        // Even a rejected upload re-reads the status so the screen shows the
                        // server's current view of the record, including any error status.
                        fetchState();
                    }
                }
                else
                {
                    ToastUtils.show("上传出现错误");
                }
            }

            @Override
            public void onStart()
            {
                super.onStart();
                mProgressDialog.showProgressDialog(FaceRecordActivity.this, TAG);

                HhixLog.e("UploadFaceUtil:  onStart" + (Looper.getMainLooper() == Looper.myLooper()));

            }
        });
    }


    @Override
    protected void hasPermissionsDo()
    {
        // Called once the camera permission requested in onClick is granted, so capture only
        // starts with permission in hand.
        gotoCapture();
    }

    private void uploadFace(String studentUid, String schoolId, String file)
    {
        // Both ids are required for the guardian upload. With either one empty the method returns
        // without feedback.
        if(TextUtils.isEmpty(studentUid) || TextUtils.isEmpty(schoolId))
        {
        }
        else
        {
            // The attendance address comes from the string resource, not from the value saved by
            // the IP dialog.
            String ipAddress=getString(R.string.attendance_url);
            if(TextUtils.isEmpty(ipAddress))
            {
                ToastUtils.show("请输入IP地址");
            }
            else
            {
                // The upload dialog opened in onStart is closed by onCompleted, by onError, and by
                // the non-success branches. On success, saveFace also closes it from its own
                // callback.
                UploadFaceUtil.uploadFace(ipAddress, schoolId, studentUid, mUser.user_id, file, new Subscriber<String>()
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                        mProgressDialog.showUpLoadProgressDialog(FaceRecordActivity.this, TAG, "正在保存…");
                    }

                    @Override
                    public void onCompleted()
                    {
                        mProgressDialog.dissMissUploadProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        mProgressDialog.dissMissUploadProgressDialog();
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onNext(String s)
                    {
                        try
                        {
                            JSONObject object=JSONObject.parseObject(s);
                            // getInteger returns a boxed value. If code is missing, unboxing into
                            // the int throws, and the catch below reports a save failure.
                            int code=object.getInteger("code");
                            String message=object.getString("message");
                            if(code == 0)
                            {
                                // The result field holds the stored image path on the attendance
                                // side. It is handed to saveFace so the main backend links it to
                                // the child.
                                String imgPath=object.getString("result");
                                //录入成功，调用公司后台
                                saveFace(studentUid, imgPath);

                            }
                            else if(code == -2)
                            {
                                ToastUtils.showIconCenter(R.drawable.toast_false, "图片不合格，请重试");
                                mProgressDialog.dissMissUploadProgressDialog();
                            }
                            else
                            {
                                ToastUtils.showIconCenter(R.drawable.toast_false, message);
                                mProgressDialog.dissMissUploadProgressDialog();
                            }
                        }
                        catch(Exception e)
                        {
                            mProgressDialog.dissMissUploadProgressDialog();

                            ToastUtils.showIconCenter(R.drawable.toast_false, getString(R.string.save_failed_retry_please));
                            e.printStackTrace();
                        }
                    }
                });
            }


        }
    }

    /**
     * 切换状态
     */
    private void switchState(int state, UserHeadEntity uhe)
    {
        // An unknown state number changes nothing. States 0 and 2 delegate most widget work to
        // headState; states 1 and 3 set every widget directly, so they look the same whatever came
        // before.
        switch(state)
        {
            case 0:
                mPageTitle.showBackBtn();
                mPageTitle.hideMoreBtn();
                headState(uhe, R.drawable.sketch_map, 0);
                linTips.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Preview mode: the title's "more" button becomes cancel and the back button is
                // hidden, so the user either confirms, re-captures or cancels.
                mPageTitle.setMoreText(getString(R.string.cancel));
                mPageTitle.hideBackBtn();
                ivRecorded.setVisibility(View.GONE);
                linTips.setVisibility(View.GONE);
                tvStartRecord.setVisibility(View.VISIBLE);
                tvStartRecord.setText(getString(R.string.confirm_use));
                tvReRecord.setVisibility(View.VISIBLE);
                tvReRecord.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_white));
                tvReRecord.setTextColor(Color.parseColor("#606372"));
                ivErrorTip.setVisibility(View.GONE);
                tvErrorTip.setVisibility(View.GONE);
                break;
            case 2:
                mPageTitle.showBackBtn();
                mPageTitle.hideMoreBtn();
                linTips.setVisibility(View.VISIBLE);
                headState(uhe, R.drawable.sketch_map_gather, 2);
                break;
            case 3:
                mPageTitle.showBackBtn();
                mPageTitle.hideMoreBtn();
                // Under review, all actions are hidden, so the user cannot upload again until the
                // status changes.
                ivFace.setImageResource(R.drawable.sketch_map_gather);
                ivRecorded.setVisibility(View.GONE);
                linTips.setVisibility(View.VISIBLE);
                tvErrorTip.setText("审核中...");
                tvErrorTip.setTextColor(Color.parseColor("#606372"));
                ivErrorTip.setVisibility(View.GONE);
                tvErrorTip.setVisibility(View.VISIBLE);
                tvStartRecord.setVisibility(View.GONE);
                tvReRecord.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 按头像状态设置图片、提示和按钮
     */
    private void headState(UserHeadEntity uhe, int drawable, int state)
    {
        // The picture and the start label depend only on whether a feature image URL exists. With
        // one, the remote image is shown and the button reads re-record. Without one, the given
        // placeholder drawable and the start label are used.
        if(uhe !=null && !TextUtils.isEmpty(uhe.getFeature_img()))
        {
            setNetImage(uhe.getFeature_img());
            tvStartRecord.setText("重新录入");
        }
        else
        {
            ivFace.setImageResource(drawable);
            tvStartRecord.setText(getString(R.string.start_record));
        }
        // With a status record, its status string decides the widgets and the state argument is
        // ignored. Without one, state 2 means the image is known to be recorded (the guardian flow
        // after a status query or save), and any other state shows only the start button.
        if(uhe != null)
        {

            tvErrorTip.setTextColor(Color.parseColor("#606372"));
            // Status "0" and "1" both show the recorded marker and only the re-record button. "1"
            // additionally styles that button as the filled blue action.
            if(TextUtils.equals(uhe.getStatus(), "0"))
            {
                ivRecorded.setVisibility(View.VISIBLE);
                tvErrorTip.setVisibility(View.GONE);
                ivErrorTip.setVisibility(View.GONE);
                tvStartRecord.setVisibility(View.GONE);
                tvReRecord.setVisibility(View.VISIBLE);

            }
            else if(TextUtils.equals(uhe.getStatus(), "1"))
            {
                ivRecorded.setVisibility(View.VISIBLE);
                tvErrorTip.setVisibility(View.GONE);
                ivErrorTip.setVisibility(View.GONE);
                tvStartRecord.setVisibility(View.GONE);
                tvReRecord.setVisibility(View.VISIBLE);
                tvReRecord.setTextColor(Color.parseColor("#FFFFFF"));
                tvReRecord.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_round_blue));
            }
            else if(TextUtils.equals(uhe.getStatus(), "2"))
            {
                // Status "2" shows the red review-failed tip with its icon and offers
                // re-recording.
                ivRecorded.setVisibility(View.GONE);
                tvErrorTip.setVisibility(View.VISIBLE);
                tvErrorTip.setTextColor(Color.parseColor("#FF4E33"));
                tvErrorTip.setText("审核失败,请重新录入");
                ivErrorTip.setVisibility(View.VISIBLE);
                tvStartRecord.setVisibility(View.GONE);
                tvReRecord.setVisibility(View.VISIBLE);
                tvReRecord.setTextColor(Color.parseColor("#FFFFFF"));
                tvReRecord.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_round_blue));
            }
            else if(TextUtils.equals(uhe.getStatus(), "3"))
            {
                ivRecorded.setVisibility(View.GONE);
                tvErrorTip.setVisibility(View.GONE);
                ivErrorTip.setVisibility(View.GONE);
                tvStartRecord.setVisibility(View.VISIBLE);
                tvReRecord.setVisibility(View.GONE);
                tvReRecord.setTextColor(Color.parseColor("#606372"));
                tvReRecord.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_white));
            }
            else
            {
                // Any other status, for example "-3" made by fetchState with message 解码失败, shows
                // the record's error message, or 未知错误 when it is empty, and offers re-recording.
                ivRecorded.setVisibility(View.GONE);
                tvErrorTip.setVisibility(View.VISIBLE);
                ivErrorTip.setVisibility(View.GONE);
                tvErrorTip.setText(TextUtils.isEmpty(uhe.getErrorMsg()) ? "未知错误" : uhe.getErrorMsg());
                tvStartRecord.setVisibility(View.GONE);
                tvReRecord.setVisibility(View.VISIBLE);
                tvReRecord.setTextColor(Color.parseColor("#FFFFFF"));
                tvReRecord.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_round_blue));
            }
        }
        else if(state == 2)
        {
            tvStartRecord.setVisibility(View.GONE);
            tvReRecord.setVisibility(View.VISIBLE);
            ivRecorded.setVisibility(View.VISIBLE);
        }
        else
        {
            tvStartRecord.setVisibility(View.VISIBLE);
            tvReRecord.setTextColor(Color.parseColor("#FFFFFF"));
            tvReRecord.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_round_blue));
            tvReRecord.setVisibility(View.GONE);
            ivRecorded.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1004 matches gotoCapture. The result code is not checked, so any returned
        // intent with a Uri is processed.
        if(requestCode == 1004 && data != null)
        {
            Uri imgUri=data.getData();
            if(imgUri != null)
            {
                try
                {
                    // The full image is decoded on the main thread before switching to preview. On
                    // IOException the screen stays in its previous state and nothing is
                    // compressed.
                    Bitmap bmp=MediaStore.Images.Media.getBitmap(getContentResolver(), imgUri);
                    switchState(1, null);
                    // Preview state is entered first so the confirm label is in place by the time
                    // compression sets bitmapStr.
                    compressImg(bmp);
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }

            }
        }
    }

    private void compressImg(Bitmap bitmap)
    {
        Observable.create(new Observable.OnSubscribe<Bitmap>()
        {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber)
            {
                // Runs on the io scheduler, so compressByQuality writes the shared bitmapStr field
                // from a background thread. The main thread reads it only when the confirm button
                // is tapped.
                Bitmap result=compressByQuality(bitmap, 100.00);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                // A placeholder replaces the old picture while the compression is in progress, and
                // onNext swaps in the captured bitmap once it is ready.
                ivFace.setImageResource(R.drawable.default_image);
                mProgressDialog.showProgressDialog(FaceRecordActivity.this, TAG);
            }

            @Override
            public void onCompleted()
            {
                mProgressDialog.dissMissProgressDialog();
            }

            @Override
            public void onError(Throwable e)
            {
                mProgressDialog.dissMissProgressDialog();
            }

            @Override
            public void onNext(Bitmap s)
            {
                ivFace.setImageBitmap(s);
            }
        });
    }

    /**
     * 老师获取state
     */
    private void fetchState()
    {
        // Reads the status for the signed-in user's id, not for the uid used by the teacher
        // upload. It closes the progress dialog opened by uploadTeacherFace.
        UploadFaceUtil.fetchHeadState(mUser.user_id, new Subscriber<String>()
        {
            @Override
            public void onStart()
            {
                super.onStart();

            }

            @Override
            public void onCompleted()
            {
                mProgressDialog.dissMissProgressDialog();
            }

            @Override
            public void onError(Throwable e)
            {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(e.toString());
            }

            @Override
            public void onNext(String s)
            {
                HhixLog.e("===>" + s);
                try
                {
                    JSONObject object=JSONObject.parseObject(s);
                    int code=object.getInteger("code");
                    String message=object.getString("message");

                    if(code == 0)
                    {
                        String json=object.getString("result");
                        // The result is itself a JSON string for the status entity. A null parse
                        // leaves the screen and stored entity unchanged.
                        UserHeadEntity uhe=GsonUtil.json2Bean(json, UserHeadEntity.class);
                        if(uhe != null)
                        {
                            userHeadEntity=uhe;
                            changeTeaState(uhe);
                        }

                    }
                    else if(code == -2 || code == -3 || code == -4)
                    {
                        UserHeadEntity uhe=new UserHeadEntity();
                        uhe.setStatus(String.valueOf(code));
                        if(code == -2)
                        {
                            uhe.setErrorMsg("图片不合格");
                        }
                        else if(code == -3)
                        {
                            uhe.setErrorMsg("解码失败");
                        }
                        else
                        {
                            uhe.setErrorMsg("存储失败");

                        }
                        userHeadEntity=uhe;
                        changeTeaState(uhe);
                    }
                    else
                    {
                        ToastUtils.showIconCenter(R.drawable.toast_false, message);
                    }
                    // Dismissing here and again in onCompleted is harmless for the dialog helper
                    // as used throughout this screen.
                    mProgressDialog.dissMissProgressDialog();
                }
                catch(Exception e)
                {
                    mProgressDialog.dissMissProgressDialog();
                    ToastUtils.showIconCenter(R.drawable.toast_false, "服务数据结构错误");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 调用 compress 方法按大小压缩
     */
    public Bitmap compressByQuality(Bitmap bitmap, double maxSizeKB)
    {
        // The first pass writes the bitmap at JPEG quality 100 to measure its size.
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // 100 表示不进行压缩，70表示压缩率为30%
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options=100;
        // 循环判断压缩后图片是否大于仍要求的大小，如果大于，多压缩一点
        while(baos.toByteArray().length / 1024 > maxSizeKB)
        {
            options -= 4;
            // 清空bytearrayoutputstream
            baos.reset();
            // The quality steps down by 4 from 100, so after 25 rounds it reaches 0. The loop then
            // stops with the stream reset, and options is left at 0.
            if(options <= 0)
            {
                break;
            }
            // 这里压缩 options%，把压缩后的数据放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // Only the encoded string uses the chosen quality. The returned bitmap is the input
        // object, so the preview shows the full-quality image.
        bitmapStr=BitmapTools.bitmaptoString(bitmap, options);

        return bitmap;
    }

    /**
     * 录入成功调用
     */
    private void saveFace(String chid, String avatar)
    {
        // chid is the child id and avatar is the image path returned by the attendance upload.
        Map<String, String> param=new HashMap<>();
        param.put("chid", chid);
        param.put("avatar", avatar);
        mCommCall=HttpApiUtils.post("v1/api/third/faceimg", param, new ResultCallBack()
        {
            @Override
            public void onSuccess(String url, String data, String message)
            {
                mProgressDialog.dissMissUploadProgressDialog();
                ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.save_succ));

                // A null entity with state 2 makes headState show the recorded marker and the
                // re-record button.
                switchState(2, null);
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo)
            {
                mProgressDialog.dissMissUploadProgressDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * 获取人脸状态
     */
    private void getFaceImage(String chid)
    {
        mProgressDialog.showProgressDialog(FaceRecordActivity.this, TAG);
        Map<String, String> param=new HashMap<>();
        param.put("chid", chid);
        mCommCall=HttpApiUtils.get("v1/api/third/faceimginfo", param, new ResultCallBack()
        {
            @Override
            public void onSuccess(String url, String data, String message)
            {
                mProgressDialog.dissMissProgressDialog();
                // An empty body or the literal text "null" means no face is on record, so the
                // start state is shown. Any other body counts as recorded, though its contents are
                // not read.
                if(TextUtils.isEmpty(data) || "null".equals(data))
                {
                    //表示没有录入
                    switchState(0, null);
                }
                else
                {
                    switchState(2, null);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo)
            {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void gotoCapture()
    {
        Intent intent=new Intent(this, FaceCaptureActivity.class);
        // The 1004 request code is what onActivityResult checks to pick up the captured image Uri.
        startActivityForResult(intent, 1004);
    }
    @Override
    public void onClick() {
        // The previously saved address, or an empty string if none, pre-fills the dialog, and the
        // attendance_url resource is passed alongside it. Confirming overwrites the "ip_address"
        // preference with whatever was typed, including an empty string.
        String ipAddress = SharedPreferencesUtil.getStringValue(this,"ip_address","");
        mProgressDialog.showInputDialog(this, "输入IP地址", getString(R.string.attendance_url), ipAddress, TAG, new DialogInput.InputDialogBtnClick() {
            @Override
            public void onClick(String content) {

                SharedPreferencesUtil.saveValue(FaceRecordActivity.this,"ip_address",content);
            }
        });
    }

    private static final int RC_CAMERA_PERM=123;
}
