// Stand-in for BottomBar's listener for a click on the already selected tab.
package com.roughike.bottombar;

public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
