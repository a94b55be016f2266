/*
 * Shows one child's profile (avatar, name, gender, school, class and head teacher) and the list of
 * linked parents, loaded by the child id that the host activity's intent carries. The loaded
 * ChildInfoEntity in mData is shared by almost every action: edit screens, the face-record screen,
 * and the bottom-sheet menu for changing class, exiting class or unbinding. Changing the avatar is
 * a chain of callbacks: takeSuccess fetches the storage config, onGetConfigSuccess2 builds a
 * one-item upload list and enqueues it, onSuccess hops to the UI thread, and alterinfo sends the
 * uploaded key to the server. Presenters are attached as lifecycle observers, and EventBus is
 * registered in onCreate; onDestroy detaches the presenters, unregisters the bus and cancels the
 * last direct HTTP call.
 */
package com.renroria.bbparent.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.utils.ThreadUtils;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.ParentEntity;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.face.FaceRecordActivity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.reconsitution.aliupload.AliUploadInterface;
import com.velrorix.lib.reconsitution.aliupload.AliUploadManager;
import com.velrorix.lib.reconsitution.entity.AliConfigBean;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.reconsitution.present.common.CommonContract;
import com.velrorix.lib.reconsitution.present.common.ConfigPresent;
import com.velrorix.lib.reconsitution.present.user.ChildInfoPresent;
import com.velrorix.lib.reconsitution.present.user.UnBindChildPresenter;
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
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.DividerItemDecoration;
import com.velrorix.lib.views.PageTitleView;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.login.EnterClassActivity;
import com.renroria.bbparent.activitys.userinfo.EditAttributeActivity;
import com.renroria.bbparent.activitys.userinfo.EditGenderActivity;
import com.renroria.bbparent.adapter.ChildRelationAdapter;
import com.renroria.bbparent.model.ChildEvent;
import com.renroria.bbparent.model.DataChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import online.talberex.kim.util.GsonUtil;

import org.devio.takephoto.app.TakePhotoFragment;
import org.devio.takephoto.model.TResult;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Implements three presenter view contracts and the upload callback interface, so each presenter
 * and the upload manager call back into this same instance.
 */
