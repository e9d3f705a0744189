/*
 * Fills the activity's app bar, tab row and pager fields from the inflated view in the
 * constructor, then clears them in unbind. The object keeps the target so unbind can reach it, and
 * unbind may run only once.
 */
package com.elranex.taichebao.map.detail;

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
 * Binds the app bar, tab row and pager of MapCarDetailActivity.
 */
public class MapCarDetailActivity_ViewBinding implements Unbinder {
    private MapCarDetailActivity target;

    @UiThread
    public MapCarDetailActivity_ViewBinding(MapCarDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent from source or holds another view type;
        // the quoted text names the field in that error.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBar'", AppBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapCarDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.appBar = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
