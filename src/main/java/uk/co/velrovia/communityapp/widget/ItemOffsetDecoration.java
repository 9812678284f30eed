/*
 * Adds spacing around RecyclerView items. In a grid, every column edge except the outer left and
 * right gets the offset, along with top and bottom. In a list, each item gets it below.
 */
package uk.co.velrovia.communityapp.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private int offset;

    public ItemOffsetDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            int spanCount = gridLayoutManager.getSpanCount();
            int pos = parent.getChildAdapterPosition(view);

            if (pos % spanCount != 0) // not first column
                outRect.left = offset;

            // With spanCount 3, positions 2, 5 and 8 give 0 and get no right offset; position 0
            // gives -2 and does.
            if ((pos - spanCount + 1) % spanCount != 0) // not last column
                outRect.right = offset;

            outRect.bottom = offset;
            outRect.top = offset;
        }

        // GridLayoutManager extends LinearLayoutManager, so grids also reach here, setting bottom
        // to the same value again.
        if (layoutManager instanceof LinearLayoutManager) {
            outRect.bottom = offset;
        }

    }
}
