/*
 * onCreate gathers the application, the current user and a progress dialog helper, and can keep
 * the screen on and register with EventBus. Subclasses then call setContentViewResId, which binds
 * fields and leads through setCommonView to initView and initData. The status bar helpers share
 * one lazily created ImmersionBar. Presenters added as lifecycle observers are removed on destroy.
 * The permission flow stores what was asked for so request() can check again and call the granted
 * or denied hooks.
 */
package com.velrorix.lib.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.velrorix.lib.R;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.permissions.PermissionDialog;
import com.velrorix.lib.permissions.PermissionUtils;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.utils.DialogUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.PageTitleView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;

import retrofit2.Call;

/**
 * 作用：Activity 基类。setContentViewResId 设置布局后绑定视图、找到标题栏，再依次调用 initView 和 initData。
 */
public abstract class BaseActivity extends AppCompatActivity implements PermissionUtils.PermissionCallbacks {
    /**
     * Computed per instance from the runtime class, so each subclass gets its own name without
     * overriding.
     */
    protected String TAG = getClass().getSimpleName();

    protected BaseApplication app; // 全局基础数据
    protected User mUser; // 账户
    /**
     * Cancelled in onDestroy if it is still set, so a request stored here is stopped when the
     * screen closes.
     */
    protected Call<String> mCommCall = null;// 请求控制
    protected DialogUtils mProgressDialog = null;
    protected PageTitleView mPageTitle;
    protected ImmersionBar mImmersionBar;

