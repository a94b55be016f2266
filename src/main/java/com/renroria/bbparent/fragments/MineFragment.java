/*
 * Builds the parent's personal page. It binds views, fills in the user's name, avatar and app
 * version, and routes taps on six entries to their screens. It stays registered on the default
 * EventBus from onCreate to onDestroy and refreshes the avatar or name when a DataChangedEvent
 * arrives. postShowGuide schedules a one-time overlay pointing at the children entry, 300 ms later
 * on the main looper. Dismissing the overlay re-enables that entry and posts "0" on the bus.
 * onDestroy cancels a pending guide and tears down the overlay and its animation.
 */
package com.renroria.bbparent.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseFragment;
import com.velrorix.lib.help.HelpVideosActivity;
import com.velrorix.lib.ui.activitys.HyperWebViewActivity;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.views.GuideView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.userinfo.FeedbackActivity;
import com.renroria.bbparent.activitys.userinfo.MyChildrenActivity;
import com.renroria.bbparent.activitys.userinfo.ParentInfoActivity;
import com.renroria.bbparent.activitys.userinfo.SettingActivity;
import com.renroria.bbparent.model.DataChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_COLUMN_TITLE = "arg_column_title";
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.class_creator)
    TextView classCreator;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;
    @BindView(R.id.tv_child)
    TextView tvChild;
    @BindView(R.id.tv_feedback)
    TextView tvFeedBack;
    @BindView(R.id.tv_weike)
    TextView tvWeiKe;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.iv_my_setting)
    ImageView ivSetting;
    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.main_sv)
    NestedScrollView mainSv;
    @BindView(R.id.my_title)
    LinearLayout myTitle;

    /**
     * Stays empty when no arguments were set; if newInstance got null, onCreate stores null here.
     */
    private String mTitle = "";
    /**
     * guideView and frameAnim are non-null only while the overlay is up; both teardown paths null
     * them, so later hides do nothing.
     */
    private GuideView guideView;
    private AnimationDrawable frameAnim;
    /**
     * Bound to the main looper so the delayed guide runs on the UI thread, where views may be
     * touched.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());
    /**
     * A single runner instance is kept so onDestroy can remove exactly the callback that
     * postShowGuide queued.
     */
    private MyGuideRunner myGuideRunner = new MyGuideRunner();

    /**
     * The title travels in the arguments Bundle, which Android restores when the fragment is
     * recreated, rather than through a constructor.
     */
    public static MineFragment newInstance(String param1) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_TITLE, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_COLUMN_TITLE);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void postShowGuide() {
        // If the fragment is destroyed within the 300 ms, onDestroy removes this callback before
        // it runs.
        myHandler.postDelayed(myGuideRunner, 300);
    }

    private void showGuideView() {
        // Defaults to showing, so the guide appears when no user is loaded.
        boolean isShowGuide = true;
        if(mUser!=null){
            // The preference key joins the user id with a fixed suffix, so the shown flag is kept
            // per user; a missing key reads as true.
            isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "is_first_parent_mark_2.9.6", true);
        }
        // The delayed run may fire after the fragment is detached, and the GuideView builder needs
        // the host activity.
        if (isShowGuide && getActivity() != null) {
            // Blocks taps on the children entry while the overlay covers it; onClickToHide
            // re-enables it.
            tvChild.setEnabled(false);
            // Inflated without a parent, so layout params are set explicitly below.
            final View itemView = LayoutInflater.from(app).inflate(R.layout.guide_mine, null);
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
            itemView.setLayoutParams(params1);
            TextView tv_know = itemView.findViewById(R.id.tv_know);
            tv_know.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onClickToHide();
                }
            });
            ImageView imageView = itemView.findViewById(R.id.iv_image);
            // The cast requires arrow_animation_up to be an animation-list drawable.
            frameAnim = (AnimationDrawable) ContextCompat.getDrawable(app, R.drawable.arrow_animation_up);
            imageView.setBackground(frameAnim);
            // Anchors the custom view below tvChild with a rectangular cut-out over a translucent
            // dark background.
            guideView = GuideView.Builder.newInstance(getActivity())
                    .setTargetView(tvChild).setOffset(0, 0)
                    .setCustomGuideView(itemView)
                    .setDirction(GuideView.Direction.BOTTOM).setShape(GuideView.MyShape.RECTANGULAR)
                    .setBgColor(Color.parseColor("#cc000000"))
                    .build();
            guideView.show();
            frameAnim.start();
        }
    }

    private void onClickToHide() {
        // The null guard makes repeated taps on the button harmless after the first hide.
        if (guideView != null) {
            guideView.hide();
            if (frameAnim != null) {
                frameAnim.stop();
                frameAnim = null;
            }
            guideView = null;
            tvChild.setEnabled(true);
            // Posts a plain String, which reaches String subscribers elsewhere; onChangeEvent here
            // accepts only DataChangedEvent.
            EventBus.getDefault().post("0");
        }
    }

    private void initView() {
        // Top padding equal to the status bar height keeps the title row below the status bar.
        myTitle.setPadding(0, ScreenUtils.getStatusHeight(BaseApplication.getInstance()), 0, 0);
        headerLayout.setOnClickListener(onClickListener);
        tvChild.setOnClickListener(onClickListener);
        tvWeiKe.setOnClickListener(onClickListener);
        tvFeedBack.setOnClickListener(onClickListener);
        tvHelp.setOnClickListener(onClickListener);
        ivSetting.setOnClickListener(onClickListener);
        // With no user, the name stays empty and the header keeps whatever the layout gives it.
        if (mUser != null) {
            classCreator.setText(mUser.real_name);
            if (!TextUtils.isEmpty(mUser.avatar)) {
                int headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 56);
                // The 56dp header size, in pixels, is used both for the image URL size and for the
                // placeholder.
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(mUser.avatar, headerWidth, headerWidth), ivHeader, R.drawable.head_default_circle, headerWidth);
            } else {
                ImageFetcher.loadReouce(R.drawable.head_default_circle, ivHeader, DensityUtils.dp2px(app, 56));
            }
        }
        versionTv.setText("当前版本:家长端" + AppUtil.getVersionNameEnv(getActivity()));
    }

    /**
     * One listener serves all six entries and dispatches on view id; any other id falls through
     * and does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.header_layout:
                    Intent intent01 = new Intent(getActivity(), ParentInfoActivity.class);
                    startActivity(intent01);
                    break;
                case R.id.tv_child:
                    //我的孩子
                    Intent intent2 = new Intent(getActivity(), MyChildrenActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.tv_feedback:
                    Intent intent1 = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent1);
                    break;
                case R.id.tv_help:
                    Intent helpIntent = new Intent(getActivity(), HelpVideosActivity.class);
                    startActivity(helpIntent);
                    break;
                case R.id.tv_weike:
                    // A stored config URL wins over the string resource; the empty check below
                    // also covers a stored empty string.
                    String weike_url = SharedPreferencesUtil.getStringValue(app, "weike_config", getString(R.string.weike_url));
                    Intent intent3 = new Intent(app, HyperWebViewActivity.class);
                    if (TextUtils.isEmpty(weike_url)) weike_url = getString(R.string.weike_url);
                    intent3.putExtra("web_url", weike_url);
                    startActivity(intent3);
                    break;
                case R.id.iv_my_setting:
                    Intent intent_setting = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent_setting);
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread so the views can be updated directly; priority 1 puts this
     * subscriber ahead of lower-priority ones for the same event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onChangeEvent(DataChangedEvent resultCode) {
        if (resultCode.event.equals("change_avatar")) {
            // mUser is a snapshot, so the current user is fetched again from the application
            // before the view is redrawn.
            mUser = BaseApplication.getInstance().getUser_2();
            int headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 56);
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(mUser.avatar, headerWidth, headerWidth), ivHeader, R.drawable.head_default_circle, headerWidth);
        } else if (resultCode.event.equals("refresh_name")) {
            mUser = BaseApplication.getInstance().getUser_2();
            classCreator.setText(mUser.real_name);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from arriving while the rest is torn down.
        EventBus.getDefault().unregister(this);
        if (myGuideRunner != null && myHandler != null) {
            myHandler.removeCallbacks(myGuideRunner);
        }
        // Hides the overlay without re-enabling tvChild or posting "0", unlike onClickToHide.
        if (guideView != null) {
            guideView.hide();
            guideView = null;
        }
        if (frameAnim != null) {
            frameAnim.stop();
            frameAnim = null;
        }
        super.onDestroy();
    }

    /**
     * As an inner class it holds the fragment, which is one reason onDestroy removes it from the
     * handler.
     */
    private class MyGuideRunner implements Runnable {
        @Override
        public void run() {
            showGuideView();
        }
    }
}
