/*
 * ProgressBar that SwipeToLoadLayout can use as its refresh header, relying on the bar's own
 * drawing rather than reacting to the layout's callbacks.
 */
package com.elranex.uicommon.ui.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;

/**
 * Every method of SwipeRefreshTrigger and SwipeTrigger is left without effect here, so this header shows only the ProgressBar's
 * own indicator.
 */
public class RefreshHeaderView extends ProgressBar implements SwipeRefreshTrigger ,SwipeTrigger {


    public RefreshHeaderView(Context context) {
        super(context);
    }

    /**
     * Used when the header is inflated from XML, where the ProgressBar attributes set its look.
     */
    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onMove(int pivotY, boolean currentIsCompleted, boolean becomePivotY) {
        if (!currentIsCompleted && pivotY >= getHeight()){
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onReset() {

    }
}
