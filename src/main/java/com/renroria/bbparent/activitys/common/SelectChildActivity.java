/*
 * Lists children passed in the "children" extra and returns the one the user taps, provided that
 * child belongs to a class. initView fills mDatas with only the entries that have a real user_id
 * and reads the current "childId". initData relies on both being loaded: it checks the matching
 * entry and attaches the adapter with the click listener. A tap moves the single check mark, then
 * either returns the child's id, name and entity or shows a toast and stays open.
 */
package com.renroria.bbparent.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.ChildSelectorAdapter;
import com.renroria.bbparent.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectChildActivity extends BaseActivity {
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private List<ChildInfoEntity> mDatas = new ArrayList<>();
    private ChildSelectorAdapter mAdapter = null;
    private String childId;
    /**
     * Adapter positions index mDatas directly, since the adapter is built from this same list.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Taps at positions outside the list are ignored.
            if (mDatas != null && position >= 0 && position < mDatas.size()) {
                // Clears every check first so exactly one entry is checked after the tap.
                for (ChildInfoEntity element : mDatas) {
                    element.isChecked = false;
                }
                ChildInfoEntity bean = mDatas.get(position);
                bean.isChecked = true;
                mAdapter.notifyDataSetChanged();
                // A child with no class or an empty class_id is not returned; the check mark still
                // moves, but the screen stays open with a toast.
                if (bean.class_info != null && !TextUtils.isEmpty(bean.class_info.class_id)) {
                    Intent intent = new Intent();
                    intent.putExtra("child_uid", bean.user_id);
                    intent.putExtra("child_name", bean.real_name);
                    intent.putExtra("child_info", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.show(getString(R.string.your_child_has_jioned_class_not_yet));
                }
            }
        }

        @Override
        public void onItemLongClick(View v, int postion) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_select_child);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // Cleared before filling, so running initView again does not duplicate entries.
            mDatas.clear();
            ArrayList<ChildInfoEntity> datas = intent.getParcelableArrayListExtra("children");
            if (datas != null) {
                for (ChildInfoEntity element : datas) {
                    // Entries whose user_id is empty or "-1" are dropped, e.g. three children with
                    // ids "5", "-1", "" leave one row.
                    if (!TextUtils.isEmpty(element.user_id) && !"-1".equals(element.user_id)) {
                        mDatas.add(element);
                    }
                }
            }
            childId = intent.getStringExtra("childId");
        }
        mPageTitle.setTitleName(R.string.str_choose_child);
        mPageTitle.hideMoreBtn();
        dataList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        for (ChildInfoEntity element : mDatas) {
            // TextUtils.equals treats two nulls as equal, but every kept user_id is non-empty, so
            // a missing "childId" leaves nothing checked.
            element.isChecked = TextUtils.equals(childId, element.user_id);
        }
        mAdapter = new ChildSelectorAdapter(mDatas, onItemClickListener);
        dataList.setAdapter(mAdapter);
    }

}
