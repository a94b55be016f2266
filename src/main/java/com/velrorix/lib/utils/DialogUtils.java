/*
 * Keeps one instance per dialog kind for its owner and shows, updates or dismisses it on request.
 * There are two families. Fragment dialogs are built fresh, configured through setters and shown
 * under a caller tag on the activity's support FragmentManager. Plain Dialog subclasses are styled
 * with R.style.Theme_Dialog as full-width bottom sheets with a slide animation, then shown through
 * showCustomDialogComm, which skips finishing or destroyed activities. Each show method except
 * showCustomFragmentDialog first dismisses and clears the instance held in its field, so a field
 * refers to at most one dialog. Several methods share a field, such as mCustomDialog, so showing
 * one of them replaces another.
 */
package com.velrorix.lib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.AddFileCustomDialog;
import com.velrorix.lib.dialogs.ChooseImgDialog;
import com.velrorix.lib.dialogs.ChooseListDialog;
import com.velrorix.lib.dialogs.ClockFrequencyDialog;
import com.velrorix.lib.dialogs.CustomDialog;
import com.velrorix.lib.dialogs.CustomFragmentDialog;
import com.velrorix.lib.dialogs.DialogClockInConflict;
import com.velrorix.lib.dialogs.DialogCodeConfirm;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.DialogInput;
import com.velrorix.lib.dialogs.DialogLoading;
import com.velrorix.lib.dialogs.DialogPermission;
import com.velrorix.lib.dialogs.DialogSingleBtn;
import com.velrorix.lib.dialogs.DialogSureBtn;
import com.velrorix.lib.dialogs.DialogSwitchChild;
import com.velrorix.lib.dialogs.DialogWelComeParent;
import com.velrorix.lib.dialogs.EvaluateDialog;
import com.velrorix.lib.dialogs.ListDialogView;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.dialogs.ProgressDialog;
import com.velrorix.lib.dialogs.SameBehaviourDialog;
import com.velrorix.lib.dialogs.SelectDialog;
import com.velrorix.lib.dialogs.ShareDialog;
import com.velrorix.lib.dialogs.ShareItemClick;
import com.velrorix.lib.dialogs.TaskAnswerDialog;
import com.velrorix.lib.dialogs.TaskShareDialog;
import com.velrorix.lib.interfaces.OnListPickerClickOrSelectListener;
import com.velrorix.lib.reconsitution.entity.ClassClockInNumBean;
import com.velrorix.lib.reconsitution.entity.ValuationModel;
import com.velrorix.lib.views.timepicker.ClockInNoticeSelectView;
import com.velrorix.lib.views.timepicker.ClockInPeriodSelectView;
import com.velrorix.lib.views.timepicker.CustomerClickListener;
import com.velrorix.lib.views.timepicker.OnTimerPickerClickOrSelectListener;
import com.velrorix.lib.views.timepicker.OnTimerPickerOtherClickOrSelectListener;
import com.velrorix.lib.views.timepicker.TimePickerDialogView;
import com.velrorix.lib.views.timepicker.TimePickerOtherDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no static state, so each DialogUtils object tracks only the dialogs it showed itself;
 * dismissing through one object does not touch dialogs shown through another.
 */
public class DialogUtils {
    /**
     * Shared by every showDelConfirmDialog overload, showDelConfirmTitleDialog and
     * showHasNoRealClassDialog, so any of them replaces a confirm dialog shown by another.
     */
    private DialogDeleteConfirm mDelConfirmDialog;
    private DialogInput mDialogInput;
    private DialogClockInConflict mDialogClockInConflict;
    private DialogCodeConfirm mDialogCodeConfirm;
    private DialogPermission mDialogPermission;
    private CustomDialog mCustomDialog;
    /**
     * Typed DialogLoading but also given a DialogSwitchChild by showSwitchChildProgressDialog,
     * which the assignment shows to be a DialogLoading subtype; dissMissProgressDialog closes
     * whichever of the two is held.
     */
    private DialogLoading mProgressDialog;
    private DialogSingleBtn mDialogSingleBtn;
    /**
     * Holds the dialog from showUpdateConfirmDialog; the loading indicator from showProgressDialog
     * is kept in mProgressDialog instead.
     */
    private ProgressDialog mDialogProgress;
    private SelectDialog selectDialog;
    /**
     * Separate from mProgressDialog: showUpLoadProgressDialog fills it through
     * DialogSwitchChild.getInstance and uploadUpLoadProgressContent rewrites its text, so an
     * upload indicator and a progress indicator are tracked independently.
     */
    private DialogSwitchChild dialogSwitchChild;
    /**
     * Plain Dialog shown by showClockFrequencyDialogFromBottom and closed by
     * disMissClockFrequencyDialog; unlike the pickers it does not share mCustomDialog.
     */
    private ClockFrequencyDialog mClockFrequencyDialog;

    private DialogWelComeParent mDialogWelComeParent;
    private DialogSureBtn mSureDialog;
    /**
     * Kept apart from mCustomDialog, so showing a picker does not dismiss the add-file sheet; it
     * is made non-cancelable and is closed through dissMissFileDialog.
     */
    private AddFileCustomDialog mFileDialog;
    //选择图片
    private ChooseImgDialog imgDialog;
    //选择
    private ChooseListDialog chooseListDialog;
    /**
     * Like imgDialog and chooseListDialog, built with its theme and data in the constructor and
     * released by a dismiss method that calls dismiss() and nulls the field.
     */
    private EvaluateDialog evaluateDialog;

    /**
     * One share sheet is held for all four showShareDialogFromBottom overloads; each of them
     * clears the previous one through dissMissShareDialog first.
     */
    private ShareDialog mShareDialog;
    private TaskShareDialog mTaskShareDialog;
    private SameBehaviourDialog mSameBehaviourDialog;
    /**
     * Set by showLoadingDialog and changed in place by updateLoadingContent, updateLoadingType and
     * updateLoadingState, which do nothing while it is null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Reused across showCustomFragmentDialog calls while it is not added to a FragmentManager; it
     * is cleared only when it is still added at the next show, or by dismissCustomFragmentDialog.
     */
    private CustomFragmentDialog customFragmentDialog;
    private TaskAnswerDialog taskAnswerDialog;

    public void showSingleBtnDialog(AppCompatActivity mActivity, String message, String dialogTag,
                                    DialogSingleBtn.BtnClickListener mBtnClickListener) {
        // Delegates with no title, no button text and colour 0, leaving how those parts look to
        // DialogSingleBtn's own handling of null and zero.
        showSingleBtnDialog(mActivity, null,message, null, 0, dialogTag, mBtnClickListener);
    }

