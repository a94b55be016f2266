/*
 * Shows the discussion topic of a group: who posted it, when, and its text. initData creates a
 * GroupTopicPresenter with this activity as its view and asks it for the topic by id. The
 * presenter then reports back through the start, success and failure callbacks, which switch
 * between the loading, content, empty and failure states of the base class.
 */
package com.velrorix.lib.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.entity.CreateGroupModel;
import com.velrorix.lib.reconsitution.present.im.GroupSettingContract;
import com.velrorix.lib.reconsitution.present.im.GroupTopicPresenter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.ToastUtils;

public class DiscussThemeActivity extends BaseContentActivity implements GroupSettingContract.IGetGroupTopicView<CreateGroupModel> {

    ImageView ivPhoto;
    TextView tvName;
    RelativeLayout layoutPoster;
    TextView tvContent;
    TextView tvPostTime;
    private GroupTopicPresenter groupTopicPresenter;
    private String mDiscussId="";
    @Override
    protected String getResumeAnalyticsKey()
    {
        // The analytics key depends on whether the app user is a teacher.
        return BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher?"im_chakan_tlzzhuti":"im_taolunzhuti";
    }
    @Override
    protected int getRealContentId() {
        return R.layout.activity_discuss_theme;
    }

    @Override
    protected View getCustomRootEmptyView() {
        // Custom view with its own icon and text for the case where no topic has been set.
        View emptyView = View.inflate(this, R.layout.empty_view, null);
        ImageView ivEmptyBG = (ImageView) emptyView.findViewById(R.id.iv_empty_background);
        TextView tvEmptyTxt = (TextView) emptyView.findViewById(R.id.tv_empty_text);
        ivEmptyBG.setImageResource(R.drawable.no_theme_icon);
        tvEmptyTxt.setText("管理员还没有设置讨论主题哦～");
        return emptyView;
    }

    @Override
    protected void initView() {
        // initData replaces this with the "talk_id" extra whenever an Intent exists, so that extra
        // decides the request.
        mDiscussId=getIntent().getStringExtra("discuss_id");
        layoutPoster = (RelativeLayout) findViewById(R.id.rl_poster);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPostTime = (TextView) findViewById(R.id.tv_post_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initData() {
        Intent intent=getIntent();
        if(intent!=null)
        {
            mDiscussId=intent.getStringExtra("talk_id");
        }
        mPageTitle.setTitleName("查看讨论主题");
        mPageTitle.hideMoreBtn();
        //创建Presenter并添加生命周期观察
        groupTopicPresenter = new GroupTopicPresenter(this);
        addLifeCyclerObserver(groupTopicPresenter);


        // An empty or null id sends no request, so no loading or result state is set from here.
        if(!TextUtils.isEmpty(mDiscussId)){
            groupTopicPresenter.getGroupTopic(mDiscussId);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the base back handling.
        finishTransation();
    }

    @Override
    public void onStartGetGroupTopic() {
        changeToLoadingState();
    }

    @Override
    public void onGetGroupTopicSuccess(CreateGroupModel data) {
        try {
            if (data != null) {
                // A null data.user throws here, and the catch below then shows the empty state.
                tvName.setText(data.user.display_name);
                ImageFetcher.loadImage(data.user.avatar, ivPhoto, R.drawable.head_default_circle, DensityUtils.dp2px(this,24.0F));
                // theme_at is in seconds. The long multiply keeps values above about 2,147,483
                // seconds from overflowing int once turned into milliseconds.
                tvPostTime.setText(TimeUtils.formatTimeStamp2Str(data.theme_at * 1000L) + " 发布");
                tvContent.setText(data.theme);
            }
            // The empty state is shown when data is null or the topic text is empty, even if the
            // poster fields were filled.
            changeToSuccessState(data == null || TextUtils.isEmpty(data.theme));
        }catch (Exception e){
            changeToSuccessState(true);
            e.printStackTrace();
        }
    }

    @Override
    public void onGetGroupTopicFailed(int errorCode, String errorMsg) {
        // Shows the failure state first, then the server message if there is one.
        changeToFailState();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(errorMsg);
        }
    }
}
