// Replacement of the NewbieGuide library's RelativeGuide, written for this app.
package com.app.hubert.guide.model;

/**
 * A layout shown beside a highlighted view: gravity (Gravity.LEFT, TOP, RIGHT or BOTTOM) names the
 * side, padding the gap between the view and the layout (negative: they overlap).
 */
public class RelativeGuide {

    public final int layoutRes;
    public final int gravity;
    public final int padding;

    public RelativeGuide(int layoutRes, int gravity, int padding) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.padding = padding;
    }
}
