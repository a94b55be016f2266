/*
 * Shows a four-column grid of image URLs fetched by BehaviourPicPresenter and lets the user pick
 * one. The constructor inflates the layout, wires the views, then creates the presenter and starts
 * the fetch at once. The presenter reports back through the IBehaviourImgView callbacks, which
 * switch between a loading panel, an empty or retry panel, and the grid. Tapping an image other
 * than the current selection marks it, passes its URL to both listeners and dismisses the dialog.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.BehaviourImgEntity;
import com.velrorix.lib.reconsitution.present.assessment.AssessmentContract;
import com.velrorix.lib.reconsitution.present.assessment.BehaviourPicPresenter;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;
import com.velrorix.lib.views.ListEmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view: onStartBehaviourImg, onBehaviourImgSuccess and
 * onBehaviourImgFailed decide what the dialog shows.
 */
public class ChooseImgDialog extends Dialog implements AssessmentContract.IBehaviourImgView<BehaviourImgEntity> {
    private Context mContext;
    // 图片宽度
    private int imgWidth;
    //左右间距
    private int leftRight;
    //上下间距
    private int topBottom;
    RecyclerView recyclerView;
    ListEmptyView loadingPanel;
    //关闭按钮
    ImageView ivClose;
    /**
     * The same list object is handed to ImgAdapter, so it is cleared and refilled in place.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<String> imgs = new ArrayList<>();
    private ImgAdapter adapter;
    /**
     * Chooses which URLs a successful load keeps: 1 means praise only, 2 means improved only, and
     * any other value means both, praise first. It is read only in onBehaviourImgSuccess, so
     * setType must run before the result arrives, and the fetch starts in the constructor.
     */
    private int type;
    private OnImgItemClickListener imgItemClickListener;
    /**
     * Copied into the adapter only when a load succeeds, so a change made through setSelectUrl
     * shows up on the next success.
     */
    private String selectUrl;
    private BehaviourPicPresenter picPresenter;

    public void setType(int type) {
        this.type = type;
    }

    public void setSelectUrl(String selectUrl) {
        this.selectUrl = selectUrl;
    }

    public void setClickListener(OnImgItemClickListener listener) {
        this.clickListener = listener;
    }

    private OnImgItemClickListener clickListener;

