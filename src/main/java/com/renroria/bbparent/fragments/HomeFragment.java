/*
 * Shows the parent home screen: a header card for the selected child, a paged feed of that child's
 * items, and a first-run guide chain. Feed requests go through ParentDynamicPresenter, which calls
 * back into onStart/onSuccess/onFailed, and each result flows into dealStateAfterRefreshOrLoadMore
 * to fill the adapter and pick the loading-panel state. A child switch or filter change is first
 * held in a pending field and is only made current when the matching load succeeds; a failure
 * rolls the pending values back. The hosting MainActivity is cast to and called for drawer,
 * child-list and to-do-count work. EventBus events patch or remove rows in place.
 */
package com.renroria.bbparent.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.dialogs.DialogWelComeParent;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.HomeBean;
import com.velrorix.lib.reconsitution.present.main.AdHidePresenter;
import com.velrorix.lib.reconsitution.present.main.AdReadPresenter;
import com.velrorix.lib.reconsitution.present.main.MainContract;
import com.velrorix.lib.reconsitution.present.main.ParentDynamicPresenter;
import com.velrorix.lib.ui.activitys.assessment.StudentReportActivity;
import com.velrorix.lib.ui.fragment.BaseForClockInFragment;
import com.velrorix.lib.utils.AnswerLocalDraftUtils;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.GuidePopUtil;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.RefreshLayoutUtil;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.GuideView;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.refresh.IxCircleFooter;
import com.velrorix.lib.views.refresh.IxCircleHeader;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.activitys.home.MyRequestActivity;
import com.renroria.bbparent.activitys.login.EnterClassActivity;
import com.renroria.bbparent.activitys.scoreform.ScoreFormListActivity;
import com.renroria.bbparent.activitys.userinfo.AlbumActivity;
import com.renroria.bbparent.activitys.userinfo.TodoListActivity;
import com.renroria.bbparent.adapter.HomeTypeAdapter;
import com.renroria.bbparent.model.ChildEvent;
import com.pt.common.ClockInActivity;
import com.pt.common.PTChooseNoticeSelectActivity;
import com.pt.common.PTClockInDetailActivity;
import com.pt.common.PTNoticeDetailActivity;
import com.pt.common.PTScoreDetailActivity;
import com.pt.common.PTSurveyDetailActivity;
import com.pt.common.PTTaskDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for three presenters (feed list, item read and item hide) and as the click and
 * handle listener of HomeTypeAdapter, so most adapter and network results arrive through the
 * overrides below rather than through return values.
 */
