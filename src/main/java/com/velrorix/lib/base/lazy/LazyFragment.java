/*
 * Turns fragment lifecycle calls and visibility-hint changes into lazy callbacks. isInit marks
 * that the lazy view exists, and isStartedLazy and isResumedLazy record which lazy callbacks last
 * ran. Because of these flags, each lazy start, resume, pause and stop fires once per transition,
 * whether the hint or the lifecycle triggers it.
 */
package com.velrorix.lib.base.lazy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velrorix.lib.base.BaseFragment;

/**
 * 作用：懒加载 Fragment，用于 ViewPager 的页面。
 * <p>
 * onCreateView returns an empty container; the page's own view is made in onCreateViewLazy the
 * first time the page is visible to the user (at once when it already is). While the lazy view
 * exists, onFragmentStartLazy/onResumeLazy run when the page is started and visible to the user,
 * and onPauseLazy/onFragmentStopLazy when it is paused, stopped or paged away from.
 */
public abstract class LazyFragment extends BaseFragment {

    private FrameLayout mContainer;
    private View mContentView;
    private LayoutInflater mInflater;
    private Bundle mSavedInstanceState;

    private boolean isInit = false;
    private boolean isStartedLazy = false;
    private boolean isResumedLazy = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Kept so that a deferred onCreateViewLazy gets the same state bundle as this onCreateView
        // call.
        mSavedInstanceState = savedInstanceState;
        // The container is the fragment's view from the start, so content built later can be added
        // into it.
        mContainer = new FrameLayout(inflater.getContext());
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A page that is already visible, such as the current page when the pager first shows,
        // builds its content at once.
        if (getUserVisibleHint()) {
            createLazy();
        }
        return mContainer;
    }

    private void createLazy() {
        isInit = true;
        onCreateViewLazy(mSavedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mContainer == null) {
            // No view yet: onCreateView decides.
            return;
        }
        if (isVisibleToUser) {
            if (!isInit) {
                createLazy();
            }
            // Only a resumed fragment starts and resumes here; one that is not yet resumed gets
            // these from onStart and onResume later.
            if (isResumed()) {
                startLazy();
                resumeLazy();
            }
        } else if (isInit) {
            // Paging away pauses before it stops, in the same order as the lifecycle.
            pauseLazy();
            stopLazy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart only starts; resumeLazy waits for onResume.
        if (isInit && getUserVisibleHint()) {
            startLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint()) {
            startLazy();
            resumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit) {
            pauseLazy();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isInit) {
            stopLazy();
        }
    }

    @Override
    public void onDestroyView() {
        // Ends any running lazy state before the subclass releases its views, so every start and
        // resume is paired with a stop and pause.
        if (isInit) {
            pauseLazy();
            stopLazy();
            onDestroyViewLazy();
        }
        // Reset so that a recreated view builds its content again, for example when the pager
        // destroys and later recreates the page.
        isInit = false;
        mContentView = null;
        mContainer = null;
        mInflater = null;
        super.onDestroyView();
    }

    private void startLazy() {
        // The flag makes repeated calls do nothing, since onStart, onResume and setUserVisibleHint
        // can each call this.
        if (!isStartedLazy) {
            isStartedLazy = true;
            onFragmentStartLazy();
        }
    }

    private void stopLazy() {
        if (isStartedLazy) {
            isStartedLazy = false;
            onFragmentStopLazy();
        }
    }

    private void resumeLazy() {
        if (!isResumedLazy) {
            isResumedLazy = true;
            onResumeLazy();
        }
    }

    private void pauseLazy() {
        if (isResumedLazy) {
            isResumedLazy = false;
            onPauseLazy();
        }
    }

    /**
     * Called from onCreateViewLazy: puts the page's layout into the container.
     */
    protected void setContentView(int layoutResID) {
        // Inflated against the container for its layout params but not attached, then added by the
        // other overload; mInflater is set in onCreateView, so this works only after that has run.
        setContentView(mInflater.inflate(layoutResID, mContainer, false));
    }

    protected void setContentView(View view) {
        // Any earlier content is removed first, so a second call replaces the page.
        mContainer.removeAllViews();
        mContainer.addView(view);
        mContentView = view;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findViewById(int id) {
        // Null before setContentView; the cast is unchecked, so a wrong type fails where the
        // caller assigns the result.
        return mContentView == null ? null : (V) mContentView.findViewById(id);
    }

    /* 懒加载回调，子类按需覆盖
     * ***************************************************************************************************************** */

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
