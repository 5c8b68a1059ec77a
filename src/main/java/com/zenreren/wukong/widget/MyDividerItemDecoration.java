/*
 * Reserves one pixel after each list item and paints it in the divider colour; getItemOffsets
 * makes the gap and onDraw fills it, so both must use the same size and the same orientation test.
 */
package com.zenreren.wukong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenreren.wukong.R;

/**
 * A 1px line between the items of a list: below each item for a vertical list, right of each
 * item for a horizontal one.
 */
public class MyDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Raw pixels, not dp, so the line stays one pixel on every screen density.
     */
    private static final int DIVIDER_SIZE = 1;

    private final int orientation;
    private final Paint paint = new Paint();

    public MyDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL is handled as a horizontal list.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, DIVIDER_SIZE);
        } else {
            outRect.set(0, 0, DIVIDER_SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children currently laid out are drawn, and the last visible item gets a line
        // too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the list's width inside its padding, directly under the item.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + DIVIDER_SIZE, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + DIVIDER_SIZE,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
