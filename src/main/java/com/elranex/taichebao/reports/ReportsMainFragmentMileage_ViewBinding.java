/*
 * Attaches the report fragment's views to its fields by resource id, and on unbind sets those
 * fields back to null. The constructor must run with the inflated layout as source before the
 * fields are used. unbind may be called only once per binding.
 */
package com.elranex.taichebao.reports;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;

public class ReportsMainFragmentMileage_ViewBinding implements Unbinder {
  private ReportsMainFragmentMileage target;

  @UiThread
  public ReportsMainFragmentMileage_ViewBinding(ReportsMainFragmentMileage target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout or
    // the view has the wrong type, so each of these views must exist in the fragment's layout.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", MyLineChart.class);
    target.selectedDate = Utils.findRequiredViewAsType(source, R.id.selectedDate, "field 'selectedDate'", TextView.class);
    target.selectedValue = Utils.findRequiredViewAsType(source, R.id.selectedValue, "field 'selectedValue'", TextView.class);
    target.mileage_description = Utils.findRequiredViewAsType(source, R.id.mileage_description, "field 'mileage_description'", TextView.class);
    target.mileage = Utils.findRequiredViewAsType(source, R.id.mileage, "field 'mileage'", TextView.class);
    target.chartFilter = Utils.findRequiredViewAsType(source, R.id.chartFilter, "field 'chartFilter'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportsMainFragmentMileage target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target reference has
    // already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled so the fragment holds no views after unbind; code that still runs
    // later, such as a late response handler, must not touch them.
    target.listView = null;
    target.emptyView = null;
    target.chart = null;
    target.selectedDate = null;
    target.selectedValue = null;
    target.mileage_description = null;
    target.mileage = null;
    target.chartFilter = null;
  }
}
