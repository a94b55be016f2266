/*
 * Shows one album: a pull-to-zoom header with a 16:9 cover, title, photo count and like count,
 * then a three-column grid of photos and videos grouped under date rows, and a title bar that
 * turns from transparent to white as the header scrolls away. The album comes in as a parcelable
 * intent extra, and changeDataType flattens its files into imageUrls, the list the adapter draws.
 * getAlbumDetails refreshes the album from the server, merges the reply into the same Album
 * object, then rebuilds the list and the header. initView must run before initData, because
 * initData fills the header views and status-bar sizes that initView creates. Tapping a photo
 * opens a full-screen viewer over the same list, and the like control posts once per album and
 * broadcasts the updated album on EventBus.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.filemanager.FileType;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.HeadPullZoomRecyclerView;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleLinearLayout;
import com.renroria.bbparent.R;
import com.renroria.bbparent.adapter.AlbumDetailAdapter;
import com.renroria.bbparent.model.Album;
import com.renroria.bbparent.view.zan.ZanIconView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives its own adapter's item clicks and the zoom recycler's scroll events, and the scroll
 * events drive the title-bar colour.
 */
public class AlbumDetailNewActivity extends BaseActivity implements CommonRecyclerAdapter.OnItemClickListener<UploadPhotoInfo>, HeadPullZoomRecyclerView.OnHeaderRecyclerViewScrollListener {

