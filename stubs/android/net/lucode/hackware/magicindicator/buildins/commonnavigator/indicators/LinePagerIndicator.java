// Replacement of the MagicIndicator library's LinePagerIndicator, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A line at the bottom under the current title that slides with the pager. Its width is the
 * title's (MODE_MATCH_EDGE), the title text's (MODE_WRAP_CONTENT) or a fixed 20dp (MODE_EXACTLY);
 * with several colours it fades from one page's colour to the next.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private List<Integer> colors = Collections.emptyList();
    private float lineHeight;
    private int mode = MODE_MATCH_EDGE;
    private List<Rect> titles = Collections.emptyList();
    private List<Rect> contents = Collections.emptyList();
    private int position;
    private float offset;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        // Fixed, since there is no setLineWidth as in the library.
        lineWidth = 20 * density;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titles, List<Rect> contents) {
        this.titles = titles;
        this.contents = contents;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    /** A selection made without a pager scroll (e.g. by the app) moves the line at once. */
    @Override
    public void onPageSelected(int position) {
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0f, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = titles.size();
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        int next = Math.min(position + 1, count - 1);
        float left = left(position) + (left(next) - left(position)) * offset;
        float right = right(position) + (right(next) - right(position)) * offset;
        if (!colors.isEmpty()) {
            int from = colors.get(position % colors.size());
            int to = colors.get(next % colors.size());
            paint.setColor((Integer) EVALUATOR.evaluate(offset, from, to));
        }
        // A plain rectangle flush with the bottom; the library's line can also be rounded, offset
        // and eased by interpolators, none of which this one supports.
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float left(int i) {
        if (mode == MODE_EXACTLY) {
            return titles.get(i).centerX() - lineWidth / 2;
        }
        return (mode == MODE_WRAP_CONTENT ? contents : titles).get(i).left;
    }

    private float right(int i) {
        if (mode == MODE_EXACTLY) {
            return titles.get(i).centerX() + lineWidth / 2;
        }
        return (mode == MODE_WRAP_CONTENT ? contents : titles).get(i).right;
    }
}
