/*
 * Shows the detail page of a posted item: a header, the body text and the attachment sections
 * (link, audio, images and videos, cloud files, and the "kj" entry), plus a reply area whose
 * layout each subclass supplies. initView binds the views and creates the presenter. initData,
 * endClock and onRetryDetailData request the detail, and onPTGetDetailInfoSuccess fills the header
 * and moves each attachment group into fields through the *Data helpers. Once the text has been
 * laid out, a posted runnable either expands the page, which inflates the ViewStub so that
 * onInflate builds the attachment sections from those fields, or collapses it behind a tappable
 * summary row. The host activity gets the result through OnDataChangeListener.
 */
package com.pt.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.ShareDialog;
import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.entity.CustomUrlSpan;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.fileopen.FileOpenActivity;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTFeedDetailInfoPresenter;
import com.velrorix.lib.ui.activitys.CourseWareActivity;
import com.velrorix.lib.ui.activitys.HyperWebViewActivity;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.adapter.PTMediaFileAdapter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.HyperLinkShareUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.Utils;
import com.velrorix.lib.video.FileVideoPlayerActivity;
import com.velrorix.lib.views.FlowTagLayout;
import com.velrorix.lib.views.audioplayer.AudioPlayerView;
import com.pt.common.event.OnDataChangeListener;
import com.pt.common.event.PTEventFragment;
import com.pt.common.util.RoleType;

import java.util.ArrayList;
import java.util.List;

public abstract class PTDetailInfoFragment extends PTEventFragment implements ViewStub.OnInflateListener, View.OnClickListener, PTContract.IPTGetDetailInfoView<NoticeDetailEntity> {

    /**
     * Feed id taken from the loaded detail; goToDetailActivity passes it on as the "feed_id"
     * extra.
     */
    protected String dynamicId;
    /**
     * True when the item asks for a reply; set by noticeSelectData, which sets it back to false
     * only for type 6.
     */
    protected boolean hasSelect = false;
    /**
     * True once the reply feedback flag nj_feedback equals 1; used to hide the reply card and to
     * decide the divider in collapseMedia.
     */
    protected boolean checkSelect = false;
    /**
     * True when the item has any attachment (link, kele, pan files, images or videos, audio); it
     * decides between expanding and collapsing, and whether the count row shows.
     */
    protected boolean hasMediaFiles = false;
    /**
     * Evaluated once, when the fragment is constructed, from the application's user type.
     */
    protected boolean isTeacher = BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher;
    protected PTFeedDetailInfoPresenter infoPresenter;
    private TextView tvTitle;
    private ImageView ivHeader;
    private TextView tvSubjectName;
    private TextView tvDate;
    private TextView tvContent;
    private TextView tvKeleCount;
    private TextView tvLinkCount;
    private TextView tvAudioCount;
    private TextView tvLinkMiddle;
    private TextView tvKeleMiddle;
    private TextView tvMediaMiddle;
    private LinearLayout layoutMediaCount;
    private TextView tvFileCount;
    private TextView tvMediaCount;
    private TextView tvFileMiddle;
    private TextView tvShowMore;
    private ViewStub viewStub;
    private View divider2;

    protected View selectLayout;
    View dividerSelect;
    private FlowTagLayout classTags;
    private View viewMediaLine;
    private CardView cardSelect;
    private LinearLayout selectContent;

    private CardView layoutLink;
    private TextView tvLinkTitle;
    private TextView tvLinkUrl;
    private RecyclerView mediaList;
    private PTClassTagAdapter classTagAdapter;
    protected OnDataChangeListener dataChangeListener;
    private RecyclerView fileList;

    private TextView tv_kj;
    private View layout_kj;
    private View layoutFiles;
    private PTMediaFileAdapter mediaFileAdapter;