    @BindView(R.id.recyclerView)
    HeadPullZoomRecyclerView recyclerview;
    @BindView(R.id.title_layout_inner)
    LinearLayout title_layout_inner;
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.status_bar)
    View status_bar;
    @BindView(R.id.view_bg)
    View view_bg;

    @BindView(R.id.ll_title)
    PageTitleLinearLayout ll_title;


    private Intent intent;

    private AlbumDetailAdapter albumPhotoAdapter;

    private RelativeLayout.LayoutParams params_img;


    private int imgHeight, imgWidth;

    /**
     * Header scroll distance at which the title bar turns opaque; recomputed on every onScrolled
     * call.
     */
    private int scrollToTitlebarHeight;
    private int statusBarHeight, titleBarHeight;

    private NormalItemDecoration itemDecoration;
    private GridLayoutManager manager;
    private static final int SPANCOUNT = 3;
    private View headerView;
    private View footerView;
    private Album album;
    private String albumId;
    private String creatorId;
    /**
     * 1 means the current user has liked the album; copied from the intent's album and read only
     * by initBaseInfo, while zan() checks album.haszan instead.
     */
    private int haszan;
    private int PHOTO_LIMIT = 30;

    private List<Album.FilesBean> filesBeans = new ArrayList<>();
    /**
     * Flat list given to the adapter and to the picture viewer: type 0 entries are files, type 1
     * entries are date rows placed before the first file of each date.
     */
    private ArrayList<UploadPhotoInfo> imageUrls = new ArrayList<>();
    /**
     * Maps a formatted "MM月dd日" date to the index of its first file in the source list; insertion
     * order keeps the dates in file order.
     */
    private LinkedHashMap<String, Integer> lhm = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_album_detail_new);
    }

    /**
     * 初始化header 和footer
     */
    private void initHeaderView() {
        manager = new GridLayoutManager(app, SPANCOUNT);
        recyclerview.setLayoutManager(manager);
        // Inflated against the recycler without attaching, so the adapter can add them as its
        // header and footer rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.album_detail_header, recyclerview, false);
        footerView = LayoutInflater.from(this).inflate(R.layout.album_detail_footer, recyclerview, false);

        tv_class_name_info = (TextView) headerView.findViewById(R.id.tv_class_name_info);
        zan = (ZanIconView) headerView.findViewById(R.id.zan);
        tv_photo_num = (TextView) headerView.findViewById(R.id.tv_photo_num);
        tv_photo_zannum = (TextView) headerView.findViewById(R.id.tv_photo_zannum);
        tv_photo_title = (TextView) headerView.findViewById(R.id.tv_photo_title);
        iv_convey = (ImageView) headerView.findViewById(R.id.pullZoomView_zoom);
        // The header fields found here are used later by initData, initBaseInfo and setInfo, so
        // this method must run first.
        view_zan = headerView.findViewById(R.id.view_zan);
        // Both the area and the icon send a like request, unless the album is liked already. The
        // icon is marked checked before the server answers.
        view_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zan.zanAnimation();
                zan.setChecked(true);
                zan();
            }
        });
        zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zan.zanAnimation();
                zan.setChecked(true);
                zan();
            }
        });
    }

    TextView tv_photo_title;

    TextView tv_photo_num;

    TextView tv_photo_zannum;

    TextView tv_class_name_info;

    ZanIconView zan;


    ImageView iv_convey;
    View view_zan;

    /**
     * @return 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is missing the id is
        // 0 and the height stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void initView() {
        intent = getIntent();
        if (null != intent) {
            imageUrls.clear();
            lhm.clear();
            // Without this extra album stays null, the list stays empty and initData shows the
            // empty panel.
            album = intent.getParcelableExtra("ALBUMCLASS");
            if (album != null) {
                haszan = album.haszan;
                albumId = album.ci_id;
                creatorId = album.creater.uid;
                filesBeans = album.files;
                changeDataType(filesBeans);
            }
        }

        ll_title.setShouldDrawShadow(false);

        // 添加头部
        initHeaderView();
        params_img = (RelativeLayout.LayoutParams) iv_convey.getLayoutParams();
        imgWidth = app.screenSize.screenWidth;
        // Integer division truncates before scaling: a 1080 px width gives 1080 / 16 = 67, times 9
        // = 603 px rather than 607.5.
        imgHeight = imgWidth / 16 * 9;
        params_img.width = imgWidth;
        params_img.height = imgHeight;
        iv_convey.setLayoutParams(params_img);


        // Needs headerView and iv_convey from initHeaderView, so it must come after it.
        initRecyclerView();

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    // 转换数据类型
    private void changeDataType(List<Album.FilesBean> filesBeans) {
        // A null or empty file list returns before anything is cleared, so imageUrls and lhm keep
        // their current contents.
        if (filesBeans == null || filesBeans.isEmpty()) {
            return;
        }
        // 以date为key 记录每一段的下标
        lhm.clear();
        imageUrls.clear();

        for (int i = 0; i < filesBeans.size(); i++) {
            // Null entries are skipped, but i still counts them, so lhm stores positions in the
            // source list.
            if (filesBeans.get(i) == null) continue;
            UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
            uploadPhotoInfo.extendName = FileManager.getExtensionName(filesBeans.get(i).cf_title);
            uploadPhotoInfo.url = filesBeans.get(i).cf_url;
            uploadPhotoInfo.id = filesBeans.get(i).cf_id;
            uploadPhotoInfo.time = filesBeans.get(i).cf_date;
            uploadPhotoInfo.isCover = TextUtils.equals(filesBeans.get(i).cf_cover, "1");
            uploadPhotoInfo.type = 0;
            // Files taken on the same day share this key and end up under one date row.
            String date = TimeUtils.getStringMillisByFormat(filesBeans.get(i).cf_date, "MM月dd日");

            if (TextUtils.equals(filesBeans.get(i).cf_typedesc, "video")) {
                uploadPhotoInfo.fileType = FileType.VIDEO;
                uploadPhotoInfo.cf_thumb = filesBeans.get(i).cf_thumb;
            } else {
                uploadPhotoInfo.fileType = FileType.IMG;
            }

            uploadPhotoInfo.duration = filesBeans.get(i).cf_length;

            // Only the first file of each date is recorded, so each date gets exactly one heading
            // row.
            if (!lhm.containsKey(date) && !lhm.containsValue(i))
                lhm.put(date, i);

            imageUrls.add(uploadPhotoInfo);
        }

        // 倒序插入日期分组项(type 为 1),保证前面的下标不受影响
        ListIterator<Map.Entry<String, Integer>> lhmEntry = new ArrayList<Map.Entry<String, Integer>>(
                lhm.entrySet())
                .listIterator(lhm.size());
        if (null != lhmEntry) {
            // Example: dates A, A, B, C give {A:0, B:2, C:3}; inserting C at 3, then B at 2, then
            // A at 0 yields hA a a hB b hC c, whereas inserting A first would shift the positions
            // of B and C by one.
            while (lhmEntry.hasPrevious()) {
                Map.Entry<String, Integer> entry = lhmEntry.previous();
                System.out.println(entry.getKey() + ":"
                        + String.valueOf(entry.getValue()));
                UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                uploadPhotoInfo.type = 1;
                uploadPhotoInfo.time = entry.getKey();
                imageUrls.add(entry.getValue(), uploadPhotoInfo);
            }
        }
    }

    private void setStateChange(boolean isTop) {
        // isTop means the header has scrolled under the title bar or the album is empty: the bar
        // becomes opaque white, with the dark back icon and the title text shown.
        if (isTop) {
            status_bar.setBackgroundColor(Color.WHITE);
            ll_title.setBackgroundColor(Color.argb(62, 255, 255, 255));
            ll_title.setShouldDrawShadow(true);

            title_layout_inner.setBackgroundColor(Color.WHITE);
            iv_back.setImageResource(R.drawable.header_return);
            tv_title.setVisibility(View.VISIBLE);
            setUnFitSystemColor();
        } else {
            // 有数据时标题栏才变透明
            if (album != null && !TextUtils.equals(album.ci_filenum, "0")) {
                setFitSystem(false);
                status_bar.setBackgroundColor(Color.TRANSPARENT);
                ll_title.setBackgroundColor(Color.TRANSPARENT);
                ll_title.setShouldDrawShadow(false);
                title_layout_inner.setBackgroundColor(Color.TRANSPARENT);
                iv_back.setImageResource(R.drawable.header_return_white);
                tv_title.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void initData() {
        // showEmpty chooses between the empty panel and a detail request based on the intent's
        // file count; initBaseInfo then fills the header from the intent data, and it runs again
        // when the server reply arrives.
        showEmpty();
        initStatusBar();
        initBaseInfo();

    }

    // 填充头部的相册信息和封面
    private void initBaseInfo() {
        if (album == null) {
            ImageFetcher.loadReouce(R.drawable.default_image, iv_convey, 0);
        } else {
            zan.setVisibility(View.VISIBLE);
            // haszan comes from the intent; the detail reply does not change it.
            zan.setChecked(haszan == 1);
            tv_title.setText(album.ci_content);
            tv_photo_title.setText(album.ci_content);
            tv_photo_num.setText(album.ci_filenum + getString(R.string.album_num));
            tv_photo_zannum.setText(album.ci_zannum + getString(R.string.album_zan));
            if (!TextUtils.isEmpty(album.coverurl)) {
                // The cover URL is sized to the 16:9 header computed in initView, so imgWidth and
                // imgHeight must already be set.
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(album.coverurl, imgWidth, imgHeight), iv_convey, R.drawable.default_image, 0);
            } else {
                ImageFetcher.loadReouce(R.drawable.default_image, iv_convey, 0);
            }
        }
    }


    private void showEmpty() {
        // ci_filenum is compared as text, so only the exact string "0" counts as empty; a null
        // count takes the album branch.
        if (album != null && !TextUtils.equals(album.ci_filenum, "0")) {
            initAlbum();
        } else {
            initEmpty();
        }
    }

    private void initEmpty() {
        loadingPanel.setEmptyBackResource(R.drawable.no_photoalbum_icon);
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setBackgroundColor(Color.WHITE);
        loadingPanel.setEmptyText("该相册暂无图片");
        loadingPanel.setEmptyButtonText("空的相册仅自己可见");


        loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);

        // With no list to scroll, the title bar stays in its opaque state.
        setStateChange(true);
    }


    private void initAlbum() {
        setFitSystem(false);
        getAlbumDetails();
    }


    private void initStatusBar() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_title.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view_bg.getLayoutParams();
        // 48 dp, for example 144 px at density 3.
        titleBarHeight = (int) DensityUtils.dp2px(app, 48);

        // From KitKat on, the title bar is pushed below a status-bar spacer and the background
        // view covers both; earlier versions get a status-bar height of zero, which then also
        // drops out of the scroll threshold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getStatusBarHeight(this);
            // 设置topMargin
            params.topMargin = statusBarHeight;
            status_bar.getLayoutParams().height = statusBarHeight;
            params2.height = statusBarHeight + titleBarHeight;
            view_bg.setLayoutParams(params2);
        } else {
            statusBarHeight = 0;
            status_bar.getLayoutParams().height = 0;
        }
    }


    // 已经请求过相册信息时(即:isAfterRequestDetails 传true) 不再重新请求
    private void initAlbumAfterDeleteAll(boolean isAfterRequestDetails) {
        setStateChange(true);
        // Passing true skips the request; getAlbumDetails itself passes true, so a reply with no
        // files does not start another request.
        if (!isAfterRequestDetails) {
            getAlbumDetails();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("album_list_detaills");
    }

    private void initRecyclerView() {

        loadingPanel.setVisibility(View.GONE);

        int space = (int) DensityUtils.dp2px(app, 3);
        itemDecoration = new NormalItemDecoration(space, space, false, false, false, 0);
        recyclerview.addItemDecoration(itemDecoration);


        int screenWidth = BaseApplication.getInstance().getScreenSize().screenWidth;
        // Each of the three cells gets a third of the screen width after 6 dp is taken off, twice
        // the 3 dp spacing given to the decoration: a 1080 px screen at density 3 gives (1080 -
        // 18) / 3 = 354 px per cell.
        int itemWidth = (int) ((screenWidth - DensityUtils.dp2px(app, 6)) / 3);
        albumPhotoAdapter = new AlbumDetailAdapter(this, imageUrls, itemWidth);

        albumPhotoAdapter.setOnItemClickListener(this);
        albumPhotoAdapter.setHeaderView(headerView);
        albumPhotoAdapter.setFooterView(footerView);
        // Later refreshes refill imageUrls and call notifyDataSetChanged on this adapter.
        recyclerview.setAdapter(albumPhotoAdapter);

        // The cover image is the view that stretches on pull, and scroll events reach onScrolled,
        // which recolours the title bar.
        recyclerview.setZoomView(iv_convey);
        recyclerview.setOnHeaderRecyclerViewScrollListener(this);
    }

    @OnClick({R.id.iv_back})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    // 获取相册详情
    private void getAlbumDetails() {
        // With no album from the intent there is no id to request.
        if (album == null) return;
        loadingPanel.setVisibility(View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        Map<String, String> requestParams = new HashMap<>();

        requestParams.put("ci_id", album.ci_id);
        mCommCall = HttpApiUtils.get("v1/api/classimg/cimginfo", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, @NonNull String data, String msg) {
                HhixLog.e("CLASSIMG_DETAILS_URL: ", data + "");
                loadingPanel.setVisibility(View.GONE);

                // Only the class info, files, file count and title are taken from the reply; the
                // like state and like count from the intent are kept.
                Album album_temp = JSON.parseObject(data, Album.class);

                if (album_temp != null && album != null) {
                    album.classinfo = album_temp.classinfo;
                    album.files = album_temp.files;
                    album.ci_filenum = album_temp.ci_filenum;
                    album.ci_content = album_temp.ci_content;

                    //------------------------------------更新 album 中的coverurl-----------------------------------
                    for (Album.FilesBean file : album.files) {
                        if (file != null && TextUtils.equals(file.cf_cover, "1")) {
                            if (TextUtils.equals(file.cf_typedesc, "video")) {
                                album.coverurl = file.cf_thumb;
                            } else {
                                album.coverurl = file.cf_url;
                            }

                            album.coverId = file.cf_id;
                            break;
                        }
                    }
                    //-----------------------------------------更新 album 中的coverurl------------------------------------------
                    changeDataType(album.files);
                    // changeDataType has just rebuilt imageUrls with new date rows, so every row
                    // is redrawn, not only the changed ones.
                    albumPhotoAdapter.notifyDataSetChanged();
                    initBaseInfo();
                    setInfo();
                }

                // Runs even if parsing failed, using the file count from the intent or from the
                // merged reply; a count of "0" replaces the grid with the empty panel and an
                // opaque title bar.
                if (TextUtils.equals(album.ci_filenum, "0")) {
                    initAlbumAfterDeleteAll(true);
                    initEmpty();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                Log.e("onFailure", "statusCode:" + statusCode);
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
                loadingPanel.setVisibility(View.GONE);
                // On failure the grid keeps the intent's data; the empty panel appears only when
                // the album is already known to be empty.
                if (TextUtils.equals(album.ci_filenum, "0")) {
                    initAlbumAfterDeleteAll(true);
                    initEmpty();
                }

            }
        });
    }

    private void setInfo() {
        // Class names come only from a detail reply, so the header line stays as laid out until a
        // reply with class info arrives.
        if (album.classinfo == null || album.classinfo.isEmpty()) {
            return;
        }

        int size = album.classinfo.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            // Each class name is followed by the space string resource, trim removes the trailing
            // one, and the result is parsed as HTML, so markup inside names is rendered.
            sb.append(album.classinfo.get(i).cc_classname + getString(R.string.space));
        }

        tv_class_name_info.setText(Html.fromHtml(sb.toString().trim()));
    }


    // 赞
    private void zan() {
        // An album already liked in memory is not posted again, so repeated taps send only one
        // request.
        if (album == null || TextUtils.isEmpty(album.ci_id) || album.haszan == 1) {
            return;
        }

        // Set before the request so that taps during it are ignored; failure resets it so the user
        // can try again.
        album.haszan = 1;
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ci_id", album.ci_id);
        HttpApiUtils.post("v1/api/classimg/zan", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, @NonNull String data, String msg) {
                changeZanNum();

            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                album.haszan = 0;
                ToastUtils.showIconCenter(R.drawable.wrong_toast, errorMsg);
            }
        });
    }

    private synchronized void changeZanNum() {
        if (album == null) return;
        // Counts up locally instead of reading a count from the reply, so 12 likes become 13; the
        // updated Album is then posted on EventBus for subscribers to pick up.
        album.ci_zannum = album.ci_zannum + 1;
        album.haszan = 1;
        tv_photo_zannum.setText(album.ci_zannum + getString(R.string.album_zan));
        EventBus.getDefault().post(album);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(int position, UploadPhotoInfo data) {
        if (data == null) {
            return;
        }
        // Date rows (type 1) open nothing. The viewer gets the whole list, date rows included, and
        // the adapter's position is used directly as the index into that list.
        if (data.type != 1) {
            if (imageUrls != null && !imageUrls.isEmpty() && position >= 0 && position < imageUrls.size()) {
                Intent intent = new Intent(app, PictureShowActivity.class);
                intent.putParcelableArrayListExtra("pic_path_list", imageUrls);
                intent.putExtra("pic_need_delete", false);
                intent.putExtra("pic_current_index", position);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onItemLongClick(int position, UploadPhotoInfo data) {
    }


    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        HhixLog.e("onScrollStateChanged: " + newState);

    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        HhixLog.e("onScrolled: dy:" + getScrollYDistance() + "  dx: " + dx);
        //标题栏距离顶部距离=--图片高度--状态栏高度--标题栏高度
        scrollToTitlebarHeight = imgHeight - titleBarHeight - statusBarHeight;
        int currentY = getScrollYDistance();
        HhixLog.e("onHeaderScroll", "currentY:" + currentY + " scrollToTitlebarHeight: " + scrollToTitlebarHeight);
        if (currentY >= scrollToTitlebarHeight) {
            setStateChange(true);
        } else {
            setStateChange(false);
        }
    }

    /**
     * Returns how far the header row has moved up: while position 0, the header, is the first
     * visible item, the result is minus its top, since position * itemHeight is 0 there. Once a
     * later row is first, it returns imgHeight, which is never below the threshold in onScrolled,
     * so the bar stays white. It returns 0 when no child view is found.
     */
    public int getScrollYDistance() {
        RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
        int position = 0, firstVisiableChildView = 0;
        if (layoutManager != null && layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            View firstVisibleChildView = layoutManager.findViewByPosition(position);
            //item的高度
            if (firstVisibleChildView != null) {
                HhixLog.e("onScrolled: getScrollYDistance:" + firstVisibleChildView.getTop());
                int itemHeight = firstVisibleChildView.getHeight();
                firstVisiableChildView = (position == 0 ? position * itemHeight - firstVisibleChildView.getTop() : imgHeight);
            }
        }
        return firstVisiableChildView;
    }


}
