/*
 * Shows a member list with sticky group headers, built from item_member_search rows, and reports
 * the tapped ParentBean itself rather than its position. The list is given to the constructor and
 * held by reference, while the optional click listener is attached later through
 * setOnItemClickListener. Binding picks a display name and loads an avatar. The
 * StickHeaderDecoration queries read title_name from the same positions, and this adapter asks for
 * the count text to be shown. The two counting methods split the list on user.user_role equal to
 * 3.
 */
package com.renroria.bbparent.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.AllGroupMemberModel;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.views.StickHeaderDecoration;
import com.renroria.bbparent.R;

import java.util.List;

public class DiscussMemberAdapter extends RecyclerView.Adapter<DiscussMemberAdapter.ViewHolder>
        implements StickHeaderDecoration.OnAdapterInfoListener {

    private List<AllGroupMemberModel.ParentBean> mDatas;

    private int headerWidth=0;

    /**
     * Optional, set after construction; while null, taps on click_layout do nothing.
     */
    private OnItemClickListener<AllGroupMemberModel.ParentBean> onItemClickListener;

    public DiscussMemberAdapter(List<AllGroupMemberModel.ParentBean> datas) {
        mDatas = datas;
        headerWidth =DensityUtils.dp2px(BaseApplication.getInstance(),32f);
    }

    /**
     * Can be called at any time: each bound row's handler reads this field when tapped, so rows
     * bound earlier also use the new listener.
     */
    public void setOnItemClickListener(OnItemClickListener<AllGroupMemberModel.ParentBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_search, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if(mDatas==null){
            return;
        }
        if(position<0||position>=mDatas.size()){
            return;
        }

        final AllGroupMemberModel.ParentBean entity=mDatas.get(position);
        // A null entry returns before any text, image or click handler is set, leaving the
        // holder's views as they were.
        if(entity==null){
            return;
        }

        // Name fallback: mark_name if non-empty, else talk_group_nick, else name; an empty
        // mark_name with nick X shows X.
        holder.relation_tv.setText(
                !TextUtils.isEmpty(entity.user.mark_name)? entity.user.mark_name :
                        (!TextUtils.isEmpty(entity.talk_group_nick)?entity.talk_group_nick:entity.name));
        // Requests a headerWidth square image; the last argument is dp2px of 16, half the 32 dp
        // size.
        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.user.avatar,headerWidth,headerWidth),holder.header_iv, R.drawable.head_default_circle,DensityUtils.dp2px(BaseApplication.getInstance(),16f));

        // Only click_layout takes taps, not the whole itemView, and the handler passes the entity
        // captured at bind time.
        holder.click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, entity);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * A row is a header when it is first or its title_name differs from the row before; titles A,
     * B, B make headers of positions 0 and 1.
     */
    @Override
    public  boolean isItemHeader(int position) {  //每个item都要判断是否是头部的接口
        if (position == 0) {
            return true;
        }

        if (mDatas.size() > 1) {  //有item 才判断
            String lastGroupName = mDatas.get(position - 1).title_name;
            String currentGroupName = mDatas.get(position).title_name;
            return !lastGroupName.equals(currentGroupName);
        } else {
            // With at most one entry, any nonzero position counts as a header.
            return true;
        }
    }
    @Override
    public String getGroupName(int position) {
        return mDatas.get(position).title_name;
    }

    /**
     * Template with one %s slot; showRightTxt returns true here, so the decoration is asked to
     * display it.
     */
    @Override
    public String rightTxt() {
        return "%s人";
    }
    @Override
    public boolean showRightTxt() {
        return true;
    }
    /**
     * Counts entries whose user.user_role is not 3; roles 3, 3, 1 give 1.
     */
    public int getTeacherNum() {
        int num = 0;
        for(AllGroupMemberModel.ParentBean entity:mDatas){
            if(entity.user.user_role != 3){
                num = num + 1;
            }
        }
        return num;
    }
    /**
     * Counts entries whose user.user_role is 3, the complement of getTeacherNum.
     */
    public int getParentNum() {
        int num = 0;
        for(AllGroupMemberModel.ParentBean entity:mDatas){
            if(entity.user.user_role == 3){
                num = num + 1;
            }
        }
        return num;
    }

    @Override
    public boolean hideItem(int i) {
        return  false;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public CardView click_layout;
        public ImageView header_iv;

        public TextView item_title;//分组名称

        public TextView relation_tv;



        public ViewHolder(View itemView) {
            super(itemView);
            click_layout=(CardView) itemView.findViewById(R.id.click_layout);

            item_title=(TextView)itemView.findViewById(R.id.item_title);
            header_iv=(ImageView)itemView.findViewById(R.id.header_iv);
            relation_tv=(TextView) itemView.findViewById(R.id.relation_tv);


        }
    }

    /**
     * Nested callback taking the tapped view and the bound entity; inside this class it is the
     * type used for onItemClickListener.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T entity);
    }
}
