/*
 * Abstract base for detail screens that can delete, end or move the end time of an item, with
 * these writes handled by three presenters. A detail fragment reports loaded data through the
 * OnDataChangeListener callbacks. onGetDetailData and onGetRoleType then set detailEntity and
 * roleEnum and switch the screen between its fail, deleted and normal states. baseShowMore opens
 * the fragment's menu and routes each tapped item to a share, forward, settings or confirm-dialog
 * flow. Confirmed actions go to a presenter, whose callbacks update detailEntity, isEnd and the
 * fragment and post a DynamicEvent. Subclasses must set type, annId, childId and infoFragment, and
 * initView must run before any dialog fires.
 */
package com.pt.common.event;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.ShareDialog;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.entity.ShareItemEntity;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTDeletePresenter;
import com.velrorix.lib.reconsitution.present.pt.PTEndTimePresenter;
import com.velrorix.lib.reconsitution.present.pt.PTModifyEndTimePresenter;
import com.velrorix.lib.utils.DayUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.audioplayer.AudioPlayerUtils;
import com.velrorix.lib.views.timepicker.OnTimerPickerOtherClickOrSelectListener;
import com.pt.common.PTDetailInfoFragment;
import com.pt.common.util.RoleType;

public abstract class PTEventActivity extends BaseContentActivity implements OnDataChangeListener,PTContract.IPTModifyEndTimeView<String>,PTContract.IPTEndNoticeView<String>,PTContract.IPTDeleteView<String>{

    /**
     * Null-checked in the retry and success callbacks but dereferenced directly in baseShowMore,
     * so a subclass must assign it before the menu can be opened.
     */
    protected PTDetailInfoFragment infoFragment;
    /**
     * Sent with annId and type to the delete presenter and placed in each posted DynamicEvent;
     * stays empty unless a subclass sets it.
     */
    protected String classId = "";
    protected String childId = "";
    /**
     * Key sent to every presenter call, placed in DynamicEvent and passed to the clock-in settings
     * screen as "notify_id".
     */
    protected String annId = "";
    /**
     * Evaluated once when the activity object is built, from the application's user type, and
     * never updated afterwards.
     */
    protected boolean isTeacher = BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher;
    /**
     * Drives the branching in this class on the values 1, 2, 3, 4 and 6. Any other value falls
     * through every branch, so showDeleteDialog, for example, would leave its title as "".
     */
    protected int type;
    /**
     * Set to true only by onPTEndNoticeSuccess in this class. baseShowMore reads it to build the
     * menu and to decide whether deletion is allowed.
     */
    protected boolean isEnd = false;
    /**
     * Starts as BROWSER and keeps that value until onGetRoleType has both data.info and mUser to
     * compute a role.
     */
    protected RoleType.RoleEnum roleEnum = RoleType.RoleEnum.BROWSER;
    protected PTModifyEndTimePresenter modifyEndTimePresenter;
    protected PTEndTimePresenter endTimePresenter;
    protected PTDeletePresenter deletePresenter;
    /**
     * Last detail received through onGetRoleType. The end-time, end and activity-result callbacks
     * edit it in place rather than reloading it.
     */
    protected NoticeDetailEntity detailEntity;
    /**
     * End time in seconds. The picker sets it before its confirm dialog, and both the presenter
     * call and onPTModifyEndTimeSuccess read this field, so the success handler applies the most
     * recently picked value.
     */
    protected long longEndTime = 0;
    protected boolean isDelete;


    /**
     * Creates the three presenters with this activity as their view and passes each to
     * addLifeCyclerObserver. The dialog callbacks call these fields, so they stay null until this
     * method has run.
     */
    @Override
    protected void initView() {
        modifyEndTimePresenter = new PTModifyEndTimePresenter(this);
        endTimePresenter = new PTEndTimePresenter(this);
        deletePresenter = new PTDeletePresenter(this);
        addLifeCyclerObserver(modifyEndTimePresenter);
        addLifeCyclerObserver(endTimePresenter);
        addLifeCyclerObserver(deletePresenter);
    }

