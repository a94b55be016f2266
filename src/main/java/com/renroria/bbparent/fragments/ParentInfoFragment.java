/*
 * Shows the signed-in parent's avatar, name and gender, and lets the user change each one. An
 * avatar change runs as a chain of callbacks. A tap opens a bottom dialog, and the camera or
 * gallery result arrives in takeSuccess. getSignAndBucket then opens a progress dialog and asks
 * configPresent for upload settings. onGetConfigSuccess2 builds a one-entry list and enqueues the
 * upload, and onSuccess calls alterinfo, which sends the new path to the server.
 * onUpdateProfileSuccess then refreshes the image, the cached user and the IM profile. Name and
 * gender are edited in separate activities and come back through onActivityResult, while
 * presenters are tied to the fragment lifecycle and detached in onDestroy.
 */
package com.renroria.bbparent.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.utils.ThreadUtils;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.reconsitution.aliupload.AliUploadInterface;
import com.velrorix.lib.reconsitution.aliupload.AliUploadManager;
import com.velrorix.lib.reconsitution.entity.AliConfigBean;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.reconsitution.present.common.CommonContract;
import com.velrorix.lib.reconsitution.present.common.ConfigPresent;
import com.velrorix.lib.reconsitution.present.user.UpdateProfilePresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.utils.BitmapTools;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.DialogUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.TakePhotoUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.PageTitleView;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.GenderActivity;
import com.renroria.bbparent.activitys.login.FullNameActivity;
import com.renroria.bbparent.model.DataChangedEvent;
import com.renroria.bbparent.model.Gender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.util.GsonUtil;