    /**
     * All single-button overloads share mDialogSingleBtn: the held instance is dismissed and
     * dropped before a new one is built, so this object tracks only one at a time.
     */
    public void showSingleBtnDialog(AppCompatActivity mActivity,String title, String message, String okBtnText,
                                    int okBtnColor,String dialogTag,
                                    DialogSingleBtn.BtnClickListener listener) {
        // 显示对话框
        if (mDialogSingleBtn != null) {
            // The state-loss-tolerant dismiss is used so that replacing a dialog does not depend
            // on whether the host has already saved its instance state.
            mDialogSingleBtn.dismissAllowingStateLoss();
            mDialogSingleBtn = null;
        }
        // A null activity still clears the previous dialog but shows nothing new, leaving
        // mDialogSingleBtn null.
        if (mActivity != null) {
            mDialogSingleBtn = new DialogSingleBtn();
            mDialogSingleBtn.setmTitleText(title);
            mDialogSingleBtn.setmTitleContent(message);
            mDialogSingleBtn.setmOkBtnText(okBtnText);
            mDialogSingleBtn.setOkBtnColor(okBtnColor);
            mDialogSingleBtn.setBtnClickListener(listener);
            // show() adds the dialog in a fresh transaction from the activity's support
            // FragmentManager under dialogTag, the tag by which it can later be found in that
            // manager.
            mDialogSingleBtn.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Same flow as the titled overload, but it hides the title with setMTitleGone(true) instead of
     * passing title text.
     */
    public void showSingleBtnDialog(AppCompatActivity mActivity, String message,String okBtnText,
                                    int okBtnColor,String dialogTag,
                                    DialogSingleBtn.BtnClickListener listener) {
        // 显示对话框
        if (mDialogSingleBtn != null) {
            mDialogSingleBtn.dismissAllowingStateLoss();
            mDialogSingleBtn = null;
        }
        if (mActivity != null) {
            mDialogSingleBtn = new DialogSingleBtn();
            mDialogSingleBtn.setMTitleGone(true);
            mDialogSingleBtn.setmTitleContent(message);
            mDialogSingleBtn.setmOkBtnText(okBtnText);
            mDialogSingleBtn.setOkBtnColor(okBtnColor);
            mDialogSingleBtn.setBtnClickListener(listener);
            mDialogSingleBtn.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Adds cancelability: with canelabel false, back presses and outside taps do not close the
     * fragment dialog, so closing is left to its button handling or to dissMissSingleBtnDialog.
     */
    public void showSingleBtnDialog(AppCompatActivity mActivity, String message,String okBtnText,
                                    int okBtnColor,String dialogTag,boolean canelabel,
                                    DialogSingleBtn.BtnClickListener listener) {
        // 显示对话框
        if (mDialogSingleBtn != null) {
            mDialogSingleBtn.dismissAllowingStateLoss();
            mDialogSingleBtn = null;
        }
        if (mActivity != null) {
            mDialogSingleBtn = new DialogSingleBtn();
            mDialogSingleBtn.setCancelable(canelabel);
            mDialogSingleBtn.setMTitleGone(true);
            mDialogSingleBtn.setmTitleContent(message);
            mDialogSingleBtn.setmOkBtnText(okBtnText);
            mDialogSingleBtn.setOkBtnColor(okBtnColor);
            mDialogSingleBtn.setBtnClickListener(listener);
            mDialogSingleBtn.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Variant with an image: ivResid is handed to setIvContentRes along with the title and
     * message.
     */
    public void showSingleBtnDialog(AppCompatActivity mActivity,String title, String message,int ivResid,
                                    String okBtnText,
                                    int okBtnColor,String dialogTag,
                                    DialogSingleBtn.BtnClickListener listener) {
        // 显示对话框
        if (mDialogSingleBtn != null) {
            mDialogSingleBtn.dismissAllowingStateLoss();
            mDialogSingleBtn = null;
        }
        if (mActivity != null) {
            mDialogSingleBtn = new DialogSingleBtn();
            mDialogSingleBtn.setmTitleText(title);
            mDialogSingleBtn.setIvContentRes(ivResid);
            mDialogSingleBtn.setmTitleContent(message);
            mDialogSingleBtn.setmOkBtnText(okBtnText);
            mDialogSingleBtn.setOkBtnColor(okBtnColor);
            mDialogSingleBtn.setBtnClickListener(listener);
            mDialogSingleBtn.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * The fragment must be attached, because its getActivity() result is dereferenced; the dialog
     * goes to the activity's FragmentManager, not the fragment's child manager.
     */
    public void showSingleBtnDialogWithFrag(Fragment fragment,String message,String dialogTag,
                                    DialogSingleBtn.BtnClickListener listener) {
        if (mDialogSingleBtn != null) {
            mDialogSingleBtn.dismissAllowingStateLoss();
            mDialogSingleBtn = null;
        }
        if (fragment != null) {
            mDialogSingleBtn = new DialogSingleBtn();
            mDialogSingleBtn.setmTitleContent(message);
            mDialogSingleBtn.setBtnClickListener(listener);
            mDialogSingleBtn.show(fragment.getActivity().getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Dismisses only when the dialog is both visible and resumed. In any other state, for example
     * before its show transaction has run, nothing happens and the field keeps the instance, which
     * the next show call then dismisses.
     */
    public void dissMissSingleBtnDialog() {
        if (mDialogSingleBtn != null) {
            if (mDialogSingleBtn.isVisible() && mDialogSingleBtn.isResumed()) {
                mDialogSingleBtn.dismissAllowingStateLoss();
                mDialogSingleBtn = null;
            }
        }
    }

    /**
     * Title and content strings go straight to DialogPermission; the flow matches the other
     * fragment dialogs: drop the held one, then build, configure and show it if the activity is
     * non-null.
     */
    public void showmPermissionDialog(AppCompatActivity mActivity,String title, String content,String dialogTag,
                                DialogPermission.BtnClickListener listener) {
        // 显示对话框
        if (mDialogPermission != null) {
            mDialogPermission.dismissAllowingStateLoss();
            mDialogPermission = null;
        }
        if (mActivity != null) {
            mDialogPermission = new DialogPermission();
            mDialogPermission.setTitleStr(title);
            mDialogPermission.setContentStr(content);
            mDialogPermission.setBtnClickListener(listener);
            mDialogPermission.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Title and message go to setmTitle and setmTitleContent; otherwise it follows the common
     * fragment-dialog flow with its own field.
     */
    public void showWelComeParentDialog(AppCompatActivity mActivity, String title, String message, String dialogTag,
                                    DialogWelComeParent.BtnClickListener listener) {
        // 显示对话框
        if (mDialogWelComeParent != null) {
            mDialogWelComeParent.dismissAllowingStateLoss();
            mDialogWelComeParent = null;
        }
        if (mActivity != null) {
            mDialogWelComeParent = new DialogWelComeParent();
            mDialogWelComeParent.setmTitle(title);
            mDialogWelComeParent.setmTitleContent(message);
            mDialogWelComeParent.setBtnClickListener(listener);
            mDialogWelComeParent.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * The message-only overload leaves title, button texts and colours to DialogDeleteConfirm's
     * own defaults.
     */
    public void showDelConfirmDialog(AppCompatActivity mActivity, String message, String dialogTag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        // 显示对话框
        if (mDelConfirmDialog != null) {
            mDelConfirmDialog.dismissAllowingStateLoss();
            mDelConfirmDialog = null;
        }
        if (mActivity != null) {
            mDelConfirmDialog = new DialogDeleteConfirm();
            mDelConfirmDialog.setContentText(message);
            mDelConfirmDialog.setBtnClickListener(listener);
            mDelConfirmDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Adds a title; it has the same effect as showDelConfirmTitleDialog further down.
     */
    public void showDelConfirmDialog(AppCompatActivity mActivity, String title,String message, String dialogTag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        // 显示对话框
        if (mDelConfirmDialog != null) {
            mDelConfirmDialog.dismissAllowingStateLoss();
            mDelConfirmDialog = null;
        }
        if (mActivity != null) {
            mDelConfirmDialog = new DialogDeleteConfirm();
            mDelConfirmDialog.setContentText(message);
            mDelConfirmDialog.setTitleText(title);
            mDelConfirmDialog.setBtnClickListener(listener);
            mDelConfirmDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Confirmation dialog with its own field mSureDialog, so it is tracked apart from the delete
     * confirm dialog and can be open at the same time.
     */
    public void showSureDialog(AppCompatActivity mActivity, String message,String dialogTag,
                                     DialogSureBtn.BtnClickListener listener) {
        if (mSureDialog != null) {
            mSureDialog.dismissAllowingStateLoss();
            mSureDialog = null;
        }
        if (mActivity != null) {
            mSureDialog = new DialogSureBtn();
            mSureDialog.setContentText(message);
            mSureDialog.setBtnClickListener(listener);
            mSureDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }

    }

    /**
     * Unlike the dissMiss methods guarded by isVisible and isResumed, this one dismisses whatever
     * is held and clears mSureDialog in every case.
     */
    public void disMissSureDialog() {
        if (mSureDialog != null) {
            mSureDialog.dismissAllowingStateLoss();
            mSureDialog = null;
        }
    }


    /**
     * Same steps as the titled showDelConfirmDialog, with the title passed as noticeTitle; it also
     * replaces any confirm dialog held in the shared field.
     */
    public void showDelConfirmTitleDialog(AppCompatActivity mActivity, String noticeTitle, String message,
                                          String dialogTag,
                                          DialogDeleteConfirm.BtnClickListener listener) {
        if (mDelConfirmDialog != null) {
            mDelConfirmDialog.dismissAllowingStateLoss();
            mDelConfirmDialog = null;
        }
        if (mActivity != null) {
            mDelConfirmDialog = new DialogDeleteConfirm();
            mDelConfirmDialog.setContentText(message);
            mDelConfirmDialog.setTitleText(noticeTitle);
            mDelConfirmDialog.setBtnClickListener(listener);
            mDelConfirmDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Stores the update dialog in mDialogProgress, separate from the loading indicator in
     * mProgressDialog, so each can be dismissed without affecting the other.
     */
    public void showUpdateConfirmDialog(AppCompatActivity mActivity, String message, String dialogTag,
                                     ProgressDialog.BtnClickListener listener) {
        // 显示对话框
        if (mDialogProgress != null) {
            mDialogProgress.dismissAllowingStateLoss();
            mDialogProgress = null;
        }
        if (mActivity != null) {
            mDialogProgress = new ProgressDialog();
            mDialogProgress.setmTitleContent(message);
            mDialogProgress.setBtnClickListener(listener);
            mDialogProgress.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }
    public void showDelConfirmDialog(AppCompatActivity mActivity, String leftText, String rightText, String message,
                                     String dialogTag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        // Delegates with a null title and messageColor 0.
        showDelConfirmDialog(mActivity, null, leftText, rightText, message, 0, dialogTag, listener);
    }

    /**
     * 标题常规
     * @param mActivity
     * @param title
     * @param leftText
     * @param rightText
     * @param message
     * @param messageColor
     * @param dialogTag
     * @param listener
     */
    public void showDelConfirmDialog(AppCompatActivity mActivity, String title, String leftText, String rightText, CharSequence message,
                                     int messageColor, String dialogTag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        // message is a CharSequence here, so styled text can be passed; messageColor goes to
        // setMsgTextColor, and left and right texts label the two buttons.
        if (mDelConfirmDialog != null) {
            mDelConfirmDialog.dismissAllowingStateLoss();
            mDelConfirmDialog = null;
        }
        if (mActivity != null) {
            mDelConfirmDialog = new DialogDeleteConfirm();
            mDelConfirmDialog.setTitleText(title);
            mDelConfirmDialog.setLeftText(leftText);
            mDelConfirmDialog.setRightText(rightText);
            mDelConfirmDialog.setMsgTextColor(messageColor);
            mDelConfirmDialog.setContentText(message);
            mDelConfirmDialog.setBtnClickListener(listener);
            mDelConfirmDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * 判断左右边设置
     * @param mActivity
     * @param title
     * @param leftIndex
     * @param leftText
     * @param rightIndex
     * @param rightText
     * @param message
     * @param messageColor
     * @param dialogTag
     * @param listener
     */
    public void showDelConfirmDialog(AppCompatActivity mActivity, String title,int leftIndex,
                                     String leftText, int rightIndex,
                                     String rightText, CharSequence message,
                                     int messageColor, String dialogTag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        // leftIndex and rightIndex go to setLeftTextColor and setRightTextColor; how an index
        // turns into a colour is decided inside DialogDeleteConfirm.
        if (mDelConfirmDialog != null) {
            mDelConfirmDialog.dismissAllowingStateLoss();
            mDelConfirmDialog = null;
        }
        if (mActivity != null) {
            mDelConfirmDialog = new DialogDeleteConfirm();
            mDelConfirmDialog.setTitleText(title);
            mDelConfirmDialog.setLeftText(leftText);
            mDelConfirmDialog.setLeftTextColor(leftIndex);
            mDelConfirmDialog.setRightTextColor(rightIndex);
            mDelConfirmDialog.setRightText(rightText);
            mDelConfirmDialog.setMsgTextColor(messageColor);
            mDelConfirmDialog.setContentText(message);
            mDelConfirmDialog.setBtnClickListener(listener);
            mDelConfirmDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }


    /**
     * For AppCompatActivity arguments Java picks the overload above, which is more specific; this
     * one serves any other FragmentActivity and sets no title or message colour.
     */
    public void showDelConfirmDialog(FragmentActivity mActivity, String leftText, String rightText, String message,
                                     String dialogTag,
                                     DialogDeleteConfirm.BtnClickListener listener) {
        // 显示对话框
        if (mDelConfirmDialog != null) {
            mDelConfirmDialog.dismissAllowingStateLoss();
            mDelConfirmDialog = null;
        }
        if (mActivity != null) {
            mDelConfirmDialog = new DialogDeleteConfirm();
            mDelConfirmDialog.setLeftText(leftText);
            mDelConfirmDialog.setRightText(rightText);
            mDelConfirmDialog.setContentText(message);
            mDelConfirmDialog.setBtnClickListener(listener);
            mDelConfirmDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    public void showInputDialog(AppCompatActivity mActivity, String title,
                                String hint,
                                String content,String dialogTag,
                                DialogInput.InputDialogBtnClick btnClickListener) {
        // Delegates with autoDealEmpty false.
        showInputDialog(mActivity, title, hint, content, dialogTag, false, btnClickListener);
    }

    /**
     * setTitle receives both the title and the hint, content pre-fills the input, and
     * autoDealEmpty is passed on to setAutoDealEmpty.
     */
    public void showInputDialog(AppCompatActivity mActivity,String title,String hint,String content,String dialogTag,
                                    Boolean autoDealEmpty,
                                    DialogInput.InputDialogBtnClick btnClickListener) {
        // 显示对话框
        if (mDialogInput != null) {
            mDialogInput.dismissAllowingStateLoss();
            mDialogInput = null;
        }
        if (mActivity != null) {
            mDialogInput = new DialogInput();
            mDialogInput.setTitle(title,hint);
            mDialogInput.setInputContent(content);
            mDialogInput.setAutoDealEmpty(autoDealEmpty);
            mDialogInput.setBtnOKClickListener(btnClickListener);
            mDialogInput.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Uses the shared mDelConfirmDialog field, so it replaces any delete confirm dialog on screen;
     * button texts, title and message all come from the caller, shown under tag.
     */
    public void showHasNoRealClassDialog(AppCompatActivity mActivity, String title, String message,
                                        String leftText,String rightText,String tag,
                                     DialogDeleteConfirm.BtnClickListener btnClickListener) {
        // 显示对话框
        if (mDelConfirmDialog != null) {
            mDelConfirmDialog.dismissAllowingStateLoss();
            mDelConfirmDialog = null;
        }
        if (mActivity != null) {
            mDelConfirmDialog = new DialogDeleteConfirm();
            mDelConfirmDialog.setLeftText(leftText);
            mDelConfirmDialog.setRightText(rightText);
            mDelConfirmDialog.setTitleText(title);
            mDelConfirmDialog.setContentText(message);
            mDelConfirmDialog.setBtnClickListener(btnClickListener);
            mDelConfirmDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), tag);
        }
    }

    /**
     * Shown under the fixed tag DialogClockInConflict rather than a caller tag; data is handed to
     * setDatas as given.
     */
    public void showClockInConflictDialog(AppCompatActivity mActivity, List<ClassClockInNumBean> data,
                                     DialogClockInConflict.BtnClickListener btnClickListener) {
        // 显示对话框
        if (mDialogClockInConflict != null) {
            mDialogClockInConflict.dismissAllowingStateLoss();
            mDialogClockInConflict = null;
        }
        if (mActivity != null) {
            mDialogClockInConflict = new DialogClockInConflict();
            mDialogClockInConflict.setDatas(data);
            mDialogClockInConflict.setBtnClickListener(btnClickListener);
            mDialogClockInConflict.show(mActivity.getSupportFragmentManager().beginTransaction(), "DialogClockInConflict");
        }
    }



    /**
     * Same visible-and-resumed guard as dissMissSingleBtnDialog: when the guard fails the instance
     * stays in the field until the next show replaces it.
     */
    public void dissMissClockInConflictDialog() {
        if (mDialogClockInConflict != null) {
            if (mDialogClockInConflict.isVisible() && mDialogClockInConflict.isResumed()) {
                mDialogClockInConflict.dismissAllowingStateLoss();
                mDialogClockInConflict = null;
            }
        }
    }

    public void showConfirmCodeDialog(AppCompatActivity mActivity, String title, String message,String message2,
                                           String message3, String dialogTag,
                                      DialogCodeConfirm.BtnClickListener listener) {
        // 显示对话框
        if (mDialogCodeConfirm != null) {
            mDialogCodeConfirm.dismissAllowingStateLoss();
            mDialogCodeConfirm = null;
        }
        if (mActivity != null) {
            mDialogCodeConfirm = new DialogCodeConfirm();
            mDialogCodeConfirm.setmTitleStr(title);
            mDialogCodeConfirm.setmTitleContent(message);
            mDialogCodeConfirm.setmTitleContent2(message2);
            mDialogCodeConfirm.setmTitleContent3(message3);
            mDialogCodeConfirm.setBtnClickListener(listener);
            mDialogCodeConfirm.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Dismisses the code-confirm dialog only when it is visible and resumed; otherwise it does
     * nothing and keeps the reference.
     */
    public void dissMissConfirmCodeDialog() {
        if (mDialogCodeConfirm != null) {
            if (mDialogCodeConfirm.isVisible() && mDialogCodeConfirm.isResumed()) {
                mDialogCodeConfirm.dismissAllowingStateLoss();
                mDialogCodeConfirm = null;
            }
        }
    }

    /**
     * Same guard as the other dissMiss methods; an input dialog that is not both visible and
     * resumed is left as it is.
     */
    public void dissMissInputDialog() {
        if (mDialogInput != null) {
            if (mDialogInput.isVisible() && mDialogInput.isResumed()) {
                mDialogInput.dismissAllowingStateLoss();
                mDialogInput = null;
            }
        }
    }

    /**
     * Closes the shared confirm dialog regardless of which overload showed it, under the same
     * visible-and-resumed guard.
     */
    public void dissMissDelConfirmDialog() {
        if (mDelConfirmDialog != null) {
            if (mDelConfirmDialog.isVisible() && mDelConfirmDialog.isResumed()) {
                mDelConfirmDialog.dismissAllowingStateLoss();
                mDelConfirmDialog = null;
            }
        }
    }

    /**
     * Shares mProgressDialog with showSwitchChildProgressDialog, so either call replaces the
     * indicator shown by the other.
     */
    public void showProgressDialog(AppCompatActivity mActivity, String dialogTag) {
        // 显示对话框
        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
        if (mActivity != null) {
            mProgressDialog = new DialogLoading();
            mProgressDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    public void showSwitchChildProgressDialog(AppCompatActivity mActivity, String dialogTag) {
        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
        if (mActivity != null) {
            // DialogSwitchChild is built with new here and fits the DialogLoading-typed field;
            // showUpLoadProgressDialog instead creates one through getInstance(content).
            mProgressDialog = new DialogSwitchChild();
            mProgressDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    public void showLoadingDialog(AppCompatActivity activity, String content) {
        // Default loadingType -1 and no listener are passed to the four-argument form.
        showLoadingDialog(activity, content, -1, null);
    }

    /**
     * Same default loadingType -1, with the caller's dismiss listener.
     */
    public void showLoadingDialog(AppCompatActivity activity, String content,LoadingDialog.LoadingDismissListener listener) {
        showLoadingDialog(activity, content, -1, listener);
    }

    public void showLoadingDialog(AppCompatActivity activity, String content,int loadingType, LoadingDialog.LoadingDismissListener listener) {
        // 显示对话框
        if (loadingDialog != null) {
            // The old dialog's listener is detached before its dismissal, so the listener from the
            // earlier call is no longer attached when it is closed here.
            loadingDialog.setDismissListener(null);
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
        if (activity != null) {
            // getInstance(content) creates the dialog with its initial text; the listener and type
            // are set afterwards, before show.
            loadingDialog = LoadingDialog.getInstance(content);
            loadingDialog.setDismissListener(listener);
            loadingDialog.setLoadingType(loadingType);
            // Tagged with the activity's local class name, e.g. an activity pkg.ui.HomeActivity in
            // application package pkg gives the tag ui.HomeActivity.
            loadingDialog.show(activity.getSupportFragmentManager().beginTransaction(), activity.getLocalClassName());
        }
    }

    public void showTaskAnswerDialog(AppCompatActivity activity,
                                     String dialogTag, ShareItemClick shareItemClick) {
        if (taskAnswerDialog != null) {
            taskAnswerDialog.dismissAllowingStateLoss();
            taskAnswerDialog = null;
        }

        if (activity != null) {
            taskAnswerDialog = new TaskAnswerDialog();
            // setCancelable(true) lets back presses and outside taps close it; shareItemClick is
            // the only callback it receives.
            taskAnswerDialog.setCancelable(true);
            taskAnswerDialog.setShareItemClick(shareItemClick);
            taskAnswerDialog.show(activity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Changes the text of the held loading dialog in place; with none held the call is ignored.
     */
    public void updateLoadingContent(String content) {
        if (loadingDialog != null) {
            loadingDialog.setContentText(content);
        }
    }

    /**
     * Switches the type of the held loading dialog in place, ignored when none is held.
     */
    public void updateLoadingType(int type) {
        if (loadingDialog != null) {
            loadingDialog.setLoadingType(type);
        }
    }

    /**
     * Passes a new state and its text to the held loading dialog; ignored when none is held.
     */
    public void updateLoadingState(LoadingDialog.StateLoadingDialog state,String content) {
        if (loadingDialog != null) {
            loadingDialog.setState(state, content);
        }
    }

    public void dissMissLoadingDialog() {
        if (loadingDialog != null) {
            // Detaching the listener first means a dismissal through this method is not reported
            // to the listener passed to showLoadingDialog.
            loadingDialog.setDismissListener(null);
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    /**
     * Upload indicator kept in dialogSwitchChild, apart from mProgressDialog; content is the
     * initial text given to getInstance.
     */
    public void showUpLoadProgressDialog(AppCompatActivity activity,String dialogTag,String content) {
        if (dialogSwitchChild != null) {
            dialogSwitchChild.dismissAllowingStateLoss();
            dialogSwitchChild = null;
        }
        if (activity != null) {
            dialogSwitchChild = DialogSwitchChild.getInstance(content);
            dialogSwitchChild.show(activity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    /**
     * Updates the text of the held upload indicator; after dissMissUploadProgressDialog cleared
     * the field the call does nothing.
     */
    public void uploadUpLoadProgressContent(String content) {
        if (dialogSwitchChild != null) {
            dialogSwitchChild.setContentText(content);
        }
    }

    /**
     * These plain-Dialog dismiss methods call dismiss() without checking isShowing and then null
     * the field.
     */
    public void dismissSelectDialog() {
        if (selectDialog != null) {
            selectDialog.dismiss();
            selectDialog = null;
        }
    }

    public void dismissImgDialog() {
        if (imgDialog != null) {
            imgDialog.dismiss();
            imgDialog = null;
        }
    }

    public void dismissChooseListDialog() {
        if (chooseListDialog != null) {
            chooseListDialog.dismiss();
            chooseListDialog = null;
        }
    }

    public void dismissEvaluateDialog() {
        if (evaluateDialog != null) {
            evaluateDialog.dismiss();
            evaluateDialog = null;
        }
    }

    /**
     * TaskAnswerDialog is shown through a FragmentTransaction, so the state-loss-tolerant dismiss
     * is used here instead of dismiss().
     */
    public void dismissTaskAnswerDialog() {
        if (taskAnswerDialog != null) {
            taskAnswerDialog.dismissAllowingStateLoss();
            taskAnswerDialog = null;
        }
    }

    /**
     * Closes whichever of DialogLoading or DialogSwitchChild the progress field holds, with no
     * visibility check.
     */
    public void dissMissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
    }

    public void dissMissUploadProgressDialog() {
        if (dialogSwitchChild != null) {
            dialogSwitchChild.dismissAllowingStateLoss();
            dialogSwitchChild = null;
        }
    }

    //底部选择弹框
    public void showSelectDialog(Activity context, String title, CommonRecyclerAdapter adapter,
                                 RecyclerView.ItemDecoration item, SelectDialog.SelectClickListener select
            , boolean needClose) {
        // dismissSelectDialog leaves selectDialog null in every case, so the block below runs on
        // each call and a fresh dialog is built with the new adapter.
        dismissSelectDialog();
        if (selectDialog == null) {
            selectDialog = new SelectDialog(context, R.style.Theme_Dialog, title, adapter, item, select, needClose);
            // The window settings make a bottom sheet: gravity BOTTOM, MATCH_PARENT width, the
            // slide animation style, and SOFT_INPUT_ADJUST_PAN so the keyboard pans the window
            // rather than resizing it.
            WindowManager.LayoutParams lp = selectDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            selectDialog.getWindow().setAttributes(lp);
            selectDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            selectDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            selectDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        // showCustomDialogComm skips the show when context is null, finishing or destroyed; the
        // dialog then stays in selectDialog until the next dismiss.
        showCustomDialogComm(selectDialog, context);
    }

    public void showImgDialog(Activity context,int type,String url,
                              ChooseImgDialog.OnImgItemClickListener clickListener) {
        // Same rebuild-on-every-call pattern; type, listener and selected url are set on the new
        // ChooseImgDialog before its window is styled.
        dismissImgDialog();
        if (imgDialog == null) {
            imgDialog = new ChooseImgDialog(context, R.style.Theme_Dialog);
            imgDialog.setType(type);
            imgDialog.setClickListener(clickListener);
            imgDialog.setSelectUrl(url);
            WindowManager.LayoutParams lp = imgDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imgDialog.getWindow().setAttributes(lp);
            imgDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            imgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            imgDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(imgDialog, context);
    }

    //show bottom select list dialog
    public void showSelectDialog(Activity context, String title, View header, CommonRecyclerAdapter adapter,
                                 RecyclerView.ItemDecoration item, SelectDialog.SelectClickListener select
            , boolean needClose) {
        // Adds a header view above the list; otherwise identical to the first showSelectDialog.
        dismissSelectDialog();
        if (selectDialog == null) {
            selectDialog = new SelectDialog(context, R.style.Theme_Dialog, title, header, adapter, item, select, needClose);
            WindowManager.LayoutParams lp = selectDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            selectDialog.getWindow().setAttributes(lp);
            selectDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            selectDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            selectDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(selectDialog, context);
    }

    //show bottom select list dialog
    public void showSelectDialog(Activity context, String title, View header, CommonRecyclerAdapter adapter,
                                 RecyclerView.ItemDecoration item, SelectDialog.SelectClickListener select
            , boolean needClose, boolean showEmptyView, String emptyTxt, int emptyIcon) {
        // Also passes empty-state settings: showEmptyView, the text emptyTxt and the icon resource
        // emptyIcon go to the SelectDialog constructor.
        dismissSelectDialog();
        if (selectDialog == null) {
            selectDialog = new SelectDialog(context, R.style.Theme_Dialog, title, header, adapter, item, select, needClose,
                    showEmptyView, emptyTxt, emptyIcon);
            WindowManager.LayoutParams lp = selectDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            selectDialog.getWindow().setAttributes(lp);
            selectDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            selectDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            selectDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(selectDialog, context);
    }

    public void showEvaluateDialog(Activity context, List<ValuationModel> list, int type,
                                   String title, String comments, boolean isBest, EvaluateDialog.OnSendClickListener listener) {
        dismissEvaluateDialog();
        if (evaluateDialog == null) {
            // Everything the evaluation sheet needs, the list, type, title, comments, isBest and
            // the send listener, goes into the constructor in one call.
            evaluateDialog = new EvaluateDialog(context, R.style.Theme_Dialog, list, type,
                    title, comments, isBest, listener);
            WindowManager.LayoutParams lp = evaluateDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            evaluateDialog.getWindow().setAttributes(lp);
            evaluateDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            evaluateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            evaluateDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(evaluateDialog, context);
    }

    public void showChooseListDialog(Activity context, boolean showTitle, String title, RecyclerView.Adapter adapter,
                                     RecyclerView.ItemDecoration item) {
        dismissChooseListDialog();
        if (chooseListDialog == null) {
            // The choose-list sheet takes its adapter and item decoration in the constructor;
            // showTitle decides whether title is displayed.
            chooseListDialog = new ChooseListDialog(context, R.style.Theme_Dialog, showTitle, title, adapter, item);
            WindowManager.LayoutParams lp = chooseListDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            chooseListDialog.getWindow().setAttributes(lp);
            chooseListDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            chooseListDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            chooseListDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(chooseListDialog, context);
    }

    public void showChooseListDialog(Activity context, boolean showTitle, String title, RecyclerView.Adapter adapter,
                                     RecyclerView.ItemDecoration item,View.OnClickListener dismiss) {
        dismissChooseListDialog();
        if (chooseListDialog == null) {
            chooseListDialog = new ChooseListDialog(context, R.style.Theme_Dialog, showTitle, title, adapter, item);
            WindowManager.LayoutParams lp = chooseListDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The dismiss click listener is handed over through setDismissListener before the
            // window is styled.
            chooseListDialog.setDismissListener(dismiss);
            chooseListDialog.getWindow().setAttributes(lp);
            chooseListDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            chooseListDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            chooseListDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(chooseListDialog, context);
    }

    //显示时间选择
    public void showTimePickerDialogFromBottom(Activity context, String timeStr,
                                               OnTimerPickerClickOrSelectListener onSureClick) {
        // This picker, like the other view-based pickers below, uses the shared mCustomDialog, so
        // opening it closes any other sheet held there.
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            TimePickerDialogView pickerDialogView = new TimePickerDialogView(context, R.layout.hhix_dialog_timepicker,
                    timeStr,
                    new CustomerClickListener() {
                        @Override
                        public void click(View v) {
                            // Dismisses and clears mCustomDialog only while it is showing; the
                            // field is read at click time, so the callback acts on whichever
                            // dialog is held then.
                            if (mCustomDialog != null && mCustomDialog.isShowing()) {
                                mCustomDialog.dismiss();
                                mCustomDialog = null;
                            }
                        }
                    }, onSureClick);
            pickerDialogView.initData();
            View view = pickerDialogView.getRootView();
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCustomDialog.getWindow().setAttributes(lp);
            mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mCustomDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    public void showTimePickerOtherDialogFromBottom(Activity context,
                                               String timeStr,
                                               OnTimerPickerOtherClickOrSelectListener onSureClick) {
        // Delegates with isHideClear true.
        showTimePickerOtherDialogFromBottom(context,timeStr,true,onSureClick);
    }

    public void showTimePickerOtherDialogFromBottom(Activity context,
                                               String timeStr,
                                               boolean isHideClear,
                                               OnTimerPickerOtherClickOrSelectListener onSureClick) {
        // Same structure as the time picker, with isHideClear passed to TimePickerOtherDialogView.
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            TimePickerOtherDialogView pickerDialogView = new TimePickerOtherDialogView(context, R.layout.hhix_dialog_timepickerother,
                    timeStr,isHideClear,
                    new CustomerClickListener() {
                        @Override
                        public void click(View v) {
                            if (mCustomDialog != null && mCustomDialog.isShowing()) {
                                mCustomDialog.dismiss();
                                mCustomDialog = null;
                            }
                        }
                    }, onSureClick);
            pickerDialogView.initData();
            View view = pickerDialogView.getRootView();
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCustomDialog.getWindow().setAttributes(lp);
            mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mCustomDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    //添加文件
    public void showAddFileDialogFromBottom(Activity context, View view,
                                            DialogInterface.OnDismissListener listener,AddFileCustomDialog.IClick iClick) {
        // dissMissFileDialog leaves mFileDialog null in every case, so a new AddFileCustomDialog
        // is built on each call around the caller's view.
        dissMissFileDialog();
        if (mFileDialog == null) {
            mFileDialog = new AddFileCustomDialog(context, R.style.Theme_Dialog);
            mFileDialog.setiClick(iClick);
            mFileDialog.setContentView(view);
            WindowManager.LayoutParams lp = mFileDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFileDialog.getWindow().setAttributes(lp);
            mFileDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mFileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Neither back presses nor outside taps close this sheet; it closes through
            // dissMissFileDialog or the dialog's own code, and listener, when given, is told of
            // the dismissal.
            mFileDialog.setCancelable(false);
            mFileDialog.setCanceledOnTouchOutside(false);
            if (listener != null) {
                mFileDialog.setOnDismissListener(listener);
            }
        }
        showCustomDialogComm(mFileDialog, context);
    }

    /**
     * Dismisses only if showing, but clears the field either way, unlike the fragment dismiss
     * methods above.
     */
    public void dissMissFileDialog() {
        if (mFileDialog != null) {
            if (mFileDialog.isShowing()) {
                mFileDialog.dismiss();
            }
            mFileDialog = null;
        }
    }

    /**
     * hourValue and minValue are the preselected values passed to initData; the wrapper listener
     * below adds closing of the sheet to the caller's callbacks.
     */
    public void showClockNoticeDialogFromBottom(Activity context, String timeStr,
                                                String hourValue, String minValue,
                                                ClockInNoticeSelectView.ClockInNoticeListener onSureClick) {
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            ClockInNoticeSelectView pickerDialogView = new ClockInNoticeSelectView(context, R.layout.hhix_dialog_select_clockin_notice,
                    timeStr,
                    new ClockInNoticeSelectView.ClockInNoticeListener() {
                        @Override
                        public void onCancel() {
                            // Cancel is forwarded to the caller first and then the sheet is closed
                            // through dissMissCustomDialog.
                            if (onSureClick != null) {
                                onSureClick.onCancel();
                            }
                            dissMissCustomDialog();
                        }

                        @Override
                        public void onOk(String hour, String min) {
                            // TextUtils.isEmpty is true for null or zero length, so the caller's
                            // onOk fires only when both parts are set; the sheet closes in every
                            // case, e.g. hour "08点" with min "" closes without notifying.
                            if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(min)) {
                                if (onSureClick != null) {
                                    onSureClick.onOk(hour, min);
                                }
                            }
                            dissMissCustomDialog();
                        }

                    });
            // Hour labels run from 7 to 21 inclusive, 15 entries, each with the 点 suffix: i = 7
            // gives "07点" through the zero pad, i = 12 gives "12点".
            List<String> listHour = new ArrayList<>();
            for (int i = 7; i < 22; i++) {
                if (i < 10) {
                    listHour.add("0" + i + "点");
                } else {
                    listHour.add(i + "点");
                }
            }

            // The minute list is passed as null, leaving its contents to ClockInNoticeSelectView.
            pickerDialogView.initData(listHour, null, hourValue, minValue);
            View view = pickerDialogView.getRootView();
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCustomDialog.getWindow().setAttributes(lp);
            mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mCustomDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    public void showClockInPeriodDialogFromBottom(Activity context,
                                                String timeStr,String selectItem,
                                                ClockInPeriodSelectView.ClockInPeriodListener onSureClick) {
        // Delegates with a null dataList.
        showClockInPeriodDialogFromBottom(context,timeStr,selectItem,null,onSureClick);
    }

    public void showClockInPeriodDialogFromBottom(Activity context,
                                                String timeStr,String selectItem,List<String> dataList,
                                               ClockInPeriodSelectView.ClockInPeriodListener onSureClick) {
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            ClockInPeriodSelectView pickerDialogView = new ClockInPeriodSelectView(context, R.layout.hhix_dialog_select_clockin_period,
                    timeStr,
                    new ClockInPeriodSelectView.ClockInPeriodListener() {
                        @Override
                        public void onCancel() {
                            // Unlike the notice picker, onOk forwards selectValue without checking
                            // it; both callbacks close the sheet after notifying.
                            if (onSureClick != null) {
                                onSureClick.onCancel();
                            }
                            dissMissCustomDialog();
                        }

                        @Override
                        public void onOk(String selectValue) {
                            if (onSureClick != null) {
                                onSureClick.onOk(selectValue);
                            }
                            dissMissCustomDialog();
                        }

                    });

            pickerDialogView.initData(dataList,selectItem);
            View view = pickerDialogView.getRootView();
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            // A null window skips the bottom-sheet styling, but the dialog is still handed to
            // showCustomDialogComm and shown with its default window placement.
            if (mCustomDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mCustomDialog.getWindow().setAttributes(lp);
                mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
                mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                mCustomDialog.setCanceledOnTouchOutside(true);//点外部关闭
            }
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    public void showSetClockInPeriodDialogFromBottom(Activity context, String timeStr, String selectItem,
                                                     List<String> dataList, ClockInPeriodSelectView.ClockInPeriodListener onSureClick, long clockInStartime) {
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            // The extra arguments true and clockInStartime go to the ClockInPeriodSelectView
            // constructor; the rest mirrors showClockInPeriodDialogFromBottom.
            ClockInPeriodSelectView pickerDialogView = new ClockInPeriodSelectView(context, R.layout.hhix_dialog_select_clockin_period,
                    timeStr,
                    new ClockInPeriodSelectView.ClockInPeriodListener() {
                        @Override
                        public void onCancel() {
                            if (onSureClick != null) {
                                onSureClick.onCancel();
                            }
                            dissMissCustomDialog();
                        }

                        @Override
                        public void onOk(String selectValue) {
                            if (onSureClick != null) {
                                onSureClick.onOk(selectValue);
                            }
                            dissMissCustomDialog();
                        }

                    }, true,clockInStartime);

            pickerDialogView.initData(dataList, selectItem);
            View view = pickerDialogView.getRootView();
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            if (mCustomDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mCustomDialog.getWindow().setAttributes(lp);
                mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
                mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                mCustomDialog.setCanceledOnTouchOutside(true);//点外部关闭
            }
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    /**
     * 小A自设打卡频率
     * @param context
     */
    public void showClockFrequencyDialogFromBottom(Activity context,
                                               View view,int clockInFrequencyType, View.OnClickListener onSureClick) {
        // The field is cleared first, so a new dialog is built on each call around the caller's
        // view, which must contain every id looked up below; a missing id yields null and the
        // calls on it throw.
        disMissClockFrequencyDialog();
        if (mClockFrequencyDialog == null) {
            mClockFrequencyDialog = new ClockFrequencyDialog(context, R.style.Theme_Dialog);
            View layoutCancel = view.findViewById(R.id.tv_cancel_frequency);
            TextView tvTypeEveryday = (TextView) view.findViewById(R.id.tv_type_everyday);
            TextView tvTypeTwoDay = (TextView) view.findViewById(R.id.tv_type_two_day);
            TextView tvTypeWorkday = (TextView) view.findViewById(R.id.tv_type_workday);
            TextView tvTypeLearn = (TextView) view.findViewById(R.id.tv_type_cus);
            ImageView ivTypeEveryday = (ImageView) view.findViewById(R.id.iv_type_everyday);
            ImageView ivTypeTwoDay = (ImageView) view.findViewById(R.id.iv_type_two_day);
            ImageView ivTypeWorkday = (ImageView) view.findViewById(R.id.iv_type_workday);
            ImageView ivTypeLearn = (ImageView) view.findViewById(R.id.iv_type_cus);
            View layoutTypeEveryday = view.findViewById(R.id.layout_type_everyday);
            View layoutTypeTwoDay = view.findViewById(R.id.layout_type_two_day);
            View layoutTypeWorkday = view.findViewById(R.id.layout_type_workday);
            View layoutTypeCus = view.findViewById(R.id.layout_type_cus);

            // Only values 1 to 4 mark an option, by selecting its text and showing its check
            // image; any other type leaves all four unmarked. The code sets marks but never clears
            // them.
            switch (clockInFrequencyType) {
                case 1:
                    tvTypeEveryday.setSelected(true);
                    ivTypeEveryday.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    tvTypeTwoDay.setSelected(true);
                    ivTypeTwoDay.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tvTypeWorkday.setSelected(true);
                    ivTypeWorkday.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tvTypeLearn.setSelected(true);
                    ivTypeLearn.setVisibility(View.VISIBLE);
                    break;
            }

            // One listener receives clicks from the four option rows and the cancel view, so it
            // has to tell them apart by the clicked View; this method attaches no dismissal to
            // those clicks.
            layoutTypeEveryday.setOnClickListener(onSureClick);
            layoutTypeTwoDay.setOnClickListener(onSureClick);
            layoutTypeWorkday.setOnClickListener(onSureClick);
            layoutTypeCus.setOnClickListener(onSureClick);
            layoutCancel.setOnClickListener(onSureClick);


            mClockFrequencyDialog.setContentView(view);
            // With no window the method returns before styling and before showCustomDialogComm, so
            // nothing is shown while mClockFrequencyDialog still holds the new dialog.
            if (mClockFrequencyDialog.getWindow() == null) return;
            WindowManager.LayoutParams lp = mClockFrequencyDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is 70% of the stored screen height, truncated to int: a screenHeight of 1920
            // gives 1344.
            int dialogHeight = (int) (BaseApplication.getInstance().screenSize.screenHeight * 0.7f);
            lp.height = dialogHeight;
            mClockFrequencyDialog.getWindow().setAttributes(lp);
            mClockFrequencyDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mClockFrequencyDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mClockFrequencyDialog.setCancelable(true);
            mClockFrequencyDialog.setCanceledOnTouchOutside(true);
        }
        showCustomDialogComm(mClockFrequencyDialog, context);
    }

    /**
     * Dismisses only when showing, but drops the reference in every case, so the next show builds
     * a new dialog.
     */
    public void disMissClockFrequencyDialog() {
        if (mClockFrequencyDialog != null) {
            if (mClockFrequencyDialog.isShowing()) {
                mClockFrequencyDialog.dismiss();
            }
            mClockFrequencyDialog = null;
        }
    }

    /**
     * Generic bottom sheet for any caller view, sharing mCustomDialog with the pickers.
     */
    public void showDialogFromBottom(Activity context, View view) {
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCustomDialog.getWindow().setAttributes(lp);
            mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mCustomDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    public void showDialogFromBottom(Activity context, View view,boolean canelabel) {
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCustomDialog.getWindow().setAttributes(lp);
            mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // canelabel controls only closing on outside taps; this code leaves back-press
            // cancelation at the dialog's default.
            mCustomDialog.setCanceledOnTouchOutside(canelabel);//点外部关闭
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    //弹出分享界面
    public void showShareDialogFromBottom(Activity context, boolean isTeacher, boolean isCreator, boolean isEnd, int type, ShareDialog.ItemClick
            itemClick) {
        // Delegates with isTransmit false and no dismiss listener.
        showShareDialogFromBottom(context, isTeacher, isCreator, false, isEnd, type, itemClick);
    }

    //弹出分享界面
    public void showShareDialogFromBottom(Activity context, boolean isTeacher, boolean isCreator, boolean isTransmit, boolean isEnd
            , int type, ShareDialog.ItemClick
            itemClick) {
        dissMissShareDialog();
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(context, R.style.Theme_Dialog, isTeacher, isCreator, isTransmit, isEnd, type, itemClick);
            // With no window the styling is skipped but the sheet is still shown; height
            // WRAP_CONTENT lets it size to its content.
            if (mShareDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mShareDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mShareDialog.getWindow().setAttributes(lp);
                mShareDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
                mShareDialog.setCanceledOnTouchOutside(true);//点外部关闭
            }
        }
        showCustomDialogComm(mShareDialog, context);
    }

    //弹出分享界面
    public void showShareDialogFromBottom(Activity context, boolean isTeacher, boolean isCreator, boolean isEnd, int type, ShareDialog.ItemClick
            itemClick, DialogInterface.OnDismissListener onCancel) {
        dissMissShareDialog();
        if (mShareDialog == null) {
            // isTransmit is fixed to false in this overload.
            mShareDialog = new ShareDialog(context, R.style.Theme_Dialog, isTeacher, isCreator, false, isEnd, type, itemClick);
            if (mShareDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mShareDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mShareDialog.getWindow().setAttributes(lp);
                mShareDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
                mShareDialog.setCanceledOnTouchOutside(true);//点外部关闭
                // onCancel is attached only inside the window check, so when getWindow() returns
                // null the sheet is shown without it.
                mShareDialog.setOnDismissListener(onCancel);
            }
        }
        showCustomDialogComm(mShareDialog, context);
    }

    //弹出分享界面
    public void showTaskShareDialogFromBottom(Activity context, TaskShareDialog.ItemClick
            itemClick,DialogInterface.OnDismissListener cancelListener) {
        // mTaskShareDialog is separate from mShareDialog, so a task share sheet and a share sheet
        // are tracked independently.
        dissMissTaskShareDialog();
        if (mTaskShareDialog == null) {
            mTaskShareDialog = new TaskShareDialog(context, R.style.Theme_Dialog, itemClick);
            if (mTaskShareDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mTaskShareDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTaskShareDialog.getWindow().setAttributes(lp);
                mTaskShareDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
                mTaskShareDialog.setCanceledOnTouchOutside(true);//点外部关闭
                mTaskShareDialog.setOnDismissListener(cancelListener);
            }
        }
        showCustomDialogComm(mTaskShareDialog, context);
    }

    //弹出分享界面
    public void showTaskShareDialogFromBottom(Activity context, TaskShareDialog.ItemClick
            itemClick, ShareItemClick clickShare,DialogInterface.OnDismissListener cancelListener) {
        dissMissTaskShareDialog();
        if (mTaskShareDialog == null) {
            mTaskShareDialog = new TaskShareDialog(context, R.style.Theme_Dialog, itemClick);
            if (mTaskShareDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mTaskShareDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mTaskShareDialog.getWindow().setAttributes(lp);
                mTaskShareDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
                mTaskShareDialog.setCanceledOnTouchOutside(true);//点外部关闭
                mTaskShareDialog.setOnDismissListener(cancelListener);
                // clickShare is set only when the window exists, like the dismiss listener above
                // it.
                mTaskShareDialog.setShareItemClick(clickShare);
            }
        }
        showCustomDialogComm(mTaskShareDialog, context);
    }

    public void showSameBehaviourDialog(AppCompatActivity mActivity, String title, boolean showOnlyitem,
                                     SameBehaviourDialog.BtnClickListener listener,String dialogTag) {
        // The held dialog is cleared even when the activity is null and nothing new is shown.
        dismissSameBehaviourDialog();
        if (mActivity != null) {
            mSameBehaviourDialog = new SameBehaviourDialog();
            mSameBehaviourDialog.setmTitle(title);
            mSameBehaviourDialog.setShowOnlyItem(showOnlyitem);
            mSameBehaviourDialog.setBtnClickListener(listener);
            mSameBehaviourDialog.show(mActivity.getSupportFragmentManager().beginTransaction(), dialogTag);
        }
    }

    public void dismissSameBehaviourDialog() {
        if (mSameBehaviourDialog != null) {
            mSameBehaviourDialog.dismissAllowingStateLoss();
            mSameBehaviourDialog = null;
        }
    }

    //弹出分享界面
    public void showShareDialogFromBottom(Activity context, boolean isTeacher, boolean isCreator, boolean isTransmit, boolean isEnd
            , int type, ShareDialog.ItemClick
            itemClick, DialogInterface.OnDismissListener onCancel) {
        // Eight-argument form: both isTransmit and onCancel come from the caller.
        dissMissShareDialog();
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(context, R.style.Theme_Dialog, isTeacher, isCreator, isTransmit, isEnd, type, itemClick);
            if (mShareDialog.getWindow() != null) {
                WindowManager.LayoutParams lp = mShareDialog.getWindow().getAttributes();
                lp.gravity = Gravity.BOTTOM;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mShareDialog.getWindow().setAttributes(lp);
                mShareDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
                mShareDialog.setCanceledOnTouchOutside(true);//点外部关闭
                mShareDialog.setOnDismissListener(onCancel);
            }
        }
        showCustomDialogComm(mShareDialog, context);
    }
    
    public void showDialogFromBottom(Activity context, View view,int dialogWidth){
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // dialogWidth is written to the window as given: a pixel count, or a LayoutParams
            // constant such as MATCH_PARENT (-1) or WRAP_CONTENT (-2).
            lp.width = dialogWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mCustomDialog.getWindow().setAttributes(lp);
            mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mCustomDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    public void showDialogFromBottom(Activity context, View view,int dialogHeight,
                                     DialogInterface.OnDismissListener listener) {
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // dialogHeight fixes the window height, with the same pixel-or-constant meaning as
            // dialogWidth above; the listener is attached only when non-null.
            lp.height = dialogHeight;
            mCustomDialog.getWindow().setAttributes(lp);
            mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mCustomDialog.setCanceledOnTouchOutside(true);//点外部关闭
            if (listener != null) {
                mCustomDialog.setOnDismissListener(listener);
            }
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    /**
     * Last step of each plain-Dialog show method: showing a dialog for an activity that is
     * finishing or destroyed can throw, so those cases are skipped without any error.
     */
    private void showCustomDialogComm(Dialog dialog, Activity context) {
        boolean contextNotNull = false;
        if (context != null) {
            // Activity.isDestroyed() exists only from API 17 (JELLY_BEAN_MR1); on older versions
            // the flag stays false and only isFinishing() guards the show. contextNotNull holds
            // the isDestroyed() result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                contextNotNull = context.isDestroyed();
            }
        }
        // The single & evaluates both of its operands, but && binds looser, so isFinishing() is
        // reached only when context is non-null and not destroyed; e.g. a null context makes the
        // middle term false and evaluation stops.
        if (dialog !=null && context != null &! contextNotNull && !context.isFinishing()) {
            dialog.show();
            // After a show the dialog is also passed to VdsAgent.showDialog from the imported
            // growingio SDK; skipped shows are not passed on.
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Called by callers and as the first step of each method that fills mCustomDialog; dismisses
     * only if showing but always clears the field, so the next show builds a new dialog.
     */
    public void dissMissCustomDialog() {
        if (mCustomDialog != null) {
            if (mCustomDialog.isShowing()) {
                mCustomDialog.dismiss();
            }
            mCustomDialog = null;
        }
    }

    /**
     * Same pattern for the share sheet: dismiss when showing, then drop the reference.
     */
    public void dissMissShareDialog() {
        if (mShareDialog != null) {
            if (mShareDialog.isShowing()) {
                mShareDialog.dismiss();
            }
            mShareDialog = null;
        }
    }

    /**
     * Same pattern for the task share sheet, independent of dissMissShareDialog.
     */
    public void dissMissTaskShareDialog() {
        if (mTaskShareDialog != null) {
            if (mTaskShareDialog.isShowing()) {
                mTaskShareDialog.dismiss();
            }
            mTaskShareDialog = null;
        }
    }

    public void showPickerDialogFromBottom(Activity context, String timeStr,
                                           OnListPickerClickOrSelectListener onSureClick, String[] data) {
        dissMissCustomDialog();
        if (mCustomDialog == null) {
            // data is the array of options handed to ListDialogView along with timeStr; its close
            // callback has the same showing check as the time pickers.
            ListDialogView pickerListDialogView = new ListDialogView(context, R.layout.popupwindow_list,
                    timeStr,
                    new CustomerClickListener() {
                        @Override
                        public void click(View v) {
                            if (mCustomDialog != null && mCustomDialog.isShowing()) {
                                mCustomDialog.dismiss();
                                mCustomDialog = null;
                            }
                        }
                    }, onSureClick, data);
            pickerListDialogView.initData();
            View view = pickerListDialogView.getRootView();
            mCustomDialog = new CustomDialog(context, R.style.Theme_Dialog);
            mCustomDialog.setContentView(view);
            WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mCustomDialog.getWindow().setAttributes(lp);
            mCustomDialog.getWindow().setWindowAnimations(R.style.shotcutDialogAnimation);
            mCustomDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mCustomDialog.setCanceledOnTouchOutside(true);//点外部关闭
        }
        showCustomDialogComm(mCustomDialog, context);
    }

    public void showCustomFragmentDialog(AppCompatActivity activity, boolean isTouchOutCancel,
                                          View contentView, FragmentManager fragmentManager,String tag) {
        // This fragment dialog is reused while it is not added. An instance that is still added is
        // dismissed and replaced by a new one, which is shown under the given tag.
        if (customFragmentDialog != null && customFragmentDialog.isAdded()) {
            customFragmentDialog.dismissAllowingStateLoss();
            customFragmentDialog = null;
        }
        if (customFragmentDialog == null) {
            customFragmentDialog = new CustomFragmentDialog();
        }
        customFragmentDialog.setContentView(contentView);
        customFragmentDialog.setTouchOutCancel(isTouchOutCancel);
        // activity serves only as a null check: the dialog is shown on the passed fragmentManager,
        // which may differ from the activity's, and VdsAgent receives the same manager and tag.
        if (activity != null) {
            customFragmentDialog.show(fragmentManager, tag);
            VdsAgent.showDialogFragment(customFragmentDialog, fragmentManager, tag);
        }
    }

    public void showCustomFragmentDialog(AppCompatActivity activity, boolean isTouchOutCancel,
                                         View contentView, FragmentManager fragmentManager,String tag,
                                         DialogInterface.OnDismissListener listener) {
        // Same reuse rule as the overload above; the listener is handed to
        // addDialogDissmissListener before showing, on a reused instance as well.
        if (customFragmentDialog != null && customFragmentDialog.isAdded()) {
            customFragmentDialog.dismissAllowingStateLoss();
            customFragmentDialog = null;
        }
        if (customFragmentDialog == null) {
            customFragmentDialog = new CustomFragmentDialog();
        }
        customFragmentDialog.setContentView(contentView);
        customFragmentDialog.addDialogDissmissListener(listener);
        customFragmentDialog.setTouchOutCancel(isTouchOutCancel);
        if (activity != null) {
            customFragmentDialog.show(fragmentManager, tag);
            VdsAgent.showDialogFragment(customFragmentDialog, fragmentManager, tag);
        }
    }

    /**
     * Dismisses whether or not the dialog was added and drops the reference, so the next
     * showCustomFragmentDialog builds a new one.
     */
    public void dismissCustomFragmentDialog() {
        if (customFragmentDialog != null) {
            customFragmentDialog.dismissAllowingStateLoss();
            customFragmentDialog = null;
        }
    }
}
