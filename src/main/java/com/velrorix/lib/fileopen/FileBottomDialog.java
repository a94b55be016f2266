/*
 * Builds the content view of a file's bottom dialog. It creates the notice, task, chat and
 * other-app tabs, drops those not allowed for the user's role and file type, sorts the rest by
 * type, and shows them in a grid of up to three columns. Tapping a tab reports that tab's type
 * constant to the OnTabClickListener, and the cancel button reports BottomTab.CANCEL.
 */
package com.velrorix.lib.fileopen;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileBottomDialog {
    /**
     * The layout given by layoutId must contain recyclerView, tv_title and btn_cancel, because
     * they are used without null checks.
     */
    public View getDialogView(Context context, int layoutId, boolean isTeacher, boolean isFileType, String title, OnTabClickListener onTabClickListener) {
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        TextView textView = rootView.findViewById(R.id.tv_title);
        TextView btnCancel = rootView.findViewById(R.id.btn_cancel);
        textView.setText(title);
        List<BottomTab> listTemp = new ArrayList<>();
        List<BottomTab> list = new ArrayList<>();
        BottomTab notice = new BottomTab("发送通知", R.drawable.file_message_icon, BottomTab.NOTICE);
        BottomTab task = new BottomTab("发送教学拓展", R.drawable.file_mission_icon, BottomTab.TASK);
        BottomTab find = new BottomTab("发送聊天", R.drawable.file_find_icon, BottomTab.CHAT);
        BottomTab more = new BottomTab("其他应用打开", R.drawable.file_more_icon, BottomTab.OTHER);
        listTemp.add(notice);
        listTemp.add(task);
        listTemp.add(find);
        listTemp.add(more);

        // The chat tab is hidden in every case, so at most three tabs can appear.
        find.inUse = false;
        // isTeacher decides the notice and task tabs, and isFileType decides the other-app tab. A
        // teacher with a file type gets notice, task and other, which is three tabs in three
        // columns. A teacher without one gets two tabs. A non-teacher with a file type gets only
        // other, and a non-teacher without one gets none.
        if (isTeacher) {
            notice.inUse = true;
            task.inUse = true;
            if (isFileType) {
                more.inUse = true;
            } else {
                more.inUse = false;
            }
        } else {
            notice.inUse = false;
            task.inUse = false;
            if (isFileType) {
                more.inUse = true;
            } else {
                more.inUse = false;
            }
        }
        for (BottomTab bottomTab : listTemp) {
            if (bottomTab.inUse) {
                list.add(bottomTab);
            }
        }
        // Orders tabs by ascending type (NOTICE 0, TASK 1, OTHER 3) whatever the insertion order;
        // subtraction works because the constants are small.
        Collections.sort(list, new Comparator<BottomTab>() {
            @Override
            public int compare(BottomTab bottomTab, BottomTab otherTab) {
                return bottomTab.type - otherTab.type;
            }
        });

        // Uses at most 3 columns. When no tab is in use, one column is used, since GridLayoutManager
        // throws on a span count below 1.
        recyclerView.setLayoutManager(new GridLayoutManager(context, list.size() >= 3 ? 3 : Math.max(1, list.size())));
        // The adapter shares this list and reports each tab's type rather than its position.
        recyclerView.setAdapter(new MyAdapter(list, onTabClickListener));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onTabClickListener != null) {
                    // CANCEL is -1, so it cannot collide with any tab type.
                    onTabClickListener.onItemClick(BottomTab.CANCEL);
                }
            }
        });
        return rootView;
    }

    /**
     * Binds each visible tab to item_dialog_bottom, showing its name and icon.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        private List<BottomTab> list;
        private OnTabClickListener onTabClickListener;

        public MyAdapter(List<BottomTab> list, OnTabClickListener onTabClickListener) {
            this.list = list;
            this.onTabClickListener = onTabClickListener;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_bottom, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder myHolder, final int position) {
            // Range-checks the position, so a bind outside the list leaves the holder unchanged.
            if (list != null && position >= 0 && position < list.size()) {
                myHolder.tv_item.setText(list.get(position).name);
                myHolder.iv_logo.setImageResource(list.get(position).resId);
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (onTabClickListener != null) {
                            // Looks up the tab type through the position captured at bind time.
                            onTabClickListener.onItemClick(list.get(position).type);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            private TextView tv_item;
            private ImageView iv_logo;

            public MyHolder(View itemView) {
                super(itemView);
                tv_item = itemView.findViewById(R.id.tv_item);
                iv_logo = itemView.findViewById(R.id.iv_logo);
            }
        }
    }

    /**
     * Receives a tab type constant, or BottomTab.CANCEL for the cancel button.
     */
    public interface OnTabClickListener {
        void onItemClick(int type);
    }
}
