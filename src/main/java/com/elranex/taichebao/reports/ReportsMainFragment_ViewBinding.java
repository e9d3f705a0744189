/*
 * Attaches the reports tab screen's tab strip, pager and two plain views to its fields by resource
 * id, and clears them again on unbind. Each lookup throws if its id is absent from the layout, and
 * a second unbind throws.
 */
package com.elranex.taichebao.reports;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.elranex.taichebao.R;

public class ReportsMainFragment_ViewBinding implements Unbinder {
  private ReportsMainFragment target;

  @UiThread
  public ReportsMainFragment_ViewBinding(ReportsMainFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // settings and topGroup are bound as plain View, so no type check is made for them, only that
    // the id exists.
    target.settings = Utils.findRequiredView(source, R.id.settings, "field 'settings'");
    target.topGroup = Utils.findRequiredView(source, R.id.topGroup, "field 'topGroup'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportsMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.settings = null;
    target.topGroup = null;
  }
}
