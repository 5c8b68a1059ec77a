// Replacement of the NewbieGuide library's HighlightOptions, written for this app.
package com.app.hubert.guide.model;

import android.view.View;

/** What goes with a highlighted view: a layout beside it and a listener for a tap on it. */
public class HighlightOptions {

    public RelativeGuide relativeGuide;
    public View.OnClickListener onClickListener;

    public static class Builder {

        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            options.relativeGuide = relativeGuide;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
