/*
 * Shows a parent's profile (avatar, names, mobile and children) loaded through
 * PersonalInfoPresenter. initView reads uid and the optional talk_id group id from the intent.
 * initData then builds the children adapter and presenter and requests the profile for role 3, and
 * the presenter's callbacks move the page between loading, success and fail states. When the page
 * is opened from a group, the returned group nickname is also pushed to the IM user service.
 */
package com.renroria.bbparent.activitys.im;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.entity.PersonalInfoEntity;
import com.velrorix.lib.reconsitution.present.im.ContactContract;
import com.velrorix.lib.reconsitution.present.im.PersonalInfoPresenter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.RoundRectTextView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.im.ChatDetailRelationAdapter;

import java.util.ArrayList;
import java.util.List;

import online.talberex.kim.service.ServiceManager;

public class ParentProfileActivity extends BaseContentActivity implements View.OnClickListener,
        ContactContract.IPersonalInfoView<PersonalInfoEntity> {

  @BindView(R.id.layout_mobile)
  RelativeLayout layoutMobile;
  @BindView(R.id.name)
  TextView tvName;
  @BindView(R.id.tv_nick)
  TextView tvNick;
  @BindView(R.id.tv_mobile)
  TextView tvMobile;
  @BindView(R.id.layout_nickname)
  LinearLayout layoutNickname;
  @BindView(R.id.tv_group_nickname)
  TextView tvGroupNickname;
  @BindView(R.id.data_list)
  RecyclerView dataList;
  @BindView(R.id.main_sv)
  NestedScrollView mainSv;
  @BindView(R.id.start_chat_btn)
  RoundRectTextView btnSend;
  @BindView(R.id.tv_title_children)
  TextView tvTitleChildren;
  @BindView(R.id.iv_header)
  ImageView ivHeader;

  private String uid = "";
  private String groupId;

  private PersonalInfoEntity parentEntity;
  private ChatDetailRelationAdapter mAdapter;
  private PersonalInfoPresenter personalInfoPresenter;
  /**
   * Children list shared with the adapter; a successful load appends to it and then notifies the
   * adapter.
   */
  private List<PersonalInfoEntity.ChildBean> childBeans = new ArrayList<>();

  @Override
  protected int getRealContentId() {
    return R.layout.activity_parent_profile;
  }

  @Override
  protected String getResumeAnalyticsKey() {
    return "im_tarenxiangqing";
  }

  @Override
  protected void initView() {
    Intent intent = getIntent();
    if (intent != null) {
      uid = intent.getStringExtra("uid");
      groupId = intent.getStringExtra("talk_id");
    }
    if (mPageTitle != null) {
      mPageTitle.setTitleName("家长详情");
      mPageTitle.hideMoreBtn();
    }
    dataList.setLayoutManager(new LinearLayoutManager(ParentProfileActivity.this));
  }

  @Override
  protected void initData() {
    mAdapter = new ChatDetailRelationAdapter(ParentProfileActivity.this, childBeans);
    mAdapter.setUserRole(3);
    dataList.setAdapter(mAdapter);

    personalInfoPresenter = new PersonalInfoPresenter(this);
    addLifeCyclerObserver(personalInfoPresenter);
    personalInfoPresenter.getPersonalInfo(uid, 3, ImUtil.cutGroupUid(groupId));

    btnSend.setOnClickListener(this);
    layoutMobile.setOnClickListener(this);

  }

  @Override
  protected OnStateViewClickListener onStateViewClickListener() {
    return new OnStateViewClickListener() {
      @Override
      public void onFailStateClick() {
        // The retry after a failure repeats the same request with the same uid, role 3 and trimmed
        // group id.
        personalInfoPresenter.getPersonalInfo(uid, 3, ImUtil.cutGroupUid(groupId));
      }
    };
  }

  @Override
  public void onClick(View view) {
    view.getId();
  }

  @Override
  protected void onDestroy() {
    // Any open progress dialog is dismissed before the base class tears the activity down.
    if (mProgressDialog != null) {
      mProgressDialog.dissMissCustomDialog();
    }
    super.onDestroy();
  }

  @Override
  public void onStartGetPersonalInfo() {
    changeToLoadingState();
  }

  @Override
  public void onGetPersonalInfoSuccess(PersonalInfoEntity data) {
    // changeToSuccessState receives true when data is null, and in that case nothing else on the
    // page is filled in.
    changeToSuccessState(data == null);
    if (data != null) {
      parentEntity = data;

      ImageFetcher.loadImage(data.avatar, ivHeader, R.drawable.head_default_circle, DensityUtils.dp2px(BaseApplication.getInstance(), 24));

      tvNick.setText("昵称：");
      // Inside a group the title prefers mark_name, then talk_group_nick, then name, and the
      // second line shows the group nickname; outside a group the title prefers display_name over
      // name and the second line shows display_name.
      if (!TextUtils.isEmpty(groupId)) {
        tvName.setText(!TextUtils.isEmpty(data.mark_name) ? data.mark_name : !TextUtils.isEmpty(data.talk_group_nick) ? data.talk_group_nick : data.name);
        tvGroupNickname.setText(data.talk_group_nick);
      } else {
        tvName.setText(!TextUtils.isEmpty(data.display_name) ? data.display_name : data.name);
        tvGroupNickname.setText(data.display_name);
      }
      // When both lines read the same, the second line shows the real name instead: in a group
      // with no mark_name and talk_group_nick "A", both show "A", so the label switches and
      // data.name is shown. Two empty texts also count as equal.
      if (TextUtils.equals(tvName.getText(), tvGroupNickname.getText())) {
        tvNick.setText("姓名：");
        tvGroupNickname.setText(data.name);
      }
      // The nickname row hides when the second line ends up empty, and the mobile row shows only
      // when is_self is true.
      layoutNickname.setVisibility(TextUtils.isEmpty(tvGroupNickname.getText()) ? View.GONE : View.VISIBLE);
      layoutMobile.setVisibility(data.is_self ? View.VISIBLE : View.GONE);
      tvMobile.setText(data.mobile);
      if (data.children != null) {
        childBeans.addAll(data.children);
        mAdapter.notifyDataSetChanged();
      }
      tvTitleChildren.setVisibility(childBeans.isEmpty() ? View.GONE : View.VISIBLE);
      mainSv.scrollTo(0, 0);
      // Only a group view with a non-empty group nickname updates the IM member record, keyed by
      // the IM id built from user_id with role 3.
      if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(data.talk_group_nick)) {
        ServiceManager.getInstance().imUserService.updateGroupMemberInfo(groupId, ImUtil.buildImUserId(data.user_id, 3),
                data.talk_group_nick);
      }
    }
  }

  @Override
  public void onGetPersonalInfoFailed(int errorCode, String errorMsg) {
    // Failure switches to the fail state, which retries through onStateViewClickListener when
    // tapped; a toast appears only when a message came back.
    changeToFailState();
    if (!TextUtils.isEmpty(errorMsg)) {
      ToastUtils.show(errorMsg);
    }
  }
}
