// Stand-in for the SwipeToLoadLayout library (not served): the members this app uses.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
