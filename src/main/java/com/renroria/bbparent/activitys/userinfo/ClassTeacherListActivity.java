/*
 * Lists the members of a class. initData reads classId from the intent, registers a
 * ClassTeachersPresenter, asks it for the members and switches the screen to its loading state.
 * The IClassTeachersView callbacks handle the answer. On success, each ClassContactEntity is
 * mapped to a CommonClassUserBean, a count label is filled, and the adapter's data is replaced. On
 * failure, the screen switches to the fail state, and tapping the fail view repeats the request.
 * Pull-to-refresh and load-more are both off. Tapping a member opens TeacherProfileActivity for
 * that member.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.widget.TextView;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.BaseListActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.ClassContactEntity;
import com.velrorix.lib.reconsitution.present.main.ClassTeachersPresenter;
import com.velrorix.lib.reconsitution.present.main.MainContract;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.im.TeacherProfileActivity;
import com.renroria.bbparent.adapter.ClassTeacherAdapter;
import com.renroria.bbparent.model.CommonClassUserBean;

import java.util.ArrayList;
import java.util.List;

public class ClassTeacherListActivity extends BaseListActivity<CommonClassUserBean, ClassTeacherAdapter> implements CommonRecyclerAdapter.OnItemClickListener<CommonClassUserBean>,
        MainContract.IClassTeachersView<List<ClassContactEntity>>{

    private ClassTeachersPresenter teachersPresenter;
    private String classId;
    private TextView tvCount;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_class_teacher_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // tvCount is only looked up here, so the success callback depends on initView having run
        // first.
        tvCount = (TextView) findViewById(R.id.tv_count);
        mPageTitle.hideMoreBtn();
        mPageTitle.setTitleName("班级成员");
        mCRAdapter.setOnItemClickListener(this);
    }

    @Override
    protected ClassTeacherAdapter getAdapter() {
        // Builds the adapter over the base class's mDataList.
        return new ClassTeacherAdapter(this, mDataList);
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener() {
        return new BaseContentActivity.OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Tapping the fail view sends the same request again for the same classId.
                getClassTeacherList();
            }
        };
    }

    @Override
    protected void initData() {
        classId = getIntent().getStringExtra("classId");
        teachersPresenter = new ClassTeachersPresenter(this);
        addLifeCyclerObserver(teachersPresenter);
        getClassTeacherList();
        changeToLoadingState();
    }

    private void getClassTeacherList() {
        // Sends the request for the stored classId; a null classId from a missing extra is passed
        // on unchanged.
        teachersPresenter.getClassStudents(classId);
    }

    @Override
    protected boolean enablePullToRefresh() {
        return false;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return false;
    }

    @Override
    public void onItemClick(int pos, CommonClassUserBean commonClassUserBean) {
        // Passes the tapped member's userId to the profile screen under the "uid" key.
        startActivity(new Intent(this, TeacherProfileActivity.class).putExtra("uid", commonClassUserBean.userId));
    }

    @Override
    public void onItemLongClick(int pos, CommonClassUserBean commonClassUserBean) {

    }

    @Override
    protected String getResumeAnalyticsKey() {
        return "album_list_banjichengyuan";
    }

    @Override
    public void onStartGetClassTeachers() {

    }

    @Override
    public void onGetClassTeachersSuccess(List<ClassContactEntity> teachers) {
        try {
            // The count is the number of entries received, e.g. 12 teachers shows "12人". A null
            // teachers list throws here and ends in the fail state through the catch.
            tvCount.setText(String.format("%d人", teachers.size()));
            List<CommonClassUserBean> list = new ArrayList<>();
            for (ClassContactEntity teacher : teachers) {
                CommonClassUserBean classUserBean = new CommonClassUserBean();
                classUserBean.userId = teacher.user_id;
                classUserBean.userName = teacher.real_name;
                classUserBean.avatar = teacher.avatar;
                classUserBean.subject = teacher.subject;
                // Only class_role 1 marks the member as master; every other value gives false.
                classUserBean.isMaster = teacher.class_role == 1;
                list.add(classUserBean);
            }
            // Clearing before adding makes each load replace the shown members instead of
            // appending to them.
            mCRAdapter.clear();
            mCRAdapter.addMoreDatas(list);
            // Passes true when no members came back, so the base class can tell an empty success
            // from a filled one.
            changeToSuccessState(list.isEmpty());
        } catch (Exception e) {
            // Any exception while mapping, such as a null entry in the list, leads to the fail
            // state instead of a crash.
            e.printStackTrace();
            changeToFailState();
        }
    }

    @Override
    public void onGetClassTeachersFailed(int errorCode, String errorMsg) {
        changeToFailState();
    }
}
