/*
 * Shows each ParentEntity of a list as one item_member row. onCreateViewHolder inflates the row,
 * and ViewHolder looks up its four views once per row. onBindViewHolder then fills those views
 * from the entity at the given position. The avatar size is worked out once in the constructor and
 * reused for every row.
 */
package com.renroria.bbparent.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.ParentEntity;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.renroria.bbparent.R;

import java.util.List;

/**
 * A child's parents: avatar, relation to the child (爸爸, 妈妈...) and name. The list is the
 * caller's own, so changing it and calling notifyDataSetChanged() shows the change.
 */
public class ChildRelationAdapter extends RecyclerView.Adapter<ChildRelationAdapter.ViewHolder> {

    private List<ParentEntity> mDatas;
    /**
     * Avatar size in pixels, used both as the requested image width and height. Half of it is also
     * passed on to ImageFetcher.
     */
    private int headerWidth;

    public ChildRelationAdapter(List<ParentEntity> datas) {
        mDatas = datas;
        // Worked out once, from the application context rather than a view, so the adapter can be
        // built before any view exists. For example, if dp2px returns 80, every row asks for an
        // 80×80 image and passes 40.
        headerWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 40f);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the list itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ParentEntity entity = mDatas.get(position);
        // item_title is shown by no row of this adapter.
        holder.item_title.setVisibility(View.GONE);
        holder.relation_tv.setText(entity.relation_name == null ? "" : entity.relation_name);
        holder.name_tv.setText(entity.name == null ? "" : entity.name);
        // TextUtils.isEmpty is true for null as well as "", so a parent with no name shows only
        // the avatar and relation. The text is still set to "" so that a recycled row never keeps
        // the previous name.
        holder.name_tv.setVisibility(TextUtils.isEmpty(entity.name) ? View.GONE : View.VISIBLE);
        // Runs for every bind, even when avatar is missing, so a recycled row's old picture is
        // replaced.
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.avatar, headerWidth, headerWidth),
                holder.header_iv, R.drawable.head_default_circle, headerWidth / 2);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. Because RecyclerView then never calls onBindViewHolder,
        // mDatas.get is never reached with a null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter. The views are
     * looked up by id once, when the row is created. A row layout without one of these ids leaves
     * that field null, and the bind then fails.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_title;
        public ImageView header_iv;
        public TextView relation_tv;
        public TextView name_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            header_iv = (ImageView) itemView.findViewById(R.id.header_iv);
            relation_tv = (TextView) itemView.findViewById(R.id.relation_tv);
            name_tv = (TextView) itemView.findViewById(R.id.name_tv);
        }
    }
}
