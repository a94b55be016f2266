/*
 * Confirms a child, a relation and a class picked on earlier screens, then runs the server calls
 * that attach the current parent to the child and the child to the class. A click on the finish
 * button starts one of two chains: a new child is added and bound in one call, while an existing
 * child is bound by its user id, and both then bind the child to the class. Class binding success
 * adds a contact hint conversation with the class owner and renames the parent. The rename success
 * reloads the user, which saves it, opens the main screen or posts refresh events, and closes this
 * screen. The intent extras read in initData are shared by all these callbacks.
 */
package com.renroria.bbparent.activitys.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.ClassContactEntity;
import com.velrorix.lib.entity.NewClassEntity;
import com.velrorix.lib.entity.ParentEntity;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.RefreshEvent;
import com.velrorix.lib.reconsitution.present.common.CommonContract;
import com.velrorix.lib.reconsitution.present.common.GetChildAvatarListPresenter;
import com.velrorix.lib.reconsitution.present.user.BindClassPresent;
import com.velrorix.lib.reconsitution.present.user.ParentAddChildAndBindPresenter;
import com.velrorix.lib.reconsitution.present.user.ParentBindChildPresenter;
import com.velrorix.lib.reconsitution.present.user.UpdateProfilePresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.reconsitution.present.user.UserInfoPresent;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.DividerItemDecoration;
import com.velrorix.lib.views.LoadingButton;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.adapter.ChildParentAdapter;
import com.renroria.bbparent.model.ChildEvent;
import com.renroria.bbparent.model.DataChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Each presenter reports back through one of these view interfaces, and several callbacks start
 * the next request, so the order of network calls follows which success method fires.
 */
