package com.elranex.uicommon.ui.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.aspsine.swipetoloadlayout.e;
import com.aspsine.swipetoloadlayout.f;

/**
 * Every method of e and f is left without effect here, so this header shows only the ProgressBar's
 * own indicator.
 */
public class RefreshHeaderView extends ProgressBar implements e ,f {


    public RefreshHeaderView(Context context) {
        super(context);
    }

    public RefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {

    }

    @Override
    public void a(int pivotY, boolean currentIsCompleted, boolean becomePivotY) {
        if (!currentIsCompleted && pivotY >= getHeight()){
        }
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }
}
