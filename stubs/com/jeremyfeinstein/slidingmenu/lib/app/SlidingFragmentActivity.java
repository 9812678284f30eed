// Stand-in for jfeinstein's SlidingFragmentActivity (not served): an AppCompatActivity (so a
// FragmentActivity) whose behind view is added to the window's content root as a hidden panel
// over the content; toggle() and showContent() show and hide it. No drag gestures.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends AppCompatActivity {

    private SlidingMenu slidingMenu;

    /**
     * The panel is attached at once, so fragments can be added to containers inside it right away.
     */
    public void setBehindContentView(int layoutResId) {
        ViewGroup contentRoot = (ViewGroup) findViewById(android.R.id.content);
        View behindView = getLayoutInflater().inflate(layoutResId, contentRoot, false);
        getSlidingMenu().setMenu(behindView);
        contentRoot.addView(behindView);
    }

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    public void showContent() {
        getSlidingMenu().showContent();
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    /** A later setContentView empties the content root; the panel is put back on top. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View behindView = slidingMenu == null ? null : slidingMenu.getMenu();
        if (behindView != null && behindView.getParent() == null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(behindView);
        }
    }
}
