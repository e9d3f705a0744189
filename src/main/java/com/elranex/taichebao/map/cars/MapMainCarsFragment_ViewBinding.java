/*
 * Binds MapMainCarsFragment's tab strip, pager and app bar from the inflated view by id, then
 * clears them again on unbind. Each lookup throws if its id is missing or the view has another
 * type.
 */
package com.elranex.taichebao.map.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.elranex.taichebao.R;
import com.elranex.uicommon.ui.appbar.AppBar;

public class MapMainCarsFragment_ViewBinding implements Unbinder {
  private MapMainCarsFragment target;

  @UiThread
  public MapMainCarsFragment_ViewBinding(MapMainCarsFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapMainCarsFragment target = this.target;
    // A second unbind throws, because the first call has already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mAppBar = null;
  }
}
