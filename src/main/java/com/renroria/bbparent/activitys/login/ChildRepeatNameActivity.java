/*
 * Lists the existing children whose name matches the one being registered, passed in as
 * child_entity_list, and lets the parent either claim one of them or carry on with a new child.
 * Both paths open ConfirmJoinClassActivity with the class, relation, name and add_child extras
 * received from the Intent. Claiming an existing child is refused when one of its parents already
 * holds the chosen relation. The page is subscribed to EventBus from onCreate until onDestroy and
 * closes itself when a RefreshEvent named finish arrives.
 */
package com.renroria.bbparent.activitys.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.NewClassEntity;
import com.velrorix.lib.entity.ParentEntity;
import com.velrorix.lib.event.RefreshEvent;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.ChildRepeatAdapter;
import com.renroria.bbparent.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 孩子重名页面
 */
public class ChildRepeatNameActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.lin_go_next)
    LinearLayout linGoNext;
    private NewClassEntity classEntity = null;
    private ChildInfoEntity childEntity = null;
    private ArrayList<ChildInfoEntity> childEntityList = new ArrayList<ChildInfoEntity>();
    /**
     * Copy of the list extra that the adapter reads. It stays empty when the extra is absent.
     */
    private List<ChildInfoEntity> mDatas = new ArrayList<ChildInfoEntity>();
    private ChildRepeatAdapter mAdapter = null;
    private String str_name;
    /**
     * Index of the chosen relation, -1 when the extra is missing. relationConflict compares it
     * against ParentEntity.relation.
     */
    private int relation_index;
    private String relation;
    // 是否是添加孩子
    private int type = 0;
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View v, int position) {
            if (mDatas == null || mDatas.isEmpty() || position < 0 || position >= mDatas.size()) {
                return;
            }
            ChildInfoEntity selEntity = mDatas.get(position);
            if (selEntity == null) {
                return;
            }
            // Proceeds only when no parent of the picked child holds the same relation and a name
            // was passed in. If either check fails, the same relation-exists toast is shown, even
            // when only the name is empty.
            if (!relationConflict(selEntity, relation_index) && !TextUtils.isEmpty(str_name)) {
                BehaviourUtils.track("login_data_child");

                Intent intent = new Intent(ChildRepeatNameActivity.this, ConfirmJoinClassActivity.class);
                intent.putExtra("class_entity", classEntity);
                // The picked existing child is sent without setting isNewChild, unlike the path
                // taken by the next button.
                intent.putExtra("child_entity", selEntity);
                intent.putExtra("relation_index", relation_index);
                intent.putExtra("relation", relation);
                intent.putExtra("name_info", str_name);
                intent.putExtra("add_child", type);
                startActivity(intent);
            } else {
                ToastUtils.showIconCenter(R.drawable.wrong_toast,
                        getString(R.string.relation_has_exist));
            }
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_child_repeat);
        // Paired with unregister in onDestroy. Registering the same object twice makes EventBus
        // throw.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("login_data_page_2");
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extras are read here and copied unchanged into the Intents that open
            // ConfirmJoinClassActivity.
            type = intent.getIntExtra("add_child", 0);
            str_name = intent.getStringExtra("name_info");
            relation_index = intent.getIntExtra("relation_index", -1);
            relation = intent.getStringExtra("relation");
            classEntity = intent.getParcelableExtra("class_entity");
            childEntity = intent.getParcelableExtra("child_entity");

            childEntityList = intent
                    .getParcelableArrayListExtra("child_entity_list");
            // getParcelableArrayListExtra returns null when the extra is missing, which leaves
            // mDatas empty.
            if (childEntityList != null) {
                mDatas.clear();
                mDatas.addAll(childEntityList);
            }
        }
        mPageTitle.setTitleName(R.string.child_repeat_title);
        mPageTitle.hideMoreBtn();
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setSmoothScrollbarEnabled(true);
        // Lets the RecyclerView measure itself from its rows. The nested scrolling switch below is
        // called only on Lollipop and later.
        llm.setAutoMeasureEnabled(true);
        dataList.setLayoutManager(llm);
        // Declares that adapter updates never change the RecyclerView's own size.
        dataList.setHasFixedSize(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dataList.setNestedScrollingEnabled(false);
        }
        linGoNext.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The adapter receives mDatas by reference together with the click listener defined above.
        mAdapter = new ChildRepeatAdapter(this, mDatas, onItemClickListener);
        dataList.setAdapter(mAdapter);
    }

    /**
     * Returns true when any parent of childEntity has a relation equal to relationIndex, stopping
     * at the first match. A null parents list means no conflict. Example: relationIndex 2 with
     * parent relations 1 and 2 returns true, while relations 1 and 3 return false.
     */
    private boolean relationConflict(ChildInfoEntity childEntity, int relationIndex) {
        boolean isConflict = false;
        List<ParentEntity> parents = childEntity.parents;
        if (parents != null) {
            for (ParentEntity parent : parents) {
                if (relationIndex == parent.relation) {
                    isConflict = true;
                    break;
                }
            }
        }
        return isConflict;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.lin_go_next:
                // The new-child path needs the class, the child and a name. If any of them is
                // missing, the tap does nothing.
                if (classEntity != null && (childEntity != null) && !TextUtils.isEmpty(str_name)) {
                    intent = new Intent(ChildRepeatNameActivity.this, ConfirmJoinClassActivity.class);
                    // 标记为新孩子
                    childEntity.isNewChild = true;
                    // The flag is set on the entity before it is put into the Intent, so it
                    // travels with the extra.
                    intent.putExtra("child_entity", childEntity);
                    intent.putExtra("class_entity", classEntity);
                    intent.putExtra("relation_index", relation_index);
                    intent.putExtra("relation", relation);
                    intent.putExtra("name_info", str_name);
                    intent.putExtra("add_child", type);
                    startActivity(intent);
                    BehaviourUtils.track("login_data_jixu");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Priority 1 delivers this event ahead of subscribers with lower priority, and MAIN mode runs
     * finish on the main thread. Events with any other name are ignored.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSuperMsgEvent(RefreshEvent event) {
        if ("finish".equals(event.event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
