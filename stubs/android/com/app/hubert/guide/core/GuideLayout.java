// Replacement of the NewbieGuide library's guide overlay, written for this app.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * One page on screen: the background colour everywhere but over the highlighted views, each
 * highlight's RelativeGuide layout beside it. A tap on a highlight with a listener calls it; any
 * other tap ends the page when it is everywhere-cancelable.
 */
@SuppressLint("ViewConstructor")
class GuideLayout extends FrameLayout {

    final GuidePage page;
    private final Controller controller;
    private final List<View> guides = new ArrayList<>();

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setClickable(true);
        for (HighlightOptions options : page.options) {
            View guide = null;
            if (options != null && options.relativeGuide != null) {
                guide = LayoutInflater.from(context).inflate(options.relativeGuide.layoutRes, this, false);
                addView(guide);
            }
            guides.add(guide);
        }
    }

    /** The view's bounds in this layout's coordinates. */
    private Rect bounds(View view) {
        int[] target = new int[2];
        int[] self = new int[2];
        view.getLocationInWindow(target);
        getLocationInWindow(self);
        int left = target[0] - self[0];
        int top = target[1] - self[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < guides.size(); i++) {
            View guide = guides.get(i);
            if (guide == null) {
                continue;
            }
            Rect r = bounds(page.highlights.get(i));
            RelativeGuide relative = page.options.get(i).relativeGuide;
            int w = guide.getMeasuredWidth();
            int h = guide.getMeasuredHeight();
            int x = r.left;
            int y = r.top;
            switch (relative.gravity) {
                case Gravity.LEFT:
                    x = r.left - relative.padding - w;
                    break;
                case Gravity.TOP:
                    y = r.top - relative.padding - h;
                    break;
                case Gravity.RIGHT:
                    x = r.right + relative.padding;
                    break;
                default:
                    y = r.bottom + relative.padding;
                    break;
            }
            guide.layout(x, y, x + w, y + h);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        for (View view : page.highlights) {
            canvas.clipRect(bounds(view), Region.Op.DIFFERENCE);
        }
        canvas.drawColor(page.backgroundColor);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        for (int i = 0; i < page.highlights.size(); i++) {
            View view = page.highlights.get(i);
            HighlightOptions options = page.options.get(i);
            if (options != null && options.onClickListener != null
                    && bounds(view).contains((int) event.getX(), (int) event.getY())) {
                options.onClickListener.onClick(view);
                return true;
            }
        }
        if (page.everywhereCancelable) {
            controller.next();
        }
        return true;
    }
}
