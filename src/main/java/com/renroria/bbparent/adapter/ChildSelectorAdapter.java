/*
 * Binds children to single-choice rows, where adapter position equals the list index. Each row
 * shows real_name. When isChecked is true the name is theme blue and the check icon is shown;
 * otherwise the name is black and the icon is gone. A click passes the row position to the
 * listener, and the adapter itself never changes isChecked.
 */
package com.renroria.bbparent.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换小孩
 */

public class ChildSelectorAdapter extends RecyclerView.Adapter<ChildSelectorAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument, so the adapter reads the caller's list, which may be
     * null.
     */
    private List<ChildInfoEntity> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickLitener;

    public ChildSelectorAdapter(List<ChildInfoEntity> datas, OnItemClickListener listener) {
        this.mDatas = datas;
        this.mOnItemClickLitener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gender_subject, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Out-of-range or empty data leaves the holder as it was instead of throwing.
        if (mDatas == null || mDatas.isEmpty() || position < 0 || position >= mDatas.size()) {
            return;
        }
        final ChildInfoEntity title = mDatas.get(position);
        if (null == title) {
            return;
        }

        holder.item_title.setText(title == null ? "" : title.real_name);
        // Colors are resolved through the application instance, not the parent's context.
        holder.item_title.setTextColor(title.isChecked ? ContextCompat.getColor(IMApplication.getInstance(), R.color.theme_blue) :
                ContextCompat.getColor(IMApplication.getInstance(), R.color.black_text));
        // GONE rather than INVISIBLE, so unchecked rows reserve no space for the icon.
        holder.iv_choose.setVisibility(title.isChecked ? View.VISIBLE : View.GONE);

        // The whole row is clickable here, not a child view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Analytics hook from the imported SDK, called before the app listener.
                VdsAgent.onClick(this, v);
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item_title;
        public ImageView iv_choose;

        public ViewHolder(View view) {
            super(view);
            item_title = (TextView) view.findViewById(R.id.item_title);
            iv_choose = (ImageView) view.findViewById(R.id.iv_choose);
        }
    }

}
