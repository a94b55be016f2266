/*
 * Shown before entering the app. It lists the device permissions that will be asked for and why,
 * then forwards to the next screen. initData reads the goToCode extra (GoMain, GoGuide or GoLogin,
 * defaulting to GoLogin) and builds a list of permission entries; whether a location entry appears
 * depends on app and user type. PermissionAdapter binds that list into the RecyclerView.
 * Confirming adds one to the permissionCount preference, retargets the incoming intent at the
 * teacher or parent activity picked by isTeacher and gotoCode, starts it and finishes this screen.
 */
package com.velrorix.lib.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.PermissionEntity;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请的授权页面 ，
 */
public class PermissionActivity extends BaseContentActivity implements View.OnClickListener {
    TextView tvListTip;
    private RecyclerView recyclerview;
    private TextView tvSure;

    List<PermissionEntity> permissionLists = new ArrayList<>();
    private PermissionAdapter adapter;

    /**
     * The launching intent, kept so onClick can reuse it, with all its extras, to start the next
     * screen.
     */
    private Intent intent;
    /**
     * Target for the confirm button. Stays GoLogin when there is no intent or no goToCode extra.
     */
    private int gotoCode = GoLogin;


    //去向MainActivity
    public static final int GoMain = 1;
    //去向引导页
    public static final int GoGuide = 2;
    //去向登录页
    public static final int GoLogin = 3;

    /**
     * Evaluated once when the activity object is constructed, from BaseApplication's user type.
     */
    private boolean  isTeacher = BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher;


    @Override
    protected int getRealContentId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void initView() {
        tvListTip = (TextView) findViewById(R.id.tv_list_tip);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        mPageTitle.hide();
    }

    @Override
    protected void initData() {
        intent = getIntent();

        if (intent != null) {
            gotoCode = intent.getIntExtra("goToCode", GoLogin);
        }
        // Cleared first so a repeated initData doesn't duplicate entries.
        permissionLists.clear();
        String proName;
        if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban) {
            proName = "爱学班班";
            // A location entry is added for teachers of the Banban app type and for every
            // non-parent user of the other type. Those users see four entries and everyone else
            // sees three.
            if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
                permissionLists.add(new PermissionEntity("定位", "开启权限可基于当前位置显示周边的学校方便您快速加入自己的学校", R.drawable.perm_position));
            }
        } else {
            if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
                proName = "锦江i学";
            } else {
                proName = "锦江e教";
                permissionLists.add(new PermissionEntity("定位", "开启权限可基于当前位置显示周边的学校方便您快速加入自己的学校", R.drawable.perm_position));
            }
        }

        // These three entries are added for every user, after any location entry.
        permissionLists.add(new PermissionEntity("存储", "开启权限便于App加载展示班级相册图片，消息、文件等相关数据的读写", R.drawable.perm_storage));
        permissionLists.add(new PermissionEntity("拍照", "开启权限可使用拍摄发布图片班级通知等", R.drawable.perm_camera));
        permissionLists.add(new PermissionEntity("麦克风", "开启权限可发送语音消息，语音班级通知等", R.drawable.perm_micro));

        tvListTip.setText(String.format("%s需要向您申请以下权限:", proName));

        adapter = new PermissionAdapter(this, permissionLists);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.addItemDecoration(new NormalItemDecoration(DensityUtils.dp2px(PermissionActivity.this, 24),
                DensityUtils.dp2px(PermissionActivity.this, 16), false, false, false, 0));
        recyclerview.setAdapter(adapter);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == tvSure) {
            if (!UIUtils.isFastDoubleClick()) {
                //权限页确认次数加一
                SharedPreferencesUtil.saveValue(app, "permissionCount", (SharedPreferencesUtil.getIntValue(app, "permissionCount", 0) + 1));

                // Destinations are given as class-name strings, so this module needs no
                // compile-time reference to the teacher or parent activities. isTeacher picks the
                // package.
                switch (gotoCode) {
                    case GoMain:
                        intent.setClassName(PermissionActivity.this, isTeacher ? "com.renroria.bbteacher.ui.activitys.MainActivity" : "com.renroria.bbparent.activitys.MainActivity");
                        break;
                    case GoGuide:
                        intent.setClassName(PermissionActivity.this, isTeacher ? "com.renroria.bbteacher.ui.activitys.login.GuideActivity" : "com.renroria.bbparent.activitys.login.GuideActivity");
                        break;
                    case GoLogin:
                        intent.setClassName(PermissionActivity.this, isTeacher ? "com.renroria.bbteacher.ui.activitys.login.LoginPwdActivity" : "com.renroria.bbparent.activitys.login.LoginPwdActivity");
                        break;
                    default:
                        break;
                }

                startActivity(intent);
                // Finishing means pressing back on the next screen doesn't return here.
                finish();
            }
        }
    }

    /**
     * Binds each PermissionEntity's logo, name and description into an item_permission row. The
     * instanceof check skips holders of any other type.
     */
    private static class PermissionAdapter extends CommonRecyclerAdapter<PermissionEntity> {

        public PermissionAdapter(Context mContext, List<PermissionEntity> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new PermissionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_permission, parent, false));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int realPosition, PermissionEntity data) {
            if (holder instanceof PermissionHolder) {
                ((PermissionHolder) holder).ivLogo.setImageResource(data.logo);
                ((PermissionHolder) holder).tv_desc.setText(data.desc);
                ((PermissionHolder) holder).tvName.setText(data.name);
            }
        }


        /**
         * Holds the three row views, looked up once per inflated row.
         */
        private static class PermissionHolder extends RecyclerView.ViewHolder {
            ImageView ivLogo;
            TextView tvName;
            TextView tv_desc;

            private PermissionHolder(@NonNull View itemView) {
                super(itemView);
                ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            }
        }
    }

}
