/*
 * Single-row version of the share dialog: one horizontal list filled from
 * ShareItemEntity.getShareItems() with no role or module filtering, plus a cancel text that only
 * dismisses. As in the two-row dialog, only the three-argument constructor measures the screen,
 * inflates the layout and runs initViews; the shorter constructors set no content. An item tap
 * dismisses the dialog and then notifies up to two listeners: ItemClick gets the entity and
 * ShareItemClick gets the adapter position. ShareItemClick can be attached at any time after
 * construction because it is read only when a tap arrives.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.velrorix.lib.entity.ShareItemEntity;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskShareDialog extends Dialog implements CommonRecyclerAdapter.OnItemClickListener<ShareItemEntity> {
	private final static String TAG = TaskShareDialog.class.getSimpleName();

	private List<ShareItemEntity> shareItems = new ArrayList<>();
	private RecyclerView shareRecyclerView;
	private ShareAdapter shareAdapter;
	private LinearLayoutManager shareManager;
	private NormalItemDecoration normalItemDecoration;
	private TextView tvCancel;
	/**
	 * Set only through the constructor, while shareItemClick is set later; either may be null, and
	 * a tap then skips that listener.
	 */
	private ItemClick itemClick;
	private int dialogWidth, space;
	private View share_line;
	private LinearLayout shareLayout;
	private ShareItemClick shareItemClick;

	public TaskShareDialog(Context context, int style) {
		super(context, style);
	}

	public TaskShareDialog(Context context) {
		this(context, R.style.Theme_Dialog);
	}

	public TaskShareDialog(Context context, int style, ItemClick itemClick) {
		// Fields are set before initViews because ItemHolder reads dialogWidth and space when the
		// adapter creates cells.
		this(context, style);
		this.itemClick = itemClick;
		dialogWidth = ScreenUtils.getScreenWidth(context);
		space = DensityUtils.dp2px(context, 17);
		shareManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		normalItemDecoration = new NormalItemDecoration(space, 0, true, true, false, 0);

		View view = LayoutInflater.from(context).inflate(R.layout.hhix_dialog_task_share, null);
		// setCanceledOnTouchOutside(true) also marks a platform Dialog cancelable, so after both
		// calls a touch outside closes the dialog; reversing the two calls would keep
		// setCancelable(false) in force.
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(view);
		initViews(view, context);
	}

	public void setShareItemClick(ShareItemClick shareItemClick){
		this.shareItemClick = shareItemClick;
	}

	private void initViews(View view, final Context context) {
		share_line = view.findViewById(R.id.share_line);
		shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
		tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				dismiss();
			}
		});
		shareRecyclerView = (RecyclerView) view.findViewById(R.id.share_recyclerView);
		shareRecyclerView.setLayoutManager(shareManager);
		shareAdapter = new ShareAdapter(context, shareItems);
		shareRecyclerView.setAdapter(shareAdapter);
		List<ShareItemEntity> tempList = ShareItemEntity.getShareItems();
		// An empty list hides the share section, leaving only the cancel text.
		if (tempList.isEmpty()) {
			shareLayout.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(shareLayout, View.GONE);
		} else {
			shareLayout.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(shareLayout, View.VISIBLE);
		}
		shareAdapter.setNewDatas(tempList);

		shareAdapter.setOnItemClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void show() {
		// Any exception from showing is printed and not rethrown, so callers get no signal that
		// the dialog did not appear.
		try {
			super.show();
			VdsAgent.showDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(int position, ShareItemEntity data) {
		// The dialog is dismissed first; ItemClick then gets the entity and ShareItemClick the
		// adapter position, for example 2 for the third entry.
		dismiss();
		if (itemClick != null) {
			itemClick.onItemClick(data);
		}
		if(shareItemClick != null){
			shareItemClick.shareItemClick(position);
		}
	}

	@Override
	public void onItemLongClick(int position, ShareItemEntity data) {

	}

	public interface ItemClick {
		void onItemClick(ShareItemEntity data);
	}

	private class ShareAdapter extends CommonRecyclerAdapter<ShareItemEntity> {

		public ShareAdapter(Context mContext, List<ShareItemEntity> mDatas) {
			super(mContext, mDatas);
		}

		@Override
		public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
			ItemHolder holder = new ItemHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.share_item_more, parent, false));
			return holder;
		}

		@Override
		public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ShareItemEntity data) {
			((ItemHolder) viewHolder).ivLogo.setImageResource(data.getLogo());
			((ItemHolder) viewHolder).tvName.setText(data.getName());
		}

		private class ItemHolder extends RecyclerView.ViewHolder {
			private ImageView ivLogo;
			private TextView tvName;
			private View root;

			public ItemHolder(View itemView) {
				super(itemView);
				ivLogo = (ImageView) itemView.findViewById(R.id.iv_item);
				tvName = (TextView) itemView.findViewById(R.id.tv_item);
				root = itemView.findViewById(R.id.root);
				// Cells are sized from the outer dialog's fields. Example: with a 1080 px screen
				// and space of 51 px, the width is (1080 - 102) / 4 = 244.5, which the cast
				// truncates to 244 px.
				ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
				// four items per row, with a margin on each side
				layoutParams.width = (int) ((dialogWidth - space * 2) / 4f);
				root.setLayoutParams(layoutParams);
			}
		}
	}
}