public class ChildInfoFragment extends TakePhotoFragment implements UserContract.IGetChildInfoView<ChildInfoEntity>,
        UserContract.IUnBindChildView<String>, CommonContract.IGetConfigView2<String>, AliUploadInterface{
    /**
     * Used as the tag for every progress and confirm dialog that this fragment shows through
     * DialogUtils.
     */
    private String TAG = this.getClass().getSimpleName();
    @BindView(R.id.page_title)
    PageTitleView pageTitle;
    @BindView(R.id.main_sv)
    NestedScrollView mainSv;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.iv_header_right)
    TextView ivHeaderRight;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.master)
    TextView master;
    @BindView(R.id.school_name)
    TextView schoolName;
    @BindView(R.id.class_name)
    TextView className;
    @BindView(R.id.class_layout)
    LinearLayout classLayout;
    @BindView(R.id.lin_frag_child_info_no_class)
    LinearLayout linNoClass;
    @BindView(R.id.lin_frag_child_info_name)
    LinearLayout linName;
    @BindView(R.id.lin_frag_child_info_gender)
    LinearLayout linGender;
    @BindView(R.id.lin_frag_child_info_face)
    LinearLayout linFace;

    /**
     * A single helper handles both the progress dialog and the bottom-sheet dialog;
     * dissMissCustomDialog closes the sheet and dissMissProgressDialog closes the spinner.
     */
    private DialogUtils mDialogUtils = null;
    private TakePhotoUtils takePhotoUtils = null;
    /**
     * Read from the intent extra "child_info" in onCreateView; when it is null, initData skips the
     * first load and the screen stays empty.
     */
    private String mChildId;
    /**
     * Holds only the most recent direct HTTP call (exit class or avatar sync). A newer call
     * replaces it, so onDestroy cancels only the latest one.
     */
    private Call<String> mCommCall = null;
    private User mUser = null;
    /**
     * Every presenter added through addLifeCyclerObserver is recorded here so onDestroy can detach
     * each of them.
     */
    private List<BasePresenter> lifeCycleList = new ArrayList<>();

    private ChildRelationAdapter mAdapter = null;
    private List<ParentEntity> mDataList = new ArrayList<>();
    /**
     * Stays null until onGetChildInfoSuccess first receives data. Click handlers and confirm
     * callbacks check it before they use it.
     */
    private ChildInfoEntity mData;
    private ChildInfoPresent childInfoPresent = null;
    private UnBindChildPresenter unBindChildPresenter =null;

    private ConfigPresent configPresent;
    protected AliUploadManager aliUploadManager;
    //阿里云上传的批次id,每次上传前重新生成
    protected String unitId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onRefreshInfo also receives events
        // while the view is being rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BehaviourUtils.track("my_page_childdata");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child_info, container, false);
        ButterKnife.bind(this, view);
        // The child id comes from the host activity's intent, not from fragment arguments, so the
        // fragment depends on how its activity was launched.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mChildId = intent.getStringExtra("child_info");
        }
        // initView must run first: it creates mDialogUtils and childInfoPresent, and
        // gotoGetChildInfo in initData uses both of them.
        initView();
        initData();
        return view;
    }

    private void initView() {
        childInfoPresent = new ChildInfoPresent(this);
        addLifeCyclerObserver(childInfoPresent);
        unBindChildPresenter = new UnBindChildPresenter(this);
        addLifeCyclerObserver(unBindChildPresenter);
        if (pageTitle != null) {
            pageTitle.setTitleName(R.string.str_child_info);
            pageTitle.setMoreItem(R.drawable.header_more);
            pageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    initMorePopu();
                }
            });
            pageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    getActivity().finish();
                }
            });
        }
        // All five rows share one listener, which onClick dispatches by view id.
        mainLayout.setOnClickListener(onClickListener);
        linNoClass.setOnClickListener(onClickListener);
        linName.setOnClickListener(onClickListener);
        linGender.setOnClickListener(onClickListener);
        linFace.setOnClickListener(onClickListener);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        dataList.setLayoutManager(llm);
        dataList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        dataList.setHasFixedSize(true);
        // Turning off nested scrolling lets the list scroll together with the enclosing
        // NestedScrollView instead of scrolling on its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dataList.setNestedScrollingEnabled(false);
        }
        mDialogUtils = new DialogUtils();
        // Wraps the TakePhoto instance from the base fragment; camera and gallery results come
        // back through takeSuccess, takeFail and takeCancel.
        takePhotoUtils = new TakePhotoUtils(getTakePhoto());
    }
    private void initData() {
        // The manager reports upload results to this fragment through onSuccess, onFailed and
        // onProgress.
        aliUploadManager = new AliUploadManager();
        aliUploadManager.setAliUploadInterface(this);
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
        // The current user, later used to move their own parent entry to the top of the list.
        mUser = IMApplication.getInstance().getUser_2();
        mAdapter = new ChildRelationAdapter(mDataList);
        dataList.setAdapter(mAdapter);

        if (mChildId != null) {
            gotoGetChildInfo(true);
        }
    }

    /**
     * Asks for confirmation before leaving the class; gotoExitClass runs only after OK and only
     * once the child data has loaded.
     */
    private void checkIfExit() {
        mDialogUtils.showDelConfirmDialog((BaseActivity) getActivity(), getString(R.string.exit_class_tip), TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                //退出班级
                if (mData != null) {
                    gotoExitClass();
                }
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /**
     * Same confirmation pattern as checkIfExit, but OK leads to the unbind request through the
     * presenter.
     */
    private void checkRelationUnbind() {
        mDialogUtils.showDelConfirmDialog((BaseActivity) getActivity(), getString(R.string.unbind_confirm_tip), TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                if (mData != null) {
                    gotoUnbindChild();
                }
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /**
     * Only delegates; no progress dialog has been shown yet at this stage, so there is nothing to
     * close.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Uses the compressed image path. A missing file only shows a toast; an existing file starts
     * the config-then-upload chain.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        if (result != null && result.getImage() != null) {
            String fileAbsolutePath = result.getImage().getCompressPath();
            File file = new File(fileAbsolutePath);
            if (!file.exists()) {
                ToastUtils.show("文件不存在");
            }else {
                //获取阿里云的信息
                getSignAndBucket(fileAbsolutePath);
            }
        }
    }

    /**
     * 获取阿里云的配置,然后上传图片
     * @param fileAbsolutePath 文件绝对路径
     */
    private void getSignAndBucket(String fileAbsolutePath) {
        // This spinner stays up through the config fetch, the upload and the server sync. It is
        // closed by onGetConfigFailed2, onFailed, or a callback of alterinfo's request.
        mDialogUtils.showProgressDialog((BaseActivity) getActivity(), TAG);
        // The file path is passed as the request argument and comes back unchanged as args in
        // onGetConfigSuccess2 and onGetConfigFailed2.
        configPresent.getConfig2(fileAbsolutePath);
    }
    /**
     * Requires mData to be non-null. The avatar is requested at 54dp square; for example, at
     * density 3.0 that is 162 by 162 pixels, drawn with 2dp (6px) rounding.
     */
    private void refreshViewData() {
        int headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 54f);
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(mData.avatar, headerWidth, headerWidth), ivHeader,
                R.drawable.head_default, DensityUtils.dp2px(BaseApplication.getInstance(),2f));
        name.setText(mData.real_name == null ? "" : mData.real_name);
        // Gender 1 shows boy and 2 shows girl; any other value leaves the text as it was.
        if (mData.gender == 1) {
            gender.setText(getString(R.string.str_boy));
        } else if (mData.gender == 2) {
            gender.setText(getString(R.string.str_girl));
        }
        // The class section is shown only when class_id is non-empty; otherwise the "no class" row
        // replaces it.
        if (mData.class_info != null && !TextUtils.isEmpty(mData.class_info.class_id)) {
            className.setText(mData.class_info.name);
            schoolName.setText(mData.class_info.school == null ? "" : mData.class_info.school.name);
            master.setText(mData.class_info.owner == null ? "" : mData.class_info.owner.real_name);
            linNoClass.setVisibility(View.GONE);
            classLayout.setVisibility(View.VISIBLE);
        } else {
            linNoClass.setVisibility(View.VISIBLE);
            classLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passing false skips the spinner, which the silent refresh from onRefreshInfo uses. The
     * result arrives in onGetChildInfoSuccess or onGetChildInfoFailed.
     */
    private void gotoGetChildInfo(boolean isShow) {
        if(isShow) {
            mDialogUtils.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
        childInfoPresent.getChildInfo(mChildId);
    }

    /**
     * Serves both the rows on the page and the buttons inside the two bottom sheets. Each sheet
     * button closes its sheet before or after starting its action.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_change_class:
                    mDialogUtils.dissMissCustomDialog();
                    if(mData != null) {
                        gotoChangeClass();
                    }
                    break;
                case R.id.btn_exit_class:
                    mDialogUtils.dissMissCustomDialog();
                    checkIfExit();
                    break;
                case R.id.btn_unbind_child:
                    mDialogUtils.dissMissCustomDialog();
                    checkRelationUnbind();
                    break;

                // Starts the camera or the gallery; the chosen image reaches takeSuccess.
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
                // Tapping the header area opens the sheet for choosing between camera and gallery.
                case R.id.main_layout:
                    initPopu();
                    break;
                case R.id.lin_frag_child_info_no_class:
                    if (mData != null) {
                        Intent intentEnter = new Intent(getActivity(), EnterClassActivity.class);
                        // The no-class row opens EnterClassActivity with mode 2; gotoChangeClass
                        // opens the same screen with mode 3.
                        intentEnter.putExtra("add_child", 2);
                        intentEnter.putExtra("child_info", mData);
                        startActivity(intentEnter);
                    }
                    break;
                case R.id.lin_frag_child_info_name:
                    if (mData != null) {
                        Intent intentAttr = new Intent(getActivity(), EditAttributeActivity.class);
                        intentAttr.putExtra("child_name", name.getText().toString());
                        intentAttr.putExtra("child_info", mData);
                        startActivity(intentAttr);
                        ((BaseActivity) getActivity()).startTransation();
                    }
                    break;
                case R.id.lin_frag_child_info_gender:
                    if (mData != null) {
                        Intent intentGender = new Intent(getActivity(), EditGenderActivity.class);
                        intentGender.putExtra("child_info", mData);
                        startActivity(intentGender);
                        ((BaseActivity) getActivity()).startTransation();
                    }
                    break;
                case R.id.lin_frag_child_info_face:
                    //人脸录入
                    if (mData != null && mData.class_info != null && mData.class_info.school != null) {
                        Intent intentFace = new Intent(getActivity(), FaceRecordActivity.class);
                        intentFace.putExtra("child_uid", mData.user_id);
                        intentFace.putExtra("school_id", mData.class_info.school.id);
                        startActivity(intentFace);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void gotoChangeClass() {
        Intent intent = new Intent(getActivity(), EnterClassActivity.class);
        intent.putExtra("add_child", 3);
        intent.putExtra("child_info", mData);
        startActivity(intent);
    }
    /**
     * Reached only from checkIfExit. That dialog's option appears only when initMorePopu found a
     * class_info with a non-empty class_id, so mData.class_info is non-null here.
     */
    private void gotoExitClass() {
        mDialogUtils.showProgressDialog((BaseActivity) getActivity(), TAG);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("cid", mData.class_info.class_id);//班级id
        requestParams.put("uid", mData.user_id);
        requestParams.put("isstu", "1");

        mCommCall = HttpApiUtils.post("v1/api/group/exitclass", requestParams, new ResultCallBack() {

            @Override
            public void onSuccess(String url, String data, String message) {
                mDialogUtils.dissMissProgressDialog();
                EventBus.getDefault().post(new DataChangedEvent("refresh_child_list"));
                EventPoster.post(new ChildEvent(mData.user_id, ChildEvent.ChildEventType.changeClass));
                gotoGetChildInfo(true);

            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.show(errorMsg);
                mDialogUtils.dissMissProgressDialog();
            }
        });
    }

    /**
     * Progress and outcome arrive through onUnBindChildStart, onUnBindChildSuccess and
     * onUnBindChildFailed.
     */
    private void gotoUnbindChild() {
        unBindChildPresenter.unBindChild(mData.user_id);
    }


    /**
     * 同步孩子头像信息
     */
    private void alterinfo(final String filePath, String headUrl, final String key) {
        mDialogUtils.showProgressDialog((BaseActivity) getActivity(), TAG);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("chid", mData.user_id);
        requestParams.put("avatar", key);

        mCommCall = HttpApiUtils.post("v1/api/userstep/alterchinfo", requestParams, new ResultCallBack() {

            @Override
            public void onSuccess(String url, String data, String msg) {
                ivHeader.setImageBitmap(BitmapTools.getBitmap(filePath));
                mDialogUtils.dissMissProgressDialog();
                // Two channels are notified: the EventBus event for screens listening for the
                // avatar change, and a ChildEvent that carries the local file path.
                EventBus.getDefault().post(new DataChangedEvent("change_child_avatar"));
                EventPoster.post(new ChildEvent(mData.user_id,
                        ChildEvent.ChildEventType.changeAvatar).childAvatar(filePath));
                ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.upload_success));
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mDialogUtils.dissMissProgressDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    /**
     * Builds the camera/gallery sheet; its buttons route back through onClickListener.
     */
    private void initPopu() {
        View moreLayout = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_header, null);
        TextView takePhoto = (TextView) moreLayout.findViewById(R.id.btn_takephoto);
        TextView selectPhoto = (TextView) moreLayout.findViewById(R.id.btn_select_photo);
        TextView cancelBtn = (TextView) moreLayout.findViewById(R.id.tool_cancel);

        takePhoto.setOnClickListener(onClickListener);
        selectPhoto.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);

        mDialogUtils.showDialogFromBottom(getActivity(), moreLayout);
    }

    /**
     * Without a loaded class, the change and exit buttons are hidden, and unbind takes the top
     * rounded background because it becomes the first item.
     */
    private void initMorePopu() {
        View moreLayout = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_more, null);
        TextView changeClass = (TextView) moreLayout.findViewById(R.id.btn_change_class);
        TextView exitClass = (TextView) moreLayout.findViewById(R.id.btn_exit_class);
        TextView unbindChild = (TextView) moreLayout.findViewById(R.id.btn_unbind_child);
        TextView cancelBtn = (TextView) moreLayout.findViewById(R.id.tool_cancel);

        changeClass.setOnClickListener(onClickListener);
        exitClass.setOnClickListener(onClickListener);
        unbindChild.setOnClickListener(onClickListener);
        cancelBtn.setOnClickListener(onClickListener);

        if (mData == null || mData.class_info == null || TextUtils.isEmpty(mData.class_info.class_id)) {
            changeClass.setVisibility(View.GONE);
            exitClass.setVisibility(View.GONE);
            unbindChild.setBackgroundResource(R.drawable.shape_bg_round_top_16);
        }

        mDialogUtils.showDialogFromBottom(getActivity(), moreLayout);
    }


    /**
     * The super call lets the TakePhotoFragment base handle camera and gallery results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs on the main thread; only the "refresh_child_info" event triggers a reload, and it does
     * so without a spinner.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onRefreshInfo(DataChangedEvent event) {
        if (event.event.equals("refresh_child_info")) {
            gotoGetChildInfo(false);
        }
    }

    /**
     * Null is ignored. Each presenter is both recorded in lifeCycleList and attached to this
     * fragment's lifecycle.
     */
    public void addLifeCyclerObserver(BasePresenter basePresenter) {
        if (basePresenter != null) {
            lifeCycleList.add(basePresenter);
            getLifecycle().addObserver(basePresenter);
        }
    }

    /**
     * Detaches the presenter but leaves lifeCycleList unchanged; onDestroy clears the list after
     * its loop.
     */
    public void removeLifeCyclerObserver(BasePresenter basePresenter) {
        if (basePresenter != null) {
            getLifecycle().removeObserver(basePresenter);
        }
    }

    /**
     * Cancels the pending HTTP call, detaches every presenter and unregisters from EventBus before
     * calling super.
     */
    @Override
    public void onDestroy() {
        if (mCommCall != null) {
            mCommCall.cancel();
        }

        for (int i = 0; i < lifeCycleList.size(); i++) {
            removeLifeCyclerObserver(lifeCycleList.get(i));
        }
        lifeCycleList.clear();
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onGetChildInfoSuccess(ChildInfoEntity data) {
        mDialogUtils.dissMissProgressDialog();
        // A null result keeps the previous mData and list, and only the spinner is closed.
        if (data != null) {
            mData = data;
            refreshViewData();

            List<ParentEntity> tmpDataList = mData.parents;
            if (tmpDataList != null) {
                // Moves the current user's entry to index 0, changing mData.parents in place. For
                // example, with [A, B, C] where C is the user, i = 2 swaps to give [C, B, A].
                for (int i = 0; i < tmpDataList.size(); i++) {
                    if (mUser != null && mUser.user_id.equals(tmpDataList.get(i).user_id)) {
                        Collections.swap(tmpDataList, 0, i);
                    }
                }
                // The adapter holds mDataList itself, so it is refilled in place rather than
                // replaced.
                mDataList.clear();
                mDataList.addAll(tmpDataList);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetChildInfoFailed(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
        mDialogUtils.dissMissProgressDialog();
    }


    /**
     * Shown when the presenter starts the request; the failure path closes it explicitly.
     */
    @Override
    public void onUnBindChildStart() {
        mDialogUtils.showProgressDialog((BaseActivity) getActivity(), TAG);
    }

    /**
     * Closes the menu sheet, notifies child lists and ChildEvent listeners that the child was
     * removed, then closes the host activity if it still exists.
     */
    @Override
    public void onUnBindChildSuccess(String data, String childId) {
        mDialogUtils.dissMissCustomDialog();
        ToastUtils.show("操作成功");
        EventBus.getDefault().post(new DataChangedEvent("refresh_child_list"));
        EventPoster.post(new ChildEvent(mData.user_id, ChildEvent.ChildEventType.removeChild));
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onUnBindChildFailed(int errorCode, String errorMsg) {
        // Closes both the sheet and the spinner, since the request may fail at either stage.
        mDialogUtils.dissMissCustomDialog();
        mDialogUtils.dissMissProgressDialog();
        ToastUtils.show(errorMsg);
    }

    /**
     * Holds the single image being uploaded. onGetConfigSuccess2 fills it and onSuccess reads its
     * first entry.
     */
    List<UploadPhotoInfo> list = new ArrayList<>();
    /**
     * 获取阿里云oss配置信息
     *  @param data  请求成功后返回的数据
     * @param args  文件路径
     */
    @Override
    public void onGetConfigSuccess2(String data, String args) {
        try {
            // The response's "file_config" string is both saved to preferences and parsed into the
            // config object used for this upload.
            String aliConfigString = new JSONObject(data).optString("file_config");
            //将阿里云配置信息保存到本地
            SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), "file_config", aliConfigString);
            //将阿里云oss配置信息转成AliConfigBean对象
            AliConfigBean aliConfig = GsonUtil.json2Bean(aliConfigString, AliConfigBean.class);
            list.clear();
            UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
            uploadPhotoInfo.filePath = args;
            File file = new File(args);
            // A file that disappeared since takeSuccess is reported with length "0".
            if (file != null && file.exists()) {
                uploadPhotoInfo.fileLength = file.length()+"";
            } else {
                uploadPhotoInfo.fileLength = "0";
            }
            uploadPhotoInfo.extendName = FileManager.getExtensionName(args);
            list.add(uploadPhotoInfo);
            // A fresh batch id for each upload, made of the nano time and a random long, for
            // example "123456789_-42".
            unitId = System.nanoTime() + "_" + new Random().nextLong();
            //上传图片
            aliUploadManager.uploadMultiFilesEnqueue(list,true, unitId, false,aliConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取阿里云配置失败
     */
    @Override
    public void onGetConfigFailed2(int errorCode, String errorMsg, String args) {
        if (mDialogUtils != null) {
            mDialogUtils.dissMissProgressDialog();
        }
        ToastUtils.show("配置获取失败");
    }

    /**
     * Empty because getSignAndBucket already showed the spinner before the request.
     */
    @Override
    public void onStartGetConfig2() {

    }

    /**
     * Moves to the UI thread before touching views. The first entry's cosPath is passed as both
     * the head URL and the avatar key to alterinfo.
     */
    @Override
    public void onSuccess() {
        //进入主线程
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    return;
                }
                UploadPhotoInfo uploadPhotoInfo = list.get(0);
                alterinfo(uploadPhotoInfo.filePath, uploadPhotoInfo.cosPath, uploadPhotoInfo.cosPath);
            }
        });
    }

    /**
     * Empty; the spinner is the only progress feedback during the upload.
     */
    @Override
    public void onProgress(boolean percentage, long current, long total) {

    }

    /**
     * Logs the failing key and whether this callback runs on the main thread, then closes the
     * spinner and shows a toast on the UI thread.
     */
    @Override
    public void onFailed(String objectKey, String message, String errorCode) {
        //上传失败
        HhixLog.e("onFailed->  objectKey: " + objectKey + "  message: " + message +
                " thread: " + (Looper.getMainLooper() == Looper.myLooper()));
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialogUtils != null) {
                    mDialogUtils.dissMissProgressDialog();
                }
                ToastUtils.show("上传失败");
            }
        });
    }
}