    private PTCloudFileAdapter cloudFileAdapter;
    private NoticeDetailEntity.PanfilesBean kj;
    private NoticeDetailEntity.LinkBean linkBean;
    /**
     * Holds the audio attachment; when several audio files arrive, each one replaces the previous,
     * so only the last is kept.
     */
    private UploadPhotoInfo recordVoiceData;
    private AudioPlayerView playerView;
    /**
     * Passed to the media adapter and to the picture viewer; mediaData clears and refills this
     * same list, so the adapter keeps its reference.
     */
    private ArrayList<UploadPhotoInfo> mediaFiles = new ArrayList<>();
    private List<NoticeDetailEntity.PanfilesBean> panFiles = new ArrayList<>();
    /**
     * Line count of the body text, read after layout in the runnable posted by
     * onPTGetDetailInfoSuccess.
     */
    private int contentLineCount = 0;

    /**
     * Layout resource for the reply area; initView inflates it into select_content.
     */
    abstract int getDifferResId();

    @Override
    protected int getRealContentId() {
        return R.layout.pt_notice_detail_info_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnDataChangeListener, or this cast throws
        // ClassCastException when the fragment attaches.
        dataChangeListener = (OnDataChangeListener) context;
    }

    @Override
    public void endClock() {
        super.endClock();
        // For type 4 a non-teacher also sends classId; every other case uses the three-argument
        // request. initData and onRetryDetailData make the same choice.
        if(type == 4 && !isTeacher ) {
            infoPresenter.getDetailInfo(annId, childId, classId,type);
        } else {
            infoPresenter.getDetailInfo(annId, childId, type);
        }
    }

    @Override
    public void modifyCycle(int clock_cycle) {
        super.modifyCycle(clock_cycle);
    }

    @Override
    protected void initView() {
        infoPresenter = new PTFeedDetailInfoPresenter(this);
        // Registered as a lifecycle observer, so the presenter follows the fragment's lifecycle
        // events.
        addLifeCyclerObserver(infoPresenter);

        pageTitle.hide();
        tvTitle = mRootView.findViewById(R.id.tv_title);
        ivHeader = mRootView.findViewById(R.id.iv_header);
        tvSubjectName = mRootView.findViewById(R.id.tv_subject_name);
        tvDate = mRootView.findViewById(R.id.tv_date);
        tvContent = mRootView.findViewById(R.id.tv_content);

        tvLinkCount = mRootView.findViewById(R.id.tv_link_count);
        tvLinkMiddle = mRootView.findViewById(R.id.tv_link_middle);

        tvAudioCount = mRootView.findViewById(R.id.tv_audio_count);

        tvMediaMiddle = mRootView.findViewById(R.id.tv_media_middle);
        tvMediaCount = mRootView.findViewById(R.id.tv_media_count);

        tvFileMiddle = mRootView.findViewById(R.id.tv_file_middle);
        tvFileCount = mRootView.findViewById(R.id.tv_file_count);

        tvKeleMiddle = mRootView.findViewById(R.id.tv_kele_middle);
        tvKeleCount = mRootView.findViewById(R.id.tv_kele_count);

        layoutMediaCount = (LinearLayout) mRootView.findViewById(R.id.layout_media_count);
        tvShowMore = mRootView.findViewById(R.id.tv_show_more);
        viewStub = mRootView.findViewById(R.id.view_stub);

        dividerSelect = mRootView.findViewById(R.id.divider_select);
        classTags = mRootView.findViewById(R.id.classFlow);
        viewMediaLine = mRootView.findViewById(R.id.view_media_line);

        cardSelect = mRootView.findViewById(R.id.card_select);
        selectContent = mRootView.findViewById(R.id.select_content);
        // Because select_content is passed as the root, inflate attaches the subclass layout and
        // returns select_content itself, not the inflated child.
        selectLayout = LayoutInflater.from(app).inflate(getDifferResId(), selectContent);

        layoutMediaCount.setOnClickListener(this);
        viewStub.setOnInflateListener(this);
        tvShowMore.setOnClickListener(this);

        // A tap on any tag and a tap on the end item both open the same receiver choice.
        classTags.setOnTagItemClick(new FlowTagLayout.OnTagItemClick() {
            @Override
            public void onNormalItemClick(int position, String tag) {
                showClassTagDialog();
            }

            @Override
            public void onEndItemClick() {
                showClassTagDialog();
            }
        });
    }

