// Stand-in for the BottomBar library (not served): a horizontal row of five tabs built in code
// (upstream reads them from a tab XML). Their ids are the app's, in the order the app expects:
// club, profile, camera (a generated id: the app overrides that tab's click), following, alerts.
// Clicking a tab selects it (OnTabSelectListener); clicking the selected tab fires
// OnTabReselectListener. The selected position is kept through save/restore of instance state.
package com.roughike.bottombar;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import uk.co.velrovia.communityapp.R;

public class BottomBar extends LinearLayout {

    private static final String STATE_CURRENT_SELECTED_TAB = "STATE_CURRENT_SELECTED_TAB";
    private static final String STATE_SUPER = "superstate";

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentTabPosition;
    private boolean ignoreTabReselectionListener;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] tabIds = {R.id.club, R.id.profile, View.generateViewId(), R.id.following, R.id.alerts};
        for (int i = 0; i < tabIds.length; i++) {
            final int position = i;
            BottomBarTab tab = new BottomBarTab(context);
            tab.setId(tabIds[i]);
            tab.setActive(i == currentTabPosition);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position, true);
                }
            });
            tabs.add(tab);
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
    }

    public BottomBarTab getTabAtPosition(int position) {
        return tabs.get(position);
    }

    /** Returns null when no tab has the id. */
    public BottomBarTab getTabWithId(int tabId) {
        for (BottomBarTab tab : tabs) {
            if (tab.getId() == tabId) {
                return tab;
            }
        }
        return null;
    }

    public BottomBarTab getCurrentTab() {
        return tabs.get(currentTabPosition);
    }

    public int getCurrentTabId() {
        return getCurrentTab().getId();
    }

    public void setDefaultTab(int tabId) {
        BottomBarTab tab = getTabWithId(tabId);
        if (tab == null) {
            throw new IllegalArgumentException("No tab with id " + tabId);
        }
        selectTabAtPosition(tabs.indexOf(tab), false);
    }

    /**
     * Fires the select listener when the position changes, else the reselect listener.
     *
     * @throws IndexOutOfBoundsException when there is no tab at that position
     */
    public void selectTabAtPosition(int position, boolean animate) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ". This BottomBar has " + tabs.size() + " tabs.");
        }
        getCurrentTab().setActive(false);
        tabs.get(position).setActive(true);
        int tabId = tabs.get(position).getId();
        int oldPosition = currentTabPosition;
        currentTabPosition = position;
        if (position != oldPosition) {
            if (onTabSelectListener != null) {
                onTabSelectListener.onTabSelected(tabId);
            }
        } else if (onTabReselectListener != null && !ignoreTabReselectionListener) {
            onTabReselectListener.onTabReSelected(tabId);
        }
        ignoreTabReselectionListener = false;
    }

    /** Selects the tab with this id, as a tap on it would. */
    public void selectTabWithId(int tabId) {
        selectTabAtPosition(tabs.indexOf(getTabWithId(tabId)), true);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        onTabSelectListener = listener;
        if (listener != null && shouldFireInitially) {
            listener.onTabSelected(getCurrentTabId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putInt(STATE_CURRENT_SELECTED_TAB, currentTabPosition);
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        return bundle;
    }

    /** Takes a Bundle from onSaveInstanceState; one without the position keeps the current tab. */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            ignoreTabReselectionListener = true;
            selectTabAtPosition(bundle.getInt(STATE_CURRENT_SELECTED_TAB, currentTabPosition), false);
            state = bundle.getParcelable(STATE_SUPER);
        }
        super.onRestoreInstanceState(state);
    }
}
