/*
 * Binds the push fragment's tab bar and pager from its inflated layout and clears them again on
 * unbind.
 */
package com.elranex.taichebao.map.detail.push;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.custom.TabLayoutButton;

public class MapCarDetailPushFragment_ViewBinding implements Unbinder {
    private MapCarDetailPushFragment target;

    @UiThread
    public MapCarDetailPushFragment_ViewBinding(MapCarDetailPushFragment target, View source) {
        this.target = target;

        // Looks each view up by id and casts it, failing with the quoted field name if the id is
        // missing or the view has the wrong type.
        target.tabLayoutButton = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayoutButton'", TabLayoutButton.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapCarDetailPushFragment target = this.target;
        // A second unbind throws instead of passing silently; target is nulled right after the
        // check, so a repeat call always hits it.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayoutButton = null;
        target.viewPager = null;
    }
}
