/*
 * Stand-in for the AutoLayout library's RelativeLayout (com.zhy:autolayout), which no registry
 * serves: a plain RelativeLayout, without the screen-size scaling.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * There is no generateLayoutParams or onMeasure override, so children's auto size attributes are
 * ignored, unlike the library's layout.
 */
public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context) {
        super(context);
    }

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
