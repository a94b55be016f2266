/*
 * Lets the user write a check-in or a task answer with text, up to nine photos or videos and one
 * voice recording, then uploads the files and submits everything. The commit button runs validate
 * and then submitClockIn. That method fills submitMedias, compresses photos and videos with
 * LuBanUtils, and then asks configPresent for the upload config. onGetConfigSuccess hands
 * submitMedias to aliUploadManager, and the upload's onSuccess callback calls submitClockOrTask.
 * submitClockOrTask posts either through the presenter or through a direct HTTP call.
 * submitPhotos, mAudioData, submitMedias and unitId are shared across these steps. Unsent work is
 * saved and restored as a local draft keyed by anId, childId and moduleType.
 */
package com.pt.common;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.AddFileCustomDialog;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.DialogSureBtn;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.AnswerDraftEntity;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.imagepicker.ImagePicker;
import com.velrorix.lib.imagepicker.SearchTypeEnum;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.imagepicker.ui.ImageGridActivity;
import com.velrorix.lib.luban.LuBanUtils;
import com.velrorix.lib.luban.MediaCompressListener;
import com.velrorix.lib.reconsitution.aliupload.AliUploadInterface;
import com.velrorix.lib.reconsitution.aliupload.AliUploadManager;
import com.velrorix.lib.reconsitution.entity.AliConfigBean;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.present.common.CommonContract;
import com.velrorix.lib.reconsitution.present.common.ConfigPresent;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTTaskClockSubmitPresenter;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.adapter.CreatePhotoAdapter;
import com.velrorix.lib.utils.AnswerLocalDraftUtils;
import com.velrorix.lib.utils.CheckAudioPermission;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.FileUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.IntentUtil;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.UIUtils;
import com.velrorix.lib.views.GridDividerItemDecoration;
import com.velrorix.lib.views.NoticeAddFileView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.audioplayer.AudioPlayerView;
import com.pt.common.util.FilesParamsBuildUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import online.talberex.kim.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for three async sources: the submit presenter, the upload manager and the
 * config presenter. Their callbacks, further down, continue the submit chain that submitClockIn
 * starts.
 */
