// Replacement of the SpringView library's pull-to-refresh layout, written for this app.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

/**
 * Holds one content child (e.g. a RecyclerView). Pulling down at the content's top past the
 * header's height and releasing calls onRefresh; pulling up at its end past the footer's height
 * calls onLoadmore. The header or footer stays shown until onFinishFreshAndLoad().
 */
public class SpringView extends ViewGroup {

    /** OVERLAP: header and footer stay in place and the content slides off them; FOLLOW: they move with it. */
    public enum Type { OVERLAP, FOLLOW }

    /** The sides that can be pulled. */
    public enum Give { BOTH, TOP, BOTTOM, NONE }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final int touchSlop;
    private View content;
    private BaseHeader header;
    private BaseFooter footer;
    private Type type = Type.FOLLOW;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private int state = IDLE;
    /** The content's shift: above 0 while pulled down, below 0 while pulled up. */
    private float offset;
    private float lastY;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    public void setHeader(BaseHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyOffset();
    }

    public BaseHeader getHeader() {
        return header;
    }

    public void setFooter(BaseFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        applyOffset();
    }

    public BaseFooter getFooter() {
        return footer;
    }

    public void setType(Type type) {
        this.type = type;
        requestLayout();
    }

    public Type getType() {
        return type;
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public Give getGive() {
        return give;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /** Shows the header and calls onRefresh, as a pull down would. */
    public void callFresh() {
        if (state == REFRESHING) {
            return;
        }
        if (header != null) {
            state = REFRESHING;
            header.onStartRefresh();
            animateTo(header.getMeasuredHeight());
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends a refresh or a load: hides the header and footer again. */
    public void onFinishFreshAndLoad() {
        state = IDLE;
        if (header != null) {
            header.onFinish();
        }
        if (footer != null) {
            footer.onFinish();
        }
        animateTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (content != null) {
            content.layout(0, 0, w, h);
        }
        boolean follow = type == Type.FOLLOW;
        if (header != null) {
            int hh = header.getMeasuredHeight();
            header.layout(0, follow ? -hh : 0, w, follow ? 0 : hh);
        }
        if (footer != null) {
            int fh = footer.getMeasuredHeight();
            footer.layout(0, follow ? h : h - fh, w, follow ? h + fh : h);
        }
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == PULL_DOWN || state == PULL_UP) {
                    offset += (y - lastY) / 2;
                    offset = state == PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset);
                    lastY = y;
                    applyOffset();
                    if (state == PULL_DOWN) {
                        header.onPull(offset >= header.getHeight());
                    } else {
                        footer.onPull(-offset >= footer.getHeight());
                    }
                } else {
                    startPull(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the finger moved past the slop towards a side that can be pulled. */
    private boolean startPull(float y) {
        float dy = y - lastY;
        if (state != IDLE || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0 && header != null && (give == Give.BOTH || give == Give.TOP) && !canScroll(-1)) {
            state = PULL_DOWN;
        } else if (dy < 0 && footer != null && (give == Give.BOTH || give == Give.BOTTOM) && !canScroll(1)) {
            state = PULL_UP;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        lastY = y;
        return true;
    }

    private boolean canScroll(int direction) {
        return content != null && content.canScrollVertically(direction);
    }

    private void release() {
        if (state == PULL_DOWN && header.getHeight() > 0 && offset >= header.getHeight()) {
            state = REFRESHING;
            header.onStartRefresh();
            animateTo(header.getHeight());
            if (listener != null) {
                listener.onRefresh();
            }
        } else if (state == PULL_UP && footer.getHeight() > 0 && -offset >= footer.getHeight()) {
            state = LOADING;
            footer.onStartLoad();
            animateTo(-footer.getHeight());
            if (listener != null) {
                listener.onLoadmore();
            }
        } else if (state == PULL_DOWN || state == PULL_UP) {
            state = IDLE;
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            applyOffset();
        });
        animator.start();
    }

    private void applyOffset() {
        if (content != null) {
            content.setTranslationY(offset);
        }
        boolean follow = type == Type.FOLLOW;
        if (header != null) {
            header.setTranslationY(follow ? offset : 0);
            header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (footer != null) {
            footer.setTranslationY(follow ? offset : 0);
            footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }
}
