/*
 * Shows a parent's to-do list for one child, loads it through ParentTodoListPresenter and shows it
 * with HomeTypeAdapter, and sends taps on its rows to detail, answer or clock-in screens. initView
 * builds the presenters and wires the adapter listeners, then initData reads childId and classId
 * from the launching Intent and asks for the first page, whose result comes back through
 * getTodoListSuccess or getTodoListFailed. DynamicEvent posts, delete requests and hide-ad results
 * later change or remove single rows in place. For homework (type 2) and clock-in (type 4) rows,
 * mCurClickBean keeps the tapped row while a bottom dialog, a permission request, the camera or
 * the picker runs, and gotoClockInActivity reads it together with submitPhotos when that flow
 * returns.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.base.BaseListActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.download.packdownload.FileManager;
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
import com.velrorix.lib.reconsitution.entity.HomeBean;
import com.velrorix.lib.reconsitution.entity.ParentTodosBean;
import com.velrorix.lib.reconsitution.present.main.AdHidePresenter;
import com.velrorix.lib.reconsitution.present.main.AdReadPresenter;
import com.velrorix.lib.reconsitution.present.main.MainContract;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.ParentTodoListPresenter;
import com.velrorix.lib.utils.AnswerLocalDraftUtils;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.FileUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.adapter.HomeTypeAdapter;
import com.pt.common.ClockInActivity;
import com.pt.common.PTChooseNoticeSelectActivity;
import com.pt.common.PTClockInDetailActivity;
import com.pt.common.PTNoticeDetailActivity;
import com.pt.common.PTScoreDetailActivity;
import com.pt.common.PTSurveyDetailActivity;
import com.pt.common.PTTaskDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodoListActivity extends BaseListActivity<HomeBean, HomeTypeAdapter> implements
        PTContract.IParentTodoList<ParentTodosBean>,
        CommonRecyclerAdapter.OnItemClickListener<HomeBean>,
        HomeTypeAdapter.IHandleListener,
        MainContract.IReadAdView<String>,
        MainContract.IHideAdView<String> {
    /**
     * Created in initView; initData, onRefresh and the state-view click all call getTodoList on
     * it, so it must be set before initData runs.
     */
    private ParentTodoListPresenter parentTodoListPresenter;
    private AdHidePresenter adHidePresenter;
    private AdReadPresenter adReadPresenter;
    /**
     * Both are read from Intent extras in initData and may be null; onItemClick returns early on a
     * null childId, while classId is passed on as the cid extra without a check.
     */
    String childId, classId;
    /**
     * 被点击的任务
     */
    private HomeBean mCurClickBean = null;
    /**
     * 拍照，录像，选择
     */
    protected ImagePicker imagePicker;
    /**
     * Filled by onActivityResult from the picker or the camera, sent to ClockInActivity as
     * pic_path_list, and cleared right after that launch, so in this class it is empty when the
     * draft or custom path opens the clock-in screen.
     */
    protected ArrayList<UploadPhotoInfo> submitPhotos = new ArrayList<>();
    /**
     * Request code for the image/video picker; onActivityResult accepts it only together with
     * result code 1004, while camera capture uses request code 1001.
     */
    private static final int REQUEST_CODE_SELECT = 1200;
    /**
     * Records which dialog button asked for permissions, because hasPermissionsDo takes no
     * argument and must choose between video and photo from this flag.
     */
    protected boolean isTakeVideo;


    @Override
    protected void initView() {
        super.initView();
        //初始化相机
        imagePicker = ImagePicker.getInstance();
        // Each presenter is passed to addLifeCyclerObserver right after it is created, and this
        // activity is handed to each one as its view.
        parentTodoListPresenter = new ParentTodoListPresenter(this);
        addLifeCyclerObserver(parentTodoListPresenter);
        adHidePresenter = new AdHidePresenter(this);
        addLifeCyclerObserver(adHidePresenter);
        adReadPresenter = new AdReadPresenter(this);
        addLifeCyclerObserver(adReadPresenter);
        mPageTitle.setTitleName("待办消息");
        mRootStateView.setEmptyText("暂时还没有待处理的消息哦～");
        mRootStateView.setEmptyBackResource(R.drawable.no_backlog_icon);
        // With the activity as both listeners, a tap on a row goes to onItemClick and a tap on a
        // row's action goes to onHandle.
        mCRAdapter.setOnItemClickListener(this);
        mCRAdapter.setHandleListener(this);

    }

    @Override
    protected DividerConfig dividerConfig() {
        // 12 dp turned into pixels for this screen's density (for example 36 px at a density of
        // 3), used as the top and bottom gaps and the gap between rows, with no horizontal
        // divider.
        int space = DensityUtils.dp2px(this, 12);
        return new DividerConfig().topGap(space).bottomGap(space).verticalDividerHeight(space).horizontalDividerWidth(0);
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        // A tap on the empty or error view reloads from the first page (true) for the same child.
        return () -> parentTodoListPresenter.getTodoList(true,childId);
    }

    @Override
    protected HomeTypeAdapter getAdapter() {
        // The handlers below find a row's index in mDataList and pass that same index to
        // mCRAdapter, so both must hold the rows in the same order.
        return new HomeTypeAdapter(this, mDataList);
    }

    @Override
    protected void initData() {
        childId = getIntent().getStringExtra("childId");
        classId = getIntent().getStringExtra("classId");
        mPageTitle.hideMoreBtn();
        // The loading state shows before the first request; getTodoListSuccess or
        // getTodoListFailed then passes the outcome to dealStateAfterRefreshOrLoadMore.
        changeToLoadingState();
        parentTodoListPresenter.getTodoList(true,childId);
    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "daiban_page";
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh always asks for the first page, and load-more is off, so this screen
        // only ever makes first-page requests.
        parentTodoListPresenter.getTodoList(true,childId);
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return false;
    }

    @Override
    protected boolean enablePullToRefresh() {
        return true;
    }

    /**
     * Applies a status change posted by another screen or by gotoDelNotity to the matching row,
     * found by comparing the event id with ann_id as a string; it runs on the main thread so it
     * can touch the adapter directly, and only the first match is changed.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event == null || mDataList == null) {
            return;
        }
        // The size is read once; this holds only because the loop breaks right after the first
        // match, before a removal could shift the later indexes.
        int count = mDataList.size();
        for (int i = 0; i < count; i++) {
            HomeBean entity = mDataList.get(i);
            // Example: an event with id "57" matches a row whose ann_id is 57, because ann_id is
            // turned into a string before TextUtils.equals compares them.
            if (entity != null && TextUtils.equals(event.getId(), String.valueOf(entity.ann_id))) {
                if (DynamicEvent.Action.read == event.getAction()) {
                    // A read event removes a row that needs no reply (ann_reply 0) unless the
                    // event type is 4; otherwise the row stays and operational_steps is raised to
                    // 1 only if it is below 1, so a step of 2 is never lowered.
                    if (entity.ann_reply == 0 && event.type!=4) {
                        removeItem(i);
                    } else {
                        if (entity.operational_steps < 1) {
                            entity.operational_steps = 1;
                            mCRAdapter.notifyItemChanged(i, entity);
                        }
                    }
                } else if (DynamicEvent.Action.reply == event.getAction()) {
                    // A reply removes every kind of row but clock-in; a clock-in row stays, marked
                    // step 2, with the current user stored as nj_fbuid and the event's clockState
                    // copied into ext_clock.conduct_code when ext_clock exists.
                    if (event.type!=4) {//除了打卡
                        removeItem(i);
                    } else {
                        entity.operational_steps = 2;
                        if (mUser != null) {
                            entity.nj_fbuid = mUser.user_id;
                        }
                        if (entity.ext_clock != null) {
                            entity.ext_clock.conduct_code = event.clockState;
                        }
                        mCRAdapter.notifyItemChanged(i, entity);
                    }
                } else if (DynamicEvent.Action.end == event.getAction()) {
                    entity.over = 1;
                    removeItem(i);
                } else if (DynamicEvent.Action.delete == event.getAction()) {
                    removeItem(i);
                }
                // A removal may have emptied the list, so the success state is set again here; the
                // check runs after every matched action, even those that removed nothing.
                if (mDataList == null || mDataList.isEmpty()) {
                    changeToSuccessState(true);
                }
                break;
            }
        }
    }

    /**
     * 移除子项
     *
     * @param i index
     */
    private void removeItem(int i) {
        // With two or more rows the adapter removes the row at i; with one row or none, an empty
        // list goes to dealStateAfterRefreshOrLoadMore instead of a single-row removal.
        if (mCRAdapter.getDatas() != null && mCRAdapter.getDatas().size() > 1) {
            mCRAdapter.removeItem(i);
        } else {
            dealStateAfterRefreshOrLoadMore(new ArrayList<>(), true, true, false);
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        // Asks the base class for EventBus registration, which onDynamicEvent needs in order to
        // receive DynamicEvent posts.
        return true;
    }

    //item点击
    @Override
    public void onItemClick(int position, HomeBean homeBean) {
        if (homeBean == null) return;
        // Rows are ignored without a child id, because every detail screen below is given
        // child_uid.
        if (childId == null) return;
        // ann_type picks the screen: 1 notice, 2 homework, 3 survey, 4 clock-in, 6 score; any
        // other type, including the type 7 rows that onHideAdSuccess removes, is handled as an
        // activity item. Each branch first logs its own analytics key through t.
        if (homeBean.ann_type == 1) { //班级通知
            t("daiban_290_tzkp");
            Intent msIntent = new Intent(this, PTNoticeDetailActivity.class);
            msIntent.putExtra("notify_id", String.valueOf(homeBean.ann_id));
            msIntent.putExtra("child_uid", childId);
            startActivity(msIntent);
        } else if (homeBean.ann_type == 2) { //班级作业
            t("daiban_290_jxtzkp");
            Intent msIntent = new Intent(this, PTTaskDetailActivity.class);
            msIntent.putExtra("notify_id", String.valueOf(homeBean.ann_id));
            msIntent.putExtra("child_uid", childId);
            // Homework and clock-in screens also get the class id as cid; the other detail screens
            // get only notify_id and child_uid.
            msIntent.putExtra("cid", classId);
            startActivity(msIntent);
        } else if (homeBean.ann_type == 3) {//调查
            t("daiban_290_dckp");
            Intent msIntent = new Intent(this, PTSurveyDetailActivity.class);
            msIntent.putExtra("notify_id", String.valueOf(homeBean.ann_id));
            msIntent.putExtra("child_uid", childId);
            startActivity(msIntent);
        } else if (homeBean.ann_type == 4) {//打卡
            t("daiban_290_dkhdkp");
            Intent msIntent = new Intent(this, PTClockInDetailActivity.class);
            msIntent.putExtra("notify_id", String.valueOf(homeBean.ann_id));
            msIntent.putExtra("child_uid", childId);
            msIntent.putExtra("cid", classId);
            startActivity(msIntent);
        } else if (homeBean.ann_type == 6) { //成绩
            t("daiban_290_cjdkp");
            Intent msIntent = new Intent(app, PTScoreDetailActivity.class);
            msIntent.putExtra("notify_id", String.valueOf(homeBean.ann_id));
            msIntent.putExtra("child_uid", childId);
            startActivity(msIntent);
        } else {
            t("feed_click_huodong");
            // For activity items a read mark is sent through a new presenter, and the row's read
            // count is raised at once on the screen without waiting for onReadAdSuccess, which
            // does nothing.
            AdReadPresenter adReadPresenter = new AdReadPresenter(this);
            addLifeCyclerObserver(adReadPresenter);
            adReadPresenter.readAd(homeBean.ann_id, childId);
            homeBean.stu_read_count++;
            mCRAdapter.notifyItem(position);
            if (homeBean.ext_banner != null) {
                // Only route_type 0 with a non-empty route_url opens a web page; any other route
                // only gets the read mark and the count update.
                if (homeBean.ext_banner.route_type == 0 &&
                        !TextUtils.isEmpty(homeBean.ext_banner.route_url)) {
                    Intent intent = new Intent(app, WebViewActivity.class);
                    intent.putExtra("web_url", homeBean.ext_banner.route_url);
                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public void onItemLongClick(int position, HomeBean data) {

    }

    //操作点击
    @Override
    public void onHandle(HomeBean homeBean) {
        // Types 1 and 3 open their screens at once; types 2 and 4 first store the row in
        // mCurClickBean, because the clock-in screen opened later reads the row from there. Any
        // other type does nothing.
        switch (homeBean.ann_type) {
            case 1: {//班级通知
                Intent notificationIntent = new Intent(this,
                        PTChooseNoticeSelectActivity.class);
                notificationIntent.putExtra("notify_id", String.valueOf(homeBean.ann_id));
                notificationIntent.putExtra("child_uid", childId);
                notificationIntent.putExtra("clockin_from_list", true);
                // The list that getSelectBean returns is passed as the data extra, and the screen
                // opens with a fade in and fade out.
                notificationIntent.putParcelableArrayListExtra("data", homeBean.getSelectBean());
                startActivity(notificationIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
            case 2://作业
                mCurClickBean = homeBean;
                hasDraft(homeBean, 2);
                break;
            case 3: {//调查
                Intent surveyIntent = new Intent(this, PTSurveyDetailActivity.class);
                surveyIntent.putExtra("notify_id", String.valueOf(homeBean.ann_id));
                surveyIntent.putExtra("child_uid", childId);
                startActivity(surveyIntent);
                break;
            }
            case 4://打卡
                mCurClickBean = homeBean;
                hasDraft(homeBean, 4);
                break;
        }
    }

    //查看草稿
    public void hasDraft(HomeBean entity, int type) {
        // The draft lookup takes the ann_id as a string, childId and the type (2 or 4); with a
        // draft the clock-in screen opens at once with no new files, without one the dialog asks
        // how to answer.
        boolean exist = AnswerLocalDraftUtils.getInstance().hasDraft(entity.ann_id + "", childId, type);
        if (exist) {//草稿
            gotoClockInActivity();
        } else {//无草稿
            showSubmitDialog(type);
        }
    }

    @Override
    public void onDelete(HomeBean homeBean) {
        // The delete request sends only the row's feeds_user_id; the type and id are kept for
        // choosing the toast text and for finding the row afterwards.
        gotoDelNotity(homeBean.ann_type, String.valueOf(homeBean.ann_id), homeBean.feeds_user_id);
    }

    @Override
    public void onHide(HomeBean homeBean) {
        // Hiding goes through the presenter: onStartHideAd shows progress, and onHideAdSuccess
        // removes the first type 7 row with that id.
        adHidePresenter.hideAd(homeBean.ann_id, childId);
    }

    private void gotoDelNotity(int type, String notifyId, String feeds_user_id) {
        // The progress dialog opens before the request, and both callbacks close it.
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("feeds_user_id", feeds_user_id);
        mCommCall = HttpApiUtils.post("v1/api/feed/del", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                // The toast joins a per-type string with the success string; types outside 1 to 4
                // get no toast, but the event is still posted and the row still removed.
                if (type == 1) {
                    ToastUtils.showIconCenter(R.drawable.toast_suss,
                            getString(R.string.class_notice_del) + getString(R.string.suc_str));
                } else if (type == 2) {
                    ToastUtils.showIconCenter(R.drawable.toast_suss,
                            getString(R.string.class_task_del) + getString(R.string.suc_str));
                } else if (type == 3) {
                    ToastUtils.showIconCenter(R.drawable.toast_suss,
                            getString(R.string.survey_del) + getString(R.string.suc_str));
                } else if (type == 4) {
                    ToastUtils.showIconCenter(R.drawable.toast_suss,
                            getString(R.string.class_clock_in_del) + getString(R.string.suc_str));
                }
                // This activity is also subscribed, so onDynamicEvent may remove a row with this
                // ann_id of any type; deleteItem then removes a row only if one with the same type
                // and id is still listed.
                EventPoster.post(new DynamicEvent(notifyId, 6, DynamicEvent.Action.delete));
                deleteItem(type, notifyId);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, Throwable t, ProxyInfo proxyInfo) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.showIconCenter(R.drawable.toast_false, strMsg);
            }
        });
    }

    /**
     * Matches both ann_type and ann_id, so a row of another type sharing the id stays; at most one
     * row is removed, and the success state is set when the list ends up empty or null.
     */
    private void deleteItem(int type, String notifyId) {
        if (mDataList != null) {
            int count = mDataList.size();
            for (int i = 0; i < count; i++) {
                HomeBean dynamicEntity = mDataList.get(i);
                if (dynamicEntity != null && type == dynamicEntity.ann_type && TextUtils.equals(String.valueOf(dynamicEntity.ann_id), notifyId)) {
                    if (mCRAdapter != null) {
                        removeItem(i);
                    }
                    break;
                }
            }
        }
        if (mDataList == null || mDataList.size() < 1) {
            changeToSuccessState(true);
        }
    }


    @Override
    public void startGetTodoList(boolean isRefresh) {

    }

    @Override
    public void getTodoListSuccess(boolean isFirstPage, ParentTodosBean data) {
        // The untreated list of the response becomes the page, with isFirstPage passed for both of
        // the first two flags.
        dealStateAfterRefreshOrLoadMore(data.untreated, isFirstPage, isFirstPage, true);
    }

    @Override
    public void getTodoListFailed(int errorCode, String errorMsg) {
        // On failure no rows are passed and both page flags are false, with the same last flag
        // true as on success.
        dealStateAfterRefreshOrLoadMore(null, false, false, true);
    }

    /**
     * 开始标识AD已读(活动)
     */
    @Override
    public void onStartReadAd() {

    }

    /**
     * 标识AD已读(活动)成功
     */
    @Override
    public void onReadAdSuccess(String data) {

    }


    /**
     * 标识AD已读(活动)失败
     */
    @Override
    public void onReadAdFailed(int errorCode, String errorMsg) {

    }

    /**
     * 开始隐藏AD
     */
    @Override
    public void onStartHideAd() {
        // Progress opens when hiding starts; onHideAdSuccess and onHideAdFailed both close it.
        mProgressDialog.showProgressDialog(this, TAG);
    }

    /**
     * 隐藏AD成功
     */
    @Override
    public void onHideAdSuccess(String data, int adId) {
        mProgressDialog.dissMissProgressDialog();
        HhixLog.e("data:  " + data);
        for (int i = 0; i < mDataList.size(); i++) {
            // Only a type 7 row whose ann_id equals adId is removed, and only the first one found,
            // since the loop breaks there.
            if (adId == mDataList.get(i).ann_id && mDataList.get(i).ann_type == 7) {
                if (mCRAdapter != null) {
                    removeItem(i);
                }
                break;
            }
        }
    }

    /**
     * 隐藏AD失败
     */
    @Override
    public void onHideAdFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }


    /**
     * The title depends on type, 2 for homework and 4 for clock-in; other types keep the layout's
     * own title. All five buttons share onClickListener, which closes the dialog before acting.
     */
    protected void showSubmitDialog(int type) {
        //弹出选择窗口
        View dialogView = View.inflate(this, R.layout.dialog_bottom_clock_in, null);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        if (type == 2) {
            tv_title.setText("请选择作答方式");
        } else if (type == 4) {
            tv_title.setText("请选择打卡方式");
        }
        TextView tv_capture = dialogView.findViewById(R.id.tv_capture);//相机
        TextView tv_take_video = dialogView.findViewById(R.id.take_video);//录像
        TextView tv_pick = dialogView.findViewById(R.id.tv_pick);//选择照片或者视频
        TextView tv_custom = dialogView.findViewById(R.id.tv_custom);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);//取消
        tv_capture.setOnClickListener(onClickListener);
        tv_take_video.setOnClickListener(onClickListener);
        tv_pick.setOnClickListener(onClickListener);
        tv_custom.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        mProgressDialog.showDialogFromBottom(this, dialogView);
    }

    /**
     * The camera and video buttons only set isTakeVideo and ask for camera and storage
     * permissions, and capture starts later in hasPermissionsDo; the custom button opens the
     * clock-in screen with no files, and the album button waits for a picker result in
     * onActivityResult.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.take_video:
                    t("clock_detail_paishe");
                    mProgressDialog.dissMissCustomDialog();
                    isTakeVideo = true;
                    requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    break;
                case R.id.tv_capture:
                    t("clock_detail_paishe");
                    mProgressDialog.dissMissCustomDialog();
                    isTakeVideo = false;
                    requestPermissions("应用需要获取相机和存储卡权限，请点击确定", new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    break;
                case R.id.tv_custom:
                    t("clock_detail_zidingyi");
                    mProgressDialog.dissMissCustomDialog();
                    gotoClockInActivity();
                    break;
                case R.id.tv_pick:
                    t("clock_detail_xiangce");
                    //选择相册
                    mProgressDialog.dissMissCustomDialog();
                    Intent intent = new Intent(TodoListActivity.this, ImageGridActivity.class);
                    // IMAGE_VIDEO lets the picker return both photos and videos in one result.
                    intent.putExtra("search_type_enum", SearchTypeEnum.IMAGE_VIDEO);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                    break;
                case R.id.tv_cancel:
                    t("clock_detail_cancel");
                    mProgressDialog.dissMissCustomDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are taken only with result code 1004 and REQUEST_CODE_SELECT; camera
        // results need request code 1001 and RESULT_OK, and anything else adds no files.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = data.getParcelableArrayListExtra("extra_result_items");
                if (images != null) {
                    // The list is cleared once per result, then each file that exists is added;
                    // missing files are skipped with a toast, so if every file is missing the list
                    // stays empty and nothing opens.
                    submitPhotos.clear();
                    for (ImageItem imageItem : images) {
                        if (imageItem != null) {
                            File file = new File(imageItem.path);
                            if (!file.exists()) {//文件不存在
                                ToastUtils.show("文件" + imageItem.path + "不存在");
                                continue;
                            }
                            UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                            photoInfo.filePath = imageItem.path;
                            // id and filePath both hold the file path; the extension comes from
                            // the path, the size from the file on disk, and the name and duration
                            // from the picker item.
                            photoInfo.id = imageItem.path;
                            photoInfo.extendName = FileManager.getExtensionName(imageItem.path);
                            photoInfo.name = imageItem.name;
                            photoInfo.duration = imageItem.duration;
                            photoInfo.size = file.length();
                            submitPhotos.add(photoInfo);
                        }
                    }
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // getTakeImageFile supplies the captured file; a null file skips this branch, which
            // leaves submitPhotos unchanged.
            File file = imagePicker.getTakeImageFile();
            if (file != null) {
                //扫描文件，不扫描的话图片添加不到相册中
                ImagePicker.galleryAddPic(app, file);
                //睡眠400毫秒
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                submitPhotos.clear();
                String imgPath = file.getAbsolutePath();
                UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                photoInfo.filePath = imgPath;
                photoInfo.id = imgPath;
                photoInfo.extendName = FileManager.getExtensionName(imgPath);
                photoInfo.name = file.getName();
                // Duration is read only for a file that counts as video, since request 1001 serves
                // both photo and video capture.
                if (photoInfo.isVideo()) {
                    photoInfo.duration = FileUtils.getDuration(this, imgPath);
                }
                photoInfo.size = file.length();
                submitPhotos.add(photoInfo);
            }
        }
        // A non-empty result opens the clock-in screen for mCurClickBean with the files, then the
        // picker's state and submitPhotos are cleared so the next result starts from nothing.
        if (!submitPhotos.isEmpty()) {
            //直接带着文件跳转
            gotoClockInActivity();
            imagePicker.clear();
            submitPhotos.clear();
        }
    }

    //跳转
    private void gotoClockInActivity() {
        // Homework also passes type 2; clock-in passes ext_clock.call_num as time and is skipped
        // entirely when ext_clock is null. Both pass submitPhotos as pic_path_list and set
        // clockin_from_list, and any other type opens nothing.
        if (mCurClickBean != null) {
            if (mCurClickBean.ann_type == 2) { //班级作业
                Intent msIntent2 = new Intent(this,
                        ClockInActivity.class);
                msIntent2.putExtra("type", 2);
                msIntent2.putExtra("notify_id", String.valueOf(mCurClickBean.ann_id));
                msIntent2.putExtra("cid", classId);
                msIntent2.putExtra("child_uid", childId);
                msIntent2.putExtra("clockin_from_list", true);
                msIntent2.putParcelableArrayListExtra("pic_path_list", submitPhotos);
                startActivity(msIntent2);
                startTransation();
            } else if (mCurClickBean.ann_type == 4) {//打卡
                if (mCurClickBean.ext_clock == null) {
                    return;
                }
                Intent msIntent2 = new Intent(this,
                        ClockInActivity.class);
                msIntent2.putExtra("notify_id", String.valueOf(mCurClickBean.ann_id));
                msIntent2.putExtra("cid", classId);
                msIntent2.putExtra("child_uid", childId);
                msIntent2.putExtra("time", mCurClickBean.ext_clock.call_num);
                msIntent2.putExtra("clockin_from_list", true);
                msIntent2.putParcelableArrayListExtra("pic_path_list", submitPhotos);
                startActivity(msIntent2);
                startTransation();
            }
        }
    }

    @Override
    protected void hasPermissionsDo() {
        // Uses isTakeVideo as set by whichever dialog button asked for permissions.
        takePhotoOrVideo(isTakeVideo);
    }

    /**
     * 拍照，录像
     *
     * @param isVideo true:录制视频；false:拍照
     */
    private void takePhotoOrVideo(boolean isVideo) {
        // Both modes use request code 1001, which onActivityResult handles only together with
        // RESULT_OK.
        if (isVideo) {
            //录像
            imagePicker.takePicture(TodoListActivity.this, 1001, SearchTypeEnum.VIDEO);
        } else {
            //拍照
            imagePicker.takePicture(TodoListActivity.this, 1001, SearchTypeEnum.IMAGE);
        }
    }
}
