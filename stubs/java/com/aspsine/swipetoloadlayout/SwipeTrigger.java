// Stand-in for the SwipeToLoadLayout library (not served): the members this app uses.
package com.aspsine.swipetoloadlayout;

/**
 * What a header or footer is told while it is pulled: y is the pulled distance (negative for the
 * footer).
 */
public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
