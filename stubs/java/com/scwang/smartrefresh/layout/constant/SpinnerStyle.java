/*
 * Replacement for SmartRefreshLayout 1.x (not served by any registry here): how a header or footer
 * moves. Translate: it slides in with the content. FixedBehind: it stays still behind the content,
 * which slides away to reveal it.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Only two styles here, while SmartRefreshLayout also has Scale, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    Translate,
    FixedBehind
}
