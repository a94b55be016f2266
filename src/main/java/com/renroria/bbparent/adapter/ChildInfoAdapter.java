/*
 * Lists child entries, each with an avatar, name, class name and school name. The class and school
 * lines are hidden when their values are missing. A tap on a row's main layout passes the view and
 * position to the listener given at construction. The list is kept by reference and may be null,
 * in which case it counts as empty.
 */
package com.renroria.bbparent.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChildInfoAdapter extends RecyclerView.Adapter<ChildInfoAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument; a null list counts as zero items.
     */
    private List<ChildInfoEntity> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;

    public ChildInfoAdapter(List<ChildInfoEntity> mDatas, OnItemClickListener mOnItemClickLitener) {
        this.mDatas = mDatas;
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return;
        }
        final ChildInfoEntity item = mDatas.get(position);

        if (item != null) {
            // The avatar URL is requested at 54dp square, with the default head image as
            // placeholder.
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(item.avatar, DensityUtils.dp2px(BaseApplication.getInstance(), 54), DensityUtils.dp2px(BaseApplication.getInstance(), 54)), holder.iv_header, R.drawable.head_default, DensityUtils.dp2px(BaseApplication.getInstance(), 2));
            holder.tv_name.setText(item.real_name);
            // Each level of class_info and school is checked for null, so a missing class or
            // school gives empty text instead of a crash.
            holder.tv_class.setText(item.class_info != null? item.class_info.name:"");
            holder.tv_school.setText(item.class_info != null && item.class_info.school != null? item.class_info.school.name:"");
            // Visibility is set both ways on every bind, so a recycled row does not keep the
            // previous child's hidden or shown state.
            holder.tv_school.setVisibility(item.class_info != null && item.class_info.school != null && !TextUtils.isEmpty(item.class_info.school.name)?View.VISIBLE:View.GONE);
            holder.tv_class.setVisibility(item.class_info != null && !TextUtils.isEmpty(item.class_info.name)?View.VISIBLE:View.GONE);
            holder.main_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires a non-null listener from the constructor, since it is called
                    // directly.
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
            // Only the last row hides its divider.
            holder.view_divider.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout main_layout;
        public ImageView iv_header;
        public TextView tv_name;
        public TextView tv_class;
        public TextView tv_school;
        public View view_divider;

        public ViewHolder(View view) {
            super(view);
            main_layout = (LinearLayout) view.findViewById(R.id.main_layout);
            iv_header = (ImageView) view.findViewById(R.id.iv_header);
            tv_name = (TextView) view.findViewById(R.id.name);
            tv_class = (TextView) view.findViewById(R.id.class_name);
            tv_school = (TextView) view.findViewById(R.id.school);
            view_divider = (View) view.findViewById(R.id.item_divider_my_children);
        }
    }

}
