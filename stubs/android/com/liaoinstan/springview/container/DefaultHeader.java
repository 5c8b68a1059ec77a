// Replacement of the SpringView library's default header, written for this app.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A line of text that tells the pull-to-refresh state. */
public class DefaultHeader extends BaseHeader {

    private final TextView text;

    public DefaultHeader(Context context) {
        super(context);
        text = addStateText(this);
        onFinish();
    }

    /** The grey line of text that DefaultHeader and DefaultFooter show their state in. */
    static TextView addStateText(FrameLayout parent) {
        Context context = parent.getContext();
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        parent.addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        return text;
    }

    @Override
    public void onPull(boolean ready) {
        text.setText(ready ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onStartRefresh() {
        text.setText("正在刷新...");
    }

    @Override
    public void onFinish() {
        onPull(false);
    }
}
