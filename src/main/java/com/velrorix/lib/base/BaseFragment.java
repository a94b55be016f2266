/*
 * Base fragment that, on creation, pulls the application instance and its current user, and
 * registers with EventBus when a subclass opts in through isNeedEventBus(). Presenters added
 * through addLifeCyclerObserver are kept in a list and detached from the lifecycle in onDestroy. A
 * pending mCommCall is cancelled when the view is torn down. requestPermissions stores its
 * arguments in fields and runs request(), which either calls the granted hooks at once or asks for
 * the permissions, with denials routed to overridable hooks. Pause, resume, hidden and visibility
 * changes are forwarded to VdsAgent after the framework call.
 */
package com.velrorix.lib.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.permissions.PermissionDialog;
import com.velrorix.lib.permissions.PermissionUtils;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.utils.DialogUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;

import retrofit2.Call;

@Instrumented
public class BaseFragment extends Fragment implements PermissionUtils.PermissionCallbacks {
    protected String TAG = getClass().getSimpleName();

    protected BaseApplication app; // 全局基础数据
    protected User mUser; // 账户
    /**
     * Only one call is held, so assigning a new call replaces the reference and onDestroyView
     * cancels whichever is stored at that point.
     */
    protected Call<String> mCommCall = null;// 请求控制
    protected DialogUtils mProgressDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = BaseApplication.getInstance();
        mProgressDialog = new DialogUtils();

        // The null check leaves mUser null if no application instance is available, so subclasses
        // should check it before use.
        if (app != null) {
            this.mUser = app.getUser_2();
        }

        // Both this registration and the unregister in onDestroy read isNeedEventBus(), so an
        // override must return the same value for the whole life of the fragment.
        if (isNeedEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    protected boolean isNeedEventBus() {
        return false;
    }


    public void finishTransation() {
        getActivity().finish();
        getActivity().overridePendingTransition(0, R.anim.slide_down_out);
    }

    public void startTransation() {
        getActivity().overridePendingTransition(R.anim.slide_up_in, R.anim.no_anim);
    }

    protected void t(String value) {
        BehaviourUtils.track(value);
    }


    private List<BasePresenter> lifeCycleList = new ArrayList<>();

    public void addLifeCyclerObserver(BasePresenter lifecycleObserver) {
        if (lifecycleObserver != null) {
            lifeCycleList.add(lifecycleObserver);
            getLifecycle().addObserver(lifecycleObserver);
        }
    }

    public void removeLifeCyclerObserver(BasePresenter lifecycleObserver) {
        if (lifecycleObserver != null) {
            getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    @Override
    public void onDestroyView() {
        if (mCommCall != null) {
            mCommCall.cancel();
        }

        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isNeedEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        HhixLog.e("OnLifecycleEvent ", "onDestroy  BaseFragment  :" + getClass().toString());
        // Each stored presenter is detached from the lifecycle before the list is cleared.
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
     * -1 means no custom dialog theme; request() checks it to choose between the themed call on
     * the activity and the plain call on this fragment.
     */
    private int theme = -1;

    /**
     * Empty hooks for subclasses: the two granted variants run back to back when every permission
     * is already held, and the denial hooks run from onPermissionsDenied.
     */
    protected void hasPermissionsDo() {
    }

    protected void hasPermissionsDo(String[] perms) {
    }

    protected void permissionsDeniedOrCancelDo() {
    }

    protected void permissionsDeniedDo() {
    }

    protected boolean showPermissionDialog() {
        return true;
    }

    /**
     * 正常提示
     */
    public final void requestPermissions(@NonNull String rationale, @NonNull String... perms) {
        // Passes -1 as the theme, so request() takes the unthemed path.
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
        // Kept in fields because request() takes no arguments and reads them from here.
        this.rationale = rationale;
        this.theme = theme;
        this.perms = perms;
        request();
    }

    @AfterPermissionGranted(REQ_PER_CODE)
    private void request() {
        // Without an attached activity, neither the check nor the request can proceed, so the call
        // returns doing nothing.
        if (getActivity() == null) return;
        if (PermissionUtils.hasPermissions(app, perms)) {
            // Already have permission, do the thing
            hasPermissionsDo();
            hasPermissionsDo(perms);
        } else {
            if (theme != -1) {
                // Do not have permissions, request them now
                PermissionUtils.requestWithTheme(getActivity(), rationale, REQ_PER_CODE, theme, perms);
            } else {
                // Do not have permissions, request them now
                PermissionUtils.requestPermissions(this, rationale, REQ_PER_CODE, perms);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanently denied permission shows PermissionDialog when the fragment is attached and
        // the hook allows it, then calls permissionsDeniedDo(). permissionsDeniedOrCancelDo() runs
        // for every denial either way.
        if (PermissionUtils.somePermissionPermanentlyDenied(this, perms)) {
            if (showPermissionDialog() && getActivity() != null) {
                PermissionDialog pDialog = new PermissionDialog();
                pDialog.show(getActivity());
            }
            permissionsDeniedDo();
        }
        permissionsDeniedOrCancelDo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(REQ_PER_CODE, permissions, grantResults, this);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides calls the framework first, then reports the same state change to
        // VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
