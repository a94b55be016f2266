/*
 * Shows a like control with a capped, overlapped row of liker avatars, a count label and an
 * empty-state label, configured from XML attributes read once in the constructor. The adapter
 * shares the mDatas list. addData and removeData edit that list and notify the adapter.
 * changeState then updates the count text and decides which of the row, the count and the empty
 * label are visible. Clicks on avatars and on the count label are forwarded to an
 * OnHeadItemClickListener, and setLike drives the progress of the like animation.
 */
package com.velrorix.lib.views.like;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class LikeGroup extends LinearLayout implements CommonRecyclerAdapter.OnItemClickListener<CommUserEntity> {
    private LikeAdapter adapter;
    private RecyclerView recyclerView;
    private LottieAnimationView iv_like;
    private ImageView iv_like2;
    private TextView tv_count;
    private TextView tv_empty;
    private boolean like;
    private OnHeadItemClickListener onHeadItemClickListener;
    /**
     * With 4, the animated like view and the short count text are used; any other value shows the
     * static icon and the longer count text.
     */
    private int type = 4;   //为4时显示点赞动画

    int limit = 4; //显示头像的最大数量
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the context here.
     */
    int radius = DensityUtils.dp2px(getContext(), 26);//头像大小
    /**
     * With 0, the like view, the count label and the empty label are hidden; other values show
     * them according to the data state.
     */
    private int mode = 1; //0表示不显示任何文字
    /**
     * Negative by default and handed to LikeManager as its last constructor argument.
     */
    private int pileUpWidth = -DensityUtils.dp2px(getContext(), 6);

    /**
     * Passed to the adapter at construction, so both refer to this same list object.
     */
    private List<CommUserEntity> mDatas = new ArrayList<>();   //数据

    public LikeGroup(Context context) {
        this(context, null);
    }

    public LikeGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.like_layout, this);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LikeGroup);
            if (typedArray.hasValue(R.styleable.LikeGroup_lg_limit)) {
                // Each attribute overrides its field's default only when it is present in XML.
                limit = typedArray.getInteger(R.styleable.LikeGroup_lg_limit, 4);
            }
            if (typedArray.hasValue(R.styleable.LikeGroup_lg_radius)) {
                radius = typedArray.getDimensionPixelSize(R.styleable.LikeGroup_lg_radius, radius);
            }
            if (typedArray.hasValue(R.styleable.LikeGroup_lg_show_like)) {
                mode = typedArray.getInteger(R.styleable.LikeGroup_lg_show_like, 1);
            }
            if (typedArray.hasValue(R.styleable.LikeGroup_lg_pile_width)) {
                pileUpWidth = typedArray.getDimensionPixelSize(R.styleable.LikeGroup_lg_pile_width, pileUpWidth);
            }
            if (typedArray.hasValue(R.styleable.LikeGroup_lg_type)) {
                type = typedArray.getInteger(R.styleable.LikeGroup_lg_type, type);
            }

        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_pile);
        iv_like = (LottieAnimationView) findViewById(R.id.iv_like);
        iv_like2 = (ImageView) findViewById(R.id.iv_like2);
        this.tv_count = (TextView) findViewById(R.id.tv_count_like);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // The layout manager and adapter are built after the attributes are read, so they get the
        // XML values of pileUpWidth, radius and limit.
        LikeManager likeManager = new LikeManager(context, LinearLayout.HORIZONTAL, false, pileUpWidth);
        recyclerView.setLayoutManager(likeManager);
        adapter = new LikeAdapter(context, mDatas, radius, limit);
        adapter.setOnItemClickListener(this);
        // like is still false here, so the animation starts at progress 0.
        iv_like.setProgress(like ? 1.0f : 0.0f);
        // Visibility by type is set only here. A later setType changes only the count text, on the
        // next changeState.
        iv_like.setVisibility(type == 4 ? VISIBLE : GONE);
        iv_like2.setVisibility(type == 4 ? GONE : VISIBLE);
        tv_count.setText(type == 4 ? String.format("%d人赞", mDatas == null ? 0 : mDatas.size()) : String.format("共 %d 人觉的很赞", mDatas == null ? 0 : mDatas.size()));
        tv_count.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onHeadItemClickListener != null) {
                    // Clicks on the count label report position 0 with null data, so listeners
                    // must accept a null user.
                    onHeadItemClickListener.onItemClick(0, null);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        if (mode == 0) {
            iv_like.setVisibility(GONE);
            tv_count.setVisibility(GONE);
            tv_empty.setVisibility(GONE);
        } else {
            // mDatas is still empty at this point, so the count label starts hidden.
            tv_count.setVisibility(mDatas == null || mDatas.isEmpty() ? GONE : VISIBLE);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<CommUserEntity> getmDatas() {
        return mDatas;
    }

    public void setOnHeadItemClickListener(OnHeadItemClickListener onHeadItemClickListener) {
        this.onHeadItemClickListener = onHeadItemClickListener;
    }

    public interface OnHeadItemClickListener {

        void onItemClick(int position, CommUserEntity data);

        void onItemLongClick(int position, CommUserEntity data);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (iv_like != null) {
            iv_like.clearAnimation();
        }
    }

    public boolean isAnimating() {
        return iv_like != null && iv_like.isAnimating();
    }

    public void setLike(boolean like, boolean animation) {
        this.like = like;

        // While the animation plays, the stored flag changes but the view keeps animating. A true
        // value with animation plays once from the start; without animation it jumps to progress
        // 1; false resets to 0.
        if (!iv_like.isAnimating()) {
            if (this.like) {
                if (animation) {
                    iv_like.setProgress(0f);
                    iv_like.setRepeatCount(0);
                    iv_like.playAnimation();
                } else {
                    iv_like.setProgress(1f);
                }
            } else {
                iv_like.setProgress(0f);
            }
        }
    }

    public boolean isLike() {
        return like;
    }

    public void setNewData(List<CommUserEntity> list) {
        // A null list is replaced by an empty one before it reaches the adapter.
        adapter.setNewDatas((list == null) ? (new ArrayList<>()) : list);
        changeState();
    }

    public void addData(CommUserEntity favorUser) {
        if (favorUser != null) {
            // Duplicates are detected by user_id against the adapter's list, so adding a user who
            // is already shown does nothing.
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                CommUserEntity old = adapter.getDatas().get(i);
                if (TextUtils.equals(old.user_id, favorUser.user_id)) {
                    return;
                }
            }
            // Inserted at the front, so the newest liker becomes the first avatar.
            mDatas.add(0, favorUser);
            removeDuplicate(mDatas);
            adapter.notifyDataSetChanged();
            changeState();
        }
    }

    public List removeDuplicate(List<CommUserEntity> list) {
        // Keeps the first occurrence of each entry in order, using CommUserEntity's equals and
        // hashCode, and edits the given list in place.
        LinkedHashSet<CommUserEntity> h = new LinkedHashSet<CommUserEntity>(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    public void removeData(CommUserEntity favorUser) {
        if (favorUser != null) {
            for (int i = 0; i < adapter.getDatas().size(); i++) {
                CommUserEntity old = adapter.getDatas().get(i);
                // Only the first entry with a matching user_id is removed, then the adapter and
                // labels are refreshed once.
                if (TextUtils.equals(old.user_id, favorUser.user_id)) {
                    mDatas.remove(old);
                    adapter.notifyDataSetChanged();
                    changeState();
                    break;
                }
            }
        }
    }

    private void changeState() {
        // The count text follows type: with 4 it uses the short likes form, otherwise the longer
        // sentence, both with the current list size.
        tv_count.setText(type == 4 ? String.format("%d人赞", mDatas == null ? 0 : mDatas.size()) : String.format("共 %d 人觉的很赞", mDatas == null ? 0 : mDatas.size()));
        if (mDatas == null || mDatas.isEmpty()) {
            recyclerView.setVisibility(GONE);
            tv_count.setVisibility(GONE);
            // Empty data hides the row and the count label; the empty label shows unless mode is
            // 0.
            tv_empty.setVisibility(mode == 0 ? GONE : VISIBLE);
        } else {
            tv_empty.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            tv_count.setVisibility(mode == 0 ? GONE : VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position, CommUserEntity data) {
        if (onHeadItemClickListener != null) {
            onHeadItemClickListener.onItemClick(position, data);
        }
    }

    @Override
    public void onItemLongClick(int position, CommUserEntity data) {
        if (onHeadItemClickListener != null) {
            onHeadItemClickListener.onItemLongClick(position, data);
        }
    }
}
