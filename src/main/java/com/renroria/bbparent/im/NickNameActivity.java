/*
 * Lets the user edit their own nickname within a discussion group. The intent supplies the current
 * name and the raw discussion id. The confirm button turns on only when the trimmed text is
 * non-empty and differs from the original. Confirming sends the cut group id, the user's rc id and
 * the trimmed text to the presenter, which reports start, success or failure. On success the local
 * member info is updated under the raw id. The new name is then returned with RESULT_OK.
 */
package com.renroria.bbparent.im;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import butterknife.BindView;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.entity.GroupMemberEntity;
import com.velrorix.lib.reconsitution.present.im.EditGroupNicknamePresenter;
import com.velrorix.lib.reconsitution.present.im.GroupSettingContract;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ClearEditText;
import com.velrorix.lib.views.PageTitleView;
import com.renroria.bbparent.R;

import online.talberex.kim.service.ServiceManager;

public class NickNameActivity extends BaseContentActivity implements
        GroupSettingContract.IEditGroupNicknameView<GroupMemberEntity>, TextWatcher {

    @BindView(R.id.input_name)
    ClearEditText inputName;
    /**
     * Original name from the intent; isChanged compares the trimmed input against it.
     */
    private String str_name;//本讨论组昵称
    /**
     * Raw discussion id as received, used for the local member update; discussId holds the
     * ImUtil.cutGroupUid form sent to the presenter.
     */
    private String identify = "";
    private String discussId = "";

    private EditGroupNicknamePresenter editGroupNicknamePresenter;

    @Override
    protected int getRealContentId() {
        fitSystemWithSoftMode(20);
        return R.layout.activity_nick_name;
    }

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.setTitleName("我在本讨论组的昵称");
            mPageTitle.hideBackBtn();
            mPageTitle.showBackTxt("取消");
            // Disabled at first because the box starts out holding the unchanged original name.
            mPageTitle.setMoreConfirmEnable(false);
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    // The keyboard is hidden before finishing so it does not stay up over the
                    // previous screen.
                    if (inputName != null) {
                        SoftInputUtil.hiderKeyboard(inputName);
                    }

                    NickNameActivity.this.finish();
                    finishTransation();
                }
            });
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    // The save runs only when text is present and the user has an rc identity;
                    // otherwise the tap does nothing.
                    if (validate() && inputName.getText() != null) {
                        SoftInputUtil.hiderKeyboard(inputName);

                        if (mUser != null && mUser.rc != null) {
                            editGroupNicknamePresenter.editGroupNickname(discussId,
                                    mUser.rc.rc_user_id,
                                    inputName.getText().toString().trim());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String full_name = intent.getStringExtra("full_name");
            String discuss_id = intent.getStringExtra("discuss_id");
            str_name = full_name;
            identify = discuss_id;
            discussId = ImUtil.cutGroupUid(discuss_id);
            // The text is set before the watcher is added below, so the initial fill does not
            // toggle the confirm button; the cursor is then moved to the end.
            inputName.setText(full_name);
            if (inputName.getText() != null) {
                inputName.setSelection(inputName.getText().length());
            }
        }
        SoftInputUtil.showKeyboard(inputName);
        editGroupNicknamePresenter = new EditGroupNicknamePresenter(this);
        // The presenter is tied to this activity's lifecycle as an observer.
        addLifeCyclerObserver(editGroupNicknamePresenter);
        inputName.addTextChangedListener(this);

    }

    private boolean isChanged(String afterText) {
        // Null-safe comparison: with original "Tom", "Tom" gives false and "Tommy" gives true;
        // with a null original, any text gives true.
        if (TextUtils.equals(str_name, afterText)) {
            return false;
        }
        return true;
    }

    private boolean validate() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (inputName != null) {
            SoftInputUtil.hiderKeyboard(inputName);
        }

        super.onBackPressed();
        finishTransation();
    }

    @Override
    public void onStartEditGroupNickname() {
        mProgressDialog.showUpLoadProgressDialog(this, TAG, "正在保存");
    }

    @Override
    public void onEditGroupNicknameSuccess(GroupMemberEntity groupMemberEntity) {
        t("im_taolunzunicheng");
        // If the entity or user data is missing, no result is set and the progress dialog is left
        // for onDestroy to dismiss.
        if (groupMemberEntity != null && mUser != null && mUser.rc != null) {
            ServiceManager.getInstance().imUserService.updateGroupMemberInfo(identify, mUser.rc.rc_user_id,
                    groupMemberEntity.talk_group_nick);

            mProgressDialog.dissMissUploadProgressDialog();
            ToastUtils.showIconCenter(R.drawable.toast_suss, "保存成功");

            Intent intent = new Intent();
            intent.putExtra("full_name", groupMemberEntity.talk_group_nick);
            setResult(RESULT_OK, intent);
        }

        // The screen closes after any success callback, whether or not a result was set.
        finishTransation();
    }

    @Override
    public void onEditGroupNicknameFailed(int errorCode, String errorMsg) {
        // On failure the screen stays open so the user can retry; a toast appears only when a
        // message is given.
        mProgressDialog.dissMissUploadProgressDialog();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (inputName.getText() != null) {
            String last = inputName.getText().toString().trim();
            // For original "Tom": "" and "  Tom " (trimmed to "Tom") keep confirm off, while
            // "Tommy" turns it on.
            mPageTitle.setMoreConfirmEnable(!TextUtils.isEmpty(last) && isChanged(last));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the success path that skips dismissal and any save still running at destruction.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissUploadProgressDialog();
        }
    }
}
