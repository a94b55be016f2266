/*
 * Lets the parent type a class code, looks the class up on the server, and forwards the found
 * class to the next step chosen by the entry type read from the add_child extra. Types 0, 1 and 4
 * go to PerfectParentActivity; any other type goes to JoinClassInfoActivity together with the
 * child from the child_info extra. While a search runs the button and field are disabled, and
 * either result re-enables them. The screen is subscribed to EventBus from onCreate to onDestroy
 * and closes when a finish RefreshEvent arrives, which ConfirmJoinClassActivity posts after a
 * child is added.
 */
package com.renroria.bbparent.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.NewClassEntity;
import com.velrorix.lib.event.RefreshEvent;
import com.velrorix.lib.reconsitution.present.main.MainContract;
import com.velrorix.lib.reconsitution.present.main.SearchClassPresenter;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.ClearEditText;
import com.velrorix.lib.views.LoadingButton;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.userinfo.JoinClassInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnterClassActivity extends BaseActivity implements ClearEditText.OnTextChangedListener,
        View.OnClickListener,MainContract.ISearchClassView<NewClassEntity>{

    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.start_btn)
    LoadingButton startBtn;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    private SearchClassPresenter searchClassPresenter;
    private static final int CODE_LENGTH = 6;
    /**
     * Entry type from the add_child extra, 0 when absent; it selects both the back target and the
     * next screen after a successful search.
     */
    private int type=0;//进入来源
    /**
     * Child from the child_info extra; may be null, and is forwarded only on the
     * JoinClassInfoActivity path.
     */
    private ChildInfoEntity mData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        type=intent.getIntExtra("add_child",0);
        mData = intent.getParcelableExtra("child_info");
        setContentViewResId(R.layout.activity_enter_class);
        fitSystemWithSoftMode(20);
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.enter_class);
        startBtn.setText("查找班级");
        // State 2 is the one afterTextChanged uses for empty input, so the button starts as it
        // does for an empty field.
        startBtn.setState(2);
        mPageTitle.hideMoreBtn();
        etCode.setOnTextChangedListener(this);
        startBtn.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }
    @Override
    protected void onClickBack() {
        // Toolbar back opens the password login screen for type 0 and MainActivity for type 4
        // before closing; other types just close.
        if(type==0){
            startActivity(new Intent(IMApplication.getInstance(), LoginPwdActivity.class));
            super.onClickBack();
        }else if(type==4){
            startActivity(new Intent(IMApplication.getInstance(),MainActivity.class));
            super.onClickBack();
        }
        else {
            super.onClickBack();
        }
    }

    private void gotoFindClass(String validkey){
        searchClassPresenter.searchClass(validkey);
    }

    @Override
    public void onResume() {
        super.onResume();
        BehaviourUtils.track("login_jiaruclass");
    }

    @Override
    protected void initData() {
        // The presenter is created only here, so gotoFindClass depends on initData having run
        // first.
        searchClassPresenter=new SearchClassPresenter(this);
        addLifeCyclerObserver(searchClassPresenter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        /* 按返回键监听 */
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(type==0){//点击返回进入登陆界面
                startActivity(new Intent(IMApplication.getInstance(), LoginPwdActivity.class));
                super.onClickBack();
            }else{
                super.onClickBack();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSuperMsgEvent(RefreshEvent event) {
        // A RefreshEvent with any other event string is ignored.
        if ("finish".equals(event.event)){
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoftInputUtil.hiderKeyboard(etCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button state follows whether the text is empty, without trimming, so a code of only
        // spaces still switches it to 1; onClick trims and rejects that case with a toast.
        if(s!=null){
            if(TextUtils.isEmpty(s.toString())){
                startBtn.setState(2);
            }else{
                startBtn.setState(1);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.start_btn:
                String etCodeStr=etCode.getText().toString().trim();
                if(TextUtils.isEmpty(etCodeStr)){
                    ToastUtils.showIconCenter(R.drawable.wrong_toast,StringUtils.getString(R.string.please_input_class_code));
                }else{
                    gotoFindClass(etCode.getText().toString().trim());
                }
                break;
            case R.id.tv_get_code:
                String content= String.format(StringUtils.getString(R.string.code_get_describe),StringUtils.getString(R.string.app_home_teacher));
                mProgressDialog.showConfirmCodeDialog(this,"班级号说明",
                        "您可联系孩子的班主任获取班级号",
                        "您可在班主任分享的通知单/链接中看到班级号",
                        content,
                        TAG,null);
                break;
        }
    }
    /****************查找班级相关逻辑********************/
    @Override
    public void onStartSearchClass() {
        // Disabling the button and field and hiding the keyboard blocks edits and a second search
        // while the request is pending; both result callbacks undo this.
        startBtn.setEnabled(false);
        etCode.setEnabled(false);
        SoftInputUtil.hiderKeyboard(etCode);
        mProgressDialog.showProgressDialog(this,TAG);
    }

    @Override
    public void onSearchClassSuccess(NewClassEntity entity) {
        mProgressDialog.dissMissProgressDialog();
        startBtn.setEnabled(true);
        etCode.setEnabled(true);
        // A null entity still dismisses the dialog and re-enables input, but opens nothing.
        if(entity != null){
            Intent intent;
            // Types 0, 1 and 4 pass only the class and the type; other types also pass mData.
            if(type==1||type==0||type==4){//直接完善家长信息
                intent = new Intent(this, PerfectParentActivity.class);
                intent.putExtra("class_entity",entity);
                intent.putExtra("add_child",type);
            }else{
                intent = new Intent(this, JoinClassInfoActivity.class);
                intent.putExtra("add_child",type);
                intent.putExtra("child_entity",mData);
                intent.putExtra("class_entity", entity);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onSearchClassFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        startBtn.setEnabled(true);
        etCode.setEnabled(true);
        ToastUtils.showIconCenter( R.drawable.wrong_toast, errorMsg);
    }
}