    /**
     * The int is passed to Dialog as a theme resource; it does not set the type field.
     */
    public ChooseImgDialog(Context context, int type) {
        super(context, type);
        this.mContext = context;
        // In pixels; onBind passes it as both the width and the height when requesting each
        // thumbnail.
        imgWidth = DensityUtils.dp2px(context, 62);
        // Spacing is the width left over after 300dp, split five ways with integer division; a
        // 1080px screen at density 3 gives (1080 - 900) / 5 = 36px.
        leftRight = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 300)) / 5;
        topBottom = DensityUtils.dp2px(context, 24);
        View contentView = LayoutInflater.from(context).inflate(R.layout.hhix_dialog_choose_img, null);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(contentView);
        initViews(contentView, context);
        // The presenter is created last because its callbacks use loadingPanel and recyclerView,
        // which initViews has just assigned. The request goes out as soon as the dialog is built,
        // whether or not it is ever shown.
        picPresenter = new BehaviourPicPresenter(this);
        picPresenter.getBehaviourImg();
    }

    public ChooseImgDialog(Context context) {
        this(context, R.style.Theme_Dialog);
    }

    private void initViews(View contentView, Context context) {
        ivClose = contentView.findViewById(R.id.iv_close);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        loadingPanel = contentView.findViewById(R.id.loading_panel);
        adapter = new ImgAdapter(context, imgs);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.addItemDecoration(new NormalItemDecoration(leftRight, topBottom,
                false, true, true, 0));
        recyclerView.setAdapter(adapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    /**
     * Shows the panel in its Loading state and hides the grid. Each setVisibility is followed by a
     * VdsAgent call that reports the same change.
     */
    private void changeToLoadingState() {
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
        ListEmptyView listEmptyView = loadingPanel;
        listEmptyView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(listEmptyView, View.VISIBLE);
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
    }

    /**
     * An empty result keeps the grid hidden behind the NoData panel; otherwise the panel goes away
     * and the grid shows.
     */
    private void changeToSuccessState(boolean isEmpty) {
        if (isEmpty) {
            loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
            ListEmptyView listEmptyView = loadingPanel;
            listEmptyView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(listEmptyView, View.VISIBLE);
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
        } else {
            ListEmptyView listEmptyView = loadingPanel;
            listEmptyView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(listEmptyView, View.GONE);
            RecyclerView recyclerView = this.recyclerView;
            recyclerView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(recyclerView, View.VISIBLE);
        }
    }

    /**
     * Reuses the panel's UploadAlbum layout as an error screen: a no-network icon, a message
     * asking the user to check the network, and a reload button.
     */
    private void changeToFailedState() {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(recyclerView, View.GONE);
        ListEmptyView listEmptyView = loadingPanel;
        listEmptyView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(listEmptyView, View.VISIBLE);
        loadingPanel.setLoadingState(ListEmptyView.LoadingState.UploadAlbum);
        loadingPanel.setEmptyBackResource(R.drawable.no_network_icon);
        loadingPanel.setEmptyText("网络不太给力\n请检查网络设置或重新加载看看吧～");
        loadingPanel.setAlbumUpLoadText("重新加载");
        loadingPanel.setAlbumUpLoadTextVisiable(View.VISIBLE);
        loadingPanel.setAlbumUpLoadTextBackgroundResource(R.drawable.bg_gray_with_dark_slide);
        loadingPanel.setAlbumUpLoadTextColor(Color.parseColor("#606372"));
        // Reload switches back to the loading state first, then asks the presenter to fetch again;
        // the presenter's later callbacks settle the final state.
        loadingPanel.setAlbumUpLoadTextClick(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                changeToLoadingState();
                if (picPresenter != null) picPresenter.getBehaviourImg();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void show() {
        try {
            super.show();
            VdsAgent.showDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStartBehaviourImg() {
        changeToLoadingState();
    }

    @Override
    public void onBehaviourImgSuccess(BehaviourImgEntity imgEntity) {
        // Clearing first keeps a reload from adding a second copy. Null sets from the entity are
        // skipped, so a missing set just yields fewer items.
        imgs.clear();
        switch (type) {
            case 1:
                if (imgEntity.getPraise() != null) imgs.addAll(imgEntity.getPraise());
                break;
            case 2:
                if (imgEntity.getImproved() != null) imgs.addAll(imgEntity.getImproved());
                break;
            default:
                if (imgEntity.getPraise() != null) imgs.addAll(imgEntity.getPraise());
                if (imgEntity.getImproved() != null) imgs.addAll(imgEntity.getImproved());
                break;
        }
        // setSelectUrl calls notifyDataSetChanged, which is also what makes the adapter redraw the
        // refilled list; nothing else refreshes it after addAll.
        adapter.setSelectUrl(selectUrl);
        changeToSuccessState(imgs.isEmpty());
    }

    @Override
    public void onBehaviourImgFailed(int type, String msg) {
        changeToFailedState();
    }

    /**
     * Keeps its own selectUrl, starting as an empty string, so no item looks selected until
     * onBehaviourImgSuccess passes the dialog's value in.
     */
    private class ImgAdapter extends CommonRecyclerAdapter<String> {
        private String selectUrl = "";

        public ImgAdapter(Context context, List<String> mDatas) {
            super(context, mDatas);
        }

        public void setSelectUrl(String selectUrl) {
            this.selectUrl = selectUrl;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new ImgHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_img, parent, false));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int position, String data) {
            if (viewHolder instanceof ImgHolder) {
                ImgHolder holder = (ImgHolder) viewHolder;
                // Loads the thumbnail at imgWidth by imgWidth, with default_appraise_icon as the
                // placeholder.
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data, imgWidth, imgWidth),
                        holder.ivLogo, R.drawable.default_appraise_icon, 0);

                // The item whose URL equals selectUrl gets the selected background and the check
                // overlay. Every other item gets resource 0, which clears the overlay image.
                holder.selectBg.setSelected(TextUtils.equals(selectUrl,data));
                holder.ivSelect.setImageResource(TextUtils.equals(selectUrl,data)?R.drawable.appraise_checked_stroke:0);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // 重复的不重复请求
                        if (!TextUtils.equals(selectUrl, data)) {
                            // This updates only the adapter's selectUrl; the dialog's field keeps
                            // its earlier value, and a later successful reload copies that value
                            // back in.
                            selectUrl = data;
                            notifyDataSetChanged();
                            // Both listeners receive the URL, clickListener first, and then the
                            // dialog closes.
                            if (clickListener != null) {
                                clickListener.onItemClick(data);
                            }
                            if (imgItemClickListener != null) {
                                imgItemClickListener.onItemClick(data);
                            }
                            dismiss();
                        }
                    }
                });
            }
        }

        protected class ImgHolder extends RecyclerView.ViewHolder {
            ImageView ivLogo;
            View selectBg;
            ImageView ivSelect;

            public ImgHolder(@NonNull View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.iv_logo);
                selectBg = itemView.findViewById(R.id.select_bg);
                ivSelect = itemView.findViewById(R.id.iv_select);
            }
        }
    }

    public void setImgItemClickListener(OnImgItemClickListener l) {
        this.imgItemClickListener = l;
    }

    public interface OnImgItemClickListener {
        void onItemClick(String url);
    }
}
