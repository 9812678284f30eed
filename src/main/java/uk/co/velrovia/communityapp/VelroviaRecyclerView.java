/*
 * RecyclerView that scales down the vertical fling velocity before handing the fling to the
 * standard implementation.
 */
package uk.co.velrovia.communityapp;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class VelroviaRecyclerView extends RecyclerView {

    /**
     * Only the one-argument constructor sets this field; inflation through the attribute
     * constructors leaves it null.
     */
    Context context;

    public VelroviaRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public VelroviaRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VelroviaRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //Slows vertical flings to 70% of their velocity
    @Override
    public boolean fling(int velocityX, int velocityY) {
        double proportion = 0.7;
        // The compound assignment truncates back to int, toward zero: 1001 becomes 700 (from
        // 700.7) and -1001 becomes -700.
        velocityY *= proportion;
        return super.fling(velocityX, velocityY);
    }

}
