/*
 * Runs a search over the message history of one chat or group, with the search box in this
 * activity and the results in a fragment. The fragment comes from the shared message service and
 * fills the content frame. The chat target and the group flag are read once from the launching
 * intent. Each text edit forwards the trimmed query to the fragment. The fragment calls back
 * through onToChat when the user leaves search for a chat; this screen then closes and posts a
 * finish RefreshEvent.
 */
package com.renroria.bbparent.im;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.event.RefreshEvent;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.views.ClearEditText;
import com.renroria.bbparent.R;

import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.serviceimpl.rc.ui.message.MessageSearchFragment;

import org.greenrobot.eventbus.EventBus;

public class MessageHistoryActivity extends BaseContentActivity implements View.OnClickListener, TextWatcher, MessageSearchFragment.IMessageSearchPageCallback {
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.frame_content)
    FrameLayout frameContent;

    /**
     * Null when the message service supplies no fragment; every use checks for null, so search
     * then does nothing.
     */
    private MessageSearchFragment searchFragment;
    /**
     * Read once in initData and passed with every query; stays null if the activity starts without
     * an intent.
     */
    private String targetId;
    /**
     * Defaults to false when the intent lacks the extra or is missing.
     */
    private boolean inGroup;


    @Override
    protected int getRealContentId() {
        return R.layout.activity_talk_history;
    }

    @Override
    protected void initView() {
        tvCancel.setOnClickListener(this);
        etSearch.addTextChangedListener(this);
        // The title bar is hidden and the keyboard opened so the user can type into the search box
        // straight away.
        mPageTitle.hide();
        etSearch.setCursorVisible(true);
        etSearch.requestFocus();
        SoftInputUtil.showKeyboard(etSearch);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            targetId = intent.getStringExtra("targetId");
            inGroup = intent.getBooleanExtra("inGroup", false);
        }

        // The cast throws ClassCastException if the service returns any other fragment type.
        searchFragment = (MessageSearchFragment) ServiceManager.getInstance().messageService.getMessageSearchFragment();
        if (searchFragment != null) {
            // The callback is registered before the fragment is attached, so onToChat can reach
            // this activity from the start.
            searchFragment.setMessageSearchPageCallback(this);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            FragmentTransaction replaceTransaction = fragmentTransaction.replace(R.id.frame_content, searchFragment);
            // Reports the replace to the GrowingIO agent, passing the original transaction and the
            // one replace returned.
            VdsAgent.onFragmentTransactionReplace(fragmentTransaction, R.id.frame_content, searchFragment, replaceTransaction);
            replaceTransaction.commit();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                finishTransation();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishTransation();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit, clearing included, starts a new search; for example "  hi " is searched as
        // "hi" and an emptied box sends "".
        if (searchFragment != null) {
            searchFragment.searchMessage(targetId, inGroup, s.toString().trim());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher so no further text changes reach the fragment after destruction.
        etSearch.removeTextChangedListener(this);
    }

    /**
     * Fragment callback: closes this screen first, then posts a RefreshEvent carrying "finish" to
     * EventBus subscribers.
     */
    @Override
    public void onToChat() {
        finishTransation();
        EventBus.getDefault().post(new RefreshEvent("finish"));
    }
}
