/*
 * Shows the children to choose from as a list with one fixed prompt row on top, so child i sits at
 * adapter position i + 1. The constructor builds the prompt TextView once and keeps it in a field.
 * getItemViewType marks position 0 as the header, and onCreateViewHolder hands back that same view
 * for it. onBindViewHolder skips the header and reads mDatas at position - 1, and clicks report
 * that same shifted index to the listener. When the list is null or empty the count is 0, so the
 * header is hidden too.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.ParentEntity;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ChildRepeatAdapter extends RecyclerView.Adapter<ChildRepeatAdapter.ViewHolder>{
    private List<ChildInfoEntity> mDatas = new ArrayList<>();
    private Context context;
    /**
     * Pixel size of 40dp, used as both width and height when asking for the avatar image.
     */
    private int headerSize;
    private static final int ITEM_HEADER = 1, ITEM_NORMAL = 0;
    /**
     * Created once in the constructor. Each header check also tests it for null, so clearing it
     * would turn every row into a normal child row.
     */
    private TextView tvHeader;
    private OnItemClickListener mOnItemClickLitener;

    public ChildRepeatAdapter(Context context, List<ChildInfoEntity> datas, OnItemClickListener listener) {
        this.context = context;
        this.mDatas = datas;
        this.mOnItemClickLitener = listener;
        headerSize = DensityUtils.dp2px(BaseApplication.getInstance(), 40);
        // The returned view is ignored; the rest of the adapter relies on the tvHeader field that
        // this call sets.
        addHeaderView();
    }

    /**
     * Builds the grey 12sp prompt, with 12dp padding on the left, top and right and 5dp at the
     * bottom.
     */
    private TextView addHeaderView() {
        tvHeader = new TextView(context);
        tvHeader.setText(context.getText(R.string.select_your_child));
        tvHeader.setTextColor(ContextCompat.getColor(context, R.color.text_grey));
        tvHeader.setTextSize(12);
        tvHeader.setPadding(DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 5));
        // RecyclerView.LayoutParams with MATCH_PARENT width, so the prompt spans the whole list
        // width.
        RecyclerView.LayoutParams rl = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        tvHeader.setLayoutParams(rl);
        return tvHeader;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 children the count is 4: position 0 is ITEM_HEADER and positions 1 to 3 are
        // ITEM_NORMAL.
        return tvHeader != null && position == 0 ? ITEM_HEADER : ITEM_NORMAL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder ;
        if (tvHeader != null && viewType == ITEM_HEADER) {
            // The holder wraps the single shared header TextView rather than a freshly inflated
            // layout.
            holder = new ViewHolder(tvHeader);
        } else {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_duplicate_child, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (tvHeader != null && holder.getItemViewType() == ITEM_HEADER) {
            return;
        }
        // Undoes the header offset: adapter position 2 reads mDatas.get(1).
        ChildInfoEntity item = mDatas.get(position - 1);
        if (null == item) {
            return;
        }
        // Asks for a headerSize by headerSize variant of the avatar URL.
        String url = CalculateImageSize.getImageConvery(item.avatar, headerSize, headerSize);
        // Shows head_default until the image loads; the last argument is 2dp converted to pixels.
        ImageFetcher.loadImage(url, holder.iv_header, R.drawable.head_default, DensityUtils.dp2px(BaseApplication.getInstance(), 2));
        // 添加人关系
        if (item.parents != null && !item.parents.isEmpty()) {
            // Only the first parent is used. iv_sex is a TextView here, showing that parent's
            // relation_name followed by name. With no parents the text is not set.
            ParentEntity relationEntity = item.parents.get(0);
            if (null != relationEntity) {
                holder.iv_sex.setText(String.format("由%s%s添加", relationEntity.relation_name, relationEntity.name));
            }
        }
        // A null real_name is shown as empty text.
        String name = item.real_name == null ? "" : item.real_name;
        holder.tv_name.setText(name);

        // The click target is content_layout, not the whole item view.
        holder.content_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the imported analytics agent before the app's listener
                // runs.
                VdsAgent.onClick(this, v);
                // Passes the data index, not the adapter position: a tap on position 1 reports 0.
                if (mOnItemClickLitener != null)
                    mOnItemClickLitener.onItemClick(v, position - 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds 1 for the header row, e.g. 5 children give 6 rows. An empty list gives 0, with no
        // header.
        return mDatas != null && !mDatas.isEmpty() ?
                mDatas.size() + 1 : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout content_layout;
        public ImageView iv_header;
        public TextView tv_name;
        public ImageView iv_select;
        public TextView iv_sex;

        public ViewHolder(View view) {
            super(view);
            // For the header view the lookups are skipped and all fields stay null. This works
            // because onBindViewHolder returns early for header holders.
            if (itemView != tvHeader) {
                content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
                iv_header = (ImageView) view
                        .findViewById(R.id.iv_header);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
                iv_sex = (TextView) view.findViewById(R.id.iv_sex);
                iv_select = (ImageView) view.findViewById(R.id.iv_select);
            }
        }
    }
}
