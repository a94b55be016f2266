/*
 * Shows a comment-entry bar on top of the activity's decor view, keeps unsent drafts, and sends
 * comments through AddCommentsPresenter, which reports back through the IAddCommentsView methods
 * below. showCommentView builds and attaches the bar, restores the draft and opens the keyboard. A
 * global-layout listener then lifts the input area above the keyboard. hideCommentView removes
 * that listener, saves the draft and notifies the ICommentCallback. showCommentView must run
 * before hideCommentView or setCommentEditHint, because both use the views it creates.
 */
package com.velrorix.lib.utils;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.reconsitution.present.clockin.AddCommentsPresenter;
import com.velrorix.lib.reconsitution.present.clockin.ClockInContract;

import java.util.HashMap;
import java.util.Map;

public class ClockInCommentUtil implements ClockInContract.IAddCommentsView<CommentEntity> {
    /**
     * Content-view height, read once on the first layout callback and reused for every later
     * keyboard check; it stays 0 until then.
     */
    private int screenHeight = 0;

    private View commentView;
    private RelativeLayout commentLayout;
    private View commentClickView;
    private EditText commentEdit;
    private TextView commentSubmit;
    private LinearLayout commentBotView;
    /**
     * The bar attached by the previous showCommentView call, removed before the next one is
     * attached so that only one bar stays in the decor view.
     */
    private View preView;

    /**
     * Unsent drafts, keyed by parent id when one is set and by target id otherwise; written on
     * hide, read on show and cleared after a successful submit.
     */
    private Map<String, String> mCommentsCacheMap = new HashMap<String, String>();

    private String TAG = getClass().getSimpleName();
    private BaseActivity mActivity = null;
    private DialogUtils mProgressDialog = null;

    private String mTargetId = "";
    /**
     * "1" is set by the showCommentView overloads and "2" by the showTaskCommentView overloads.
     */
    private String mTargetType = "1";
    private String mParentId = "";
    private String mChildId = "";

    private AddCommentsPresenter addCommentsPresenter = null;

    private ICommentCallback commentCallback = null;

    public ClockInCommentUtil(BaseActivity activity, DialogUtils progressDialog, ICommentCallback callback) {
        mActivity = activity;
        commentCallback = callback;
        mProgressDialog = progressDialog;
        addCommentsPresenter = new AddCommentsPresenter(this);
        // The presenter is registered with the activity through addLifeCyclerObserver, and its
        // results come back to this object through the view callbacks.
        activity.addLifeCyclerObserver(addCommentsPresenter);
    }

    public void showCommentView(String targetId, String parentId) {
        showCommentView(targetId, "1", parentId,"");
    }

    public void showCommentView(String targetId, String parentId,String childId) {
        showCommentView(targetId, "1", parentId,childId);
    }

    public void showTaskCommentView(String targetId) {
        showCommentView(targetId, "2", "","");
    }

    public void showTaskCommentView(String targetId, String parentId) {
        showCommentView(targetId, "2", parentId,"");
    }

    public void showTaskCommentView(String targetId, String parentId,String childId) {
        showCommentView(targetId, "2", parentId,childId);
    }
    /**
     * Each call inflates a fresh bar and rewires its listeners, so every view field points at the
     * newest bar.
     */
    public void showCommentView(String targetId, String targetType, String parentId,String childId) {
        mTargetId = targetId;
        mTargetType = targetType;
        mParentId = parentId;
        mChildId = childId;
        commentView = LayoutInflater.from(mActivity).inflate(R.layout.view_comment_bottom, null);
        if (preView != null) {
            ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(preView);
        }

        commentLayout = (RelativeLayout) commentView.findViewById(R.id.comment_layout);
        commentClickView = commentView.findViewById(R.id.comment_click_view);
        commentEdit = (EditText) commentView.findViewById(R.id.comment_edit);
        commentSubmit = (TextView) commentView.findViewById(R.id.comment_submit);
        commentBotView = (LinearLayout) commentView.findViewById(R.id.comment_bot_view);

        commentClickView.setOnClickListener(onClickListener);
        commentSubmit.setOnClickListener(onClickListener);
        // The watcher is added before setText below, so restoring a draft also sets the enabled
        // state and alpha of the submit button.
        commentEdit.addTextChangedListener(textWatcher);

        // These heights are read only for the log line.
        View decorView = mActivity.getWindow().getDecorView();
        View contentView = mActivity.findViewById(android.R.id.content);
        int dH = decorView.getHeight();
        int cH = contentView.getHeight();
        int cP = contentView.getPaddingBottom();
        HhixLog.d("ClockInCommentUtil", "dH=" + dH + ",cH=" + cH + ",cP=" + cP);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(commentView);
        preView = commentView;

        String commStr = "";
        // The draft key follows the same parent-then-target order used when saving in
        // hideCommentView.
        if (!TextUtils.isEmpty(mParentId)) {
            commStr = mCommentsCacheMap.get(mParentId);
        } else if (!TextUtils.isEmpty(mTargetId)) {
            commStr = mCommentsCacheMap.get(mTargetId);
        }
        commentEdit.setText(commStr == null ? "" : commStr);
        commentLayout.setVisibility(View.VISIBLE);
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        // A listener is added on every show and removed in hideCommentView; a missing hide would
        // leave extra listeners running.
        commentLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        SoftInputUtil.showKeyboard(commentEdit);
    }