    /**
     * Stores the data and derives the role from the teacher flag, the creator uid, the current
     * user id and is_receive. It then calls t with a key chosen by teacher flag, type and role.
     * For example, a teacher with type 1 and role RECEIVER gets "notice_details_page_jieshou".
     * Some combinations, such as a teacher with type 2 and role RECEIVER, produce no call.
     */
    @Override
    public void onGetRoleType(NoticeDetailEntity data) {
        if (data != null) {
            detailEntity = data;
            // If info or mUser is null, roleEnum keeps its previous value, which is BROWSER on
            // first load.
            if (data.info != null && mUser != null) {
                roleEnum = RoleType.getRoleType(isTeacher, data.info.ann_putuid, mUser.user_id, data.is_receive);
            }

            if (isTeacher) {
                if (type == 1) {
                    if (roleEnum == RoleType.RoleEnum.CREATOR) {
                        t("notice_details_page_chuangjian");
                    } else if (roleEnum == RoleType.RoleEnum.RECEIVER) {
                        t("notice_details_page_jieshou");
                    } else {
                        t("notice_details_page_liulan");
                    }
                } else if (type == 2) {
                    if (roleEnum == RoleType.RoleEnum.CREATOR) {
                        t("task_details_page_chuangjian");
                    } else if (roleEnum == RoleType.RoleEnum.BROWSER) {
                        t("task_details_page_liulan");
                    }
                }else if (type == 6) {
                    if (roleEnum == RoleType.RoleEnum.CREATOR) {
                        t("transcript_page_cj1");
                    } else if (roleEnum == RoleType.RoleEnum.BROWSER) {
                        t("transcript_qitalaoshi");
                    }
                } else if (type == 4) {
                    t("clock_detail_page");
                } else if (type == 3) {
                    if (roleEnum == RoleType.RoleEnum.CREATOR) {
                        t("qnr_details_page_chuangjian");
                    } else if (roleEnum == RoleType.RoleEnum.BROWSER) {
                        t("qnr_details_page_jieshou");
                    }
                }
            } else {
                if (type == 1) {
                    t("notice_details_page_jieshou");
                } else if (type == 3) {
                    t("qnr_details_page_jieshou");
                } else if (type == 2) {
                    t("task_details_page_jieshou");
                } else if (type == 4) {
                    t("clock_detail_page_jz");
                }
            }
        }
    }

    /**
     * The empty-state icon is set first, so it is already in place when either deletion branch
     * passes true to changeToSuccessState. On success the role is worked out before the status
     * checks.
     */
    @Override
    public void onGetDetailData(NoticeDetailEntity data,boolean isSuccess) {
        mRootStateView.setEmptyBackResource(com.pt.common.R.drawable.no_search_icon);
        HhixLog.e("===>PTEventActivity==>" + isSuccess);
        if (isSuccess) {
            onGetRoleType(data);
            if(data.info!=null) {
                // nb_status is tested before ann_status, so when both equal 3 the delete_by text
                // is shown and not delete_by_teacher. Both branches set isDelete.
                if (data.info.nb_status == 3) {
                    isDelete = true;
                    mRootStateView.setEmptyText(StringUtils.getString(com.pt.common.R.string.delete_by));
                    changeToSuccessState(true);
                }else if(data.info.ann_status ==3){
                    isDelete = true;
                    mRootStateView.setEmptyText(StringUtils.getString(com.pt.common.R.string.delete_by_teacher));
                    changeToSuccessState(true);
                }else{
                    changeToSuccessState(false);
                }
            }else {
                changeToFailState();
            }
        } else {
            changeToFailState();
        }
    }

