/*
 * Finds the required map view under R.id.mapView in the constructor and clears the field in
 * unbind, which throws when called twice; a layout without that id makes binding fail.
 */
package com.elranex.taichebao.map.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.elranex.taichebao.R;

/**
 * Binds the map view that every map page holds; the pages' own bindings extend this one.
 */
public class BaseFragmentMapView_ViewBinding implements Unbinder {
  private BaseFragmentMapView target;

  @UiThread
  public BaseFragmentMapView_ViewBinding(BaseFragmentMapView target, View source) {
    this.target = target;

    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", TextureMapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragmentMapView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind throw.
    this.target = null;

    target.mapView = null;
  }
}
