/*
 * A ViewFlipper subclass whose overrides of setDisplayedChild and getDisplayedChild only delegate
 * to ViewFlipper, so it behaves like its parent.
 */
package uk.co.velrovia.communityapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class ViewFlipperWidget extends ViewFlipper {

    public ViewFlipperWidget(Context context) {
        super(context);
    }

    public ViewFlipperWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        // Out-of-range indices wrap: -1 shows the last child, and the child count shows the first.
        super.setDisplayedChild(whichChild);
    }

    @Override
    public int getDisplayedChild() {
        return super.getDisplayedChild();
    }

}
