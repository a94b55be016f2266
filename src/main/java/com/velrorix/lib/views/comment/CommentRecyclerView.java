package com.velrorix.lib.views.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical comment list that shows a "show all" footer once the total comment count passes a
 * limit, and forwards row and footer clicks to one ICommentClickListener. The total count
 * (commented_count) is tracked apart from the list size, so it can exceed the number of comments
 * held. setNewData sets it, and addData and removeData step it by one. Each change re-runs
 * setFooterState, which adds or removes the footer on the adapter.
 */
public class CommentRecyclerView extends RecyclerView implements View.OnClickListener, CommonRecyclerAdapter.OnItemClickListener<CommentEntity> {
    private List<CommentEntity> commentBeanList;
    private CommentAdapter adapter;
    private int limit = 2;
    private View footer;
    private TextView tv_footer;
    /**
     * Total comment count, kept at zero or above; drives the footer text and whether the footer is
     * shown.
     */
    private int commented_count;

    private ICommentClickListener iCommentClickListener;

    public CommentRecyclerView(Context context) {
        this(context, null);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commentBeanList = new ArrayList<>();
        setLayoutManager(new LinearLayoutManager(context));
        // Inflated against this view without attaching, so it gets layout params from it; the
        // adapter adds it as a footer only when needed.
        footer = LayoutInflater.from(context).inflate(R.layout.comment_footer, this, false);
        tv_footer = (TextView) footer.findViewById(R.id.tv_footer);
        adapter = new CommentAdapter(context, commentBeanList);
        adapter.setOnItemClickListener(this);
        footer.setOnClickListener(this);
        // Adds the spacing decoration only if none is present, so decorations do not stack up.
        if (getItemDecorationCount() == 0) {
            addItemDecoration(new NormalItemDecoration(0,8,false,false,false,0));
        }
        setAdapter(adapter);
    }

    public int getCommented_count() {
        return commented_count;
    }

    public void setiCommentClickListener(ICommentClickListener iCommentClickListener) {
        this.iCommentClickListener = iCommentClickListener;
    }

    public void setNewData(List<CommentEntity> datas, int commented_count) {
        // A negative count is stored as 0.
        this.commented_count = commented_count < 0 ? 0 : commented_count;
        adapter.setNewDatas(datas);
        setFooterState();
    }

    /**
     * Removes only the first comment whose comment_id matches, using TextUtils.equals so null ids
     * compare equal; with no match, the list and count stay unchanged.
     */
    public void removeData(CommentEntity data) {
        for (int i = 0; i < commentBeanList.size(); i++) {
            if (TextUtils.equals(commentBeanList.get(i).comment_id, data.comment_id)) {
                commentBeanList.remove(i);
                adapter.notifyDataSetChanged();
                commented_count--;
                commented_count = commented_count < 0 ? 0 : commented_count;
                setFooterState();
                break;
            }
        }
    }

    public void addData(int index, CommentEntity data) {
        // index must lie between 0 and the list size, or List.add throws
        // IndexOutOfBoundsException.
        commentBeanList.add(index, data);
        adapter.notifyDataSetChanged();
        commented_count++;
        commented_count = commented_count < 0 ? 0 : commented_count;
        setFooterState();
    }

    public void addData(CommentEntity data) {
        commentBeanList.add(data);
        adapter.notifyDataSetChanged();
        commented_count++;
        commented_count = commented_count < 0 ? 0 : commented_count;
        setFooterState();
    }


    /**
     * Footer appears only when the count exceeds limit: with limit 2, a count of 3 shows it with 3
     * in its text, while a count of 2 removes it.
     */
    private void setFooterState() {
        if (commented_count > limit) {
            tv_footer.setText(String.format("查看全部%d条评论", commented_count));
            adapter.setFooterView(footer);
        } else {
            adapter.removeFooterView();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent, then treats it as a tap on the footer, the view this
        // listener is set on.
        VdsAgent.onClick(this, v);
        if (iCommentClickListener != null) {
            iCommentClickListener.onMoreClick();
        }
    }

    @Override
    public void onItemClick(int position, CommentEntity data) {
        if (iCommentClickListener != null) {
            iCommentClickListener.onCommentItemClick(position, data);
        }
    }

    @Override
    public void onItemLongClick(int position, CommentEntity data) {
        if (iCommentClickListener != null) {
            iCommentClickListener.onCommentItemLongClick(position, data);
        }
    }

    public interface ICommentClickListener {
        void onMoreClick();

        void onCommentItemLongClick(int position, CommentEntity data);

        void onCommentItemClick(int position, CommentEntity data);

    }
}
