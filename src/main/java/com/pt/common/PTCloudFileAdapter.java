/*
 * Lists the cloud files attached to a notice, showing each file's title and the small icon the
 * file bean selects for itself. The CommonRecyclerAdapter base calls onCreate to build rows and
 * onBind to fill them.
 */
package com.pt.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;

import java.util.List;

public class PTCloudFileAdapter extends CommonRecyclerAdapter<NoticeDetailEntity.PanfilesBean> {
    public PTCloudFileAdapter(Context mContext, List<NoticeDetailEntity.PanfilesBean> mDatas) {
        super(mContext, mDatas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to RecyclerView.
        return new CloudFileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_cloud_file_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, NoticeDetailEntity.PanfilesBean data) {
        ((CloudFileHolder) holder).tv_file_name.setText(data.annf_title);
        ((CloudFileHolder) holder).iv_file_logo.setImageResource(data.getSmallIconResId());
    }

    /**
     * Caches both row views so each bind skips the findViewById lookups.
     */
    private class CloudFileHolder extends RecyclerView.ViewHolder {

        private TextView tv_file_name;
        private ImageView iv_file_logo;

        public CloudFileHolder(@NonNull View itemView) {
            super(itemView);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            iv_file_logo = itemView.findViewById(R.id.iv_file_logo);
        }

    }
}