    /**
     * Keeps every presenter added so onDestroy can remove them from the lifecycle;
     * removeLifeCyclerObserver alone leaves them in this list.
     */
    private List<BasePresenter> lifeCycleList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = BaseApplication.getInstance();
        mProgressDialog = new DialogUtils();
        // With no application instance, mUser stays null and subclasses must allow for that.
        if (app != null) {
            mUser = app.getUser_2();
        }
        if (keepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The isRegistered check avoids a second registration, which EventBus rejects.
        if (isNeedEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected abstract void initView();

    protected abstract void initData();

    public void setContentViewResId(int layoutResID) {
        setContentView(layoutResID);
        // Binding comes after setContentView because the views must exist first. A subclass that
        // calls setContentView directly gets no binding, no title bar and no initView or initData.
        ButterKnife.bind(this);
        setCommonView();
    }

    public void setContentViewResId(View view) {
        setContentView(view);
        ButterKnife.bind(this);
        setCommonView();
    }

    /**
     * Runs once the content is in place: finds the title bar, applies the status bar, then
     * initView and initData, in that order.
     */
    protected void setCommonView() {
        mPageTitle = (PageTitleView) findViewById(R.id.page_title);
        // A layout without page_title leaves mPageTitle null, so subclasses must check it before
        // use.
        if (mPageTitle != null) {
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    onClickBack();
                }
            });
        }
        // Runs before initView, so any status bar call a subclass makes in initView comes after
        // this default.
        if (openStatusBar()) {
            setFitSystem(true);
        }
        initView();
        initData();
    }

    /**
     * The title bar's back button; closes the screen.
     */
    protected void onClickBack() {
        finish();
    }

    protected boolean isNeedEventBus() {
        return false;
    }

    /**
     * True: the base lays the content below a white status bar. False: the screen handles the
     * status bar itself.
     */
    protected boolean openStatusBar() {
        return true;
    }

    protected boolean keepScreenOn() {
        return false;
    }

    /**
     * The event sent each time the screen comes to the front; null or empty sends none.
     */
    protected String getResumeAnalyticsKey() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String key = getResumeAnalyticsKey();
        // Tracking is skipped when the key is null or empty.
        if (!TextUtils.isEmpty(key)) {
            t(key);
        }
    }

    /**
     * t and trackBehaviour both end in BehaviourUtils.track.
     */
    public void t(String value) {
        BehaviourUtils.track(value);
    }

    protected void trackBehaviour(String value) {
        t(value);
    }

    public DialogUtils getProgressDialog() {
        return mProgressDialog;
    }

    public void finishTransation() {
        finish();
        // Called right after finish, so the closing screen leaves with slide_down_out and no enter
        // animation.
        overridePendingTransition(0, R.anim.slide_down_out);
    }

    public void startTransation() {
        // Meant to follow startActivity: the new screen slides up while this one stays still.
        overridePendingTransition(R.anim.slide_up_in, R.anim.no_anim);
    }

    /* 状态栏
     * ***************************************************************************************************************** */

    private ImmersionBar immersionBar() {
        // Created on first use and reused by every helper below; onDestroy destroys it only if it
        // was created.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this);
        }
        return mImmersionBar;
    }

    private void setStatusBarColor(int color) {
        // Below Lollipop the window colour is left alone and only the ImmersionBar settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * fitSystem true: content below a white status bar with dark icons. false: content drawn
     * under a transparent status bar with light icons.
     */
    protected void setFitSystem(boolean fitSystem) {
        if (fitSystem) {
            immersionBar().fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).init();
            setStatusBarColor(Color.WHITE);
        } else {
            immersionBar().fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(false, 0.2f).init();
            setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Content stays under the status bar, which is painted white with dark icons.
     */
    protected void setUnFitSystemColor() {
        immersionBar().fitsSystemWindows(false).statusBarDarkFont(true, 0.2f).init();
        setStatusBarColor(Color.WHITE);
    }

    /**
     * Content stays under a transparent status bar with dark icons.
     */
    protected void setUnFitSystemColorWithDark() {
        immersionBar().fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Transparent status bar over the content; darkFont picks dark or light icons.
     */
    protected void setStatuBarColorAndMode(boolean darkFont) {
        immersionBar().fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(darkFont, 0.2f).init();
        setStatusBarColor(Color.TRANSPARENT);
    }

    protected void fitSystemWithSoftMode() {
        fitSystemWithSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Sets the soft input mode (e.g. 20 = adjustResize | stateHidden) and keeps the content below
     * the status bar, so a resize for the keyboard does not push it under the bar.
     */
    protected void fitSystemWithSoftMode(int softInputMode) {
        getWindow().setSoftInputMode(softInputMode);
        setFitSystem(true);
    }

    /* 生命周期观察者
     * ***************************************************************************************************************** */

    public void addLifeCyclerObserver(BasePresenter lifecycleObserver) {
        if (lifecycleObserver != null) {
            // There is no duplicate check, so adding the same presenter twice lists it twice.
            lifeCycleList.add(lifecycleObserver);
            getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public void removeLifeCyclerObserver(BasePresenter lifecycleObserver) {
        if (lifecycleObserver != null) {
            // Only detaches the presenter from the lifecycle; its entry stays in lifeCycleList
            // until onDestroy clears the list.
            getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending call, EventBus registration and status bar are released before
        // super.onDestroy. Presenters are removed after it, and the list is then emptied.
        if (mCommCall != null) {
            mCommCall.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
        for (int i = 0; i < lifeCycleList.size(); i++) {
            removeLifeCyclerObserver(lifeCycleList.get(i));
        }
        lifeCycleList.clear();
    }

    /* 申请权限
     * ***************************************************************************************************************** */

    private static final int REQ_PER_CODE = 123;
    private String[] perms;
    private String rationale;
    /**
     * -1 means no custom dialog theme; any other value makes request() use requestWithTheme.
     */
    private int theme = -1;

    /**
     * Subclass hooks: when every stored permission is held, both grant hooks run, the no-argument
     * one first. The denied hook runs after any denial.
     */
    protected void hasPermissionsDo() {
    }

    protected void hasPermissionsDo(String[] perms) {
    }

    protected void permissionsDeniedOrCancelDo() {
    }

    /**
     * 正常提示
     */
    public final void requestPermissions(@NonNull String rationale, @NonNull String... perms) {
        requestPermissions(rationale, -1, perms);
    }

    /**
     * 设置dialog主题
     *
     * @param rationale 提示
     * @param theme     dialog 主题
     * @param perms     权限集合
     */
    public final void requestPermissions(@NonNull String rationale, @StyleRes int theme, @NonNull String... perms) {
        this.rationale = rationale;
        this.theme = theme;
        // Stored so that request() can run again later with the same arguments.
        this.perms = perms;
        request();
    }

    /**
     * Does nothing until a request has stored perms. When it runs again for REQ_PER_CODE after a
     * grant, hasPermissions passes and the hooks fire; otherwise the system request is made,
     * themed or not.
     */
    @AfterPermissionGranted(REQ_PER_CODE)
    private void request() {
        if (perms == null) return;
        if (PermissionUtils.hasPermissions(this, perms)) {
            hasPermissionsDo();
            hasPermissionsDo(perms);
        } else if (theme != -1) {
            PermissionUtils.requestWithTheme(this, rationale, REQ_PER_CODE, theme, perms);
        } else {
            PermissionUtils.requestPermissions(this, rationale, REQ_PER_CODE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // PermissionDialog appears only when some permission is permanently denied; the denied
        // hook runs either way.
        if (PermissionUtils.somePermissionPermanentlyDenied(this, perms)) {
            new PermissionDialog().show(this);
        }
        permissionsDeniedOrCancelDo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the base flow's own request is handled here; other codes belong to the subclass.
        if (requestCode == REQ_PER_CODE) {
            PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }
}
