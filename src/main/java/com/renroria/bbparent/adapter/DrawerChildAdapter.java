/*
 * Binds ChildInfoEntity items into drawer rows that show a child's name, class, avatar and a
 * pending-count badge. Rows are made and filled through CommonRecyclerAdapter's onCreate and
 * onBind hooks, which pass each position's item and use the inflater held by the base class.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.utils.ImageFetcher;
import com.renroria.bbparent.R;

import java.util.List;

public class DrawerChildAdapter extends CommonRecyclerAdapter<ChildInfoEntity> {

    public DrawerChildAdapter(Context context, List<ChildInfoEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout = mInflater.inflate(R.layout.item_drawer_child, parent, false);
        ViewHolder holder = new ViewHolder(layout);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ChildInfoEntity data) {

        ViewHolder holder = (ViewHolder) viewHolder;

        holder.mName.setText(data.real_name);

        // Falls back to a fixed placeholder label when class_info is null or its name is empty.
        String className = (data.class_info != null && !TextUtils.isEmpty(data.class_info.name)) ? data.class_info.name : "暂无班级";
        holder.mClassName.setText(className);

        // Passes the avatar URL as given, with the default circle drawable and 100 as the last
        // argument.
        ImageFetcher.loadImage(data.avatar, holder.mAvatar, R.drawable.head_default_circle, 100);

        // Badge text: counts above 99 show " 99+ ", two-digit counts get a space on each side, and
        // smaller ones get none; 7 gives "7", 42 gives " 42 ", 150 gives " 99+ ".
        if (data.todoCount > 99) {
            holder.mMsg.setText(" 99+ ");
        } else {
            holder.mMsg.setText(String.format(data.todoCount >= 10 ? " %d " : "%d", data.todoCount));
        }
        // Zero or negative counts make the badge INVISIBLE rather than GONE, so it still takes its
        // space in the row.
        holder.mMsg.setVisibility(data.todoCount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    class ViewHolder extends Holder {

        ImageView mAvatar;
        TextView mName;
        TextView mClassName;
        TextView mMsg;

        public ViewHolder(View itemView) {
            super(itemView);
            mAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mName = (TextView) itemView.findViewById(R.id.tv_name);
            mClassName = (TextView) itemView.findViewById(R.id.tv_class);
            mMsg = (TextView) itemView.findViewById(R.id.tv_msg);
        }
    }

}
