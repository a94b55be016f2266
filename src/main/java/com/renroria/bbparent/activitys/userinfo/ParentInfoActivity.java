/*
 * Hosts a single ParentInfoFragment in the user_container view, putting it there with a replace
 * transaction when the activity is created.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.base.BaseActivity;
import com.renroria.bbparent.R;
import com.renroria.bbparent.fragments.ParentInfoFragment;

public class ParentInfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewResId(R.layout.activity_parent_info);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		// The fragment is created only once per activity instance; a later initView call reuses
		// the same one.
		if (parentInfoFragment == null) {
			parentInfoFragment = new ParentInfoFragment();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		FragmentTransaction replaced = transaction.replace(R.id.user_container, parentInfoFragment);
		// VdsAgent receives the original transaction, the container id, the fragment and the
		// transaction returned by replace; the commit runs only afterwards.
		VdsAgent.onFragmentTransactionReplace(transaction, R.id.user_container, parentInfoFragment, replaced);
		replaced.commit();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private ParentInfoFragment parentInfoFragment;
}
