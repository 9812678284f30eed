package uk.co.velrovia.communityapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that is always as tall as it is wide.
 */
public class SquareRelativeLayoutWidget extends RelativeLayout {

    public SquareRelativeLayoutWidget(Context context) {
        super(context);
    }

    public SquareRelativeLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayoutWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is used for both dimensions, so the height follows the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
