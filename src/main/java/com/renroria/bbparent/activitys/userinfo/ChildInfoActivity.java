/*
 * Hosts ChildInfoFragment in the user_container slot of the layout. onCreate sets the layout and
 * then calls initView and initData itself, and initView replaces whatever sits in the container
 * with the cached fragment.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.base.BaseActivity;
import com.renroria.bbparent.R;
import com.renroria.bbparent.fragments.ChildInfoFragment;

public class ChildInfoActivity extends BaseActivity {

    private ChildInfoFragment childInfoFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_child_info);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Reuses the existing instance if initView runs again, so the same fragment is put back
        // instead of a new one.
        if (null == childInfoFragment) {
            childInfoFragment = new ChildInfoFragment();
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        FragmentTransaction replaced = ft.replace(R.id.user_container, childInfoFragment);
        // Reports the replace to VdsAgent, passing both the original transaction and the one
        // returned by replace.
        VdsAgent.onFragmentTransactionReplace(ft, R.id.user_container, childInfoFragment, replaced);
        replaced.commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