    /**
     * Tapping the fail state asks the fragment to reload its detail data. When no fragment is
     * attached, the tap does nothing.
     */
    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                if(infoFragment!=null){
                    infoFragment.onRetryDetailData();
                }
            }
        };
    }

    /**
     * The listener callbacks below are empty here; subclasses override the ones their screen
     * needs.
     */
    @Override
    public void onChangeOrder(int order) {

    }

    @Override
    public void onChooseSelect() {
        HhixLog.e("===>PTEventActivity==>");
    }

    @Override
    public void onChangeWarnTime(long warnTime) {

    }

    /**
     * Switches the whole screen to its loading state when the fragment begins a statistics
     * request.
     */
    @Override
    public void onStartGetStatisticData() {
        changeToLoadingState();
    }

    @Override
    public void onGetStatisticData(PTStatisticBean data) {

    }

    @Override
    public void onGetClockInStateData(ClassClockInEntity data, int type) {

    }

    @Override
    public void modifyCycle(int days) {

    }


    @Override
    public void onClock() {

    }

    @Override
    public void onCommitClock(DynamicEvent event) {

    }

    @Override
    public void endTime(long endTime) {

    }

    @Override
    public void onReCall() {

    }

    @Override
    public void endClock() {

    }

    @Override
    public void modifyEndTime(long endTime) {

    }

    @Override
    public void onRetryDetailData() {

    }

    @Override
    public void showMore(boolean isTeacher, boolean isCreator, boolean isReceive, boolean isEnd, ShareDialog.ItemClick click, DialogInterface.OnDismissListener dismissListener) {

    }

    /**
     * Builds the menu flags from the current role and end state. For type 2 an ann_reply of 0 is
     * passed as ended, so isEnd false, type 2 and ann_reply 0 gives the fragment isNoticeEnd true.
     * The isEnd field itself is not changed.
     */
    protected void baseShowMore(){
        boolean isNoticeEnd = isEnd;
        if(type == 2&&detailEntity!=null&&detailEntity.info!=null&&detailEntity.info.ann_reply == 0){
            isNoticeEnd  =true;
        }
        infoFragment.showMore(isTeacher, roleEnum == RoleType.RoleEnum.CREATOR, roleEnum == RoleType.RoleEnum.RECEIVER, isNoticeEnd, new ShareDialog.ItemClick() {
            @Override
            public void onItemClick(ShareItemEntity item) {
                if (item != null) {
                    // The one case where delete is refused is a receiver on type 2 whose item is
                    // not ended and whose ann_reply is 1. That case only shows a toast, and every
                    // other case opens the confirm dialog.
                    if (item.getTag() == ShareItemEntity.ShareItemEnum.DELETE.tag) {
                        if(type == 2&&roleEnum == RoleType.RoleEnum.RECEIVER&&!isEnd&&detailEntity!=null&&detailEntity.info!=null&&detailEntity.info.ann_reply == 1){
                            ToastUtils.show("\u8fdb\u884c\u4e2d\u7684\u6559\u5b66\u62d3\u5c55\u4e0d\u53ef\u5220\u9664");
                        }else{
                            showDeleteDialog();
                        }

                    } else if (item.getTag() == ShareItemEntity.ShareItemEnum.TRANS.tag) {
                        BehaviourUtils.track("notice_details_zhuanfa");
                        // Forwarding passes the whole detailEntity as "notice_detail" to an
                        // activity named by a class-name string, so that target is resolved at
                        // runtime. Nothing happens while detailEntity is null.
                        if (detailEntity != null) {
                            Intent i = new Intent();
                            i.setClassName(app, "com.renroria.bbteacher.ui.activitys.home.NoticeCreateActivity");
                            i.putExtra("notice_detail",detailEntity);
                            startActivity(i);
                        }
                    } else if (item.getTag() == ShareItemEntity.ShareItemEnum.MODIFYEND.tag) {
                        // Both modify-end and end are handled only for teachers. End also requires
                        // loaded info, because showEndNotityDialog depends on type and annId being
                        // ready.
                        if(isTeacher) {
                            showDateTimePicker();
                        }
                    } else if (item.getTag() == ShareItemEntity.ShareItemEnum.END.tag) {
                        if(isTeacher) {
                            if(detailEntity!=null&&detailEntity.info!=null){
                                showEndNotityDialog();
                            }
                        }
                    } else if (item.getTag() == ShareItemEntity.ShareItemEnum.SET.tag) {
                        // Opens the clock-in settings with values derived from the detail. isStart
                        // converts first_call_time from seconds to milliseconds before comparing
                        // it with server time, so a value of 1000 is compared as 1,000,000 ms.
                        // Request code 10001 is matched in onActivityResult.
                        if (detailEntity != null && detailEntity.info != null) {
                            try {
                                Intent i = new Intent();
                                i.setClassName(app, "com.renroria.bbteacher.ui.activitys.clockin.ClockInSettingActivity");
                                i.putExtra("notify_id", annId);
                                i.putExtra("ann_public", detailEntity.info.ann_public);
                                i.putExtra("isEnd",detailEntity.info.over == 1);
                                i.putExtra("isStart",detailEntity.info.first_call_time*1000L<=BaseApplication.getInstance().getServerTime());
                                i.putExtra("startClockTime",detailEntity.info.ann_createtime);
                                i.putExtra("clockPeriod",detailEntity.info.ann_days);
                                i.putExtra("currentDay",DayUtils.daysAtStart(detailEntity.info.ann_createtime*1000l,BaseApplication.getInstance().getServerTime()));
                                startActivityForResult(i, 10001);
                            } catch (ActivityNotFoundException e) {

                            }
                        }
                    } else if (item.getTag() == ShareItemEntity.ShareItemEnum.WXCHAT.tag) {
                        // Each share item is handled only for teachers. It calls t with its own
                        // key and passes detailEntity and a platform name string to
                        // goToShareDetail.
                        if(isTeacher) {
                            t("sharedaka_wechat");
                            BaseApplication.getInstance().goToShareDetail(detailEntity, "Wechat");
                        }
                    } else if (item.getTag() == ShareItemEntity.ShareItemEnum.WXFRIEND.tag) {
                        if(isTeacher) {
                            t("sharedaka_moment");
                            BaseApplication.getInstance().goToShareDetail(detailEntity, "WechatMoments");
                        }
                    } else if (item.getTag() == ShareItemEntity.ShareItemEnum.QQ.tag) {
                        if(isTeacher) {
                            t("sharedaka_qq");
                            BaseApplication.getInstance().goToShareDetail(detailEntity, "QQ");
                        }
                    } else if (item.getTag() == ShareItemEntity.ShareItemEnum.QZONE.tag) {
                        if(isTeacher) {
                            t("sharedaka_qzone");
                            BaseApplication.getInstance().goToShareDetail(detailEntity, "QZone");
                        }
                    }
                }
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Whenever the menu closes, non-teachers viewing type 4 get a t call.
                if(!isTeacher&&type==4) {
                    t("clock_detail_cancelnull");
                }
            }
        });
    }

    /**
     * 删除确认
     */
    private void showDeleteDialog() {
        String title = "";
        if (type == 1) {
            title = StringUtils.getString(com.pt.common.R.string.delete_module_notice_id);
        } else if (type == 2) {
            title = StringUtils.getString(com.pt.common.R.string.delete_module_task_id);
        } else if (type == 3) {
            title = StringUtils.getString(com.pt.common.R.string.delete_module_survey_id);
        } else if (type == 6) {
            title = StringUtils.getString(com.pt.common.R.string.delete_module_score_id);
        } else if (type == 4) {
            title = StringUtils.getString(com.pt.common.R.string.delete_module_clock_in_id);
        }
        if (roleEnum == RoleType.RoleEnum.CREATOR) {
            String content2 = getString(com.pt.common.R.string.detail_del_confirm);
            showDelNotityDialog(content2, title);
        } else {
            String content2 = getString(com.pt.common.R.string.detail_del_local_confirm);
            showDelNotityDialog(content2, title);
        }
    }

    /**
     * Confirming hands annId, childId and type to the delete presenter, and cancelling does
     * nothing. The result arrives later in onStartPTDelete and then onPTDeleteSuccess or
     * onPTDeleteFailed.
     */
    private void showDelNotityDialog(String message2, String title) {
        mProgressDialog.showDelConfirmTitleDialog(PTEventActivity.this, title, message2, TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                deletePresenter.goDelete(annId, childId, type);
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /**
     * 截止确认
     */
    private void showEndNotityDialog() {
        String title = "";
        String message = "";
        if (type == 2) {
            title = getString(com.pt.common.R.string.end_time_task_module);
            message = StringUtils.getString(com.pt.common.R.string.end_time_task_module_content);
        } else {
            title = getString(com.pt.common.R.string.end_time_survey_module);
            message = StringUtils.getString(com.pt.common.R.string.end_time_survey_module_content);
        }
        mProgressDialog.showDelConfirmTitleDialog(PTEventActivity.this, title, message, TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                endTimePresenter.goEnd(annId, type);
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /**
     * 选择截至时间
     */
    private void showDateTimePicker() {
        mProgressDialog.showTimePickerOtherDialogFromBottom(PTEventActivity.this, "\u622a\u6b62\u65f6\u95f4", true, new OnTimerPickerOtherClickOrSelectListener() {
            @Override
            public void click(View v) {
            }

            @Override
            public void selectTime(long time) {
                if (time == 0) {
                    ToastUtils.showIconCenter(com.pt.common.R.drawable.wrong_toast, "\u622a\u6b62\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u5f53\u524d\u65f6\u95f4");
                } else if (time > System.currentTimeMillis()) {
                    longEndTime = time / 1000;
                    if (longEndTime > 0) {
                        // The confirm message fills the modify_end_time_hint format with the
                        // picked time as month, day, hour and minute.
                        String message = String.format(getString(com.pt.common.R.string.modify_end_time_hint), TimeUtils.getStringByFormat(time, "MM月dd日 HH:mm"));
                        String title = StringUtils.getString(com.pt.common.R.string.modify_end_time_module);
                        mProgressDialog.showDelConfirmTitleDialog(PTEventActivity.this, title, message, TAG, new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {
                                modifyEndTimePresenter.modifyEndTime(annId, longEndTime, type);
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                    }
                } else {
                    ToastUtils.showIconCenter(com.pt.common.R.drawable.wrong_toast, "\u622a\u6b62\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u5f53\u524d\u65f6\u95f4");
                }
            }
        });
    }


    /**
     * Only a RESULT_OK reply to the settings request 10001 is handled. It copies the returned
     * ann_public into the cached detail, and a reply without that extra writes -1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && resultCode == RESULT_OK) {
            if (data != null) {
                int public_num = data.getIntExtra("ann_public", -1);
                if (detailEntity != null && detailEntity.info != null) {
                    detailEntity.info.ann_public = public_num;
                }
            }
        }
    }

    /**
     * Each presenter start callback shows the progress dialog, and its success or failure callback
     * dismisses it.
     */
    @Override
    public void onStartPTModifyEndTime() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    /**
     * Writes the confirmed seconds value into ann_fixtime and gives the same value to the
     * fragment, so both match without a reload.
     */
    @Override
    public void onPTModifyEndTimeSuccess(String success,int type) {
        mProgressDialog.dissMissProgressDialog();
        BehaviourUtils.track("task_details_deadline");
        ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u4fee\u6539\u622a\u6b62\u65f6\u95f4\u6210\u529f");
        if (detailEntity != null&&detailEntity.info != null) {
            detailEntity.info.ann_fixtime = longEndTime;
        }
        if (infoFragment != null) {
            infoFragment.modifyEndTime(longEndTime);
        }
    }

    /**
     * Shows the server error text with the failure icon after hiding the progress dialog.
     */
    @Override
    public void onPTModifyEndTimeFailed(int cdoe,String error) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_false, error);
    }

    @Override
    public void onStartPTEndNotice() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    /**
     * Marks the item as over and sets ann_fixtime to the current device time in seconds. isEnd
     * becomes true, so the next baseShowMore passes ended. The posted end event carries annId,
     * type and childId for other listeners.
     */
    @Override
    public void onPTEndNoticeSuccess(String success,int type) {
        mProgressDialog.dissMissProgressDialog();
        if(type==2) {
            t("task_details_jiezhi");
        }
        // Type 2 and every other type get different success texts.
        ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, type == 2 ? "\u622a\u6b62\u6559\u5b66\u62d3\u5c55\u6210\u529f" : "\u622a\u6b62\u672c\u8c03\u67e5\u6210\u529f");
        EventPoster.post(new DynamicEvent(annId, type, DynamicEvent.Action.end, childId));
        if (detailEntity != null&&detailEntity.info != null) {
            detailEntity.info.ann_fixtime = System.currentTimeMillis()/1000;
            detailEntity.info.over = 1;
        }
        isEnd = true;
        if (infoFragment != null) {
            infoFragment.endTime(System.currentTimeMillis()/1000);
        }
    }

    /**
     * Only hides the progress dialog. Unlike the other two failure callbacks, it shows no error
     * message.
     */
    @Override
    public void onPTEndNoticeFailed(int cdoe,String error) {
        mProgressDialog.dissMissProgressDialog();
    }

    @Override
    public void onStartPTDelete() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    /**
     * The type parameter shadows the field, so the toast and t keys follow the type given by the
     * presenter. Both teacher and non-teacher paths post a delete event and then finish, closing
     * the screen.
     */
    @Override
    public void onPTDeleteSuccess(String success, int type) {
        mProgressDialog.dissMissProgressDialog();
        if (isTeacher) {
            if (type == 1) {
                if (roleEnum == RoleType.RoleEnum.CREATOR) {
                    BehaviourUtils.track("notice_details_delete");
                }
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u901a\u77e5\u6210\u529f");
            } else if (type == 2) {
                if (roleEnum == RoleType.RoleEnum.CREATOR) {
                    BehaviourUtils.track("task_details_delete");
                }
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u6559\u5b66\u62d3\u5c55\u6210\u529f");
            } else if (type == 3) {
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u8c03\u67e5\u6210\u529f");
            } else if (type == 6) {
                t("transcript_delete");
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u6210\u7ee9\u5355\u6210\u529f");
            }else if (type == 4) {
                if(!isTeacher) {
                    t("clock_detail_deletedaka");
                }
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u6253\u5361\u6d3b\u52a8\u6210\u529f");
            }
        } else {
            if (type == 1) {
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u901a\u77e5\u6210\u529f");
                t("notice_details_delete");
            } else if (type == 3) {
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u8c03\u67e5\u6210\u529f");
                t("qnr_details_delete");
            } else if (type == 2) {
                t("task_delete");
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u6559\u5b66\u62d3\u5c55\u6210\u529f");
            } else if (type == 4) {
                t("clock_detail_deletedaka");
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u6253\u5361\u6d3b\u52a8\u6210\u529f");
            }else if(type == 6){
                ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_suss, "\u5220\u9664\u6210\u7ee9\u5355\u6210\u529f");
            }
        }
        EventPoster.post(new DynamicEvent(annId, type, DynamicEvent.Action.delete, childId));
        finish();
    }

    @Override
    public void onPTDeleteFailed(int code,String error) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(com.pt.common.R.drawable.toast_false, error);
    }

    /**
     * Stops any playing voice clip through the shared player when the screen is no longer visible,
     * so audio does not keep playing behind other screens.
     */
    @Override
    protected void onStop() {
        super.onStop();
        AudioPlayerUtils.getInstance().stopPlayVoice();
    }
}