public class HomeFragment extends BaseForClockInFragment implements OnRefreshListener, OnLoadMoreListener, CommonRecyclerAdapter.OnItemClickListener<HomeBean>, HomeTypeAdapter.IHandleListener,
        MainContract.IParentDynamicListView<List<HomeBean>>, MainContract.IReadAdView<String>, MainContract.IHideAdView<String> {
    /**
     * Bundle key under which newInstance stores the column title.
     */
    private static final String ARG_COLUMN_TITLE = "arg_column_title";
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_title_avatar)
    ImageView ivTitleAvatar;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.ll_title_info_box)
    LinearLayout llTitleInfoBox;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.rl_title_real_box)
    RelativeLayout rlTitleRealBox;
    /**
     * Full-screen state shown by changeToNoneChild and hidden again by changeChild.
     */
    @BindView(R.id.rl_no_child)
    RelativeLayout rl_no_child;
    /**
     * Shown by changeToChildLoadFail only while no child is current. Hidden when the reload text
     * is tapped or a child arrives.
     */
    @BindView(R.id.rl_child_load_fail_box)
    RelativeLayout rlChildLoadFailBox;
    @BindView(R.id.rl_title_box)
    RelativeLayout rlTitleBox;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    /**
     * Badge next to the menu icon; its text and visibility come from the total count in
     * changeTodoCount.
     */
    @BindView(R.id.tv_menu_msg)
    TextView tvMenuMsg;
    /**
     * Anchor view that the drawer guide highlights in showDrawerGuide.
     */
    @BindView(R.id.menu_layout)
    View menuLayout;

    private HomeTypeAdapter homeAdapter;
    private ParentDynamicPresenter parentDynamicPresenter;
    private AdHidePresenter adHidePresenter;
    /**
     * Child whose feed and header are on screen. It stays null until the first changeChild and is
     * cleared by changeToNoneChild. Nearly every click and load path returns early while it is
     * null.
     */
    private ChildInfoEntity currentChildInfo;

    private View topView;
    private View evaluateLayout;
    private LinearLayout llPerformanceBox;
    private LinearLayout llLeaveBox;
    private LinearLayout llGradeBox;
    private LinearLayout llDynamicTypeChangeBox;
    private TextView tvCurrentChildTodoMessage;
    private TextView tvName;
    private TextView tvClass;
    private TextView tvDynamicType;
    private ImageView ivHead;
    /**
     * Placeholder covers in the header; changeChild hides all three once a real child is known.
     */
    LinearLayout llNaviCover;
    View vNameCover;
    View vClassCover;
    /**
     * Filter code currently applied to the feed; its labels are the keys of dynamicTypeToStrMap
     * (0, 1, 2, 3, 4, 6).
     */
    private int currentDynamicType = 0;
    /**
     * Child chosen but not yet confirmed. onGetParentDynamicListSuccess promotes it to
     * currentChildInfo only for a request made with tryFromParent set.
     */
    private ChildInfoEntity waitToChangeChildInfo;
    /**
     * Filter code requested but not yet confirmed. It is copied into currentDynamicType on success
     * and reset to it on failure.
     */
    private int waitToChangeDynamicType = 0;
    private HashMap<Integer, String> dynamicTypeToStrMap = new HashMap<>();
    /**
     * Handed to HomeTypeAdapter at construction. Emptiness checks, the load-more cursor and row
     * lookups in this class all read it to find what the adapter shows.
     */
    private List<HomeBean> list = new ArrayList<>();
    private CardView cvTodoList;

    /**
     * Main-looper handler used only to delay the guide runnables, so they run on the UI thread.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper());
    /**
     * Two instances of one Runnable. The first starts the evaluate guide, the second the welcome
     * dialog. onDestroy removes both from myHandler.
     */
    private MyGuideRunner myGuideRunner = new MyGuideRunner();
    private MyGuideRunner myGuideRunnerDialog = new MyGuideRunner(true);
    private GuideView guideDrawer;
    private GuideView guideEvaluate;
    /**
     * Looping hint animation of the drawer guide. It must be cancelled explicitly, on tap or in
     * onDestroy, because its animators repeat forever.
     */
    private AnimatorSet set;
    /**
     * Item whose handle button was tapped, kept so gotoClockInActivity can read it after the draft
     * check or submit dialog.
     */
    private HomeBean mCurClickBean = null;

    public HomeFragment() {
    }

    /**
     * Factory that puts the column title into the arguments Bundle so it survives the fragment
     * being recreated.
     */
    public static HomeFragment newInstance(String columnTitle) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COLUMN_TITLE, columnTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        // The boxes placed at the top are pushed down by the value from
        // ScreenUtils.getStatusHeight. The title bar is 44 dp plus that same height.
        rl_no_child.setPadding(0, ScreenUtils.getStatusHeight(app), 0, 0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTitleRealBox.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(app, 44) + ScreenUtils.getStatusHeight(app);
        rlTitleRealBox.setLayoutParams(layoutParams);
        rlTitleRealBox.setPadding(0, ScreenUtils.getStatusHeight(app), 0, 0);
        rlChildLoadFailBox.setPadding(0, ScreenUtils.getStatusHeight(app), 0, 0);
        // onCreateView can run again for the same instance when its view is rebuilt, while
        // unregistering only happens in onDestroy, so registration is guarded to avoid registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return view;
    }

    /**
     * Creates the feed and hide presenters with this fragment as their view and ties them to its
     * lifecycle, then sets up the refresh layout and list, and gives the loading panel a
     * tap-to-retry action.
     */
    private void initView() {

        parentDynamicPresenter = new ParentDynamicPresenter(this);
        addLifeCyclerObserver(parentDynamicPresenter);

        adHidePresenter = new AdHidePresenter(this);
        addLifeCyclerObserver(adHidePresenter);

        initPicker();
        initRefreshLayout();
        initRecyclerView();

        loadingPanel.setEmptyBackResource(R.drawable.no_advices_icon);
        loadingPanel.setEmptyText(getResources().getString(R.string.home_empty_tips2));
        loadingPanel.showEmptyButton(false);
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps only retry from the Failed state. Taps on the Loading, NoData or Data
                // states do nothing.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    if (currentChildInfo != null) {
                        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                        // Retries page one of the current filter: refresh flag true, start 0, 20
                        // rows, and tryFromParent false, so no child switch is implied.
                        parentDynamicPresenter.getNoticeList(true, currentDynamicType, 0, 20, currentChildInfo.user_id, false);
                    }
                }
            }
        });

    }

    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        // Load-more starts off and is only turned on by changeToSuccessState once rows exist, so
        // an empty or failed list cannot page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshFooter(new IxCircleFooter(getActivity()));
        refreshLayout.setRefreshHeader(new IxCircleHeader(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setEnableFooterFollowWhenLoadFinished(true);
    }


    /**
     * Spaces rows 12 dp apart, attaches the scroll listener, and builds the header view and its
     * listeners before the adapter is created and given that header.
     */
    private void initRecyclerView() {
        final int space = DensityUtils.dp2px(app, 12);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new NormalItemDecoration(0, space, false, true, false, 0));
        listenRecyclerScroll();

        topView = LayoutInflater.from(app).inflate(R.layout.home_head, null);
        initTopView();

        homeAdapter = new HomeTypeAdapter(getActivity(), list);
        homeAdapter.setHeaderView(topView);
        homeAdapter.setOnItemClickListener(this);
        homeAdapter.setHandleListener(this);
        recyclerview.setAdapter(homeAdapter);
    }

    /**
     * Drives the title bar from the scroll offset. Beyond 10 dp it gains a shadow; beyond 55 dp
     * the app name gives way to the child's avatar and name. For example, at density 3 the switch
     * point is 165 px, so an offset of 200 px shows llTitleInfoBox and hides tvAppName.
     */
    private void listenRecyclerScroll() {
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // setElevation and setTranslationZ exist only from API 21, so older devices get no
                // shadow change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rlTitleBox.setElevation(Math.abs(getScrollYDistance()) > DensityUtils.dp2px(app, 10) ? DensityUtils.dp2px(app, 4) : 0);
                    rlTitleBox.setTranslationZ(Math.abs(getScrollYDistance()) > DensityUtils.dp2px(app, 10) ? DensityUtils.dp2px(app, 2) : 0);
                }
                tvAppName.setVisibility(Math.abs(getScrollYDistance()) <= DensityUtils.dp2px(app, 55) ? View.VISIBLE : View.GONE);
                llTitleInfoBox.setVisibility(Math.abs(getScrollYDistance()) > DensityUtils.dp2px(app, 55) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Estimates the scroll offset by treating every row above as having the same height as the
     * first visible one. For example, position 2 with height 300 and top -50 gives 2*300+50 = 650;
     * position 0 with top -30 gives 30.
     */
    public int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerview.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        // No child is laid out yet, such as before the first layout pass, so the offset counts as
        // 0.
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return position * itemHeight - firstVisiableChildView.getTop();
    }

    /**
     * Looks up the header's views, sizes the evaluation card, fills the filter-label map and wires
     * the header buttons. Each button does nothing until a child is current.
     */
    private void initTopView() {
        vNameCover = topView.findViewById(R.id.tv_name_cover);
        vClassCover = topView.findViewById(R.id.tv_class_cover);
        llNaviCover = topView.findViewById(R.id.ll_navi_cover);
        evaluateLayout = topView.findViewById(R.id.evaluate_layout);
        ivHead = topView.findViewById(R.id.iv_head);
        tvName = topView.findViewById(R.id.tv_name);
        tvClass = topView.findViewById(R.id.tv_class);

        llDynamicTypeChangeBox = topView.findViewById(R.id.ll_dynamic_type_box);
        tvDynamicType = topView.findViewById(R.id.tv_dynamic_type);
        llPerformanceBox = topView.findViewById(R.id.ll_performance_box);
        // Makes the evaluation card one third of the width left after 48 dp of margins, plus 16
        // dp. For example, a 1080 px screen at density 3 gives (1080-144)/3 + 48 = 360 px.
        ViewGroup.LayoutParams viewGroup = evaluateLayout.getLayoutParams();
        if (viewGroup != null) {
            viewGroup.width = (ScreenUtils.getScreenWidth(app) - DensityUtils.dp2px(app, 48)) / 3 + DensityUtils.dp2px(app, 16);
        }
        llGradeBox = topView.findViewById(R.id.ll_grade_box);
        llLeaveBox = topView.findViewById(R.id.ll_leave_box);
        cvTodoList = topView.findViewById(R.id.cv_todo);
        tvCurrentChildTodoMessage = topView.findViewById(R.id.tv_todo_message);

        // Labels shown in tvDynamicType for each filter code. Code 3 has a label but the filter
        // dialog offers no choice that sets it; code 5 has none, so get would return null for it.
        dynamicTypeToStrMap.put(0, "全部");
        dynamicTypeToStrMap.put(1, "通知");
        dynamicTypeToStrMap.put(2, "教学拓展");
        dynamicTypeToStrMap.put(3, "调查");
        dynamicTypeToStrMap.put(4, "打卡活动");
        dynamicTypeToStrMap.put(6, "成绩单");

        // A child with no class_info or an empty class_id is sent to EnterClassActivity with
        // add_child 2 to join one. Otherwise the class album opens, with an empty school name when
        // none is attached.
        tvClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentChildInfo != null) {
                    if (currentChildInfo.class_info == null || TextUtils.isEmpty(currentChildInfo.class_info.class_id)) {
                        Intent intent = new Intent(requireActivity(), EnterClassActivity.class);
                        intent.putExtra("add_child", 2);
                        intent.putExtra("child_info", currentChildInfo);
                        startActivity(intent);
                    } else {
                        t("home_button_bj");
                        Intent intent = new Intent(app, AlbumActivity.class);
                        intent.putExtra("cid", currentChildInfo.class_info.class_id);
                        intent.putExtra("className", currentChildInfo.class_info.name);
                        intent.putExtra("schoolName", (currentChildInfo.class_info.school != null ? currentChildInfo.class_info.school.name : ""));
                        startActivity(intent);
                    }
                }
            }
        });

        llPerformanceBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t("home_button_pj");
                if (currentChildInfo != null) {
                    gotoReportActivity();
                }
            }
        });

        llGradeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t("home_button_cjd");
                if (currentChildInfo != null) {
                    Intent intent = new Intent(getActivity(), ScoreFormListActivity.class);
                    intent.putExtra("child_info", currentChildInfo);
                    startActivity(intent);
                }
            }
        });

        llLeaveBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t("home_details_qjt");
                if (currentChildInfo != null) {
                    startActivity(new Intent(app, MyRequestActivity.class));
                }
            }
        });

        llDynamicTypeChangeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t("home_shaixuan");
                if (currentChildInfo != null) {
                    showDynamicTypeDialog(currentDynamicType);
                }
            }
        });

        // The to-do list needs the class id as well as the child id, so it also requires
        // class_info.
        cvTodoList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                t("daiban_button");
                if (currentChildInfo != null && currentChildInfo.class_info != null) {
                    Intent intent = new Intent(getActivity(), TodoListActivity.class);
                    intent.putExtra("classId", currentChildInfo.class_info.class_id);
                    intent.putExtra("childId", currentChildInfo.user_id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Header buttons bound through ButterKnife. Adding a child passes add_child 4, unlike the 2
     * used by the class label.
     */
    @OnClick({R.id.iv_menu, R.id.tv_reload, R.id.btn_add_child})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add_child:
                Intent intent = new Intent(getActivity(), EnterClassActivity.class);
                intent.putExtra("add_child", 4);
                startActivity(intent);
                break;
            case R.id.iv_menu:
                t("home_button_qh");
                if (currentChildInfo != null) {
                    ((MainActivity) requireActivity()).openDrawer();
                }
                break;
            case R.id.tv_reload:
                // The failure box is hidden before MainActivity reloads the child list, so it only
                // comes back if changeToChildLoadFail is called again.
                rlChildLoadFailBox.setVisibility(View.GONE);
                ((MainActivity) requireActivity()).refreshChildList();
                break;
        }
    }

    /**
     * Opens the child's report with isMaster false. It needs class_info for the class id, so a
     * child without a class gets no report page.
     */
    private void gotoReportActivity() {
        if (currentChildInfo != null && currentChildInfo.class_info != null) {
            t("classroom_sbg");
            String mCurrentClassId = currentChildInfo.class_info.class_id;
            Intent intent = new Intent(getActivity(), StudentReportActivity.class);
            intent.putExtra("class_id", mCurrentClassId);
            intent.putExtra("child_uid", currentChildInfo.user_id);
            intent.putExtra("child_name", currentChildInfo.real_name);
            intent.putExtra("isMaster", false);
            startActivity(intent);
        }
    }

    /**
     * Applies a page result. A null dataList means the load failed. Pages hold up to 20 rows, and
     * any shorter page marks the end. For example, a refresh that returns 12 rows replaces the
     * list, finishes the refresh and flags no more data after 300 ms. A load-more that returns 20
     * rows appends them and leaves paging open.
     */
    protected void dealStateAfterRefreshOrLoadMore(@Nullable List<HomeBean> dataList, boolean needClear, boolean isRefresh, boolean needRefreshLatestItem) {
        boolean isNoneData = false;
        // Clearing also resets the no-more-data flag, so a new first page can page again.
        if (needClear) {
            homeAdapter.clear();
            refreshLayout.setNoMoreData(false);
        }
        if (dataList != null) {
            // Empty results count as well (0 < 20), so an empty page also ends paging.
            isNoneData = dataList.size() < 20;
        }
        if (isRefresh) {
            if (dataList != null && !dataList.isEmpty()) {
                homeAdapter.addNewDatas(dataList);
            }
            refreshLayout.finishRefresh();
            if (isNoneData) {
                refreshLayout.finishLoadMore(300, true, true);
            }
        } else {
            if (dataList != null && !dataList.isEmpty()) {
                homeAdapter.addMoreDatas(dataList, needRefreshLatestItem);
            }
            if (isNoneData) {
                refreshLayout.finishLoadMore(300, true, true);
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        // A failed load shows the failure state only when nothing is listed, so a failed load-more
        // keeps the rows already shown.
        if (dataList == null) {
            if (list.isEmpty()) {
                changeToFailState();
            }
        } else {
            changeToSuccessState(list.isEmpty());
        }
    }

    /**
     * Failure view with paging turned off; its tap action in initView retries page one.
     */
    protected void changeToFailState() {
        if (this.loadingPanel != null) {
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Chooses the empty art and text by whether the child has a class. Without class_info, the
     * text and image set earlier stay as they are, starting with home_empty_tips2.
     */
    protected void changeToSuccessState(boolean noneData) {
        if (this.loadingPanel != null) {
            if (noneData) {
                if (currentChildInfo != null && currentChildInfo.class_info != null) {
                    boolean isHasClass = !TextUtils.isEmpty(currentChildInfo.class_info.class_id);
                    loadingPanel.setEmptyBackResource(isHasClass ? R.drawable.home_no_release_icon : R.drawable.home_no_class_icon);
                    loadingPanel.setEmptyText(isHasClass ? "老师还未发布消息哦~" : "该孩子暂时还没有加入的班级哦～");
                }
                loadingPanel.setVisibility(View.VISIBLE);
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                refreshLayout.setEnableLoadMore(false);
            } else {
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Data);
                loadingPanel.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(true);
            }
        }
    }

    /**
     * Patches the first row whose ann_type and ann_id match the event. Reply sets
     * operational_steps to 2 and records the user; read raises it to 1 only when lower, so a
     * replied row is never set back; end sets over; delete removes the row. Afterwards a read or
     * reply that carries a childId asks MainActivity to recount that child's to-dos.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicEvent event) {
        if (event != null && list != null) {
            final int len = list.size();
            for (int i = 0; i < len; i++) {
                HomeBean item = list.get(i);
                if (item != null && event.type == item.ann_type
                        && TextUtils.equals(event.getId(), String.valueOf(item.ann_id))) {
                    if (DynamicEvent.Action.reply == event.getAction()) {
                        item.operational_steps = 2;
                        if (mUser != null) {
                            item.nj_fbuid = mUser.user_id;
                        }
                        // For type 4 rows, a reply also carries the new clock-in state into
                        // ext_clock.
                        if (event.type == 4 && item.ext_clock != null) {
                            item.ext_clock.conduct_code = event.clockState;
                        }
                        if (homeAdapter != null) {
                            homeAdapter.setItem(i, item);
                        }
                    } else if (DynamicEvent.Action.read == event.getAction()) {
                        if (item.operational_steps < 1) {
                            item.operational_steps = 1;
                            if (homeAdapter != null) {
                                homeAdapter.setItem(i, item);
                            }
                        }
                    } else if (DynamicEvent.Action.end == event.getAction()) {
                        item.over = 1;
                        if (homeAdapter != null) {
                            homeAdapter.setItem(i, item);
                        }
                    } else if (DynamicEvent.Action.delete == event.getAction()) {
                        // deleteItem shrinks the list, and the break right after stops the loop
                        // from indexing on with the old len.
                        deleteItem(item.ann_type, event.getId());
                    }
                    break;
                }
            }
        }

        if (event != null && !TextUtils.isEmpty(event.childId) &&
                (DynamicEvent.Action.read == event.getAction() ||
                        DynamicEvent.Action.reply == event.getAction())) {
            ((MainActivity) (requireActivity())).getChildTodoCount(event.childId);
        }
    }

    /**
     * Child edits are forwarded to MainActivity, which holds the child list. A class change also
     * refreshes the feed, because the listing depends on the class.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onChildEvent(ChildEvent event) {
        switch (event.childEventType) {
            case rename:
                ((MainActivity) requireActivity()).changeChildName(event.childId, event.childName);
                break;
            case changeAvatar:
                ((MainActivity) requireActivity()).changeChildAvatar(event.childId, event.childAvatar);
                break;
            case changeClass:
                ((MainActivity) requireActivity()).changeChildClass(event.childId, event.classId, event.className, event.classMasterId, event.classMasterName, event.classMasterSubject, event.schoolName);
                onRefresh(refreshLayout);
                break;
            case addChild:
                ((MainActivity) requireActivity()).refreshChildList();
                break;
            case removeChild:
                ((MainActivity) requireActivity()).removeChild(event.childId);
                break;
        }
    }

    /**
     * Stops everything that could run after teardown. It removes both delayed guide runnables,
     * hides any guide overlay, cancels the endlessly repeating animator and leaves EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both runnables are created with the fragment, so this check normally passes and both
        // removals run.
        if (myGuideRunner != null && myHandler != null) {
            myHandler.removeCallbacks(myGuideRunner);
            myHandler.removeCallbacks(myGuideRunnerDialog);
        }
        if (guideDrawer != null) {
            guideDrawer.hide();
            guideDrawer = null;
        }
        if (guideEvaluate != null) {
            guideEvaluate.hide();
            guideEvaluate = null;
        }
        if (set != null) {
            set.cancel();
            set = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pull-to-refresh reloads page one under the current filter, and always asks MainActivity to
     * reload the child list. With a current child it also refreshes that child's to-do count.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (currentChildInfo != null) {
            parentDynamicPresenter.getNoticeList(true, currentDynamicType, 0, 20, currentChildInfo.user_id, false);
            ((MainActivity) requireActivity()).getChildTodoCount(currentChildInfo.user_id);
            ((MainActivity) requireActivity()).refreshChildList();
        } else {
            ((MainActivity) requireActivity()).refreshChildList();
        }
    }


    /**
     * Pages with a cursor: start is the feed_id of the last row whose ann_type is not 7. For
     * example, rows with feed_id 105, 98 and then a type 7 row give start 98. An empty list, or
     * one holding only type 7 rows, gives 0.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (currentChildInfo != null) {
            int start = 0;
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).ann_type != 7) {
                        start = list.get(i).feed_id;
                        break;
                    }
                }
            }
            parentDynamicPresenter.getNoticeList(false, currentDynamicType, start, 20, currentChildInfo.user_id, false);
        }
    }

    /**
     * Switches the screen to a child. With no current child, or when pullFromParent is set, the
     * child becomes current at once and the header is redrawn. Otherwise it waits in
     * waitToChangeChildInfo, and the request goes out with tryFromParent true so the success
     * callback promotes it. Either way the filter resets to 0 and page one is requested.
     */
    public void changeChild(ChildInfoEntity childInfo, boolean pullFromParent) {
        ivMenu.setVisibility(View.VISIBLE);
        rl_no_child.setVisibility(View.GONE);
        rlChildLoadFailBox.setVisibility(View.GONE);
        vNameCover.setVisibility(View.GONE);
        vClassCover.setVisibility(View.GONE);
        llNaviCover.setVisibility(View.GONE);

        waitToChangeChildInfo = childInfo;
        ((MainActivity) (requireActivity())).getChildTodoCount(waitToChangeChildInfo.user_id);
        waitToChangeDynamicType = currentDynamicType = 0;
        // tryFromParent is true exactly when a child was already showing. That decides whether the
        // switch-child dialog appears and whether success rewrites the header.
        parentDynamicPresenter.getNoticeList(true, currentDynamicType, 0, 20, childInfo.user_id, currentChildInfo != null);
        if (currentChildInfo == null || pullFromParent) {
            //完全无数据时加载孩子
            currentChildInfo = childInfo;
            refreshChildShow(currentChildInfo);
            if (pullFromParent) {
                ((MainActivity) requireActivity()).onChildChanged(childInfo.user_id);
            }
        }
        showGuide();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        showGuide();
    }

    /**
     * Runs only while the fragment is visible and a child is current. While the per-user first-run
     * flag is still true (its default), the guide chain starts; afterwards only the no-class hint
     * may show.
     */
    public void showGuide() {
        if (this.isVisible()) {
            if (currentChildInfo != null) {
                boolean isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "is_first_parent_mark_2.9.6", true);
                if (isShowGuide) {
                    postShowGuide();
                } else {
                    showChildNoClassPop();
                }
            }
        }
    }

    /**
     * Drops both the current and the pending child, so later clicks and loads stop at their null
     * checks.
     */
    public void changeToNoneChild() {
        waitToChangeChildInfo = null;
        currentChildInfo = null;
        rlChildLoadFailBox.setVisibility(View.GONE);
        rl_no_child.setVisibility(View.VISIBLE);
    }

    /**
     * Only shows the failure box when no child is current, so a failed reload never hides a feed
     * that is already on screen.
     */
    public void changeToChildLoadFail() {
        if (currentChildInfo == null && rlChildLoadFailBox != null) {
            rlChildLoadFailBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the header only when the given child has the same user_id as the current one, so
     * edits to other children leave the screen alone. Avatars load at 55 dp in the header card and
     * 30 dp in the title bar.
     */
    public void refreshChildShow(ChildInfoEntity childInfo) {
        if (currentChildInfo != null && TextUtils.equals(childInfo.user_id, currentChildInfo.user_id)) {
            currentChildInfo = childInfo;
            ImageFetcher.loadImageWithResize(currentChildInfo.avatar, ivHead, R.drawable.head_default_circle, DensityUtils.dp2px(app, 55), DensityUtils.dp2px(app, 55), DensityUtils.dp2px(app, 27));
            ImageFetcher.loadImageWithResize(currentChildInfo.avatar, ivTitleAvatar, R.drawable.head_default_circle, DensityUtils.dp2px(app, 30), DensityUtils.dp2px(app, 30), DensityUtils.dp2px(app, 27));
            tvName.setText(currentChildInfo.real_name);
            tvTitleName.setText(currentChildInfo.real_name);
            // Falls back to the placeholder label when the child has no class id. The same label
            // is used in the success callback.
            tvClass.setText((currentChildInfo.class_info != null && !TextUtils.isEmpty(currentChildInfo.class_info.class_id) ? currentChildInfo.class_info.name : "暂无班级"));
            boolean isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "is_first_parent_mark_2.9.6", true);
            if (!isShowGuide) {
                showChildNoClassPop();
            }
        }
    }

    /**
     * Shows the hint beside the class label only when visible, the child lacks a class, and
     * GuidePopUtil reports it has not been shown. It is delayed 150 ms on tvClass, then marked as
     * shown.
     */
    private void showChildNoClassPop() {
        if (this.isVisible() && currentChildInfo != null && (currentChildInfo.class_info == null ||
                (TextUtils.isEmpty(currentChildInfo.class_info.class_id))) && !GuidePopUtil.isChildNoClassPop()) {
            tvClass.postDelayed(() -> {
                GuidePopUtil.showMsgPop(requireActivity(), tvClass, false, GuidePopUtil.PopAlign.LEFT, 0, 0, "孩子暂无班级，点击此处快速添加班级吧～", null);
                GuidePopUtil.childNoClassPoped();
            }, 150);
        }
    }

    /**
     * The menu badge shows the total across children: 5 shows as "5", 42 as " 42 " (padded for two
     * digits), and 150 as " 99+ ". When the total is 0 the badge only becomes invisible and keeps
     * its old text. The header line styles the current child's count as bold 14 dp coloured text.
     */
    public void changeTodoCount(int currentChildCount, int totalCount) {
        if (totalCount > 0) {
            if (totalCount > 99) {
                tvMenuMsg.setText(" 99+ ");
            } else {
                tvMenuMsg.setText(String.format(totalCount >= 10 ? " %d " : "%d", totalCount));
            }
        }
        tvMenuMsg.setVisibility(totalCount > 0 ? View.VISIBLE : View.INVISIBLE);
        if (currentChildCount > 0) {
            tvCurrentChildTodoMessage.setTextColor(ContextCompat.getColor(app, R.color.black_text));
            SpannableString spannableString = new SpannableString(" " + currentChildCount + " ");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC05B")), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text is cleared first because the sentence is then built with append, which
            // would otherwise add to the old text.
            tvCurrentChildTodoMessage.setText(null);
            tvCurrentChildTodoMessage.append("你有");
            tvCurrentChildTodoMessage.append(spannableString);
            tvCurrentChildTodoMessage.append("条待处理的消息");
        } else {
            tvCurrentChildTodoMessage.setTextColor(ContextCompat.getColor(app, R.color.black_text_1));
            tvCurrentChildTodoMessage.setText("暂时没有待处理的消息");
        }
    }

    /**
     * Opens a detail screen chosen by ann_type: 1, 2, 3, 4 and 6 have their own activities. Types
     * 2 and 4 also pass the class id when one exists. Any other type is reported as read and may
     * open a web page.
     */
    @Override
    public void onItemClick(int position, HomeBean entity) {
        if (entity == null || currentChildInfo == null) {
            return;
        }
        if (entity.ann_type == 1) {
            t("notice_list_kapian");

            Intent intent = new Intent(getActivity(), PTNoticeDetailActivity.class);
            intent.putExtra("notify_id", String.valueOf(entity.ann_id));
            intent.putExtra("child_uid", currentChildInfo.user_id);

            requireActivity().startActivity(intent);

        } else if (entity.ann_type == 2) {
            t("home_xuexirenwuc");
            Intent intent = new Intent(getActivity(), PTTaskDetailActivity.class);
            intent.putExtra("notify_id", String.valueOf(entity.ann_id));
            intent.putExtra("child_uid", currentChildInfo.user_id);
            if (currentChildInfo.class_info != null) {
                intent.putExtra("cid", currentChildInfo.class_info.class_id);
            }

            requireActivity().startActivity(intent);

        } else if (entity.ann_type == 3) {
            t("qnr_list_kapian");

            t("home_290_dckp");
            Intent intent = new Intent(getActivity(), PTSurveyDetailActivity.class);
            intent.putExtra("notify_id", String.valueOf(entity.ann_id));
            intent.putExtra("child_uid", currentChildInfo.user_id);

            requireActivity().startActivity(intent);

        } else if (entity.ann_type == 4) {
            t("home_dakahuodongc");

            Intent intent = new Intent(getActivity(), PTClockInDetailActivity.class);
            intent.putExtra("notify_id", String.valueOf(entity.ann_id));
            intent.putExtra("child_uid", currentChildInfo.user_id);
            if (currentChildInfo.class_info != null) {
                intent.putExtra("cid", currentChildInfo.class_info.class_id);
            }

            startActivity(intent);

        } else if (entity.ann_type == 6) {
            t("home_cjdc");
            Intent intent = new Intent(app, PTScoreDetailActivity.class);
            intent.putExtra("notify_id", String.valueOf(entity.ann_id));
            if (currentChildInfo != null) {
                intent.putExtra("child_uid", currentChildInfo.user_id);
                intent.putExtra("child_name", currentChildInfo.real_name);
            }
            startActivity(intent);
        } else {
            t("feed_click_huodong");
            // A fresh presenter per tap, tied to the lifecycle. Its callbacks in this class are
            // empty, so the result of the read call is not used.
            AdReadPresenter presenter = new AdReadPresenter(HomeFragment.this);
            addLifeCyclerObserver(presenter);
            presenter.readAd(entity.ann_id, currentChildInfo.user_id);
            // The read count is raised locally right away and that row redrawn, without waiting
            // for the server.
            entity.stu_read_count++;
            homeAdapter.notifyItem(position);
            if (entity.ext_banner != null) {
                // Only route_type 0 with a non-empty route_url opens WebViewActivity; other
                // banners just count the read.
                if (entity.ext_banner.route_type == 0 && !TextUtils.isEmpty(entity.ext_banner.route_url)) {
                    startActivity(new Intent(app, WebViewActivity.class).putExtra("web_url", entity.ext_banner.route_url));
                }
            }
        }
    }

    @Override
    public void onItemLongClick(int position, HomeBean entity) {

    }

    /**
     * Action button on a row. Type 1 opens the choice screen with a fade, 3 opens the survey, and
     * 2 and 4 go through the draft check. Other types do nothing.
     */
    @Override
    public void onHandle(HomeBean entity) {
        if (currentChildInfo == null) {
            return;
        }
        switch (entity.ann_type) {
            case 1: {
                Intent intent = new Intent(requireActivity(), PTChooseNoticeSelectActivity.class);
                intent.putExtra("notify_id", String.valueOf(entity.ann_id));
                intent.putExtra("child_uid", currentChildInfo.user_id);
                intent.putExtra("clockin_from_list", true);
                intent.putParcelableArrayListExtra("data", entity.getSelectBean());
                startActivity(intent);

                requireActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            }
            case 2:
                // Stored before hasDraft because gotoClockInActivity reads mCurClickBean rather
                // than taking a parameter.
                mCurClickBean = entity;
                hasDraft(entity, 2);
                break;
            case 3:
                Intent intent1 = new Intent(requireActivity(), PTSurveyDetailActivity.class);
                intent1.putExtra("surveyJsjId", entity.ann_survey);
                intent1.putExtra("notify_id", String.valueOf(entity.ann_id));
                intent1.putExtra("child_uid", currentChildInfo.user_id);
                startActivity(intent1);
                break;
            case 4:
                mCurClickBean = entity;
                hasDraft(entity, 4);
                break;
        }
    }


    /**
     * Looks up a local draft keyed by the item id as text, the child id and the task type. With a
     * draft the submit screen opens directly; otherwise showSubmitDialog is used, but only while
     * attached to an activity.
     */
    public void hasDraft(HomeBean entity, int taskType) {
        if (currentChildInfo != null) {
            boolean needReadForm = AnswerLocalDraftUtils.getInstance().hasDraft("" + entity.ann_id, currentChildInfo.user_id, taskType);
            if (needReadForm) {
                gotoClockInActivity();
            } else if (getActivity() != null) {
                showSubmitDialog(taskType);
            }
        }
    }

    @Override
    public void onDelete(HomeBean entity) {
        gotoDelNotity(entity.ann_type, String.valueOf(entity.ann_id), entity.feeds_user_id);
    }

    @Override
    public void onHide(HomeBean entity) {
        if (currentChildInfo != null) {
            t("feed_hide_huodong");
            adHidePresenter.hideAd(entity.ann_id, currentChildInfo.user_id);
        }
    }

    /**
     * Opens ClockInActivity for the remembered item. Type 2 sends type 2 and no count. Type 4
     * needs ext_clock and sends its call_num as "time". Both pass submitPhotos and the class id
     * when known.
     */
    @Override
    protected void gotoClockInActivity() {
        if (mCurClickBean != null && currentChildInfo != null) {
            if (mCurClickBean.ann_type == 2) {//任务
                Intent intent1 = new Intent(requireActivity(), ClockInActivity.class);
                intent1.putExtra("type", 2);
                intent1.putExtra("notify_id", String.valueOf(mCurClickBean.ann_id));
                if (currentChildInfo.class_info != null) {
                    intent1.putExtra("cid", currentChildInfo.class_info.class_id);
                }
                intent1.putExtra("child_uid", currentChildInfo.user_id);
                intent1.putExtra("clockin_from_list", true);
                intent1.putParcelableArrayListExtra("pic_path_list", submitPhotos);

                startActivity(intent1);
                startTransation();

            } else if (mCurClickBean.ann_type == 4 && mCurClickBean.ext_clock != null) {//打卡活动
                Intent intent = new Intent(getActivity(), ClockInActivity.class);
                intent.putExtra("notify_id", String.valueOf(mCurClickBean.ann_id));
                if (currentChildInfo.class_info != null) {
                    intent.putExtra("cid", currentChildInfo.class_info.class_id);
                }
                intent.putExtra("child_uid", currentChildInfo.user_id);
                intent.putExtra("time", mCurClickBean.ext_clock.call_num);
                intent.putExtra("clockin_from_list", true);
                intent.putParcelableArrayListExtra("pic_path_list", submitPhotos);
                startActivity(intent);
                startTransation();

            }
        }
    }

    /**
     * 删除通知
     *
     * @param type           通知类型
     * @param notifyId       通知id
     */
    private void gotoDelNotity(int type, final String notifyId, String feeds_user_id) {
        if (getActivity() == null || currentChildInfo == null) {
            return;
        }
        // The request body carries only feeds_user_id. type and notifyId are used after success to
        // pick the toast and find the row.
        mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("feeds_user_id", feeds_user_id);
        mCommCall = HttpApiUtils.post("v1/api/feed/del", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String errcode) {
                mProgressDialog.dissMissProgressDialog();

                // Types 1 to 4 get a matching success toast. Any other type shows none but is
                // still removed from the list.
                if (type == 1)
                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.class_notice_del) +
                            getString(R.string.suc_str));
                else if (type == 2)
                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.class_task_del) +
                            getString(R.string.suc_str));
                else if (type == 3)
                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.survey_del) +
                            getString(R.string.suc_str));
                else if (type == 4)
                    ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.class_clock_in_del) +
                            getString(R.string.suc_str));

                deleteItem(type, notifyId);
            }

            @Override
            public void onFailure(int errorNo, String strMsg, Throwable t, ProxyInfo pi) {

                // On failure the dialog is closed and the server message shown, and the row stays
                // in the list.
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.showIconCenter(R.drawable.toast_false, strMsg);
            }
        });
    }

    //删除item
    private void deleteItem(int type, String notifyId) {
        // Removes at most the first row matching type and id, then always calls autoLoad, even
        // when no row matched.
        if (list != null) {
            final int len = list.size();
            for (int i = 0; i < len; i++) {
                HomeBean item = list.get(i);
                if (item != null && type == item.ann_type &&
                        TextUtils.equals(String.valueOf(item.ann_id), notifyId)) {
                    if (homeAdapter != null) {
                        homeAdapter.removeItem(i);
                    }
                    break;
                }
            }
        }

        autoLoad();
    }

    /**
     * Starts the guide chain 300 ms later so the header has time to lay out before the guide is
     * drawn over it.
     */
    public void postShowGuide() {
        myHandler.postDelayed(myGuideRunner, 300);
    }

    /**
     * Schedules the welcome dialog, the last step of the guide chain, 100 ms after the drawer
     * guide is dismissed.
     */
    public void postShowWelComeDialog() {
        myHandler.postDelayed(myGuideRunnerDialog, 100);

    }

    /**
     * One Runnable with two modes so both can be posted to and removed from the same handler: the
     * flag picks the welcome dialog, and its absence picks the evaluation guide.
     */
    private class MyGuideRunner implements Runnable {
        private boolean isShowDialog;

        public MyGuideRunner() {
        }

        public MyGuideRunner(boolean isShowDialog) {
            this.isShowDialog = isShowDialog;
        }

        @Override
        public void run() {
            if (isShowDialog) {
                showWelComeDialog();
            } else {
                showEvaluateGuide();
            }
        }
    }

    /**
     * First step of the guide: highlights the evaluation card and, on tap, moves to the drawer
     * guide. The flag is only cleared from the welcome dialog, so the chain starts again until
     * that dialog is answered.
     */
    private void showEvaluateGuide() {
        boolean isShowGuide = true;
        if (mUser != null) {
            isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "is_first_parent_mark_2.9.6", true);
        }
        if (isShowGuide && getActivity() != null && evaluateLayout != null) {
            View itemView = LayoutInflater.from(app).inflate(R.layout.guide_evaluate, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);

            TextView view = itemView.findViewById(R.id.tv_next);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickToHide();
                }
            });
            // Darkened overlay with a rounded 10 dp cut-out around the evaluation card. The custom
            // view sits below it, and taps inside the target are not passed through.
            guideEvaluate = GuideView.Builder
                    .newInstance(getActivity())
                    .setTargetView(evaluateLayout)//设置目标
                    .setClickInView(false)
                    .setOffset(0, 0)

                    .setCustomGuideView(itemView)
                    .setDirction(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.RECTANGULAR)
                    .setRoundRectRadius(DensityUtils.dp2px(app, 10))
                    .setBgColor(Color.parseColor("#b2000000"))
                    .build();
            guideEvaluate.show();
        }
    }

    /**
     * The null check makes a second tap after hiding do nothing, so the drawer guide cannot open
     * twice.
     */
    private void onClickToHide() {
        if (guideEvaluate != null) {
            guideEvaluate.hide();
            guideEvaluate = null;

            showDrawerGuide();
        }
    }

    /**
     * Second guide step: highlights the menu icon in a circle with a hint that fades from 1 to 0
     * while sliding from -24 dp to 24 dp each second, forever. For example, at density 3 it slides
     * from -72 px to 72 px. A tap hides the guide, stops the animation and schedules the welcome
     * dialog.
     */
    private void showDrawerGuide() {
        if (menuLayout != null && getActivity() != null) {
            View itemView = LayoutInflater.from(app).inflate(R.layout.guide_drawer, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);

            TextView view = itemView.findViewById(R.id.tv_know);
            final ImageView ivAnim = itemView.findViewById(R.id.iv_anim);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (guideDrawer != null) {
                        guideDrawer.hide();
                        guideDrawer = null;
                    }
                    if (set != null) {
                        set.cancel();
                        set = null;
                    }

                    postShowWelComeDialog();
                }
            });

            set = new AnimatorSet();
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(ivAnim, "alpha", 1.0f, 0.0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(ivAnim, "translationX", -DensityUtils.dp2px(app, 24), DensityUtils.dp2px(app, 24));
            translateAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            // The set's duration overrides each animator's own, so both run for 1000 ms per cycle.
            set.setDuration(1000);
            set.playTogether(alphaAnimator, translateAnimator);
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Shifted up 17 dp so the circular cut-out lines up with the menu icon.
            guideDrawer = GuideView.Builder
                    .newInstance(getActivity())
                    .setTargetView(menuLayout)//设置目标
                    .setClickInView(false)
                    .setOffset(0, -DensityUtils.dp2px(app, 17))
                    .setCustomGuideView(itemView)
                    .setDirction(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.CIRCULAR)   // 设置圆形显示区域，
                    .setBgColor(Color.parseColor("#b2000000"))
                    .build();
            guideDrawer.show();

            // Started after the overlay is shown, so the hint moves inside a view that is already
            // on screen.
            set.start();
        }
    }

    /**
     * Last guide step. Only runs while the first-run flag is still true. Closing and confirming
     * both store false under the user's key and then offer the no-class hint, so either way the
     * guide is not shown again.
     */
    private void showWelComeDialog() {
        boolean isShowGuide = true;
        if (mUser != null) {
            isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "is_first_parent_mark_2.9.6", true);
        }
        if (getActivity() != null && isShowGuide) {
            mProgressDialog.showWelComeParentDialog((BaseActivity) getActivity(), StringUtils.getString(R.string.welcome_str), String.format(StringUtils.getString(R.string.welcome_str_content), StringUtils.getString(R.string.app_home)), TAG, new DialogWelComeParent.BtnClickListener() {
                @Override
                public void onOK() {
                    if (mUser != null) {
                        SharedPreferencesUtil.saveValue(app, mUser.user_id + "is_first_parent_mark_2.9.6", false);
                    }

                    showChildNoClassPop();
                }

                @Override
                public void onClose() {
                    if (mUser != null) {
                        SharedPreferencesUtil.saveValue(app, mUser.user_id + "is_first_parent_mark_2.9.6", false);
                    }

                    showChildNoClassPop();
                }
            });
        }
    }

    /**
     * A child switch shows the switch-child dialog. A filter change shows the generic progress
     * dialog, but not while the panel already shows its own loading state.
     */
    @Override
    public void onStartGetParentDynamicList(boolean tryFromParent) {
        if (tryFromParent) {
            mProgressDialog.showSwitchChildProgressDialog((BaseActivity) getActivity(), TAG);
        } else if (waitToChangeDynamicType != currentDynamicType && loadingPanel.getLoadingState() != ListEmptyView.LoadingState.Loading) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
    }

    /**
     * Confirms pending choices. A switch requested with tryFromParent becomes current, the pending
     * filter becomes current, and its label is set. Each row is then marked ended when
     * ann_fixtime, in seconds, is set and already past: fixtime 1000 at now 2000 is ended, and
     * fixtime 0 never is.
     */
    @Override
    public void onGetParentDynamicListSuccess(List<HomeBean> data, boolean isRefresh, boolean tryFromParent, String childId) {
        if (tryFromParent && waitToChangeChildInfo != null) {
            currentChildInfo = waitToChangeChildInfo;
            waitToChangeChildInfo = null;
        }
        currentDynamicType = waitToChangeDynamicType;
        tvDynamicType.setText(dynamicTypeToStrMap.get(currentDynamicType));
        int size = data == null ? 0 : data.size();
        for (int i = 0; i < size; i++) {
            data.get(i).isEnded = (System.currentTimeMillis() / 1000 > data.get(i).ann_fixtime && data.get(i).ann_fixtime > 0);
        }
        // A child switch clears the list even though it is not a refresh, so the old child's rows
        // never mix with the new child's.
        dealStateAfterRefreshOrLoadMore(data, isRefresh || tryFromParent, isRefresh, true);
        if (mProgressDialog != null) {
            mProgressDialog.dissMissProgressDialog();
        }
        // Only a confirmed switch redraws the header and tells MainActivity which child is now
        // active.
        if (tryFromParent) {
            ((MainActivity) requireActivity()).onChildChanged(childId);
            ImageFetcher.loadImageWithResize(currentChildInfo.avatar, ivHead, R.drawable.head_default_circle, DensityUtils.dp2px(app, 55), DensityUtils.dp2px(app, 55), DensityUtils.dp2px(app, 27));
            ImageFetcher.loadImageWithResize(currentChildInfo.avatar, ivTitleAvatar, R.drawable.head_default_circle, DensityUtils.dp2px(app, 30), DensityUtils.dp2px(app, 30), DensityUtils.dp2px(app, 27));
            tvName.setText(currentChildInfo.real_name);
            tvTitleName.setText(currentChildInfo.real_name);
            tvClass.setText((currentChildInfo.class_info != null && !TextUtils.isEmpty(currentChildInfo.class_info.class_id) ? currentChildInfo.class_info.name : "暂无班级"));
        }
    }

    @Override
    public void onGetParentDynamicListFailed(int code, String message, boolean isRefresh, boolean tryFromParent) {
        // Rolls pending values back to the current ones, so the next load or label uses what is
        // actually on screen. The pending child is only reset when a current child exists.
        if (waitToChangeDynamicType != currentDynamicType || waitToChangeChildInfo != currentChildInfo) {
            waitToChangeDynamicType = currentDynamicType;
            if (currentChildInfo != null) {
                waitToChangeChildInfo = currentChildInfo;
            }
        }
        // Passing null sends dealStateAfterRefreshOrLoadMore down its failure path without
        // clearing rows.
        dealStateAfterRefreshOrLoadMore(null, false, isRefresh, false);
        if (mProgressDialog != null) {
            mProgressDialog.dissMissProgressDialog();
        }
        ToastUtils.show(message);
    }

    @Override
    public void onStartReadAd() {
    }

    @Override
    public void onReadAdSuccess(String data) {
    }

    @Override
    public void onReadAdFailed(int code, String message) {
    }

    /**
     * The progress dialog needs an attached activity, so none is shown after detachment.
     */
    @Override
    public void onStartHideAd() {
        if (getActivity() != null) {
            mProgressDialog.showProgressDialog((BaseActivity) getActivity(), TAG);
        }
    }

    /**
     * Removes the first type 7 row with the hidden id, then lets autoLoad top the list up or
     * reload it.
     */
    @Override
    public void onHideAdSuccess(String data, int advId) {
        mProgressDialog.dissMissProgressDialog();
        HhixLog.e("data:  " + data);
        for (int i = 0; i < list.size(); i++) {
            if (advId == list.get(i).ann_id && list.get(i).ann_type == 7 && homeAdapter != null) {
                homeAdapter.removeItem(i);
                break;
            }
        }
        autoLoad();
    }

    /**
     * Keeps the list filled after a removal. An empty list reloads page one and the to-do count. A
     * list under 20 rows with more data left fetches the next page. For example, hiding one row of
     * a 20-row page leaves 19, which triggers onLoadMore from the last feed_id.
     */
    private void autoLoad() {
        if (list != null && list.isEmpty()) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
            loadingPanel.setVisibility(View.VISIBLE);
            parentDynamicPresenter.getNoticeList(true, currentDynamicType, 0, 20, currentChildInfo.user_id, false);
            ((MainActivity) (requireActivity())).getChildTodoCount(currentChildInfo.user_id);
        } else {
            if (list != null && list.size() < 20 && !RefreshLayoutUtil.isNoMoreData(refreshLayout)) {
                onLoadMore(refreshLayout);
            }
        }
    }

    @Override
    public void onHideAdFailed(int code, String message) {
        mProgressDialog.dissMissProgressDialog();
    }

    /**
     * Bottom sheet for the feed filter. The current code pre-selects its option; codes without an
     * option, such as 3, select the first option.
     */
    public void showDynamicTypeDialog(int type) {
        View dynamicView = View.inflate(requireContext(), R.layout.dialog_bot_dynamic_type, null);
        TextView tvAll = dynamicView.findViewById(R.id.tv_type_all);
        TextView tvNotice = dynamicView.findViewById(R.id.tv_type_notice);
        TextView tvTask = dynamicView.findViewById(R.id.tv_type_task);
        TextView tvClock = dynamicView.findViewById(R.id.tv_type_clock);
        TextView tvScore = dynamicView.findViewById(R.id.tv_type_score);
        TextView tvCancel = dynamicView.findViewById(R.id.tv_cancel);

        switch (type) {
            case 0:
                tvAll.setSelected(true);
                t("home_shaixuan_all");
                break;
            case 1:
                tvNotice.setSelected(true);
                t("home_shaixuan_tz");
                break;
            case 2:
                tvTask.setSelected(true);
                t("home_shaixuan_jxtz");
                break;
            case 4:
                tvClock.setSelected(true);
                t("home_shaixuan_dk");
                break;
            case 6:
                tvScore.setSelected(true);
                t("home_shaixuan_cjd");
                break;
            default:
                tvAll.setSelected(true);
                break;
        }

        tvAll.setOnClickListener(onClickListener);
        tvNotice.setOnClickListener(onClickListener);
        tvTask.setOnClickListener(onClickListener);
        tvClock.setOnClickListener(onClickListener);
        tvScore.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);

        mProgressDialog.showDialogFromBottom(requireActivity(), dynamicView);
    }

    /**
     * Each choice only sets the pending code. The cancel option sets nothing, so it still sends a
     * request using whatever code is already pending. currentDynamicType changes only when the
     * load succeeds.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_type_all:
                    waitToChangeDynamicType = 0;
                    break;
                case R.id.tv_type_notice:
                    waitToChangeDynamicType = 1;
                    break;
                case R.id.tv_type_task:
                    waitToChangeDynamicType = 2;
                    break;
                case R.id.tv_type_clock:
                    waitToChangeDynamicType = 4;
                    break;
                case R.id.tv_type_score:
                    waitToChangeDynamicType = 6;
                    break;
            }
            mProgressDialog.dissMissCustomDialog();
            if (currentChildInfo != null) {
                // Page one under the pending code. onStartGetParentDynamicList sees the pending
                // code differ from the current one and shows progress.
                parentDynamicPresenter.getNoticeList(true, waitToChangeDynamicType, 0, 20, currentChildInfo.user_id, false);
            }
        }
    };
}
