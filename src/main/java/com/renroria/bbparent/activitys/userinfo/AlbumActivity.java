/*
 * Shows one class's photo albums in a paged list under a header with the class name, school name
 * and teacher count. initData reads the class id from the intent and, when a user is present,
 * starts two requests: a page of albums from the class image endpoint, and the presenter's
 * member-count query. The album callback picks each album's cover file before handing the page to
 * the base list's state handling. Scrolling past a threshold swaps the transparent header for a
 * floating title bar, and a tap on the teacher count opens the teacher list. EventBus events
 * reload the list, remove an album, or replace an album in place.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.base.BaseListActivity;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultListCallBack;
import com.velrorix.lib.reconsitution.entity.ClassMemberCountBean;
import com.velrorix.lib.reconsitution.present.pt.ClassMemberCountPresenter;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.AlbumAdapterNew;
import com.renroria.bbparent.model.Album;
import com.renroria.bbparent.model.AlbumCreateOrDeleteEvent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumActivity extends BaseListActivity<Album,AlbumAdapterNew>
        implements PTContract.IClassMemberCount<ClassMemberCountBean>, CommonRecyclerAdapter.OnItemClickListener<Album> {
    private String classId;
    private String className;
    private String schoolName;

    /**
     * One-based page number sent as "curpage". A reload resets it to 1 and a load-more adds 1
     * before the request. A failed load-more takes the 1 back off, so the same page is asked for
     * again next time.
     */
    private int curpage = 1;

    private FrameLayout mFlTitleBox;
    private RelativeLayout mRlTitleBox;
    private ImageView mIvBack;
    private ImageView mIvTitleBack;
    private TextView mTvTitleName;//悬浮标题里中间的标题，就是班级名字
    private TextView mTvClassName;//header里白色标题，班级名字
    private TextView mTvSchoolName;//header里白色标题下面的学校名字
    private TextView mTvTeacherCount;//header里老师总数

    /**
     * Built with this activity as its callback target. initView also registers it as a lifecycle
     * observer, so it is wired before initData first calls it.
     */
    private ClassMemberCountPresenter classMemberCountPresenter = new ClassMemberCountPresenter(this);

    //创建之后是否需要刷新list
    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected BaseContentActivity.OnStateViewClickListener onStateViewClickListener(){
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // Retrying from the failure view repeats both requests that initData starts,
                // reloading albums from page 1.
                getAlbumList(2);
                classMemberCountPresenter.getClassMemberCount(classId, 1);
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        setFitSystem(false);

        addLifeCyclerObserver(classMemberCountPresenter);
        mFlTitleBox = (FrameLayout) findViewById(R.id.fl_title_box);
        mRlTitleBox = (RelativeLayout) findViewById(R.id.rl_title_box);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvTitleBack = (ImageView)findViewById(R.id.iv_title_back);
        mTvTitleName = (TextView) findViewById(R.id.tv_title);
        mTvClassName = (TextView) findViewById(R.id.tv_class_name);
        mTvSchoolName = (TextView) findViewById(R.id.tv_school_name);
        mTvTeacherCount = (TextView) findViewById(R.id.tv_teacher_count);

        mIvBack.setOnClickListener(v -> finish());

        mIvTitleBack.setOnClickListener(v -> finish());

        mPageTitle.hide();
        mRootStateView.setEmptyBackResource(R.drawable.no_photoalbum_icon);
        mRootStateView.setEmptyText("暂时还没有老师创建相册哦～");

        // Pushes the loading, empty and failure view 240dp down so it sits below the header. The
        // cast assumes the state view's parent is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootStateView.getLayoutParams();
        params.topMargin = DensityUtils.dp2px(this, 240f);
        mRootStateView.setLayoutParams(params);

        mCRAdapter.setOnItemClickListener(this);

        // The header is inflated without a parent, so the text view's width is set directly to the
        // screen width rather than relying on the layout file.
        View header2 = LayoutInflater.from(this).inflate(R.layout.header_album_list, null, false);
        TextView tv1 = (TextView) header2.findViewById(R.id.tv_text);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv1.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(this);
        tv1.setLayoutParams(lp);
        mCRAdapter.setHeaderView(header2);

        // The list lies over the header area, so a tap on the teacher count is detected here by
        // hand. DOWN stores the position. UP counts as a tap only if the finger moved less than
        // the touch slop on both axes and ended inside the count view's visible rectangle.
        // Returning false lets the list still scroll and handle item clicks. The check only runs
        // while the count is visible, that is, while the floating title is hidden.
        mListRv.setOnTouchListener(new View.OnTouchListener() {
            float listLastTouchDownX, listLastTouchDownY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mTvTeacherCount.getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listLastTouchDownX = event.getX();
                        listLastTouchDownY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        if (Math.abs(event.getX() - listLastTouchDownX) < touchSlop && Math.abs(event.getY() - listLastTouchDownY) < touchSlop) {
                            Rect bounds = new Rect();
                            mTvTeacherCount.getGlobalVisibleRect(bounds);
                            if (event.getX() >= bounds.left && event.getX() <= bounds.right &&
                                    event.getY() >= bounds.top && event.getY() <= bounds.bottom) {
                                Intent intent = new Intent(AlbumActivity.this, ClassTeacherListActivity.class);
                                intent.putExtra("classId", classId);
                                startActivity(intent);
                            }
                        }
                    }
                }
                return false;
            }
        });

        mListRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The threshold is 180dp minus the count view's top. At density 2, staticTop is
                // 360px; if the count's top is 300px, the offset is 60, so a scroll distance of
                // 61px shows the title bar. isShowTitle makes each branch run only on the change
                // between states, not on every scroll event.
                int staticTop = DensityUtils.dp2px(AlbumActivity.this, 180f);

                int offset = staticTop - mTvTeacherCount.getTop();
                if (Math.abs(getScrollYDistance()) > offset) {
                    if (!isShowTitle) {
                        isShowTitle = true;
                        //刷新title
                        mTvTeacherCount.setVisibility(View.GONE);
                        mFlTitleBox.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                        mRlTitleBox.setVisibility(View.VISIBLE);

                        // Elevation and translationZ exist only from API 21, so older devices get
                        // the colour change without a shadow.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mFlTitleBox.setElevation(DensityUtils.dp2px(app, 4));//设置阴影
                            mFlTitleBox.setTranslationZ(DensityUtils.dp2px(app, 2));//设置阴影
                        }
                        setUnFitSystemColor();
                    }
                } else {
                    //刷新title
                    if (isShowTitle) {
                        isShowTitle = false;
                        mTvTeacherCount.setVisibility(View.VISIBLE);
                        mFlTitleBox.setBackgroundColor(Color.parseColor("#00000000"));
                        mRlTitleBox.setVisibility(View.GONE);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mFlTitleBox.setElevation(0f);//设置阴影
                            mFlTitleBox.setTranslationZ(0f);//设置阴影
                        }
                        setFitSystem(false);
                    }
                }
            }
        });
    }

    /**
     * Tracks whether the floating title bar is currently shown. Only the scroll listener reads or
     * changes it.
     */
    boolean isShowTitle = false;

    /**
     * Estimates how far the list has scrolled, assuming every row above has the height of the
     * first visible one. For example, if position 2 is first visible, is 300px tall and has top
     * -50, the result is 2*300+50 = 650. It returns 0 when the layout manager has no view for that
     * position.
     */
    private int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mListRv.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    @Override
    protected AlbumAdapterNew getAdapter() {
        // Cover size is the screen width less 48dp, at 16:9. On a 1080px screen at density 3 that
        // is 1080-144 = 936 wide and 526.5 high, truncated to 526.
        float width = app.getScreenSize().screenWidth - DensityUtils.dp2px(app, 48f);
        float height = (width / 16) * 9;
        // With no logged-in user, the adapter gets an empty user id instead of null.
        return new AlbumAdapterNew(this, mDataList, (int)width, (int)height, mUser == null ? "" : mUser.user_id);
    }

    @Override
    protected void initData() {
        // The class id comes from the "cid" extra. The two names only fill the header until the
        // member-count reply replaces them.
        classId = getIntent().getStringExtra("cid");
        className = getIntent().getStringExtra("className");
        schoolName = getIntent().getStringExtra("schoolName");

        if (!TextUtils.isEmpty(className)) {
            mTvTitleName.setText(className);
            mTvClassName.setText(className);
        }
        if (!TextUtils.isEmpty(schoolName)) {
            mTvSchoolName.setText(schoolName);
        }
        // Without a user, no request is made and the list goes straight to its empty state.
        if(mUser != null){
            changeToLoadingState();
            getAlbumList(2);
            classMemberCountPresenter.getClassMemberCount(classId, 1);
        }else {
            changeToSuccessState(true);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        t("album_list_page_1");
    }


    @Override
    public void onGetClassMemberCountStart() {

    }

    @Override
    public void onGetClassMemberCountSuccess(ClassMemberCountBean data) {
        // A positive count is shown as "老师 N人"; zero or a negative value shows just "老师". The
        // class and school names from the reply overwrite those taken from the intent.
        if (data.count > 0) {
            mTvTeacherCount.setText(String.format("老师 %d人", data.count));
        } else {
            mTvTeacherCount.setText("老师");
        }
        mTvTitleName.setText(data.class_name);
        mTvClassName.setText(data.class_name);
        mTvSchoolName.setText(data.school_name);
    }

    @Override
    public void onGetClassMemberCountFailed(int errorCode, String errorMsg) {
        // On failure, only the count label is reset; the names from the intent stay.
        mTvTeacherCount.setText("老师");
    }


    /**
     * @param loadType 1、2 从第一页重新加载 3 加载更多
     */
    private void getAlbumList(final int loadType) {
        // Load types 1 and 2 both restart at page 1, and 3 moves to the next page. Any other value
        // keeps the current page.
        if(loadType == 2 || loadType == 1){
            curpage = 1;
        }else if(loadType == 3){
            curpage++;
        }
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(classId)) {
            params.put("cid", classId);
        }
        // Each request asks for 20 albums. classId is only sent when it is non-empty.
        params.put("curpage", curpage + "");
        params.put("limit", "20");
        mCommCall = HttpApiUtils.get("v1/api/classimg/cimglist", params, new ResultListCallBack<Album>(Album.class) {
            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // A reload failure is reported with the reload flag set; a load-more failure is
                // reported without it. The page counter is then rolled back and kept at 1 or
                // above.
                dealStateAfterRefreshOrLoadMore(null,false,loadType == 2 || loadType == 1, false);
                if (loadType == 3) {
                    curpage--;
                }
                if (curpage < 1) {
                    curpage = 1;
                }
            }

            @Override
            public void onSuccess(String url, List<Album> list, String message) {
                //处理封面
                if(list != null){
                    for(Album temp : list){
                        if(temp.files != null && !temp.files.isEmpty()) {
                            for (Album.FilesBean file : temp.files) {
                                if (file != null && TextUtils.equals(file.cf_cover, "1")) {
                                    if(TextUtils.equals(file.cf_typedesc,"video")){
                                        temp.coverurl = file.cf_thumb;
                                    }else {
                                        temp.coverurl = file.cf_url;
                                    }
									//封面id
									temp.coverId = file.cf_id;
                                    break;
                                }
                            }
                        }
                    }
                }
                // A reload passes true for both flags and a load-more passes false for both; the
                // final true marks the request as successful.
                dealStateAfterRefreshOrLoadMore(list,loadType == 2 || loadType == 1, loadType == 2 || loadType == 1 ? true: false, true);
            }
        });
    }

    //相册数据变化后刷新对应条目
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    public void onItemChanged(Album entity) {
        // The album is matched with Album.equals, so the list entry that matches is replaced by
        // the event's object.
        int position = getPositionInList(entity);
        ((AlbumAdapterNew)mCRAdapter).setItem(position, entity);
    }

    /**
     * Linear scan that returns the index of the first entry equal to the album, or -1 when none
     * matches or the list is empty.
     */
    private int getPositionInList(Album album){
        int position = -1;
        for(int i = 0;i<mDataList.size();i++){
            if(mDataList.get(i).equals(album)){
                position = i;
                break;
            }
        }
        return position;
    }

    //相册创建、删除、更新事件
    @Subscribe(priority = 1,threadMode = ThreadMode.MAIN)
    public void onAlbumCreateOrDeleteEvent(AlbumCreateOrDeleteEvent event) {
        // Type 1 reloads from page 1, type 2 removes the album locally, and type 3 replaces it
        // locally. Other types, and events of type 2 or 3 with a null album, are ignored.
        if (event.type == 1) {
            getAlbumList(2);
        } else if (event.type == 2) {
            Album entity = event.album;
            if(entity != null){
                deleteDataLocal(event);
            }
        } else if (event.type == 3) {
            Album entity = event.album;
            if(entity != null){
                updateDataLocal(event);
            }
        }
    }

    private void deleteDataLocal(AlbumCreateOrDeleteEvent event){
        int position = getPositionInList(event.album);
        mCRAdapter.removeItem(position);
    }

    private void updateDataLocal(AlbumCreateOrDeleteEvent event){
        int position = getPositionInList(event.album);
        // The bounds check skips the replacement when the album is not in the list.
        if(position >= 0 && position < mDataList.size()) {
            ((AlbumAdapterNew) mCRAdapter).setItem(position, event.album);
        }
    }

    /**
     * The three state overrides keep the real content visible and show the state view over it, so
     * the header stays on screen during loading, failure or an empty list. None of them does
     * anything while mRealContent is null.
     */
    @Override
    public void changeToLoadingState() {
        if(mRealContent != null){
            mRealContent.setVisibility(View.VISIBLE);
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        }
    }

    @Override
    public void changeToFailState() {
        if(mRealContent != null){
            mRealContent.setVisibility(View.VISIBLE);
            mRootStateView.setVisibility(View.VISIBLE);
            mRootStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
        }
    }

    @Override
    public void changeToSuccessState(boolean noneData) {
        if(mRealContent != null){
            // With no data the state view shows its empty message; with data it is hidden
            // entirely.
            if(noneData){
                mRealContent.setVisibility(View.VISIBLE);
                mRootStateView.setVisibility(View.VISIBLE);
                mRootStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
            }else {
                mRealContent.setVisibility(View.VISIBLE);
                mRootStateView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_album_list;
    }

    @Override
    protected boolean enablePullToRefresh() {
        // Pull-to-refresh is turned off, so reloads come only from initData, the failure view and
        // create events, although onRefresh still reloads page 1 if called.
        return false;
    }

    @Override
    protected boolean enablePullToLoadMore() {
        return true;//开启上拉加载
    }

    /**
     * Pull-up loading asks for the next page through the same request path, using load type 3.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        getAlbumList(3);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getAlbumList(2);
    }


    @Override
    public void onItemClick(int pos, Album data) {
        t("album_list_kapian");
        if(data != null){
            Intent intent = new Intent(app, AlbumDetailNewActivity.class);
            // The whole Album is passed under "ALBUMCLASS", so it must be Serializable or
            // Parcelable to go into the intent.
            intent.putExtra("ALBUMCLASS", data);
            startActivity(intent);
        }

    }

    /**
     * Long presses on an album do nothing.
     */
    @Override
    public void onItemLongClick(int pos, Album data) {

    }
}
