/*
 * Shows one child's answer to a task notice, lets the teacher who posted the notice write, change
 * or delete a comment on it, and lets a parent reopen their own child's answer for editing.
 * initData reads the notice id, child id and teacher flag from the intent and asks detailPresenter
 * for the answer. onPTGetChildAnswerDetailSuccess stores the result, works out isCreator or
 * isMyChild, and calls showContent to fill the header, media and comment views. Comment actions go
 * through writeComments to the evaluate dialog, and the presenters call back into the success
 * methods. Those methods patch detail in place from the shared comments and bestComment fields and
 * post a TaskCommentEvent.
 */
package com.pt.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.EvaluateDialog;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTAnswerDetailBean;
import com.velrorix.lib.reconsitution.entity.ValuationModel;
import com.velrorix.lib.reconsitution.present.pt.PTChildAnswerDetailPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTCommentChangePresenter;
import com.velrorix.lib.reconsitution.present.pt.PTCommonCommentsPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTWriteCommentPresenter;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.adapter.PTMediaFileAdapter;
import com.velrorix.lib.utils.AnswerLocalDraftUtils;
import com.velrorix.lib.utils.ChildrenInfoHolder;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.Utils;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.audioplayer.AudioPlayerView;
import com.pt.common.answer.PTAnswerActivity;
import com.pt.common.event.TaskCommentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务作业学生作答
 */