    /**
     * With more than one class, opens a dialog listing them through classTagAdapter. Otherwise it
     * goes straight to the statistics page for singleClassId, which classTagData sets only when
     * exactly one class comes back.
     */
    private void showClassTagDialog() {
        if(classTagAdapter != null && classTagAdapter.getDatas() != null && classTagAdapter.getDatas().size() > 1) {
            mProgressDialog.showSelectDialog(getActivity(), "查看接收人", classTagAdapter,
                    new NormalItemDecoration(0, 1, false, true, false, Color.parseColor("#EFF0F4")),
                    null, true);
        } else {
            goToDetailActivity(singleClassId);
        }
    }

    /**
     * Opens the statistics page for one class; the creator flag and hasSelect tell that page
     * whether it serves the creator and whether a reply is expected.
     */
    private void goToDetailActivity(String classId) {
        Intent intent = new Intent(app, PTTeacherStatisticDetailActivity.class);
        intent.putExtra("notify_id", annId);
        intent.putExtra("feed_id", dynamicId);
        intent.putExtra("class_id", classId);
        intent.putExtra("type", type);
        intent.putExtra("iscreator", roleEnum == RoleType.RoleEnum.CREATOR);
        intent.putExtra("need_reply", hasSelect);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // Same request choice as endClock; the listener is told that loading has started only
        // after the request has been sent.
        if(type == 4 && !isTeacher) {
            infoPresenter.getDetailInfo(annId, childId, classId, type);
        } else {
            infoPresenter.getDetailInfo(annId, childId, type);
        }

        if(dataChangeListener != null) {
            dataChangeListener.onStartGetStatisticData();
        }

        // Both lists are cleared just after the request is sent, so a success that lands later
        // starts from empty lists. mediaData also clears the media list before it appends, so a
        // second success without a new initData does not count an image twice.
        mediaFiles.clear();
        panFiles.clear();
    }

    /**
     * dividerSelect is hidden whatever the value. divider2 exists only after the stub is inflated,
     * so it is null-checked, and it is hidden only when the card is GONE.
     */
    protected void hideSelect(int visible) {
        cardSelect.setVisibility(visible);
        dividerSelect.setVisibility(View.GONE);
        if(divider2 != null && visible == View.GONE) {
            divider2.setVisibility(View.GONE);
        }
    }

    protected void showSelect() {
        hideSelect(View.VISIBLE);
    }

