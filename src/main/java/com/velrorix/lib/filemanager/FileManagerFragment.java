/*
 * Shows the entries of one directory path in a RecyclerView and loads them off the main thread.
 * getInstance stores the path in the arguments, and onCreate reads it back. onCreateView builds
 * the list and starts RefreshListAsyncTask, which returns a status code and posts a message to
 * RefreshListHandler. On the main thread, the handler copies the loaded entries into contentList,
 * refreshes the adapter and sets the loading panel's state. Both helpers reach the fragment only
 * through a WeakReference and stop once it has been collected, and item clicks are passed on to
 * the host activity when it implements OnFileListFragmentItemClickListener.
 */
package com.velrorix.lib.filemanager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseFragment;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ListEmptyView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FileManagerFragment extends BaseFragment implements OnFileItemClickListener<UploadPhotoInfo> {

    /**
     * Directory to list, read from the "path" argument in onCreate and handed to the task as its
     * only parameter.
     */
    private String path;
    /**
     * Backing list shared with the adapter; RefreshListHandler replaces its contents only on
     * message 1, on the main thread.
     */
    private List<UploadPhotoInfo> contentList = new ArrayList<>();

    RecyclerView recyclerFileList;
    ListEmptyView loadingPanel;

    private FileListAdapter fileListAdapter;
    private OnFileListFragmentItemClickListener<UploadPhotoInfo> onFileListFragmentItemClickListener;


    private RefreshListHandler refreshListHandler;
    private RefreshListAsyncTask refreshListAsyncTask;

    /**
     * The path is stored under the key "path", which onCreate and FileManagerFragmentAdapter both
     * read back.
     */
    public static FileManagerFragment getInstance(String path) {
        FileManagerFragment fileManagerFragment = new FileManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        fileManagerFragment.setArguments(bundle);
        return fileManagerFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // If the host activity does not implement the listener, the cast throws, the error is
            // logged and the listener stays null, so item clicks are dropped.
            onFileListFragmentItemClickListener = (OnFileListFragmentItemClickListener) getActivity();
        } catch (ClassCastException e) {
            HhixLog.e(" " + e);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            path = getArguments().getString("path");
            HhixLog.e("onCreate   :" + path);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_file_manager, container, false);
        recyclerFileList = (RecyclerView) mView.findViewById(R.id.recycler_file_list);
        loadingPanel = (ListEmptyView) mView.findViewById(R.id.loading_panel);
        loadingPanel.setEmptyBackResource(R.drawable.no_cloud_icon);
        loadingPanel.setEmptyText("暂无文件");

        // The handler is created on the thread running onCreateView, the main thread, so
        // handleMessage runs there too and may touch views.
        refreshListHandler = new RefreshListHandler(FileManagerFragment.this);

        recyclerFileList.setLayoutManager(new LinearLayoutManager(app));
        fileListAdapter = new FileListAdapter(this.contentList, this);
        recyclerFileList.setAdapter(fileListAdapter);

        // A task kept from an earlier view creation is cancelled first, so its result cannot land
        // in the new list; a cancelled AsyncTask runs onCancelled instead of onPostExecute.
        if (refreshListAsyncTask != null) {
            if (!refreshListAsyncTask.isCancelled()) {
                refreshListAsyncTask.cancel(true);
            }
            refreshListAsyncTask = null;
        }

        refreshListAsyncTask = new RefreshListAsyncTask(FileManagerFragment.this);
        // path becomes params[0], and doInBackground builds a File from it, so path must be set
        // before the view is created.
        refreshListAsyncTask.execute(path);

        return mView;
    }

    @Override
    public void onFileItemClickListener(UploadPhotoInfo navigatePath, int position) {
        // Clicks are forwarded only when the host activity implemented the listener; otherwise
        // nothing happens.
        if (onFileListFragmentItemClickListener != null) {
            onFileListFragmentItemClickListener.onFileItemClickListener(navigatePath, position);
        }
    }


    @Override
    public boolean onFileItemLongClickListener(UploadPhotoInfo navigatePath, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }


    /**
     * 更新列表异步任务
     */
    private static class RefreshListAsyncTask extends AsyncTask<String, Void, Integer> {

        /**
         * The weak reference lets the fragment be collected while the task runs; every callback
         * checks it before use.
         */
        private WeakReference<FileManagerFragment> wef;
        /**
         * Written on the background thread and read in onPostExecute; AsyncTask makes the write
         * visible to the main thread.
         */
        private List<UploadPhotoInfo> result;

        public RefreshListAsyncTask(FileManagerFragment fileManagerFragment) {
            this.wef = new WeakReference<>(fileManagerFragment);
        }

        @Override
        protected Integer doInBackground(String... params) {
            //1 读取完成
            //2 文件不存在
            File file = new File(params[0]);
            // Code 2 covers only a path that does not exist; any other path continues to the
            // listing step.
            if (!file.exists()) {
                return 2;
            }

            // If the listing returns null, result stays null, and the handler then keeps the old
            // contentList but still refreshes the adapter.
            List<UploadPhotoInfo> temp = FileResourceManager.getChildFileByContentResolver(file);
            if (temp != null) {
                result = temp;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (wef == null || wef.get() == null) {
                return;
            }
            // For a missing path, the panel is set to Failed here, and message 2 makes the handler
            // show a toast and set Failed again.
            if (integer == 2) {
                if (wef.get().loadingPanel != null) {
                    wef.get().loadingPanel.setVisibility(View.VISIBLE);
                    wef.get().loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
                if (wef.get().refreshListHandler != null) {
                    Message msg = wef.get().refreshListHandler.obtainMessage();
                    msg.what = 2;
                    wef.get().refreshListHandler.sendMessage(msg);
                }
            } else if (integer == 1) {
                // On success the panel is hidden and reset to Loading; the handler shows it again
                // with NoData if the loaded list is empty.
                if (wef.get().loadingPanel != null) {
                    wef.get().loadingPanel.setVisibility(View.GONE);
                    wef.get().loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                }
                if (wef.get().refreshListHandler != null) {
                    Message msg = wef.get().refreshListHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = result;
                    wef.get().refreshListHandler.sendMessage(msg);
                }
            } else {
                if (wef.get().loadingPanel != null) {
                    wef.get().loadingPanel.setVisibility(View.VISIBLE);
                    wef.get().loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the Loading panel is visible while
            // the directory is read.
            if (wef == null || wef.get() == null) {
                return;
            }
            if (wef.get().loadingPanel != null) {
                wef.get().loadingPanel.setVisibility(View.VISIBLE);
                wef.get().loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
            }

        }
    }


    /**
     * 更新列表
     */
    private static class RefreshListHandler extends Handler {

        private WeakReference<FileManagerFragment> wef;

        public RefreshListHandler(FileManagerFragment fileManagerFragment) {
            this.wef = new WeakReference<>(fileManagerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 copies the loaded files into contentList on the main thread and refreshes
            // the adapter from it.
            if (msg.what == 1) {
                // Once the fragment has been collected, message 1 is dropped and the task
                // reference is not cleared, since the fragment no longer exists.
                if (wef == null || wef.get() == null) {
                    return;
                }
                // A null list leaves contentList untouched, so the previous entries stay on
                // screen.
                if (msg.obj != null) {
                    wef.get().contentList.clear();
                    wef.get().contentList.addAll((List<UploadPhotoInfo>) msg.obj);
                }
                if (wef.get().fileListAdapter != null) {
                    wef.get().fileListAdapter.refreshData(wef.get().contentList);
                    // Example: a directory with no children gives an empty list, so after the
                    // refresh the panel is shown again with the NoData state.
                    if (wef.get().contentList != null && wef.get().contentList.isEmpty()) {
                        if (wef.get().loadingPanel != null) {
                            wef.get().loadingPanel.setVisibility(View.VISIBLE);
                            wef.get().loadingPanel.setLoadingState(ListEmptyView.LoadingState.NoData);
                        }
                    }
                }
            } else if (msg.what == 2) { //异常
                ToastUtils.show("获取失败");
                // The toast is shown even when the fragment is gone; the panel is updated only
                // while it still exists.
                if (wef != null && wef.get() != null && wef.get().loadingPanel != null) {
                    wef.get().loadingPanel.setVisibility(View.VISIBLE);
                    wef.get().loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }
            //恢复
            if (wef != null && wef.get() != null) {
                // Clearing the reference after either message means the next onCreateView finds no
                // finished task to cancel.
                wef.get().refreshListAsyncTask = null;
            }
        }
    }

}