public class PTTaskStudentAnswerActivity extends PTAnswerActivity implements View.OnClickListener, PTContract.IPTWriteCommentsView<String>
        , PTContract.IPTCommentChangeView<String>, PTContract.IPTCommonCommentsView<List<ValuationModel>>, PTContract.IPTChildAnswerDetailView<PTAnswerDetailBean>, CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean> {


    NestedScrollView nestScroll;

    ImageView ivItemHeader;
    TextView userName;
    TextView itemTime;
    ImageView ivMore;


    TextView itemContent;
    //录音
    AudioPlayerView audioView;
    RecyclerView photoList;
    CardView layoutFiles;

    CardView layoutKj;
    ImageView ivTeacherHead;
    TextView tvTeacherJudge;
    LinearLayout layoutJudge;
    TextView tvTeacherName;

    View tvChooseSelect;
    LinearLayout layoutChooseSelect;
    LinearLayout layoutUser;
    ImageView ivBestLogo;

    /**
     * Last text and best-work flag taken from the evaluate dialog, or cleared by a delete; they
     * are set before the presenter call so the async success callbacks can copy them into detail
     * and into the posted event.
     */
    private String comments;
    private boolean bestComment;

    private PTWriteCommentPresenter writeCommentPresenter;
    private PTCommentChangePresenter changePresenter;

    LinearLayout clockCommentContent;
    /**
     * True only for a teacher whose user_id equals the answer's nj_putuid; it stays false until
     * the detail loads, so showContent hides the more icon and the write-comment entry before
     * then.
     */
    private boolean isCreator;
    /**
     * Set to true when one of the cached children matches nj_recid; nothing in the shown code sets
     * it back to false, so a later reload keeps it true.
     */
    private boolean isMyChild;
    private boolean isTeacher;
    /**
     * Taken from the "is_teacher" extra and passed unchanged to every detail request, including
     * retries and event reloads.
     */
    private boolean isTeacherAnswer;
    private String annId;
    private String childId;
    private PTChildAnswerDetailPresenter detailPresenter;
    /**
     * The stu part of the latest detail response; null until the first successful load, and
     * showContent skips all view filling while it is null.
     */
    private NoticeDetailEntity.MySelectBean detail;
    private PTCommonCommentsPresenter commentsPresenter;
    /**
     * Backing list of judgeAdapter; its contents are replaced in place, so the adapter must be
     * notified after each change.
     */
    private List<PTChooseListBean> judgeList = new ArrayList<>();
    private PTChooseListAdapter judgeAdapter;
    private PTAnswerDetailBean data;
    /**
     * Cached preset comments for the evaluate dialog; while empty, writeComments fetches them from
     * the server before opening the dialog.
     */
    private List<ValuationModel> commentList  = new ArrayList<>();
    private PTChooseListAdapter chooseListAdapter;
    private PTChooseListAdapter reClockAdapter;

    /**
     * The user type is read once, when the activity object is built, and decides between the
     * teacher path and the parent path in onPTGetChildAnswerDetailSuccess.
     */
    public PTTaskStudentAnswerActivity() {
        isTeacher = BaseApplication.getInstance().getAppUserType() ==
                BaseApplication.AppUserTypeEnum.Teacher;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.pt_task_student_answer_activity;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void initView() {
        // Each presenter takes this activity as its view and is registered with
        // addLifeCyclerObserver right after construction.
        writeCommentPresenter = new PTWriteCommentPresenter(this);
        changePresenter = new PTCommentChangePresenter(this);
        commentsPresenter = new PTCommonCommentsPresenter(this);
        detailPresenter = new PTChildAnswerDetailPresenter(this);
        addLifeCyclerObserver(writeCommentPresenter);
        addLifeCyclerObserver(changePresenter);
        addLifeCyclerObserver(commentsPresenter);
        addLifeCyclerObserver(detailPresenter);
        // The share icon is set and then hidden; the title's more button appears only later, with
        // a different icon, when a parent may edit the answer.
        mPageTitle.setMoreItem(R.drawable.header_share);
        initPicker();
        mPageTitle.hideMoreBtn();

        ivItemHeader =  findViewById(R.id.iv_item_header);
        userName =  findViewById(R.id.user_name);
        itemTime =  findViewById(R.id.item_time);
        ivBestLogo = findViewById(R.id.iv_best_logo);
        ivMore =  findViewById(R.id.iv_more);
        layoutUser = findViewById(R.id.layout_user);
        itemContent =  findViewById(R.id.item_content);
        audioView =  findViewById(R.id.audio_view);
        photoList =  findViewById(R.id.photo_list);
        layoutFiles = findViewById(R.id.layout_files);
        // The files card and the layout_kj card are hidden here, and nothing else in this class
        // shows them again.
        layoutFiles.setVisibility(View.GONE);

        layoutKj = findViewById(R.id.layout_kj);
        layoutKj.setVisibility(View.GONE);
        ivTeacherHead = findViewById(R.id.iv_teacher_head);
        tvTeacherJudge = findViewById(R.id.tv_teacher_judge);
        layoutJudge = findViewById(R.id.layout_judge);
        nestScroll = findViewById(R.id.nest_scroll);
        clockCommentContent = findViewById(R.id.clock_comment_content);

        tvChooseSelect = findViewById(R.id.tv_choose_select);
        layoutChooseSelect = findViewById(R.id.layout_choose_select);
        // Only these two views send clicks to onClick; the title more button uses its own listener
        // set after loading.
        tvChooseSelect.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        tvTeacherName = findViewById(R.id.tv_teacher_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("task_homework_page");
    }

    @Override
    protected void initData() {
        // Missing extras leave annId and childId null and isTeacherAnswer false, and these values
        // are still sent to the detail request.
        if (getIntent() != null) {
            isTeacherAnswer = getIntent().getBooleanExtra("is_teacher", false);
            annId = getIntent().getStringExtra("notify_id");
            childId = getIntent().getStringExtra("child_uid");
        }

        // Capture options with ids 1 to 4; clicks on them fall through in onItemClick to the
        // inherited onItemClick(data). This local list shadows the data field.
        List<PTChooseListBean> data = new ArrayList<>();
        data.add(new PTChooseListBean(1, "拍摄视频", "", false));
        data.add(new PTChooseListBean(2, "拍摄照片", "", false));
        data.add(new PTChooseListBean(3, "从相册选择", "", false));
        data.add(new PTChooseListBean(4, "自定义", "", false));
        chooseListAdapter = new PTChooseListAdapter(this, data);
        chooseListAdapter.setOnItemClickListener(this);

        // Single option with id 5, shown from the title more button; onItemClick treats id 5 as a
        // request to edit the answer.
        List<PTChooseListBean> reCallList = new ArrayList<>();
        reCallList.add(new PTChooseListBean(5, "修改作答", "", false));
        reClockAdapter= new PTChooseListAdapter(this, reCallList);
        reClockAdapter.setOnItemClickListener(this);

        // The loading state stays up until onPTGetChildAnswerDetailSuccess or
        // onPTGetChildAnswerDetailFailed switches it.
        changeToLoadingState();
        detailPresenter.getChildAnswerDetail(annId, childId, isTeacherAnswer);

        judgeAdapter = new PTChooseListAdapter(this, judgeList);
        // Option ids map to actions: 1 writes a comment (type 0), 2 opens the dialog in change
        // mode (type 1), and 3 asks to confirm a delete.
        judgeAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTChooseListBean>() {
            @Override
            public void onItemClick(int position, PTChooseListBean chooseListBean) {
                mProgressDialog.dismissChooseListDialog();
                if (chooseListBean.id == 1) {
                    writeComments(detail, 0);
                } else if (chooseListBean.id == 2) {
                    writeComments(detail, 1);

                } else if (chooseListBean.id == 3) {

                    mProgressDialog.showDelConfirmDialog(PTTaskStudentAnswerActivity.this, "删除点评", "取消", "确定", "删除后家长将无法查看点评\n你确定要删除？", Color.parseColor("#393C46"), TAG, new DialogDeleteConfirm.BtnClickListener() {
                        @Override
                        public void onOK() {
                            // The fields are cleared before the request, so
                            // onGetPTTCommentChangeSuccess stores empty text and "0" in detail and
                            // posts an event with no text and no best-work flag.
                            comments = "";
                            bestComment = false;
                            mProgressDialog.showLoadingDialog(PTTaskStudentAnswerActivity.this, "正在删除");
                            // Change type 2 means delete; it is sent with empty text and a best
                            // flag of 0 for the answer's nj_id.
                            changePresenter.goChangeComments(2, annId, "", detail.user.user_id, 0, detail.nj_id);
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                }
            }

            @Override
            public void onItemLongClick(int position, PTChooseListBean data) {

            }
        });

        // On this first call detail is still null, so only the non-creator check runs, hiding the
        // more icon and the write entry until the detail arrives.
        showContent();
    }

    /**
     * Fills every view from detail and then, for non-creators, hides the comment controls again.
     * It is safe to call again after each reload because it sets every visibility it touches.
     */
    private void showContent() {
        if (detail != null) {
            //用户信息
            if (detail.user != null) {
                mPageTitle.setTitleName(detail.user.name + "的作答");
                ImageFetcher.loadImage(detail.user.avatar,
                        ivItemHeader,
                        R.drawable.head_default_circle,
                        DensityUtils.dp2px(this, 24));
                // For nj_role 1 the name reads as subject + "老师(" + name + ")"; a subject "Math"
                // and name "A" give "Math老师(A)". Any other role shows the plain name.
                userName.setText(detail.nj_role == 1 ?
                        detail.user.subject + "老师(" + detail.user.name + ")" : detail.user.name);
            } else {
                mPageTitle.setTitleName("作答");
                ivItemHeader.setImageResource(R.drawable.head_default_circle);
                userName.setText("");
            }

            if (detail.nj_role == 1) {
                if (detail.user == null || TextUtils.isEmpty(detail.user.school_name)) {
                    // nj_subtime is in seconds; multiplying by the long 1000L gives milliseconds
                    // without int overflow, since 1,600,000,000 × 1000 is far beyond the int
                    // range.
                    itemTime.setText(Utils.getFormatDate(this,
                            detail.nj_subtime * 1000L, true, null, null));
                }else {
                    itemTime.setText(Utils.getFormatDate(this,
                            detail.nj_subtime * 1000L, true, null, null) + " 来自" + detail.user.school_name);
                }
            } else {
                // For roles other than 1, the time is followed by the submitter's relation_name
                // and a submitted-answer phrase, with no school name.
                itemTime.setText(Utils.getFormatDate(this,
                        detail.nj_subtime * 1000L, true, null, null) + " " +
                        detail.relation_name +
                        "提交了作答");
            }

            itemContent.setText(detail.nj_subcon);
            //附件,录音，图片
            showMediaFiles();
            // An empty nj_marktxt shows the write entry and hides the comment block and more icon;
            // a non-empty one shows the reverse. The best-work badge depends only on nj_goodwork
            // being "1".
            ivMore.setVisibility(TextUtils.isEmpty(detail.nj_marktxt) ? View.GONE : View.VISIBLE);
            ivBestLogo.setVisibility(TextUtils.equals(detail.nj_goodwork, "1") ? View.VISIBLE : View.GONE);
            layoutJudge.setVisibility(TextUtils.isEmpty(detail.nj_marktxt) ? View.GONE : View.VISIBLE);
            layoutChooseSelect.setVisibility(TextUtils.isEmpty(detail.nj_marktxt)? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(detail.nj_marktxt) ) {
                tvTeacherJudge.setText(detail.nj_marktxt);
                // The teacher row prefers the teacher returned with the detail and falls back to
                // the logged-in user; if both are missing it keeps its previous content.
                if (data != null && data.teacher != null) {
                    showTeacher( data.teacher.avatar, data.teacher.subject, data.teacher.name);
                } else if (mUser != null){
                    showTeacher( mUser.avatar, mUser.subject, mUser.real_name);
                }
            }

        }

        // This check runs even when detail is null and overrides the visibility set above, so a
        // non-creator never sees the more icon or the write entry.
        if (!isCreator) {
            ivMore.setVisibility(View.GONE);
            layoutChooseSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the answer has no user. It uses the cached presets if there are any;
     * otherwise onGetPTCommonCommentsSuccess opens the dialog once the list arrives.
     */
    private void writeComments(NoticeDetailEntity.MySelectBean data, int type) {
        if (data.user != null) {
            if (commentList != null && commentList.size() > 0) {
                showEvaluateDialog(data.nj_id , data.user.user_id, type, type ==0 ?
                        "写点评": "修改点评", data.nj_marktxt, TextUtils.equals(data.nj_goodwork , "1"));
            } else {
                commentsPresenter.getCommentList(data.nj_id , data.user.user_id,
                        type, data.nj_marktxt,
                        TextUtils.equals(data.nj_goodwork , "1"));
            }

        }
    }

    /**
     * answerId is the answer's nj_id and childId is the answer owner's user_id; this parameter
     * shadows the childId field inside the listener.
     */
    private void showEvaluateDialog(String answerId, String childId, int type, String title, String comment, boolean isGoodwork) {
        mProgressDialog.showEvaluateDialog(this, commentList, type, title, comment, isGoodwork, new EvaluateDialog.OnSendClickListener() {
            @Override
            public void onSendClick(String comments, boolean bestComment, int type) {
                // The fields are stored before the request so the success callbacks can read the
                // values the user sent.
                PTTaskStudentAnswerActivity.this.comments = comments;
                PTTaskStudentAnswerActivity.this.bestComment = bestComment;
                if (type == 0) {
                    // No progress dialog is shown here for writes, because onStartPTWriteComments
                    // shows it.
                    writeCommentPresenter.goWriteComments(0,
                            annId, comments, childId, bestComment ? 1 : 0, answerId);
                } else if (type == 1) {
                    // The progress dialog is shown here because onStartPTCommentChange is empty.
                    mProgressDialog.showProgressDialog(PTTaskStudentAnswerActivity.this, TAG);
                    changePresenter.goChangeComments(1, annId, comments, childId, bestComment ? 1 : 0, answerId);
                }
            }
        });
    }

    //附件,录音，图片
    private void showMediaFiles() {

        //录音
        UploadPhotoInfo itemVoiceData = null;
        //图片
        ArrayList<UploadPhotoInfo> itemPhotoDatas = new ArrayList<>();

        // Image and video files become tiles in order. Each audio file overwrites itemVoiceData,
        // so only the last one is played, and any other file type is skipped.
        if (detail.files != null) {
            for (NoticeDetailEntity.FilesBean files : detail.files) {
                if (!"image".equals(files.annf_typedesc) && !"video".equals(files.annf_typedesc)) {
                    if ("audio".equals(files.annf_typedesc)) {
                        itemVoiceData = new UploadPhotoInfo();
                        itemVoiceData.url = files.annf_url;
                        itemVoiceData.duration = files.annf_length;
                        itemVoiceData.extendName = FileManager.getExtensionName(files.annf_url);
                    }
                    continue;
                }

                UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                photoInfo.id = files.annf_url;
                photoInfo.url = files.annf_url;
                photoInfo.videoCoverUrl = files.annf_thumb;
                photoInfo.extendName = FileManager.getExtensionName(files.annf_url);
                photoInfo.name = files.annf_title;
                itemPhotoDatas.add(photoInfo);

            }

            audioView.setVisibility(itemVoiceData == null ? View.GONE : View.VISIBLE);
            if (itemVoiceData != null) {
                audioView.setAudioData(itemVoiceData);
            }

            // With files present but none of them image or video, the list is hidden and only the
            // audio player may show.
            if (itemPhotoDatas.isEmpty()) {
                photoList.setVisibility(View.GONE);
            } else {
                photoList.setVisibility(View.VISIBLE);
                photoList.setLayoutManager(new LinearLayoutManager(app));
                PTMediaFileAdapter mediaFileAdapter = new PTMediaFileAdapter(this,
                        itemPhotoDatas, ScreenUtils.getScreenWidth(app) - DensityUtils.dp2px(app, 32));
                photoList.addItemDecoration(new NormalItemDecoration(0, DensityUtils.dp2px(app, 12), true, true, false, 0));
                photoList.setAdapter(mediaFileAdapter);
                mediaFileAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<UploadPhotoInfo>() {
                    @Override
                    public void onItemClick(int position, UploadPhotoInfo data) {
                        // The viewer gets the whole image and video list plus the tapped index,
                        // with deletion turned off.
                        Intent intent = new Intent(app, PictureShowActivity.class);
                        intent.putParcelableArrayListExtra("pic_path_list",
                                itemPhotoDatas);
                        intent.putExtra("pic_need_delete", false);
                        intent.putExtra("pic_current_index", position);
                        startActivity(intent);
                    }

                    @Override
                    public void onItemLongClick(int position, UploadPhotoInfo data) {

                    }
                });
            }
        }else {
            audioView.setVisibility(View.GONE);
            photoList.setVisibility(View.GONE);
        }

    }

    private void getAddJudgeList() {
        judgeList.clear();
        judgeList.add(new PTChooseListBean(1, "写点评", "", false));

    }

    /**
     * Replaces the options with change (id 2) and delete (id 3), the entries the judgeAdapter
     * listener handles for an answer that already has a comment.
     */
    private void getModifyJudgeList() {
        judgeList.clear();
        judgeList.add(new PTChooseListBean(2, "修改点评", "修改点评或修改优秀作答", true));
        judgeList.add(new PTChooseListBean(3, "删除点评", "", false));
    }

    @Override
    public void onClick(View view) {
        // The write entry always opens in write mode (type 0); the more icon first fills judgeList
        // with the change and delete options and refreshes the adapter before showing the sheet.
        if (view == tvChooseSelect) {
            writeComments(detail, 0);
        } else if (view == ivMore) {
            getModifyJudgeList();
            judgeAdapter.notifyDataSetChanged();
            showOperate();
        }
    }

    private void showOperate() {

        mProgressDialog.showChooseListDialog(this, false, "", judgeAdapter ,
                new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));

    }

    @Override
    public void onStartPTWriteComments() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onGetPTTWriteCommentsSuccess(String data, String answerId, int commentType) {
        mProgressDialog.dissMissProgressDialog();

        if (commentType == 0) {
            String uid = mUser != null?  mUser.user_id : "unicodeId";
            if (SharedPreferencesUtil.getBooleanValue(app, uid+ "isFirstCommentTask", true)) {
                mProgressDialog.showSingleBtnDialog(this, "点评成功", "点评后“删除和修改点评”藏在更多里哦～", R.drawable.review_suss_alerts,
                        "我知道了", Color.parseColor("#00B2FE"), TAG, null);
                SharedPreferencesUtil.saveValue(app, uid+ "isFirstCommentTask", false);

            }else {
                ToastUtils.showIconCenter(R.drawable.toast_suss, "点评成功");
            }
        }
        // The logged-in user becomes the comment's teacher in detail, fetched from the application
        // if mUser is still null, so the teacher row shows at once without a reload.
        if (detail.teacher == null) {
            detail.teacher = new CommUserEntity();
        }
        if (mUser == null) {
            mUser = BaseApplication.getInstance().getUser_2();
        }

        detail.teacher.name = mUser.real_name;
        detail.teacher.subject = mUser.subject;
        detail.teacher.avatar = mUser.avatar;
        showTeacher(detail.teacher.avatar, detail.teacher.subject, detail.teacher.name);
        // detail is patched from the fields saved in showEvaluateDialog, so a later showContent or
        // change dialog sees the new text and flag.
        detail.nj_marktxt = comments;
        detail.nj_goodwork = bestComment ? "1" : "0";

        layoutJudge.setVisibility(View.VISIBLE);
        ivMore.setVisibility(View.VISIBLE);
        layoutChooseSelect.setVisibility(View.GONE);
        tvTeacherJudge.setText(comments);
        ivBestLogo.setVisibility(bestComment ? View.VISIBLE : View.GONE);
        // Other screens learn about the new comment through this event, which carries the answer
        // id, flag, text and comment type.
        EventPoster.post(new TaskCommentEvent(answerId, bestComment, comments, commentType));
    }

    private void showTeacher(String avatar, String subject, String name) {
        ImageFetcher.loadImage(avatar, ivTeacherHead, R.drawable.head_default_circle,
                DensityUtils.dp2px(this, 20));
        // Shows e.g. "Math老师（A)"; unlike the user name line, this format opens with a full-width
        // bracket.
        tvTeacherName.setText(subject + "老师（" + name + ")");
    }

    @Override
    public void onGetPTTWriteCommentsFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onStartPTCommentChange() {

    }

    @Override
    public void onGetPTTCommentChangeSuccess(String data, String answerId, int changeType) {

        mProgressDialog.dissMissProgressDialog();
        if (changeType == 1) {
            ToastUtils.showIconCenter(R.drawable.toast_suss, "修改点评成功");
        } else if (changeType == 2) {
            mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success, "删除点评成功");
        }

        // After a delete, comments is empty and bestComment is false, so this clears the stored
        // comment and badge. Type 1 keeps the comment block and more icon, and type 2 brings back
        // the write entry.
        detail.nj_marktxt = comments;
        detail.nj_goodwork = bestComment ? "1" : "0";
        layoutJudge.setVisibility(changeType == 1 ? View.VISIBLE : View.GONE);
        ivMore.setVisibility(changeType == 1 ? View.VISIBLE : View.GONE);

        layoutChooseSelect.setVisibility(changeType == 1 ? View.GONE : View.VISIBLE);
        tvTeacherJudge.setText(comments);
        ivBestLogo.setVisibility(bestComment ? View.VISIBLE : View.GONE);
        EventPoster.post(new TaskCommentEvent(answerId, bestComment, comments, changeType));
    }

    @Override
    public void onGetPTTCommentChangeFailed(int errorCode, String errorMsg) {
        // Both dialogs are dismissed because a change uses the progress dialog and a delete uses
        // the loading dialog.
        mProgressDialog.dissMissProgressDialog();
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onStartGetPTCommonComments() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onGetPTCommonCommentsSuccess(List<ValuationModel> data, String answerId, String child_uid, int commentType, String comments, boolean bestComment) {
        mProgressDialog.dissMissProgressDialog();
        if (data != null ) {
            commentList = data;
            showEvaluateDialog(answerId , child_uid, commentType, commentType ==0 ?
                    "写点评": "修改点评", comments, bestComment);
        }
    }

    @Override
    public void onGetPTCommonCommentsFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }

    @Override
    public void onStartPTChildAnswerDetail() {

    }

    @Override
    public void onPTGetChildAnswerDetailSuccess(PTAnswerDetailBean data) {
        this.data = data;
        if (data != null && data.stu != null) {
            changeToSuccessState(false);
            detail = data.stu;
            if (isTeacher) {
                if (mUser != null) {
                    // For teachers, isCreator is updated only when a user is logged in; otherwise
                    // it keeps its earlier value.
                    isCreator = TextUtils.equals(data.stu.nj_putuid, mUser.user_id);
                }

            } else {
                // For parents, the answer's nj_recid is compared with the cached children's ids,
                // and a parent is never the creator.
                List<ChildInfoEntity> childLists = ChildrenInfoHolder.getChildrenList();
                if (childLists != null && !childLists.isEmpty()) {
                    for (int i=0; i<childLists.size(); i++) {
                        if (TextUtils.equals(childLists.get(i).user_id, data.stu.nj_recid)) {
                            isMyChild = true;
                            break;
                        }
                    }
                }
                isCreator =  false;
            }

            // A parent may edit only their own child's answer while it has no teacher comment and
            // over is 0; the title more button then opens the option with id 5.
            if (isMyChild && TextUtils.isEmpty(detail.nj_marktxt) && data.over == 0) {
                mPageTitle.setMoreItem(R.drawable.header_more);
                mPageTitle.showMoreBtn();
                mPageTitle.setMoreListener(new PageTitleView.IClick() {
                    @Override
                    public void onClick() {
                        mProgressDialog.showChooseListDialog(PTTaskStudentAnswerActivity.this, false, "", reClockAdapter ,
                                new NormalItemDecoration(0, 1, false, false, false, Color.parseColor("#EFF0F4")));
                    }
                });
            }
            showContent();
        }else {
            changeToFailState();
        }
    }

    @Override
    public void onPTGetChildAnswerDetailFailed(int errorCode, String errorMsg) {
        changeToFailState();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        // Tapping the fail state sends the same detail request again with the values read from the
        // intent.
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                detailPresenter.getChildAnswerDetail(annId, childId, isTeacherAnswer);
            }
        };
    }

    @Override
    protected void onPause() {
        // The audio player is paused and released before the base class, and the null check covers
        // the case where initView has not run.
        if (audioView != null) {
            audioView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (audioView != null) {
            audioView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, PTChooseListBean data) {
        mProgressDialog.dismissChooseListDialog();
        if (data.id == 5) {
            if (AnswerLocalDraftUtils.getInstance().hasDraft(annId, childId, 2)) {
                gotoCustomerActivity();
            }  else {
                mProgressDialog.showChooseListDialog(this, true, "请选择打卡方式",
                        chooseListAdapter,
                        new NormalItemDecoration(0, 1, false, false, false,
                                Color.parseColor("#EFF0F4")), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });
            }

        } else {
            if (data.id == 1 || data.id == 2) {
                t("clock_detail_paishe");
            } else if (data.id == 3) {
                t("clock_detail_xiangce");
            } else if (data.id == 4) {
                t("clock_detail_zidingyi");
            }
            onItemClick(data);
        }
    }

    @Override
    public void onItemLongClick(int position, PTChooseListBean data) {

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event.type == 2
                && (DynamicEvent.Action.re_reply == event.getAction() || DynamicEvent.Action.reply == event.getAction())) {
            detailPresenter.getChildAnswerDetail(annId, childId, isTeacherAnswer);
        }
    }

    @Override
    protected void gotoCustomerActivity() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.pt.common.ClockInActivity");
        intent.putExtra("notify_id", annId);
        intent.putExtra("child_uid", childId);
        intent.putParcelableArrayListExtra("pic_path_list", submitPhotos);
        intent.putExtra("type", 2);
        intent.putExtra("re_reply", true);
        try {
            startActivity(intent);
            startTransation();
        } catch (ActivityNotFoundException e) {
            return;
        }
    }
}
