/*
 * Shows one child's score form. initData reads the form id, child id and child name from the
 * launching Intent and asks ScoreFormPersonalPresenter for the data, and the presenter reports
 * back through the IGetScoreFormPersonalView callbacks. On success, the form's set flags decide
 * whether a total score or the level views are shown, and which statistic lines each subject row
 * gets. The rows are then copied into scoresBeanList, the list shared with
 * ScoreFormStudentDetailAdapter. Scrolling past 30dp switches the title bar between a transparent
 * style and a white style, and isTitleBarWhite remembers that choice so later data or failure
 * callbacks reapply the same style.
 */
package com.velrorix.lib.ui.activitys.scoreform;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.StudentScoreFormEntity;
import com.velrorix.lib.reconsitution.present.scoreform.ScoreFormContract;
import com.velrorix.lib.reconsitution.present.scoreform.ScoreFormPersonalPresenter;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleLinearLayout;
import com.velrorix.lib.views.ScrollChangeNestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class ScoreFormStudentDetailActivity extends BaseActivity
        implements ScrollChangeNestedScrollView.OnScrollChangedViewListener,
        ScoreFormContract.IGetScoreFormPersonalView<StudentScoreFormEntity> {

    private ScoreFormPersonalPresenter scoreFormPersonalPresenter;
    private ScoreFormStudentDetailAdapter adapter;

    private String scoreFormId;
    private String childId;
    private String childName;

    /**
     * Flags filled in by dealTotalScore from the form's set: calculateScore reads hasMax, hasMin,
     * hasMid and hasAve, and setScoreType reads hasTotalScore.
     */
    private boolean hasTotalScore = false;
    private boolean hasMax, hasMin, hasMid, hasAve;
    /**
     * Records whether the last scroll position was past the threshold, so the callbacks that
     * restyle the title bar keep the style that matches the scroll.
     */
    private boolean isTitleBarWhite = false;

    /**
     * Owned here and handed to the adapter by reference; it is cleared and refilled in place
     * rather than replaced, so the adapter keeps reading the same list.
     */
    private List<StudentScoreFormEntity.ScoresBean> scoresBeanList = new ArrayList<>();

    View statusBar;
    View statusBar2;
    View viewLevel;
    View llScoreViewLevel;
    TextView tvTitleScoreDes;
    TextView tvScoreTitle;
    RecyclerView classTabRecyclerView;
    ScrollChangeNestedScrollView mainSv;
    ListEmptyView loadingPanel;
    ImageView backView;
    TextView tvClassNameRe;
    LinearLayout titleLayoutInner;
    PageTitleLinearLayout titleLayout;
    TextView tvScoreTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_score_form_student_detail);
        setStatuBarColorAndMode(false);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        // The presenter is registered as a lifecycle observer and must exist before initData,
        // which calls it.
        scoreFormPersonalPresenter = new ScoreFormPersonalPresenter(this);
        addLifeCyclerObserver(scoreFormPersonalPresenter);
        findViewById();
        // Runs after the views are bound because it changes their visibility; with hasTotalScore
        // still false, it switches to the level views until data arrives.
        setScoreType();
        classTabRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ScoreFormStudentDetailAdapter(this, scoresBeanList);
        classTabRecyclerView.setAdapter(adapter);
        // The list sits inside the nested scroll view, so its own nested scrolling is turned off
        // and the outer view does the scrolling that feeds onScrollChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            classTabRecyclerView.setNestedScrollingEnabled(false);
        }
        mainSv.setOnScrollChangedViewListener(this);
        // Default empty message; dealDelete replaces it only when nb_status is 3.
        loadingPanel.setEmptyText(StringUtils.getString(R.string.delete_by_teacher));
        loadingPanel.setEmptyBackResource(R.drawable.no_search_icon);
        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a failed load retries on tap; taps in the loading or no-data states do
                // nothing. The retry reuses the ids read in initData.
                if (ListEmptyView.LoadingState.Failed == loadingPanel.getLoadingState()) {
                    // try again
                    scoreFormPersonalPresenter.getScoreFormPersonal(scoreFormId, childId, childName);
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void findViewById() {
        statusBar = findViewById(R.id.status_bar);
        statusBar2 = findViewById(R.id.status_bar2);
        viewLevel = findViewById(R.id.view_level);
        llScoreViewLevel = findViewById(R.id.ll_score_view_level);
        tvTitleScoreDes = findViewById(R.id.tv_title_score_des);
        tvScoreTitle = findViewById(R.id.tv_score_title);
        classTabRecyclerView = findViewById(R.id.class_tab_recyclerView);
        mainSv = findViewById(R.id.main_sv);
        loadingPanel = findViewById(R.id.loading_panel);
        backView = findViewById(R.id.back_view);
        tvClassNameRe = findViewById(R.id.tv_calss_name_re);
        titleLayoutInner = findViewById(R.id.title_layout_inner);
        titleLayout = findViewById(R.id.title_layout);
        tvScoreTotal = findViewById(R.id.tv_score_total);
    }

    @Override
    protected void initData() {
        setStatusBarHeight();
        // Extras missing from a present Intent arrive as null and are passed to the presenter
        // unchanged; only a null Intent goes straight to the failure state.
        if (getIntent() != null) {
            scoreFormId = getIntent().getStringExtra("notify_id");
            childId = getIntent().getStringExtra("child_uid");
            childName = getIntent().getStringExtra("child_name");
            scoreFormPersonalPresenter.getScoreFormPersonal(scoreFormId, childId, childName);
        } else {
            dealWithFailData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Teacher users are recorded through BehaviourUtils.track; every other user type goes
        // through t with the same page key.
        if (app.getAppUserType() == BaseApplication.AppUserTypeEnum.Teacher) {
            BehaviourUtils.track("transcript_page_child");
        } else {
            t("transcript_page_child");
        }
    }

    /**
     * A scoretype of "-1" forces the level view. Otherwise a non-null set turns on each statistic
     * whose value is "1" and shows the total when total is "1". In the "-1" and null-set cases the
     * four statistic flags keep their earlier values, which are false on the first load. The
     * method ends with setScoreType so the visibility matches the new hasTotalScore.
     */
    private void dealTotalScore(StudentScoreFormEntity studentScoreFormEntity, StudentScoreFormEntity.SetBean setBean) {
        if (TextUtils.equals(studentScoreFormEntity.getScoretype(), "-1")) {
            // 无总分
            hasTotalScore = false;
        } else if (setBean != null) {
            hasMax = TextUtils.equals(setBean.getMax(), "1");
            hasMin = TextUtils.equals(setBean.getMin(), "1");
            hasMid = TextUtils.equals(setBean.getMid(), "1");
            hasAve = TextUtils.equals(setBean.getAve(), "1");
            hasTotalScore = TextUtils.equals(setBean.getTotal(), "1");
            if (hasTotalScore) {
                tvScoreTotal.setText(studentScoreFormEntity.getTotalscore());
            }
        } else {
            hasTotalScore = false;
        }
        setScoreType();
    }

    /**
     * Builds the labelled statistic lines for each row in the fixed order max, min, median,
     * average, and only for enabled flags; with only hasMin and hasAve set, each row gets two
     * lines. The loop stops at the first null row, so later rows get no new list. It must run
     * after dealTotalScore, which sets the flags.
     */
    private void calculateScore(List<StudentScoreFormEntity.ScoresBean> temp) {
        for (int i = 0; i < temp.size(); i++) {
            StudentScoreFormEntity.ScoresBean scoresBean = temp.get(i);
            if (scoresBean == null) {
                break;
            }
            List<String> list = new ArrayList<>();
            if (hasMax) {
                list.add("最高分:" + temp.get(i).getMaxscore());
            }
            if (hasMin) {
                list.add("最低分:" + temp.get(i).getMinscore());
            }
            if (hasMid) {
                list.add("中位分:" + temp.get(i).getMidscore());
            }
            if (hasAve) {
                list.add("平均分:" + temp.get(i).getAvescore());
            }
            scoresBean.setScoreList(list);
        }
    }

    /**
     * Forces the white title bar style unless it is already shown, then puts the panel in its
     * failed state, where a tap retries the request.
     */
    private void dealWithFailData() {
        if (!isTitleBarWhite) {
            setStateChange(true);
        }
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
    }

    /**
     * Casts titleLayout's params to RelativeLayout.LayoutParams, so its parent must be a
     * RelativeLayout. On KitKat and later the title is pushed down by the status bar height and
     * both spacer views take that height; on older versions the spacers collapse to zero.
     */
    private void setStatusBarHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ScreenUtils.getStatusHeight(this);
            layoutParams.topMargin = statusBarHeight;
            statusBar.getLayoutParams().height = statusBarHeight;
            statusBar2.getLayoutParams().height = statusBarHeight;
        } else {
            statusBar.getLayoutParams().height = 0;
            statusBar2.getLayoutParams().height = 0;
        }
    }

    /**
     * Switches the total-score views and the level views as a group. viewLevel's visibility marks
     * the current mode, so a call that matches the current mode changes nothing. The four views
     * must be toggled only here to stay in step.
     */
    private void setScoreType() {
        if (hasTotalScore) {
            if (viewLevel.getVisibility() != View.GONE) {
                viewLevel.setVisibility(View.GONE);
                llScoreViewLevel.setVisibility(View.GONE);
                tvTitleScoreDes.setVisibility(View.VISIBLE);
                tvScoreTotal.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewLevel.getVisibility() != View.VISIBLE) {
                viewLevel.setVisibility(View.VISIBLE);
                llScoreViewLevel.setVisibility(View.VISIBLE);
                tvTitleScoreDes.setVisibility(View.GONE);
                tvScoreTotal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollChanged(int state, int l, int t, int oldl, int oldt) {
        // Only the vertical offset t matters. Beyond 30dp (90px at 3x density, so t = 100 gives
        // the white bar) the title bar turns white; at or below that it turns transparent. The
        // style is reapplied on every scroll event, not only when the threshold is crossed.
        HhixLog.e("t=== :" + t + "   oldt====: " + oldt);
        int scrollToTitleBarHeight = DensityUtils.dp2px(app, 30);
        if (t > scrollToTitleBarHeight) {
            isTitleBarWhite = true;
            setStateChange(true);
        } else {
            isTitleBarWhite = false;
            setStateChange(false);
        }
    }

    private void setStateChange(boolean isTop) {
        // True gives white bars, dark title text and the dark back icon, plus a mostly transparent
        // white (alpha 62 of 255) outer layout with a drawn shadow. False makes every bar
        // transparent, with white text and the white back icon.
        if (isTop) {
            // 标题栏白底
            tvClassNameRe.setTextColor(Color.parseColor("#333333"));
            statusBar2.setBackgroundColor(Color.WHITE);
            titleLayout.setBackgroundColor(Color.argb(62, 255, 255, 255));
            titleLayout.setShouldDrawShadow(true);
            titleLayoutInner.setBackgroundColor(Color.WHITE);
            backView.setImageResource(R.drawable.header_return);
            setUnFitSystemColor();
        } else {
            setFitSystem(false);
            tvClassNameRe.setTextColor(Color.WHITE);
            statusBar2.setBackgroundColor(Color.TRANSPARENT);
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            titleLayout.setShouldDrawShadow(false);
            titleLayoutInner.setBackgroundColor(Color.TRANSPARENT);
            backView.setImageResource(R.drawable.header_return_white);
        }
    }

    @Override
    public void onStartGetScoreFormPersonal() {
        // Covers the content with the loading state on every request, retries included.
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
    }

    @Override
    public void onGetScoreFormPersonalSuccess(StudentScoreFormEntity studentScoreFormEntity) {
        // A null form shows the no-data state; a deleted form stops in dealDelete before any view
        // is filled.
        if (studentScoreFormEntity != null) {
            if (dealDelete(studentScoreFormEntity)) return;

            tvClassNameRe.setText(studentScoreFormEntity.getRealname() + "的成绩单");
            StudentScoreFormEntity.SetBean setBean = studentScoreFormEntity.getSet();
            // Order matters: dealTotalScore sets the statistic flags that calculateScore reads
            // next.
            dealTotalScore(studentScoreFormEntity, setBean);
            tvScoreTitle.setText(studentScoreFormEntity.getTitle());
            List<StudentScoreFormEntity.ScoresBean> temp = studentScoreFormEntity.getScores();
            // A null score list leaves the previous rows and adapter contents as they were.
            if (temp != null) {
                calculateScore(temp);
                HhixLog.e(studentScoreFormEntity.toString());
                scoresBeanList.clear();
                scoresBeanList.addAll(temp);
                adapter.notifyDataSetChanged();
            }

            // Reapplies the style for the current scroll position, undoing the white style that an
            // earlier failure may have forced.
            if (isTitleBarWhite) {
                setStateChange(true);
            } else {
                setStateChange(false);
            }
            loadingPanel.setVisibility(View.GONE);
        } else {
            loadingPanel.setVisibility(View.VISIBLE);
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
        }
    }

    // status 3 means the score form has been deleted
    private boolean dealDelete(StudentScoreFormEntity item) {
        boolean result;
        // nb_status 3 also swaps in the delete_by message. ann_status 3 shows no data with
        // whatever empty text is already set: delete_by_teacher from initView, unless an earlier
        // response replaced it. Returns true when either status ends the load, so the caller skips
        // filling the views.
        if (item.getNb_status() == 3) {
            loadingPanel.setEmptyText(StringUtils.getString(R.string.delete_by));
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            loadingPanel.setVisibility(View.VISIBLE);
            result = true;
            return result;
        }
        if (item.getAnn_status() == 3) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            loadingPanel.setVisibility(View.VISIBLE);
            result = true;
            return result;
        }
        result = false;
        return result;
    }

    @Override
    public void onGetScoreFormPersonalFailed(int errorCode, String message) {
        // Every error code and message leads to the same tap-to-retry failed state.
        dealWithFailData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
