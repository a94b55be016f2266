/*
 * Shows a receipt-choice dialog for one notice and submits the chosen option. initData reads the
 * notice id, child id and options from the intent, copies them into PTSelectBean items and opens
 * the select dialog. Confirming leads to a second confirm dialog. Then commitSelect runs under a
 * loading dialog, and dismissing that dialog finishes the activity. isCanDismiss decides whether
 * cancelling the select dialog closes the screen.
 */
package com.pt.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.dialogs.SelectDialog;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTSelectBean;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.PTSubmitSelectPresenter;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PTChooseNoticeSelectActivity extends BaseActivity implements PTContract.IPTCommitSelectView<String> {
	private List<NoticeDetailEntity.SelectBean> select;
	private String annId;
	private String childId;
	private PTChooseSelectAdapter adapter;
	private PTSubmitSelectPresenter selectPresenter;
	/**
	 * While false, onCancelClick leaves the activity open.
	 */
	private boolean isCanDismiss = true;
	private boolean isFromList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewResId(R.layout.pt_choose_notice_select_activity);
	}

	@Override
	protected void initView() {
		if (mImmersionBar != null && mImmersionBar.getBarParams() != null) {
			mImmersionBar.fitsSystemWindows(false).
				transparentStatusBar().
				statusBarDarkFont(true, 0.2f).
				init();
		}
		selectPresenter = new PTSubmitSelectPresenter(this);
		addLifeCyclerObserver(selectPresenter);
	}


	@Override
	protected void initData() {
		// Without an intent the ids stay null and the option list is empty, but the dialog is
		// still shown.
		if (getIntent() != null) {
			annId = getIntent().getStringExtra("notify_id");
			childId = getIntent().getStringExtra("child_uid");
			select = getIntent().getParcelableArrayListExtra("data");
			isFromList = getIntent().getBooleanExtra("clockin_from_list", false);
		}
		List<PTSelectBean> list = new ArrayList<>();
		// Only the content and id of each option are carried into its PTSelectBean.
		if (select != null && !select.isEmpty()) {
			for (int i = 0; i < select.size(); i++) {
				PTSelectBean ptSelectBean = new PTSelectBean();
				ptSelectBean.setContent(select.get(i).s_content);
				ptSelectBean.setId(select.get(i).s_id);
				list.add(ptSelectBean);
			}
		}
		adapter = new PTChooseSelectAdapter(this, list);
		showSelect();


	}

	private void showSelect() {
		mProgressDialog.showSelectDialog(this, "请选择回执", adapter, new NormalItemDecoration(0, 1, false, true, false, Color.parseColor("#EFF0F4")), new SelectDialog.SelectClickListener() {
			@Override
			public void onSureClick() {

				// getSelectData is null until an option is tapped, so confirming before that only
				// shows a toast.
				if (adapter.getSelectData() == null) {
					ToastUtils.showIconCenter(R.drawable.wrong_toast, "请选择回执");
				} else {
					// Set before dismissSelectDialog so that onCancelClick, if the dismissal
					// triggers it, does not finish the activity.
					isCanDismiss = false;
					mProgressDialog.dismissSelectDialog();
					mProgressDialog.showDelConfirmDialog(PTChooseNoticeSelectActivity.this, "提交回执", "取消", "确定", "提交后不可修改，你确定要提交吗？", Color.parseColor("#393C46"), toString(), new DialogDeleteConfirm.BtnClickListener() {
						@Override
						public void onOK() {
							isCanDismiss = false;
							selectPresenter.commitSelect(adapter.getSelectData().getId(), annId, childId);
							mProgressDialog.showLoadingDialog(PTChooseNoticeSelectActivity.this, "正在提交", new LoadingDialog.LoadingDismissListener() {
								@Override
								public void onDisMissListener(int loadingType) {
									// Whenever the loading dialog is dismissed, the activity
									// finishes.
									finish();
									overridePendingTransition(0, R.anim.no_anim);

								}
							});
						}

						@Override
						public void onCancle() {
							// Declining the confirm dialog drops the submission and closes the
							// screen.
							isCanDismiss = true;
							finish();
							overridePendingTransition(0, R.anim.no_anim);
						}
					});

				}
			}

			@Override
			public void onCancelClick() {
				HhixLog.e("cancel-->" + adapter.getSelectData());
				if (isCanDismiss) {
					finish();
					overridePendingTransition(0, R.anim.no_anim);

				}
			}
		}, false);
	}

	@Override
	public void onStartPTCommitSelect() {
		isCanDismiss = true;
	}

	@Override
	public void onPTCommitSelectSuccess(String s) {
		// When this screen was opened from a list, the notice detail screen is started for the
		// same notice and child.
		if (isFromList) {
			Intent intent = new Intent(this, PTNoticeDetailActivity.class);
			intent.putExtra("notify_id", annId);
			intent.putExtra("child_uid", childId);
			startActivity(intent);
		}
		mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.success, "提交成功");
		// Announces the reply through EventPoster for this notice and child.
		EventPoster.post(new DynamicEvent(annId, 1, DynamicEvent.Action.reply, childId));
	}

	@Override
	public void onPTCommitSelectFailed(int errorCode, String errorMsg) {
		mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Dismisses the loading and confirm dialogs, then finishes with the same no_anim exit as
		// the other exits.
		mProgressDialog.dissMissLoadingDialog();
		mProgressDialog.dissMissDelConfirmDialog();
		finish();
		overridePendingTransition(0, R.anim.no_anim);
	}
}
