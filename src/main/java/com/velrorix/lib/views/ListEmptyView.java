/*
 * Shows one of several placeholder states over a list. These are a progress indicator while
 * loading, an icon with a message and refresh button on failure, an icon with up to two messages
 * and an optional button when empty, and an album-upload prompt. Texts, images and flags are
 * stored through setters and applied when setLoadingState runs. That method hides the second
 * label, lets setViewState switch which groups are visible, then fills in the texts and images for
 * the chosen state. The Data state is recorded but changes nothing beyond hiding the second label.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;

public class ListEmptyView extends LinearLayout {

	private ImageView mBackGround;
	private FrameLayout mEmptyBox;
	private TextView mLabelDes;
	private TextView loadingTxt;
	private TextView mLabelDes2;
	private TextView mFinishBtn;
	private View layoutEmpty;
	private LinearLayout mProgressBarLayout;
	private TextView tv_empty_album;
	/**
	 * The state starts as Loading, but no views are updated until setLoadingState is first called,
	 * so the layout's own visibilities hold until then.
	 */
	private LoadingState mState = LoadingState.Loading;
	private int emptyImageResId;
	private CharSequence emptyText;
	private CharSequence emptyText2;
	private CharSequence emtptyButtonText;

	/**
	 * null and -1 mean the one-argument setLoadingState uses the default network-error text and
	 * icon in the Failed state.
	 */
	private String failText = null;
	private int failImageResId = -1;

	private boolean showEmptyButton = true;

	public ListEmptyView(Context context) {
		super(context);
		initView();
	}

	public ListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void setLoadingTxtVisibility(int visibility) {
		loadingTxt.setVisibility(visibility);
		VdsAgent.onSetViewVisibility(loadingTxt,visibility);
	}

	/**
	 * Only the one-argument setLoadingState honours this flag. The overload that takes errorText
	 * always shows the second label for NoData.
	 */
	private boolean showNoDataLable2 = true;

	private void initView() {
		inflate(getContext(), R.layout.list_empty_view, this);
		layoutEmpty = findViewById(R.id.layout_empty);
		tv_empty_album = (TextView) findViewById(R.id.tv_empty_album);
		mEmptyBox = (FrameLayout) findViewById(R.id.empty_box);

		mLabelDes = (TextView) findViewById(R.id.list_view_label_txt);
		loadingTxt = (TextView) findViewById(R.id.loading_txt);
		mLabelDes2 = (TextView) findViewById(R.id.list_view_label_txt2);
		mFinishBtn = (TextView) findViewById(R.id.finish);
		mBackGround = (ImageView) findViewById(R.id.background);
		mProgressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
		tv_empty_album.setVisibility(GONE);
		VdsAgent.onSetViewVisibility(tv_empty_album,GONE);
		// These defaults are used by the NoData and UploadAlbum states until the setters replace
		// them.
		emptyText = getContext().getString(R.string.str_no_data);
		emptyImageResId = R.drawable.no_search_icon;
	}

	public void setShowNoDataLable2(boolean b) {
		showNoDataLable2 = b;
	}

	public void layoutEmptyLocation(int margin) {
		if (layoutEmpty != null && layoutEmpty.getLayoutParams() != null) {
			HhixLog.e("layoutEmptyLocation========layoutEmpty=========111>");
			if (layoutEmpty.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams layoutParams = (MarginLayoutParams) layoutEmpty.getLayoutParams();
				HhixLog.e("layoutEmptyLocation=======layoutEmpty==========222>" +
						layoutParams.topMargin);

				// The empty layout's top margin becomes exactly margin, while the progress layout
				// gets 16 dp more. For example, margin 100 px at density 3 gives the progress
				// layout 48 + 100 = 148 px. Each margin is only changed when the view's layout
				// params are margin params.
				layoutParams.topMargin = margin;


				HhixLog.e("layoutEmptyLocation=======layoutEmpty==========333>" +
						layoutParams.topMargin);
				layoutEmpty.setLayoutParams(layoutParams);
			}
		}

		if (mProgressBarLayout != null && mProgressBarLayout.getLayoutParams() != null) {
			HhixLog.e("layoutEmptyLocation========mProgressBarLayout=========111>");
			if (mProgressBarLayout.getLayoutParams() instanceof MarginLayoutParams) {
				MarginLayoutParams layoutParams = (MarginLayoutParams) mProgressBarLayout.getLayoutParams();
				HhixLog.e("layoutEmptyLocation=======mProgressBarLayout==========222>" +
						layoutParams.topMargin);

				layoutParams.topMargin = DensityUtils.dp2px(mProgressBarLayout.getContext(), 16f) + margin;


				HhixLog.e("layoutEmptyLocation=======mProgressBarLayout==========333>" +
						layoutParams.topMargin);
				mProgressBarLayout.setLayoutParams(layoutParams);
			}

		}
	}


	/**
	 * 如果想对标题进行定义,调用它
	 */
	public TextView getmLabelDes2() {
		return mLabelDes2;
	}

	public enum LoadingState {
		Loading, Failed, NoData, UploadAlbum, Data
	}

	public LoadingState getLoadingState() {
		return mState;
	}

	public void setLoadingState(LoadingState state) {
		mState = state;

		// This is reset before every state, so the second label only shows when the NoData branch
		// turns it back on.
		mLabelDes2.setVisibility(GONE);
		VdsAgent.onSetViewVisibility(mLabelDes2,GONE);
		// Data has no case and falls to default, so the previous state's views stay as they were.
		switch (mState) {

		case Loading:
			setViewState(LoadingState.Loading);
			break;

		case Failed: {
			setViewState(LoadingState.Failed);

			mLabelDes.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mLabelDes,VISIBLE);
			mLabelDes.setText(failText == null ? getContext().getString(R.string.str_no_wifi_tips) : failText);

			mFinishBtn.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mFinishBtn,VISIBLE);


			mFinishBtn.setText(getContext().getString(R.string.str_refresh));
			// -1 is the field's unset value and selects the default network icon.
			mBackGround.setImageResource(failImageResId == -1 ? R.drawable.no_network_icon : failImageResId);
			break;
		}

		case NoData: {
			setViewState(LoadingState.NoData);
			mLabelDes.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mLabelDes,VISIBLE);
			mLabelDes.setText(emptyText);
			int label2Visibility = showNoDataLable2?VISIBLE:GONE;
			mLabelDes2.setVisibility(label2Visibility);
			VdsAgent.onSetViewVisibility(mLabelDes2,label2Visibility);
			mLabelDes2.setText(emptyText2);
			// The button is hidden when showEmptyButton is false or its text is null or empty. For
			// example, showEmptyButton true with no button text set gives GONE.
			int finishVisibility = !showEmptyButton||TextUtils.isEmpty(emtptyButtonText)?GONE:VISIBLE;
			mFinishBtn.setVisibility(finishVisibility);
			VdsAgent.onSetViewVisibility(mFinishBtn,finishVisibility);
			mFinishBtn.setText(emtptyButtonText);

			mBackGround.setImageResource(emptyImageResId);
			break;
		}
			
		case UploadAlbum: {
			setViewState(LoadingState.UploadAlbum);
			mLabelDes.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mLabelDes,VISIBLE);
			mLabelDes.setText(emptyText);
			int finishVisibility = !showEmptyButton||TextUtils.isEmpty(emtptyButtonText)?GONE:VISIBLE;
			mFinishBtn.setVisibility(finishVisibility);
			VdsAgent.onSetViewVisibility(mFinishBtn,finishVisibility);
			mFinishBtn.setText(emtptyButtonText);

			mBackGround.setImageResource(emptyImageResId);
			break;
		}

		default:
			break;
		}
	}

	public void setFailedStateText(String text) {
		failText = text;
	}

	public void setFailedStateImageResId(int resId){
		failImageResId = resId;
	}
	
	/**
	 * This works like the one-argument form with two differences. Failed shows errorText directly
	 * and always uses the network icon, ignoring failText and failImageResId. NoData always shows
	 * the second label.
	 */
	public void setLoadingState(LoadingState state, String errorText) {
		mState = state;
		
		mLabelDes2.setVisibility(GONE);
		VdsAgent.onSetViewVisibility(mLabelDes2,GONE);
		switch (mState) {

		case Loading:
			setViewState(LoadingState.Loading);
			break;

		case Failed: {
			setViewState(LoadingState.Failed);

			mLabelDes.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mLabelDes,VISIBLE);


			mLabelDes.setText(errorText);

			mFinishBtn.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mFinishBtn,VISIBLE);

			mFinishBtn.setText(getContext().getString(R.string.str_refresh));
			mBackGround.setImageResource(R.drawable.no_network_icon);
			break;
		}

		case NoData: {
			setViewState(LoadingState.NoData);
			mLabelDes.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mLabelDes,VISIBLE);
			mLabelDes.setText(emptyText);
			mLabelDes2.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mLabelDes2,VISIBLE);
			mLabelDes2.setText(emptyText2);
			int finishVisibility = !showEmptyButton||TextUtils.isEmpty(emtptyButtonText)?GONE:VISIBLE;
			mFinishBtn.setVisibility(finishVisibility);
			VdsAgent.onSetViewVisibility(mFinishBtn,finishVisibility);
			mFinishBtn.setText(emtptyButtonText);

			mBackGround.setImageResource(emptyImageResId);
			break;
		}
			
		case UploadAlbum: {
			setViewState(LoadingState.UploadAlbum);
			mLabelDes.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mLabelDes,VISIBLE);
			mLabelDes.setText(emptyText);
			int finishVisibility = !showEmptyButton||TextUtils.isEmpty(emtptyButtonText)?GONE:VISIBLE;
			mFinishBtn.setVisibility(finishVisibility);
			VdsAgent.onSetViewVisibility(mFinishBtn,finishVisibility);
			mFinishBtn.setText(emtptyButtonText);

			mBackGround.setImageResource(emptyImageResId);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Only the shared groups are switched here; the caller then fills in the label texts, the
	 * button and the image. The last branch serves UploadAlbum, since neither setLoadingState
	 * passes Data here.
	 */
	private void setViewState(LoadingState is_loading_state) {

		if (is_loading_state == LoadingState.Loading) {
			mProgressBarLayout.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mProgressBarLayout,VISIBLE);
			// Loading leaves mEmptyBox as it was; only the Failed/NoData branch sets it.
			mBackGround.setVisibility(GONE);
			mLabelDes.setVisibility(GONE);
			VdsAgent.onSetViewVisibility(mLabelDes,GONE);
			mFinishBtn.setVisibility(GONE);
			VdsAgent.onSetViewVisibility(mFinishBtn,GONE);
			tv_empty_album.setVisibility(GONE);
			VdsAgent.onSetViewVisibility(tv_empty_album,GONE);
		} else if (is_loading_state == LoadingState.Failed || is_loading_state == LoadingState.NoData) {
			mProgressBarLayout.setVisibility(GONE);
			VdsAgent.onSetViewVisibility(mProgressBarLayout,GONE);
			mBackGround.setVisibility(VISIBLE);
			// The custom empty-view box shows for NoData and is hidden for Failed.
			int emptyBoxVisibility = is_loading_state == LoadingState.NoData ? VISIBLE : GONE;
			mEmptyBox.setVisibility(emptyBoxVisibility);
			VdsAgent.onSetViewVisibility(mEmptyBox,emptyBoxVisibility);
			mLabelDes.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mLabelDes,VISIBLE);
			tv_empty_album.setVisibility(GONE);
			VdsAgent.onSetViewVisibility(tv_empty_album,GONE);
		} else {
			mProgressBarLayout.setVisibility(GONE);
			VdsAgent.onSetViewVisibility(mProgressBarLayout,GONE);
			mBackGround.setVisibility(VISIBLE);
			mLabelDes.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(mLabelDes,VISIBLE);
			tv_empty_album.setVisibility(VISIBLE);
			VdsAgent.onSetViewVisibility(tv_empty_album,VISIBLE);
		}
	}

	public void setEmptyText(CharSequence text) {
		emptyText = text;
		// The text is applied to the label at once and kept for the next NoData or UploadAlbum
		// state.
		mLabelDes.setText(emptyText);
	}

	public void setEmptyTextColor(int color){
		mLabelDes.setTextColor(color);
	}

	public void setEmptyText2(CharSequence text) {
		// This is only stored; it appears the next time NoData is set.
		emptyText2 = text;
	}

	public void setEmptyView(View view) {
		// After this call the box holds just the given view, which setViewState shows only in the
		// NoData state.
		mEmptyBox.removeAllViews();
		mEmptyBox.addView(view);
	}

	@Deprecated
	public void setEmptyViewVisibility(int visibility) {
		mEmptyBox.setVisibility(visibility);
		VdsAgent.onSetViewVisibility(mEmptyBox,visibility);
	}

	/**
	 * 设置空界面图片
	 */
	public void setEmptyBackResource(int resid) {
		emptyImageResId = resid;
		mBackGround.setImageResource(emptyImageResId);
	}

	public void setBtnClickListener(OnClickListener listener) {
		mFinishBtn.setOnClickListener(listener);
	}
	
	public void setEmptyTextClick(OnClickListener listener){
		mLabelDes.setOnClickListener(listener);
	}
	
	public void setEmptyImgClick(OnClickListener listener){
		mBackGround.setOnClickListener(listener);
	}

	public void setAlbumUpLoadTextClick(OnClickListener listener){
		tv_empty_album.setOnClickListener(listener);
	}
	/**
	 * 设置相册内部没有图片的时候，对应的背景的drawable
	 */
	public void setAlbumUpLoadTextBackgroundResource(int drawableID) {
        tv_empty_album.setBackgroundResource(drawableID);
    }
	public void setAlbumUpLoadTextColor(int colorID){
		tv_empty_album.setTextColor(colorID);
	}
	public void setAlbumUpLoadText(String text){
		tv_empty_album.setText(text);
	}
	public void setAlbumUpLoadTextVisiable(int vis){
		tv_empty_album.setVisibility(vis);
		VdsAgent.onSetViewVisibility(tv_empty_album,vis);
	}

	public void setEmptyButtonText(CharSequence text){
		emtptyButtonText = text;
		// The text changes now, but whether the button shows is decided at the next
		// setLoadingState.
		mFinishBtn.setText(emtptyButtonText);
	}

	public void setEmptyButtonTextColor(int color){
		mFinishBtn.setTextColor(color);
	}

	public void setEmptyButtonTextVisiable(boolean enable){
		int visibility = enable?VISIBLE:GONE;
		// This overrides the button's visibility until the next setLoadingState recomputes it.
		mFinishBtn.setVisibility(visibility);
		VdsAgent.onSetViewVisibility(mFinishBtn,visibility);
	}

	public void showEmptyButton(boolean showEmptyButton) {
		// This is read at the next NoData or UploadAlbum state and does not change the button now.
		this.showEmptyButton = showEmptyButton;
	}
}
