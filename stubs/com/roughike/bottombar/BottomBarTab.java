// Stand-in for BottomBar's tab: a plain view with a centred title and a small count badge in its
// top corner.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BottomBarTab extends FrameLayout {

    private final TextView title;
    private final TextView badge;

    /**
     * Only a title and a count badge are built here. The library's tab also holds an icon view,
     * which this stub lacks.
     */
    BottomBarTab(Context context) {
        super(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(Color.RED);
        badge.setTextSize(10);
        badge.setVisibility(View.GONE);
        addView(badge, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleTypeface(Typeface typeface) {
        title.setTypeface(typeface);
    }

    /** A count of zero or less removes the badge. */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            removeBadge();
            return;
        }
        badge.setText(String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    public void removeBadge() {
        badge.setText(null);
        badge.setVisibility(View.GONE);
    }

    void setActive(boolean active) {
        setSelected(active);
        title.setAlpha(active ? 1f : 0.6f);
    }
}
