/*
 * Builds its content in code: a centred spinner above a white line of text on a half-transparent
 * black overlay, shown and hidden through visibility.
 */
package com.zennora.wifi.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading overlay: a spinner with a line of text over the screen while a request runs.
 */
public class EmptyLayout extends FrameLayout {
    private final TextView text;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so that taps land on the overlay and do not reach the views beneath it while
        // loading.
        setClickable(true);
        // Alpha 0x88 of 0xff makes the black about 53 percent opaque.
        setBackgroundColor(0x88000000);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setTextColor(0xffffffff);
        text.setText("加载中...");
        box.addView(text);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    /**
     * The new text stays until it is changed again, including across hide and show.
     */
    public void changeText(String message) {
        text.setText(message);
    }
}
