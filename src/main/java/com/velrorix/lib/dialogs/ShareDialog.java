/*
 * Builds a dialog with two horizontal rows of ShareItemEntity entries: a share row from
 * ShareItemEntity.getShareItems and a "more" row from getMoreItemByType, both chosen by the role
 * flags and module given to the full constructor. Only that constructor measures the screen,
 * creates the layout managers, inflates the layout and then calls initViews, which wires views,
 * adapters, visibility and click routing; the two shorter constructors leave the dialog without
 * content. A tap on an item in either row dismisses the dialog and hands the entity to the
 * ItemClick callback, while the cancel text only dismisses.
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

public class ShareDialog extends Dialog implements CommonRecyclerAdapter.OnItemClickListener<ShareItemEntity> {
	private final static String TAG = ShareDialog.class.getSimpleName();

	/**
	 * The adapters are created around these empty lists; initViews then loads the real entries
	 * through setNewDatas.
	 */
	private List<ShareItemEntity> shareItems = new ArrayList<>();
	private List<ShareItemEntity> moreItems = new ArrayList<>();
	private RecyclerView shareRecyclerView, moreRecyclerView;
	private ShareAdapter shareAdapter, moreAdapter;
	private LinearLayoutManager shareManager, moreManager;
	private NormalItemDecoration normalItemDecoration;
	private TextView tvCancel;
	private ItemClick itemClick;
	/**
	 * dialogWidth is the screen width in pixels and space is 17dp in pixels; ItemHolder reads both
	 * to size every cell.
	 */
	private int dialogWidth, space;
	private View share_line;
	private LinearLayout shareLayout;
	/**
	 * Passed unchanged to ShareItemEntity to decide which entries each row shows.
	 */
	private boolean isTeacher, isCreator, isReceive, isEnd;
	private int module;

	public ShareDialog(Context context, int style) {
		super(context, style);
	}

	public ShareDialog(Context context) {
		this(context, R.style.Theme_Dialog);
	}

	public ShareDialog(Context context, int style,
					   boolean isTeacher, boolean isCreator, boolean isReceive, boolean isEnd,
					   int module, ItemClick itemClick) {
		// The fields below are set before initViews runs because initViews reads the flags and
		// module, and ItemHolder reads dialogWidth and space as soon as the adapters create cells.
		this(context, style);
		this.itemClick = itemClick;
		this.isTeacher = isTeacher;
		this.module = module;
		this.isEnd = isEnd;
		this.isCreator = isCreator;
		this.isReceive = isReceive;
		dialogWidth = ScreenUtils.getScreenWidth(context);
		space = DensityUtils.dp2px(context, 17);
		shareManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		moreManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		normalItemDecoration = new NormalItemDecoration(space, 0, true, true, false, 0);

		View view = LayoutInflater.from(context).inflate(R.layout.hhix_dialog_more_share, null);
		// setCanceledOnTouchOutside(true) also marks a platform Dialog cancelable, so after both
		// calls a touch outside closes the dialog; reversing the two calls would leave
		// setCancelable(false) in force.
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		setContentView(view);
		initViews(view, context);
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
		moreRecyclerView = (RecyclerView) view.findViewById(R.id.more_recyclerView);
		shareRecyclerView.setLayoutManager(shareManager);
		moreRecyclerView.setLayoutManager(moreManager);
		shareAdapter = new ShareAdapter(context, shareItems);
		moreAdapter = new ShareAdapter(context, moreItems);
		shareRecyclerView.setAdapter(shareAdapter);
		moreRecyclerView.setAdapter(moreAdapter);
		// An empty share list hides the whole share section, so only the "more" row and cancel
		// text remain.
		List<ShareItemEntity> tempList = ShareItemEntity.getShareItems(isTeacher, module);
		if (tempList.isEmpty()) {
			shareLayout.setVisibility(View.GONE);
			VdsAgent.onSetViewVisibility(shareLayout, View.GONE);
		} else {
			shareLayout.setVisibility(View.VISIBLE);
			VdsAgent.onSetViewVisibility(shareLayout, View.VISIBLE);
		}
		shareAdapter.setNewDatas(tempList);
		moreAdapter.setNewDatas(ShareItemEntity.getMoreItemByType(isTeacher, isCreator, isReceive, isEnd, module));
		// A null or empty "more" list removes its row with GONE, so the row takes no space.
		int moreVisibility = moreAdapter.getDatas() == null || moreAdapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE;
		moreRecyclerView.setVisibility(moreVisibility);
		VdsAgent.onSetViewVisibility(moreRecyclerView, moreVisibility);
		// The divider uses INVISIBLE rather than GONE, so it keeps its height even when the "more"
		// row is removed.
		int lineVisibility = moreAdapter.getDatas() == null || moreAdapter.getDatas().isEmpty() ? View.INVISIBLE : View.VISIBLE;
		share_line.setVisibility(lineVisibility);
		VdsAgent.onSetViewVisibility(share_line, lineVisibility);

		// Both rows report to this dialog, so onItemClick handles taps from either list the same
		// way.
		shareAdapter.setOnItemClickListener(this);
		moreAdapter.setOnItemClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void show() {
		// Any exception from showing, such as when the window cannot be added, is printed and not
		// rethrown, so callers get no signal that the dialog did not appear.
		try {
			super.show();
			VdsAgent.showDialog(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(int position, ShareItemEntity data) {
		// The dialog is dismissed before the callback runs, and only the entity is passed on; the
		// position is dropped.
		dismiss();
		if (itemClick != null) {
			itemClick.onItemClick(data);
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
				// Example: with a 1080 px screen and space of 51 px, the width is (1080 - 102) / 4
				// = 244.5, which the cast truncates to 244 px.
				ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
				// four items per row, with a margin on each side
				layoutParams.width = (int) ((dialogWidth - space * 2) / 4f);
				root.setLayoutParams(layoutParams);
			}
		}
	}
}
