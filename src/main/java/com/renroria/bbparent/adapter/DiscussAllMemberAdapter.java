/*
 * Shows group members in a RecyclerView, one row per ParentBean, and answers
 * StickHeaderDecoration's queries so that rows sharing a title_name sit under one sticky header.
 * The list and the click listener come in through the constructor and are held by reference; the
 * adapter itself never changes the list. Binding picks a display name and loads a sized avatar,
 * and the header methods read title_name from the same list positions. getTeacherNum and
 * getParentNum split the list on whether user.user_role equals 3.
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
import com.velrorix.lib.entity.AllGroupMemberModel;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.views.StickHeaderDecoration;
import com.renroria.bbparent.R;
import com.renroria.bbparent.interfaces.OnItemClickListener;

import java.util.List;

public class DiscussAllMemberAdapter extends RecyclerView.Adapter<DiscussAllMemberAdapter.ViewHolder>
        implements StickHeaderDecoration.OnAdapterInfoListener {

    private List<AllGroupMemberModel.ParentBean> mDatas;

    /**
     * Pixel size for the avatar request, set once in the constructor from 32 dp and used as both
     * width and height.
     */
    private int headerWidth=0;

    /**
     * Receives the adapter position of a tapped row; while null, taps do nothing.
     */
    private OnItemClickListener mOnItemClickLitener;

    public DiscussAllMemberAdapter(List<AllGroupMemberModel.ParentBean> datas,OnItemClickListener listener) {
        mDatas = datas;
        mOnItemClickLitener=listener;
        headerWidth =DensityUtils.dp2px(BaseApplication.getInstance(),32f);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_member, parent,
                false));
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if(mDatas==null){
            return;
        }
        if(position<0||position>=mDatas.size()){
            return;
        }

        final AllGroupMemberModel.ParentBean entity=mDatas.get(position);
        if(entity!=null){
            // For a non-null entity the name view is hidden and the label takes mark_name, else
            // talk_group_nick, else name; a member with both of the first two empty shows name.
            holder.name_tv.setVisibility(View.GONE);
            holder.relation_tv.setText(
                    !TextUtils.isEmpty(entity.user.mark_name)? entity.user.mark_name :
                            (!TextUtils.isEmpty(entity.talk_group_nick)?entity.talk_group_nick:entity.name));
            // The last argument is dp2px of 16, half of the 32 dp request size; the default circle
            // drawable goes along with the URL built by getImageConvery.
            ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.user.avatar,headerWidth,headerWidth),holder.header_iv, R.drawable.head_default_circle,DensityUtils.dp2px(BaseApplication.getInstance(),16f));
        }

        // Attached even when the entity is null; it reports the position given at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts every entry, including null ones, which bind with the click handler but without
        // text or avatar.
        return mDatas.size();
    }


    /**
     * A row starts a new sticky group when it is first or when its title_name differs from the
     * previous row's; for titles A, A, B the headers are positions 0 and 2, not 1.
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
            // With at most one entry, any nonzero position is treated as a header.
            return true;
        }
    }
    @Override
    public String getGroupName(int position) {
        return mDatas.get(position).title_name;
    }

    /**
     * Template with one %s slot for a count; showRightTxt returns false here.
     */
    @Override
    public String rightTxt() {
        return "%s人";
    }
    @Override
    public boolean showRightTxt() {
        return false;
    }
    /**
     * Counts entries whose user.user_role is anything but 3, so this and getParentNum add up to
     * the list size; roles 1, 3, 2 give 2 here and 1 there.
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
     * Counts entries whose user.user_role equals 3, the complement of getTeacherNum.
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
        public ImageView header_iv;

        public TextView item_title;//分组名称

        public TextView relation_tv;

        public TextView name_tv;

        public ViewHolder(View itemView) {
            super(itemView);

            item_title=(TextView)itemView.findViewById(R.id.item_title);
            header_iv=(ImageView)itemView.findViewById(R.id.header_iv);
            relation_tv=(TextView) itemView.findViewById(R.id.relation_tv);
            name_tv=(TextView) itemView.findViewById(R.id.name_tv);

        }
    }
}
