// Stand-in for SwipeRevealLayout (not served): a plain FrameLayout with no swipe gesture. Of its two
// children (the revealed layer, then the main layer), the main layer is drawn on top.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
