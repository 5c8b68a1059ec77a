// Replacement of the MagicIndicator library's indicator interface, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** The mark under the titles of a CommonNavigator; it follows the pager's scroll. */
public interface IPagerIndicator {

    /** Each title's bounds, and the bounds of its text, in the navigator's scrolled content. */
    void onPositionDataProvide(List<Rect> titles, List<Rect> contents);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
