/*
 * Displays GroupMemberEntity avatars as square images of a fixed pixel size. That size comes from
 * the constructor and sets the image request, the view's layout size and the last argument of the
 * image calls. The list arrives later through refreshData, and until then the adapter reports zero
 * items. A tap hands the bound entity to an optional listener.
 */
package com.renroria.bbparent.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrorix.lib.entity.GroupMemberEntity;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.ImageFetcher;
import com.renroria.bbparent.R;

import java.util.List;

public class DiscussMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GroupMemberEntity> list;
    /**
     * Side of the square avatar in pixels; halved for the last argument of the image calls, so 120
     * gives 60.
     */
    private int imgWidth;
    private OnItemClickListener<GroupMemberEntity> onItemClickListener;

    public DiscussMembersAdapter(int width) {
        imgWidth = width;
    }

    public void setOnItemClickListener(OnItemClickListener<GroupMemberEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference without copying it and redraws every row; null empties the
     * adapter, since getItemCount and binding both check for null.
     */
    public void refreshData(List<GroupMemberEntity> temp_data) {
        list = temp_data;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discuss_member_item, parent, false);
        return new MemberHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions and null entries bind nothing, leaving the holder as it was.
        if (list != null && position >= 0 && position < list.size()) {
            final GroupMemberEntity entity = list.get(position);
            if (entity != null) {

                // An empty avatar skips loading and shows the default head image instead.
                if (!TextUtils.isEmpty(entity.user.avatar)) {

                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(entity.user.avatar, imgWidth, imgWidth),((MemberHolder) holder).photo_iv, R.drawable.head_default_circle, imgWidth / 2);
                } else {
                    ImageFetcher.loadReouce(R.drawable.head_default_circle, ((MemberHolder) holder).photo_iv, imgWidth / 2);
                }

                // The handler passes the entity captured at bind time and reads the listener field
                // only when tapped.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(entity);
                        }
                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    private class MemberHolder extends RecyclerView.ViewHolder {
        private ImageView photo_iv;

        public MemberHolder(View itemView) {
            super(itemView);
            photo_iv = (ImageView) itemView.findViewById(R.id.photo_iv);
            // Sizes the image once per created holder, so a recycled holder keeps its square
            // layout without any resizing during binding.
            setImageParams(photo_iv, imgWidth);
        }
    }

    /**
     * Forces the view to a square of mMember_length pixels with CENTER scaling; a null view or a
     * non-positive length leaves it unchanged. The view must already have layout params, which
     * inflating with a parent supplies.
     */
    public void setImageParams(ImageView image, int mMember_length) {
        if (image == null || mMember_length <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.width = mMember_length;
        params.height = mMember_length;
        image.setScaleType(ImageView.ScaleType.CENTER);
        image.setLayoutParams(params);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T entity);
    }
}
