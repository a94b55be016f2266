/*
 * Edits a child's name. onCreate reads the child entity and current name from the intent, and
 * initData puts the name in the input field and starts watching it. The title's done button is
 * enabled only while the trimmed text is non-empty and differs from the current name. Done posts
 * the trimmed text to "v1/api/userstep/alterchinfo". On success it posts two refresh events on
 * EventBus and a rename ChildEvent, shows a toast and closes. On failure it only shows a toast and
 * stays open.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import butterknife.BindView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ClearEditText;
import com.velrorix.lib.views.PageTitleView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.model.ChildEvent;
import com.renroria.bbparent.model.DataChangedEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditAttributeActivity extends BaseActivity {

    @BindView(R.id.input_name)
    ClearEditText etName;
    /**
     * The name at open time. The watcher compares against it, and it is not updated after a save.
     */
    private String name;
    private ChildInfoEntity mData;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A null editable counts as empty text, which disables done.
            String words = "";
            if (editable != null) {
                words = editable.toString().trim();
            }
            int length = words.length();
            // With the name "Tom", typing "Tom " trims to "Tom" and keeps done disabled, "Tommy"
            // enables it, and an empty field disables it.
            if (length > 0 && !words.equals(name)) {
                mPageTitle.setMoreTextEnable(true);
            } else {
                mPageTitle.setMoreTextEnable(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mData = intent.getParcelableExtra("child_info");
        name = intent.getStringExtra("child_name");
        setContentViewResId(R.layout.activity_edit_attr);
    }

    @Override
    protected void initView() {
        // Without a title view none of the title setup happens, so there is no done button to save
        // with.
        if (mPageTitle != null) {
            mPageTitle.setBackIcon(R.drawable.header_close);
            mPageTitle.setTitleName(getString(R.string.str_name2));
            mPageTitle.setMoreText(getString(R.string.done));
            // Starts disabled because the field first holds the unchanged name.
            mPageTitle.setMoreTextEnable(false);
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    String nameString = etName.getText().toString().trim();
                    // Hides the keyboard before the request, so it is already gone whether the
                    // save succeeds or fails.
                    SoftInputUtil.hiderKeyboard(etName);
                    alterChildName(nameString);
                }
            });
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    SoftInputUtil.hiderKeyboard(etName);
                    finishTransation();
                }
            });

        }
    }

    private void alterChildName(final String name) {
        // Without child_info in the intent nothing is sent and no message is shown.
        if (mData != null) {
            Map<String, String> requestParams = new HashMap<String, String>();
            // chid picks the child; EditGenderActivity uses the same endpoint with a "gender"
            // value instead of "chname".
            requestParams.put("chid", mData.user_id);
            requestParams.put("chname", name);
            mCommCall = HttpApiUtils.post("v1/api/userstep/alterchinfo", requestParams, new ResultCallBack() {
                @Override
                public void onSuccess(String url, String data, String msg) {
                    EventBus.getDefault().post(new DataChangedEvent("refresh_child_info"));
                    EventBus.getDefault().post(new DataChangedEvent("refresh_child_list"));
                    // The rename event carries the new name, so listeners get it without
                    // reloading.
                    EventPoster.post(new ChildEvent(mData.user_id, ChildEvent.ChildEventType.rename).childName(name));
                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.save_succ));
                    SoftInputUtil.hiderKeyboard(etName);
                    finishTransation();
                }

                @Override
                public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                    ToastUtils.showIconCenter(R.drawable.toast_false, getString(R.string.save_fail));
                }
            });
        }
    }

    @Override
    protected void initData() {
        etName.setText(name);
        // Puts the cursor after the prefilled name.
        etName.setSelection(etName.getText().length());
        // The watcher is added after setText, so prefilling does not fire it and done stays
        // disabled until the user edits.
        etName.addTextChangedListener(textWatcher);
        SoftInputUtil.showKeyboard(etName);
    }

    @Override
    protected void onDestroy() {
        // Removes the watcher before super.onDestroy, and only if the field was bound.
        if (etName != null && textWatcher != null) {
            etName.removeTextChangedListener(textWatcher);
        }
        super.onDestroy();
    }
}