import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ParentInfoFragment extends TakePhotoFragment implements UserContract.IUpdateProfileView<String>,AliUploadInterface, CommonContract.IGetConfigView2<String> {
    /**
     * Taken from the runtime class, so a subclass gets its own name; it is passed as the tag of
     * the upload progress dialog.
     */
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.avatar_layout)
    LinearLayout avatarLayout;
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.gender_layout)
    LinearLayout genderLayout;
    @BindView(R.id.center_layout)
    LinearLayout centerLayout;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_gender)
    TextView txtGender;
    @BindView(R.id.page_title)
    PageTitleView pageTitle;
    private DialogUtils mDialogUtils = null;

    private TakePhotoUtils takePhotoUtils = null;
    private Call<String> mCommCall = null;
    /**
     * Read once in initData; the click handlers read real_name and gender from it, and its avatar
     * is rewritten in place after an upload.
     */
    private User mUser = null;
    /**
     * filePath and headUrl carry the local file and remote path from alterinfo to
     * onUpdateProfileSuccess, so they describe only the latest upload in flight.
     */
    private String filePath = null;
    private String headUrl = null;

    /**
     * These request codes let onActivityResult tell the name screen's result from the gender
     * screen's.
     */
    private static final int NAME_REQUESTCODE = 2001;
    private static final int GENDER_REQUESTCODE = 2002;
    /**
     * Records every registered presenter so onDestroy can detach them all.
     */
    private List<BasePresenter> lifeCycleList = new ArrayList<>();
    private UpdateProfilePresent updateProfilePresent = null;
    protected AliUploadManager aliUploadManager;
    private ConfigPresent configPresent;
    protected String unitId;

    public ParentInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first: initView sets listeners on the bound rows and would meet null
        // views otherwise.
        View view = inflater.inflate(R.layout.fragment_parent_info, container, false);
        ButterKnife.bind(this, view);
        initView();
        // Creates the upload manager and config presenter that the avatar callbacks depend on, so
        // it must run before any photo can be picked.
        initData();
        return view;
    }

    private void initView() {

        updateProfilePresent = new UpdateProfilePresent(this);
        addLifeCyclerObserver(updateProfilePresent);

        if (pageTitle != null) {
            pageTitle.setTitleName(R.string.person_info);
            pageTitle.hideMoreBtn();
            pageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    getActivity().finish();
                }
            });
        }
        avatarLayout.setOnClickListener(onClickListener);
        nameLayout.setOnClickListener(onClickListener);
        genderLayout.setOnClickListener(onClickListener);

        mDialogUtils = new DialogUtils();
        // getTakePhoto comes from TakePhotoFragment; the photo results come back through
        // takeSuccess, takeFail and takeCancel.
        takePhotoUtils = new TakePhotoUtils(getTakePhoto());

    }

    private void initData() {
        // If no user is cached, the labels keep their layout defaults, but the managers below are
        // still created.
        mUser = IMApplication.getInstance().getUser_2();
        aliUploadManager = new AliUploadManager();
        aliUploadManager.setAliUploadInterface(this);
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
        if (mUser != null) {
            txtName.setText(mUser.real_name);
            String gender = "";
            // Gender "0" leaves the label blank, "1" gives the first label, and any other value,
            // null included, gives the second.
            if ("0".equals(mUser.gender)) {
                gender = "";
            } else if ("1".equals(mUser.gender)) {
                gender = "男";
            } else {
                gender = "女";
            }
            txtGender.setText(gender);
            if (!TextUtils.isEmpty(mUser.avatar)) {
                // The thumbnail URL is requested for a 48dp square converted to pixels; the last
                // argument to loadImage is 24dp, half that width.
                int width = DensityUtils.dp2px(BaseApplication.getInstance(), 48);
                String thumb = CalculateImageSize.getImageConvery(mUser.avatar, width, width);
                ImageFetcher.loadImage(
                        thumb,
                        ivHeader,
                        R.drawable.head_default_circle,
                        DensityUtils.dp2px(BaseApplication.getInstance(), 24));
            } else {
                ImageFetcher.loadReouce(R.drawable.head_default_circle, ivHeader, 0);
            }
        }
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Uses the compressed image path; if that file is gone, only a toast is shown, and no
        // progress dialog has been opened yet.
        if (result != null && result.getImage() != null) {
            String fileAbsolutePath = result.getImage().getCompressPath();
            File file = new File(fileAbsolutePath);
            if (!file.exists()) {
                ToastUtils.show("文件不存在");
                return;
            } else {
                getSignAndBucket(fileAbsolutePath);
            }
        }
    }

    private void getSignAndBucket(String fileAbsolutePath) {
        // The progress dialog opened here stays up until onGetConfigFailed2, onFailed or one of
        // the update-profile callbacks dismisses it.
        mDialogUtils.showProgressDialog((BaseActivity) getActivity(), this.TAG);
        // The file path is passed as the request argument and comes back as args in
        // onGetConfigSuccess2.
        configPresent.getConfig2(fileAbsolutePath);
    }

    private void alterinfo(String filePath, String headUrl, String cosPath) {
        // Stored for onUpdateProfileSuccess, which has only the server's reply and needs the local
        // file and the remote path.
        this.filePath = filePath;
        this.headUrl = headUrl;
        updateProfilePresent.updateAvatar(cosPath);
    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        // Shows the local file directly, so the new avatar appears without fetching it from the
        // remote path.
        ivHeader.setImageBitmap(BitmapTools.getBitmap(filePath));
        mDialogUtils.dissMissProgressDialog();
        if (mUser != null ) {
            // A timestamp query is appended, e.g. "path?123456", so the stored avatar string
            // differs after each upload even when the path is the same.
            mUser.avatar = headUrl + "?" + System.currentTimeMillis();
            // Rewrites the cached "user_info" JSON so later reads of the cached user see the new
            // avatar.
            SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), "user_info", GsonUtil.bean2Json(mUser));
            // The IM profile is updated only when the user has a non-empty rc_user_id.
            if (mUser.rc != null && !TextUtils.isEmpty(mUser.rc.rc_user_id)) {
                ServiceManager.getInstance().imUserService.setSelfInfo(mUser.rc.rc_user_id, mUser.real_name, mUser.avatar);
            }
        }
        // Other screens listening for DataChangedEvent are told that the avatar changed.
        EventBus.getDefault().post(new DataChangedEvent("change_avatar"));
        ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.upload_success));
    }

    @Override
    public void onUpdateProfileFailed(int errorCode, String errorMsg) {
        mDialogUtils.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }


    /**
     * The dialog layout is inflated anew on each avatar tap, and its three buttons share
     * onClickListener with the page rows.
     */
    private void initPopu() {
        View moreLayout = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_header,
                null);
        TextView takePhoto = (TextView) moreLayout.findViewById(R.id.btn_takephoto);
        TextView selectPhoto = (TextView) moreLayout.findViewById(R.id.btn_select_photo);
        TextView cancelBtn = (TextView) moreLayout.findViewById(R.id.tool_cancel);

        takePhoto.setOnClickListener(onClickListener);
        selectPhoto.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);

        mDialogUtils.showDialogFromBottom(getActivity(), moreLayout);
    }

    /**
     * One listener serves both the page rows and the bottom-dialog buttons, dispatching on the
     * clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.btn_takephoto:
                    takePhotoUtils.gotoTakePhoto(true);
                    mDialogUtils.dissMissCustomDialog();
                    break;
                case R.id.btn_select_photo:
                    takePhotoUtils.gotoSelectPhoto(1, true);
                    mDialogUtils.dissMissCustomDialog();
                    break;
                case R.id.tool_cancel:
                    mDialogUtils.dissMissCustomDialog();
                    break;
                case R.id.avatar_layout:
                    initPopu();
                    break;
                case R.id.name_layout:
                    Intent intent = new Intent(getActivity(), FullNameActivity.class);
                    // Seeds the name screen with the current name; the extra "type" is 2.
                    intent.putExtra("full_name",mUser.real_name);
                    intent.putExtra("type",2);
                    startActivityForResult(intent, NAME_REQUESTCODE);
                    ((BaseActivity)getActivity()).startTransation();
                    break;
                case R.id.gender_layout:
                    Intent gender_intent = new Intent(getActivity(), GenderActivity.class);
                    gender_intent.putExtra("gender_info",mUser.gender);
                    // The current gender code is sent under "gender_info", the same key the result
                    // is read back from.
                    startActivityForResult(gender_intent, GENDER_REQUESTCODE);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. A new name updates the label and posts
        // "refresh_name"; mUser itself is not changed here.
        if (requestCode == NAME_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String name = data.getStringExtra("name_info");
                txtName.setText(name);
                EventBus.getDefault().post(new DataChangedEvent("refresh_name"));
            }
        } else if (requestCode == GENDER_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Gender gender = data.getParcelableExtra("gender_info");
                // The gender label is changed only when the returned Gender has a non-empty name.
                if (!TextUtils.isEmpty(gender.name)) {
                    txtGender.setText(gender.name);
                }
            }
        }
    }

    /**
     * Null presenters are ignored. Each one is both remembered in the list and attached to this
     * fragment's lifecycle.
     */
    public void addLifeCyclerObserver(BasePresenter presenter) {
        if (presenter != null) {
            lifeCycleList.add(presenter);
            getLifecycle().addObserver(presenter);
        }
    }

    /**
     * Only detaches the presenter from the lifecycle and leaves the list as it is, so onDestroy
     * can loop over the list while calling it.
     */
    public void removeLifeCyclerObserver(BasePresenter presenter) {
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels mCommCall if one was set and closes any bottom dialog before the presenters are
        // detached.
        if (mCommCall != null) {
            mCommCall.cancel();
        }
        if (mDialogUtils != null) {
            mDialogUtils.dissMissCustomDialog();
        }
        for (int i = 0; i < lifeCycleList.size(); i++) {
            removeLifeCyclerObserver(lifeCycleList.get(i));
        }
        // The list is cleared only after every presenter has been detached.
        lifeCycleList.clear();
        super.onDestroy();
    }
    /**
     * Filled by onGetConfigSuccess2 and read by onSuccess; it is cleared before each add, so it
     * holds at most one entry.
     */
    List<UploadPhotoInfo> list=new ArrayList<>();
    @Override
    public void onSuccess() {
        // The upload callback is moved onto the UI thread, because alterinfo leads to view
        // updates.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(list != null && !list.isEmpty() && list.get(0) != null){
                    UploadPhotoInfo info=list.get(0);
                    // The entry's cosPath is used both as the stored head URL and as the avatar
                    // value sent to the server.
                    alterinfo(info.filePath,info.cosPath,info.cosPath);
                }
            }
        });
    }

    @Override
    public void onProgress(boolean percentage, long current, long total) {
    }

    @Override
    public void onFailed(String objectKey, String message, String errorCode) {
        // Logs whether the failure arrived on the main thread by comparing the main Looper with
        // the current one.
        HhixLog.e("onFailed->  objectKey: "+objectKey+"  message: "+message+ " thread: "+(Looper.getMainLooper()== Looper.myLooper()));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mDialogUtils != null){
                    mDialogUtils.dissMissProgressDialog();
                }
                ToastUtils.show("上传失败");
            }
        });
    }


    @Override
    public void onStartGetConfig2() {

    }

    @Override
    public void onGetConfigSuccess2(String data, String args) {
        try {
            // The reply is JSON; its "file_config" string is cached under the same key and then
            // parsed into the upload settings.
            JSONObject jsonObject=new JSONObject(data);
            String stringOsscfg = jsonObject.optString("file_config");
            SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), "file_config", stringOsscfg);
            AliConfigBean item = GsonUtil.json2Bean(stringOsscfg, AliConfigBean.class);
            list.clear();
            UploadPhotoInfo photoInfo=new UploadPhotoInfo();
                photoInfo.filePath = args;
                File mFile = new File(args);
                // A missing file gives fileLength "0" rather than stopping the upload.
                if (mFile != null && mFile.exists()) {
                    photoInfo.fileLength = mFile.length() + "";
                } else {
                    photoInfo.fileLength = "0";
                }
                photoInfo.extendName = FileManager.getExtensionName(args);
                list.add(photoInfo);
            // Gives each upload a distinct id made of nanoTime, an underscore and a random long,
            // for example "81234567_-42".
            unitId = System.nanoTime()+"_"+new Random().nextLong();
                aliUploadManager.uploadMultiFilesEnqueue(list,true, unitId,false, item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetConfigFailed2(int errorCode, String errorMsg, String args) {
        // A config failure ends the chain, so the progress dialog opened in getSignAndBucket is
        // closed here.
        if(mDialogUtils != null){
            mDialogUtils.dissMissProgressDialog();
        }
        ToastUtils.show("配置获取失败");
    }
}
