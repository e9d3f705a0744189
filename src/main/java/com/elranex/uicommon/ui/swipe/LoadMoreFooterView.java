package com.elranex.uicommon.ui.swipe;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.d;
import com.aspsine.swipetoloadlayout.f;
import com.elranex.uicommon.ResourceIds;

/**
 * 上下拉加载更多
 */

public class LoadMoreFooterView extends AppCompatTextView implements d,f {
    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a() {
        setText(ResourceIds.string.loading_more);
    }

    @Override
    public void b() {
       setText("");
    }

    @Override
    public void a(int pivotY, boolean currentIsCompleted, boolean becomePivotY) {
        // While not completed, the text switches to release once the footer is pulled up by at
        // least its own height. With height 60, a pivotY of -60 or less shows release and -59
        // shows swipe.
        if (!currentIsCompleted){
            if (pivotY <= -getHeight()){
                setText(ResourceIds.string.release_to_load_more);
            }else setText(ResourceIds.string.swipe_to_load_more);
        }else setText(ResourceIds.string.load_more_returning);
    }

    @Override
    public void c() {
        setText(ResourceIds.string.loading_more);
    }

    @Override
    public void d() {
        setText(ResourceIds.string.complete);
    }

    @Override
    public void e() {
        setText("");
    }
}
