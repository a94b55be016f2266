/*
 * Replacement for MagicIndicator (not served by any registry here): a page indicator driven by a
 * pager's scroll events (the project's LineNavigator implements it).
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The page count or titles changed. */
    void notifyDataSetChanged();
}
