/*
 * Drives a RecyclerView list for searching class members. setSourceData tags teachers and parents
 * with section titles and weights. search then scans each class's students and their parents for a
 * substring match, sorts the hits by weight and replaces the shown rows. onBind draws each row,
 * with a section header on the first row of each weight group and icons that depend on the check
 * and chat flags. A row click flips that member's choice flag in place and reports the member to
 * the listener. setSourceData must be called before search; otherwise search clears the list and
 * returns nothing.
 */
package com.velrorix.lib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.ChatMemberBean;
import com.velrorix.lib.reconsitution.entity.ContactModel;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.views.RoundRectTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SearchMembersAdapter extends CommonRecyclerAdapter<ChatMemberBean> {

    /**
     * Avatar size, 16dp converted to pixels, passed to the image loader for every row.
     */
    private int imgSize = DensityUtils.dp2px(mContext, 16);
    private OnItemClickListener<ChatMemberBean> onItemClickListener;
    /**
     * Kept by reference, so the titles and weights written by setOrderWeight and the choice flags
     * toggled by clicks live on these same member objects across searches.
     */
    private List<ContactModel.ClassesBean> sourceData;
    private boolean checkMode;
    private boolean chatEnable;

    public SearchMembersAdapter(Context context, List<ChatMemberBean> list) {
        super(context, list);
    }

    public void setSourceData(List<ContactModel.ClassesBean> sourceData) {
        // Titles and weights are written before the list is stored, so every later search sorts
        // and groups on them.
        setOrderWeight(sourceData);
        this.sourceData = sourceData;
    }

    public void setOnSearchListItemClickListener(OnItemClickListener<ChatMemberBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isChatEnable() {
        return chatEnable;
    }

    public void setChatEnable(boolean chatEnable) {
        this.chatEnable = chatEnable;
        // Every row's chat button depends on this flag, so the whole list is redrawn rather than
        // one item.
        notifyDataSetChanged();
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_member, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder rvHolder, final int realPosition, final ChatMemberBean data) {
        if (data != null) {
            final ViewHolder holder = (ViewHolder) rvHolder;
            // The header shows only on the first row whose weight equals this row's weight. For
            // example, sorted weights 0,0,1,1 show headers at positions 0 and 2. The lookup is a
            // linear scan, run once per bound row.
            int titleVisibility = realPosition == getPositionForSection(data.weight) ? View.VISIBLE : View.GONE;
            holder.tvTitle.setVisibility(titleVisibility);
            VdsAgent.onSetViewVisibility(holder.tvTitle, titleVisibility);
            holder.ivChecked.setVisibility(checkMode ? View.VISIBLE : View.GONE);
            // Rows for already-added members are disabled, so their click listener does not toggle
            // them.
            holder.layoutItem.setEnabled(!data.added);
            int chatVisibility = chatEnable ? View.VISIBLE : View.GONE;
            holder.btnChat.setVisibility(chatVisibility);
            VdsAgent.onSetViewVisibility(holder.btnChat, chatVisibility);

            if (data.added) {//已添加
                holder.ivChecked.setImageResource(R.drawable.checked_gray);
            } else if (2 == data.user_role) {
                if (data.parents == null || data.parents.isEmpty()) {
                    //没有家长时显示不可选图标
                    holder.ivChecked.setImageResource(R.drawable.im_icon_contact_disable);
                } else {
                    holder.ivChecked.setImageResource(data.choice ? R.drawable.checked : R.drawable.unchecked);
                }
            } else {
                holder.ivChecked.setImageResource(data.choice ? R.drawable.checked : R.drawable.unchecked);
            }

            // Hides the divider on the last row only.
            int lineVisibility = realPosition < mDatas.size() - 1 ? View.VISIBLE : View.GONE;
            holder.line.setVisibility(lineVisibility);
            VdsAgent.onSetViewVisibility(holder.line, lineVisibility);
            holder.tvTitle.setText(data.title_name);
            ImageFetcher.loadImage(data.avatar, holder.ivPhoto, R.drawable.head_default_circle, imgSize);
            holder.tvName.setText(data.display_name);
            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The flag is flipped on the shared bean, so the choice survives rebinding and
                    // a later search over the same source data.
                    data.choice = !data.choice;
                    notifyItem(realPosition);
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(view, data);
                    }
                }
            });
        }
    }

    /**
     * Role 0 and 1 students get the teacher title, and role 3 parents get the parent title and
     * weight 1. Other entries keep whatever title and weight they already had.
     */
    private void setOrderWeight(List<ContactModel.ClassesBean> sourceData) {
        if (sourceData != null) {
            for (ContactModel.ClassesBean classesBeans : sourceData) {
                if (classesBeans.students != null) {
                    for (ChatMemberBean chatMemberBean : classesBeans.students) {
                        if (chatMemberBean.user_role == 0
                                || 1 == chatMemberBean.user_role) {
                            chatMemberBean.title_name = "老师";
                        }
                        if (chatMemberBean.parents != null) {
                            for (ChatMemberBean membersInfoBean : chatMemberBean.parents) {
                                if (3 == membersInfoBean.user_role) {
                                    membersInfoBean.weight = 1;
                                    membersInfoBean.title_name = "家长";
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A matching role 0 or 1 entry is added itself. A matching role 2 entry contributes all of its
     * parents instead of itself. Separately, any parent whose own fields match is added. For
     * example, with input "Li", a role 2 student named "Li Ming" with parents A and B adds A and B
     * once each, even if A's name also contains "Li".
     */
    public List<ChatMemberBean> search(String input) {
        List<ChatMemberBean> searchResult = new ArrayList<>();
        if (sourceData != null) {
            for (ContactModel.ClassesBean classesBeans : sourceData) {
                if (classesBeans.students != null) {
                    for (ChatMemberBean chatMemberBean : classesBeans.students) {
                        if (exist(input, chatMemberBean)) {
                            if (chatMemberBean.user_role == 0
                                    || 1 == chatMemberBean.user_role) {
                                // Duplicates are skipped using List.contains, which relies on
                                // ChatMemberBean.equals.
                                if (!searchResult.contains(chatMemberBean)) {
                                    searchResult.add(chatMemberBean);
                                }
                            } else if (2 == chatMemberBean.user_role) {
                                if (chatMemberBean.parents != null) {
                                    for (ChatMemberBean membersInfoBean : chatMemberBean.parents) {
                                        if (!searchResult.contains(membersInfoBean)) {
                                            searchResult.add(membersInfoBean);
                                        }
                                    }
                                }
                            }
                        }
                        if (chatMemberBean.parents != null) {
                            for (ChatMemberBean membersInfoBean : chatMemberBean.parents) {
                                if (exist(input, membersInfoBean)) {
                                    if (!searchResult.contains(membersInfoBean)) {
                                        searchResult.add(membersInfoBean);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Sorts ascending by weight. Collections.sort is stable, so members with equal weights
        // keep their scan order, and parents with weight 1 follow entries with lower weights.
        Collections.sort(searchResult, new Comparator<ChatMemberBean>() {
            @Override
            public int compare(ChatMemberBean a, ChatMemberBean b) {
                return a.weight < b.weight ? -1 : (a.weight == b.weight ? 0 : 1);
            }
        });
        // Replaces the displayed rows with the new results. The same list is returned so the
        // caller can inspect the hits.
        mDatas.clear();
        mDatas.addAll(searchResult);
        notifyDataSetChanged();
        return searchResult;
    }

    /**
     * Matches when name, display_name or mark_name contains the input as a case-sensitive
     * substring. The empty-input check applies only to the name clause.
     */
    private boolean exist(String input, ChatMemberBean chatMemberBean) {
        return (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(chatMemberBean.name)
                && chatMemberBean.name.contains(input))
                || (!TextUtils.isEmpty(chatMemberBean.display_name)
                && chatMemberBean.display_name.contains(input))
                || (!TextUtils.isEmpty(chatMemberBean.mark_name)
                && chatMemberBean.mark_name.contains(input));
    }

    /**
     * The argument is compared with each row's weight. Returns the index of the first matching
     * row, or -1 if none matches.
     */
    public int getPositionForSection(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            int pId = mDatas.get(i).weight;
            if (pId == position)
                return i;
        }
        return -1;
    }

    /**
     * Callback fired after a row's choice flag has been toggled, receiving the clicked view and
     * its member.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, T data);
    }

    /**
     * Caches the views of one item_search_member row so onBind can update them without repeated
     * lookups.
     */
    class ViewHolder extends Holder {
        LinearLayout layoutItem;
        ImageView ivChecked;
        TextView tvTitle, tvName;
        ImageView ivPhoto;
        View line;
        RoundRectTextView btnChat;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item);
            ivChecked = itemView.findViewById(R.id.iv_item_check);
            tvTitle = itemView.findViewById(R.id.tv_item_title);
            tvName = itemView.findViewById(R.id.tv_item_name);
            ivPhoto = itemView.findViewById(R.id.iv_item_photo);
            line = itemView.findViewById(R.id.item_line);
            btnChat = itemView.findViewById(R.id.btn_chat);
        }
    }
}
