/*
 * Replaces only the height spec: whatever the parent asks, the WebView is measured with an
 * effectively unbounded AT_MOST height.
 */
package com.raltalia.chat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that measures at the full height of its content, so it does not scroll by itself
 * and a scrolling parent scrolls it as a whole.
 */
public class NoScrollWebView extends WebView {

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size a spec can hold, since its top two bits carry the
        // mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
