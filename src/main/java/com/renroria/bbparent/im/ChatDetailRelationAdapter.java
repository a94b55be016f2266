/*
 * Renders child entries as list rows whose layout depends on the role set through setUserRole.
 * Each inflated row holds both a teacher block (class name plus master marker) and a parent block
 * (avatar, child name, class, relation). The holder looks up every view once, and onBind shows one
 * block or neither and fills fields from the row's ChildBean. Because userRole starts at 0, rows
 * bind in teacher mode until setUserRole is called.
 */
package com.renroria.bbparent.im;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.PersonalInfoEntity;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.renroria.bbparent.R;

import java.util.List;

public class ChatDetailRelationAdapter extends CommonRecyclerAdapter<PersonalInfoEntity.ChildBean> {
    /**
     * Corner radius in pixels for the child avatar, converted once from 20dp in the constructor
     * and reused for every row.
     */
    private int imageCorner;
    /**
     * An int field starts at 0, which onBind treats as a teacher role, so the teacher block shows
     * until a role is set.
     */
    private int userRole;

    public ChatDetailRelationAdapter(Context mContext, List<PersonalInfoEntity.ChildBean> mDatas) {
        super(mContext, mDatas);
        imageCorner = DensityUtils.dp2px(mContext, 20);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ChatDetailRelationHolder(LayoutInflater.from(mContext).inflate(R.layout.chat_relation_item,parent,false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, PersonalInfoEntity.ChildBean data) {
        // A null entry returns without touching the holder, so a recycled row keeps the views and
        // text from whatever item it showed before.
        if (data != null) {
            ChatDetailRelationHolder holder = (ChatDetailRelationHolder) viewHolder;
            // Roles 0 and 1 show the teacher layout and only role 3 the parent layout; for any
            // other role both stay hidden, even though the child fields below are still filled.
            holder.layoutTeacher.setVisibility((1 == userRole || userRole == 0)?View.VISIBLE:View.GONE);
            holder.layoutParent.setVisibility(userRole == 3?View.VISIBLE:View.GONE);
            if (1 == userRole || userRole == 0) {
                holder.tv_cls.setText(data.class_name);
                // Visibility is set both ways so a recycled row that showed a class master earlier
                // does not keep a stale marker.
                holder.tv_master.setVisibility(data.class_master?View.VISIBLE:View.GONE);
            } else {
                // The avatar loads into the shared corner radius, with the round default head used
                // as the placeholder image.
                ImageFetcher.loadImage(data.avatar, holder.ivChildPhoto, R.drawable.head_default_circle, imageCorner);
                holder.tvChildName.setText(data.name);
                holder.tvChildClass.setText(data.class_name);
                holder.tvRelation.setText("与孩子的关系："+data.relation_name);
            }
        }
    }

    /**
     * Only stores the value; rows already on screen keep their old layout until the adapter
     * rebinds them.
     */
    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getUserRole() {
        return userRole;
    }

    /**
     * Caches every view of both blocks so onBind never searches the row's hierarchy again.
     */
    public class ChatDetailRelationHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutParent;
        private LinearLayout layoutTeacher;
        private ImageView ivChildPhoto;
        private TextView tvChildName;
        private TextView tvChildClass;
        private TextView tvRelation;
        private TextView tv_cls;
        private TextView tv_master;

        public ChatDetailRelationHolder(View itemView) {
            super(itemView);
            layoutTeacher = itemView.findViewById(R.id.layout_item_teacher);
            tv_cls =itemView.findViewById(R.id.tv_cls);
            tv_master =itemView.findViewById(R.id.tv_master);
            layoutParent = itemView.findViewById(R.id.layout_item_parent);
            ivChildPhoto = itemView.findViewById(R.id.iv_child_photo);
            tvChildName = itemView.findViewById(R.id.tv_child_name);
            tvChildClass = itemView.findViewById(R.id.tv_child_class);
            tvRelation = itemView.findViewById(R.id.tv_child_relation);
        }
    }
}
