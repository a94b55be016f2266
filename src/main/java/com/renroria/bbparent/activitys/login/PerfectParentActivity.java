/*
 * A form where a parent enters a child's name and gender, plus their own name and relation, before
 * joining the class passed in as class_entity. The names and the relation come back from
 * FullNameActivity and SelectRelationActivity through request codes 1001 to 1003. Gender is picked
 * in a bottom dialog. The next-step button runs validate, then passes the class id, child name and
 * gender to ChildRepeatPresent. The result decides between ChildRepeatNameActivity and
 * ConfirmJoinClassActivity. A RefreshEvent carrying "finish" closes the screen; the EventBus
 * registration lasts from onCreate to onDestroy.
 */
package com.renroria.bbparent.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.NewClassEntity;
import com.velrorix.lib.event.RefreshEvent;
import com.velrorix.lib.reconsitution.present.user.ChildRepeatPresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.LoadingButton;
import com.renroria.bbparent.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PerfectParentActivity extends BaseActivity implements View.OnClickListener, UserContract.IGetRepeatChildView<List<ChildInfoEntity>> {
    @BindView(R.id.finish_btn)
    LoadingButton finishBtn;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_relation)
    TextView txtRelation;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_name)
    TextView childName;
    @BindView(R.id.tv_gender)
    TextView genderIcon;
    @BindView(R.id.gender_layout)
    RelativeLayout gender_layout;
    @BindView(R.id.name_layout_parent)
    LinearLayout nameLayout ;
    @BindView(R.id.relation_layout)
    LinearLayout relationLayout ;
    @BindView(R.id.name_layout)
    RelativeLayout name_layout;

    private String userName = "";   //child name
    private String userSex = "";    //child sex code
    /**
     * Parent name, prefilled from mUser.real_name and replaced by the 1001 result.
     */
    private String str_name = "";
    private String str_relation = "";
    /**
     * Relation index from SelectRelationActivity, 0 if absent; it is forwarded unchanged to the
     * next screen.
     */
    private int relation_index;

    private int type = 0; // 添加宝贝  0  更改 1
    private NewClassEntity mClassData = null;
    private ChildRepeatPresent childRepeatPresent;
    /**
     * The gender dialog views are inflated again on each gender_layout tap, so these fields always
     * point at the latest dialog.
     */
    private View choose_gender_view;
    private TextView tv_cancel;
    private TextView tv_boy;
    private TextView tv_girl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_perfect_parent);

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("login_data_page_1");
    }

    @Override
    protected void initView() {
        childRepeatPresent = new ChildRepeatPresent(this);
        // Ties the presenter to this activity's lifecycle.
        addLifeCyclerObserver(childRepeatPresent);

        if (mPageTitle != null) {
            mPageTitle.setTitleName(R.string.perfect_child_title);
            mPageTitle.hideMoreBtn();
        }

        finishBtn.setText(getResources().getString(R.string.next_step));
        // Starts in state 2, the same state checkCanSubmit sets while the child name or gender is
        // missing.
        finishBtn.setState(2);
        finishBtn.setOnClickListener(this);

        name_layout.setOnClickListener(this);
        gender_layout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        relationLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mClassData = intent.getParcelableExtra("class_entity");
            if (mClassData != null) {
                // "- -" is shown when the class has no school, name or owner.
                tvSchool.setText(mClassData.school == null ? "- -" : mClassData.school.name);
                tvClass.setText(mClassData.name == null ? "- -" : mClassData.name);
                String masterName = mClassData.owner != null ? mClassData.owner.real_name : "- -";
                String subject = mClassData.owner != null ? mClassData.owner.subject : "- -";
                tvAuthor.setText(String.format(getString(R.string.master), masterName, subject));
            }

            // 0 when the extra is absent; it is forwarded as add_child to whichever screen
            // follows.
            type = intent.getIntExtra("add_child", 0);
        }

        if (mUser != null && mUser.real_name != null) {
            str_name = mUser.real_name;
            txtName.setText(mUser.real_name);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Each picker uses its own request code (1001 parent name, 1002 relation, 1003 child
            // name), and onActivityResult matches on it.
            case R.id.name_layout_parent: //parent name
                Intent nameIntent = new Intent(this, FullNameActivity.class);
                nameIntent.putExtra("full_name", str_name);
                startActivityForResult(nameIntent, 1001);
                startTransation();
                break;
            case R.id.relation_layout: //parent relation
                Intent addIntent = new Intent(this, SelectRelationActivity.class);
                addIntent.putExtra("selected_relation_name", str_relation);
                startActivityForResult(addIntent, 1002);
                startTransation();
                break;
            case R.id.gender_layout:             //child gender code
                choose_gender_view = LayoutInflater.from(this).inflate(R.layout.choose_gender_layout, null);
                tv_cancel = (TextView) choose_gender_view.findViewById(R.id.tv_cancel);
                tv_boy = (TextView) choose_gender_view.findViewById(R.id.tv_boy);
                tv_girl = (TextView) choose_gender_view.findViewById(R.id.tv_girl);
                tv_cancel.setOnClickListener(this);
                tv_boy.setOnClickListener(this);
                tv_girl.setOnClickListener(this);
                // Preselects the gender already chosen, so reopening the dialog shows the current
                // choice.
                if (choose_gender_view != null){
                    // set the original state
                    if (TextUtils.equals(userSex, "2")){   //girl
                        changeGenderState(2);
                    }else if (TextUtils.equals(userSex, "1")){  //boy
                        changeGenderState(1);
                    }
                    mProgressDialog.showDialogFromBottom(this, choose_gender_view);
                }
                break;
            case R.id.tv_cancel:
                mProgressDialog.dissMissCustomDialog();
                break;

            case R.id.tv_boy:
                // Tapping the current gender only closes the dialog; checkCanSubmit then refreshes
                // the button.
                if (!TextUtils.equals(userSex, "1")){
                    changeGenderState(1);
                }
                mProgressDialog.dissMissCustomDialog();
                checkCanSubmit();
                break;
            case R.id.tv_girl:
                if (!TextUtils.equals(userSex, "2")){
                    changeGenderState(2);
                }
                mProgressDialog.dissMissCustomDialog();
                checkCanSubmit();
                break;
            case R.id.finish_btn: //finish this step (check whether have the repeat child info?)
                // Without class data the tap does nothing, even if the form is complete.
                if (mClassData != null && validate()) {
                    BehaviourUtils.track("login_data_nextstep");
                    gotoCheckRepeat();
                }
                break;
            case R.id.name_layout: //child name
                // The current text is read back from the view so that FullNameActivity opens with
                // it; ACTIVITY_TAG 1 goes along with child_name true.
                userName = childName.getText().toString().trim();
                Intent childNameIntent = new Intent(this, FullNameActivity.class);
                childNameIntent.putExtra("full_name", userName);
                childNameIntent.putExtra("child_name", true);
                childNameIntent.putExtra("ACTIVITY_TAG", 1);
                startActivityForResult(childNameIntent, 1003);
                startTransation();
                break;
        }
    }

    /**
     * Stores the code as a string: 1 gives "1" and boy; any other value gives "2"'s display and
     * marks the girl option.
     */
    private void changeGenderState(int type){
        userSex = "" + type ;
        if (type == 1){ //男
            tv_boy.setSelected(true);
            tv_girl.setSelected(false);
            genderIcon.setText(getString(R.string.str_boy));
        }else {  //女 2
            tv_boy.setSelected(false);
            tv_girl.setSelected(true);
            genderIcon.setText(getString(R.string.str_girl));
        }
    }

    /**
     * Only the parent name, relation and next-step controls are toggled; the child name and gender
     * rows stay clickable.
     */
    private void enableAll(boolean enable) {
        nameLayout.setClickable(enable);
        relationLayout.setClickable(enable);

        finishBtn.setClickable(enable);
    }

    /**
     * Looks only at the child name and gender; parent fields are checked later in validate.
     */
    private boolean checkCanSubmit() {
        boolean result = true;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userSex)){
            finishBtn.setState(2);
            result = false;
        }else {
            finishBtn.setState(1);
        }
        return result;
    }

    /**
     * test the legality of child info
     *
     * @return flag
     */
    private boolean validate() {
        // Checks the fields in order: child name, gender, parent name, relation. The first missing
        // one returns false, with a toast for all but an empty child name, which returns false
        // silently.
        boolean result = false;
        // check child name
        userName = childName.getText().toString().trim();
        if (!TextUtils.isEmpty(userName)){
            // check the gender
            if (TextUtils.isEmpty(userSex)) {
                ToastUtils.show(getString(R.string.no_gender_tip));
            }else {
                // check the parent name
                if (TextUtils.isEmpty(str_name)) {
                    ToastUtils.show(R.string.tip_parent_name);
                    return result;
                }
                // check the parent relation
                if (TextUtils.isEmpty(str_relation)) {
                    ToastUtils.show(R.string.tip_no_relation);
                    return result;
                }

                result = true;
            }
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result intent leaves the fields and the button
        // unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 1001:
                str_name = data.getStringExtra("name_info");
                txtName.setText(str_name);
                break;
            case 1002:
                str_relation = data.getStringExtra("selected_relation_name");
                txtRelation.setText(str_relation);
                relation_index = data.getIntExtra("relation_index", 0);
                break;
            case 1003:
                userName = data.getStringExtra("name_info");
                childName.setText(userName);
                checkCanSubmit();
                break;
            default:
                break;
        }

        // After any result, the button state follows the parent name and relation only, overriding
        // what checkCanSubmit set for 1003. Example: child name and gender filled but relation
        // empty gives state 2.
        if (!TextUtils.isEmpty(str_name) && !TextUtils.isEmpty(str_relation)) {
            finishBtn.setState(1);
        } else {
            finishBtn.setState(2);
        }
    }

    private void gotoCheckRepeat(){
        // The button stays in state 3 and the controls stay disabled until a callback re-enables
        // them and sets state 1.
        finishBtn.setState(3);
        enableAll(false);
        childRepeatPresent.getRepeatChild(mClassData.class_id, userName, userSex);
    }

    @Override
    public void onGetRepeatChildSuccess(List<ChildInfoEntity> datas) {
        enableAll(true);
        finishBtn.setState(1);
        // The candidate child is built from the form and starts as new with no avatar; its gender
        // is parsed from userSex.
        final ChildInfoEntity childEntity = new ChildInfoEntity();
        childEntity.real_name = userName;
        childEntity.avatar = "";
        childEntity.gender = StringUtils.stringToInt(userSex);
        childEntity.isNewChild = true;

        // Example: userSex "1" with returned genders [1, 0, 2] puts the first into the list, links
        // the second's id and avatar, and ignores the third. A null list opens no screen.
        if(datas != null) {
            ArrayList<ChildInfoEntity> sameGenderDatas = new ArrayList<>();
            for (ChildInfoEntity childInfoEntity : datas) {
                if(childInfoEntity.gender == childEntity.gender){ //filter the same gender
                    sameGenderDatas.add(childInfoEntity);
                } else if (childInfoEntity.gender == 0) {
                    // join class auto link the unknow gender
                    childEntity.user_id = childInfoEntity.user_id;
                    // With several gender-0 entries, the last one in the list supplies user_id and
                    // avatar.
                    childEntity.avatar = childInfoEntity.avatar;
                    childEntity.isNewChild = false;
                }
            }

            // Any same-gender match sends the user to choose among the existing children;
            // otherwise the new or linked child goes straight to confirmation.
            if (!sameGenderDatas.isEmpty()) {
                Intent intent = new Intent(this, ChildRepeatNameActivity.class);

                intent.putExtra("class_entity", mClassData);

                intent.putExtra("child_entity", childEntity);
                intent.putExtra("relation_index", relation_index);
                intent.putExtra("relation", str_relation);
                intent.putParcelableArrayListExtra("child_entity_list", new ArrayList<>(sameGenderDatas));
                intent.putExtra("add_child", type);
                intent.putExtra("name_info", str_name);

                startActivity(intent);
            } else {
                // confirm the child info joint the class
                Intent intent = new Intent(this, ConfirmJoinClassActivity.class);

                intent.putExtra("class_entity", mClassData);
                intent.putExtra("child_entity", childEntity);
                intent.putExtra("relation_index", relation_index);
                intent.putExtra("relation", str_relation);
                intent.putExtra("add_child", type);
                intent.putExtra("name_info", str_name);

                startActivity(intent);
            }
        }
    }

    @Override
    public void onGetRepeatChildFailed(int errorCode, String errorMsg) {
        // The server message is shown and the form becomes usable again for another try.
        ToastUtils.show(errorMsg);
        enableAll(true);
        finishBtn.setState(1);
    }

    /**
     * Runs on the main thread with priority 1; only events whose text is "finish" close this
     * screen.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onSuperMsgEvent(RefreshEvent event) {
        if ("finish".equals(event.event)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops finish events from reaching a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
