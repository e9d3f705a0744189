/*
 * Binds the ten views MapMainCarsTabFragment uses (list, empty view, status button and label, and
 * the mileage and count header texts) from the inflated view by id, and sets them all back to null
 * on unbind. Each lookup throws if its id is missing, and the typed lookups also throw on a view
 * of another class. emptyView and statusClick are kept as plain views. A second unbind throws,
 * since the first call clears the target.
 */
package com.elranex.taichebao.map.cars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elranex.taichebao.R;

public class MapMainCarsTabFragment_ViewBinding implements Unbinder {
  private MapMainCarsTabFragment target;

  @UiThread
  public MapMainCarsTabFragment_ViewBinding(MapMainCarsTabFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.statusClick = Utils.findRequiredView(source, R.id.statusClick, "field 'statusClick'");
    target.statusChange = Utils.findRequiredViewAsType(source, R.id.statusChange, "field 'statusChange'", TextView.class);
    target.carsMileage = Utils.findRequiredViewAsType(source, R.id.carsMileage, "field 'carsMileage'", TextView.class);
    target.carsMileageDescription = Utils.findRequiredViewAsType(source, R.id.carsMileageDescription, "field 'carsMileageDescription'", TextView.class);
    target.carsMileageUnit = Utils.findRequiredViewAsType(source, R.id.carsMileageUnit, "field 'carsMileageUnit'", TextView.class);
    target.carsNumber = Utils.findRequiredViewAsType(source, R.id.carsNumber, "field 'carsNumber'", TextView.class);
    target.carsNumberDescription = Utils.findRequiredViewAsType(source, R.id.carsNumberDescription, "field 'carsNumberDescription'", TextView.class);
    // The field is named NumberUnit while its view id is carsNumberUnit; the message string names
    // the field.
    target.NumberUnit = Utils.findRequiredViewAsType(source, R.id.carsNumberUnit, "field 'NumberUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapMainCarsTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.statusClick = null;
    target.statusChange = null;
    target.carsMileage = null;
    target.carsMileageDescription = null;
    target.carsMileageUnit = null;
    target.carsNumber = null;
    target.carsNumberDescription = null;
    target.NumberUnit = null;
  }
}
