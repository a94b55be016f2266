/*
 * Binds a list of UploadPhotoInfo entries to single-label rows and passes taps to an
 * OnFileItemClickListener with the tapped entry and its position. The entry whose filePath equals
 * the external storage root is labelled "内存卡" instead of its own name. refreshData swaps in a new
 * list reference and redraws.
 */
package com.velrorix.lib.filemanager;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.entity.UploadPhotoInfo;

import java.util.List;

public class FileTitleAdapter extends RecyclerView.Adapter<FileTitleAdapter.FileTitleHolder> {
    private List<UploadPhotoInfo> data;
    private OnFileItemClickListener onFileItemClickListener;

    public FileTitleAdapter(List<UploadPhotoInfo> data, OnFileItemClickListener onFileItemClickListener) {
        this.data = data;
        this.onFileItemClickListener = onFileItemClickListener;
        // Runs inside the constructor, before any RecyclerView can be observing this adapter.
        notifyDataSetChanged();
    }

    @Override
    public FileTitleAdapter.FileTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_title, parent, false));
    }

    @Override
    public void onBindViewHolder(FileTitleAdapter.FileTitleHolder holder, final int position) {
        // Null data or an out-of-range position leaves the row unbound.
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        String name = data.get(position).name;
        // Exact string match against the absolute storage root path; any other spelling of that
        // path, such as one with a trailing slash, shows the plain name.
        if (TextUtils.equals(Environment.getExternalStorageDirectory().getAbsolutePath(), data.get(position).filePath)) {
            holder.tvName.setText("内存卡");
        } else {
            holder.tvName.setText(name);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onFileItemClickListener != null) {
                    // Only the tap callback is used; the listener's long-click method is never
                    // called by this adapter.
                    onFileItemClickListener.onFileItemClickListener(data.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows while data is null.
        return data != null ? data.size() : 0;
    }

    protected class FileTitleHolder extends RecyclerView.ViewHolder {

        private TextView tvName;

        public FileTitleHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }

    }

    /**
     * Keeps the given list itself rather than a copy; null shows an empty list.
     */
    public void refreshData(List<UploadPhotoInfo> contentList) {
        this.data = contentList;
        notifyDataSetChanged();
    }
}
