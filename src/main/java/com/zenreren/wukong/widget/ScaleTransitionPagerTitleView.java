/*
 * Scales a colour-changing tab title between 0.8 and full size, following the pager's enter and
 * leave progress and snapping on selection.
 */
package com.zenreren.wukong.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Channel title that changes colour (super class) and grows from MIN_SCALE to full size as its
 * page comes in, and shrinks back as the page leaves.
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private static final float MIN_SCALE = 0.8f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        // Starts small, like any unselected title.
        setScale(MIN_SCALE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setScale(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setScale(MIN_SCALE);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Linear growth: enterPercent 0.5 gives 0.8 + 0.2 * 0.5 = 0.9.
        setScale(MIN_SCALE + (1.0f - MIN_SCALE) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: leavePercent 0.25 gives 1 - 0.2 * 0.25 = 0.95, reaching MIN_SCALE at
        // 1.
        setScale(1.0f + (MIN_SCALE - 1.0f) * leavePercent);
    }

    private void setScale(float scale) {
        // Scaling both axes together keeps the text's proportions.
        setScaleX(scale);
        setScaleY(scale);
    }
}