    /**
     * Collapsed state: the text is capped at 5 lines, and the count row shows only when there are
     * attachments, so it can be tapped to expand.
     */
    private void collapseMedia() {
        tvContent.setMaxLines(5);
        viewMediaLine.setVisibility(View.GONE);

        if(!hasMediaFiles) {
            layoutMediaCount.setVisibility(View.GONE);
        } else {
            layoutMediaCount.setVisibility(View.VISIBLE);
        }

        if(contentLineCount < 5 && !hasMediaFiles) {
            tvShowMore.setVisibility(View.GONE);
        }

        // The divider above the reply card shows only for type 1 viewed by a teacher, when no
        // reply is asked for or a reply has already been given.
        if(type != 1) {
            dividerSelect.setVisibility(View.GONE);
        } else {
            if(isTeacher) {
                if(!hasSelect || checkSelect) {
                    dividerSelect.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Expanded state: the text shows in full, the expand controls hide, and inflating the stub
     * makes onInflate build the attachment sections from the fields the *Data methods set.
     */
    private void expandMedia() {
        dividerSelect.setVisibility(View.GONE);
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvShowMore.setVisibility(View.GONE);
        layoutMediaCount.setVisibility(View.GONE);
        try {
            // A ViewStub inflates only once. A later call throws because the stub is no longer in
            // a parent, the error is logged in the catch, and the divider step below is skipped,
            // leaving the sections as they were first built.
            viewStub.inflate();
            if(hasMediaFiles) {
                if(hasSelect) {
                    if(divider2 != null) {
                        // When a reply is expected, divider2 follows the reply card: visible only
                        // while the card is actually shown on screen.
                        divider2.setVisibility(cardSelect.isShown() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    divider2.setVisibility(View.VISIBLE);
                }
            } else {
                if(divider2 != null) {
                    divider2.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            HhixLog.e("expandMedia...." + e);
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        HhixLog.e("onInflate  ==> " + inflated.getId());
        // divider2 is resolved here because it exists only in the inflated stub layout; hideSelect
        // and expandMedia null-check it before this point.
        divider2 = mRootView.findViewById(R.id.divider2);
        linkView();
        audioView();
        mediaView();
        cloudFileView();
        kjView();
    }

    private void linkView() {
        layoutLink = mRootView.findViewById(R.id.layout_link);
        tvLinkTitle = mRootView.findViewById(R.id.tv_link_title);
        tvLinkUrl = mRootView.findViewById(R.id.tv_link_url);

        // The section shows only when linkBean is set. Without a title, the label falls back to a
        // fixed text, and the URL is shown as it is.
        layoutLink.setVisibility(linkBean != null ? View.VISIBLE : View.GONE);
        if(linkBean != null) {
            tvLinkTitle.setText(TextUtils.isEmpty(linkBean.annf_title) ? "打开链接" : linkBean.annf_title);
            tvLinkUrl.setText(linkBean.annf_url);
        }
        // The click also checks for a null URL, because linkBean can hold a link whose URL field
        // is null.
        layoutLink.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(linkBean != null && linkBean.annf_url != null) {
                    Intent intent = new Intent(app, HyperWebViewActivity.class);
                    intent.putExtra("web_url", linkBean.annf_url);
                    startActivity(intent);
                }
            }
        });
    }

    private void kjView() {
        layout_kj = mRootView.findViewById(R.id.layout_kj);
        tv_kj = mRootView.findViewById(R.id.tv_kj);
        tv_kj.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the course ware only when a fid is present and the fragment is still
                // attached to an activity.
                if(getActivity() != null && kj != null && kj.annf_fid != null) {
                    CourseWareActivity.showCourseWareById(getActivity(), kj.annf_fid);
                }
            }
        });
        // kj is only ever set and never cleared by kjData, so it keeps the value from an earlier
        // load until a non-null kele replaces it.
        if(kj != null) {
            layout_kj.setVisibility(View.VISIBLE);
            tv_kj.setText(kj.annf_title);
        } else {
            layout_kj.setVisibility(View.GONE);
        }
    }

    private void cloudFileView() {
        fileList = mRootView.findViewById(R.id.file_list);
        layoutFiles = mRootView.findViewById(R.id.layout_files);
        // Nested scrolling is turned off on API 21+ so the list scrolls with the page instead of
        // on its own.
        if (21 <= Build.VERSION.SDK_INT) {
            fileList.setNestedScrollingEnabled(false);
        }
        fileList.setLayoutManager(new LinearLayoutManager(app));
        if(!panFiles.isEmpty()) {
            layoutFiles.setVisibility(View.VISIBLE);
            // The item decoration is added only when the adapter is first made, so repeated builds
            // do not stack the spacing; later builds just refresh the data.
            if (cloudFileAdapter == null) {
                fileList.addItemDecoration(new NormalItemDecoration(0, DensityUtils.dp2px(app, 16), true, true, false,0));
                cloudFileAdapter = new PTCloudFileAdapter(getActivity(), panFiles);
                fileList.setAdapter(cloudFileAdapter);
            } else {
                cloudFileAdapter.notifyDataSetChanged();
            }

            cloudFileAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<NoticeDetailEntity.PanfilesBean>() {
                @Override
                public void onItemClick(int p, final NoticeDetailEntity.PanfilesBean k) {
                    // Each pan file is converted to a CloudFileEntity: videos open in the video
                    // player, and everything else opens in the file viewer.
                    CloudFileEntity cloudFileEntity = NoticeDetailEntity.parseToCloudFile(k);
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), cloudFileEntity.isVideoType() ? FileVideoPlayerActivity.class : FileOpenActivity.class);
                        intent.putExtra("file_entry", cloudFileEntity);
                        if (cloudFileEntity.isVideoType()) {
                            FileVideoPlayerActivity.startOpenVideo(getActivity(), intent, isTeacher);
                        } else {
                            FileOpenActivity.startOpenFile(getActivity(), intent, true);
                        }
                    }
                }

                @Override
                public void onItemLongClick(int p, NoticeDetailEntity.PanfilesBean k) {
                }
            });
        } else {
            layoutFiles.setVisibility(View.GONE);
        }
    }

    private void mediaView() {
        mediaList = (RecyclerView) mRootView.findViewById(R.id.media_list);
        if (21 <= Build.VERSION.SDK_INT) {
            mediaList.setNestedScrollingEnabled(false);
        }
        mediaList.setLayoutManager(new LinearLayoutManager(app));
        // Hidden when there are no images or videos; the else branch below hides it again.
        mediaList.setVisibility(mediaFiles.isEmpty() ? View.GONE : View.VISIBLE);
        if(!mediaFiles.isEmpty()) {
            if (mediaFileAdapter == null) {
                mediaList.addItemDecoration(new NormalItemDecoration(0, DensityUtils.dp2px(app, 12), false, false, false,0));
                // Item width is the screen width minus 32dp of side margins. For example, on a
                // 1080px screen where 32dp equals 96px, the adapter gets 984.
                mediaFileAdapter = new PTMediaFileAdapter(getActivity(), mediaFiles,ScreenUtils.getScreenWidth(app) - DensityUtils.dp2px(app, 16 + 16));
                mediaList.setAdapter(mediaFileAdapter);
            } else {
                mediaFileAdapter.notifyDataSetChanged();
            }

            mediaFileAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<UploadPhotoInfo>() {
                @Override
                public void onItemClick(int p, UploadPhotoInfo k) {
                    Intent intent = new Intent(app, PictureShowActivity.class);
                    // The full list goes to the viewer with the tapped index, so the viewer opens
                    // on the tapped item and can page through the rest.
                    intent.putParcelableArrayListExtra("pic_path_list", mediaFiles);
                    intent.putExtra("pic_need_delete", false);
                    intent.putExtra("pic_current_index", p);
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(int p, UploadPhotoInfo k) {
                }
            });
        } else {
            mediaList.setVisibility(View.GONE);
        }
    }

    private void audioView() {
        playerView = mRootView.findViewById(R.id.video_player);
        // The player shows only when mediaData found an audio file.
        playerView.setVisibility(recordVoiceData == null ? View.GONE : View.VISIBLE);
        if(recordVoiceData != null) {
            playerView.setAudioData(recordVoiceData);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The show-more text and the count row both expand the page. First a tracking event is
        // sent, chosen by type, and no event is sent for types other than 1, 2 and 4.
        if(v == tvShowMore || v == layoutMediaCount) {
            if (isTeacher) {
                if (type == 1) {
                    t("notice_details_page_zhankai");
                } else if (type == 2) {
                    t("task_details_page_zhankai");
                } else if (type == 4) {
                    t("clock_details_page_zhankai");
                }
            } else {
                if (type == 1) {
                    t("notice_details_page_zhankai");
                } else if (type == 2) {
                    t("task_details_page_zhankai");
                } else if (type == 4) {
                    t("clock_details_page_zhankai");
                }
            }

            // Errors during expansion are caught and logged, so a tap never crashes the page.
            try {
                expandMedia();
            } catch (Exception e) {
                HhixLog.e("Exception occur " + e);
            }
        }
    }

    @Override
    public void onStartPTCommitSelect() {
        HhixLog.e("---->  onStartPTCommitSelect");
    }

    @Override
    public void onPTGetDetailInfoSuccess(final NoticeDetailEntity data) {
        HhixLog.e("---->  onPTGetDetailInfoSuccess   " + data);
        // A null result goes to the listener as a failure, just as onPTGetDetailInfoFailed does.
        if (data != null) {
            onGetRoleType(data);
            detailEntity = data;
            // roleEnum is worked out here, before classTagData runs below, because classTagData
            // reads it to decide whether the class tags show.
            if(detailEntity.info != null && mUser != null) {
                roleEnum = RoleType.getRoleType(isTeacher, detailEntity.info.ann_putuid, mUser.user_id,detailEntity.is_receive);
            }

            if(data.info != null) {
                dynamicId = data.info.feed_id;
                // With no title, the title becomes the formatted date plus a label for the type.
                // Type 6 uses issuetime and every other type uses ann_createtime; a type with no
                // label, such as 5, gets just the date and a space.
                if(TextUtils.isEmpty(data.info.ann_title)) {
                    long time;
                    if(type != 6) {
                        // The timestamps are in seconds. 1000L makes the product a long, so a
                        // seconds value above about 2,147,483 cannot overflow an int when turned
                        // into milliseconds.
                        time = data.info.ann_createtime * 1000L;
                    } else {
                        time = data.info.issuetime * 1000L;
                    }
                    String typeName = "";
                    if(type == 1) {
                        typeName = "班级通知";
                    } else if(type == 2) {
                        typeName = "教学拓展";
                    } else if(type == 3) {
                        typeName = "打卡活动";
                    } else if(type == 6) {
                        typeName = "调查问卷";
                    } else if(type == 4) {
                        typeName = "成绩单";
                    }
                    tvTitle.setText(TimeUtils.getStringByFormat(time, "MM月dd日") + " " + typeName);
                } else {
                    tvTitle.setText(data.info.ann_title);
                }
                tvContent.setVisibility(TextUtils.isEmpty(data.info.ann_content) ? View.GONE : View.VISIBLE);
                tvContent.setText(data.info.ann_content);
                // Links in the body open in the in-app web view instead of the default handler.
                HyperLinkShareUtils.interceptHyperLink(tvContent, new CustomUrlSpan.HyperLinkClickListener() {
                    @Override
                    public void onClick(String url) {
                        Intent intent = new Intent(app, HyperWebViewActivity.class);
                        intent.putExtra("web_url", url);
                        startActivity(intent);
                    }
                });

                if(type != 6) {
                    tvDate.setText(Utils.getFormatDate(app, data.info.ann_createtime * 1000L, true, null,null));
                } else {
                    tvDate.setText(Utils.getFormatDate(app, data.info.issuetime * 1000L, true, null,null));
                }
                tvSubjectName.setText(data.info.subject + "老师(" + data.info.realname + ")");
                ImageFetcher.loadImage(data.info.avatar, ivHeader, R.drawable.head_default_circle, DensityUtils.dp2px(app, 16));
            }
            // linkData must run first, because it assigns hasMediaFiles outright; the helpers
            // after it can only set it to true. With just one image, for example, the flag goes
            // false at linkData and becomes true at mediaData.
            linkData(data);
            kjData(data);
            cloudFileData(data);
            mediaData(data);
            classTagData(data);
            noticeSelectData(data);

            // The line count is only known after the TextView has been laid out, so it is read in
            // a posted runnable. Because && binds tighter than ||, the page expands when the text
            // has 5 lines or fewer and no attachments, or when spread is 1. For example, 3 lines
            // with a link attached collapse.
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    HhixLog.e("=====> Line count: ", "" + tvContent.getLineCount());
                    contentLineCount = tvContent.getLineCount();
                    if(contentLineCount <= 5 && !hasMediaFiles || (data.info != null && data.info.spread == 1)) {
                        expandMedia();
                    } else {
                        collapseMedia();
                    }
                }
            });

            if(dataChangeListener != null) {
                dataChangeListener.onGetDetailData(data, true);
            }

            // Posts a read event for this item so that other screens can update.
            EventPoster.post(new DynamicEvent(annId, type, DynamicEvent.Action.read, childId));
        } else {
            if(dataChangeListener != null) {
                dataChangeListener.onGetDetailData(null, false);
            }
        }
    }

    /**
     * Also resets hasMediaFiles for the load: true only if a link exists.
     */
    private void linkData(NoticeDetailEntity data) {
        tvLinkCount.setVisibility(data.link != null ? View.VISIBLE : View.GONE);
        tvLinkMiddle.setVisibility(data.link != null ? View.VISIBLE : View.GONE);
        hasMediaFiles = data.link != null;
        linkBean = data.link;
    }

    private void kjData(NoticeDetailEntity data) {
        if(data.kele != null) {
            hasMediaFiles = true;
            tvKeleCount.setVisibility(View.VISIBLE);
            // The label always shows a count of 1, because a detail carries at most one kele
            // entry.
            tvKeleCount.setText("课件 " + 1);
            kj = data.kele;
        } else {
            tvKeleCount.setVisibility(View.GONE);
        }
    }

    private void noticeSelectData(NoticeDetailEntity data) {
        // Type 1: a non-empty select list means a reply is expected. The card hides once the user
        // has replied (nj_feedback 1) and shows otherwise, with the same rule for teachers and
        // students.
        if(type == 1) {
            if(data.select != null && data.select.size() > 0) {
                hasSelect = true;
                if(data.myselect != null) {
                    if (data.myselect.nj_feedback == 1) {
                        checkSelect = true;
                    }
                }

                if(!isTeacher) {
                    if (checkSelect) {
                        hideSelect(View.GONE);
                    } else {
                        showSelect();
                    }
                } else {
                    if (checkSelect) {
                        hideSelect(View.GONE);
                    } else {
                        showSelect();
                    }
                }

            } else {
                hideSelect(View.GONE);
            }
        } else if(type == 2) {
            if(data.info != null && data.info.ann_reply == 1) {
                hasSelect = true;
                if(!isTeacher && data.myselect != null && data.myselect.nj_feedback == 1) {
                    checkSelect = true;
                }
            }
        } else if(type == 6) {
            hasSelect = false;
            if(!isTeacher) {
                checkSelect = false;
            }
        } else if(type == 3) {
            hasSelect = true;
            if(!isTeacher) {
                if(data.myselect != null && data.myselect.nj_feedback == 1) {
                    checkSelect = true;
                }
            }
        }
    }

    private void classTagData(NoticeDetailEntity data) {
        // Class tags show only to teachers whose role is not RECEIVER; the tag texts and the
        // dialog rows both come from classlist.
        if (isTeacher && roleEnum != RoleType.RoleEnum.RECEIVER) {
            classTags.setVisibility(View.VISIBLE);
            if(data.classlist != null && !data.classlist.isEmpty()) {

                if(data.classlist.size() == 1) {
                    singleClassId = data.classlist.get(0).nc_class;
                }
                List<String> classTag = data.getClassTag(true,type);
                List<PTStatisticDetailBean.ClassesBean> tagString = data.castToPTCListBean(false, type);

                classTags.setTags(classTag);

                // A new adapter is built on every load. A tap on a dialog row opens that class's
                // statistics and then closes the dialog.
                classTagAdapter = new PTClassTagAdapter(getActivity(), tagString);
                classTagAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<PTStatisticDetailBean.ClassesBean>() {
                    @Override
                    public void onItemClick(int p, PTStatisticDetailBean.ClassesBean k) {
                        goToDetailActivity(k.getClass_id());
                        mProgressDialog.dismissSelectDialog();
                    }

                    @Override
                    public void onItemLongClick(int p, PTStatisticDetailBean.ClassesBean k) {

                    }
                });
            }
        } else {
            classTags.setVisibility(View.GONE);
        }
    }

    private void mediaData(NoticeDetailEntity data) {
        // Cleared first, so a repeated load does not add the same images twice.
        mediaFiles.clear();
        if(data.files != null && data.files.size() > 0) {
            for(NoticeDetailEntity.FilesBean file : data.files) {
                // Images and videos both go to mediaFiles with the URL as id. When the extension
                // is empty it falls back to ".mp4" for video and ".png" for image; otherwise it is
                // prefixed with a dot, so "jpg" becomes ".jpg".
                if("image".equals(file.annf_typedesc) || "video".equals(file.annf_typedesc)) {
                    UploadPhotoInfo photoInfo = new UploadPhotoInfo();
                    photoInfo.id = file.annf_url;
                    photoInfo.url = file.annf_url;
                    photoInfo.videoCoverUrl = file.annf_thumb;
                    if(TextUtils.isEmpty(file.annf_ext)) {
                        photoInfo.extendName = TextUtils.equals("video", file.annf_typedesc) ? ".mp4" : ".png";
                    } else {
                        photoInfo.extendName = "." + file.annf_ext;
                    }

                    photoInfo.name = file.annf_title;
                    mediaFiles.add(photoInfo);
                } else if("audio".equals(file.annf_typedesc)) {
                    recordVoiceData = new UploadPhotoInfo();
                    recordVoiceData.url = file.annf_url;
                    recordVoiceData.duration = file.annf_length;
                    if(TextUtils.isEmpty(file.annf_ext)) {
                        recordVoiceData.extendName = ".mp3";
                    } else {
                        recordVoiceData.extendName = "." + file.annf_ext;
                    }
                }
            }
            // The count label shows the number of images and videos; for example, two images and
            // one video read "影像 3".
            if(mediaFiles.size() > 0) {
                tvMediaCount.setVisibility(View.VISIBLE);
                tvMediaCount.setText("影像 " + mediaFiles.size());
                tvFileMiddle.setVisibility(View.VISIBLE);
                hasMediaFiles = true;
            } else {
                tvMediaCount.setVisibility(View.GONE);
                tvFileMiddle.setVisibility(View.GONE);
            }

            if(recordVoiceData != null) {
                hasMediaFiles = true;
                tvAudioCount.setVisibility(View.VISIBLE);
                tvMediaMiddle.setVisibility(View.VISIBLE);
                tvAudioCount.setText("语音 " + 1);
            } else {
                tvAudioCount.setVisibility(View.GONE);
                tvMediaMiddle.setVisibility(View.GONE);
            }

        } else {
            tvMediaCount.setVisibility(View.GONE);
            tvMediaMiddle.setVisibility(View.GONE);
            tvFileMiddle.setVisibility(View.GONE);
            tvAudioCount.setVisibility(View.GONE);
        }
    }

    private void cloudFileData(NoticeDetailEntity data) {
        // panFiles is pointed at the response's own list, and its size feeds the count label.
        if(data.panfiles != null && data.panfiles.size() > 0) {
            hasMediaFiles = true;
            panFiles = data.panfiles;
            tvFileCount.setText("文件 " + panFiles.size());
            tvFileCount.setVisibility(View.VISIBLE);
            tvKeleMiddle.setVisibility(View.VISIBLE);
        } else {
            tvFileCount.setVisibility(View.GONE);
            tvKeleMiddle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRetryDetailData() {
        super.onRetryDetailData();
        // Same request choice as endClock and initData, made after the base class handles the
        // retry.
        if(type == 4 && !isTeacher) {
            infoPresenter.getDetailInfo(annId, childId, classId, type);
        } else {
            infoPresenter.getDetailInfo(annId, childId, type);
        }
    }

    @Override
    public void onPTGetDetailInfoFailed(int errorCode, String errorMsg) {
        HhixLog.e("---->  onPTGetDetailInfoFailed   " + errorMsg);
        // A failure goes to the listener with null data and false.
        if(dataChangeListener != null) {
            dataChangeListener.onGetDetailData(null, false);
        }
    }

    @Override
    public void showMore(boolean isTeacher, boolean isCreator, boolean isReceive, boolean isEnd, ShareDialog.ItemClick itemClick, DialogInterface.OnDismissListener dismissListener){
        // The share dialog opens only while the fragment is attached; the current type is passed
        // along with the caller's flags and callbacks.
        if(getActivity() != null) {
            mProgressDialog.showShareDialogFromBottom(getActivity(), isTeacher, isCreator, isReceive, isEnd, type, itemClick, dismissListener);
        }
    }
}
