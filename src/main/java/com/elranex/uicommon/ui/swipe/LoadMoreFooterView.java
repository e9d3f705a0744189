/*
 * Text footer for SwipeToLoadLayout's load-more gesture that changes its label at each stage of
 * pulling, releasing, loading and completing; prepare and reset clear it.
 */
package com.elranex.uicommon.ui.swipe;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreTrigger;
import com.aspsine.swipetoloadlayout.SwipeTrigger;
import com.elranex.taichebao.R;

/**
 * 上下拉加载更多
 */

public class LoadMoreFooterView extends AppCompatTextView implements SwipeLoadMoreTrigger,SwipeTrigger {
    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onLoadMore() {
        setText(R.string.loading_more);
    }

    @Override
    public void onPrepare() {
       setText("");
    }

    @Override
    public void onMove(int pivotY, boolean currentIsCompleted, boolean becomePivotY) {
        if (!currentIsCompleted){
            // pivotY is negative while pulling up, and once the pull reaches the footer's own
            // height the label asks for release. Example: with a footer 60px tall, pivotY -70 is
            // at most -60 and shows the release text, while -40 keeps the swipe text.
            if (pivotY <= -getHeight()){
                setText(R.string.release_to_load_more);
            }else setText(R.string.swipe_to_load_more);
        }else setText(R.string.load_more_returning);
    }

    @Override
    public void onRelease() {
        setText(R.string.loading_more);
    }

    @Override
    public void onComplete() {
        setText(R.string.complete);
    }

    @Override
    public void onReset() {
        setText("");
    }
}
