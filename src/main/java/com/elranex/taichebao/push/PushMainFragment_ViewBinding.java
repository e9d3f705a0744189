/*
 * Fills the messages page's app bar, tab row and pager fields from its inflated view and clears
 * them in unbind. Each lookup fails at once if the id is missing or of the wrong type; a second
 * unbind throws because target is cleared first.
 */
package com.elranex.taichebao.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.appbar.AppBar;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds the app bar, tab row and pager of PushMainFragment.
 */
public class PushMainFragment_ViewBinding implements Unbinder {
    private PushMainFragment target;

    @UiThread
    public PushMainFragment_ViewBinding(PushMainFragment target, View source) {
        this.target = target;

        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PushMainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the fields null, the fragment no longer holds its views after unbinding.
        target.appBar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