    public boolean isCommentResumed() {
        return commentLayout != null && commentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Treats a drop in the visible frame of more than a third of the screen as an open keyboard.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            if (mActivity != null) {
                Rect r = new Rect();
                mActivity.findViewById(android.R.id.content).getWindowVisibleDisplayFrame(r);
                if (screenHeight == 0) {
                    screenHeight = mActivity.findViewById(android.R.id.content).getHeight();
                }
                int paddingBottom = mActivity.findViewById(android.R.id.content).getPaddingBottom();

                View decorView = mActivity.getWindow().getDecorView();
                int dH = decorView.getHeight();
                HhixLog.d("ClockInCommentUtil", "screenHeight=" + screenHeight + " paddingBottom: " + paddingBottom + " r.bottom: " + r.bottom + " r.top: " + r.top);
                // Example: screenHeight 2000, paddingBottom 0 and r.bottom 1200 give 800, which is
                // above 666, so the bar moves up 800 px.
                int heightDifference = screenHeight - paddingBottom - r.bottom;

                boolean isKeyboardShowing = heightDifference > (screenHeight / 3);
                if (isKeyboardShowing) {
                    // Bottom padding equals the part of the decor view below the content area; the
                    // callback gets the keyboard height so the host can scroll.
                    commentView.setPadding(0, 0, 0, (dH - (screenHeight - paddingBottom)));
                    commentBotView.animate().translationY(-heightDifference).setDuration(0).start();
                    if (commentCallback != null) {
                        commentCallback.scrollTo(heightDifference);
                    }
                } else {
                    // With the keyboard closed, the padding matches the space below the visible
                    // frame, and the bar returns to its resting position.
                    commentView.setPadding(0, 0, 0, (dH - r.bottom));
                    commentBotView.animate().translationY(0).start();
                }
            }

        }
    };

    public void hideCommentView() {
        hideCommentView(false);
    }

    /**
     * isSubmited true skips saving the draft, so the success handler's removal of the draft is not
     * undone.
     */
    private void hideCommentView(boolean isSubmited) {
        commentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        commentLayout.setVisibility(View.GONE);
        SoftInputUtil.hiderKeyboard(commentEdit);
        if (!isSubmited) {
            String commentStr = commentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(mParentId)) {
                mCommentsCacheMap.put(mParentId, commentStr);
            } else if (!TextUtils.isEmpty(mTargetId)) {
                mCommentsCacheMap.put(mTargetId, commentStr);
            }
        }
        if (commentCallback != null) {
            // The callback always receives the target-level draft, even when the text was saved
            // under a parent id.
            commentCallback.onHideView(getTargetIdCacheStr());
        }
    }

    private String getTargetIdCacheStr() {
        // Returns null when nothing is cached for the target, and "" when the target id is empty.
        String commentCache = !TextUtils.isEmpty(mTargetId) ? mCommentsCacheMap.get(mTargetId) : "";
        return commentCache;
    }

    public void setCommentEditHint(String hintStr) {
        commentEdit.setHint(hintStr == null ? "" : hintStr);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Guards calls made before any bar has been built.
            if (commentSubmit == null) {
                return;
            }
            String commentStr = commentEdit.getText().toString().trim();
            // Whitespace-only text counts as empty, which disables and dims the submit button.
            if (TextUtils.isEmpty(commentStr)) {
                commentSubmit.setEnabled(false);
                commentSubmit.setAlpha(0.3f);
            } else {
                commentSubmit.setEnabled(true);
                commentSubmit.setAlpha(1f);
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap outside the input closes the bar and keeps the text as a draft.
            if (v.getId() == R.id.comment_click_view) {
                hideCommentView(false);
            } else if (v.getId() == R.id.comment_submit) {
                // A click that UIUtils.isFastDoubleClick reports as a rapid repeat is ignored, so
                // the comment is not sent twice.
                if (UIUtils.isFastDoubleClick()) {
                    return;
                }
                // Hiding first saves the text as a draft, so a failed submit leaves it ready for
                // the next showCommentView.
                hideCommentView();
                String commentStr = commentEdit.getText().toString().trim();
                // Nothing is sent without a callback or a target id.
                if (commentCallback != null && !TextUtils.isEmpty(mTargetId)) {
                    addCommentsPresenter.addComments(mTargetId, mTargetType, commentStr, mParentId,mChildId);
                }
            }
        }
    };

    public void onDestroy() {
        // Only the newest edit field is detached, because commentEdit always holds the last
        // inflated bar.
        if (textWatcher != null && commentEdit != null) {
            commentEdit.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onStartAddComments() {
        mProgressDialog.showUpLoadProgressDialog(mActivity, TAG, "正在提交");
    }

    @Override
    public void onAddCommentsSuccess(final CommentEntity data) {
        mProgressDialog.dissMissUploadProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, "评论成功");
        // After a 200 ms delay the draft is cleared, the bar is hidden without saving again, and
        // the host gets the new comment.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mParentId)) {
                    mCommentsCacheMap.remove(mParentId);
                } else if (!TextUtils.isEmpty(mTargetId)) {
                    mCommentsCacheMap.remove(mTargetId);
                }
                hideCommentView(true);
                if (data != null && commentCallback != null) {
                    commentCallback.commentsSuccess(data);
                }
            }
        }, 200);
    }

    @Override
    public void onAddCommentsFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissUploadProgressDialog();
        // The draft saved before submitting is kept, so the user can try again.
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }

    public interface ICommentCallback {
        void commentsSuccess(CommentEntity data);

        void onHideView(String commStr);

        void scrollTo(int keyboardH);

        /**
         * Gives empty onHideView and scrollTo, so a subclass only has to implement
         * commentsSuccess.
         */
        public static abstract class Stub implements ICommentCallback {
            @Override
            public void onHideView(String commStr) {

            }

            @Override
            public void scrollTo(int keyboardH) {

            }
        }
    }
}
