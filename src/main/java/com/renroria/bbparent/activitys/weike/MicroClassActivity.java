/*
 * Activity whose view-setup and data-setup hooks both do nothing.
 */
package com.renroria.bbparent.activitys.weike;

import com.velrorix.lib.base.BaseActivity;

public class MicroClassActivity extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }
}