public class ConfirmJoinClassActivity extends BaseActivity implements View.OnClickListener,
        UserContract.IParentAddAndBindView<String>,
        UserContract.IBindClassView<String>,
        UserContract.IGetUserInfoView<User>,
        UserContract.IUpdateProfileView<String>,
        UserContract.IParentBindChildView<String>,CommonContract.IGetChildAvatarListView<List<String>> {
    @BindView(R.id.iv_header)
    ImageView ivHeader; // 头像
    @BindView(R.id.iv_sex)
    ImageView ivGender; // 性别
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.item_list)
    RecyclerView recyclerView;
    @BindView(R.id.finish_btn)
    LoadingButton finishBtn;
    /**
     * Value of the add_child extra, 0 when absent; onGetUserInfoSuccess opens MainActivity only
     * when it is 0 and otherwise posts refresh events.
     */
    private int type; //进入来源
    /**
     * Parents already linked to the child, copied from the child extra and handed to the list
     * adapter in initData; stays empty when the child or its parent list is null.
     */
    private ArrayList<ParentEntity> parents = new ArrayList<>();
    private BindClassPresent bindClassPresent;
    private ParentAddChildAndBindPresenter parentAddAndBindChildPresent;
    private ParentBindChildPresenter parentBindChildPresenter;
    private NewClassEntity mClassData;
    private ChildInfoEntity mChildData;
    /**
     * Relation index from the intent, -1 when missing; onClick sends no request while it is -1,
     * and it is sent to the server as a string.
     */
    private int relation_index;//关系性质
    private String relationName;//关系
    /**
     * Parent name from the name_info extra, sent as the new profile name once the class is bound.
     */
    private String str_name;//家长名称
    private UpdateProfilePresent updateProfilePresent = null;
    private UserInfoPresent userInfoPresent = null;
    private GetChildAvatarListPresenter getChildAvatarListPresenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_confirm_join_class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BehaviourUtils.track("login_data_page_3");
    }

    @Override
    protected void initView() {
        parentAddAndBindChildPresent = new ParentAddChildAndBindPresenter(this);
        addLifeCyclerObserver(parentAddAndBindChildPresent);
        parentBindChildPresenter = new ParentBindChildPresenter(this);
        addLifeCyclerObserver(parentBindChildPresenter);
        bindClassPresent = new BindClassPresent(this);
        addLifeCyclerObserver(bindClassPresent);
        userInfoPresent = new UserInfoPresent(this);
        addLifeCyclerObserver(userInfoPresent);
        updateProfilePresent = new UpdateProfilePresent(this);
        addLifeCyclerObserver(updateProfilePresent);
        getChildAvatarListPresenter=new GetChildAvatarListPresenter(this);
        addLifeCyclerObserver(getChildAvatarListPresenter);
        finishBtn.setOnClickListener(this);
        finishBtn.setText(getString(R.string.binding_and_join_class));
        finishBtn.setState(1);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("add_child", 0);
            mClassData = intent.getParcelableExtra("class_entity");
            mChildData = intent.getParcelableExtra("child_entity");
            relation_index = intent.getIntExtra("relation_index", -1);
            relationName = intent.getStringExtra("relation");
            str_name = intent.getStringExtra("name_info");
            if (mChildData != null && mChildData.parents != null) {
                parents.addAll(mChildData.parents);
            }
            // The tip, avatar, name and gender icon are filled only when child, class and a
            // non-empty relation name are all present; otherwise those views keep their layout
            // defaults while the parent list is still set up below.
            if (mChildData != null && mClassData != null && !TextUtils.isEmpty(relationName)) {
                tvTips.setText(String.format(getString(R.string.join_class_tip), mChildData.real_name, relationName, mClassData.name));
                // 54 dp is converted to pixels once and used as both width and height for the
                // resized avatar URL.
                int width_height = DensityUtils.dp2px(this,54);
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(mChildData.avatar, width_height, width_height),
                        ivHeader, R.drawable.head_default, DensityUtils.dp2px(this, 4));
                tvName.setText(mChildData.real_name);
                // Gender 1 shows the boy icon; any other value shows the girl icon.
                ivGender.setImageResource(mChildData.gender == 1 ? R.drawable.stuinfo_boy : R.drawable.stuinfo_girl);
                // For a new child the shown avatar is replaced by a random one from the cached
                // list for the child's gender, and that URL is written into mChildData.avatar so
                // the add request sends it. With five cached boy avatars, nextInt(5) yields an
                // index from 0 to 4. An empty cache instead requests the list, and
                // onGetChildAvatarListSuccess does the pick. A gender other than 1 or 2 keeps the
                // avatar from the extra.
                if(mChildData.isNewChild){//是新孩子刷新一下头像
                    if(mChildData.gender==1){
                        if(!ClassContactEntity.getBoyAvatars().isEmpty()){
                            String url=ClassContactEntity.getBoyAvatars().get(new Random().nextInt(ClassContactEntity.getBoyAvatars().size()));
                            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(url, width_height, width_height),
                                    ivHeader, R.drawable.head_default, DensityUtils.dp2px(this, 4));
                            mChildData.avatar=url;
                        }else{
                            getChildAvatarListPresenter.getChildAvatarList(1);
                        }
                    }else if(mChildData.gender==2){
                        if(!ClassContactEntity.getGirlAvatars().isEmpty()){
                            String url=ClassContactEntity.getGirlAvatars().get(new Random().nextInt(ClassContactEntity.getGirlAvatars().size()));
                            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(url, width_height, width_height),
                                    ivHeader, R.drawable.head_default, DensityUtils.dp2px(this, 4));
                            mChildData.avatar=url;
                        }else{
                            getChildAvatarListPresenter.getChildAvatarList(2);
                        }
                    }
                }
            }
        }
        mPageTitle.setTitleName(getString(R.string.confirm_info));
        mPageTitle.hideMoreBtn();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(BaseApplication.getInstance(), 1));
        ChildParentAdapter adapter = new ChildParentAdapter(parents);
        recyclerView.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.finish_btn:
                // Clicks are ignored until child, class and a relation index are all present.
                if(mChildData != null && mClassData != null && relation_index != -1){
                    // A new child is added and bound in one call with its name, gender and chosen
                    // avatar; an existing child is bound by its user id. Both successes lead to
                    // bindClass.
                    if(mChildData.isNewChild){//走添加接口
                        parentAddAndBindChildPresent.parentAddChildAndBind(String.valueOf(relation_index),
                                mChildData.real_name,String.valueOf(mChildData.gender),mChildData.avatar);
                    }else{ //走绑定接口
                        parentBindChildPresenter.parentBindChild(relation_index+"",mChildData.user_id);
                    }
                    // The tracking event is sent for every accepted click, before any result
                    // arrives.
                    BehaviourUtils.track("login_data_queding");

                }
                break;
        }
    }

    private void updateParentInfo(){
        alterinfo(str_name);
    }
    private void getCurUserInfo(){
        userInfoPresent.getCurUserInfo();
    }
    private void alterinfo(String relName) {
        //接口修改家长的名字
        updateProfilePresent.updateName(relName);
    }
    /**
     * Builds the payload for a contact hint conversation between this parent and the class owner:
     * the sender label joins the child's name, a connecting character and the relation, and the
     * receiver label joins the owner's subject, a teacher word and the owner's bracketed name. IM
     * ids are built with tag 3 for the current user, 1 for the owner and 2 for the child. Nothing
     * is built when the user, child, class or owner is null.
     */
    private void insertConversation(String child_id){
        if(mUser!=null&&mChildData!=null&&mClassData!=null&&mClassData.owner!=null){
            MessageExtraBean extraBean=new MessageExtraBean();
            String sender_text=mChildData.real_name+"的"+relationName;
            String receiver_text=mClassData.owner.subject+"老师"+ImUtil.addBracket(mClassData.owner.real_name);
            MessageExtraUserBean sender=new MessageExtraUserBean(ImUtil.buildImUserId(mUser.user_id,3),sender_text,mUser.avatar);
            MessageExtraUserBean receiver=new MessageExtraUserBean(ImUtil.buildImUserId(mClassData.owner.user_id,1),receiver_text,mClassData.owner.avatar);
            List<MessageExtraUserBean.RelationUser> relationUsers=new ArrayList<>();
            relationUsers.add(receiver.new RelationUser(ImUtil.buildImUserId(child_id,2),mChildData.real_name,relationName));
            sender.setRelationUsers(relationUsers);
            extraBean.setReceiver(receiver);
            extraBean.setSender(sender);
            ServiceManager.getInstance().conversationService.buildContactHintConversation(extraBean, String.format(getString(R.string.joined_class), mClassData.name));
        }
    }

    @Override
    public void onStartBindChild() {
    }

    @Override
    public void onBindChildSuccess(String data) {
        // Binding an existing child to the parent is followed by binding that child's id to the
        // class with the same "2" argument as the add path; a failure of the first step only shows
        // the error message.
        bindClassPresent.bindClass(mClassData.class_id, mChildData.user_id, "2");
    }

    @Override
    public void onBindChildFailed(int errorCode, String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onStartAddAndBind() {
        finishBtn.setState(3);
    }

    @Override
    public void onAddAndBindSuccess(String data) {
        // The response is parsed as JSON carrying the new child's user_id, which is passed to
        // bindClass and also stored in mChildData because onBindClassSuccess builds the
        // conversation from mChildData.user_id. An empty response or a parse error skips class
        // binding, but the addChild event is still posted.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(data);
                bindClassPresent.bindClass(mClassData.class_id, jsonObject.getString("user_id"), "2");
                String child_id=jsonObject.getString("user_id");
                if(mChildData!=null){
                    mChildData.user_id=child_id;
                }
            } catch (Exception e) {
               ThrowableExtension.printStackTrace(e);
            }
        }
        EventPoster.post(new ChildEvent(ChildEvent.ChildEventType.addChild));
    }

    @Override
    public void onAddAndBindFailed(int errorCode, String errorMsg) {
        // Failures of add, class bind, profile update and user reload restore state 1, the state
        // set in initView, and show the server message.
        finishBtn.setState(1);
        ToastUtils.showIconCenter( R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onStartBindClass() {
        finishBtn.setState(3);
    }

    /**
     * Reads mChildData.user_id, which for a new child is filled in onAddAndBindSuccess; the rename
     * that follows uses str_name from the intent.
     */
    @Override
    public void onBindClassSuccess(String data) {
        //通知孩子已添加
        EventPoster.post(new ChildEvent(ChildEvent.ChildEventType.addChild));
        //添加家庭消息卡片
        insertConversation(mChildData.user_id);
        //更新自己的名字
        updateParentInfo();
    }

    @Override
    public void onBindClassFailed(int errorCode, String errorMsg) {
        finishBtn.setState(1);
        ToastUtils.showIconCenter( R.drawable.toast_false, errorMsg);
    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        //更新成功，再次获取用户信息
        getCurUserInfo();
    }
    @Override
    public void onUpdateProfileFailed(int errorCode, String errorMsg) {
        finishBtn.setState(1);
        ToastUtils.showIconCenter( R.drawable.wrong_toast, errorMsg);
    }

    @Override
    public void onStartGetUserInfo() {
    }

    @Override
    public void onGetUserInfoSuccess(User user) {
        // A null user leaves the button and screen as they are. Otherwise the user is stored on
        // the app object and saved to preferences as JSON, along with the phone number under its
        // own key.
        if (user != null) {
            mUser = user;
            app.setUser(user);
            SharedPreferencesUtil.saveValue(app, "user_info", GsonUtil.bean2Json(user));
            SharedPreferencesUtil.saveValue(app, "user_phone_numb", user.mobile);
            finishBtn.setState(1);
            // With type 0 the main screen is opened; for other types refresh events are posted,
            // and the finish RefreshEvent closes subscribers such as EnterClassActivity. This
            // screen finishes in both cases.
            if (type == 0) {
                Intent intent =new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                //刷新一些东西
                EventBus.getDefault().post(new DataChangedEvent("refresh_child_list"));
                EventBus.getDefault().post(new DataChangedEvent("change_avatar"));
                EventBus.getDefault().post(new DataChangedEvent("refresh_name"));
                EventPoster.post(new RefreshEvent("finish"));
            }
            ToastUtils.showIconCenter( R.drawable.toast_suss, "添加成功");
            finish();
        }
    }
    @Override
    public void onGetUserInfoFailed(int errorCode, String errorMsg) {
        finishBtn.setState(1);
        ToastUtils.showIconCenter( R.drawable.wrong_toast, errorMsg);
    }

    /************获取头像列表********************/
    @Override
    public void onStartGetChildAvatarList() {
        mProgressDialog.showProgressDialog(this, TAG);
    }

    @Override
    public void onGetChildAvatarListSuccess(List<String> data,int gender) {
        // The returned gender matches the one requested in initData; the fetched list is cached in
        // ClassContactEntity for that gender even when empty, so the next initData finds it, and a
        // random entry is shown when there is one. Only a new child's avatar is overwritten,
        // matching initData.
        if(gender==1||gender==2){
            if(gender==1){
                ClassContactEntity.setBoyAvatars(data);
            }else{
                ClassContactEntity.setGirlAvatars(data);
            }
            if(data!=null&&!data.isEmpty()){
                String url=data.get(new Random().nextInt(data.size()));
                int width_height = DensityUtils.dp2px(this,54);
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(url, width_height, width_height),
                        ivHeader, R.drawable.head_default, DensityUtils.dp2px(this, 4));
                if(mChildData!=null&&mChildData.isNewChild){
                    mChildData.avatar=url;
                }
            }
        }
        // The progress dialog from onStartGetChildAvatarList is dismissed for any gender on
        // success and also on failure; a failure leaves the avatar from the extra in place.
        mProgressDialog.dissMissProgressDialog();
    }

    @Override
    public void onGetChildAvatarListFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
    }
}