public class ClockInActivity extends BaseContentActivity implements View.OnClickListener,
        PTContract.IPTTaskClockSubmitView<NoticeDetailEntity.MySelectBean>, AliUploadInterface,
        CommonContract.IGetConfigView<String> {

    /**
     * Request code for the preview screen, whose result lists the items the user did not delete.
     */
    private final static int REQ_DELETE_PHOTO = 0x01;
    /**
     * Request code for the picker; its result is accepted only when resultCode is 1004, not
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_SELECT = 1200;
    /**
     * Caps photos and videos together. chooseMedia refuses to open the picker at this size, and
     * setPhotoFooterView hides the camera tile at exactly this size.
     */
    private static final int PHOTO_LIMIT = 9;
    /**
     * Uploads submitMedias in batches tagged with unitId. Cancelling the loading dialog and
     * onDestroy both stop the tasks for the current unitId.
     */
    protected AliUploadManager aliUploadManager;
    /**
     * Recording panel; a fresh one is inflated each time showVoiceRecordBtmDialog runs, and it
     * stays null until the first recording dialog opens.
     */
    private NoticeAddFileView moreLayout;

    /**
     * Read from the "type" extra with 4 as the default; it picks the title, the draft key, the
     * success toast, the events posted and the submit route.
     */
    private int moduleType = 4;//4是打卡 2是作答
    /**
     * Set once from the live check in initData, or later when hasPermissionsDo sees RECORD_AUDIO
     * granted; hasAudioAllPermission requires it together with a fresh check.
     */
    private boolean hasRecordPermission = false;//是否可以录音
    /**
     * Tags a batch of upload tasks so stopTasks can cancel it. It is given a first value in
     * initView and replaced before every enqueue.
     */
    protected String unitId;
    private EditText etContent;
    private RecyclerView photoList;
    /**
     * Trimmed editor text, rewritten by validate and showSaveDraftDialog; this is the value sent
     * as "content" and stored in drafts.
     */
    private String strContent = "";
    private String classId;
    private TextView tvAddPic;
    /**
     * Camera tile appended to the grid as a footer, sized photoWidth square; removed when the grid
     * is full.
     */
    private ImageView photoFooterView = null;
    /**
     * Cell width computed in initPhotoListView and passed to the adapter so tiles and footer
     * match.
     */
    private int photoWidth = 0;
    /**
     * Whether originals were chosen in the picker, taken from its "isOri" result and passed on to
     * compressPic.
     */
    private boolean isOri = false;
    private TextView tvAddVideo;
    private TextView tvAddVoice;
    private ConfigPresent configPresent;
    /**
     * Chosen media in display order, videos first; the adapter is built over this list in
     * initData.
     */
    private ArrayList<UploadPhotoInfo> submitPhotos = new ArrayList<>();
    private CreatePhotoAdapter submitPhotoAdapter = null;
    /**
     * Rebuilt on every submit with each local file plus the recording; the same list is uploaded
     * and then turned into the "files" parameter.
     */
    private List<UploadPhotoInfo> submitMedias = new ArrayList<>();
    private PTTaskClockSubmitPresenter taskClockSubmitPresenter;
    /**
     * The single voice recording. It counts as present only when duration is above 0 and filePath
     * is non-empty, which is the test used by submit, the draft dialog and the voice button.
     */
    private UploadPhotoInfo mAudioData = new UploadPhotoInfo();
    private AudioPlayerView audioView;
    /**
     * Built in initListener and attached to every new recording panel, so all panels report to the
     * same handlers.
     */
    private NoticeAddFileView.VoiceRecordListener voiceRecordListener = null;
    private TextView tvCapture;
    private TextView tvTakeVideo;
    private TextView tvTakeCancel;
    private TextView tvAudioEdit;
    private TextView tvAudioDel;
    private TextView tvCancel;
    /**
     * Remembers which capture option was tapped while the camera permission request is pending;
     * hasPermissionsDo reads it once permission arrives.
     */
    private boolean isTakeVideo = false;

    private String anId;
    private String childId;
    /**
     * Attempt number from the "time" extra, -1 when absent; a check-in with -1 is never submitted.
     */
    private int times;
    private boolean isReReply;

    /**
     * Shared by both bottom sheets. Every branch closes the open sheet first, and the view fields
     * it compares against are replaced each time a sheet is inflated.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == tvTakeVideo) {
                mProgressDialog.dissMissCustomDialog();
                isTakeVideo = true;
                // The photo or video is taken later, in hasPermissionsDo, once CAMERA is reported
                // granted.
                requestPermissions("应用需要获取相机和存储卡权限，请点击确定",
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else if (view == tvCapture) {
                mProgressDialog.dissMissCustomDialog();
                isTakeVideo = false;
                requestPermissions("应用需要获取相机和存储卡权限，请点击确定",
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            } else if (view == tvAudioEdit) {
                mProgressDialog.dissMissCustomDialog();
                // Reopens the recorder already loaded with the current file and length so the user
                // can redo it.
                showVoiceRecordBtmDialog(mAudioData.filePath, mAudioData.duration);
            } else if (view == tvAudioDel) {
                mProgressDialog.dissMissCustomDialog();
                // Deleting from the sheet has the same effect as the close button on the player.
                clearAudioData();
            } else if (view == tvTakeCancel || view == tvCancel) {
                mProgressDialog.dissMissCustomDialog();
            }
        }
    };
    /**
     * Background of the recording panel; taps on it reach onClick, which asks the panel to confirm
     * leaving.
     */
    private RelativeLayout main_layout;
    private LuBanUtils luBanUtils;
    /**
     * loadingType says which job the loading dialog covers. Type 1 means upload, so dismissing it
     * stops the unitId tasks; type 2 means compression, so it cancels video compression.
     * submitClockIn and getSignAndBucket choose the type.
     */
    private LoadingDialog.LoadingDismissListener dismissListener = new LoadingDialog.LoadingDismissListener() {

        @Override
        public void onDisMissListener(int loadingType) {
            if (loadingType == 1) {
                if (aliUploadManager != null) {
                    aliUploadManager.stopTasks(unitId);
                }
            } else if (loadingType == 2) {
                if (luBanUtils != null) {
                    luBanUtils.cancelCompressVideo();
                }
            }
        }
    };

    @Override
    protected int getRealContentId() {
        return R.layout.activity_clock_in;
    }

    @Override
    protected void initView() {

        // A first id so that onDestroy and dialog dismissal have a key even before any upload
        // starts.
        unitId = System.nanoTime() + "_" + new Random().nextLong();
        luBanUtils = new LuBanUtils();
        taskClockSubmitPresenter = new PTTaskClockSubmitPresenter(this);
        //生命周期绑定
        addLifeCyclerObserver(taskClockSubmitPresenter);
        // The picker is a shared singleton, so the limit is set again each time this screen opens.
        ImagePicker.getInstance().setSelectLimit(PHOTO_LIMIT);
        aliUploadManager = new AliUploadManager();
        aliUploadManager.setAliUploadInterface(this);
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);

        // Views looked up here are used by initListener and initData, so these lookups must come
        // before those calls.
        etContent = findViewById(R.id.et_content);
        photoList = findViewById(R.id.recycler_photo);
        tvAddPic = findViewById(R.id.tv_add_picture);
        tvAddVideo = findViewById(R.id.tv_add_video);
        tvAddVoice = findViewById(R.id.tv_add_voice);
        audioView = findViewById(R.id.audio_view);

        // initPhotoListView sets photoWidth and photoFooterView, which initData passes to the
        // adapter and wires up; run after initData they would still be 0 and null.
        initTitleView();
        initPhotoListView();
        initListener();
    }

    @Override
    protected boolean keepScreenOn() {
        return true;
    }

    private void initListener() {
        tvAddPic.setOnClickListener(this);
        tvAddVideo.setOnClickListener(this);
        tvAddVoice.setOnClickListener(this);
        // The player's close button drops the recording, and tapping its progress area opens the
        // edit or delete sheet.
        audioView.setEventListener(new AudioPlayerView.AudioPlayerEventListener() {
            @Override
            public void onClickDel() {
                clearAudioData();
            }

            @Override
            public void onClickProgress() {
                showAudioEditDialog();
            }
        });
        audioView.showCloseBtn();
        // Every edit re-runs validate, so the commit button turns on or off as text is typed or
        // cleared.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshMoreBtnEnable();
            }
        });

        voiceRecordListener = new NoticeAddFileView.VoiceRecordListener() {
            @Override
            public void onFinishData(String record_path, long record_length) {

                mProgressDialog.dissMissFileDialog();
                if (!TextUtils.isEmpty(record_path) && record_length > 0) {
                    mAudioData.url = record_path;
                    mAudioData.filePath = record_path;
                    mAudioData.duration = record_length;
                    audioView.setAudioData(mAudioData);
                    audioView.setVisibility(View.VISIBLE);
                } else {
                    clearAudioData();
                }
                refreshMoreBtnEnable();
            }

            @Override
            public void onFinish() {
                mProgressDialog.dissMissFileDialog();
            }

            @Override
            public boolean hasAudioPermission() {
                return hasAudioAllPermission();
            }

            // Returns false because the grant arrives later through hasPermissionsDo, which sets
            // hasRecordPermission.
            @Override
            public boolean reqAudioPermission() {
                requestAudio();
                return false;
            }

            @Override
            public void onError(Message msg) {
                // A message whose what is 22 opens the settings prompt; any other error, including
                // a null message, only shows a toast.
                if (null != msg && msg.what == 22) {
                    showDialogPermission(ClockInActivity.this);
                } else {
                    ToastUtils.show(R.string.str_im_recording_error);
                }
            }
        };
    }

    private void initTitleView() {
        mPageTitle.showBackTxt();
        mPageTitle.setMoreConfirm(getString(R.string.commit));
        // Starts disabled; initData enables it through refreshMoreBtnEnable once the intent data
        // and the draft are loaded.
        mPageTitle.setMoreConfirmEnable(false);
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                // The title bar's back action goes through the same draft prompt as the hardware
                // back key.
                showSaveDraftDialog();
            }
        });
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                t("clock_submit_tijao");
                // validate also refreshes strContent, which the submit later sends. Both module
                // types enter submitClockIn, and the route is chosen in submitClockOrTask.
                if (validate()) {
                    if (moduleType == 2) {
                        submitClockIn();
                    } else {
                        submitClockIn();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The cached permission flag starts from a live check so that recording works without
        // asking again.
        if (CheckAudioPermission.isHasPermission()) {
            hasRecordPermission = true;
        }

        // Must run before showAnswerDraft, because the draft key uses anId, childId and moduleType
        // from the intent.
        getDataFromIntent();

        // Draft photos are appended after any passed in through the intent.
        showAnswerDraft();
        if (moduleType == 4) {
            mPageTitle.setTitleName(R.string.clock_in);
        } else {
            mPageTitle.setTitleName(R.string.task_answer_title);
        }

        submitPhotoAdapter = new CreatePhotoAdapter(this, submitPhotos, photoWidth);
        submitPhotoAdapter.setOnViewClickListener(new CommonRecyclerAdapter.OnViewClickListener.Stub<UploadPhotoInfo>() {
            @Override
            public void onItemViewClick(View view, int position, UploadPhotoInfo photoInfo) {
                if (photoInfo != null) {
                    onClickPhotoItemView(view, position, photoInfo);
                }
            }
        });
        // The camera tile takes one of the four columns, like a photo.
        submitPhotoAdapter.setGridFooterSpanSize(1);
        photoList.setAdapter(submitPhotoAdapter);
        photoFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftInputUtil.hideSoftKeyBoard(ClockInActivity.this);
                showTakeMediaDialog();
            }
        });
        submitPhotoAdapter.setFooterView(photoFooterView);
        // Now that text and media are restored, the commit button can reflect them.
        refreshMoreBtnEnable();
        setPhotoFooterView();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give a check-in (type 4), no child or class, and attempt -1.
            moduleType = intent.getIntExtra("type", 4);
            childId = intent.getStringExtra("child_uid");
            classId = intent.getStringExtra("cid");
            anId = intent.getStringExtra("notify_id");
            times = intent.getIntExtra("time", -1);
            isReReply = intent.getBooleanExtra("re_reply", false);
            // Videos are each inserted at index 0 and images are appended in order. For example,
            // [imgA, vidB, imgC, vidD] becomes [vidD, vidB, imgA, imgC].
            ArrayList<UploadPhotoInfo> list = intent.getParcelableArrayListExtra("pic_path_list");
            if (list != null) {
                ArrayList<UploadPhotoInfo> tempList = new ArrayList<>();
                for (UploadPhotoInfo info : list) {
                    if (info != null) {
                        if (info.isVideo()) {
                            submitPhotos.add(0, info);
                        } else {
                            tempList.add(info);
                        }
                    }
                }
                submitPhotos.addAll(tempList);
            }
        }
    }

    /**
     * Restores the saved text, any saved files that still exist on disk, and the recording when it
     * has a positive duration and a path. If no draft exists, the screen stays empty.
     */
    private void showAnswerDraft() {
        boolean hasDraft = AnswerLocalDraftUtils.getInstance().hasDraft(anId, childId, moduleType);
        //显示edittext的文本
        if (hasDraft) {
            AnswerDraftEntity draftEntity = AnswerLocalDraftUtils.getInstance().getDraft(anId, childId, moduleType);
            if (draftEntity != null) {
                strContent = draftEntity.strContent;
                etContent.setText(strContent);
                if (!TextUtils.isEmpty(strContent)) {
                    // Puts the cursor at the end of the restored text and focuses the editor.
                    etContent.setSelection(etContent.getText() != null ? etContent.getText().toString().length() : 0);
                    etContent.setFocusable(true);
                    etContent.setFocusableInTouchMode(true);
                    etContent.requestFocus();
                }
                if (draftEntity.submitPhotos != null && !draftEntity.submitPhotos.isEmpty()) {
                    ArrayList<UploadPhotoInfo> tempPhotos = draftEntity.submitPhotos;
                    for (UploadPhotoInfo info : tempPhotos) {
                        // Entries whose file has been removed since the draft was saved are
                        // dropped.
                        if (info != null && !TextUtils.isEmpty(info.filePath)) {
                            File file = new File(info.filePath);
                            if (file.exists()) {
                                submitPhotos.add(info);
                            }
                        }
                    }
                }
                if (draftEntity.mAudioData != null && draftEntity.mAudioData.duration > 0 && !TextUtils.isEmpty(draftEntity.mAudioData.filePath)) {
                    mAudioData = draftEntity.mAudioData;
                    audioView.setAudioData(mAudioData);
                    audioView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A tap on the image opens the preview, whose result is handled under REQ_DELETE_PHOTO; a tap
     * on the delete icon removes that entry at once.
     */
    public void onClickPhotoItemView(View view, int position, UploadPhotoInfo photoInfo) {
        if (view.getId() == R.id.photo_iv) {
            Intent intent = new Intent(this, PictureShowActivity.class);
            intent.putExtra("pic_need_delete", true);
            intent.putExtra("pic_need_save_image", false);

            // The preview gets copies with id set to filePath. Entries with neither a path nor a
            // url are left out.
            ArrayList<UploadPhotoInfo> list = new ArrayList<>();
            for (int i = 0; i < submitPhotos.size(); i++) {
                UploadPhotoInfo item = submitPhotos.get(i);
                UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                uploadPhotoInfo.filePath = item.filePath;
                uploadPhotoInfo.url = item.url;
                uploadPhotoInfo.id = item.filePath;
                uploadPhotoInfo.duration = item.duration;
                uploadPhotoInfo.name = item.name;
                uploadPhotoInfo.extendName = FileManager.getExtensionName(item.filePath);

                if (!TextUtils.isEmpty(item.filePath) || !TextUtils.isEmpty(item.url)) {
                    list.add(uploadPhotoInfo);
                }
            }

            intent.putParcelableArrayListExtra("pic_path_list", list);
            intent.putExtra("pic_current_index", position);
            startActivityForResult(intent, REQ_DELETE_PHOTO);
        } else if (view.getId() == R.id.del_iv) {
            // Range check against a position that may be stale after earlier removals.
            if (position >= 0 && position < submitPhotoAdapter.getDatas().size()) {
                submitPhotoAdapter.getDatas().remove(position);
                submitPhotoAdapter.notifyDataSetChanged();
                setPhotoFooterView();
                refreshMoreBtnEnable();
            }
        }
    }

    /**
     * Only an exact count of PHOTO_LIMIT removes the footer; every other size puts it back if it
     * is missing, so adding and deleting keep the tile in step.
     */
    public void setPhotoFooterView() {
        if (submitPhotoAdapter != null) {
            if (submitPhotos.size() == PHOTO_LIMIT) {
                if (submitPhotoAdapter.getFooterView() != null) {
                    submitPhotoAdapter.removeFooterView();
                }
            } else {
                if (submitPhotoAdapter.getFooterView() == null) {
                    submitPhotoAdapter.setFooterView(photoFooterView);
                }
            }
        }
    }

    /**
     * Only filePath and duration are reset, which is enough because every presence check tests
     * those two fields; url keeps its old value.
     */
    public void clearAudioData() {
        mAudioData.filePath = "";
        mAudioData.duration = 0;
        audioView.onPause();
        audioView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == main_layout) {
            if (moreLayout != null) {
                moreLayout.showFinishPageDialog();
            }
        } else if (view == tvAddVoice) {
            // Rapid repeat taps are ignored so only one recording panel opens.
            if (!UIUtils.isFastDoubleClick()) {
                // Only one recording is allowed, so an existing one must be deleted before
                // recording again.
                if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)) {
                    ToastUtils.show(getString(R.string.notice_voice_confirm));
                } else {
                    showVoiceRecordBtmDialog("", 0);
                }
            }
        } else if (view == tvAddPic) {
            // 1 and 2 are passed as out_choose_enum for the picture and the video button
            // respectively.
            chooseMedia(1, SearchTypeEnum.IMAGE);
        } else if (view == tvAddVideo) {
            chooseMedia(2, SearchTypeEnum.VIDEO);
        }
    }

    /**
     * The current selection is sent as ImageItems under "IMAGES". The picker's result then
     * replaces submitPhotos entirely in onActivityResult.
     */
    private void chooseMedia(int outChooseEnum, int searchTypeEnum) {
        // The in-picker camera is turned off; capture goes through the camera tile's bottom sheet
        // instead.
        ImagePicker.getInstance().setShowCamera(false);
        if (submitPhotos.size() >= PHOTO_LIMIT) {
            ToastUtils.show(getString(R.string.notice_photo_confirm));
        } else {
            Intent intent = new Intent(this, ImageGridActivity.class);
            ArrayList<ImageItem> images = new ArrayList<ImageItem>();
            for (UploadPhotoInfo photoInfo : submitPhotos) {
                if (photoInfo != null) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = photoInfo.filePath;
                    imageItem.duration = photoInfo.duration;
                    imageItem.extendName = photoInfo.extendName;
                    imageItem.name = photoInfo.name;
                    imageItem.size = photoInfo.size;
                    images.add(imageItem);
                }
            }
            intent.putParcelableArrayListExtra("IMAGES", images);
            intent.putExtra("out_choose_enum", outChooseEnum);
            intent.putExtra("search_type_enum", searchTypeEnum);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    /**
     * Reassigns the three view fields so the shared onClickListener matches the sheet now showing.
     */
    private void showTakeMediaDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_bottom_take_media, null);
        tvCapture = dialogView.findViewById(R.id.tv_capture);
        tvTakeVideo = dialogView.findViewById(R.id.take_video);
        tvTakeCancel = dialogView.findViewById(R.id.tv_cancel);
        tvCapture.setOnClickListener(onClickListener);
        tvTakeVideo.setOnClickListener(onClickListener);
        tvTakeCancel.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(this, dialogView);
    }

    /**
     * Same pattern for the recording sheet: edit reopens the recorder, delete clears it, and
     * cancel only closes.
     */
    private void showAudioEditDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_bottom_edit_audio, null);
        tvAudioEdit = dialogView.findViewById(R.id.tv_audio_edit);
        tvAudioDel = dialogView.findViewById(R.id.tv_audio_del);
        tvCancel = dialogView.findViewById(R.id.tv_cancel);
        tvAudioEdit.setOnClickListener(onClickListener);
        tvAudioDel.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(this, dialogView);
    }

    /**
     * Four columns with an 8dp gap. Cell width is (screen width - 56dp) / 4; for example, a 1080px
     * screen at density 3 gives (1080 - 168) / 4 = 228px.
     */
    private void initPhotoListView() {
        int screenWidth = BaseApplication.getInstance().getScreenSize().screenWidth;
        int imgSep = DensityUtils.dp2px(app, 8);
        photoWidth = (int) ((screenWidth - DensityUtils.dp2px(app, 56)) / 4.0f);
        photoFooterView = new ImageView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(photoWidth, photoWidth);
        photoFooterView.setImageResource(R.drawable.content_camera);
        photoFooterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoFooterView.setLayoutParams(params);
        GridLayoutManager glm = new GridLayoutManager(this, 4);
        photoList.setLayoutManager(glm);
        photoList.setHasFixedSize(true);
        photoList.addItemDecoration(new GridDividerItemDecoration(imgSep, ContextCompat.getColor(app, R.color.transparent)));
        // Nested scrolling is turned off on API 21 and up so the grid scrolls with its parent.
        if (Build.VERSION.SDK_INT >= 21) photoList.setNestedScrollingEnabled(false);
    }

    private void submitClockIn() {
        // Cleared first so that a repeated submit does not upload the same files twice.
        submitMedias.clear();

        ArrayList<UploadPhotoInfo> photoList = new ArrayList<>();
        ArrayList<UploadPhotoInfo> videoList = new ArrayList<>();

        if (submitPhotos != null && !submitPhotos.isEmpty()) {
            for (UploadPhotoInfo photoInfo : submitPhotos) {
                // Only entries with a local path are uploaded, with id set to that path.
                // Classification into photos and videos below does not depend on the path.
                if (!TextUtils.isEmpty(photoInfo.filePath)) {
                    photoInfo.id = photoInfo.filePath;
                    submitMedias.add(photoInfo);
                }

                if (photoInfo.isImage()) {
                    photoList.add(photoInfo);
                }
                if (photoInfo.isVideo()) {
                    videoList.add(photoInfo);
                }
            }
        }

        // The recording is added as a new entry with its duration multiplied by 1000 (12 becomes
        // 12000); mAudioData itself keeps the original value.
        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)) {
            UploadPhotoInfo info = new UploadPhotoInfo();
            info.filePath = mAudioData.filePath;
            info.duration = mAudioData.duration * 1000;
            info.extendName = FileManager.getExtensionName(mAudioData.filePath);
            submitMedias.add(info);
        }

        // A single oversized video blocks the whole submit with a toast, and nothing is compressed
        // or uploaded.
        if (isHasOverSizeVideo(videoList)) {
            ToastUtils.show(StringUtils.getString(com.velrorix.lib.R.string.ip_select_video_size));
        } else {
            // Text only: nothing to upload, so the answer is posted straight away.
            if (submitMedias.isEmpty()) {
                submitClockOrTask();
            } else {
                // Photos or videos are compressed before upload. Audio alone skips compression,
                // and getSignAndBucket opens the loading dialog itself.
                if (!photoList.isEmpty() || !videoList.isEmpty()) {
                    String txt = getString(R.string.album_upload_video_progress, "0%");
                    // With any video, type 2 is used so that dismissing the dialog cancels
                    // compression. With images only, type 1 is used, and dismissal stops uploads.
                    int loadingType = 2;
                    if (videoList.isEmpty()) {
                        txt = getString(R.string.album_upload_percent_progress, "0%");
                        loadingType = 1;
                    }
                    mProgressDialog.showLoadingDialog(this, txt, loadingType, dismissListener);

                    luBanUtils.compressPic(photoList, videoList, isOri, new MediaCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(int progress) {
                            HhixLog.e("onProgress=" + progress);
                            // While compression reports progress, the dialog is switched to type 2
                            // so that dismissing it cancels compression.
                            mProgressDialog.updateLoadingType(2);
                            mProgressDialog.updateLoadingContent(String.format("正在压缩%s", progress + "%"));
                        }

                        @Override
                        public void onSuccess() {
                            HhixLog.e("onSuccess");
                            // The loading dialog is already open, so false is passed.
                            getSignAndBucket(submitMedias, false);
                        }

                        @Override
                        public void onError() {
                            // A compression failure only closes the dialog; the selection stays as
                            // it is so the user can try again.
                            mProgressDialog.dissMissLoadingDialog();
                        }
                    });
                } else {//只有音频
                    getSignAndBucket(submitMedias, true);
                }
            }
        }
    }

    /**
     * True on the first video larger than 800 * 1024 * 1024 = 838,860,800 bytes; an empty or null
     * list gives false.
     */
    public boolean isHasOverSizeVideo(ArrayList<UploadPhotoInfo> videoList) {
        boolean isHas = false;
        if (videoList != null && !videoList.isEmpty()) {
            for (UploadPhotoInfo item : videoList) {
                if (item != null && item.isVideo() && item.size > 800 * 1024 * 1024) {
                    isHas = true;
                    break;
                }
            }
        }
        return isHas;
    }

    /**
     * Opens the loading dialog when none is showing and sets it to type 1 so dismissal stops
     * uploads. It then requests the upload config; the flow continues in onGetConfigSuccess or
     * onGetConfigFailed.
     */
    private void getSignAndBucket(List<UploadPhotoInfo> photoInfoList, boolean isShowDialog) {
        if (isShowDialog) {
            mProgressDialog.showLoadingDialog(this, getString(R.string.album_upload_percent_progress, "0%"), 1, dismissListener);
        }
        mProgressDialog.updateLoadingType(1);

        configPresent.getConfig();

    }

    /**
     * Inflates a new panel preloaded with an existing recording, or with "" and 0 to start fresh,
     * and shows it as a bottom dialog.
     */
    private void showVoiceRecordBtmDialog(String recordPath, long recordLength) {
        moreLayout = (NoticeAddFileView) LayoutInflater.from(this).inflate(R.layout.pop_notice_file, null);
        main_layout = moreLayout.findViewById(R.id.main_layout);
        moreLayout.setmPttRecordTime(recordLength);
        moreLayout.setmStrRecordFilePath(recordPath);
        moreLayout.setVoiceRecordListener(voiceRecordListener);
        moreLayout.refreshViewStatus();
        main_layout.setOnClickListener(this);
        mProgressDialog.showAddFileDialogFromBottom(this, moreLayout, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }, new AddFileCustomDialog.IClick() {
            // Back inside the dialog asks the panel to confirm before leaving, instead of closing
            // directly.
            @Override
            public void onBack() {
                if (moreLayout != null) {
                    moreLayout.showFinishPageDialog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_DELETE_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                // Keeps those entries of submitPhotos whose filePath matches an entry in the
                // returned list, in their current order. For example, [a, b, c] with [a, c]
                // returned becomes [a, c]; entries with a null path are dropped.
                List<UploadPhotoInfo> list = data.getParcelableArrayListExtra("pic_path_list");

                List<UploadPhotoInfo> tempList = new ArrayList<>();
                int tsize = submitPhotos.size();
                for (int i = 0; i < tsize; i++) {
                    UploadPhotoInfo tphotoInfo = submitPhotos.get(i);
                    int msize = list.size();
                    for (int j = 0; j < msize; j++) {
                        UploadPhotoInfo info = list.get(j);
                        if (tphotoInfo.filePath != null && info.filePath != null && tphotoInfo.filePath.equals(info.filePath)) {
                            tempList.add(tphotoInfo);
                            break;
                        }
                    }
                }


                submitPhotos.clear();
                if (!tempList.isEmpty()) {
                    submitPhotos.addAll(tempList);
                }
                submitPhotoAdapter.notifyDataSetChanged();
                setPhotoFooterView();
                refreshMoreBtnEnable();
            }
        } else if (requestCode == REQUEST_CODE_SELECT && resultCode == 1004) {
            if (data != null) {
                isOri = data.getBooleanExtra("isOri", false);
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                if (images != null) {
                    submitPhotos.clear();
                    for (ImageItem imageItem : images) {
                        if (imageItem != null) {
                            File file = new File(imageItem.path);
                            // Picked files missing on disk are reported by path and skipped.
                            if (file.exists()) {
                                UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                                photoInfo.filePath = imageItem.path;
                                photoInfo.id = imageItem.path;
                                photoInfo.extendName = FileManager.getExtensionName(imageItem.path);
                                photoInfo.name = imageItem.name;
                                photoInfo.duration = imageItem.duration;
                                photoInfo.size = imageItem.size;
                                if (photoInfo.isVideo()) {
                                    submitPhotoAdapter.getDatas().add(0, photoInfo);
                                } else {
                                    submitPhotoAdapter.getDatas().add(photoInfo);
                                }
                            } else {
                                ToastUtils.show("文件" + imageItem.path + "不存在");
                            }
                        }
                    }
                    submitPhotoAdapter.notifyDataSetChanged();
                    setPhotoFooterView();
                    refreshMoreBtnEnable();
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            File file = ImagePicker.getInstance().getTakeImageFile();
            if (file != null) {
                // The capture is added to the gallery, then the main thread waits 500 ms before
                // the file is read.
                ImagePicker.galleryAddPic(app, file);

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String path = file.getAbsolutePath();

                UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                photoInfo.filePath = path;
                photoInfo.id = path;
                photoInfo.extendName = FileManager.getExtensionName(path);
                photoInfo.name = file.getName();
                // Only videos get a duration, read from the file; size comes from the file length
                // for both kinds.
                if (photoInfo.isVideo()) {
                    photoInfo.duration = FileUtils.getDuration(this, path);
                }
                photoInfo.size = file.length();
                if (photoInfo.isVideo()) {
                    submitPhotoAdapter.getDatas().add(0, photoInfo);
                } else {
                    submitPhotoAdapter.getDatas().add(photoInfo);
                }
                submitPhotoAdapter.notifyDataSetChanged();
                setPhotoFooterView();
                refreshMoreBtnEnable();
            }
        }
    }

    /**
     * True when there is at least one photo or video, a recording path or non-blank text. For
     * example, text of only spaces trims to "" and, with no media, gives false.
     */
    private boolean validate() {
        strContent = etContent.getText().toString().trim();
        return !(submitPhotos.isEmpty() && TextUtils.isEmpty(mAudioData.filePath) && TextUtils.isEmpty(strContent));
    }


    private void refreshMoreBtnEnable() {
        mPageTitle.setMoreConfirmEnable(validate());
    }

    /**
     * Both the cached flag and a fresh check must pass before recording is allowed.
     */
    private boolean hasAudioAllPermission() {
        return CheckAudioPermission.isHasPermission() && hasRecordPermission;
    }


    /**
     * Offers to open the app settings; cancel does nothing.
     */
    private void showDialogPermission(final BaseActivity activity) {
        mProgressDialog.showDelConfirmDialog(activity, "当前录音权限被禁止,请在系统设置中将录音权限设为允许", TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                IntentUtil.openAppSetting();
            }

            @Override
            public void onCancle() {
            }
        });
    }

    private void submitClockOrTask() {
        // Sends nothing unless anId is set and, for a check-in, an attempt number was given.
        if (!TextUtils.isEmpty(anId) &&
                !(moduleType == 4 && times == -1)) {

            // Built from submitMedias after the upload, so it describes the uploaded files.
            String files = FilesParamsBuildUtils.buildFilesParamsNew(submitMedias);
            // A teacher answering a task goes through the presenter, whose callbacks are below.
            // Every other case posts directly here.
            if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher &&
                    moduleType == 2) {
                taskClockSubmitPresenter.goSubmit(anId, moduleType, childId, strContent, files, times);
            } else {
                mProgressDialog.showLoadingDialog(this, "正在提交");
                Map<String, String> params = new HashMap<>();
                params.put("ann_id", anId);
                if (!TextUtils.isEmpty(childId)) {
                    params.put("child_id", childId);
                }
                params.put("content", strContent);
                // num and type go out as strings; a task answer may carry -1 as num.
                params.put("num", "" + times);
                params.put("type", "" + moduleType);
                if (!TextUtils.isEmpty(files)) {
                    params.put("files", files);
                }
                mCommCall = HttpApiUtils.post("v1/api/feed/feedcommit", params, new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String message) {
                        mProgressDialog.dissMissLoadingDialog();
                        ToastUtils.showIconCenter(R.drawable.toast_suss, message);

                        // The draft is deleted only after the server accepts the answer.
                        AnswerLocalDraftUtils.getInstance().removeDraft(anId, childId, moduleType);
                        if (moduleType == 2) {
                            t("task_finish");
                        } else {
                            t("clock_submit_zongshu");
                        }
                        // Compressed copies are no longer needed once the submit is accepted.
                        luBanUtils.deleteCompressDir();
                        if (moduleType == 2) {
                            EventPoster.post(new DynamicEvent(anId, 2, isReReply ? DynamicEvent.Action.re_reply : DynamicEvent.Action.reply, childId));
                        } else {
                            EventPoster.post(new DynamicEvent(anId, 4, 3, DynamicEvent.Action.reply, childId));
                        }
                        // The detail screen is reopened only when this screen was launched from a
                        // list and anId, childId and classId are all set.
                        boolean isFromList = getIntent().getBooleanExtra("clockin_from_list", false);

                        if (isFromList && !TextUtils.isEmpty(anId) && !TextUtils.isEmpty(childId) && !TextUtils.isEmpty(classId)) {
                            Intent intent = new Intent(ClockInActivity.this, moduleType == 2 ? PTTaskDetailActivity.class : PTClockInDetailActivity.class);
                            intent.putExtra("notify_id", anId);
                            intent.putExtra("child_uid", childId);
                            intent.putExtra("cid", classId);
                            startActivity(intent);
                        }

                        finishTransation();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                        // Status 10026 replaces the loading dialog with a one-button dialog whose
                        // OK closes this screen.
                        if (statusCode == 10026) {
                            mProgressDialog.dissMissLoadingDialog();
                            mProgressDialog.showSureDialog(ClockInActivity.this, "你的作答已被老师点评，不能再修改了哦~", TAG, new DialogSureBtn.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    finishTransation();
                                }
                            });
                        } else {
                            // For a task, 10025 first posts an end event. Every failure except
                            // 10026 then leaves the dialog in its fail state with the server
                            // message.
                            if (moduleType == 2 && statusCode == 10025) {
                                EventPoster.post(new DynamicEvent(anId, 2, DynamicEvent.Action.end, childId));
                            }
                            mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onPause() {
        // Stops recording-panel and playback activity when the screen leaves the foreground.
        if (moreLayout != null) {
            moreLayout.onPauseView();
        }
        if (audioView != null) {
            audioView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the current upload batch and detaches this screen from the manager before the base
        // class tears down.
        if (aliUploadManager != null) {
            aliUploadManager.stopTasks(unitId);
            aliUploadManager.removeAliUploadInterface();
        }
        if (luBanUtils != null) {
            // Cancels any running video compression and closes both dialogs so none outlive the
            // screen.
            luBanUtils.cancelCompressVideo();
        }
        if (mProgressDialog != null) {
            mProgressDialog.dissMissFileDialog();
            mProgressDialog.dissMissLoadingDialog();
        }

        if (audioView != null) {
            audioView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (etContent != null) {
            // Drops focus and hides the keyboard whenever the screen comes back.
            etContent.clearFocus();
            SoftInputUtil.hiderKeyboard(etContent);
        }
        t("clock_submit_page");
    }

    @Override
    public void onBackPressed() {
        // Adds a slide-down exit animation after the base back handling.
        super.onBackPressed();
        overridePendingTransition(0, com.velrorix.lib.R.anim.slide_down_out);
    }

    /**
     * Storage is requested together with audio; the grant lands in hasPermissionsDo.
     */
    private void requestAudio() {
        requestPermissions("应用需要获取录音和存储权限，请点击确定", new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }


    /**
     * RECORD_AUDIO is tested first, so an audio grant only sets the flag. A grant list holding
     * CAMERA without RECORD_AUDIO starts capture, with isTakeVideo choosing photo or video.
     */
    @Override
    protected void hasPermissionsDo(String[] perms) {
        if (perms != null) {
            List<String> permsList = Arrays.asList(perms);
            if (permsList.contains(Manifest.permission.RECORD_AUDIO)) {
                hasRecordPermission = true;
            } else if (permsList.contains(Manifest.permission.CAMERA)) {
                takePhotoOrVideo(isTakeVideo);
            }
        }
    }


    /**
     * Both kinds use request code 1001, and onActivityResult tells them apart by file extension.
     */
    private void takePhotoOrVideo(boolean isVideo) {
        if (isVideo) {
            ImagePicker.getInstance().takePicture(this, 1001, SearchTypeEnum.VIDEO);

        } else {
            ImagePicker.getInstance().takePicture(this, 1001, SearchTypeEnum.IMAGE);
        }
    }

    /**
     * dispose {@link KeyEvent#KEYCODE_BACK} be pressed
     *
     * @param event 事件对象
     * @return 是否消费事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is always consumed. Only ACTION_DOWN opens the draft prompt, so one press shows it
        // once and the key-up event does nothing.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    showSaveDraftDialog();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * The screen counts as edited when it has non-blank text, any photo or video, or a valid
     * recording. With no edits it closes without touching any stored draft.
     */
    public void showSaveDraftDialog() {
        boolean isChanged = false;

        strContent = etContent.getText().toString().trim();

        if (!TextUtils.isEmpty(strContent) || !submitPhotos.isEmpty()) {
            isChanged = true;
        }

        if (mAudioData.duration > 0 && !TextUtils.isEmpty(mAudioData.filePath)) {
            isChanged = true;
        }

        if (isChanged) {
            // onOK saves text, media and recording as the draft under this screen's key; onCancle
            // deletes any draft under that key. Both close the screen.
            mProgressDialog.showDelConfirmDialog(ClockInActivity.this, null, Color.parseColor("#00B2FE"), "不保留", Color.parseColor("#00B2FE"), "保留", "是否将此编辑保留？", 0, TAG, new DialogDeleteConfirm.BtnClickListener() {
                @Override
                public void onOK() {
                    AnswerDraftEntity draftEntity = new AnswerDraftEntity();
                    draftEntity.strContent = strContent;
                    draftEntity.submitPhotos = submitPhotos;
                    draftEntity.mAudioData = mAudioData;
                    AnswerLocalDraftUtils.getInstance().putDraft(anId, childId, moduleType, draftEntity);
                    ToastUtils.show("保存成功");
                    finishTransation();
                }

                @Override
                public void onCancle() {
                    AnswerLocalDraftUtils.getInstance().removeDraft(anId, childId, moduleType);
                    finishTransation();
                }
            });
        } else {
            finishTransation();
        }
    }

    @Override
    public void onStartPTSubmit() {
        // The presenter calls this when its submit starts, so the loading dialog covers the
        // presenter route too.
        mProgressDialog.showLoadingDialog(this, "正在提交");
    }

    /**
     * Success on the presenter route. It mirrors the direct-post success but passes the returned
     * answer in the event and the detail intent. It also needs only anId, not childId or classId,
     * to open the detail screen.
     */
    @Override
    public void onPTSubmitSuccess(NoticeDetailEntity.MySelectBean data) {
        mProgressDialog.dissMissLoadingDialog();

        // Types other than 4 and 2 get no toast here.
        if (moduleType == 4) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "打卡成功");
        } else if (moduleType == 2) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "提交作答成功");
        }

        if (moduleType == 2) {
            t("task_finish");
        } else {
            t("clock_submit_zongshu");

        }
        luBanUtils.deleteCompressDir();
        AnswerLocalDraftUtils.getInstance().removeDraft(anId, childId, moduleType);
        if (moduleType == 2) {
            // A teacher's first reply carries the returned answer in the event; a teacher's
            // re-reply and any other user's reply do not.
            if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
                if (isReReply) {
                    EventPoster.post(new DynamicEvent(anId, 2, DynamicEvent.Action.re_reply, childId));
                } else {
                    EventPoster.post(new DynamicEvent(anId, 2, DynamicEvent.Action.reply, childId, data));
                }
            } else {
                EventPoster.post(new DynamicEvent(anId, 2, isReReply ? DynamicEvent.Action.re_reply : DynamicEvent.Action.reply, childId));
            }
        } else {
            EventPoster.post(new DynamicEvent(anId, 4, 3, DynamicEvent.Action.reply, childId));
        }
        boolean isFromList = getIntent().getBooleanExtra("clockin_from_list", false);

        if (isFromList && !TextUtils.isEmpty(anId)) {
            Intent intent = new Intent(ClockInActivity.this, moduleType == 2 ? PTTaskDetailActivity.class : PTClockInDetailActivity.class);
            intent.putExtra("notify_id", anId);

            // Only teachers pass the returned answer on to the detail screen.
            if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
                intent.putExtra("myAnswer", data);
            }
            intent.putExtra("child_uid", childId);
            intent.putExtra("cid", classId);
            startActivity(intent);
        }

        finishTransation();
    }

    @Override
    public void onPTSubmitFailed(int errorCode, String errorMsg) {
        // Same handling as the direct-post failure, minus the 10026 case: a task with 10025 posts
        // an end event, then the dialog shows the fail state.
        if (moduleType == 2 && errorCode == 10025) {
            EventPoster.post(new DynamicEvent(anId, 2, DynamicEvent.Action.end, childId));
        }
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
    }


    @Override
    public void onSuccess() {
        // Upload callbacks are moved onto the UI thread because submitClockOrTask shows dialogs
        // and may start activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                submitClockOrTask();
            }
        });
    }

    @Override
    public void onProgress(final boolean percentage, final long current, final long total) {
        HhixLog.e("onProgress-> percentage: " + percentage + " current: " + current + "  total: " + total + " thread: " + (Looper.getMainLooper() == Looper.myLooper()));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Percentage mode shows current / total * 100, cut to an int; for example, 3 of 4
                // gives 75. Otherwise the text is the resource format filled with current and
                // total as ints.
                if (percentage) {
                    if (mProgressDialog != null) {
                        int num = (int) ((current * 1.0 / total) * 100);
                        mProgressDialog.updateLoadingContent(String.format("正在上传%s", num + "%"));
                    }
                } else {

                    if (mProgressDialog != null) {
                        mProgressDialog.updateLoadingContent(String.format(getString(com.velrorix.lib.R.string.album_upload_percent), (int) current, (int) total));
                    }
                }
            }
        });
    }

    @Override
    public void onFailed(String objectKey, String message, String errorCode) {
        // Any failed object puts the dialog in its fail state; the key, message and code are not
        // shown to the user.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null) {
                    mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, "上传失败");
                }
            }
        });
    }

    @Override
    public void onStartGetConfig() {
    }

    /**
     * Reads "file_config" from the response, caches it under the same key, maps it to
     * AliConfigBean and enqueues submitMedias. A JSON parse failure is only printed, and no upload
     * starts.
     */
    @Override
    public void onGetConfigSuccess(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            String aliConfigString = obj.optString("file_config");
            SharedPreferencesUtil.saveValue(app, "file_config", aliConfigString);

            AliConfigBean aliConfig = GsonUtil.json2Bean(aliConfigString, AliConfigBean.class);
            // A new id for each attempt, so dismissal and onDestroy stop this batch rather than an
            // earlier one.
            unitId = System.nanoTime() + "_" + new Random().nextLong();
            aliUploadManager.uploadMultiFilesEnqueue(submitMedias, true, unitId, false, aliConfig);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetConfigFailed(int errorCode, String errorMsg) {
        // Config failure closes the loading dialog and shows a toast; nothing is uploaded or sent.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissLoadingDialog();
        }
        ToastUtils.show("配置获取失败");
    }

}
