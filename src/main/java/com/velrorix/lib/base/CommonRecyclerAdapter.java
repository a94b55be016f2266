/*
 * Base RecyclerView adapter that wraps a list with at most one header view and one footer view.
 * Subclasses only create and bind data rows. Item count and view type come from the list size plus
 * which extra views are set. onCreateViewHolder hands the header and footer their fixed views and
 * passes every other type to onCreate. onBindViewHolder skips the header and footer, wires item
 * clicks, then calls onBind with the data index. Data methods change the shared list in place and
 * then notify RecyclerView with positions shifted by the header count.
 */
package com.velrorix.lib.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：列表适配器基类，可带一个头部和一个尾部。
 * <p>
 * Adapter positions count the header: with a header, position 0 is the header and data item i is
 * at position i + 1; the footer, when set, is the last position. Subclasses get the data index
 * (realPosition) in onBind, and the data methods below take data indexes.
 * View types: 0 header, 1 data row, 2 footer.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and compared in onCreateViewHolder and the grid span lookup;
     * every data row gets TYPE_NORMAL, so a subclass's onCreate sees only that type from this
     * class.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    protected Context mContext;
    /**
     * The caller's own list: the adapter changes it in place, so a screen holding the same list
     * sees every change.
     */
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    /**
     * Read at click time, not at bind time, so a listener set after rows are bound still gets
     * their clicks; while it is null, clicks do nothing and long presses are not consumed.
     */
    protected OnItemClickListener<T> mListener;

    /**
     * The view instance itself goes into the holder, so it is never inflated here and one view
     * serves the header position.
     */
    private View mHeaderView;
    private View mFooterView;
    /**
     * Columns the footer takes in a grid; 0 means the whole row.
     */
    private int mGridFooterSpanSize = 0;

    public CommonRecyclerAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list becomes an empty list owned by the adapter, so mDatas is never null and
        // every method may call size() on it.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Called for every position that is not a set header or footer, that is for data rows.
     */
    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    /* 头部、尾部
     * ***************************************************************************************************************** */

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // A full refresh, because adding or removing the header shifts every data row's adapter
        // position by one.
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return mFooterView;
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyDataSetChanged();
        }
    }

    public void setGridFooterSpanSize(int spanSize) {
        // No notification is sent; the span lookup reads this value the next time the grid lays
        // out the footer.
        mGridFooterSpanSize = spanSize;
    }

    private int headerCount() {
        // The offset between adapter position and data index, always 0 or 1.
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // Tested after the header, so with header and footer but no data, position 0 is the header
        // and position 1 the footer; with only a footer, position 0 is the footer.
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with header and footer give 7 positions: 0 header, 1 to 5 data, 6
        // footer.
        int count = mDatas.size();
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }
        return count;
    }

    /**
     * The data index shown by a holder: its adapter position less the header.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // With a header, the header's own holder gives -1 here, and the footer's holder gives the
        // data size.
        return holder.getLayoutPosition() - headerCount();
    }

    private boolean isHeaderOrFooter(int position) {
        // The same tests as getItemViewType, so binding skips exactly the positions that were
        // given the header and footer types.
        return (mHeaderView != null && position == 0)
                || (mFooterView != null && position == getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && mHeaderView != null) {
            // Only when unset, so layout params the caller gave the header are kept.
            if (mHeaderView.getLayoutParams() == null) {
                // a header inflated without a parent spans the list's width
                mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new Holder(mHeaderView);
        }
        if (viewType == TYPE_FOOTER && mFooterView != null) {
            // The footer view is used as it is; its layout params are left to the caller.
            return new Holder(mFooterView);
        }
        // Every other case goes to the subclass with the view type unchanged.
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (isHeaderOrFooter(position)) {
            return;
        }
        // Example: with a header, position 3 gives data index 2; without one, it gives 3.
        final int realPosition = position - headerCount();
        final T data = mDatas.get(realPosition);
        // Set before onBind, so a subclass may replace the row's own click with its own.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the data index and item captured when the row was bound; nothing is
                    // looked up again at click time.
                    mListener.onItemClick(realPosition, data);
                }
            }
        });
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(realPosition, data);
                    // Returning true consumes the long press so no click follows; with no
                    // listener, false lets the view handle it normally.
                    return true;
                }
                return false;
            }
        });
        onBind(viewHolder, realPosition, data);
    }

    /**
     * In a grid the header takes the whole row and the footer takes setGridFooterSpanSize columns
     * (the whole row when unset); data rows take one column.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid layouts need span sizes, and other managers are left alone; the manager is
        // read when the adapter attaches, so one set afterwards gets no lookup.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_HEADER && mHeaderView != null) {
                        // Example: in a 3-column grid the header spans 3, a footer span of 2 stays
                        // 2, a footer span of 5 is capped at 3, and each data row takes 1.
                        return gridManager.getSpanCount();
                    }
                    if (type == TYPE_FOOTER && mFooterView != null) {
                        return mGridFooterSpanSize > 0 ? Math.min(mGridFooterSpanSize, gridManager.getSpanCount())
                                : gridManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    /* 数据
     * ***************************************************************************************************************** */

    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * Replaces the content with the given list.
     */
    public void setNewDatas(List<T> datas) {
        // When the caller passes the adapter's own list, clearing it first would empty the source,
        // so the list is kept and only the refresh runs; otherwise the shared list is emptied and
        // refilled in place, and a null argument just empties it.
        if (datas != mDatas) {
            mDatas.clear();
            if (datas != null) {
                mDatas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts newer items in front of the current ones (pull to refresh).
     */
    public void addNewDatas(List<T> datas) {
        if (datas != null && !datas.isEmpty()) {
            // A full refresh, because every existing row moves down by the number inserted.
            mDatas.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page.
     */
    public void addMoreDatas(List<T> datas) {
        addMoreDatas(datas, false);
    }

    /**
     * Appends a further page; needRefreshLatestItem also rebinds the item that was last before,
     * for rows whose look depends on what follows them.
     */
    public void addMoreDatas(List<T> datas, boolean needRefreshLatestItem) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        int oldSize = mDatas.size();
        mDatas.addAll(datas);
        // Example: with a header and 10 items, appending 5 inserts at adapter positions 11 to 15.
        notifyItemRangeInserted(headerCount() + oldSize, datas.size());
        if (needRefreshLatestItem && oldSize > 0) {
            // The previous last item sits at header + oldSize - 1, which is 10 in the example
            // above; skipped when the list was empty, since there is no earlier item.
            notifyItemChanged(headerCount() + oldSize - 1);
        }
    }

    public void addFirstItem(T item) {
        mDatas.add(0, item);
        notifyDataSetChanged();
    }

    public void setItem(int position, T item) {
        // Indexes outside the list are ignored; set replaces without shifting anything, so one
        // change notification is enough.
        if (position >= 0 && position < mDatas.size()) {
            mDatas.set(position, item);
            notifyItemChanged(headerCount() + position);
        }
    }

    /**
     * Removes the item at a data index; an index outside the list is ignored.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        // indexOf uses equals and finds the first match; when the item is absent it returns -1,
        // which removeItem ignores.
        removeItem(mDatas.indexOf(item));
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /**
     * Rebinds the row of a data index.
     */
    public void notifyItem(int position) {
        // No range check: the index goes straight through after the header shift.
        notifyItemChanged(headerCount() + position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /* 内部类型
     * ***************************************************************************************************************** */

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);

        void onItemLongClick(int position, T data);

        /**
         * For listeners that only handle clicks.
         */
        abstract class Stub<T> implements OnItemClickListener<T> {
            @Override
            public void onItemLongClick(int position, T data) {
            }
        }
    }

    /**
     * Adds clicks on a part of a row; type tells which part.
     */
    public interface OnItemClickExtListener<T> extends OnItemClickListener<T> {
        /**
         * Declared for subclasses; this class itself calls only the OnItemClickListener methods.
         */
        void onItemClickExt(int position, T data, int type);
    }

    /**
     * Clicks on a child view of a row.
     */
    public interface OnViewClickListener<T> {
        void onItemViewClick(View view, int position, T data);

        /**
         * Declares nothing itself, so a subclass still has to implement onItemViewClick.
         */
        abstract class Stub<T> implements OnViewClickListener<T> {
        }
    }
}
