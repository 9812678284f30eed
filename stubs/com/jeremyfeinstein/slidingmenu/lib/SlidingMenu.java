// Stand-in for jfeinstein's SlidingMenu (not served): no drag gestures or slide animation. The menu
// is a panel laid over the content on the chosen side, leaving the behind offset uncovered;
// toggle() shows or hides it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private final Context context;
    private View menu;
    private int mode = LEFT;
    private int behindOffset;

    public SlidingMenu(Context context) {
        this.context = context;
    }

    /** The panel starts hidden; it must go into a FrameLayout over the content. */
    public void setMenu(View menu) {
        this.menu = menu;
        menu.setVisibility(View.GONE);
        // Touches on the open panel must not reach the content below it.
        menu.setClickable(true);
        applyLayout();
    }

    public View getMenu() {
        return menu;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = context.getResources().getDimensionPixelSize(resId);
        applyLayout();
    }

    /** Nothing slides, so there is no fade to apply. */
    public void setFadeDegree(float fadeDegree) {
    }

    /** LEFT puts the panel on the left; RIGHT and LEFT_RIGHT put it on the right. */
    public void setMode(int mode) {
        this.mode = mode;
        applyLayout();
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        if (menu != null) {
            menu.setVisibility(View.VISIBLE);
            menu.bringToFront();
        }
    }

    public void showContent() {
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == View.VISIBLE;
    }

    private void applyLayout() {
        if (menu == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                mode == LEFT ? Gravity.START : Gravity.END);
        if (mode == LEFT) {
            params.setMarginEnd(behindOffset);
        } else {
            params.setMarginStart(behindOffset);
        }
        menu.setLayoutParams(params);
    }
}
