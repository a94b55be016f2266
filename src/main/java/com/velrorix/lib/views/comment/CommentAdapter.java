/*
 * Adapts a list of comments to rows that show each comment's text, and can collapse the list to
 * its first few entries. While collapsed, the row count is capped by limit, with header and footer
 * rows added back on top; while expanded, the base adapter's count is used. The setters for limit
 * and expand refresh every row so the new count takes effect at once.
 */
package com.velrorix.lib.views.comment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.CommentEntity;

import java.util.List;

public class CommentAdapter extends CommonRecyclerAdapter<CommentEntity> {
    /**
     * Most comment rows shown while collapsed; header and footer rows are not counted against it.
     */
    private int limit = 2;
    private boolean expand;

    public CommentAdapter(Context context, List<CommentEntity> datas) {
        super(context, datas);
    }

    public void setLimit(int limit) {
        this.limit = limit;
        notifyDataSetChanged();
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, CommentEntity data) {
        ((CommentHolder) viewHolder).tv_content.setText(data.getComment());
    }

    @Override
    public int getItemCount() {
        int itemCount;
        if(expand){
            itemCount =super.getItemCount();
        }else{
            // Collapsed count: with 5 comments, limit 2 and a footer set, this gives 2 + 1 = 3
            // rows.
            itemCount = mDatas.size();
            if(itemCount> limit){
                itemCount = limit;
            }
            if(getHeaderView()!=null){
                itemCount++;
            }
            if(getFooterView()!=null){
                itemCount++;
            }
        }
        return itemCount;
    }

    private class CommentHolder extends RecyclerView.ViewHolder {
        private TextView tv_content;

        public CommentHolder(final View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
